/*
 * Keeps the hosting activity in mActivity from onCreate onward, so subclasses can use it after
 * that point.
 */
package com.quararia.mobile.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * dialog fragment基类
 */

public class BaseDialogFragment extends DialogFragment {
	protected Activity mActivity;

	public BaseDialogFragment() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

}
