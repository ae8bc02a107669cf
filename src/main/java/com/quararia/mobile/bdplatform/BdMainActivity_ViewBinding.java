/*
 * Connects BdMainActivity's bottomNavi field to the view with id bottom_navi, throwing if that
 * view is missing or has the wrong type. The one-argument constructor searches the window's decor
 * view. unbind clears the field and the stored target, and calling it a second time throws
 * IllegalStateException.
 */
package com.quararia.mobile.bdplatform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

public class BdMainActivity_ViewBinding implements Unbinder {
  private BdMainActivity target;

  @UiThread
  public BdMainActivity_ViewBinding(BdMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdMainActivity_ViewBinding(BdMainActivity target, View source) {
    this.target = target;

    target.bottomNavi = Utils.findRequiredViewAsType(source, R.id.bottom_navi, "field 'bottomNavi'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavi = null;
  }
}
