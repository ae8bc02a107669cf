/*
 * Binds StarPoiActivity's toolbar, title and RecyclerView and clears them on unbind. The view with
 * id R.id.toolbar goes into the field tb.
 */
package com.quararia.mobile.hplatform.found;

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
 * Butter Knife binding for StarPoiActivity: fills its view fields from activity_star_poi.
 */
public class StarPoiActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private StarPoiActivity target;

  @UiThread
  public StarPoiActivity_ViewBinding(StarPoiActivity target) {
    // Needs the activity's content view set first, since lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarPoiActivity_ViewBinding(StarPoiActivity target, View source) {
    this.target = target;

    target.tb = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'tb'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarPoiActivity target = this.target;
    // Unbinding twice throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb = null;
    target.toolbarTitle = null;
    target.rv = null;
  }
}
