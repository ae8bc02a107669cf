/*
 * Renders a vehicle entry node in a tree view. createNodeView inflates the group item layout and
 * fills it from the node's ItemTreeItem, showing the car number and the owner.
 */
package com.quararia.mobile.hplatform.account.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.unnamed.b.atv.model.TreeNode;

public class GroupItemHolder extends TreeNode.BaseNodeViewHolder<GroupItemHolder.ItemTreeItem> {

  public TextView tvCarnum;

  public GroupItemHolder(Context context) {
    super(context);
  }

  @Override
  public View createNodeView(TreeNode node, ItemTreeItem value) {
    View view = LayoutInflater.from(context).inflate(R.layout.layout_group_item, null, false);
    tvCarnum = view.findViewById(R.id.tv_carnum);
    tvCarnum.setText(value.carnum);

    // Unlike tvCarnum, the owner text view is only used locally and not kept in a field.
    TextView tvCarowner = view.findViewById(R.id.tv_carowner);
    tvCarowner.setText(value.carowner);
    return view;
  }

  public static class ItemTreeItem {//车辆信息
    public String carnum;
    public String carowner;
    /**
     * objectid is not displayed; it travels with the node for code that handles the entry.
     */
    public String objectid;
  }
}
