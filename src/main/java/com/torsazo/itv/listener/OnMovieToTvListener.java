package com.torsazo.itv.listener;

/**
 * Results of adding a favourite and of fetching topic comments.
 */
public interface OnMovieToTvListener {

	/**
	 * @param result 查询结果
	 */
	public void eventAddFavorite(boolean result);
	
	/**
	 * @param result 查询结果
	 */
	public void eventGetTopicComment(boolean result);
	
}
