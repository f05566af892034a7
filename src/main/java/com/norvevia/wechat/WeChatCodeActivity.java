/*
 * Plugs the wechatcode layout into BaseAct and sets the screen title; it loads no data.
 */
package com.norvevia.wechat;

import com.norvevia.wechat.ui.BaseAct;

public class WeChatCodeActivity extends BaseAct {

	@Override
	public int getContentViewResource() {
		return R.layout.wechatcode;
	}

	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	public void initView() {
		setTitle("微信解封");
	}

	@Override
	public void initData() {
	}

}
