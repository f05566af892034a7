/*
 * Gathers app-wide paths under the external storage root and fixed package names. It also holds
 * mutable static state: isExistWyh, and WeChatlist, which SplashAct fills before opening
 * MainActivity.
 */
package com.norvevia.wechat.consts;

import android.os.Environment;

import com.norvevia.wechat.bean.WeChatBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SysConfig {

	/**
	 * All these paths are built once when the class loads and end with a separator, so file names
	 * can be appended directly.
	 */
	public static final String sdcardPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	public final static String weChatPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "tencent/MicroMsg/";
	public final static String moreWeChatPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "morewechat_microMsg/";
	public final static String tencent_chat = "com.tencent.mm";
	public final static String tencent_wyh = "com.zalnorex.multiwechat";
	public final static boolean DEBUG = false;
	public static boolean isExistWyh = false;

	public static List<WeChatBean> WeChatlist = new ArrayList<WeChatBean>();

}
