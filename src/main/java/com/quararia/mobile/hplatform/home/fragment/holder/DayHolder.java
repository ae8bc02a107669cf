/*
 * Builds the tree view of one day item from item_tree_day, showing the day text followed by 日.
 */
package com.quararia.mobile.hplatform.home.fragment.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * Day row of the alarm tree: shows "<day>日". The screens recolour tvValue to mark the chosen day.
 */
public class DayHolder extends TreeNode.BaseNodeViewHolder<DayHolder.DayTreeItem> {
    /**
     * Set on each createNodeView call and null before the first; it refers to the most recently
     * built view.
     */
    public TextView tvValue;

    public DayHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, DayTreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tree_day, null, false);
        tvValue = view.findViewById(R.id.tv_value);
        // The day is shown as stored: "5" becomes "5日".
        tvValue.setText(value.day + "日");
        return view;
    }

    /**
     * Carries month and year next to the day; only the day is shown here.
     */
    public static class DayTreeItem {
        public String day;
        public String month;
        public String year;
    }
}
