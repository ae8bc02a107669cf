/*
 * Binds the views of an AccountFragment's layout to the fragment's fields and clears them again.
 * The constructor looks up each view by id in the given source view and casts it to the field's
 * type. Utils.findRequiredViewAsType fails if a view is missing, and the quoted field name is used
 * in that error. unbind() releases every field and may run only once per binding: a second call
 * throws. Construct it when the fragment's view exists and unbind it before that view is dropped.
 */
package com.quararia.mobile.hplatform.account.fragment;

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

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; it stays non-null until unbind(), and null here means
   * the bindings have already been cleared.
   */
  private AccountFragment target;

  @UiThread
  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    // Each lookup needs the view to exist in source with this id and to be of the given class, so
    // the layout and these fields must change together.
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
    target.mycards = Utils.findRequiredViewAsType(source, R.id.mycards, "field 'mycards'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    // Guards against a repeated unbind(): the first call nulls target, so any later call lands
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the guard above trips even if the clearing below were
    // interrupted.
    this.target = null;

    // Nulling every field stops the fragment from holding views after its layout is gone; each
    // field bound in the constructor needs a matching line here.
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
    target.mycards = null;
  }
}
