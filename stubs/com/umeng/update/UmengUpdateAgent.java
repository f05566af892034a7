/*
 * Stand-in for the Umeng update SDK and its update server (see README): no registry serves the
 * SDK, and its server can't be had. Only what UmengHelper calls is here. The newest release is
 * described by a properties text (version_code, version, update_log, path) at the address in the
 * system property umeng.update.url, a file: or http: address on this machine.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;
	private static boolean updateOnlyWifi = true;
	private static boolean updateAutoPopup = true;

	/**
	 * The listener is dropped in this stub, whereas the Umeng SDK keeps it and reports to it on
	 * the download that its dialog starts.
	 */
	public static void setDownloadListener(UmengDownloadListener listener) {
		// nothing is downloaded here, so there is nothing to report
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Reads the release description off the main thread and answers the listener on it.
	 */
	public static void update(final Context context) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UpdateResponse response = new UpdateResponse();
				final int status = check(context, response);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (updateListener != null) {
							updateListener.onUpdateReturned(status, status == 0 ? response : null);
						}
						if (status == 0 && updateAutoPopup) {
							showUpdateDialog(context, response);
						}
					}
				});
			}
		}).start();
	}

	private static int check(Context context, UpdateResponse response) {
		String url = System.getProperty("umeng.update.url");
		if (url == null) {
			return 3;
		}
		int versionCode;
		try {
			Properties release = new Properties();
			InputStream in = new URL(url).openStream();
			try {
				release.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
			versionCode = Integer.parseInt(release.getProperty("version_code").trim());
			response.version = release.getProperty("version");
			response.updateLog = release.getProperty("update_log");
			response.path = release.getProperty("path");
			if (versionCode <= context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode) {
				return 1;
			}
		} catch (Exception e) {
			return 3;
		}
		if (updateOnlyWifi) {
			NetworkInfo network = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (network == null || network.getType() != ConnectivityManager.TYPE_WIFI) {
				return 2;
			}
		}
		return 0;
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本: " + response.version + "\n\n" + response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This stub's button opens the path with ACTION_VIEW, while the Umeng SDK
						// downloads the APK itself before offering to install it.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
