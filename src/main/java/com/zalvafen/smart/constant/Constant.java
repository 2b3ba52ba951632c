/*
 * Static string keys, integer codes, the two media-type values and the image cache paths, shared
 * across the app.
 */
package com.zalvafen.smart.constant;

import android.os.Environment;

public class Constant {
	
	public static final String FILE_TYPE="file_type";
	public static final String CHANGE_STATE="change_state";
	
	public static final String CLOSE_MUSIC="close_music";
	public static final int PLAY_MUSIC_CHANGE_STATE=5;
	public static final int PLAY_CONTROL_CLOSE=2;
	
	public static final String PLAY_MUSIC="play_music";
	public static final int PLAY_MUSIC_CLOSE=3;
	
	public static final String CLOSE_MUSIC_WINDOW="close_music_window";
	public static final int PLAY_MUSIC_CLOSE_WINDOW=4;
	
	public static final String PLAY_CONTROL="play_control";
	public static final int PLAY_CONTROL_HIDE=1;
	
	public static final String cloud_return_date="return_data";
	public static final String return_data_type="return_data_type";
	public static final String music_url="music_url";
	public static final String music_name="music_name";
	
	public static final int music = 0;       //文件类型为歌曲
	public static final int movie = 1;		 //文件类型为电影
	
	/**
	 * Computed once, when Constant is first loaded, so a later change to the external storage root
	 * is not picked up.
	 */
	public static final String imageCachePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ecloud/imageCache/";
	/**
	 * Not final and unassigned here, so it stays null until some other code sets it.
	 */
	public static String imageCachePath_data;

}
