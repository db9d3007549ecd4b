package com.aldanex.app.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the board's session cookies in preferences, so the session outlives the request and the
 * process.
 */
public class SessionCookieStore implements CookieJar {

    private SharedPreferences mPrefs;

    public SessionCookieStore(Context context) {
        mPrefs = context.getSharedPreferences("SessionCookies", Context.MODE_PRIVATE);
    }

    /**
     * Each cookie is stored with the URL that set it, since a cookie without a domain attribute
     * belongs to that URL's host only.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie cookie : cookies) {
            // The key is domain, path and name, so a cookie with the same three replaces the
            // stored one. The value is the URL, a space, then the cookie text.
            editor.putString(cookie.domain() + cookie.path() + "|" + cookie.name(), url + " " + cookie);
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : mPrefs.getAll().values()) {
            String stored = (String) value;
            // The URL text holds no space, so the first space separates it from the cookie text.
            int split = stored.indexOf(' ');
            Cookie cookie = Cookie.parse(HttpUrl.parse(stored.substring(0, split)), stored.substring(split + 1));
            // Expired entries are skipped but stay in preferences. matches checks domain, path and
            // secure flag against this request.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
