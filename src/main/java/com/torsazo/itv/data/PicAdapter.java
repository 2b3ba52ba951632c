/*
 * Keeps one shared set of four image-type descriptors, each carrying the filename suffix for one
 * kind of poster. current() lazily creates the shared instance, initPicAdapter() fills its items,
 * and clear() empties them and drops the instance. Items stay null until initPicAdapter() runs, so
 * callers need current() and then initPicAdapter() before reading suffixes.
 */
package com.torsazo.itv.data;

/**
 * 图片属性适配器
 * 
 *
 */
public class PicAdapter {

	public PicAdapterItem trendingHPhoto; // 横版海报和横版大海报
	public PicAdapterItem trendingHSquarePhoto; // 首页推荐（广告 | 独家）横版海报
	public PicAdapterItem allTypeAndSeachResultPhoto; // 其他分类，搜索结果
	public PicAdapterItem verticalBigPhoto;// 详情页(图片资源)）

	/**
	 * 初始化后台图片类型
	 */
	public void initPicAdapter() {
		// Only the suffix is set on each item; width, height and isRecommend stay 0.
		PicAdapterItem trendingHPhoto = new PicAdapterItem();
		trendingHPhoto.suffix = "-andorid-recommend-middle.jpg";

		PicAdapterItem trendingHSquarePhoto = new PicAdapterItem();
		trendingHSquarePhoto.suffix = "-andorid-recommend-small.jpg";

		PicAdapterItem allTypeAndSearchPhoto = new PicAdapterItem();
		allTypeAndSearchPhoto.suffix = "-andorid-searchresult.jpg";

		PicAdapterItem verticalBigPhoto = new PicAdapterItem();
		verticalBigPhoto.suffix = "-android-verticalbig-detail.jpg";

		this.trendingHPhoto = trendingHPhoto;
		this.trendingHSquarePhoto = trendingHSquarePhoto;
		this.allTypeAndSeachResultPhoto = allTypeAndSearchPhoto;
		this.verticalBigPhoto = verticalBigPhoto;
	}

	private static PicAdapter current;

	/**
	 * Creates the instance on first call without filling its items.
	 */
	public static PicAdapter current() {
		if (current == null)
			current = new PicAdapter();
		return current;
	}

	/**
	 * 销毁对象
	 */
	public void clear() {
		// After this, current() returns a new instance whose items are null until initPicAdapter()
		// runs again.
		trendingHPhoto = null;
		trendingHSquarePhoto = null;
		allTypeAndSeachResultPhoto = null;
		verticalBigPhoto = null;
		if (current != null)
			current = null;
		System.gc();
	}
}
