package com.aldanex.app.net;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Builds the XML-RPC requests of the board's mobiquo endpoint.
 */
public class MobiquoHelper {

    /**
     * Returns the methodCall document for the method; params may be null. Strings, integers,
     * booleans and byte arrays (sent as base64) are encoded by their type.
     */
    public static String buildPostMethod(String name, Object[] params) {
        // The method name is appended without escaping, so it must be plain XML text.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>")
                .append(name)
                .append("</methodName><params>");
        if (params != null) {
            for (Object param : params) {
                xml.append("<param><value>").append(encodeValue(param)).append("</value></param>");
            }
        }
        return xml.append("</params></methodCall>").toString();
    }

    private static String encodeValue(Object param) {
        // Anything that is not an Integer, Boolean or byte[], including null, becomes a string of
        // its String.valueOf text.
        if (param instanceof Integer) {
            return "<int>" + param + "</int>";
        } else if (param instanceof Boolean) {
            // XML-RPC booleans are written as 1 or 0.
            return "<boolean>" + ((Boolean) param ? 1 : 0) + "</boolean>";
        } else if (param instanceof byte[]) {
            return "<base64>" + Base64.encodeToString((byte[]) param, Base64.NO_WRAP) + "</base64>";
        }
        // Escaped so that &, < and quotes in the text keep the document well formed.
        return "<string>" + TextUtils.htmlEncode(String.valueOf(param)) + "</string>";
    }
}
