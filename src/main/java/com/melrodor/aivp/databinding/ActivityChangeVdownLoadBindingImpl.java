/*
 * Binds the layout to a record bean, a task bean, a title and the activity. The constructor maps
 * six views, attaches the included toolbar binding, creates the back and download listeners, and
 * marks everything dirty. Setters store a value, set its bit and request a rebind. executeBindings
 * copies and clears the bits, then updates only the views whose mask matches: name and time from
 * the record bean, and the toolbar title. The task bean and activity are not bound to views; they
 * are read in _internalCallbackOnClick, where a download click passes the task's URLs to the
 * activity.
 */
package com.melrodor.aivp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrodor.aivp.base.bean.InnerRecodeBean;
import com.melrodor.aivp.base.bean.NewInnerTaskBean;
import com.melrodor.aivp.generated.callback.OnClickListener;
import com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity;

public class ActivityChangeVdownLoadBindingImpl extends ActivityChangeVdownLoadBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Six slots: 0 root, 1 name, 2 time, 3 download, 4 the included toolbar, and 5 the video view.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
            new String[] {"include_bind_toolbar"},
            new int[] {4},
            new int[] {com.melrodor.aivp.R.layout.include_bind_toolbar});
    sViewsWithIds = new SparseIntArray();
    // The video view has an id but no binding expression, so it is located by id and placed at
    // index 5.
    sViewsWithIds.put(com.melrodor.aivp.R.id.v_download_video, 5);
  }
  // one bit per variable, plus one for the initial binding
  public long mDirtyFlags = -1L;
  // views
  @Nullable
  public final com.melrodor.aivp.databinding.IncludeBindToolbarBinding toolbarBinding;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @Nullable
  public final android.view.View.OnClickListener mCallback3;
  @Nullable
  public final android.view.View.OnClickListener mCallback4;

  public ActivityChangeVdownLoadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public ActivityChangeVdownLoadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The video view at index 5 is handed to the base constructor, and no field here holds it.
    super(bindingComponent, root, 0
        , (com.melrodor.aivp.util.ijk.IjkVideo) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.toolbarBinding = (com.melrodor.aivp.databinding.IncludeBindToolbarBinding) bindings[4];
    setContainedBinding(this.toolbarBinding);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.download.setTag(null);
    this.name.setTag(null);
    this.time.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new OnClickListener(this, 1);
    mCallback4 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is the initial bit. It alone gates the listeners and is part of masks 0x11 and
        // 0x14, so a full invalidate rebinds every view.
        mDirtyFlags = 0x10L;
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
    // Ids 3, 4, 5 and 7 select the record bean, task bean, title and activity; any other id
    // returns false.
    if (3 == variableId) {
      setRecodeBean((com.melrodor.aivp.base.bean.InnerRecodeBean) variable);
    }
    else if (4 == variableId) {
      setTaskBean((com.melrodor.aivp.base.bean.NewInnerTaskBean) variable);
    }
    else if (5 == variableId) {
      setTitle((java.lang.String) variable);
    }
    else if (7 == variableId) {
      setActivity((com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRecodeBean(@Nullable InnerRecodeBean RecodeBean) {
    this.mRecodeBean = RecodeBean;
    synchronized(this) {
        // Bit 0x1 marks the record bean, which feeds the name and time views through mask 0x11.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setTaskBean(@Nullable NewInnerTaskBean TaskBean) {
    this.mTaskBean = TaskBean;
    synchronized(this) {
        // Bit 0x2 is set but tested by no mask, because the task bean is read only when the
        // download view is clicked.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
        // Bit 0x4 marks the title, pushed to the toolbar through mask 0x14.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable ChangeVDownLoadActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
        // Bit 0x8 is tested by no mask; the activity is read at click time.
        mDirtyFlags |= 0x8L;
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
    com.melrodor.aivp.base.bean.InnerRecodeBean recodeBean = mRecodeBean;
    com.melrodor.aivp.base.bean.NewInnerTaskBean taskBean = mTaskBean;
    java.lang.String title = mTitle;
    com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity activity = mActivity;
    java.lang.String recodeBeanTitle = null;
    java.lang.String recodeBeanCreateAt = null;

    // Mask 0x11 is the record bit or the initial bit. With a null record bean both strings stay
    // null, and the name and time views are set to null text.
    if ((dirtyFlags & 0x11L) != 0) {



        if (recodeBean != null) {
          // read recodeBean.title
          recodeBeanTitle = recodeBean.getTitle();
          // read recodeBean.createAt
          recodeBeanCreateAt = recodeBean.getCreateAt();
        }
    }
    // The listeners depend only on the initial bit, so they are attached once per full invalidate.
    if ((dirtyFlags & 0x10L) != 0) {

      this.toolbarBinding.setActivityClickBack(mCallback3);
      this.download.setOnClickListener(mCallback4);
    }
    // For example, after setTitle alone dirtyFlags is 0x4: 0x4 & 0x14 is nonzero, so the title is
    // pushed, while 0x4 & 0x11 and 0x4 & 0x10 are zero, so the texts and listeners are left alone.
    if ((dirtyFlags & 0x14L) != 0) {

      this.toolbarBinding.setTitle(title);
    }
    // Uses the same mask as the read above, so the strings are only applied in a pass that fetched
    // them.
    if ((dirtyFlags & 0x11L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, recodeBeanTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, recodeBeanCreateAt);
    }
    // Runs the toolbar's own pending bindings after its title and back listener are set.
    executeBindingsOn(toolbarBinding);
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // activity
        com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        // A back click before setActivity, or after it is set to null, does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.toolBarClick();
        }
        break;
      }
      case 2: {
        // taskBean
        com.melrodor.aivp.base.bean.NewInnerTaskBean taskBean = mTaskBean;
        // activity
        com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity activity = mActivity;
        // taskBean != null
        boolean taskBeanJavaLangObjectNull = false;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // taskBean.videoOriginUrl
        java.lang.String taskBeanVideoOriginUrl = null;
        // taskBean.videoUrl
        java.lang.String taskBeanVideoUrl = null;



        // Both the activity and the task bean must be set; if either is null the download click is
        // ignored.
        activityJavaLangObjectNull = (activity) != (null);
        taskBeanJavaLangObjectNull = (taskBean) != (null);
        if ((activityJavaLangObjectNull) && (taskBeanJavaLangObjectNull)) {




            // read taskBean.videoOriginUrl
            taskBeanVideoOriginUrl = taskBean.getVideoOriginUrl();
            // read taskBean.videoUrl
            taskBeanVideoUrl = taskBean.getVideoUrl();

            // Passes the video URL first and the origin URL second, both read now so the latest
            // task bean is used.
            activity.downLoadClick(taskBeanVideoUrl, taskBeanVideoOriginUrl);
        }
        break;
      }
    }
  }
}
// flag mapping
//   flag 0 (0x1L): recodeBean
//   flag 1 (0x2L): taskBean
//   flag 2 (0x4L): title
//   flag 3 (0x8L): activity
//   flag 4 (0x10L): null
//flag mapping end
