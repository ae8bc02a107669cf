/*
 * Callback that receives the position of a clicked item.
 */
package com.quararia.mobile.widget.adapter;

/**
 * 单项点击事件
 */
public interface OnItemClickListener {
    void onItemClick (int position);
}
