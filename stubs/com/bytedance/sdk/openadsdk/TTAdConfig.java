// Stand-in for the Pangle ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk): the settings the app
// passes to TTAdSdk.init; no ad service reads them here.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private TTAdConfig() {
    }

    public static final class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder asyncInit(boolean async) {
            return this;
        }

        /**
         * The built config keeps none of the builder's settings, unlike the SDK's config, which
         * holds each value that was set.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
