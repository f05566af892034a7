/*
 * Serializable record of one image: id, two paths and a selection flag.
 */
package com.norvevia.wechat;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
