/*
 * Finds BdStarPoiActivity's list, toolbar and title views by id under a root view, which is the
 * window's decor view by default, and nulls those fields again on unbind, which may run only once.
 */
package com.quararia.mobile.bdplatform.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

/**
 * Butter Knife binding for BdStarPoiActivity: fills its view fields from activity_star_poi.
 */
public class BdStarPoiActivity_ViewBinding implements Unbinder {
  private BdStarPoiActivity target;

  @UiThread
  public BdStarPoiActivity_ViewBinding(BdStarPoiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdStarPoiActivity_ViewBinding(BdStarPoiActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or holds another view class, so the layout and the
    // field types must agree.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdStarPoiActivity target = this.target;
    // Nulling the target first makes a second unbind throw instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
