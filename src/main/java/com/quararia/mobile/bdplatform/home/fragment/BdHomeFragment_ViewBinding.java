/*
 * Binds views of an inflated fragment layout to the fragment's fields and later releases them. The
 * constructor looks up each required view by id in the source view, checks it against the declared
 * type and assigns it to the target; unbind drops the target reference and then nulls every field
 * the constructor set. Each binding object can be unbound once, since a second call throws.
 */
package com.quararia.mobile.bdplatform.home.fragment;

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
import com.quararia.mobile.customview.TextSwitchView;

public class BdHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as already cleared.
   */
  private BdHomeFragment target;

  @UiThread
  public BdHomeFragment_ViewBinding(BdHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view has another type, and
    // names the quoted field in the message, so the layout and field types must stay in step.
    target.tvSwz = Utils.findRequiredViewAsType(source, R.id.tv_swz, "field 'tvSwz'", ImageView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvGroupname = Utils.findRequiredViewAsType(source, R.id.tv_groupname, "field 'tvGroupname'", TextView.class);
    target.tvCmdstate = Utils.findRequiredViewAsType(source, R.id.tv_cmdstate, "field 'tvCmdstate'", TextView.class);
    target.flSendcommand = Utils.findRequiredViewAsType(source, R.id.fl_sendcommand, "field 'flSendcommand'", FrameLayout.class);
    target.labelguardstatus = Utils.findRequiredViewAsType(source, R.id.labelguardstatus, "field 'labelguardstatus'", TextView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvGuardstatus = Utils.findRequiredViewAsType(source, R.id.tv_guardstatus, "field 'tvGuardstatus'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    // The layout must declare this id with the custom TextSwitchView class, or the type check
    // fails at bind time.
    target.tsvControlinfo = Utils.findRequiredViewAsType(source, R.id.tsv_controlinfo, "field 'tsvControlinfo'", TextSwitchView.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.llEletric = Utils.findRequiredViewAsType(source, R.id.ll_eletric, "field 'llEletric'", LinearLayout.class);
    target.llAlert = Utils.findRequiredViewAsType(source, R.id.ll_alert, "field 'llAlert'", LinearLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.llDriver = Utils.findRequiredViewAsType(source, R.id.ll_driver, "field 'llDriver'", LinearLayout.class);
    target.tvControlinfo = Utils.findRequiredViewAsType(source, R.id.tv_controlinfo, "field 'tvControlinfo'", TextView.class);
    target.ivSwzcar = Utils.findRequiredViewAsType(source, R.id.iv_swzcar, "field 'ivSwzcar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdHomeFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is taken into a local and the field cleared first, so the binding is marked spent
    // before the fields are reset.
    this.target = null;

    // Nulling the view fields lets the views be collected while the fragment object itself stays
    // alive.
    target.tvSwz = null;
    target.tvCarnum = null;
    target.tvGroupname = null;
    target.tvCmdstate = null;
    target.flSendcommand = null;
    target.labelguardstatus = null;
    target.tvVoltage = null;
    target.tvMileage = null;
    target.tvGuardstatus = null;
    target.tvAddress = null;
    target.llLocation = null;
    target.tsvControlinfo = null;
    target.llControl = null;
    target.llEletric = null;
    target.llAlert = null;
    target.llHistory = null;
    target.llDriver = null;
    target.tvControlinfo = null;
    target.ivSwzcar = null;
  }
}
