/*
 * Binds eleven SettingActivity view fields by id from a given root view and nulls all of them on
 * unbind. Every lookup goes through findRequiredViewAsType. A missing id, or a view of another
 * class, therefore fails at bind time instead of leaving a null field for later.
 */
package com.quararia.mobile.hplatform.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for SettingActivity: fills its view fields from activity_setting.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a repeated call.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the decor view, so the activity's content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The intel, save and close option rows each bind a FrameLayout container plus its ImageView.
    // The overspeed row pairs its container with a TextView instead.
    target.flIntel = Utils.findRequiredViewAsType(source, R.id.fl_intel, "field 'flIntel'", FrameLayout.class);
    target.ivIntelligent = Utils.findRequiredViewAsType(source, R.id.iv_intelligent, "field 'ivIntelligent'", ImageView.class);
    target.flSave = Utils.findRequiredViewAsType(source, R.id.fl_save, "field 'flSave'", FrameLayout.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.flClose = Utils.findRequiredViewAsType(source, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.bt_logout, "field 'btLogout'", Button.class);
    target.flOverspeed = Utils.findRequiredViewAsType(source, R.id.fl_overspeed, "field 'flOverspeed'", FrameLayout.class);
    target.tvOverspeed = Utils.findRequiredViewAsType(source, R.id.tv_overspeed, "field 'tvOverspeed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind twice throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to the views once the binding is
    // released.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.flIntel = null;
    target.ivIntelligent = null;
    target.flSave = null;
    target.ivSave = null;
    target.flClose = null;
    target.ivClose = null;
    target.btLogout = null;
    target.flOverspeed = null;
    target.tvOverspeed = null;
  }
}
