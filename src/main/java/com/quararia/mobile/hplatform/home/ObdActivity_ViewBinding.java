/*
 * Connects ObdActivity's annotated view fields to the views in its layout and releases them again.
 * The constructors look up each id inside a source view, by default the window's decor view, and
 * fail if a view is missing or of the wrong type. unbind nulls every field and may run only once.
 */
package com.quararia.mobile.hplatform.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;
import com.quararia.mobile.customview.DashboardView;

public class ObdActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private ObdActivity target;

  @UiThread
  public ObdActivity_ViewBinding(ObdActivity target) {
    // Searches the whole window, so setContentView must already have run, as onCreate does before
    // calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObdActivity_ViewBinding(ObdActivity target, View source) {
    this.target = target;

    // Each lookup takes the id, a field description used in the failure message, and the class the
    // view must have.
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
    ObdActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its view tree.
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
