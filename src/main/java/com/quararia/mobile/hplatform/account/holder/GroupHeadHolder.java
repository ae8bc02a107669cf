/*
 * Renders a group header node in a tree view. createNodeView inflates the group head layout and
 * shows the node's HeadTreeItem group name, and getContainerStyle gives the node's container a
 * custom style.
 */
package com.quararia.mobile.hplatform.account.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.unnamed.b.atv.model.TreeNode;

public class GroupHeadHolder extends TreeNode.BaseNodeViewHolder<GroupHeadHolder.HeadTreeItem> {

  public TextView tvGroupname;

  public GroupHeadHolder(Context context) {
    super(context);
  }

  @Override
  public View createNodeView(TreeNode node, HeadTreeItem value) {
    // Inflated with no parent and attachToRoot false, so the tree view is left to attach the
    // returned view itself.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_group_head, null, false);
    // Keeps a reference to the text view of the most recently created node view.
    tvGroupname = view.findViewById(R.id.tv_groupname);
    tvGroupname.setText(value.groupname);
    return view;
  }

  @Override public int getContainerStyle() {
    return R.style.TreeNodeStyleCustom;
  }

  /**
   * Value carried by a header node; groupname is shown exactly as stored.
   */
  public static class HeadTreeItem {
    public String groupname;
  }
}
