/*
 * Callback that receives the position of a long-pressed item and returns a boolean.
 */
package com.quararia.mobile.widget.adapter;

/**
 * 单项长按监听
 */
public interface OnLongClickListener {
    boolean onLongClick (int position);
}
