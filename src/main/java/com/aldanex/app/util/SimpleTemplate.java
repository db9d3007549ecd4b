package com.aldanex.app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.aldanex.app.net.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Simple templating utility used to map key/values from a hash
 * and into a template.  Template strings resemble the form
 * <code>@{{KEY_NAME}}</code> to allow using curly braces.
 */
public class SimpleTemplate {
    private static final String TAG = "SimpleTemplate";

    private Context context;
    private String template;

    public SimpleTemplate(Context context, String assetName) {
        this.context = context;
        // The template is read once here and is null if the asset could not be opened or read;
        // applyMapping then returns null.
        this.template = getTemplate(assetName);
    }

    /**
     * Returns the contents of the file located at assetName.
     *
     * @param assetName The filename or path to the asset.
     * @return The contents of the file or null if an exception was encountered.
     */
    private String getTemplate(String assetName) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;

        String page = null;

        try {
            inputStream = assetManager.open(assetName);
            page = NetUtils.readStream(inputStream);

        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();

                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }

        return page;
    }

    /**
     * Applies the mapping of keys and values to the current template.
     *
     * @param hash A mapping of key/value pairs to populate in the template.
     * @return A string containing the template merged with the contents of the hash.
     */
    public String applyMapping(Map<String, String> hash) {
        String rval = null;

        if (template == null) {
            rval = null;

        } else {
            // The reluctant group stops at the first closing braces, so two placeholders on one
            // line match separately. A key needs at least one character.
            String patternStr = "@\\{\\{(.+?)\\}\\}";

            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(template);
            StringBuffer sb = new StringBuffer();

            // Placeholders whose key is absent from the hash stay in the output as written.
            // appendReplacement and appendTail copy the text between matches.
            while (matcher.find()) {
                String key = matcher.group(1);
                if (hash.containsKey(key)) {
                    // quoteReplacement is needed because a value containing '$' or '\' would
                    // otherwise be read as a group reference or an escape.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(hash.get(key)));
                }
            }

            matcher.appendTail(sb);
            rval = sb.toString();
        }

        return rval;
    }
}
