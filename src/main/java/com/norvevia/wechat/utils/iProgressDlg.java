/*
 * A dialog with style ip_loading_dialog whose tv_msg shows the text given at construction; callers
 * show and dismiss it themselves.
 */
package com.norvevia.wechat.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norvevia.wechat.R;

/**
 * 加载对话框: 一个转圈的进度条和一行提示文字
 */
public class iProgressDlg extends Dialog {

	public iProgressDlg(Context context, String msg) {
		super(context, R.style.ip_loading_dialog);
		setContentView(R.layout.ip_progressdlg);
		((TextView) findViewById(R.id.tv_msg)).setText(msg);
	}
}
