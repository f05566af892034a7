/*
 * Wraps the Umeng update agent with two methods that configure it the same way: no download
 * listener, updates allowed off Wi-Fi and no automatic popup. Each then registers a status
 * listener and starts the check with update(context). The two differ only in status 1:
 * down_updateVersion shows a no-update toast, while updateVersion stays silent.
 */
package com.norvevia.wechat.umeng;

import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class UmengHelper {
	
	/**
	 * Kept so the listener callback, which runs after the check returns, can show the dialog and
	 * toasts.
	 */
	private Context context = null;
	
	public UmengHelper(Context _context) {
		context = _context;
	}
	
	public void updateVersion() {
		// 设置友盟下载侦听
		UmengUpdateAgent.setDownloadListener(null);
		// 非WIFI强制更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 是否自动弹出是否更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 友波更新侦听
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status 0 passes the response to the update dialog, and status 2 shows a Wi-Fi
				// toast. Every other status, including 1, does nothing here.
				switch (updateStatus) {
				// 有更新
				case 0:
					UmengUpdateAgent.showUpdateDialog(
							context, updateInfo);
					break;
				case 2:
					// 判断WIFI连接，非wifi提示提示
					Toast.makeText(context,  
						"发现应用有更新，非WIFI情况不更新，你切换到WIFI网络下更新程序.",
							Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
												}
											}
		});
		// 必须调用
		UmengUpdateAgent.update(context);
	}
	
	public void down_updateVersion() {
		// 设置友盟下载侦听
		UmengUpdateAgent.setDownloadListener(null);
		// 非WIFI强制更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 是否自动弹出是否更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 友波更新侦听
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				// 有更新
				case 0:
					UmengUpdateAgent.showUpdateDialog(
							context, updateInfo);
					break;
				// Only this variant reports status 1, so the user sees a result even when the app
				// is already current.
				case 1: // has no update
					Toast.makeText(context, "无需更新.",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// 判断WIFI连接，非wifi提示提示
					Toast.makeText(context,  
						"发现应用有更新，非WIFI情况不更新，你切换到WIFI网络下更新程序.",
							Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
												}
											}
		});
		// 必须调用
		UmengUpdateAgent.update(context);
	}
	

}
