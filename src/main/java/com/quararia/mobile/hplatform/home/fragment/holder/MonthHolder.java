/*
 * Builds the tree view of one month item from item_tree_month, showing the month text followed by
 * 月.
 */
package com.quararia.mobile.hplatform.home.fragment.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Month row of the alarm tree: shows "<month>月"; tapping it opens or closes its days.
 */
public class MonthHolder extends TreeNode.BaseNodeViewHolder<MonthHolder.MonthTreeItem> {
    /**
     * Null until createNodeView runs, then points at the latest view built.
     */
    public TextView tvValue;

    public MonthHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, MonthTreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tree_month, null, false);
        tvValue = view.findViewById(R.id.tv_value);
        // The text is shown as stored: "3" becomes "3月".
        tvValue.setText(value.text + "月");
        return view;
    }

    public static class MonthTreeItem {
        /**
         * The only value a month item holds.
         */
        public String text;
    }
}
