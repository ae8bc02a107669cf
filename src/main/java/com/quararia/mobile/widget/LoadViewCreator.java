/*
 * Declares the hooks a subclass implements to build a load view and update it as pull progress,
 * loading and stopping are reported.
 */
package com.quararia.mobile.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 向上加载 view creator，下拉提示也在这里自己处理<br>
 */
public abstract class LoadViewCreator {
		public abstract void onPull(int fraction, int toLoadLimit,int moveOffset);
		public abstract void onLoading();
		public abstract void onStopLoad();
		public abstract View getLoadView(Context context, ViewGroup parent);
}
