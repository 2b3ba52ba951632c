/*
 * Describes an image type: size, recommend flag, description, and a suffix defaulting to .jpg.
 */
package com.torsazo.itv.data;

/**
 * 图片属性
 * 
 *
 */
public class PicAdapterItem {

	public int width;
	public int height;
	public int isRecommend;
	public String suffix = ".jpg";
	public String description;
}
