/*
 * Fills BdClientActivity's fields for the account screen: the toolbar, its text views and the
 * three containers that the activity uses as tap areas. Every view is required, so a layout
 * without one of these ids, or with another view type under it, makes the constructor throw
 * IllegalStateException naming the field. unbind nulls all the fields again and works once per
 * instance.
 */
package com.quararia.mobile.bdplatform.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for BdClientActivity: fills its view fields from activity_bd_client.
 */
public class BdClientActivity_ViewBinding implements Unbinder {
  private BdClientActivity target;

  @UiThread
  public BdClientActivity_ViewBinding(BdClientActivity target) {
    // Without a source view the activity's decor view is searched, which includes the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdClientActivity_ViewBinding(BdClientActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSim = Utils.findRequiredViewAsType(source, R.id.tv_sim, "field 'tvSim'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.isbind = Utils.findRequiredViewAsType(source, R.id.isbind, "field 'isbind'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // The containers are bound as exactly FrameLayout or RelativeLayout, so changing their type in
    // the layout makes these lookups throw.
    target.flChangepassword = Utils.findRequiredViewAsType(source, R.id.fl_changepassword, "field 'flChangepassword'", FrameLayout.class);
    target.flCar = Utils.findRequiredViewAsType(source, R.id.fl_car, "field 'flCar'", FrameLayout.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdClientActivity target = this.target;
    // A repeated unbind throws here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvSim = null;
    target.tvName = null;
    target.tvCarnum = null;
    target.isbind = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.flChangepassword = null;
    target.flCar = null;
    target.rlPhone = null;
  }
}
