// Stand-in for the Pangle ad SDK's splash loading (com.bytedance.sdk.openadsdk): every request is
// answered on the main looper with a blank splash that reports time over when the timeout passes.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

final class BlankAdNative implements TTAdNative {
    private final Context context;

    BlankAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, final int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new BlankSplashAd(context, timeout));
            }
        });
    }

    static final class BlankSplashAd implements TTSplashAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Context context;
        private final int timeout;
        private View splashView;
        private Runnable timeOver;

        BlankSplashAd(Context context, int timeout) {
            this.context = context;
            this.timeout = timeout;
        }

        @Override
        public View getSplashView() {
            if (splashView == null) {
                splashView = new View(context);
            }
            return splashView;
        }

        @Override
        public void setSplashInteractionListener(final AdInteractionListener listener) {
            if (timeOver != null) {
                handler.removeCallbacks(timeOver);
                timeOver = null;
            }
            if (listener == null) {
                return;
            }
            timeOver = new Runnable() {
                @Override
                public void run() {
                    timeOver = null;
                    listener.onAdTimeOver();
                }
            };
            // Only onAdTimeOver is ever called, timed from when the listener is set. The Pangle
            // SDK also reports onAdShow when the splash is displayed.
            handler.postDelayed(timeOver, timeout);
        }
    }
}
