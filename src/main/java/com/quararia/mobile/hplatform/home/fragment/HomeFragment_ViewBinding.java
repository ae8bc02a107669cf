/*
 * Binds the views of a HomeFragment layout to that fragment's fields by id and clears them in
 * unbind(), implementing ButterKnife's Unbinder. The constructor must run on the UI thread with
 * the fragment's inflated root view, and unbind() may be called only once.
 */
package com.quararia.mobile.hplatform.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    // The field name and the id differ here: tvComState is filled from R.id.tv_state, so renaming
    // either one means changing this lookup.
    target.tvComState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvComState'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.llAlert = Utils.findRequiredViewAsType(source, R.id.ll_alert, "field 'llAlert'", LinearLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.llDriver = Utils.findRequiredViewAsType(source, R.id.ll_driver, "field 'llDriver'", LinearLayout.class);
    // The eletric field takes its id without any prefix, and the view must be a LinearLayout, or
    // the lookup throws.
    target.eletric = Utils.findRequiredViewAsType(source, R.id.eletric, "field 'eletric'", LinearLayout.class);
    target.tvGroupname = Utils.findRequiredViewAsType(source, R.id.tv_groupname, "field 'tvGroupname'", TextView.class);
    target.llSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvGuardstatus = Utils.findRequiredViewAsType(source, R.id.tv_guardstatus, "field 'tvGuardstatus'", TextView.class);
    target.ivControl = Utils.findRequiredViewAsType(source, R.id.iv_control, "field 'ivControl'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.flSendcommand = Utils.findRequiredViewAsType(source, R.id.fl_sendcommand, "field 'flSendcommand'", FrameLayout.class);
    // Every one of these lookups is required, so the layout must contain each id with a matching
    // view class.
    target.llMileage = Utils.findRequiredViewAsType(source, R.id.ll_mileage, "field 'llMileage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind() has already run, so a repeated call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views, so the fragment stops holding the old layout; code
    // that reads these fields afterwards sees null.
    target.tvCarnum = null;
    target.tvComState = null;
    target.llLocation = null;
    target.imageView = null;
    target.llAlert = null;
    target.llHistory = null;
    target.llControl = null;
    target.llDriver = null;
    target.eletric = null;
    target.tvGroupname = null;
    target.llSwitch = null;
    target.tvVoltage = null;
    target.tvMileage = null;
    target.tvGuardstatus = null;
    target.ivControl = null;
    target.ivState = null;
    target.flSendcommand = null;
    target.llMileage = null;
  }
}
