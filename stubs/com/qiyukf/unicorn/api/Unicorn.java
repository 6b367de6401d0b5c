// Stand-in for Qiyu customer service's Unicorn (com.qiyukf.unicorn.api): no service is reached and
// no chat screen opens; it keeps the settings, the user info and the opened session in the static
// fields below, and answers requests as successful.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;

public final class Unicorn {
    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    /** The user last set, or null when none is set or after logout. */
    public static YSFUserInfo userInfo;
    /** The title and source of the session last opened, or null when none is open or after logout. */
    public static String sessionTitle;
    public static ConsultSource sessionSource;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        Unicorn.userInfo = userInfo;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        sessionTitle = title;
        sessionSource = source;
    }

    public static void logout() {
        userInfo = null;
        sessionTitle = null;
        sessionSource = null;
    }
}
