/*
 * Describes one kind of picture: a file suffix defaulting to ".jpg", a recommend flag, width,
 * height and a description.
 */
package com.ctc.melvetra.itv.data;

public class PicAdapterItem {
	public String suffix = ".jpg";//图片文件名后缀
	public int isRecommend;// 是否是推荐
	public int width;
	public int height;
	public String description;// 图片描述

}
