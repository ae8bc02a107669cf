/*
 * Finds BdControlActivity's list, title and toolbar views by id under a root view, which defaults
 * to the window's decor view, and nulls them on unbind, which may run only once.
 */
package com.quararia.mobile.bdplatform.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for BdControlActivity: fills its view fields from activity_bd_control.
 */
public class BdControlActivity_ViewBinding implements Unbinder {
  private BdControlActivity target;

  @UiThread
  public BdControlActivity_ViewBinding(BdControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdControlActivity_ViewBinding(BdControlActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view there has another class.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdControlActivity target = this.target;
    // The target was nulled by an earlier unbind, so this call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.toolbarTitle = null;
    target.toolbar = null;
  }
}
