/*
 * Finds seven of BdAlertActivity's view fields by id under a root view and stores them; by default
 * that root is the window's decor view, so the content view must already be set. The binding keeps
 * the activity until unbind, which nulls every field it set and may run only once.
 */
package com.quararia.mobile.bdplatform.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for BdAlertActivity: fills its view fields from activity_alert.
 */
public class BdAlertActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the bindings are in place.
   */
  private BdAlertActivity target;

  @UiThread
  public BdAlertActivity_ViewBinding(BdAlertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdAlertActivity_ViewBinding(BdAlertActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or holds another view class there;
    // the quoted field name appears in that error.
    target.layoutSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'layoutSwipeRefresh'", SwipeRefreshLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rlAllalarm = Utils.findRequiredViewAsType(source, R.id.rl_allalarm, "field 'rlAllalarm'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdAlertActivity target = this.target;
    // A second unbind reaches this line with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields let the views go with the window even if the activity object is still
    // referenced.
    target.layoutSwipeRefresh = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvYear = null;
    target.tvTime = null;
    target.rv = null;
    target.rlAllalarm = null;
  }
}
