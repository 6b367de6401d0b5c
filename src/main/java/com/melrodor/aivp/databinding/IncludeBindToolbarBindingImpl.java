/*
 * Applies a title and a back-button listener, supplied by an enclosing binding, to the toolbar
 * layout. Each setter stores its value, sets one dirty bit and requests a rebind. executeBindings
 * takes and clears the bits under the lock and updates only the views whose own bit or the
 * full-rebind bit is set.
 */
package com.melrodor.aivp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IncludeBindToolbarBindingImpl extends IncludeBindToolbarBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These ids fill slots 3 and 4 by id lookup. The constructor reads both slots when calling
        // the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.melrodor.aivp.R.id.toolbar, 3);
        sViewsWithIds.put(com.melrodor.aivp.R.id.back_cancel_z, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 title, 0x2 back listener, 0x4 full rebind. invalidateAll overwrites the starting
     * -1 with 0x4.
     */
    public long mDirtyFlags = -1L;

    public IncludeBindToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 covers slots 0 through 4. Null is passed because this layout has no
        // nested includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public IncludeBindToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.backButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 1 are the same ids that setTitle and setActivityClickBack notify. Any other id
        // returns false.
        if (5 == variableId) {
            setTitle((String) variable);
        }
        else if (1 == variableId) {
            setActivityClickBack((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setActivityClickBack(@Nullable android.view.View.OnClickListener ActivityClickBack) {
        this.backClickListener = ActivityClickBack;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during the pass
        // marks the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        android.view.View.OnClickListener activityClickBack = this.backClickListener;
        // The mask 0x6 is 0x2 | 0x4. After setTitle alone the flags are 0x1, so 0x1 & 0x6 is 0 and
        // the listener is left alone, while 0x1 & 0x5 is 1 and the title is set.
        if ((dirtyFlags & 0x6L) != 0) {
            this.backButton.setOnClickListener(activityClickBack);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
