/*
 * Offers three buttons. Two of them pass a named APK file to InstallApkUtil.installApk when
 * external storage is mounted and otherwise show a message. The third asks UmengHelper to check
 * for an update.
 */
package com.norvevia.wechat;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.norvevia.wechat.ui.BaseAct;
import com.norvevia.wechat.umeng.UmengHelper;
import com.norvevia.wechat.utils.apk.InstallApkUtil;

public class WeChatDownActivity extends BaseAct {

	@Override
	public int getContentViewResource() {
		return R.layout.downapk;
	}

	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	public void initView() {
		setTitle("微信下载");
	}

	/**
	 * 检测SD卡是否挂载
	 */
	public static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts. A read-only mount or any other state returns false, so
		// installs are refused then.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void initData() {
		Button btn1 = (Button) findViewById(R.id.bt1);
		Button btn2 = (Button) findViewById(R.id.bt2);
		Button update = (Button) findViewById(R.id.update);

		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Storage is checked on each click, not once, so a card removed after the screen
				// opened is still caught.
				if (hasSdcard()) {
					InstallApkUtil.installApk(WeChatDownActivity.this,
							"weChat01.apk");
				} else {
					show("不存在SD卡,请插入后重试.");
				}
			}
		});

		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (hasSdcard()) {
					InstallApkUtil.installApk(WeChatDownActivity.this,
							"wyh.apk");
				} else {
					show("不存在SD卡,请插入后重试.");
				}
			}
		});

		// 更新
		update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new helper is made on every tap and bound to this activity as its context.
				UmengHelper uv = new UmengHelper(WeChatDownActivity.this);
				uv.down_updateVersion();
			}
		});
	}
}
