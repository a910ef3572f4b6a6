/*
 * Turns a KBaseException into a localized message and shows it as an error-type dialog through
 * DialogHelper. A static flag lets only one error dialog be up at a time. The flag is cleared by
 * any result the dialog reports, including the 0 sent when it closes.
 */
package com.teltezo.baselibrary.view;

import android.app.Activity;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.base.KBaseException;

public class ErrorDialogHelper
{
	/**
	 * Set before the dialog is shown and cleared in the result callback. While true, further
	 * errors are dropped, not queued.
	 */
	private static boolean isShowing;
	
	public static void showError(Activity parent, KBaseException exception)
	{
		// parent must be non-null, since it is dereferenced here before anything else.
		if(isShowing || parent.isFinishing())
			return ;
		
		isShowing = true;
		String msg = "";
		// A null exception gets the unknown-error text. A type 1 exception shows its own message,
		// and any other type is mapped by its code.
		if(exception == null)
		{
			msg = parent.getResources().getString(R.string.err_msg_unkown);
		}
		else if(exception.getType() == 1)
		{
			msg = exception.getMessage();
		}
		else
		{
			int code = exception.getCode();
			switch (code)
			{
				case 4000000:
					msg = parent.getResources().getString(R.string.err_msg_http);
					break;
				case 4000001:
					msg = parent.getResources().getString(R.string.err_msg_server_notfound);
					break;
				case 4000002:
					msg = parent.getResources().getString(R.string.err_msg_http_timeout);
					break;
				case 4000009:
					msg = parent.getResources().getString(R.string.err_msg_socket_timeout);
					break;
				case 400003:
					msg = parent.getResources().getString(R.string.err_msg_internet_server);
					break;
				case 400004:
					msg = parent.getResources().getString(R.string.err_msg_fobidden);
					break;
				case 400005:
					msg = parent.getResources().getString(R.string.err_msg_unavailable);
					break;
				case 400006:
					msg = parent.getResources().getString(R.string.err_msg_notfound);
					break;
				case 400007:
					msg = parent.getResources().getString(R.string.err_msg_client_protocl);
					break;
				case 400008:
					msg = parent.getResources().getString(R.string.err_msg_url);
					break;
				case 700000:
					msg = parent.getResources().getString(R.string.err_msg_network);
					break;
				case 600000:
					msg = parent.getResources().getString(R.string.err_msg_download);
					break;
				case 3000000:
					msg = parent.getResources().getString(R.string.err_msg_json);
					break;
				// Code 1000000 and any code not listed fall through to the unknown-error text.
				case 1000000:
				default:
					msg = parent.getResources().getString(R.string.err_msg_unkown);
					break;
			}
		}

        DialogHelper.showDialog(parent, 3, parent.getResources().getString(R.string.error), msg,
					new DialogHelper.OnDialogResultListener() {
		
		@Override
		public void onResult(int resultType)
		{
			// Any result, including the 0 from back or close, re-enables showing the next error.
			isShowing = false;
		}
	});

	}
}
