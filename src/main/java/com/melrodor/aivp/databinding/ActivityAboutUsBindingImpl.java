/*
 * Binds the about layout to its title and activity. The constructor maps the view tree, attaches
 * the nested toolbar binding, creates two click listeners and marks everything dirty. Each setter
 * stores its value, sets its bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears those bits and pushes only the affected values. Clicks come back through
 * _internalCallbackOnClick with the id given to each listener, and reach the activity only if one
 * is set. The toolbar binding is invalidated, checked, given the lifecycle owner and executed
 * together with this one.
 */
package com.melrodor.aivp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrodor.aivp.generated.callback.OnClickListener;

public class ActivityAboutUsBindingImpl extends ActivityAboutUsBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // Three slots in the mapped view array: 0 is the root layout, 1 the logo and 2 the included
    // toolbar, placed inside the root at index 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"include_bind_toolbar"},
            new int[] {2},
            new int[] {com.melrodor.aivp.R.layout.include_bind_toolbar});
  }
  // one bit per variable, plus one for the initial binding
  public long mDirtyFlags = -1L;
  // views
  @Nullable
  public final com.melrodor.aivp.databinding.IncludeBindToolbarBinding toolbarBinding;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @Nullable
  public final android.view.View.OnClickListener mCallback2;
  @Nullable
  public final android.view.View.OnClickListener mCallback1;

  public ActivityAboutUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills the three-slot array using sIncludes; null is passed
    // because no views are found by id alone.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
  }
  public ActivityAboutUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
        );
    this.logo.setTag(null);
    this.toolbarBinding = (com.melrodor.aivp.databinding.IncludeBindToolbarBinding) bindings[2];
    setContainedBinding(this.toolbarBinding);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new OnClickListener(this, 2);
    mCallback1 = new OnClickListener(this, 1);
    // Starts in the fully dirty state, so the first executeBindings attaches the listeners and
    // pushes the title.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the initial-binding bit. It alone gates the listeners and is part of the 0x5
        // title mask, so assigning it rather than OR-ing still rebinds every value.
        mDirtyFlags = 0x4L;
    }
    toolbarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending bits here, or pending work in the toolbar binding, both count as pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (toolbarBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 5 selects the title and id 7 the activity; any other id returns false, so the caller
    // knows this layout has no such variable.
    if (5 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (7 == variableId) {
      setActivity((com.melrodor.aivp.ui.activity.AboutUsActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        // Bit 0x1 marks the title; executeBindings tests it through mask 0x5.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable com.melrodor.aivp.ui.activity.AboutUsActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
        // Bit 0x2 is set but no mask in executeBindings tests it, because the activity is read
        // only when a click arrives.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    toolbarBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so a field change never triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter running meanwhile sets bits for the
      // next pass instead of having them wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    com.melrodor.aivp.ui.activity.AboutUsActivity activity = mActivity;
    // The listeners depend only on the initial bit, so they are attached once per full invalidate.
    if ((dirtyFlags & 0x4L) != 0) {

      this.logo.setOnClickListener(mCallback2);
      this.toolbarBinding.setActivityClickBack(mCallback1);
    }
    // Mask 0x5 is the title bit or the initial bit. For example, after setTitle alone dirtyFlags
    // is 0x1: the listener block is skipped and only the title is pushed.
    if ((dirtyFlags & 0x5L) != 0) {

      this.toolbarBinding.setTitle(title);
    }
    // Runs the toolbar's own pending bindings after its title and back listener are in place.
    executeBindingsOn(toolbarBinding);
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 2: {
        // activity
        com.melrodor.aivp.ui.activity.AboutUsActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // The activity is read at click time, so a click before setActivity, or after it is set to
        // null, does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.logoClick();
        }
        break;
      }
      case 1: {
        // activity
        com.melrodor.aivp.ui.activity.AboutUsActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.backView();
        }
        break;
      }
    }
  }
}
// flag mapping
//   flag 0 (0x1L): title
//   flag 1 (0x2L): activity
//   flag 2 (0x4L): null
//flag mapping end
