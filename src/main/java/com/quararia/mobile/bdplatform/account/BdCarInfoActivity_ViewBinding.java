/*
 * Puts the car info screen's toolbar and text views into BdCarInfoActivity's fields by id, and
 * unbind sets them back to null. Each lookup is required: an id absent from the layout, or one
 * bound to a view of another type, makes the constructor throw IllegalStateException.
 */
package com.quararia.mobile.bdplatform.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for BdCarInfoActivity: fills its view fields from activity_bd_car_info.
 */
public class BdCarInfoActivity_ViewBinding implements Unbinder {
  private BdCarInfoActivity target;

  @UiThread
  public BdCarInfoActivity_ViewBinding(BdCarInfoActivity target) {
    // The decor view covers the whole window, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdCarInfoActivity_ViewBinding(BdCarInfoActivity target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the lookup fails.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvSim = Utils.findRequiredViewAsType(source, R.id.tv_sim, "field 'tvSim'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdCarInfoActivity target = this.target;
    // Only the first unbind succeeds; the next one finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvBrand = null;
    target.tvCarnum = null;
    target.tvColor = null;
    target.tvSim = null;
    target.tvType = null;
  }
}
