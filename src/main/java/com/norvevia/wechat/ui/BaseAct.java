/*
 * Base activity that fixes the startup order: onCreate sets the layout from
 * getContentViewResource, then calls initView, then initData, so subclasses can look up views
 * before filling them with data. Subclasses may assign mTitleTV, which setTitleText writes to.
 */
package com.norvevia.wechat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public abstract class BaseAct extends Activity {
	
	protected TextView mTitleTV;
	protected View mTitlebarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView runs, or view lookups in subclasses would find
		// nothing.
		setContentView(getContentViewResource());
		initView();
		initData();
	}

	public abstract int getContentViewResource();

	public abstract void initView();
	
	public abstract void initData();

	
	public abstract String getTitleText();
	


	public void show(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		
	}
	
	
	/**
	 * Sets the title bar text if a title view is present.
	 */
	public void setTitleText(String titleString) {
		if(mTitleTV != null){
			mTitleTV.setText(titleString);
		}
	}

}
