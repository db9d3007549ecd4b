// Stand-in for the Appboy SDK's configuration.
package com.appboy.configuration;

public class AppboyConfig {
    private final boolean mGcmMessagingRegistrationEnabled;
    private final boolean mHandlePushDeepLinksAutomatically;

    private AppboyConfig(Builder builder) {
        mGcmMessagingRegistrationEnabled = builder.mGcmMessagingRegistrationEnabled;
        mHandlePushDeepLinksAutomatically = builder.mHandlePushDeepLinksAutomatically;
    }

    public static class Builder {
        private boolean mGcmMessagingRegistrationEnabled;
        private boolean mHandlePushDeepLinksAutomatically;

        public Builder setGcmMessagingRegistrationEnabled(boolean enabled) {
            mGcmMessagingRegistrationEnabled = enabled;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean handle) {
            mHandlePushDeepLinksAutomatically = handle;
            return this;
        }

        public AppboyConfig build() {
            return new AppboyConfig(this);
        }
    }
}
