/*
 * Binds SelectCarActivity's toolbar and title fields to views under a root view and clears them in
 * unbind. The one-argument constructor uses the activity's decor view as the root, so the layout
 * must already be set.
 */
package com.quararia.mobile.hplatform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for SelectCarActivity: fills its view fields from activity_select_car.
 */
public class SelectCarActivity_ViewBinding implements Unbinder {
  private SelectCarActivity target;

  @UiThread
  public SelectCarActivity_ViewBinding(SelectCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCarActivity_ViewBinding(SelectCarActivity target, View source) {
    this.target = target;

    // Throws, naming the field in its message, if the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCarActivity target = this.target;
    // unbind is allowed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
