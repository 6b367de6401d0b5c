/*
 * Base binding for the login screen. It keeps four views: the privacy agree image, the privacy
 * text, the wxLogin layout and the test login image. It also holds the activity as its only
 * bindable variable, with a getter, and leaves setActivity abstract so a subclass can flag the
 * change.
 */
package com.melrodor.aivp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrodor.aivp.ui.activity.LoginActivity;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView privacyAgree;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final RelativeLayout wxLogin;

  @NonNull
  public final ShapeableImageView testLogin;

  @Bindable
  public LoginActivity mActivity;

  /**
   * The loginRoot argument is received but not stored, so no field here refers to the root layout.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView privacyAgree, TextView privacyText, ConstraintLayout loginRoot,
      RelativeLayout wxLogin, ShapeableImageView testLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyAgree = privacyAgree;
    this.privacyText = privacyText;
    this.wxLogin = wxLogin;
    this.testLogin = testLogin;
  }

  public abstract void setActivity(@Nullable LoginActivity Activity);

  @Nullable
  public LoginActivity getActivity() {
    return mActivity;
  }
}
