/*
 * Shows a splash layout with a non-cancelable progress dialog, then runs a background thread that
 * builds a PackageHelper around this activity's handler and starts its lookups. When message 1
 * reaches the handler at least waitTime after the thread began, the helper's list is copied into
 * SysConfig.WeChatlist, MainActivity is opened, and the dialog is dismissed.
 */
package com.norvevia.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.norvevia.wechat.consts.SysConfig;
import com.norvevia.wechat.utils.files.FilesUtils;
import com.norvevia.wechat.utils.iProgressDlg;
import com.norvevia.wechat.utils.packageInfo.PackageHelper;

public class SplashAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, so this call has
		// to stay above the layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash);
		pdlg = new iProgressDlg(SplashAct.this, "加载数据\n请稍候...");
		pdlg.setCancelable(false);
		pdlg.show();

		// The package and file scan runs off the main thread so the dialog keeps drawing while it
		// works.
		new Thread(mrunnable).start();

	}

	private PackageHelper packageHelper;
	/**
	 * Minimum time in milliseconds the splash stays up, measured from startTime.
	 */
	private long waitTime = 4000;
	private long startTime = 0;
	private long currentTime = 0;
	private iProgressDlg pdlg;

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * start activities and dismiss the dialog.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				currentTime = System.currentTimeMillis();
				// Pads the splash to waitTime; e.g. a scan of 1500 ms brings message 1 back 2500 ms
				// later, while the main thread goes on.
				if ((currentTime - startTime) < waitTime) {
					sendEmptyMessageDelayed(1, waitTime - (currentTime - startTime));
					break;
				}

				// packageHelper is assigned by the background runnable, so this step depends on
				// that runnable having run first.
				SysConfig.WeChatlist = packageHelper.getWeChatlist();
				Intent intent = new Intent(SplashAct.this, MainActivity.class);
				startActivity(intent);
				SplashAct.this.finish();
				pdlg.dismiss();

				break;
			default:
				break;
			}
		};
	};

	Runnable mrunnable = new Runnable() {

		@Override
		public void run() {
			startTime = System.currentTimeMillis();
			// 检查是否存在微信并获取微信聊天的包名
			packageHelper = new PackageHelper(SplashAct.this, handler); 
			packageHelper.getTencentChatInfo();

			FilesUtils.getImagePath(SplashAct.this, SysConfig.weChatPath);
		}
	};

}
