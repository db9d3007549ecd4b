/*
 * Runs blocking HTTP requests through one shared OkHttp client and turns every outcome into the
 * body text or null, logging the reason for each failure. GET uses the shared client as it is,
 * while POST derives a client that adds a cookie jar; both go through execute, which maps non-2xx
 * codes and I/O errors to null.
 */
package com.aldanex.app.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP helpers; each returns the response body, or null when the request fails.
 */
public class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * Built once and shared. A connect or read stalled past 15 seconds fails with an IOException,
     * so execute returns null.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static String get(String url) {
        return execute(sClient, new Request.Builder().url(url).build());
    }

    /**
     * Posts the body with the given content type, sending and keeping cookies through the store.
     */
    public static String post(CookieJar cookieStore, String url, String body, String contentType) {
        // newBuilder keeps the shared client's timeouts and connection pool, adding only the
        // cookie jar for this call.
        OkHttpClient client = sClient.newBuilder().cookieJar(cookieStore).build();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(contentType), body))
                .build();
        return execute(client, request);
    }

    private static String execute(OkHttpClient client, Request request) {
        // try-with-resources closes the response on every path, including the early null return.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.e(TAG, "HTTP " + response.code() + " for " + request.url());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Reads the whole stream as UTF-8 text; the stream is left open.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // Decoding once at the end means a multibyte UTF-8 character split across two reads still
        // decodes correctly.
        return out.toString("UTF-8");
    }
}
