/*
 * Declares the settings screen binding. It holds the views a concrete subclass hands over through
 * the constructor and three bindable values: the activity, the cache text and the title. The
 * subclass implements their setters. The getters return the stored fields directly, so they show
 * the last value a setter stored even before a binding pass has put it on screen.
 */
package com.melrodor.aivp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityMoreSettingBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView appVersionText;
    @NonNull
    public final android.widget.RelativeLayout cacheLayout;
    @NonNull
    public final android.widget.TextView cacheLabel;
    @NonNull
    public final android.widget.RelativeLayout praiseLayout;
    @NonNull
    public final android.widget.RelativeLayout privacyLayout;
    @NonNull
    public final android.widget.RelativeLayout aboutUsLayout;
    @NonNull
    public final android.widget.TextView loginText;
    @NonNull
    public final android.widget.RelativeLayout unregisterLayout;
    @NonNull
    public final android.widget.RelativeLayout userAgreementLayout;
    @NonNull
    public final android.widget.RelativeLayout versionLayout;
    // variables
    @Bindable
    public com.melrodor.aivp.ui.activity.MoreSettingActivity mActivity;
    /**
     * ActivityMoreSettingBindingImpl shows this value in cacheLabel when its cache-text bit or its
     * full-rebind bit is set.
     */
    @Bindable
    public String mCacheText;
    /**
     * No view in this class displays the title. ActivityMoreSettingBindingImpl forwards it to the
     * included toolbar binding.
     */
    @Bindable
    public String mTitle;

    /**
     * The subclass passes the views in exactly this parameter order from its bindings array, so
     * reordering these parameters means reordering its casts as well.
     */
    public ActivityMoreSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout aboutUsLayout
        , android.widget.TextView appVersionText
        , android.widget.RelativeLayout cacheLayout
        , android.widget.TextView cacheLabel
        , android.widget.ImageView aboutImage
        , android.widget.ImageView clearImage
        , android.widget.ImageView praiseImage
        , android.widget.ImageView privacyImage
        , android.widget.ImageView unregisterImage
        , android.widget.ImageView upgradeImage
        , android.widget.ImageView userImage
        , android.widget.RelativeLayout praiseLayout
        , android.widget.RelativeLayout privacyLayout
        , android.widget.TextView loginText
        , android.widget.RelativeLayout unregisterLayout
        , android.widget.RelativeLayout userAgreementLayout
        , android.widget.RelativeLayout versionLayout
        ) {
        // The subclass passes 0 as the local field count, which fits its onFieldChange always
        // returning false.
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutUsLayout = aboutUsLayout;
        this.appVersionText = appVersionText;
        this.cacheLayout = cacheLayout;
        this.cacheLabel = cacheLabel;
        this.praiseLayout = praiseLayout;
        this.privacyLayout = privacyLayout;
        this.loginText = loginText;
        this.unregisterLayout = unregisterLayout;
        this.userAgreementLayout = userAgreementLayout;
        this.versionLayout = versionLayout;
    }


    /**
     * Each implementation stores the value, sets its own dirty bit, notifies the property id and
     * requests a rebind.
     */
    public abstract void setActivity(@Nullable com.melrodor.aivp.ui.activity.MoreSettingActivity activity);

    public abstract void setCacheText(@Nullable String cacheText);

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public com.melrodor.aivp.ui.activity.MoreSettingActivity getActivity() {
        return mActivity;
    }

    @Nullable
    public String getCacheText() {
        return mCacheText;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

}
