/*
 * Declares the included toolbar binding. It keeps the back button and the title view and holds two
 * bindable values, a back click listener and a title, whose setters a subclass implements so an
 * enclosing binding can push both in.
 */
package com.melrodor.aivp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class IncludeBindToolbarBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backButton;
    @NonNull
    public final android.widget.TextView titleView;
    // variables
    @Bindable
    public android.view.View.OnClickListener backClickListener;
    @Bindable
    public String title;

    /**
     * The four views arrive in the subclass's cast order. backCancel is kept as backButton and
     * toolbarTitle as titleView.
     */
    public IncludeBindToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageButton backCancel
        , android.view.View backCancelZ
        , android.view.View toolbar
        , android.widget.TextView toolbarTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backCancel;
        this.titleView = toolbarTitle;
    }


    public abstract void setActivityClickBack(@Nullable android.view.View.OnClickListener backClickListener);

    public abstract void setTitle(@Nullable String title);

}
