/*
 * Binds the download layout to a title, a video bean and the activity. The constructor maps six
 * views, attaches the included toolbar binding, creates the back and download listeners, and marks
 * everything dirty. Setters store a value, set its bit and request a rebind. executeBindings
 * copies and clears the bits, then updates the name from the video bean and the toolbar title only
 * when their masks match. Clicks reach the activity through _internalCallbackOnClick only if one
 * is set; back finishes it and download calls its download handler.
 */
package com.melrodor.aivp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrodor.aivp.base.bean.InnerKeyFragmengBean;
import com.melrodor.aivp.generated.callback.OnClickListener;
import com.melrodor.aivp.ui.activity.DownLoadActivity;

public class ActivityDownLoadBindingImpl extends ActivityDownLoadBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Six slots: 0 root, 1 name, 2 download, 3 the included toolbar, 4 the video view and 5 the
    // download count view; the last two have no binding expression, so they are found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
            new String[] {"include_bind_toolbar"},
            new int[] {3},
            new int[] {com.melrodor.aivp.R.layout.include_bind_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.melrodor.aivp.R.id.download_video, 4);
    sViewsWithIds.put(com.melrodor.aivp.R.id.download_video_count, 5);
  }
  // one bit per variable, plus one for the initial binding
  public long mDirtyFlags = -1L;
  // views
  @Nullable
  public final com.melrodor.aivp.databinding.IncludeBindToolbarBinding toolbarBinding;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @Nullable
  public final android.view.View.OnClickListener mCallback5;
  @Nullable
  public final android.view.View.OnClickListener mCallback6;

  public ActivityDownLoadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ActivityDownLoadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order maps index 4 to the video, 5 to the download count (which the base does
    // not keep), 2 to download and 1 to name.
    super(bindingComponent, root, 0
        , (com.melrodor.aivp.util.ijk.IjkVideo) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.download.setTag(null);
    this.name.setTag(null);
    this.toolbarBinding = (com.melrodor.aivp.databinding.IncludeBindToolbarBinding) bindings[3];
    setContainedBinding(this.toolbarBinding);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mCallback5 = new OnClickListener(this, 1);
    mCallback6 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the initial bit. It alone gates the listeners and is part of masks 0xa and 0x9,
        // so a full invalidate rebinds every view.
        mDirtyFlags = 0x8L;
    }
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
    if (toolbarBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 5, 6 and 7 select the title, video bean and activity; any other id returns false.
    if (5 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (6 == variableId) {
      setVideoBean((com.melrodor.aivp.base.bean.InnerKeyFragmengBean) variable);
    }
    else if (7 == variableId) {
      setActivity((com.melrodor.aivp.ui.activity.DownLoadActivity) variable);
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
        // Bit 0x1 marks the title, pushed to the toolbar through mask 0x9.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setVideoBean(@Nullable InnerKeyFragmengBean VideoBean) {
    this.mVideoBean = VideoBean;
    synchronized(this) {
        // Bit 0x2 marks the video bean, which feeds the name view through mask 0xa.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable DownLoadActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
        // Bit 0x4 is tested by no mask, because the activity is read only on a click.
        mDirtyFlags |= 0x4L;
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
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String title = mTitle;
    com.melrodor.aivp.base.bean.InnerKeyFragmengBean videoBean = mVideoBean;
    com.melrodor.aivp.ui.activity.DownLoadActivity activity = mActivity;
    java.lang.String videoBeanTitle = null;

    // Mask 0xa is the video bean bit or the initial bit. With a null bean the title stays null,
    // and the name view is set to null text.
    if ((dirtyFlags & 0xaL) != 0) {



        if (videoBean != null) {
          // read videoBean.title
          videoBeanTitle = videoBean.getTitle();
        }
    }
    // The listeners depend only on the initial bit, so they are attached once per full invalidate.
    if ((dirtyFlags & 0x8L) != 0) {

      this.download.setOnClickListener(mCallback6);
      this.toolbarBinding.setActivityClickBack(mCallback5);
    }
    if ((dirtyFlags & 0xaL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, videoBeanTitle);
    }
    // For example, after setVideoBean alone dirtyFlags is 0x2: 0x2 & 0xa is nonzero, so the name
    // is set, while 0x2 & 0x9 and 0x2 & 0x8 are zero, so the title and listeners are skipped.
    if ((dirtyFlags & 0x9L) != 0) {

      this.toolbarBinding.setTitle(title);
    }
    // Runs the toolbar's pending bindings after its title and back listener are set.
    executeBindingsOn(toolbarBinding);
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // activity
        com.melrodor.aivp.ui.activity.DownLoadActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            // A toolbar back click closes the activity directly.
            activity.finish();
        }
        break;
      }
      case 2: {
        // activity
        com.melrodor.aivp.ui.activity.DownLoadActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // A download click before setActivity, or after it is set to null, does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.DownLoadClickListener();
        }
        break;
      }
    }
  }
}
// flag mapping
//   flag 0 (0x1L): title
//   flag 1 (0x2L): videoBean
//   flag 2 (0x4L): activity
//   flag 3 (0x8L): null
//flag mapping end
