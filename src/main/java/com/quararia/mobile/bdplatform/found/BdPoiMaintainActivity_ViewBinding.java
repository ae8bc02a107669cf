/*
 * Looks up ten of BdPoiMaintainActivity's view fields by id under a root view, stores each in the
 * matching field, and clears them all again on unbind. The one-argument constructor uses the
 * window's decor view as that root, so it can only find the views once the activity's content view
 * is set. The two-argument form searches any root view. unbind works once: it drops the held
 * activity first, so a second call throws.
 */
package com.quararia.mobile.bdplatform.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quararia.mobile.R;
import org.angmarch.views.NiceSpinner;

/**
 * Butter Knife binding for BdPoiMaintainActivity: fills its view fields from activity_bd_poi_maintain.
 */
public class BdPoiMaintainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards marks the binding as
   * cleared.
   */
  private BdPoiMaintainActivity target;

  @UiThread
  public BdPoiMaintainActivity_ViewBinding(BdPoiMaintainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdPoiMaintainActivity_ViewBinding(BdPoiMaintainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class under that id, makes the
    // constructor throw, and the quoted field name goes into the error message.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.spDistance = Utils.findRequiredViewAsType(source, R.id.sp_distance, "field 'spDistance'", NiceSpinner.class);
    target.spFiter = Utils.findRequiredViewAsType(source, R.id.sp_fiter, "field 'spFiter'", NiceSpinner.class);
    target.tvAllstar = Utils.findRequiredViewAsType(source, R.id.tv_allstar, "field 'tvAllstar'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdPoiMaintainActivity target = this.target;
    // The activity is copied to a local and nulled before the fields are cleared, so a repeated
    // unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected while the activity object itself may live
    // on; any use of these fields after unbind sees null.
    target.tvAddress = null;
    target.photo = null;
    target.tvName = null;
    target.spDistance = null;
    target.spFiter = null;
    target.tvAllstar = null;
    target.rl = null;
    target.rv = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
