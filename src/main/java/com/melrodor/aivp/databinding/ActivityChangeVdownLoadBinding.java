/*
 * Base binding for the screen with the name, time and download views. It keeps those three text
 * views and four bindable variables: a record bean, a task bean, a title and the activity. Setters
 * are abstract for a subclass that flags each change and rebinds, while the getters only read the
 * fields.
 */
package com.melrodor.aivp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melrodor.aivp.base.bean.InnerRecodeBean;
import com.melrodor.aivp.base.bean.NewInnerTaskBean;
import com.melrodor.aivp.ui.activity.ChangeVDownLoadActivity;
import com.melrodor.aivp.util.ijk.IjkVideo;

public abstract class ActivityChangeVdownLoadBinding extends ViewDataBinding {
  @NonNull
  public final TextView download;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  @Bindable
  public InnerRecodeBean mRecodeBean;

  @Bindable
  public NewInnerTaskBean mTaskBean;

  /**
   * No getter is declared for the title, so it is read through this field.
   */
  @Bindable
  public String mTitle;

  @Bindable
  public ChangeVDownLoadActivity mActivity;

  /**
   * The IjkVideo argument is not kept in any field.
   */
  public ActivityChangeVdownLoadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IjkVideo video, TextView download, TextView name, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.download = download;
    this.name = name;
    this.time = time;
  }

  /**
   * Each abstract setter is expected to store its value and schedule a rebind; the subclass in
   * this package also marks a dirty bit.
   */
  public abstract void setRecodeBean(@Nullable InnerRecodeBean RecodeBean);

  public abstract void setTaskBean(@Nullable NewInnerTaskBean TaskBean);

  public abstract void setTitle(@Nullable String Title);

  public abstract void setActivity(@Nullable ChangeVDownLoadActivity Activity);

  @Nullable
  public InnerRecodeBean getRecodeBean() {
    return mRecodeBean;
  }

  @Nullable
  public NewInnerTaskBean getTaskBean() {
    return mTaskBean;
  }

  @Nullable
  public ChangeVDownLoadActivity getActivity() {
    return mActivity;
  }
}
