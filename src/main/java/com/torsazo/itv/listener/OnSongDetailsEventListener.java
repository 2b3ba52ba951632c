/*
 * Callbacks delivering song detail lists, a download URL string or a "my songs" list, each with a
 * success flag.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.SongDatas;

import java.util.List;

public interface OnSongDetailsEventListener {
	public void eventSongDetailsGet(boolean result, List<SongDatas> detailsAry);
	
	public void eventDownLoadUrlGet(boolean result, String url);
	
	public void eventMySongsGet(boolean result, List<SongDatas> detailsAry);
}
