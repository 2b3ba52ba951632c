/*
 * Reads the device media store to list, count or pick the newest local videos and images, turning
 * each cursor row into a LocalVideoInfo or LocalImageInfo. Videos are filtered to a size above
 * zero bytes and images to a size above imgSizeLimit. The list and pick queries sort by _ID
 * descending, so the highest ID comes first. Each video row triggers a second query on the
 * thumbnail table, by video ID, to fill in the thumbnail path. The count methods reuse the filters
 * of the list methods, so a count matches the list size when the store does not change between
 * calls.
 */
package com.ctc.melvetra.itv.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Thumbnails;

import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoUtils {

	/**
	 * 获取最新的视频[至少要有一个视频文件]
	 * 
	 * @param context
	 * @return
	 */
	public static LocalVideoInfo getFirstVideoInfo(Context context) {
		// Returns null when the query gives no cursor or no row; otherwise only the first row, the
		// one with the highest _ID, is read.
		LocalVideoInfo video = null;
		Cursor cursor = context.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI, null, Video.VideoColumns.SIZE
						+ ">?", new String[] { "0" },
				Video.Media._ID + " desc");

		if (cursor != null && cursor.moveToNext()) {

			long size = cursor.getLong(cursor
					.getColumnIndexOrThrow(Video.Media.SIZE));

			int imgId = cursor.getInt(cursor
					.getColumnIndexOrThrow(Video.Media._ID));

			ContentResolver crThumb = context.getContentResolver();
			// Looks up a stored thumbnail for this video; the path stays "" when none is listed.
			Cursor cursor1 = crThumb.query(Thumbnails.EXTERNAL_CONTENT_URI,
					null, Thumbnails.VIDEO_ID + "=?",
					new String[] { imgId + "" }, null);
			String path="";
			if (cursor1.moveToNext()) {
				path = cursor1
						.getString(cursor1.getColumnIndex(Video.Thumbnails.DATA));
			}
			cursor1.close();


			String title = cursor.getString(cursor
					.getColumnIndexOrThrow(Video.Media.TITLE));
			String albumName = cursor.getString(cursor
					.getColumnIndexOrThrow(Video.Media.ALBUM));
			String artistName = cursor.getString(cursor
					.getColumnIndexOrThrow(Video.Media.ARTIST));
			String name = cursor.getString(cursor
					.getColumnIndexOrThrow(Video.Media.DISPLAY_NAME));
			String mimeType = cursor.getString(cursor
					.getColumnIndexOrThrow(Video.Media.MIME_TYPE));
			String data = cursor.getString(cursor
					.getColumnIndexOrThrow(Video.Media.DATA));
			// Duration is read as an int and widened to long; MediaStore keeps it in milliseconds.
			long duration = cursor.getInt(cursor
					.getColumnIndexOrThrow(Video.Media.DURATION));

			video = new LocalVideoInfo(imgId, title, albumName, artistName,
					name, mimeType, data, size, duration,path);

		}
		if (cursor != null) {
			cursor.close();
		}
		return video;
	}

	/**
	 * Minimum image size in bytes, passed as a selection argument, so images of 10240 bytes or
	 * less are skipped by every image query here.
	 */
	private static final String imgSizeLimit = "10240";// 10K

	/**
	 * 获取第一张照片
	 * 
	 * @param context
	 * @return
	 */
	public static LocalImageInfo getFirstImage(Context context) {
		// Follows the same pattern as getFirstVideoInfo but does no thumbnail lookup; the image
		// path comes from the DATA column.
		LocalImageInfo defImg = null;
		Cursor cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, null, Media.SIZE + ">?",
				new String[] { imgSizeLimit }, Media._ID + " desc");

		if (cursor != null && cursor.moveToNext()) {

			long size = cursor.getLong(cursor
					.getColumnIndexOrThrow(Media.SIZE));

			int imgId = cursor.getInt(cursor
					.getColumnIndexOrThrow(Media._ID));
			String title = cursor.getString(cursor
					.getColumnIndexOrThrow(Media.TITLE));
			String path = cursor.getString(cursor
					.getColumnIndexOrThrow(Media.DATA));
			String name = cursor.getString(cursor
					.getColumnIndexOrThrow(Media.DISPLAY_NAME));
			String mimeType = cursor.getString(cursor
					.getColumnIndexOrThrow(Media.MIME_TYPE));
			defImg = new LocalImageInfo(imgId, title, name, mimeType, path,
					size);
		}
		if (cursor != null) {
			cursor.close();
		}
		return defImg;
	}

	/**
	 * 获取所有本地视频[按加入时间逆序]
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<LocalVideoInfo> getLocalVideos(Context context) {
		// Returns null only when the query gives no cursor; with no matching rows the list is
		// empty.
		ArrayList<LocalVideoInfo> vedios = null;
		Cursor cursor = context.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI, null, Video.VideoColumns.SIZE
						+ ">?", new String[] { "0" },
				Video.Media._ID + " desc");
		if (cursor != null) {
			vedios = new ArrayList<LocalVideoInfo>();
			while (cursor.moveToNext()) {
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(Video.Media.SIZE));

				int imgId = cursor.getInt(cursor
						.getColumnIndexOrThrow(Video.Media._ID));

				ContentResolver crThumb = context.getContentResolver();
				// Runs one extra thumbnail query per video, so the cost grows with the number of
				// videos.
				Cursor cursor1 = crThumb.query(Thumbnails.EXTERNAL_CONTENT_URI,
						null, Thumbnails.VIDEO_ID + "=?",
						new String[] { imgId + "" }, null);
				String path="";
				if (cursor1.moveToNext()) {
					path = cursor1
							.getString(cursor1.getColumnIndex(Video.Thumbnails.DATA));
				}
				cursor1.close();


				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.TITLE));
				String albumName = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.ALBUM));
				String artistName = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.ARTIST));
				String name = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.DISPLAY_NAME));
				String mimeType = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.MIME_TYPE));
				String data = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.DATA));
				long duration = cursor.getInt(cursor
						.getColumnIndexOrThrow(Video.Media.DURATION));

				LocalVideoInfo video = new LocalVideoInfo(imgId, title,
						albumName, artistName, name, mimeType, data, size,
						duration,path);
				vedios.add(video);
			}
			cursor.close();
		}
		return vedios;
	}

	/**
	 * 获取全部本地图片[按加入时间逆序]
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<LocalImageInfo> getLocalImages(Context context) {
		// Follows the same rules as getLocalVideos: null when there is no cursor, an empty list
		// when there are no rows.
		ArrayList<LocalImageInfo> imgs = null;
		Cursor cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, null, Media.SIZE + ">?",
				new String[] { imgSizeLimit }, Media._ID + " desc");

		if (cursor != null) {
			imgs = new ArrayList<LocalImageInfo>();
			while (cursor.moveToNext()) {
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(Media.SIZE));

				int imgId = cursor.getInt(cursor
						.getColumnIndexOrThrow(Media._ID));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(Media.TITLE));
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(Media.DATA));
				String name = cursor.getString(cursor
						.getColumnIndexOrThrow(Media.DISPLAY_NAME));
				String mimeType = cursor.getString(cursor
						.getColumnIndexOrThrow(Media.MIME_TYPE));
				LocalImageInfo img = new LocalImageInfo(imgId, title, name,
						mimeType, path, size);
				imgs.add(img);
			}
			cursor.close();
		}

		return imgs;
	}

	/**
	 * 获取本地影视数量
	 * 
	 * @param context
	 * @return
	 */
	public static int getVideosCount(Context context) {
		// No sort order is given because only the row count is used.
		Cursor cursor = context.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI, null, Video.VideoColumns.SIZE
						+ ">?", new String[] { "0" }, null);

		int ret = 0;
		if (cursor != null) {
			ret = cursor.getCount();

			cursor.close();
		}
		return ret;
	}

	/**
	 * 获取本地图片数量
	 * 
	 * @param context
	 * @return
	 */
	public static int getImagesCount(Context context) {
		// Uses imgSizeLimit so that the count agrees with the size of getLocalImages.
		Cursor cursor = context.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, null, Media.SIZE + ">?",
				new String[] { imgSizeLimit }, null);
		int ret = 0;
		if (cursor != null) {
			ret = cursor.getCount();

			cursor.close();
		}

		return ret;
	}

	/**
	 * 获取本地视频缩略图
	 * 
	 * @param context
	 * @return
	 */
	public static List<Bitmap> getLocalVideoThumbs(Context context) {

		List<Bitmap> thumbList = null;

		// Returns null when there is no cursor; otherwise it returns one entry per video, in the
		// same order as getLocalVideos.
		Cursor cursor = context.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI, null, Video.VideoColumns.SIZE
						+ ">?", new String[] { "0" },
				Video.Media._ID + " desc");

		if (cursor != null) {
			thumbList = new ArrayList<Bitmap>();
			Bitmap b;
			String path;
			while (cursor.moveToNext()) {
				path = cursor.getString(cursor
						.getColumnIndexOrThrow(Video.Media.DATA));
				// Each result of getVideoThumbnail is added without a check, so the list keeps
				// exactly one entry per row.
				b = BitmapScaleUtil.getVideoThumbnail(path, 100, 100);
				thumbList.add(b);
			}
			cursor.close();
		}

		return thumbList;
	}

}
