// Stand-in for the Pangle ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk): no ad service is reached;
// init reports success on the main looper and the manager serves blank splash ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager manager = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig, final InitCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.success();
                }
            });
        }
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
