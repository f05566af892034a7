/*
 * Finds which of a fixed set of chat app packages are installed and collects a WeChatBean for each
 * into mWeChatlist. getTencentChatInfo runs the scan on a new thread, then posts message 1 to the
 * supplied Handler, so readers of getWeChatlist should wait for that message. An installed package
 * is read from the database when it is already stored there; otherwise it is built from
 * PackageManager data and saved first.
 */
package com.norvevia.wechat.utils.packageInfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.norvevia.wechat.bean.WeChatBean;
import com.norvevia.wechat.consts.SysConfig;
import com.norvevia.wechat.db.dao.DBService;
import com.norvevia.wechat.utils.MyLog;
import com.norvevia.wechat.utils.Package_Utils;

import java.util.ArrayList;
import java.util.List;

public class PackageHelper {
	private Activity mAct;
	private Handler beanHandler;
	public List<WeChatBean> mWeChatlist=new ArrayList<WeChatBean>();
	public List<WeChatBean> getWeChatlist() {
		return mWeChatlist;
	}
	public PackageHelper(Activity mAct,Handler handler){
		this.mAct=mAct;
		this.beanHandler=handler;
	}
	Runnable mRunnable=new Runnable() {		
		@Override
		public void run() {
			getNeedTencentChatInfo();
		}
	};
	/**
	 * 获取需要的腾讯聊天工具的具体信息
	 */
	public void getTencentChatInfo(){
		new Thread(mRunnable).start();
	}
	private void getNeedTencentChatInfo() {
		getInstalledApps();
		// Sent only after getInstalledApps returns, so the handler sees the completed list.
		beanHandler.sendMessage(beanHandler.obtainMessage(1));
	}
	private void getInstalledApps() {
		MyLog.e("xx", "getInstalledApps.");
		final PackageManager pm = mAct.getPackageManager();
		// Fetched once and searched for every package not yet in the database.
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		// Indices 0 to 20 are looked up through Package_Utils; a null or empty name is skipped
		// because checkPackage returns false for it.
		for(int i=0;i<21;i++){
			String packageName=Package_Utils.getInstance(mAct).getPackageNo(i);
			MyLog.e("xxx", "packageName:"+packageName);
			SysConfig.isExistWyh=checkPackage(SysConfig.tencent_wyh);

			if(checkPackage(packageName)){//检测包名是否安装
				if(DBService.existPackageName(mAct,packageName)){
					MyLog.e("xx", packageName+"存在于数据库中.");
					WeChatBean newInfo=DBService.getWeChatBean(mAct,packageName);
					
					mWeChatlist.add(newInfo);
				}else{
					MyLog.e("xx", packageName+"不在数据库中.");
					for(int j = 0; j < packs.size(); j++) {  
						PackageInfo p = packs.get(j);
						if(p.packageName.equals(packageName)){
							WeChatBean newInfo=new WeChatBean();
							newInfo.App_Name = p.applicationInfo.loadLabel(mAct.getPackageManager()).toString();
							newInfo.PackageName = p.packageName;
							newInfo.VerSionName = p.versionName;
							newInfo.VerSionCode = Integer.toString(p.versionCode);
							DBService.addWeChatRecord(mAct,newInfo);
							mWeChatlist.add(newInfo);
						}
					}
				}
			}
		}
	}
	/**
	 * 检查包名查看该应用是否安装
	 */
	public boolean checkPackage(String strPackageName){
		if(strPackageName==null||"".equals(strPackageName))
			return false;
		try{
			// Only the NameNotFoundException matters here; the returned info is discarded.
			mAct.getPackageManager().getApplicationInfo(strPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		}
		catch(PackageManager.NameNotFoundException e){
			return false;
		}
		return true;
	}
}
