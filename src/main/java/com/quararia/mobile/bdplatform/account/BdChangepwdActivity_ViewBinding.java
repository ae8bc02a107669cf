/*
 * Wires the password change screen: the constructor finds the toolbar, the text view, both
 * password fields and the save button by id and stores them in BdChangepwdActivity, and unbind
 * empties those fields again. A view that is missing or of the wrong type stops the constructor
 * with IllegalStateException.
 */
package com.quararia.mobile.bdplatform.account;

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
 * Butter Knife binding for BdChangepwdActivity: fills its view fields from activity_bd_changepwd.
 */
public class BdChangepwdActivity_ViewBinding implements Unbinder {
  private BdChangepwdActivity target;

  @UiThread
  public BdChangepwdActivity_ViewBinding(BdChangepwdActivity target) {
    // Uses the window's decor view as the search root when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdChangepwdActivity_ViewBinding(BdChangepwdActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSim = Utils.findRequiredViewAsType(source, R.id.tv_sim, "field 'tvSim'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etComfirmpwd = Utils.findRequiredViewAsType(source, R.id.et_comfirmpwd, "field 'etComfirmpwd'", EditText.class);
    target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdChangepwdActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first means this object keeps no reference to the activity after unbinding.
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvSim = null;
    target.etPassword = null;
    target.etComfirmpwd = null;
    target.btSave = null;
  }
}
