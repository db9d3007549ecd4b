// Stand-in for the Appboy SDK's configuration: the stand-in has nothing to configure, so the
// settings are not kept.
package com.appboy.configuration;

public class AppboyConfig {
    private AppboyConfig() {
    }

    public static class Builder {
        public Builder setGcmMessagingRegistrationEnabled(boolean enabled) {
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean handle) {
            return this;
        }

        public AppboyConfig build() {
            return new AppboyConfig();
        }
    }
}
