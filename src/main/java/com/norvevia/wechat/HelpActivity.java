/*
 * Help screen that shows the help layout and sets its title in initView, with no data to load.
 */
package com.norvevia.wechat;

import com.norvevia.wechat.ui.BaseAct;

public class HelpActivity extends BaseAct {
	public HelpActivity(){
		super();
	}
	@Override
	public int getContentViewResource() {
		return R.layout.help;
	}
	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	public void initView() {
		setTitle("帮助中心");
	}

	@Override
	public void initData() {
	}
}
