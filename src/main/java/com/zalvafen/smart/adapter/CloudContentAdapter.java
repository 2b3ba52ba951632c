/*
 * Backs a ListView of cloud files of one media type (fileType 0 photos, 1 videos, 2 music), where
 * each row is a two-page ViewPager and one extra control row can be inserted under any row.
 * getView maps list positions to data positions around that extra row and picks either the file
 * view or the control view. Taps on a row fetch a download URL through AsyncTaskUtil and
 * PlatformService, cache it by file id, and pass it to MediaManager, MusicService or
 * ShowImageActivity. Swiping a row to its back page, or tapping the control row, starts
 * PlayControlService. Play indices and flags are copied into the CloudState singleton so other
 * code can read them.
 */
package com.zalvafen.smart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.zalvafen.smart.activitys.CloudContentActivity;
import com.zalvafen.smart.activitys.ShowImageActivity;
import com.zalvafen.smart.manager.MediaManager;
import com.zalvafen.smart.network.VolleyHelper;
import com.zalvafen.smart.service.MusicService;
import com.zalvafen.smart.service.PlayControlService;
import com.zalvafen.smart.utils.AsyncTaskUtil;
import com.zalvafen.smart.utils.DownloadImageRequestUtil;
import com.zalvafen.smart.utils.MyLogUtil;
import com.zalvafen.smart.utils.ProgressDialogUtil;
import com.zalvafen.smart.utils.StringUtil;
import com.zalvafen.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudContentAdapter extends BaseAdapter {
	private Activity context;
	private List<File> itemList;
	
	private ListView listView;
	
	/**
	 * Static, so every adapter instance shares these download URLs keyed by file id; nothing in
	 * this class removes entries, so a URL fetched once is reused for later taps on the same file.
	 */
	private static Map<Long, String> cacheUrl = new HashMap<Long, String>();
	/**
	 * Set together with currentPlayFileId after a music tap starts playback; playMusic compares
	 * both to tell a repeat tap on the same button from a new one.
	 */
	protected View currentPlayViewItem;
	private Long currentPlayFileId;
	private Dialog musicDialog;
	private String url;
	
	/**
	 * Local indices are data indices (the control row not counted); -1 means nothing is selected.
	 */
	private int localPlayIndex = -1;
	private boolean isLocalPlaying = false;
	private int remotePlayIndex = -1;
	private boolean isRemotePlaying = false;
	
	private int fileType;
	/**
	 * List position of the inserted control row, or -1 when no control row is shown; it always
	 * sits directly below the row whose pull-down button opened it.
	 */
	private int menuPopupIndex = -1;
	/**
	 * Last list position passed to startPlay, used to tell "same track again" from "new track"; -1
	 * until the first play.
	 */
	private int position = -1;
	/**
	 * Set by startPlay so getRealView dismisses musicDialog only after this adapter started
	 * playback.
	 */
	private boolean isThisActivity = false;
	
	private RequestQueue mRequestQueue;
	
	public CloudContentAdapter(Activity context, List<File> itemList,ListView listView, int fileType) {
		this.context = context;
		this.itemList = itemList;
		this.listView = listView;
		this.fileType = fileType;
		mRequestQueue = VolleyHelper.getRequestQueue();
	}
	
	public void refreshData(List<File> itemList){
		this.itemList = itemList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Converts a list position to an index into itemList, returning -1 for the control row.
	 * Example with menuPopupIndex 3: positions 0 to 2 map to themselves, position 3 maps to -1,
	 * and position 4 maps to data index 3.
	 */
	private int viewIndexToDataIndex(int viewIndex) {
		if (viewIndex == menuPopupIndex) {
			return -1;
		}
		if (menuPopupIndex >= 0 && viewIndex >= menuPopupIndex) {
			viewIndex--;
		}
		return viewIndex;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type 0 is the control row and type 1 a file row, so the ListView never hands a control
		// view to getRealView or a file view to getMenuPopupView.
		return position == menuPopupIndex ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	public int getCount() {
		// The control row adds one position, so 5 files with the menu open give a count of 6.
		return menuPopupIndex < 0 ? itemList.size() : itemList.size() + 1;
	}

	public File getItem(int position) {
		int dataIndex = viewIndexToDataIndex(position);
		return dataIndex < 0 ? null : itemList.get(dataIndex);
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, not the file id, so it changes when the control row opens
		// or closes.
		return position;
	}
	
	public int getRemotePlayIndex() {
		return remotePlayIndex;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRemotePlayIndex(int playIndex) {
		this.remotePlayIndex = playIndex;
		// A non-negative index marks this adapter's type as the current one in CloudState; a
		// negative index clears it to -1.
		if (playIndex >=0) {
			CloudState.getInstance().setCurrentFileType(fileType);
		}else {
			CloudState.getInstance().setCurrentFileType(-1);
		}
		CloudState.getInstance().setRemotePlayIndex(playIndex);
	}

	public boolean isRemotePlaying() {
		return isRemotePlaying;
	}

	public void setRemotePlaying(boolean isPlaying) {
		this.isRemotePlaying = isPlaying;
		if (isPlaying) {
			CloudState.getInstance().setCurrentFileType(fileType);
		}else {
			CloudState.getInstance().setCurrentFileType(-1);
		}
	}
	
	public boolean isLocalPlaying() {
		return isLocalPlaying;
	}

	public void setLocalPlaying(boolean isPlaying) {
		this.isLocalPlaying = isPlaying;
	}

	public int getLocalPlayIndex() {
		return localPlayIndex;
	}

	/**
	 * Takes a data index and copies it into CloudState as the local music index.
	 */
	public void setLocalPlayIndex(int playIndex) {
		this.localPlayIndex = playIndex;
		CloudState.getInstance().setLocalMusicIndex(playIndex);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int dataIndex = viewIndexToDataIndex(position);

		// Data index -1 can only come from the control row position.
		return dataIndex < 0 ? getMenuPopupView(convertView, position) : getRealView(position, convertView, parent);
	}

	public View getRealView(final int position, View convertView,
			ViewGroup parent) {
		final Hodler hodler;
		// A new row is built by getScrollItem; the file item view is stored as the ViewPager's
		// tag, which is why its child views are looked up through viewPager.getTag().
		if (convertView == null) {
			convertView = getScrollItem(position);
			hodler = new Hodler();
			ViewPager viewPager = ((ViewPager) convertView.findViewById(R.id.viewpager));
			View myView = (View) viewPager.getTag();
			hodler.top = (ImageView) myView.findViewById(R.id.img_top);
			hodler.name = (TextView) myView.findViewById(R.id.music_name);
			hodler.size = (TextView) myView.findViewById(R.id.music_size);
			hodler.date = (TextView) myView.findViewById(R.id.music_date);
			hodler.bottom = (ImageView) myView.findViewById(R.id.img_bottom);
			hodler.play_bar = (ImageView) myView.findViewById(R.id.play_bg_bar);
			hodler.pic_rl = (RelativeLayout) myView.findViewById(R.id.pic_rl);
			hodler.pulldown_btn = (ImageView) myView.findViewById(R.id.pulldown_btn);
			convertView.setTag(hodler);
		}else {
			hodler = (Hodler) convertView.getTag();
		}
		
		// The control row directly below this row means the menu belongs to it, so the button
		// shows the pull-up image.
		if (menuPopupIndex == position + 1) {
			hodler.pulldown_btn.setImageResource(R.drawable.tianyi_pullup_btn_item);
		}else{
			hodler.pulldown_btn.setImageResource(R.drawable.tianyi_pulldown_btn_item);
		}
		
		// remotePlayIndex is a data index, so the list position is converted before comparing.
		if (getRemotePlayIndex() == viewIndexToDataIndex(position)) {
			hodler.play_bar.setVisibility(View.VISIBLE);
		}else {
			hodler.play_bar.setVisibility(View.GONE);
		}
		
		
		File file = getItem(position);
		
		hodler.name.setText(file.name);
		hodler.date.setText(file.createDate);
		hodler.size.setText(StringUtil.formateSize(file.size));
		
		
		switch (fileType) {
		case 0://照片
			VolleyHelper.get(file.icon.smallUrl, hodler.top, R.drawable.tianyi_head_icon, R.drawable.tianyi_head_icon);
			hodler.pic_rl.setBackgroundColor(Color.LTGRAY);
			hodler.bottom.setVisibility(View.GONE);
			break;
		case 1://视频
			hodler.top.setImageResource(R.drawable.tianyi_video_bg_default);
			hodler.bottom.setImageResource(R.drawable.tianyi_play_item_gray);
			break;
		case 2://music
			final Animation anim = AnimationUtils.loadAnimation(context,R.anim.tianyi_play_icon_rotate);
			anim.setInterpolator(new LinearInterpolator());// 动画效果
			
			// The row of the selected local track shows the play background; the icon spins only
			// while this adapter's flag and CloudState both report music playing.
			if(localPlayIndex == viewIndexToDataIndex(position)){
				if (isLocalPlaying && CloudState.getInstance().isPlayingMusic()) {
					// Reaching the playing state on redraw is the point where the "opening" dialog
					// from ShowDialog is closed.
					if (isThisActivity && musicDialog != null && musicDialog.isShowing()) {
						musicDialog.dismiss();
					}
					MyLogUtil.i("startPlay()音乐状态信息-------------------------");
					MyLogUtil.i("CloudState.getInstance().isPlayingMusic()"+CloudState.getInstance().isPlayingMusic());
					MyLogUtil.i("CloudState.getInstance().isPlay()"+CloudState.getInstance().isPlay());
					MyLogUtil.i("position----------"+position);
					MyLogUtil.i("this.position----------"+this.position);
					hodler.top.setImageResource(R.drawable.tianyi_music_play_bg);
					hodler.bottom.setImageResource(R.drawable.tianyi_play);
					hodler.bottom.setPadding(10, 10, 10, 10);
					hodler.bottom.clearAnimation();
					hodler.bottom.startAnimation(anim);
				
				}else{
					MyLogUtil.i("startPlay()音乐状态信息-------------------------");
					MyLogUtil.i("CloudState.getInstance().isPlayingMusic()"+CloudState.getInstance().isPlayingMusic());
					MyLogUtil.i("CloudState.getInstance().isPlay()"+CloudState.getInstance().isPlay());
					MyLogUtil.i("position----------"+position);
					MyLogUtil.i("this.position----------"+this.position);
					hodler.top.setImageResource(R.drawable.tianyi_music_play_bg);
					hodler.bottom.setImageResource(R.drawable.tianyi_play);
					hodler.bottom.setPadding(10, 10, 10, 10);
					hodler.bottom.clearAnimation();
				}
			}else{
				// Every other music row is reset, since recycled views may still carry padding or
				// a running animation from the selected row.
				hodler.top.setImageResource(R.drawable.tianyi_music_bg_default);
				hodler.bottom.setImageResource(R.drawable.tianyi_play_item_gray);
				hodler.bottom.setPadding(0, 0, 0, 0);
				hodler.bottom.clearAnimation();
			}
			
			break;

		default:
			break;
		}
		return convertView;
	}
	
	public View getMenuPopupView(View convertView, final int position) {
		final Hodler hodler;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.tianyi_play_controll_pulldown, null);
			hodler = new Hodler();
			hodler.pulldown_paly = (ImageView) convertView
					.findViewById(R.id.pulldown_paly);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		hodler.pulldown_paly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The control row sits one below its owner row, so position - 1 is the owner's
				// list position.
				startPlayCtrlService(position - 1);
			}
		});
		return convertView;
	}

	// viewpager初始化设置
	private View getScrollItem(final int position) {
		final View scrollView =View.inflate(context, R.layout.tianyi_scroll_item, null);
		final ViewPager viewPager = ((ViewPager) scrollView.findViewById(R.id.viewpager));
		final View pastView = View.inflate(context,R.layout.tianyi_file_item,null);
		final View backView = View.inflate(context,R.layout.tianyi_scroll_item_bg,null);
		pastView.findViewById(R.id.img_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than captured, because ListView
				// recycles this view for other rows; the ListView position is offset by one before
				// use as an adapter position.
				final int position = listView.getPositionForView(pastView) - 1;
				switch (fileType) {
				case 2:
					playMusic(position, v);
					break;
				case 1:
					playVideo(position, v);
					break;

				default:
					break;
				}
			}
		});
		// 下拉菜单
		pastView.findViewById(R.id.pulldown_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final int position = listView.getPositionForView(pastView) - 1;
				// Toggles the control row. With a menu already open above the tapped row, that row
				// moves up one position once the menu is removed, so the new menu goes at its own
				// position. Example: menu at 2, tap at position 5 gives menuPopupIndex 5; with no
				// menu, a tap at position 5 gives 6.
				if (menuPopupIndex == position + 1) {
					menuPopupIndex = -1;
				} else {
					if (menuPopupIndex >= 0 && menuPopupIndex < position + 1) {
						menuPopupIndex = position;
					} else {
						menuPopupIndex = position + 1;
					}
				}
				notifyDataSetChanged();
			}
		});
		pastView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int position = listView.getPositionForView(pastView) - 1;

				switch (fileType) {
				case 0://照片
					MyLogUtil.i("播放图片-----type = "+getItem(position).mediaType);
					playPicture(position);
					break;
				case 1://视频
					MyLogUtil.i("播放视频-----type = "+getItem(position).mediaType);
					playVideo(position, v);
					break;
				case 2://music
					MyLogUtil.i("播放音乐-----type = "+getItem(position).mediaType);
					playMusic(position, pastView.findViewById(R.id.img_bottom));
					break;

				default:
					break;
				}

			}
		});

		// Page 0 is the background page and page 1 the file item; the pager starts on page 1.
		final List<View> views = new ArrayList<View>();
		views.add(backView);
		views.add(pastView);

		viewPager.setTag(pastView);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));

			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		});

		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@SuppressLint("HandlerLeak")
			@Override
			public void onPageSelected(int position) {
				Log.i("viewPager", "onPageSelected-----" + position);
			   final Handler handler = new Handler(){
				
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							viewPager.setCurrentItem(1);
							break;

						default:
							break;
						}
					};
				};
				// Swiping to the background page starts play control for this row, then after 700
				// ms the handler message with what 1 snaps the pager back to page 1.
				if (position == 0) {
					startPlayCtrlServiceByViewPager(viewPager, pastView);
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}, 700);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.i("viewPager", "Scrolled-----" + position);
				Log.i("viewPager", "Scrolled-----viewPager.getScrollX() = "
						+ viewPager.getScrollX());

			}

			@Override
			public void onPageScrollStateChanged(int i) {
				Log.i("viewPager", "onPageScrollStateChanged-----" + i);

			}
		});

		return scrollView;
	}

	private void startPlayCtrlServiceByViewPager(ViewPager viewPager,
			View pastView) {
		// Same offset-by-one mapping from ListView position to adapter position as the click
		// listeners.
		int position = listView.getPositionForView(pastView) - 1;

		startPlayCtrlService(position);
	}

	private void startPlayCtrlService(int position) {
	
		// position is a list position; getItem converts it, while the "index" extra and the remote
		// play index use the converted data index.
		File file = getItem(position);
		Intent intent = new Intent(context, PlayControlService.class);
		intent.putExtra("filename", file.name);
		intent.putExtra("fileID", file.id);
		intent.putExtra("mediaType", file.mediaType);

		// Photos are sent with playType 1 plus their data index; videos and music use playType 0
		// without an index.
		if (fileType == 0) {
			intent.putExtra("playType", 1);

			intent.putExtra("index", viewIndexToDataIndex(position));
		} else {
			intent.putExtra("playType", 0);

		}

		context.startService(intent);
		// Marking the remote index and redrawing shows the play bar on this row in getRealView.
		setRemotePlayIndex(viewIndexToDataIndex(position));
		notifyDataSetChanged();
	
	}
	
	protected Dialog createOpenDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.open_file_content));
		return dialog;
	}
	
	// 播放视频
	protected void playVideo(int position, View v) {
		// Stays false unless a URL is found and playback starts. A failed lookup returns null,
		// which dismisses the progress dialog and shows an error message.
		CloudContentActivity.videoPlayState = false;
		final long videoId =  getItem(position).id;
		
		// A cached URL plays at once; otherwise a progress dialog covers the background lookup.
		String videoUrl = cacheUrl.get(videoId);

		if (videoUrl == null) {

			final ProgressDialog progressDialog = ProgressDialogUtil.show(
					context, null, "正在准备视频资源...", 0);

			AsyncTaskUtil.startAsyncTask(context, new AsyncTaskUtil.AsyncTaskListener() {
				@Override
				public Object onAsyncTask(PlatformService service) {
					String videourl = null;
					try {
						videourl = service.getFileDownloadUrl(videoId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return videourl;
				}

				@Override
				public void onAsyncTaskFinish(Object result) {
					progressDialog.dismiss();
					if (result != null) {
						String videourl = (String) result;
						cacheUrl.put(videoId, videourl);
						CloudContentActivity.videoPlayState = true;
						MediaManager.playVideo(context, videourl);
					} else {
						Toast.makeText(context, R.string.open_file_error,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			CloudContentActivity.videoPlayState = true;
		
			MediaManager.playVideo(context, videoUrl);
		}
	}
	
	// 播放MUSIC
	private void playMusic(final int position, final View v) {

	
		// A tap on the already selected track toggles the playing flag; a tap on another track
		// selects it and marks it playing, then the list is redrawn.
		if (localPlayIndex == viewIndexToDataIndex(position)) {
			isLocalPlaying = !isLocalPlaying;
		} else {
			setLocalPlayIndex(viewIndexToDataIndex(position));
			isLocalPlaying = true;
		}

		notifyDataSetChanged();

		// A tap on a different button or file than last time fetches or reuses a URL and remembers
		// that button. A repeat tap on the same button for the same file plays the cached URL and
		// forgets the button, so the next tap on it takes the first branch again.
		if (v != currentPlayViewItem || !Long.valueOf(getItem(position).id).equals(currentPlayFileId)) {
			final long musicId =  getItem(position).id;

			url = cacheUrl.get(musicId);

			// The URL and the remembered button and file id are set only after a URL is obtained,
			// so a failed lookup leaves the previous selection in place.
			if (url == null) {

				final ProgressDialog progressDialog = ProgressDialogUtil.show(
						context, null, "正在准备音乐资源...", 0);

				AsyncTaskUtil.startAsyncTask(context, new AsyncTaskUtil.AsyncTaskListener() {

					@Override
					public Object onAsyncTask(PlatformService service) {
						String musicurl = null;
						try {
							musicurl = service.getFileDownloadUrl(musicId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return musicurl;
					}
					@Override
					public void onAsyncTaskFinish(Object result) {
						progressDialog.dismiss();
						if (result != null) {
							url = (String) result;
							cacheUrl.put(musicId, url);
							startPlay(position,url);
							currentPlayViewItem = v;
							currentPlayFileId = musicId;
						} else {
							Toast.makeText(context, R.string.open_file_error,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				startPlay(position,url);
				currentPlayViewItem = v;
				currentPlayFileId = musicId;
			}
		
		} else {
			// Reuses the URL cached when this button first played, since the first branch stored
			// it.
			url = cacheUrl.get(getItem(position).id);
			startPlay(position,url);
			currentPlayViewItem = null;
		}
	}

	private void startPlay(int position, String url) {
		isThisActivity = true;
		// The first call adopts the given position, so it counts as the same track.
		if (this.position ==-1) {
			this.position = position;
		}
		
		// Same track while CloudState reports playback: if music is playing the tap only shows a
		// pause toast; otherwise it shows a resume toast and the dialog. A new track, or no
		// playback, always shows the start toast and the dialog.
		if (this.position == position) {
			if (CloudState.getInstance().isPlay()) {
				
				if(CloudState.getInstance().isPlayingMusic()){
					ToastUtil.show(context, "暂停播放！");
				}else {
					ToastUtil.show(context, "继续播放！");
					ShowDialog();
				}
			}else {
				ToastUtil.show(context, "开始播放！");
				ShowDialog();
			}
		}else{
			this.position = position;
			ToastUtil.show(context, "开始播放！");
			ShowDialog();
		}
		
		// MusicService is started in every case with the URL and track name; the toggles above
		// only change the toast and dialog.
		Intent intent = new Intent(context, MusicService.class);
		intent.putExtra("play_url", url);
		intent.putExtra("music_name", getItem(position).name);
		context.startService(intent);
	}

	private void ShowDialog() {
		// Non-cancelable, so it stays up until getRealView dismisses it once the row redraws in
		// the playing state.
		musicDialog = createOpenDialog();
		musicDialog.setCancelable(false);
		musicDialog.show();
	}
	
	//播放图片
	private void playPicture(final int index) {
		// index is a list position; the image shown later gets the converted data index.
		final long picId =  getItem(index).id;
		
		String picUrl = cacheUrl.get(picId);

		if (picUrl == null) {

			final ProgressDialog progressDialog = ProgressDialogUtil.show(
					context, null, "正在准备图片资源...", 0);

			AsyncTaskUtil.startAsyncTask(context, new AsyncTaskUtil.AsyncTaskListener() {
				@Override
				public Object onAsyncTask(PlatformService service) {
					String picurl = null;
					try {
						picurl = service.getFileDownloadUrl(picId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return picurl;
				}

				@Override
				public void onAsyncTaskFinish(Object result) {
					progressDialog.dismiss();
					if (result != null) {
						String picurl = (String) result;
						cacheUrl.put(picId, picurl);
						showPicture(index, picurl);
					} else {
						Toast.makeText(context, R.string.open_file_error,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			showPicture(index, picUrl);
		}
	
	}

	private void showPicture(final int index, String picurl) {

		// Downloaded pictures are cached on external storage under /smart/cache/pic, named by the
		// file's md5 with a .jpg suffix, so a file already there opens without a network request.
		java.io.File desFile = new java.io.File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/smart/cache/pic",
				getItem(index).md5 + ".jpg");
		
		if (desFile.exists()) {

			Intent intent = new Intent(context, ShowImageActivity.class);
			intent.putExtra("desFile", desFile.toString());
			intent.putExtra("index", viewIndexToDataIndex(index));
			
			MyLogUtil.i("desFile.toString():----------"+desFile.toString());
			context.startActivity(intent);

		} else {
		
			final Dialog dialog= createOpenDialog();
			dialog.show();

		// The downloaded image is written to desFile; the last argument is 50 * 1024 * 1024 =
		// 52,428,800, passed on to DownloadImageRequestUtil.
		DownloadImageRequestUtil imgRequest = new DownloadImageRequestUtil(
					picurl, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							
							MyLogUtil.i("onErrorResponse:" + error);
							dialog.dismiss();
							Toast.makeText(context, R.string.open_file_error,
									Toast.LENGTH_SHORT).show();
						}
					}, new Response.Listener<Uri>() {
						@Override
						public void onResponse(Uri uri) {
							dialog.dismiss();
							Intent intent = new Intent(context, ShowImageActivity.class);
							uri.toString().substring(6);
							intent.putExtra("arg0", uri.toString().substring(7));
							intent.putExtra("index", viewIndexToDataIndex(index));
							
							MyLogUtil.i("arg0:----------"+uri.toString());
							MyLogUtil.i("arg0.toString().substring(7):----------"+uri.toString().substring(7));
							context.startActivity(intent);
						}
					}, desFile, 50 * 1024 * 1024);
			// Queued on the shared Volley queue taken from VolleyHelper in the constructor; either
			// listener closes the dialog.
			mRequestQueue.add(imgRequest);
		}

	}
	

	/**
	 * Holds the file row's views, or only pulldown_paly for the control row, reused through the
	 * row view's tag.
	 */
	private class Hodler {
		public ImageView top;
		public ImageView pulldown_paly;
		public TextView name;
		public TextView size;
		public TextView date;
		public ImageView bottom;
		public ImageView play_bar;
		public ImageView pulldown_btn;
		public RelativeLayout pic_rl;
	}
	
	/**
	 * Counts files only, without the control row, and returns -1 when the list is null.
	 */
	public int getDataCount(){
		int count =-1;
		if (itemList!=null) {
			count = itemList.size();
		}
		return count;
		
	}

}
