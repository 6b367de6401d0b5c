/*
 * Sets up the Unicorn customer-service SDK and feeds it the signed-in user stored in MMKV under
 * "userInfoBean". initSDK must run first; it builds the options once from whatever user is cached
 * at that moment and installs a Glide-based loader for the SDK's images. setKFUserInfo later
 * pushes the cached user's id plus caller-supplied extra data, and does nothing when no user is
 * cached.
 */
package com.melrodor.aivp.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.melrodor.aivp.base.bean.UserInfoBean;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.request.target.CustomTarget;

public class KFUtils {

    /**
     * Default MMKV store shared by options() and setKFUserInfo; both read the same key, so they
     * see the same cached user.
     */
    private static final MMKV mmkv = MMKV.defaultMMKV();

    public static void initSDK(Application application) {
        // Options are built here once, so a user cached after initialization does not change the
        // avatar or title settings.
        Unicorn.init(application, "YOUR_QIYU_APP_KEY", options(), new GlideImageLoader(application));
    }

    /*
     *  客服SDK配置
     */
    private static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        // The notification config is always set; the UI customization below is added only when a
        // cached user exists.
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        //自定义UI样式
        UserInfoBean info = mmkv.decodeParcelable("userInfoBean", UserInfoBean.class);
        if (info != null) {
            UICustomization uiCustomization = new UICustomization();
            uiCustomization.rightAvatar = info.getHeadUrl();
            uiCustomization.titleBarStyle = 0;
            //隐藏音频录入
            uiCustomization.hideAudio = true;
            options.uiCustomization = uiCustomization;
        }
        return options;
    }

    /*
     *  设置用户的相关信息
     */
    public static void setKFUserInfo(String data) {
        //保证用户唯一标识稳定不变
        UserInfoBean info = mmkv.decodeParcelable("userInfoBean", UserInfoBean.class);
        YSFUserInfo userInfo = new YSFUserInfo();
        if (info != null) {
            // The user id is the stable identifier the service keys on; data carries the free-form
            // extras passed by the caller.
            userInfo.userId = String.valueOf(info.getUserId());
            userInfo.authToken = "auth-token-from-user-server";
            // 扩展字段（由顾问端查阅）
            userInfo.data = data;
            Log.i("KFUtils", "userInfo:" + userInfo.data);

            Unicorn.setUserInfo(userInfo);
            // Only this call's outcome is logged; every callback path merely writes to the log and
            // nothing is retried.
            Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Log.i("KFUtils", "setUserInfo success");
                }

                @Override
                public void onFailed(int code) {
                    Log.i("KFUtils", "setUserInfo onFailed " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    Log.i("KFUtils", "setUserInfo onException");
                }
            });
        }
    }


    public static class GlideImageLoader implements UnicornImageLoader {
        private Context context;

        public GlideImageLoader(Context context) {
            // The application context is kept so the loader never holds onto an Activity passed
            // in.
            this.context = context.getApplicationContext();
        }

        @Override
        @Nullable
        public Bitmap loadImageSync(String uri, int width, int height) {
            // Returns null for every request; images reach the SDK only through loadImage below.
            return null;
        }

        @Override
        public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
            // 任一尺寸无效时按原图尺寸加载
            if (width <= 0 || height <= 0) {
                // SIZE_ORIGINAL tells Glide to load at the image's own dimensions, and both sides
                // are reset together so a single bad dimension still gives a consistent request.
                height = Target.SIZE_ORIGINAL;
                width = Target.SIZE_ORIGINAL;
            }

            Glide
                    .with(context)
                    .asBitmap()
                    .load(uri)
                    .into(new CustomTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (listener != null) {
                        // The listener may be null, in which case the loaded bitmap is simply
                        // dropped.
                        listener.onLoadComplete(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }
}
