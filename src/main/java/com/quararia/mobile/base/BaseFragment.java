package com.quararia.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * fragment基类: mActivity is set in onAttach, so it is there in onCreate and onCreateView.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }
}
