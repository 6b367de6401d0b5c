/*
 * Connects the settings layout and its included toolbar to a MoreSettingActivity. The constructor
 * finds the views, takes the toolbar's own binding from the bindings array, creates nine click
 * callbacks with source ids 1 to 9, and invalidates everything. Each setter records a dirty bit.
 * executeBindings then attaches listeners on a full invalidate, pushes the title to the toolbar
 * and the cache text to cacheLabel, and last runs the toolbar's pass. Invalidation, pending checks
 * and the lifecycle owner are all passed on to the toolbar binding.
 */
package com.melrodor.aivp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrodor.aivp.generated.callback.OnClickListener;

/**
 * Binds the settings screen and its included toolbar. Nine clicks go through OnClickListener to the
 * activity, and one of them comes from the toolbar's back button.
 */
public class ActivityMoreSettingBindingImpl extends ActivityMoreSettingBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // There are 19 slots. The view at slot 0 contains the include_bind_toolbar layout, and its
        // binding is placed at slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"include_bind_toolbar"},
            new int[] {10},
            new int[] {com.melrodor.aivp.R.layout.include_bind_toolbar});
    }
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These ids fill slots 11 to 18 by id lookup. Slot 13 is the version text and the rest are
        // images.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_image_praise, 11);
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_image_upgrade, 12);
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_app_version, 13);
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_image_clear, 14);
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_image_user, 15);
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_image_privacy, 16);
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_image_about, 17);
        sViewsWithIds.put(com.melrodor.aivp.R.id.setting_image_unregister, 18);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Child binding for the included toolbar. This class pushes the back listener and the title
     * into it instead of setting toolbar views itself.
     */
    @Nullable
    public final com.melrodor.aivp.databinding.IncludeBindToolbarBinding toolbarBinding;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener finishListener;
    @Nullable
    public final android.view.View.OnClickListener privacyListener;
    @Nullable
    public final android.view.View.OnClickListener cacheListener;
    @Nullable
    public final android.view.View.OnClickListener praiseListener;
    @Nullable
    public final android.view.View.OnClickListener unregisterListener;
    @Nullable
    public final android.view.View.OnClickListener aboutUsListener;
    @Nullable
    public final android.view.View.OnClickListener userAgreementListener;
    @Nullable
    public final android.view.View.OnClickListener versionListener;
    /**
     * This listener is not set on any view here. executeBindings hands it to the toolbar, which
     * attaches it to its back button.
     */
    @Nullable
    public final android.view.View.OnClickListener backListener;

    /**
     * Bits: 0x1 activity, 0x2 cache text, 0x4 title, 0x8 full rebind. The constructor's
     * invalidateAll replaces the starting -1 with 0x8.
     */
    public long mDirtyFlags = -1L;

    public ActivityMoreSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 must equal the size given to sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public ActivityMoreSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order. For example, slot 1 is
        // praiseLayout and slot 9 is loginText.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.aboutUsLayout.setTag(null);
        this.cacheLayout.setTag(null);
        this.cacheLabel.setTag(null);
        this.praiseLayout.setTag(null);
        this.privacyLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 10 holds the binding object that mapBindings built for the include listed in
        // sIncludes, not a View.
        this.toolbarBinding = (com.melrodor.aivp.databinding.IncludeBindToolbarBinding) bindings[10];
        // Marks toolbarBinding as contained in this binding before the first invalidateAll reaches
        // it.
        setContainedBinding(this.toolbarBinding);
        this.loginText.setTag(null);
        this.unregisterLayout.setTag(null);
        this.userAgreementLayout.setTag(null);
        this.versionLayout.setTag(null);
        setRootTag(root);
        // listeners
        finishListener = new OnClickListener(this, 9);
        privacyListener = new OnClickListener(this, 6);
        cacheListener = new OnClickListener(this, 4);
        praiseListener = new OnClickListener(this, 2);
        unregisterListener = new OnClickListener(this, 8);
        aboutUsListener = new OnClickListener(this, 7);
        userAgreementListener = new OnClickListener(this, 5);
        versionListener = new OnClickListener(this, 3);
        backListener = new OnClickListener(this, 1);
        // This must follow the toolbarBinding assignment, since invalidateAll calls
        // toolbarBinding.invalidateAll().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replacing the pending bits loses no update, because 0x8 alone makes every branch of
            // executeBindings run: 0x8 & 0xc and 0x8 & 0xa are both nonzero.
            mDirtyFlags = 0x8L;
        }
        // The toolbar is invalidated too, so its title and back listener are applied again in the
        // same pass.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work counts as pending if either this binding or the included toolbar still has dirty
        // bits.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7, 2 and 5 are the same ids that setActivity, setCacheText and setTitle pass to
        // notifyPropertyChanged. Any other id returns false.
        if (7 == variableId) {
            setActivity((com.melrodor.aivp.ui.activity.MoreSettingActivity) variable);
        }
        else if (2 == variableId) {
            setCacheText((String) variable);
        }
        else if (5 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.melrodor.aivp.ui.activity.MoreSettingActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No view reads the activity in executeBindings, because _internalCallbackOnClick reads it
            // when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCacheText(@Nullable String CacheText) {
        this.mCacheText = CacheText;
        synchronized(this) {
            // This bit is read through the mask 0xa in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // This bit is read through the mask 0xc in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner on gives the included toolbar the same lifecycle owner as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during the
            // pass marks the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melrodor.aivp.ui.activity.MoreSettingActivity activity = this.mActivity;
        java.lang.String cacheText = this.mCacheText;
        java.lang.String title = this.mTitle;
        // This runs only on a full invalidate. setActivityClickBack marks the toolbar's listener
        // bit, and executeBindingsOn below applies it.
        if ((dirtyFlags & 0x8L) != 0) {
            this.toolbarBinding.setActivityClickBack(this.backListener);
            this.aboutUsLayout.setOnClickListener(this.aboutUsListener);
            this.cacheLayout.setOnClickListener(this.cacheListener);
            this.praiseLayout.setOnClickListener(this.praiseListener);
            this.privacyLayout.setOnClickListener(this.privacyListener);
            this.loginText.setOnClickListener(this.finishListener);
            this.unregisterLayout.setOnClickListener(this.unregisterListener);
            this.userAgreementLayout.setOnClickListener(this.userAgreementListener);
            this.versionLayout.setOnClickListener(this.versionListener);
        }
        // The mask 0xc is 0x4 | 0x8. After setTitle alone the flags are 0x4: the title reaches the
        // toolbar, 0x4 & 0xa is 0 so cacheLabel is left as is, and 0x4 & 0x8 is 0 so listeners are
        // not attached again.
        if ((dirtyFlags & 0xcL) != 0) {
            this.toolbarBinding.setTitle(title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The mask 0xa is 0x2 | 0x8, so the label changes only after setCacheText or a full
            // invalidate.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cacheLabel, cacheText);
        }
        // This runs last so the toolbar's setters called above are applied in this same pass.
        executeBindingsOn(toolbarBinding);
    }

    // dispatches the click callbacks created in the constructor by their source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.melrodor.aivp.ui.activity.MoreSettingActivity activity = this.mActivity;



        // Because the activity is read at click time, a new activity from setActivity takes effect
        // without a rebind. While it is null, every click is dropped.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {



            // Id 1 comes from the toolbar's back button and id 9 from loginText. The rest come
            // from the layouts in this screen. Unknown ids do nothing.
            switch(sourceId) {
                case 1: {
                    // activity.backView()
                    activity.backView();
                    break;
                }
                case 2: {
                    // activity.praiseClick()
                    activity.praiseClick();
                    break;
                }
                case 3: {
                    // activity.versioinClick()
                    activity.versioinClick();
                    break;
                }
                case 4: {
                    // activity.cacheClick()
                    activity.cacheClick();
                    break;
                }
                case 5: {
                    // activity.usergreementClick()
                    activity.usergreementClick();
                    break;
                }
                case 6: {
                    // activity.privacyagreementClick()
                    activity.privacyagreementClick();
                    break;
                }
                case 7: {
                    // activity.aboutUsClick()
                    activity.aboutUsClick();
                    break;
                }
                case 8: {
                    // activity.unregisterClick()
                    activity.unregisterClick();
                    break;
                }
                case 9: {
                    // activity.finishToUser()
                    activity.finishToUser();
                    break;
                }
            }
        }
    }
}
