/*
 * Base binding for the about screen. It keeps the logo view and two bindable variables, a title
 * string and the owning activity. The getters only read the stored fields, and the setters are
 * abstract so a subclass can record each change and schedule a rebind.
 */
package com.melrodor.aivp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrodor.aivp.ui.activity.AboutUsActivity;

public abstract class ActivityAboutUsBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView logo;

  @Bindable
  public String mTitle;

  @Bindable
  public AboutUsActivity mActivity;

  public ActivityAboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
  }

  public abstract void setTitle(@Nullable String Title);

  public abstract void setActivity(@Nullable AboutUsActivity Activity);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public AboutUsActivity getActivity() {
    return mActivity;
  }
}
