/*
 * Shows a progress dialog built from a layout resource, with a fixed wait text in its message view
 * and a window width forced to a fixed pixel value. The title is whatever setMessage stored before
 * the dialog was first created.
 */
package com.torvavan.project.zzdriver.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvavan.project.zzdriver.R;

public class CProgressDialog extends Dialog {
	private String message;
	private Context mContext = null;

	
	public CProgressDialog(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public CProgressDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public CProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progressbar);
		// onCreate runs once, when the dialog is first shown, so setMessage has to be called
		// before that to reach the title. If it was never called, the title is null.
		setTitle(message);
		TextView msg = (TextView) findViewById(R.id.msg);
		msg.setText("请稍后…");
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		//宽度设为600的85%
		// The width is in pixels: 600 * 0.85f = 510.
		lp.width = (int) (600 * 0.85f);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Returns this so the call can be chained, for example with show().
	 */
	public CProgressDialog setMessage(String txt) {
		this.message = txt;
		return this;
	}
}
