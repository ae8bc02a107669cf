/*
 * Finds each view of the activation screen by id and writes it into the matching field of
 * BdActivateActivity; unbind later clears them all. Every lookup is required, so a layout missing
 * one of these ids, or holding a view of another type, makes the constructor throw
 * IllegalStateException naming the field. One instance binds one target and can be unbound only
 * once.
 */
package com.quararia.mobile.bdplatform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for BdActivateActivity: fills its view fields from activity_bd_activate.
 */
public class BdActivateActivity_ViewBinding implements Unbinder {
  private BdActivateActivity target;

  @UiThread
  public BdActivateActivity_ViewBinding(BdActivateActivity target) {
    // Using the activity's decor view as the root searches the whole window, so views inside the
    // toolbar are found as well.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdActivateActivity_ViewBinding(BdActivateActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvSendcode = Utils.findRequiredViewAsType(source, R.id.tv_sendcode, "field 'tvSendcode'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.btActivate = Utils.findRequiredViewAsType(source, R.id.bt_activate, "field 'btActivate'", Button.class);
    target.tvcid = Utils.findRequiredViewAsType(source, R.id.tv_cid, "field 'tvcid'", TextView.class);
    target.etComformpassword = Utils.findRequiredViewAsType(source, R.id.et_comformpassword, "field 'etComformpassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdActivateActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this object no longer holds the activity.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvSendcode = null;
    target.etPassword = null;
    target.btActivate = null;
    target.tvcid = null;
    target.etComformpassword = null;
  }
}
