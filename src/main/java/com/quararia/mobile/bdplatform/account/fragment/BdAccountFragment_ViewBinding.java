/*
 * Assigns the views that BdAccountFragment declares with @BindView and clears them again. The
 * constructor looks up each of the sixteen ids in the inflated source view and stores the view in
 * the fragment's matching field. unbind later nulls the same sixteen fields and detaches the
 * fragment, so the binding can be cleared once only.
 */
package com.quararia.mobile.bdplatform.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

public class BdAccountFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private BdAccountFragment target;

  @UiThread
  public BdAccountFragment_ViewBinding(BdAccountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted field name identifies the failing field in that error.
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.payrecord = Utils.findRequiredViewAsType(source, R.id.payrecord, "field 'payrecord'", RelativeLayout.class);
    target.rlAdvice = Utils.findRequiredViewAsType(source, R.id.rl_advice, "field 'rlAdvice'", RelativeLayout.class);
    target.rlQuestion = Utils.findRequiredViewAsType(source, R.id.rl_question, "field 'rlQuestion'", RelativeLayout.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    target.rlVersioncheck = Utils.findRequiredViewAsType(source, R.id.rl_versioncheck, "field 'rlVersioncheck'", RelativeLayout.class);
    target.sos = Utils.findRequiredViewAsType(source, R.id.sos, "field 'sos'", Button.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.rlMylovecar = Utils.findRequiredViewAsType(source, R.id.rl_mylovecar, "field 'rlMylovecar'", RelativeLayout.class);
    target.ivClient = Utils.findRequiredViewAsType(source, R.id.iv_client, "field 'ivClient'", ImageView.class);
    target.tvVersionname = Utils.findRequiredViewAsType(source, R.id.tv_versionname, "field 'tvVersionname'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdAccountFragment target = this.target;
    // A second unbind fails loudly here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be collected while the fragment object
    // itself lives on.
    target.tvCarInfo = null;
    target.tvServiceTime = null;
    target.rlSetting = null;
    target.payrecord = null;
    target.rlAdvice = null;
    target.rlQuestion = null;
    target.rlAccount = null;
    target.rlAbout = null;
    target.rlVersioncheck = null;
    target.sos = null;
    target.tvPay = null;
    target.rlMylovecar = null;
    target.ivClient = null;
    target.tvVersionname = null;
    target.toolbarTitle = null;
    target.toolbar = null;
  }
}
