// Stand-in for the Pangle ad SDK's TTSplashAd (com.bytedance.sdk.openadsdk): a loaded splash ad,
// its view and its interaction listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
