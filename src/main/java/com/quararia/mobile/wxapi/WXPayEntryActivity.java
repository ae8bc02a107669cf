/*
 * Receives a WeChat SDK result through the launching intent, turns it into a local "pay" broadcast
 * carrying a "success" or "fail" state, and then closes. onCreate hands the intent to the SDK,
 * which dispatches it to onReq or onResp on this activity. Requests are ignored.
 */
package com.quararia.mobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "swz.WXPayEntryActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        // The API object is created with a null app id. handleIntent parses the intent and calls
        // back on this handler.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {

		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Only a payment response can yield "success", and only when errCode equals ERR_OK. Any
		// other code sends "fail".
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent("pay");
			intent.putExtra("state", resp.errCode == BaseResp.ErrCode.ERR_OK ? "success" : "fail");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			// The dialog shows the raw errCode number.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付返回");
			builder.setMessage("微信支付结果" + String.valueOf(resp.errCode));
			builder.show();
		} else {
			// Non-payment responses are still broadcast, as "fail", so a "pay" receiver gets a
			// state for every response.
			Intent intent = new Intent("pay");
			intent.putExtra("state", "fail");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}

        // Runs after both branches, so the activity closes after any response.
        finish();
	}
}
