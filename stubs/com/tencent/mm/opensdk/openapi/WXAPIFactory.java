// Stand-in for the WeChat opensdk's WXAPIFactory (com.tencent.mm.opensdk.openapi): creates the link
// to the stand-in WeChat app (StandInWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }
}
