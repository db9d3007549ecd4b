/*
 * Drives an article WebView, either loading a remote page or rendering a stored article locally.
 * The constructor sets the client, theme background, text zoom and JavaScript settings before any
 * load call. loadArticle builds html from the "article_template" asset through buildDocument and
 * SimpleTemplate, then fills KEY-prefixed placeholders with styling and article values, rewrites
 * image sizes and site links, sizes the view and loads the result. ArticleWebViewClient handles
 * taps inside the page and, after each page load, reports completion to the listener, asking once
 * per manager for ads when the user is not premium. The same listener also serves WebAppInterface.
 */
package com.aldanex.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.aldanex.app.R;
import com.aldanex.app.data.RealmArticle;
import com.aldanex.app.data.UserPreferences;
import com.aldanex.app.interfaces.WebViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class WebViewManager {

    /**
     * Set on the first finished page for a non-premium user, so onLoadAds fires at most once per
     * manager even when the WebView loads several pages.
     */
    private boolean isAdsLoaded = false;

    private Context mContext;
    private WebView mWebView;
    private WebViewListener mListener;

    public WebViewManager(Context context, WebView webView, WebViewListener listener) {
        mContext = context;
        mWebView = webView;
        mListener = listener;

        // init runs in the constructor, so the client and settings are in place before any load
        // method is called.
        init();
    }

    private void init() {

        // Replacing the client routes every navigation in the page through
        // shouldOverrideUrlLoading below.
        mWebView.setWebViewClient(new ArticleWebViewClient());

        // When this device check is true the view is transparent; otherwise it takes the dark or
        // light background of the current theme.
        if (Utils.deviceIsBlackberryKeyone()) {
            mWebView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        else {
            mWebView.setBackgroundColor(UiUtils.isNightTheme(mContext)
                    ? mContext.getResources().getColor(R.color.webview_background_color_dark)
                    : mContext.getResources().getColor(R.color.webview_background_color_light));
        }


        WebSettings webSettings = mWebView.getSettings();
        // The zoom is a percentage taken from the stored font size preference.
        webSettings.setTextZoom(getTextZoom());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources; the setting
            // only exists from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Maps "pref_font_size" to a zoom percent: Tiny 80, Small 100, Medium 110, Large 130, Huge
     * 150. Matching is case-sensitive, and an absent value (read as "") or any other text falls to
     * 110, the same as Medium.
     */
    private int getTextZoom() {
        SharedPreferences prefs = mContext.getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE);
        String fontSize = prefs.getString("pref_font_size", "");

        if (fontSize.equals("Tiny")) {
            return 80;
        }
        else if (fontSize.equals("Small")) {
            return 100;
        }
        else if (fontSize.equals("Medium")) {
            return 110;
        }
        else if (fontSize.equals("Large")) {
            return 130;
        }
        else if (fontSize.equals("Huge")) {
            return 150;
        }
        else {
            return 110;
        }
    }

    public void loadTalkArticle(String articleSlug) {
        // The page reaches WebAppInterface through the JavaScript name "Android"; it is added
        // before loadUrl so the loaded page can use it.
        mWebView.addJavascriptInterface(new WebAppInterface(mContext), "Android");
        mWebView.loadUrl("https://www.newsportal.example/" + articleSlug + "?embedded=1");
    }


    public void loadArticle(RealmArticle article, int paddingTop, int paddingBottom) {

        // publishedDate is in seconds, so it is multiplied by 1000 for Date; buildDocument returns
        // null when the template asset cannot be read.
        String content = buildDocument(article.getDisplayableContent(),
                article.realmGet$title(),
                article.realmGet$author(),
                new PrettyTime().format(new Date(article.realmGet$publishedDate() * 1000L)));

        if (Utils.deviceIsBlackberryKeyone()) {
            // When the device check is true, transparent spacer divs are put just after the first
            // <body> and just before the first </body>; paddingTop 56 gives a 56px high div.
            content = TextUtils.insertAfterPattern(content, "<body>", "<div style=\"height: " + paddingTop + "px; background:transparent;\"></div>");
            content = TextUtils.insertBeforePattern(content, "</body>", "<div style=\"height: " + paddingBottom + "px; background:transparent;\"></div>");
        }

        // Becomes 1 only when a hero image is inserted; it later causes the first centered element
        // to be hidden.
        int topImagePosition = 0;

        // The badge placeholder is always replaced, with a single space when the article has no
        // badge.
        if (article.realmGet$badge() != null) {
            content = content.replace("KEYBADGE_TITLE",article.realmGet$badge());
        }
        else {
            content = content.replace("KEYBADGE_TITLE"," ");
        }


        // Only the value "true" applies the hero-image styling. The else branch covers every
        // other value, including null, empty and "false".
        if ("true".equalsIgnoreCase(article.realmGet$featuredbackground())) {
            Log.d("ContentValues","this is featuredbackground:--->" + article.realmGet$featuredbackground());

            if(article.realmGet$featuredbackground().equalsIgnoreCase("true")) {

                // The hero branch adds padding, white text, a title shadow and a dark gradient so
                // text over the image stays readable.
                content = content.replace("KEYPANDING_BOTTOM","55");
                content = content.replace("KEYPANDING_TOP","45");
                // Replaced before KEYIMAGE below, because KEYIMAGE is a prefix of this key and
                // would otherwise consume it.
                content = content.replace("KEYIMAGEBACKCOLOR","white");
                content = content.replace("KEYAUTHOR_COLOR","#bada55");
                content = content.replace("KEYAUTHOR_BY_COLOR","white");
                content = content.replace("KEYPOSTDATET_COLOR","white");
                content = content.replace("KEYTITLE_COLOR","white");
                content = content.replace("KEYTEXT_SHADO_TITLE","text-shadow: 1px 2px rgba(50, 50, 50, 0.5);");


                content = content.replace("KEYLINER","background: linear-gradient(to bottom, rgba(0, 0, 0, 0) 15%, rgba(0, 0, 0, 0.6) 100%) no-repeat scroll center center / cover rgba(0, 0, 0, 0);");

                // KEYIMAGE is filled only when a hero image exists; topImagePosition records that
                // it was.
                if (article.getHeroImage() != null) {

                    content = content.replace("KEYIMAGE", article.getHeroImage());
                    topImagePosition = 1;
                }
                Log.d("ContentValues","this is featuredbackground:--->" + article.getHeroImage());
            }


        }
        else{
            Log.d("ContentValues","ELSE--->" + article.realmGet$featuredbackground());

            // Articles without the hero flag get no padding, a light gray background, dark text
            // and no shadow or gradient.
            content = content.replace("KEYPANDING_BOTTOM","0");
            content = content.replace("KEYPANDING_TOP","0");
            content = content.replace("KEYIMAGEBACKCOLOR","rgb(240,240,240)");
            content = content.replace("KEYTITLE_COLOR","black");
            content = content.replace("KEYIMAGEhPer","0");
            content = content.replace("KEYTEXT_SHADO_TITLE"," ");
            content = content.replace("KEYAUTHOR_COLOR","rgb(120,120,120)");
            content = content.replace("KEYAUTHOR_BY_COLOR","rgb(120,120,120)");
            content = content.replace("KEYPOSTDATET_COLOR","rgb(120,120,120)");
            content = content.replace("KEYLINER"," ");


        }

        Date pubDate = new Date(article.realmGet$publishedDate()*1000);
        SimpleDateFormat  dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String publishedDay = dateFormat.format(pubDate);
        Date covertedDate = null;
        try {
            covertedDate = dateFormat.parse(publishedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(article.realmGet$publishedDate()*1000);



        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
        String dateString = simpleDateFormat.format(article.realmGet$publishedDate());


        // In locales that print AM/PM markers they are lowercased, so "09:30 PM" becomes "09:30
        // pm".
        dateString = dateString.replace("AM", "am");
        dateString = dateString.replace("PM", "pm");
        String timeZoneString;


        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Checks daylight time on the published day so the short zone name matches that day.
        boolean daylight = tz.inDaylightTime(covertedDate);

        timeZoneString = tz.getDisplayName(daylight, TimeZone.SHORT);


        String relativeDate = new PrettyTime().format(new Date(article.realmGet$publishedDate()*1000));


        // These replacements run after the style keys because each is a prefix of longer keys;
        // replacing KEYTITLE first would turn KEYTITLE_COLOR into the title followed by "_COLOR".
        content = content.replace("KEYTITLE", article.realmGet$title());
        content = content.replace("KEYAUTHOR", article.realmGet$author());
        content = content.replace("KEYPOSTDATE",  relativeDate);
        // KEYCONTENT takes the raw content field, while buildDocument received
        // getDisplayableContent().
        content = content.replace("KEYCONTENT", article.realmGet$content());


        if (mWebView != null) {


            // With a hero image shown, the first element of class "rtecenter" is hidden by an
            // inline style.
            if (topImagePosition != 0) {
                if (content.contains("rtecenter")) {
                    content = content.replaceFirst("class=\"rtecenter\"", "class=\"rtecenter\" style=\"display: none\"");
                }
            }

            String fixedSize = "medium";
            // Image style segments matching large, xlarge with any suffix up to the next slash,
            // medium or mediumplus become medium; files/styles/xlarge_16x9/public becomes
            // files/styles/medium/public.
            content = content.replaceAll("files/styles/(x?large[^/]*|medium(plus)?)/public", "files/styles/" + fixedSize + "/public");


            content = content.replace("href=\"" + "https://www.newsportal.example/", "href=\"aldanex://deeplink/");
            content = content.replace("href=\"" + "https://forums.newsportal.example/".substring(0,33), "href=\"androidcentralforums://deeplink/");

            // also turn links to the bare and mobile domains into deeplinks
            String domain = "https://www.newsportal.example/".replace("www.","");
            content = content.replace("href=\"" + domain, "href=\"aldanex://deeplink/");

            domain = "https://www.newsportal.example/".replace("www.","m.");
            content = content.replace("href=\"" + domain , "href=\"aldanex://deeplink/");
            // Host occurrences with the m. prefix are rewritten everywhere, not only in href
            // attributes.
            content = content.replace(domain , "aldanex://deeplink/");

            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // The height is 1.5 times the larger system screen dimension, so 1920 gives 2880 px.
            int screenSize = Math.max(metrics.widthPixels, metrics.heightPixels);

            int height = (int) ((double) screenSize * 1.5);

            // New params are set only when the current ones are LinearLayout params, since other
            // parents need their own params type.
            if (mWebView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

                mWebView.setLayoutParams(params);

            }

            // Relative links and assets in the html resolve against the site root given as the
            // base URL.
            mWebView.loadDataWithBaseURL("https://www.newsportal.example/", content, "text/html", "utf-8", null);

        }
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * A custom WebViewClient used to intercept link, video and image button clicks.
     */
    private class ArticleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A non-null id means the URL is a video link.
            String id = YouTubeHelper.getVideoId(url);

            //check if it is a youtube video link
            if (id != null) {
                // Fullscreen playback is off unless the stored preference says otherwise.
                SharedPreferences prefs = mContext.getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE);
                boolean isFullscreen = prefs.getBoolean("pref_video_fullscreen", false);

                YouTubeHelper.launchPlayer(mContext, id, isFullscreen);

            } else if (url.equals("https://www.newsportal.example/_fullscreen")) {
                // This one URL signals the gallery instead of being opened.
                mListener.onGalleryLinkClicked();

            } else {
                final Intent intent;

                try {
                    // Every other URL, including the rewritten deeplinks, goes to any activity
                    // that handles ACTION_VIEW; the catch logs the exception when none can start.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Returning true for every URL keeps the WebView itself from navigating, so the
            // article page stays loaded.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Premium status is read again on each page finish.
            UserPreferences preferences = new UserPreferences(mContext);

            if (!preferences.isPremium() && !isAdsLoaded) {
                isAdsLoaded = true;

                mListener.onLoadAds();
            }

            // Called after every finished page, whether or not ads were requested.
            mListener.onLoadFinished();
        }

    }

    private String getCssFilename() {
        // The stylesheet follows the current theme and is inserted into the template through
        // CSS_FILENAME.
        return "file:///android_asset/" + (UiUtils.isNightTheme(mContext)
                ? "articles_dark.css"
                : "articles_light.css");
    }

    /**
     * Fills the local article template with the given values and returns the resulting html.
     */
    private String buildDocument(String content, String title, String authors, String timestamp) {
        // The template asset is read again on every call.
        SimpleTemplate template = new SimpleTemplate(mContext, "article_template");

        Map<String, String> placeholderMapping = new HashMap<>(5);
        placeholderMapping.put("TITLE", title);
        placeholderMapping.put("AUTHOR", authors);
        placeholderMapping.put("PUBLISHED", timestamp);
        placeholderMapping.put("CONTENT", content);
        placeholderMapping.put("CSS_FILENAME", getCssFilename());

        // Keys missing from the map are left as they are in the html, and the result is null when
        // the asset could not be read.
        return template.applyMapping(placeholderMapping);
    }

    public class WebAppInterface {
        Context context;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            context = c;
        }

        /** Notifies the listener that comments were requested from the web page */
        @JavascriptInterface
        public void showComments(String body, String btnText) {
            // The WebView calls JavascriptInterface methods on a background thread, so the
            // listener runs off the main thread here.
            mListener.onCommentsClicked();
        }
    }

    public void hideFabWhenScroll(NestedScrollView scrollView, FloatingActionButton fab){

    }
}
