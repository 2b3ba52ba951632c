package com.torsazo.itv.data;

/**
 * Each constant names a list mode; delete and fav_delete are the editing states of backup and fav.
 */
public enum MenuType {

	backup, // 超级收藏
	delete, // 超级收藏删除
	play, // 播放历史
	watched, // 播放历史弹出框
	backup_play, // 超级收藏播放历史
	fav, // 页面收藏
	fav_delete//页面收藏删除状态
}
