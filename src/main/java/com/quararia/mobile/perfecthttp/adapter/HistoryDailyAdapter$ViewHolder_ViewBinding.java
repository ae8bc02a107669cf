/*
 * Fills and clears the five view fields of the daily-history row holder: start time, point image,
 * start and end address, and the view the adapter fills with the duration. The constructor looks
 * each one up in the inflated row by id, and any missing id or wrong view type throws, so the row
 * layout must contain all five. unbind nulls the holder reference first and then every field, so
 * each binding can be released only once.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

public class HistoryDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryDailyAdapter.ViewHolder target;

  @UiThread
  public HistoryDailyAdapter$ViewHolder_ViewBinding(HistoryDailyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    target.tvstartaddress = Utils.findRequiredViewAsType(source, R.id.tvstartaddress, "field 'tvstartaddress'", TextView.class);
    target.tvendaddress = Utils.findRequiredViewAsType(source, R.id.tvendaddress, "field 'tvendaddress'", TextView.class);
    target.tvlasttime = Utils.findRequiredViewAsType(source, R.id.tvlasttime, "field 'tvlasttime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryDailyAdapter.ViewHolder target = this.target;
    // A second unbind sees the already-nulled reference and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivPoint = null;
    target.tvstartaddress = null;
    target.tvendaddress = null;
    target.tvlasttime = null;
  }
}
