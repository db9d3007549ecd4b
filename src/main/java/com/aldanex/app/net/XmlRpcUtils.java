package com.aldanex.app.net;

import android.util.Base64;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads XML-RPC values with a pull parser. The value readers expect the parser on the end of a
 * struct member's name tag and leave it on the end of the value's type tag.
 */
public class XmlRpcUtils {

    /**
     * Returns the text of the current element and moves to its end tag.
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // An empty element yields an end tag instead of text. This returns "" with the parser
        // already on that end tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Reads the text inside value's type tag (string, int, ...).
     */
    public static String getStringValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The first move is from the name's end tag to value, the second into its type tag.
        parser.nextTag();
        parser.nextTag();
        return readText(parser);
    }

    public static String getBase64Value(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The decoded bytes are read as UTF-8 text.
        return new String(Base64.decode(getStringValue(parser), Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    public static boolean getBooleanValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String value = getStringValue(parser).trim();
        // Accepts 1, or true in any case. Anything else is false.
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
