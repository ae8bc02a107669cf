/*
 * Fills and clears the two view fields of the fence-area row holder. The constructor looks up the
 * area-name text and the delete container in the inflated row by id, and each lookup throws if the
 * id is absent or the view has another type. unbind hands the fields back as null and may run only
 * once per binding.
 */
package com.quararia.mobile.perfecthttp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararia.mobile.R;

public class HFenceDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HFenceDetailAdapter.ViewHolder target;

  @UiThread
  public HFenceDetailAdapter$ViewHolder_ViewBinding(HFenceDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAreaName = Utils.findRequiredViewAsType(source, R.id.tv_area_name, "field 'tvAreaName'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HFenceDetailAdapter.ViewHolder target = this.target;
    // The reference is nulled before the fields, so a second unbind finds null here and throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAreaName = null;
    target.llDelete = null;
  }
}
