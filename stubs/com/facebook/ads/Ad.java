// Stand-in for the Facebook Audience Network ad SDK's ad interface.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
