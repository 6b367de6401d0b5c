// Stand-in for Qiyu customer service's Unicorn (com.qiyukf.unicorn.api): no service is reached and
// no chat screen opens; it keeps the options, the user info and the opened session's title in the
// static fields below, and answers requests as successful.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.nimlib.sdk.RequestCallback;

public final class Unicorn {
    public static YSFOptions options;
    /** The user last set, or null when none is set or after logout. */
    public static YSFUserInfo userInfo;
    /** The title of the session last opened, or null when none is open or after logout. */
    public static String sessionTitle;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.options = options;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        setUserInfo(userInfo);
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        sessionTitle = title;
    }

    public static void logout() {
        userInfo = null;
        sessionTitle = null;
    }
}
