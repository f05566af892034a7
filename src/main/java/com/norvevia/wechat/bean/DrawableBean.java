/*
 * Pairs a Drawable with an int result code, as plain public fields.
 */
package com.norvevia.wechat.bean;

import android.graphics.drawable.Drawable;

public class DrawableBean {

	public Drawable drawable;
	public int ret;
}
