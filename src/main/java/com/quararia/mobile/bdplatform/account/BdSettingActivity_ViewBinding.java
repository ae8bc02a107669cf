/*
 * Links each view field of BdSettingActivity to the view with its id, and clears the links again.
 * The one-argument constructor searches the activity's decor view; each lookup goes through
 * Utils.findRequiredViewAsType, which throws an error naming the field when a view is missing or
 * has another type. unbind nulls every field and may run only once.
 */
package com.quararia.mobile.bdplatform.account;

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

public class BdSettingActivity_ViewBinding implements Unbinder {
  private BdSettingActivity target;

  @UiThread
  public BdSettingActivity_ViewBinding(BdSettingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdSettingActivity_ViewBinding(BdSettingActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivIntelligent = Utils.findRequiredViewAsType(source, R.id.iv_intelligent, "field 'ivIntelligent'", ImageView.class);
    target.flIntel = Utils.findRequiredViewAsType(source, R.id.fl_intel, "field 'flIntel'", FrameLayout.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.flSave = Utils.findRequiredViewAsType(source, R.id.fl_save, "field 'flSave'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.flClose = Utils.findRequiredViewAsType(source, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    target.flOverspeed = Utils.findRequiredViewAsType(source, R.id.fl_overspeed, "field 'flOverspeed'", FrameLayout.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.bt_logout, "field 'btLogout'", Button.class);
    target.tvOverspeed = Utils.findRequiredViewAsType(source, R.id.tv_overspeed, "field 'tvOverspeed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdSettingActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views; any later use of these fields throws
    // NullPointerException.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.ivIntelligent = null;
    target.flIntel = null;
    target.ivSave = null;
    target.flSave = null;
    target.ivClose = null;
    target.flClose = null;
    target.flOverspeed = null;
    target.btLogout = null;
    target.tvOverspeed = null;
  }
}
