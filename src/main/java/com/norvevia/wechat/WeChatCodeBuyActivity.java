/*
 * Plugs the wechatcodebuy layout into BaseAct and sets the screen title; it loads no data.
 */
package com.norvevia.wechat;

import com.norvevia.wechat.ui.BaseAct;

public class WeChatCodeBuyActivity extends BaseAct {

	@Override
	public int getContentViewResource() {
		return R.layout.wechatcodebuy;
	}

	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	public void initView() {
		setTitle("购买账号");
	}

	@Override
	public void initData() {
	}
}
