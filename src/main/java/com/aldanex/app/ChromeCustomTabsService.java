package com.aldanex.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

public class ChromeCustomTabsService extends CustomTabsServiceConnection {
    /**
     * Package name of the browser that provides the custom tabs service.
     */
    private static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    public static final String DISCLAIMER_DEFAULT_URL = "http://www.promo.example/?utm_source=cb_app&utm_medium=promo_banner&utm_campaign=partner";

    private Context mContext;

    // Our entry point to the service. A CustomTabsIntent uses a session to tie several intents
    // together.
    private CustomTabsSession mCustomTabsSession;

    // Our connection to the CustomTabsService.
    private CustomTabsClient mCustomTabsClient;

    // The url the user is most likely to open, announced to the service once connected.
    private final String mMostLikelyUrl;

    private CustomTabsIntent mCustomTabsIntent;

    /**
     * The url is parsed only once the service connects, so it should be a non-null absolute url.
     */
    public ChromeCustomTabsService(Context context, String url){
        mContext = context;
        mMostLikelyUrl = url;
    }

    // Call this from the activity to bind to the service and build the custom tab intent.
    public void initWarmup(){
        // Binding completes asynchronously, so onCustomTabsServiceConnected runs only after this
        // method has returned.
        CustomTabsClient.bindCustomTabsService(mContext, CUSTOM_TAB_PACKAGE_NAME, this);

        mCustomTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setShowTitle(true)
                .setToolbarColor(mContext.getResources().getColor(R.color.brand_primarydark))
                .setSecondaryToolbarColor(mContext.getResources().getColor(R.color.brand_primarydark))
                .setCloseButtonIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.arrow_back_custom_tabs))
                .build();
    }

    public void launchUrl(String url) {
        // Requires initWarmup to have run first, otherwise mCustomTabsIntent is still null and
        // this throws.
        mCustomTabsIntent.launchUrl(mContext, Uri.parse(url));
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName,
                                             CustomTabsClient customTabsClient) {
        mCustomTabsClient = customTabsClient;

        // Initialize the service by warming up.
        mCustomTabsClient.warmup(0L);

        // Create a new session.
        mCustomTabsSession = mCustomTabsClient.newSession(null);

        // Let Chrome know that we might open the provided url
        mCustomTabsSession.mayLaunchUrl(Uri.parse(mMostLikelyUrl), null, null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the client reference is cleared. The session and the built intent remain in place.
        mCustomTabsClient = null;
    }

    public static void showExternalBrowser(Context context, String url){
        // Opens the url in any app that handles ACTION_VIEW, without going through the custom tabs
        // service.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }
}
