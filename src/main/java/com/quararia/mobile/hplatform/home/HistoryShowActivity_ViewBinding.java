/*
 * Binds HistoryShowActivity's view fields to views found by id, and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view; the two-argument one searches
 * any given root. unbind may run only once: it drops the target reference first, then nulls each
 * field, and a second call throws.
 */
package com.quararia.mobile.hplatform.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quararia.mobile.R;

/**
 * Butter Knife binding for HistoryShowActivity: fills its view fields from activity_history_show.
 */
public class HistoryShowActivity_ViewBinding implements Unbinder {
  private HistoryShowActivity target;

  @UiThread
  public HistoryShowActivity_ViewBinding(HistoryShowActivity target) {
    // The decor view is the root of the activity's window, so any view set by setContentView is
    // found below it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryShowActivity_ViewBinding(HistoryShowActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the string names the
    // field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTimeselect = Utils.findRequiredViewAsType(source, R.id.toolbar_timeselect, "field 'toolbarTimeselect'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.ivspeed = Utils.findRequiredViewAsType(source, R.id.ivspeed, "field 'ivspeed'", ImageView.class);
    target.flPull = Utils.findRequiredViewAsType(source, R.id.fl_pull, "field 'flPull'", FrameLayout.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTimeselect = null;
    target.toolbarTitle = null;
    target.mapview = null;
    target.seekBar = null;
    target.ivspeed = null;
    target.flPull = null;
    target.ivStart = null;
    target.ivStop = null;
  }
}
