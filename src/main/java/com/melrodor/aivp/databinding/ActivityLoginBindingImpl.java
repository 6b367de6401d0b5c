/*
 * Connects the login layout to a LoginActivity. The constructor finds the views in the inflated
 * tree, creates four click callbacks each tagged with a source id, and schedules a first pass with
 * invalidateAll. executeBindings then attaches those callbacks to four views. A click comes back
 * through _internalCallbackOnClick, which reads the current activity and calls the method for that
 * id. The setters and the binding pass share mDirtyFlags, which is guarded by synchronized(this).
 */
package com.melrodor.aivp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrodor.aivp.generated.callback.OnClickListener;

/**
 * Binds the login layout and sends its four view clicks to the activity through OnClickListener
 * listeners.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements OnClickListener.Listener {

    /**
     * Maps two view ids to slots 5 and 6 of the bindings array, so mapBindings finds those views
     * by id rather than by tag.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melrodor.aivp.R.id.login_view, 5);
        sViewsWithIds.put(com.melrodor.aivp.R.id.login_privacy_text, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView logoImage;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener wxClickListener;
    @Nullable
    public final android.view.View.OnClickListener agreeClickListener;
    @Nullable
    public final android.view.View.OnClickListener backClickListener;
    @Nullable
    public final android.view.View.OnClickListener textClickListener;

    /**
     * Bit 0x2 means rebind everything and bit 0x1 means the activity changed. Starting at -1 sets
     * every bit until invalidateAll in the constructor overwrites it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 7 covers slots 0 through 6, which the second constructor reads. Null is
        // passed because this layout has no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    public ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order. Slots 5 and 6 come
        // from sViewsWithIds and the other slots from tagged views.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            );
        // Clearing each tag once its view sits in the bindings array leaves the view's tag free
        // for other use. The two views found by id keep theirs.
        this.privacyAgree.setTag(null);
        this.wxLogin.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.logoImage = (android.widget.ImageView) bindings[1];
        this.logoImage.setTag(null);
        this.testLogin.setTag(null);
        setRootTag(root);
        // listeners
        wxClickListener = new OnClickListener(this, 3);
        agreeClickListener = new OnClickListener(this, 4);
        backClickListener = new OnClickListener(this, 1);
        textClickListener = new OnClickListener(this, 2);
        // This must run after the four listeners exist, because the pass it schedules attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops a pending 0x1, which loses nothing because
            // executeBindings only tests 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x1 that the binding pass ignores,
            // until the next executeBindings zeroes the word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the same id that setActivity passes to notifyPropertyChanged. Any other id
        // returns false and stores nothing, and a value of the wrong type throws
        // ClassCastException.
        if (7 == variableId) {
            setActivity((com.melrodor.aivp.ui.activity.LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.melrodor.aivp.ui.activity.LoginActivity LoginActivity) {
        this.mActivity = LoginActivity;
        synchronized(this) {
            // executeBindings ignores bit 0x1, because _internalCallbackOnClick reads this.mActivity
            // when a click happens. A new activity therefore takes effect without a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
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
        com.melrodor.aivp.ui.activity.LoginActivity activity = this.mActivity;
        // Listeners are attached only on a full invalidate. For example, after setActivity alone
        // dirtyFlags is 0x1, and 0x1 & 0x2 is 0, so nothing is rebound.
        if ((dirtyFlags & 0x2L) != 0) {
            this.privacyAgree.setOnClickListener(agreeClickListener);
            this.wxLogin.setOnClickListener(wxClickListener);
            this.logoImage.setOnClickListener(backClickListener);
            this.testLogin.setOnClickListener(textClickListener);
        }
    }

    // dispatches the click callbacks created in the constructor by their source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.melrodor.aivp.ui.activity.LoginActivity activity = this.mActivity;



        // Clicks before setActivity, or after it is set to null, are dropped.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {



            // Id 1 belongs to backClickListener, which sits on logoImage, so tapping the logo
            // finishes the activity. Ids outside 1 to 4 do nothing.
            switch(sourceId) {
                case 3: {
                    // activity.wxClickLinstener()
                    activity.wxClickLinstener();
                    break;
                }
                case 4: {
                    // activity.agreeClickListener()
                    activity.agreeClickListener();
                    break;
                }
                case 1: {
                    // activity.finish()
                    activity.finish();
                    break;
                }
                case 2: {
                    // activity.textClickLostenerLogin()
                    activity.textClickLostenerLogin();
                    break;
                }
            }
        }
    }
}
