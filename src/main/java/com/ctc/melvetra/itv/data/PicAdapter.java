/*
 * Shared holder for four picture settings, each a PicAdapterItem carrying a file suffix. current()
 * creates the shared instance on its first call, and initPicAdapter fills the four settings.
 * clear() empties them and drops the shared reference. After a clear, the next current() call
 * builds a fresh instance whose fields stay null until initPicAdapter runs again.
 */
package com.ctc.melvetra.itv.data;

public class PicAdapter {
	/**  直播-推荐频道(有logo), 影视-今日推荐(中图,450 * 170), 影视-猜你喜欢(小图,380*472), 影视-影视排行榜(小图,380*540) 等 **/
	public PicAdapterItem trendingHPhoto;
	/**  直播-精选频道(横着的无logo的图,450 * 170) 、产品包(包的大海报,横向),影视-你可能想搜(小的直角图,197*170) **/
	public PicAdapterItem trendingHSquarePhoto;
	/**  全频道、全分类大海报(720 * 544)、搜索结果大海报(720 * 544) **/
	public PicAdapterItem allTypeAndSeachResultPhoto;
	/**  影视-影视排行榜(竖着的大图)、热映新片、影视-今日推荐(大图,1000 * 1419) **/
	public PicAdapterItem verticalBigPhoto;
	
	private static PicAdapter current;
	
	public static PicAdapter current(){
		if(current == null){
			current = new PicAdapter();
		}
		return current;
	}
	
	public  PicAdapter(){
		
	}
	
	/**
	 * Callers still holding the old instance see null fields after this call, and the System.gc()
	 * call only asks the runtime to collect.
	 */
	public void clear(){
		trendingHPhoto = null;
		trendingHSquarePhoto = null;
		allTypeAndSeachResultPhoto = null;
		verticalBigPhoto = null;
		if(current != null){
			current = null;
		}
		System.gc();
		
	}
	
	/**
	 * Each call replaces all four items with new ones. Only suffix is set, so width, height and
	 * the other fields keep their defaults of 0 or null.
	 */
	public void initPicAdapter(){
		PicAdapterItem HItem = new PicAdapterItem();
		HItem.suffix = "-andorid-recommend-middle.jpg";
		PicAdapterItem HSquareItem = new PicAdapterItem();
		HSquareItem.suffix = "-andorid-recommend-small.jpg";
		PicAdapterItem allTypeItem = new PicAdapterItem();
		allTypeItem.suffix = "-andorid-searchresult.jpg";
		PicAdapterItem verticalBigItem = new PicAdapterItem();
		verticalBigItem.suffix = "-android-verticalbig-detail.jpg";
		trendingHPhoto = HItem;
		trendingHSquarePhoto = HSquareItem;
		allTypeAndSeachResultPhoto = allTypeItem;
		verticalBigPhoto = verticalBigItem;
		
	}
}
