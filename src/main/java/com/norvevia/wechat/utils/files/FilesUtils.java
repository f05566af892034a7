/*
 * Works with the external storage root in two ways: it copies an asset file there once, and it
 * walks a folder tree, storing the path of each matching avatar image through DBService. getSDPath
 * supplies the root that both the copy and the installer build their paths from.
 */
package com.norvevia.wechat.utils.files;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.norvevia.wechat.db.dao.DBService;
import com.norvevia.wechat.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilesUtils {
	/**
	 * copyFile: true once the copy is in place. A failed copy is removed, so the next call copies
	 * again.
	 */
	public static boolean copyAssetsToSdFile(Context context,String fileName,String toSDFile) {
		MyLog.e("xx", "copyFile.");
		String path = new StringBuilder(getSDPath()).append(File.separator).append(toSDFile).toString();
		// No separator goes between folder and name: with root /sdcard and folder morewechat,
		// a.apk lands at /sdcard/morewechata.apk.
		String target = new StringBuilder(path).append(fileName).toString();
		try {
			File file = new File(path);
			if (!file.exists()) {
				MyLog.e("xx", "mkdir File.");
				// mkdir creates only the last folder level; if it fails, opening the output stream
				// throws and the catch below handles it.
				file.mkdir();
			}
			// An existing target is reused as it is and counts as success, so the copy runs at
			// most once per file.
			if (!(new File(target)).exists()) {
				MyLog.e("xx", "copy File.");
				try (InputStream is = context.getAssets().open(fileName);
						FileOutputStream fos = new FileOutputStream(target)) {
					byte[] buffer = new byte[1024];
					int count = 0;
					while ((count = is.read(buffer)) != -1) {
						fos.write(buffer, 0, count);
					}
					fos.flush();
				}
			}
			return true;
		} catch (IOException e) {
			MyLog.e("xx", "copy File err.");
			e.printStackTrace();
			new File(target).delete();
			return false;
		}
	}
	/** 
	 * 获取SDCard的目录路径功能 
	 */ 
	public static String getSDPath(){  
		MyLog.e("xx", "getSDPath.");
		File sdDir = null;  
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在  
		if(sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();//获取根目录  
		}  
		return sdDir.toString();
	} 
	/**
	 * 遍历文件夹下所有文件
	 */
	public static void getImagePath(Activity mAct,String dirPath){
		File file = new File(dirPath);
		getAllFiles(mAct,file);
	}
	/**
	 * 递归遍历文件夹，记录其下的用户头像图片路径
	 */
	public static void getAllFiles(Activity mAct,File root) {

		File files[] = root.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					getAllFiles(mAct,f);
				} else {
					// Only files whose name ends in png and contains user_hd_ are recorded;
					// folders are searched at every depth.
					if(f.getName().endsWith("png")&&f.getName().contains("user_hd_")){
						DBService.addIconPath(mAct,f.getPath());//图片路径存入数据库
					}
				}
			}
		}
	}
}
