/*
 * Sets BdFenceActivity's view fields, including a map view, a switch, a seek bar, search fields
 * and buttons, to views found by id in its layout, and nulls them again on unbind. Each lookup is
 * required and checked against the field's type, and a failure produces an error that names the
 * field. So renaming an id or changing a view's class in the layout means changing the matching
 * line here.
 */
package com.quararia.mobile.bdplatform.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.quararia.mobile.R;
import com.quararia.mobile.customview.MSeekBar;
import com.quararia.mobile.customview.SwitchButton;

public class BdFenceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set. It is null after unbind, so a later unbind throws.
   */
  private BdFenceActivity target;

  @UiThread
  public BdFenceActivity_ViewBinding(BdFenceActivity target) {
    // Searches the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdFenceActivity_ViewBinding(BdFenceActivity target, View source) {
    this.target = target;

    // SwitchButton and MSeekBar are the project's own view classes, and the typed lookup requires
    // the layout to use exactly those classes, or subclasses of them, at these ids.
    target.myswitch = Utils.findRequiredViewAsType(source, R.id.myswitch, "field 'myswitch'", SwitchButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field mMapView is bound to the id bmapView, so here the field name and the id differ.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.llForward = Utils.findRequiredViewAsType(source, R.id.ll_forward, "field 'llForward'", LinearLayout.class);
    target.btReset = Utils.findRequiredViewAsType(source, R.id.bt_reset, "field 'btReset'", Button.class);
    target.tvRadius = Utils.findRequiredViewAsType(source, R.id.tv_radius, "field 'tvRadius'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.rlBackside = Utils.findRequiredViewAsType(source, R.id.rl_backside, "field 'rlBackside'", RelativeLayout.class);
    target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // citySearch is bound as a plain EditText, while addSearch must be an AutoCompleteTextView, so
    // the layout views have to keep these types.
    target.citySearch = Utils.findRequiredViewAsType(source, R.id.city_search, "field 'citySearch'", EditText.class);
    target.itemDeleteCity = Utils.findRequiredViewAsType(source, R.id.item_DeleteCity, "field 'itemDeleteCity'", ImageView.class);
    target.addSearch = Utils.findRequiredViewAsType(source, R.id.add_search, "field 'addSearch'", AutoCompleteTextView.class);
    target.itemDeleteAdd = Utils.findRequiredViewAsType(source, R.id.item_DeleteAdd, "field 'itemDeleteAdd'", ImageView.class);
    target.buttonSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'buttonSearch'", Button.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", MSeekBar.class);
    target.linearLayoutSe = Utils.findRequiredViewAsType(source, R.id.linearLayout_se, "field 'linearLayoutSe'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdFenceActivity target = this.target;
    // Clearing target first means a second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound in the constructor, in the same order, so the activity no longer
    // holds its views.
    target.myswitch = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.mMapView = null;
    target.rlContent = null;
    target.llForward = null;
    target.btReset = null;
    target.tvRadius = null;
    target.tvCommit = null;
    target.rlBackside = null;
    target.ivReset = null;
    target.ivDelete = null;
    target.citySearch = null;
    target.itemDeleteCity = null;
    target.addSearch = null;
    target.itemDeleteAdd = null;
    target.buttonSearch = null;
    target.seekbar = null;
    target.linearLayoutSe = null;
  }
}
