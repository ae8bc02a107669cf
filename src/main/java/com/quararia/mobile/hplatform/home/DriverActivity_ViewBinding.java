/*
 * Finds fourteen views in a DriverActivity's view tree and stores them in its fields, then sets
 * those fields back to null on unbind. The one-argument constructor passes the window's decor view
 * to the two-argument one, which does every lookup. Each lookup throws if the id is absent or the
 * view has a different type. unbind works once per instance, because it clears the stored target
 * before clearing the fields.
 */
package com.quararia.mobile.hplatform.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DriverActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private DriverActivity target;

  @UiThread
  public DriverActivity_ViewBinding(DriverActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverActivity_ViewBinding(DriverActivity target, View source) {
    this.target = target;

    // The string names the field in the exception raised when R.id.toolbar_title is missing or is
    // not a TextView.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChartView.class);
    target.btEva = Utils.findRequiredViewAsType(source, R.id.bt_eva, "field 'btEva'", Button.class);
    target.tvdate0 = Utils.findRequiredViewAsType(source, R.id.tvdate0, "field 'tvdate0'", TextView.class);
    target.tvMil0 = Utils.findRequiredViewAsType(source, R.id.tvMil0, "field 'tvMil0'", TextView.class);
    target.tvdate1 = Utils.findRequiredViewAsType(source, R.id.tvdate1, "field 'tvdate1'", TextView.class);
    target.tvMil1 = Utils.findRequiredViewAsType(source, R.id.tvMil1, "field 'tvMil1'", TextView.class);
    target.tvdate2 = Utils.findRequiredViewAsType(source, R.id.tvdate2, "field 'tvdate2'", TextView.class);
    target.tvMil2 = Utils.findRequiredViewAsType(source, R.id.tvMil2, "field 'tvMil2'", TextView.class);
    target.tvdate3 = Utils.findRequiredViewAsType(source, R.id.tvdate3, "field 'tvdate3'", TextView.class);
    target.tvMil3 = Utils.findRequiredViewAsType(source, R.id.tvMil3, "field 'tvMil3'", TextView.class);
    target.tvdate4 = Utils.findRequiredViewAsType(source, R.id.tvdate4, "field 'tvdate4'", TextView.class);
    target.tvMil4 = Utils.findRequiredViewAsType(source, R.id.tvMil4, "field 'tvMil4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverActivity target = this.target;
    // A second call finds null here and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object lives on.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.chart = null;
    target.btEva = null;
    target.tvdate0 = null;
    target.tvMil0 = null;
    target.tvdate1 = null;
    target.tvMil1 = null;
    target.tvdate2 = null;
    target.tvMil2 = null;
    target.tvdate3 = null;
    target.tvMil3 = null;
    target.tvdate4 = null;
    target.tvMil4 = null;
  }
}
