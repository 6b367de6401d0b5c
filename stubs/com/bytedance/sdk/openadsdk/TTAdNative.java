// Stand-in for the Pangle ad SDK's TTAdNative (com.bytedance.sdk.openadsdk): the splash ad loader
// and its listener.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);
}
