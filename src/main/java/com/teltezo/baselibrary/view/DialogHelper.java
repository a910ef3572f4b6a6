/*
 * Shows a custom-styled alert dialog over an activity and reports how it closed through
 * OnDialogResultListener. showDialog builds an AlertDialog and, when a listener is given, attaches
 * back-key and close listeners. It then shows the dialog, swaps in the custom_dialog layout, and
 * wires the title, message and buttons according to the type code. The listener receives 0 for a
 * back press or a close, and the dialog button constants for OK and Cancel.
 */
package com.teltezo.baselibrary.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teltezo.baselibrary.R;

/**
 * 提示窗口辅助类
 */
public class DialogHelper
{
	private static int dialogCount;

    /**
     * 显示提示窗口
     * @param type 框的类型，1为提示，2为确定取消，3为错误，4为点击外部可取消
     */
	@SuppressLint("NewApi")
	public static void showDialog(Activity parent, int type, String title, String msg, final OnDialogResultListener listener)
	{
		// A null or finishing activity makes the call a silent no-op, so callers get no result
		// callback in that case.
		if(parent == null || parent.isFinishing())
			return ;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		if(listener != null)
			builder.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					// Held-key repeats are ignored. Returning false lets the dialog's default back
					// handling still run, which cancels it and so also reaches the close listener
					// below.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						listener.onResult(0);
					}
					return false;
				}
			});
		
		if(listener != null)
		{
			// On API 17 and up, the dismiss listener reports 0 for every close, button closes
			// included. Older builders only take a cancel listener. Both paths still fire after
			// the buttons, because each button handler calls cancel().
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				builder.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						listener.onResult(0);
					}
				});
	      	else
	      		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
	      		{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						listener.onResult(0);
					}
	      		});
		}
		
		
		final AlertDialog dialog = builder.create();
		// Only type 4 lets a touch outside the dialog cancel it. Every other type needs a button
		// or the back key.
		dialog.setCanceledOnTouchOutside(type == 4);
        // The dialog must be shown before setContentView. AlertDialog installs its own content
        // when first shown, and setting the custom layout afterwards replaces it.
        dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.custom_dialog);
		TextView tvTitle = (TextView) window.findViewById(R.id.custom_dlg_title);
		TextView tvMsg = (TextView) window.findViewById(R.id.custom_dlg_msg);
		Button btnCancel = (Button) window.findViewById(R.id.custom_dlg_btn_cancel);
		Button btnOk = (Button) window.findViewById(R.id.custom_dlg_btn_ok);
		View split = window.findViewById(R.id.custom_dlg_split_line);

		if(!TextUtils.isEmpty(title))
		{
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		else
		{
			tvTitle.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(msg))
		{
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(msg);
			// With no title, the message is drawn in a fixed, darker text color.
			if(TextUtils.isEmpty(title))
			{
				tvMsg.setTextColor(0xff1a1a1a);
			}
		}
		else
		{
			tvMsg.setVisibility(View.GONE);
		}

		// Types other than 1 to 3, including 4, wire no buttons here.
		switch(type)
		{
		case 1://提示框
			split.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A plain notice sends no button result. The listener only sees the 0 from the
					// close.
					dialog.cancel();
				}
			});
			break;
		case 2://确定取消框
			split.setVisibility(View.VISIBLE);
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The positive result is delivered before cancel(), so the listener gets
					// BUTTON_POSITIVE and then 0 from the close listener.
					if(listener != null)
						listener.onResult(DialogInterface.BUTTON_POSITIVE);
                    dialog.cancel();
				}
			});
			
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(listener != null)
						listener.onResult(DialogInterface.BUTTON_NEGATIVE);
                    dialog.cancel();
				}
			});
			break;
		// The error type shows the same single button as type 1, but reports BUTTON_POSITIVE
		// before closing.
		case 3://错误框
			split.setVisibility(View.GONE);
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(listener != null)
						listener.onResult(DialogInterface.BUTTON_POSITIVE);
                    dialog.cancel();
				}
			});
			break;
		}
	}
	
	/**
	 * resultType is 0 for back or close, DialogInterface.BUTTON_POSITIVE (-1) for OK, or
	 * BUTTON_NEGATIVE (-2) for Cancel.
	 */
	public interface OnDialogResultListener
	{
		void onResult(int resultType);
	}
}
