/*
 * Declares the hooks a subclass implements to build a refresh view and update it as pull progress,
 * refreshing and stopping are reported.
 */
package com.quararia.mobile.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新 view creator，顶部提示文字也在自己处理<BR>
 */
public abstract class RefreshViewCreator {
          public abstract void onPull(int fraction, int toRefreshLimit,int moveOffset);
          public abstract void onRefreshing();
          public abstract void onStopRefresh();
          public abstract View getRefreshView(Context context, ViewGroup parent);
}
