/*
 * A Dialog that shows the custom_progress_dialog layout with an optional message, using the
 * custom_progress_dialog style unless a theme is passed in.
 */
package com.teltezo.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltezo.baselibrary.R;

/**
 * 提示信息框
 */
public class LoadingDialog extends Dialog
{
	
	public LoadingDialog(Context context, String msg)
	{
		this(context, R.style.custom_progress_dialog, msg);
	}
	public LoadingDialog(Context context, int theme, String msg)
	{
		super(context, theme);
		this.setContentView(R.layout.custom_progress_dialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		TextView tips = (TextView) findViewById(R.id.prograss_dlg_msg);
		if(tips != null)
		{
			// Only null hides the text. An empty string keeps the view visible with nothing in it.
			tips.setVisibility(msg == null ? View.GONE : View.VISIBLE);
			tips.setText(msg);
		}
	}

	/**
	 * Left empty, so focus changes trigger nothing in this dialog.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	}

}
