/*
 * Finds the ten views used by HistoryDailyActivity and stores them in its fields, and sets them
 * back to null on unbind. ButterKnife.bind(this) in onCreate reaches the one-argument constructor,
 * which searches from the window's decor view. Each lookup throws if its id is absent or the view
 * has another type, so a layout missing any of these views fails at bind time. unbind may be
 * called only once.
 */
package com.quararia.mobile.hplatform.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

public class HistoryDailyActivity_ViewBinding implements Unbinder {
  private HistoryDailyActivity target;

  @UiThread
  public HistoryDailyActivity_ViewBinding(HistoryDailyActivity target) {
    // The decor view covers the whole window, so it sees the layout set by setContentView just
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryDailyActivity_ViewBinding(HistoryDailyActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message when the lookup fails.
    target.tvday = Utils.findRequiredViewAsType(source, R.id.tvday, "field 'tvday'", TextView.class);
    target.tvmonth = Utils.findRequiredViewAsType(source, R.id.tvmonth, "field 'tvmonth'", TextView.class);
    target.tvyear = Utils.findRequiredViewAsType(source, R.id.tvyear, "field 'tvyear'", TextView.class);
    target.tvPreday = Utils.findRequiredViewAsType(source, R.id.tv_preday, "field 'tvPreday'", TextView.class);
    target.tvBehday = Utils.findRequiredViewAsType(source, R.id.tv_behday, "field 'tvBehday'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlSelectdate = Utils.findRequiredViewAsType(source, R.id.rl_selectdate, "field 'rlSelectdate'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDailyActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvday = null;
    target.tvmonth = null;
    target.tvyear = null;
    target.tvPreday = null;
    target.tvBehday = null;
    target.tvMileage = null;
    target.rvHistory = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.rlSelectdate = null;
  }
}
