/*
 * Installs an APK bundled in assets by copying it to external storage and opening the copy with
 * the system installer through a view intent.
 */
package com.norvevia.wechat.utils.apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norvevia.wechat.utils.MyLog;
import com.norvevia.wechat.utils.files.FilesUtils;

import java.io.File;

public class InstallApkUtil {
	public static void installApk(Activity mAct,String apkName){
		MyLog.e("xx", "installApk.");
		if (!FilesUtils.copyAssetsToSdFile(mAct,apkName,"morewechat")) {//从assets复制apk到SD卡
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Must match the target built by copyAssetsToSdFile, which joins folder and file name
		// without a separator.
		String apkFileName = new StringBuilder(FilesUtils.getSDPath()).append(File.separator).append("morewechat").append(apkName).toString();
		intent.setDataAndType(Uri.parse("file://" + apkFileName), "application/vnd.android.package-archive");  
		mAct.startActivity(intent);
	}
}
