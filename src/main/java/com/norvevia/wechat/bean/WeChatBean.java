/*
 * Holds one app entry as public string fields, each preset to a non-null value, with plain
 * setters. The fixed serialVersionUID keeps serialized copies readable while the fields stay the
 * same.
 */
package com.norvevia.wechat.bean;

import java.io.Serializable;

public class WeChatBean implements Serializable {

	private static final long serialVersionUID = -3361490974553752100L;
	/**
	 * The empty-string defaults matter because ListAdapter calls isEmpty on Nick and checks
	 * Icon_Path.
	 */
	public String PackageName = "";
	public String App_Name = "";
	public String Nick = "";
	/**
	 * ListAdapter shows this default as the row's second line until setData replaces it.
	 */
	public String Data = "点击登录您的微信...";
	public String Icon_Path = "";
	public String isSetNick = "1";
	public String VerSionName = "";
	public String VerSionCode = "";

	public void setPackageName(String packageName) {
		this.PackageName = packageName;
	}

	public void setApp_Name(String app_Name) {
		App_Name = app_Name;
	}

	public void setNick(String nick) {
		this.Nick = nick;
	}

	public void setData(String data) {
		this.Data = data;
	}

	public void setIcon_Path(String icon_Path) {
		this.Icon_Path = icon_Path;
	}

	public void setIsSetNick(String isSetNick) {
		this.isSetNick = isSetNick;
	}

	public void setVerSionName(String verSionName) {
		this.VerSionName = verSionName;
	}

	public void setVerSionCode(String verSionCode) {
		this.VerSionCode = verSionCode;
	}

}
