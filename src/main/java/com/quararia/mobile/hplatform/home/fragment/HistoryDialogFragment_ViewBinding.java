/*
 * Binds the ten @BindView fields of HistoryDialogFragment to views in its inflated layout and
 * clears them again on unbind(). ButterKnife.bind in that fragment's onCreateView builds this
 * class, and onDestroyView calls unbind().
 */
package com.quararia.mobile.hplatform.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

public class HistoryDialogFragment_ViewBinding implements Unbinder {
  private HistoryDialogFragment target;

  @UiThread
  public HistoryDialogFragment_ViewBinding(HistoryDialogFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws an exception that names the quoted field,
    // so the layout fragment_history_dialog must contain all ten ids.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvday = Utils.findRequiredViewAsType(source, R.id.tvday, "field 'tvday'", TextView.class);
    target.tvmonth = Utils.findRequiredViewAsType(source, R.id.tvmonth, "field 'tvmonth'", TextView.class);
    target.tvyear = Utils.findRequiredViewAsType(source, R.id.tvyear, "field 'tvyear'", TextView.class);
    target.rlSelectdate = Utils.findRequiredViewAsType(source, R.id.rl_selectdate, "field 'rlSelectdate'", RelativeLayout.class);
    target.tvPreday = Utils.findRequiredViewAsType(source, R.id.tv_preday, "field 'tvPreday'", TextView.class);
    target.tvBehday = Utils.findRequiredViewAsType(source, R.id.tv_behday, "field 'tvBehday'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDialogFragment target = this.target;
    // The binding can be released only once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so code that runs later, such as
    // network callbacks, must not touch them.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvday = null;
    target.tvmonth = null;
    target.tvyear = null;
    target.rlSelectdate = null;
    target.tvPreday = null;
    target.tvBehday = null;
    target.tvMileage = null;
    target.rvHistory = null;
  }
}
