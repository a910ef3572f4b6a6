/*
 * Receives the payment result that the WeChat open SDK delivers to this activity and turns it into
 * feedback for the user. onCreate and onNewIntent both pass the current intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this handler, and only onResp acts.
 * Responses of type 5 are split by errCode into a success dialog, a cancel toast, or an error
 * dialog plus a toast, and each of these ends the activity either at once or when the dialog
 * reports a result.
 */
package com.teltezo.jiluedu.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teltezo.baselibrary.view.DialogHelper;
import com.teltezo.baselibrary.view.DialogHelper.OnDialogResultListener;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.pay.config.WxPayConfig;
import com.teltezo.jiluedu.pay.model.PayHolder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	@SuppressLint("LongLogTag")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new PayHolder.Entry();
		// The API object is kept in a field because onNewIntent reuses it for later intents
		// delivered to this same instance.
		wxApi = WXAPIFactory.createWXAPI(this, WxPayConfig.appId);

		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() matching the latest result intent instead of the one that
		// first created the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	// 支付完成的回调
	@SuppressLint("LongLogTag")
	@Override
	public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {

		Log.e("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinisherrCode="
				+ resp.errCode);

		// Responses of other types, and any errCode other than 0, -2 or -1, get no feedback and
		// leave the activity open.
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case 0:
				DialogHelper.showDialog(WXPayEntryActivity.this, 3, "支付成功",
						"支付已完成！", new OnDialogResultListener() {

							@Override
							public void onResult(int result) {
								finish();
							}
						});
				break;
			case -2:
				Toast.makeText(this, getString(R.string.pay_money_cancel),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			// This branch shows the toast at once but only finishes when the dialog listener
			// fires.
			case -1:
				DialogHelper.showDialog(WXPayEntryActivity.this, 3, "支付异常提示",
						"支付异常请取消！", new OnDialogResultListener() {

							@Override
							public void onResult(int result) {
								finish();
							}
						});
				Toast.makeText(this, getString(R.string.pay_money_exception),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
