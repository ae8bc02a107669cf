/*
 * Binds the views of a BdObdActivity screen to its fields and later releases them. The
 * constructors look up each view by id inside a source view and assign it, cast to the declared
 * class, to the matching field of the target. unbind nulls every one of those fields again. A
 * binding can be cleared only once, because the target reference is the marker of whether it is
 * still live.
 */
package com.quararia.mobile.bdplatform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;
import com.quararia.mobile.customview.DashboardView;

public class BdObdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value means the bindings have already
   * been cleared.
   */
  private BdObdActivity target;

  @UiThread
  public BdObdActivity_ViewBinding(BdObdActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdObdActivity_ViewBinding(BdObdActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, and the quoted
    // field name is used in that error. The first failing lookup stops the constructor, so later
    // fields stay unassigned.
    target.dv = Utils.findRequiredViewAsType(source, R.id.dv, "field 'dv'", DashboardView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    target.tvRpm = Utils.findRequiredViewAsType(source, R.id.tv_rpm, "field 'tvRpm'", TextView.class);
    target.tvTemporate = Utils.findRequiredViewAsType(source, R.id.tv_temporate, "field 'tvTemporate'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvThrottle = Utils.findRequiredViewAsType(source, R.id.tv_throttle, "field 'tvThrottle'", TextView.class);
    target.tvEngine = Utils.findRequiredViewAsType(source, R.id.tv_engine, "field 'tvEngine'", TextView.class);
    target.tvOil = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'tvOil'", TextView.class);
    target.tvAveoil = Utils.findRequiredViewAsType(source, R.id.tv_aveoil, "field 'tvAveoil'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    target.tvAddspeed = Utils.findRequiredViewAsType(source, R.id.tv_addspeed, "field 'tvAddspeed'", TextView.class);
    target.tvMinuspeed = Utils.findRequiredViewAsType(source, R.id.tv_minuspeed, "field 'tvMinuspeed'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarCount = Utils.findRequiredViewAsType(source, R.id.toolbar_count, "field 'toolbarCount'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy and clears the field before touching the views, so a repeated call
    // reaches the null check and throws instead of running twice.
    BdObdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the activity stop holding its views once they are unbound.
    target.dv = null;
    target.tvVoltage = null;
    target.tvRpm = null;
    target.tvTemporate = null;
    target.tvMileage = null;
    target.tvThrottle = null;
    target.tvEngine = null;
    target.tvOil = null;
    target.tvAveoil = null;
    target.tvAlert = null;
    target.tvAddspeed = null;
    target.tvMinuspeed = null;
    target.toolbarTitle = null;
    target.toolbarCount = null;
    target.toolbar = null;
  }
}
