/*
 * Base binding for the download screen. It keeps the video view, the download and name text views,
 * and three bindable variables: a title, a video bean and the activity. Getters only read the
 * fields, and the setters are abstract so a subclass can flag each change and request a rebind.
 */
package com.melrodor.aivp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melrodor.aivp.base.bean.InnerKeyFragmengBean;
import com.melrodor.aivp.ui.activity.DownLoadActivity;
import com.melrodor.aivp.util.ijk.IjkVideo;

public abstract class ActivityDownLoadBinding extends ViewDataBinding {
  @NonNull
  public final IjkVideo video;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView name;

  @Bindable
  public String mTitle;

  /**
   * In ActivityDownLoadBindingImpl this bean's title fills the name view.
   */
  @Bindable
  public InnerKeyFragmengBean mVideoBean;

  @Bindable
  public DownLoadActivity mActivity;

  /**
   * The downloadCount argument is not kept in any field.
   */
  public ActivityDownLoadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IjkVideo video, TextView downloadCount, TextView download, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.video = video;
    this.download = download;
    this.name = name;
  }

  public abstract void setTitle(@Nullable String Title);

  public abstract void setVideoBean(@Nullable InnerKeyFragmengBean VideoBean);

  public abstract void setActivity(@Nullable DownLoadActivity Activity);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public InnerKeyFragmengBean getVideoBean() {
    return mVideoBean;
  }

  @Nullable
  public DownLoadActivity getActivity() {
    return mActivity;
  }
}
