/*
 * Shows a bottom-docked overlay window from a background service that pushes a chosen local image
 * or video to a remote renderer through the Ctrlptjni native calls, and lets the user steer it.
 * onStartCommand reads the item and its list index from the intent, showPushLayoutInWindow
 * inflates and adds the overlay, and shuaiLocalImage or shuaiLocalVideo run the push off the main
 * thread. Their callbacks then swap between a loading/retry panel and either the image gallery or
 * the video controls. During video playback a scheduled RefreshSbCommand polls the play position
 * every second and reports back through mHandler, which is the only place its results reach the
 * views and which ends playback via playDone. hidePushLayout tears the overlay down and stops
 * playback on close, on reshow and on destroy.
 */
package com.torsazo.itv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.adapter.ImageAdapter;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.BitmapScaleUtil;
import com.ctc.melvetra.itv.utils.MediaInfoUtils;
import com.ctc.melvetra.itv.widget.GalleryFlow;
import com.ctc.melvetra.itv.widget.Lunar;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description:本地媒体投放界面服务
 */
public class LocalMediaLayoutService extends Service implements OnClickListener, OnSeekBarChangeListener{
	
	/**
	 * Window manager used both to add and remove the overlay and to read the screen size for
	 * thumbnail scaling.
	 */
	private WindowManager wm;
	/**
	 * Root of the overlay; null when no overlay is attached, which showPushLayoutInWindow checks
	 * before inflating a new one and hidePushLayout restores after removal.
	 */
	private View view;
	private LayoutParams params;
	/**图片投放时，间隔1s投放*/
	private static final long IMG_STAY_TIME = 1000;
	
	/**
	 * Thumbnail size, a quarter of the screen in each dimension: a 1920x1080 screen gives 480x270.
	 */
	private int imageWidth,imageHeight;
	private LinearLayout ll_localmedia_consoletitle,ll_localmedia_consolecontent;
	private TextView tv_localmedia_pushtitle,tv_pushlayout_tip,tv_pushlayout_retry,tv_lmimg_gallerytitle,
							tv_pushlayout_videotitle,tv_pushlayout_starttime,tv_pushlayout_endtime;
	private ImageView iv_localmedia_closeshuai,iv_localmedia_toggle,iv_lmpush_presp,iv_lmpush_nextsp,iv_lmpush_playsp;
	/**加载ui*/
	private LinearLayout ll_pushlayout_tiplayout,ll_pushlayout_loading,ll_pushlayout_videolayout;
	/**图片投放ui*/
	private RelativeLayout rl_pushlayout_imglayout;
	/**图片画廊*/
	private GalleryFlow mGalleryFlow;
	/**间隔图片距离*/
	private final int GALLERY_SPACING = -70 ;
	/**图片投放已投放图片标记*/
	private int currentGFSelection;
	/**本地图片列表*/
	private ArrayList<LocalImageInfo> localImages;
	/**本地视频列表*/
	private ArrayList<LocalVideoInfo> localVideos;
	/**选中本地媒体对象---->用于重新投放*/
	private Serializable serializable;
	/**本地视频播放进度*/
	private SeekBar sb_pushlayout_seek;
	/**
	 * Runs RefreshSbCommand; it is nulled on cancel so the next start builds a fresh pool, because
	 * a shut-down executor rejects new tasks.
	 */
	private ScheduledExecutorService executorService;
	/**
	 * True while the remote video is treated as playing; decides whether the play button pauses or
	 * resumes and whether a seek must resume first.
	 */
	private boolean spIsPlay;
	/**刷新播放进度*/
	private RefreshSbCommand command;
	/**
	 * Serves as the initial delay and the gap between position polls, and as the delay of the
	 * last-second NEAR_PLAY_DONE.
	 */
	protected static final long REFRESH_SEEKBAR = 1000;
	public static final int REFRESH_CURRENT_PB = 10;
	/**刷新进度条msg*/
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			/**刷新进度*/
			case REFRESH_CURRENT_PB:
				// currentPb was written by the poll thread just before this message was sent.
				sb_pushlayout_seek.setProgress(currentPb);
				break;
				/**校正SeekBar进度*/
				case CORRECTSBPROG:
					int cp = ((Integer)msg.obj);
					sb_pushlayout_seek.setProgress(cp);
				break;
				case PUSH_SELECTED_IMG:
					/**仍停留在选中的图片时，投放该图片*/
					int cu = (Integer)msg.obj;
					// The message carries the index that was centred when it was posted; if the
					// user scrolled on within IMG_STAY_TIME the index no longer matches and
					// nothing is pushed, so only an image left centred for a full second is sent.
					if(cu == currentGFSelection){
						new Thread(){
							public void run() {
								dealImgShuai(localImages.get(currentGFSelection).getPath());
							};
						}.start();
					}
				break;
				// Posted by the poll thread at the end of the video; cancleExecutorService and
				// onStopTrackingTouch remove any pending copy when playback is paused, seeked or
				// restarted.
				case NEAR_PLAY_DONE:
					LocalMediaLayoutService.this.playDone();
				break;
			}
		};
	};

	/**
	 * Index into localVideos of the video now pushed, moved by the previous and next buttons.
	 */
	private int currentVideoPlayIndex;
	public static final int SCALE_FACTOR = 4;
	private static final int CORRECTSBPROG = 11;
	private static final int PUSH_SELECTED_IMG = 15;
	
	public static final int NEAR_PLAY_DONE = 25;
	/**当前播放进度*/
	private int currentPb;
	/**进度条最大值*/
	private int max;
	
	/**
	 * The service is started, not bound, so no binder is offered.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		init();
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener() {
		iv_localmedia_closeshuai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidePushLayout();
			}
		});
		// The title bar and the toggle icon share one branch in onClick, so tapping either
		// collapses or expands the content panel.
		ll_localmedia_consoletitle.setOnClickListener(this);
		iv_localmedia_toggle.setOnClickListener(this);
		tv_pushlayout_retry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// serializable holds the item from the last start intent, so retry pushes that
				// same item, not whatever the gallery or the video buttons last moved to.
				if(serializable==null){
					return ;
				}
				if(serializable instanceof LocalImageInfo ){
					shuaiLocalImage((LocalImageInfo)serializable);
				}else if(serializable instanceof LocalVideoInfo){
					shuaiLocalVideo((LocalVideoInfo)serializable);
				}
			}
		});
	}
	
	/**
	 * 引用初始化
	 */
	private void init() {
		// init runs once from onCreate, so the media lists and thumbnail size are read once per
		// service instance and reused by later start intents.
		wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		/**获取本地视频文件*/
		localVideos = MediaInfoUtils.getLocalVideos(this);
		/**获取本地图片文件*/
		localImages = MediaInfoUtils.getLocalImages(this);
		/**规范图片大小*/
		int[] dimension = BitmapScaleUtil.getScreenDimension(wm.getDefaultDisplay());
		imageWidth = dimension[0]/SCALE_FACTOR;
		imageHeight = dimension[1]/SCALE_FACTOR;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// -1 stands for no index; showPushLayoutInWindow returns early on it, so an intent lacking
		// currentPushItem, or a null intent on a sticky restart, leaves the screen unchanged.
		int currentPushItem = -1;
		/**获取当前选中的文件*/
		if(intent!=null){
		serializable = intent.getSerializableExtra(C.str.localMedia);
		 currentPushItem = intent.getIntExtra("currentPushItem", -1);
		}
		/**传递本地媒体文件*/
		if(serializable!=null){
		showPushLayoutInWindow(serializable,currentPushItem);
		}else{
			AppLog.error(LocalMediaLayoutService.class, "localmedia or intent = null");
		}
		// START_STICKY is passed where Service expects the start flags; the value returned is
		// whatever the base class chooses.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	@Override
	public void onDestroy() {
		// Removes the overlay and queues the stop of remote playback before the service goes away.
		hidePushLayout();
		super.onDestroy();
	}

	public void showPushLayoutInWindow(Serializable serializable,int currentPushItem){
		if(currentPushItem==-1){
			return ;
		}
		if(params!=null){
			params = null;
		}
		// An overlay already on screen is torn down first, including its queued stop command,
		// before a new one is inflated, so repeated start intents never stack windows.
		if(view!=null){
			hidePushLayout();
		}
		initView();
		initParams();
		wm.addView(view, params);
		/**显示不同的控件*/
		if(serializable instanceof LocalImageInfo){
			// Only the views for the matching media type are looked up here; the shared ones were
			// bound in initView.
			ll_localmedia_consolecontent.setBackgroundResource(R.drawable.push_imgbg);
			mGalleryFlow = (GalleryFlow)view.findViewById(R.id.gf_lmimg_gallery);
			tv_lmimg_gallerytitle = (TextView)view.findViewById(R.id.tv_lmimg_gallerytitle);
			// The list index becomes the gallery centre that shuaiLocalImage builds its
			// three-image window around.
			currentGFSelection = currentPushItem;
			LocalImageInfo imgInfo = (LocalImageInfo)serializable;
			tv_localmedia_pushtitle.setText("图片投放中");
			tv_pushlayout_tip.setText("正在投放图片，请稍后...");
			shuaiLocalImage(imgInfo);
		}else if(serializable instanceof LocalVideoInfo){
			ll_localmedia_consolecontent.setBackgroundResource(R.drawable.push_spbg);
			tv_localmedia_pushtitle.setText("视频投放中");
			tv_pushlayout_tip.setText("正在投放视频，请稍后...");
			tv_pushlayout_videotitle = (TextView)view.findViewById(R.id.tv_pushlayout_videotitle);
			sb_pushlayout_seek = (SeekBar)view.findViewById(R.id.sb_pushlayout_seek);
			tv_pushlayout_starttime = (TextView)view.findViewById(R.id.tv_pushlayout_starttime);
			tv_pushlayout_endtime = (TextView)view.findViewById(R.id.tv_pushlayout_endtime);
			iv_lmpush_presp = (ImageView)view.findViewById(R.id.iv_lmpush_presp);
			iv_lmpush_nextsp = (ImageView)view.findViewById(R.id.iv_lmpush_nextsp);
			iv_lmpush_playsp = (ImageView)view.findViewById(R.id.iv_lmpush_playsp);
			iv_lmpush_presp.setOnClickListener(this);
			iv_lmpush_nextsp.setOnClickListener(this);
			iv_lmpush_playsp.setOnClickListener(this);
			sb_pushlayout_seek.setOnSeekBarChangeListener(this);
			// The list index lets the previous and next buttons step through localVideos from this
			// video.
			currentVideoPlayIndex = currentPushItem;
			LocalVideoInfo videoInfo = (LocalVideoInfo)serializable;
			shuaiLocalVideo(videoInfo);
		}
	}
	private void initParams() {
		// Full-width, content-high, bottom-aligned overlay; FLAG_NOT_FOCUSABLE leaves key input to
		// the window underneath and FLAG_KEEP_SCREEN_ON keeps the display awake while it is shown.
		params = new LayoutParams();
		params.gravity = Gravity.BOTTOM;
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.MATCH_PARENT;
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = LayoutParams.TYPE_PRIORITY_PHONE;
	}
	private void initView() {
		view = View.inflate(getApplicationContext(), R.layout.toast_show_localmedia, null);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
		view.startAnimation(anim);
		ll_localmedia_consoletitle = (LinearLayout)view.findViewById(R.id.ll_localmedia_consoletitle);
		ll_localmedia_consolecontent = (LinearLayout)view.findViewById(R.id.ll_localmedia_consolecontent);
		tv_localmedia_pushtitle = (TextView)view.findViewById(R.id.tv_localmedia_pushtitle);
		iv_localmedia_closeshuai = (ImageView)view.findViewById(R.id.iv_localmedia_closeshuai);
		iv_localmedia_toggle = (ImageView)view.findViewById(R.id.iv_localmedia_toggle);
		tv_pushlayout_tip = (TextView)view.findViewById(R.id.tv_pushlayout_tip);
		tv_pushlayout_retry = (TextView)view.findViewById(R.id.tv_pushlayout_retry);
		ll_pushlayout_tiplayout = (LinearLayout)view.findViewById(R.id.ll_pushlayout_tiplayout);
		ll_pushlayout_loading = (LinearLayout)view.findViewById(R.id.ll_pushlayout_loading);
		rl_pushlayout_imglayout = (RelativeLayout)view.findViewById(R.id.rl_pushlayout_imglayout);
		ll_pushlayout_videolayout = (LinearLayout)view.findViewById(R.id.ll_pushlayout_videolayout);
		// setListener runs last because it reads the fields bound above.
		setListener();
	}
	/**
	 * Runs on a background thread: sets the local network address, registers the URL-encoded path
	 * with CtrlPointHttpSetFile to get a URL, saves that URL under CurrentMediaURI, then starts
	 * playback and returns CtrlPointPlay's result, which onPostExecute treats as success only when
	 * 0.
	 */
	private int dealVideoShuai(String path) {
		String urlPath = "";
		try {
			urlPath = URLEncoder.encode(path,C.str.Charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(this), DlnaCtrlPoint.getNetMask(), DlnaCtrlPoint.getNetworkType());
		String localMediaUrl = Ctrlptjni.CtrlPointHttpSetFile(urlPath);
		SharedPreferManager.getUserInfoSp().edit().putString("CurrentMediaURI", localMediaUrl).commit();//保存当前媒体的URI
		String type = null;
		if(path.endsWith(".mp4")){
			type = "video/mp4";
		}else if(path.endsWith(".3gp")){
			type = "video/3gp";
		}else{
			type = "video/*";
		}
		return Ctrlptjni.CtrlPointPlay(localMediaUrl, type, "1", 1, 0);
	}
	
	/**
	 * Sets the bar to the resume point at once, since the first poll only runs after
	 * REFRESH_SEEKBAR; the pool is created on demand.
	 */
	private void startExecutorService(int currentPlayPb) {
		sb_pushlayout_seek.setProgress(currentPlayPb);//同步线程和实际进度
		if(executorService==null){
			executorService = Executors.newScheduledThreadPool(10);
		}
		command = new RefreshSbCommand();
		// scheduleWithFixedDelay waits a full period after each poll ends, so a slow native reply
		// stretches the interval instead of overlapping polls.
		executorService.scheduleWithFixedDelay(command, REFRESH_SEEKBAR, REFRESH_SEEKBAR, TimeUnit.MILLISECONDS);
	}
	private void cancleExecutorService() {
		// A pending end-of-play message is dropped as well, so a pause or seek just before the end
		// does not close the overlay.
		mHandler.removeMessages(NEAR_PLAY_DONE);
		if(executorService!=null){
			command = null;
			// shutdown stops further periodic runs but lets a poll already running finish, which
			// may still post one progress update.
			executorService.shutdown();
			executorService = null;}
	}
	/**
	 * 视频控制投放
	 */
	private void shuaiLocalVideo(final LocalVideoInfo videoInfo) {
		// Shows the loading panel and stops the old progress polling before pushing; onPostExecute
		// then shows either the video controls or the retry panel.
		new AsyncTask<Void, Void, Integer>(){
			@Override
			protected void onPreExecute() {
				if(view!=null&&view.getVisibility()==View.GONE){
					view.setVisibility(View.VISIBLE);
				}
				ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
				ll_pushlayout_loading.setVisibility(View.VISIBLE);
				tv_pushlayout_retry.setVisibility(View.GONE);
				rl_pushlayout_imglayout.setVisibility(View.GONE);
				ll_pushlayout_videolayout.setVisibility(View.GONE);
				cancleExecutorService();//取消进度刷新任务
					}
			@Override
			protected Integer doInBackground(Void... params) {
				int res = dealVideoShuai(videoInfo.getPath());
				AppLog.info(LocalMediaLayoutService.class, "v res="+res);
				return res;
			}
			@Override
			protected void onPostExecute(Integer result) {
				// 0 from CtrlPointPlay counts as success; any other value shows the retry link,
				// which pushes serializable again.
				if(result==0){
					ll_pushlayout_tiplayout.setVisibility(View.GONE);
					rl_pushlayout_imglayout.setVisibility(View.GONE);
					ll_pushlayout_videolayout.setVisibility(View.VISIBLE);
					/**设置当前播放视频名称*/
					tv_pushlayout_videotitle.setText(videoInfo.getDisplayName());
					/**设置，视频投放成功设置进度*/
					tv_pushlayout_starttime.setText("00:00:00");
					spIsPlay = true;//视频播放中时，pause键
					iv_lmpush_playsp.setBackgroundResource(R.drawable.btn_pause_selector);
						// The bar works in whole seconds: a duration of 95500 ms gives max 95,
						// while the end label is formatted from the same milliseconds.
						long duration = videoInfo.getDuration();//使用本地视频获取的duration
						tv_pushlayout_endtime.setText(Lunar.getTime(duration));
						max = (int)(duration/1000);
					sb_pushlayout_seek.setMax(max);
						// Progress starts at 0 and is then corrected by each poll.
						currentPb = 0;
					startExecutorService(currentPb);//开启定时更新进度条
				}else{
					spIsPlay = false;//视频播放失败时，不显示pause
					ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
					ll_pushlayout_loading.setVisibility(View.GONE);
					tv_pushlayout_retry.setVisibility(View.VISIBLE);
					rl_pushlayout_imglayout.setVisibility(View.GONE);
					ll_pushlayout_videolayout.setVisibility(View.GONE);}
				}
				
			}.execute();
	}
	/**
	 * 图片控制投放
	 * @param imgInfo
	 */
	private void shuaiLocalImage(final LocalImageInfo imgInfo) {
		// Pushes the image in the background while building a thumbnail window of previous,
		// current and next images, then recentres the gallery after each scroll so it can cycle
		// through all of localImages.
		new AsyncTask<Void, Void, Integer>(){
			private ImageAdapter gfAdapter;
			// Indexes in localImages of the thumbnails left and right of the centre, wrapping at
			// both ends of the list.
			private int pre;
			private int next;
			// Lets the first selection callback after setSelection pass without a push, so the
			// image just pushed is not sent again.
			private boolean firstPush;
			private ArrayList<String> tempPaths;
			@Override
			protected void onPreExecute() {
				if(view!=null&&view.getVisibility()==View.GONE){
					view.setVisibility(View.VISIBLE);
				}
				ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
				ll_pushlayout_loading.setVisibility(View.VISIBLE);
				tv_pushlayout_retry.setVisibility(View.GONE);
				rl_pushlayout_imglayout.setVisibility(View.GONE);
				ll_pushlayout_videolayout.setVisibility(View.GONE);
				tempPaths = null;
					}
			@Override
			protected Integer doInBackground(Void... params) {
				if(currentGFSelection==-1){
					AppLog.info(LocalMediaLayoutService.class, " current = "+currentGFSelection);
					return null;
				}else{
					tempPaths = new ArrayList<String>();
					// Wrap-around neighbours: with 5 images, centre 0 gives pre 4 and next 1,
					// centre 4 gives pre 3 and next 0, centre 2 gives pre 1 and next 3.
					if(currentGFSelection==0){
						pre = localImages.size()-1;
					next = currentGFSelection+1;}
					else if(currentGFSelection==localImages.size()-1){
						pre = localImages.size()-2;
						next = 0;
					}else{
						pre = currentGFSelection-1;
						next = currentGFSelection+1;
					}
					// One or two images are shown as they are without wrapping; the scroll handler
					// then uses the gallery position directly and ignores pre and next.
					if(localImages.size()>=3){
						tempPaths.add(localImages.get(pre).getPath());
						tempPaths.add(localImages.get(currentGFSelection).getPath());
						tempPaths.add(localImages.get(next).getPath());
					}else if(localImages.size()==1){
						tempPaths.add(localImages.get(0).getPath());
					}else if(localImages.size()==2){
						tempPaths.add(localImages.get(0).getPath());
						tempPaths.add(localImages.get(1).getPath());
					}
					gfAdapter = new ImageAdapter(LocalMediaLayoutService.this, false, tempPaths);
					// Thumbnails are decoded here on the background thread, before the push call.
					gfAdapter.createImages(imageWidth,imageHeight);
						int res = dealImgShuai(imgInfo.getPath());
						return res;
				}
				}
				
				@Override
					protected void onPostExecute(Integer result) {
					if(result==0){
						ll_pushlayout_tiplayout.setVisibility(View.GONE);
						rl_pushlayout_imglayout.setVisibility(View.VISIBLE);
						mGalleryFlow.setAdapter(gfAdapter);
						mGalleryFlow.setSpacing(GALLERY_SPACING);
						// With a three-item window the centre is slot 1; with one or two items the
						// slot equals the list index.
						if (tempPaths.size() == 3) {
							mGalleryFlow.setSelection(1);
						} else {
							mGalleryFlow.setSelection(currentGFSelection);
						}
						firstPush = false;
					mGalleryFlow.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, final int position, long id) {
								// With one or two images, every selection after the first pushes
								// that list position at once on its own thread.
								if(localImages.size()<3){
									if(!firstPush){
										firstPush = true;
									}else{
								new Thread(){
									public void run() {
										dealImgShuai(localImages.get(position).getPath());
									};
								}.start();}
								}else{
									// Slot 0 means a move left and the old pre becomes the centre:
									// with 5 images and pre 4, centre 0, next 1, pre drops to 3,
									// so next becomes 0 and the centre 4.
									if(position==0){
										//pre,0,next
										--pre;
										if(pre<0){
											pre = localImages.size()-1;
										}
									if(pre==localImages.size()-1){
										 currentGFSelection = 0;
										next = 1;
									}else if(pre==localImages.size()-2){
										next = 0;
										currentGFSelection = pre + 1;
									}else{
										next = pre+2;
										currentGFSelection = pre + 1;
									}
								String path = localImages.get(pre).getPath();
								// Only the newly exposed left thumbnail is decoded, then
								// setSelection(1) moves the gallery back to the middle slot.
								gfAdapter.createPreNextImage(path,0,imageWidth,imageHeight);
								 mGalleryFlow.setSelection(1);
								}else if(position==2){
									//0,next,pre
									++next;
									if(next>localImages.size()-1){
										next = 0;
									}
									/**新的next就代表了新的内容，sel，pre按照间距进行摆放处理*/
									if(next==0){
										currentGFSelection = localImages.size()-1;
										pre = localImages.size()-2;
									}else if(next==1){
										pre = localImages.size()-1;
										currentGFSelection = next-1;
									}else{
										currentGFSelection = next-1;
										pre = next-2;
									}
								String path = localImages.get(next).getPath();
									gfAdapter.createPreNextImage(path,1,imageWidth,imageHeight);//偏移量回第二个
								 mGalleryFlow.setSelection(1);//设置到中间一个
								}
									// The caption follows the new centre whichever slot was
									// selected.
									tv_lmimg_gallerytitle.setText(localImages.get(currentGFSelection).getDisplayName());
								// Only landing on the middle slot schedules a push, and only after
								// IMG_STAY_TIME, so scrolling quickly past images sends just the
								// one the user stops on.
								if(position==1){
									if(!firstPush){
										firstPush = true;
									}else{
										Message msg = Message.obtain();
										msg.what = PUSH_SELECTED_IMG;
										msg.obj = currentGFSelection;
										mHandler.sendMessageDelayed(msg , IMG_STAY_TIME);
									}
									
								}
							}
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
						
					}else{
						// On a non-zero result the gallery stays hidden and the retry link is
						// shown.
						ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
						rl_pushlayout_imglayout.setVisibility(View.GONE);
						ll_pushlayout_loading.setVisibility(View.GONE);
						tv_pushlayout_retry.setVisibility(View.VISIBLE);
					}
				}
			}.execute();
	}
	
	/**
	 * 视频播放结束任务
	 */
	public void playDone() {
		// Reached from the handler at the end of playback or from a seek beyond max: stops
		// polling, detaches a visible overlay, then runs onDestroy, whose hidePushLayout tries the
		// removal again inside its try block and queues the stop command.
		cancleExecutorService();
		if(view!=null&&view.getVisibility()==View.VISIBLE){
			wm.removeView(view);
		}
		onDestroy();
	}
	
	private int dealImgShuai(String path) {
		String urlPath = "";
		try {
			urlPath = URLEncoder.encode(path,C.str.Charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(this), DlnaCtrlPoint.getNetMask(), DlnaCtrlPoint.getNetworkType());
		String localMediaUrl = Ctrlptjni.CtrlPointHttpSetFile(urlPath);
		String type = null;
		if(path.endsWith(".jpg")){
			type = "image/jpeg";
		}else if(path.endsWith(".png")){
			type = "image/png";
		}else{
			type = "image/*";
		}
		return Ctrlptjni.CtrlPointPlay(localMediaUrl, type, "1", 1, 0);
	}
	/**
	 * 隐藏投放的视图
	 */
	private void hidePushLayout(){
		cancleExecutorService();//取消线程池中的任务
		if(view!=null){
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
			view.startAnimation(anim);
			// Removal errors are ignored, for example when playDone has already removed the view.
			try{
				wm.removeView(view);
			}catch (Exception e){}
			view = null;
		}
		// CtrlPointStop is queued on AsyncTask's serial executor, the one execute() uses, so it
		// runs after any push already queued and before a push queued later.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable(){
			public void run() {
				Ctrlptjni.CtrlPointStop();
			};
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_localmedia_consoletitle:
		case R.id.iv_localmedia_toggle:
			if(ll_localmedia_consolecontent.getVisibility()==View.VISIBLE){
				iv_localmedia_toggle.setBackgroundResource(R.drawable.btn_localmedia_expend);
				ll_localmedia_consolecontent.setVisibility(View.GONE);
			}else{
				iv_localmedia_toggle.setBackgroundResource(R.drawable.btn_localmedia_col);
				ll_localmedia_consolecontent.setVisibility(View.VISIBLE);
			}
		break;
			case R.id.iv_lmpush_presp:
				// Stepping clamps at the ends: pressing previous at index 0 stays at 0 and only
				// shows a toast, with no push.
				currentVideoPlayIndex -- ;
				if(currentVideoPlayIndex < 0){
					currentVideoPlayIndex = 0 ;
					Toast.makeText(getApplicationContext(), "已播放到第一个视频", Toast.LENGTH_LONG).show();
				}else{
					shuaiLocalVideo(localVideos.get(currentVideoPlayIndex));
				}
				break;
			case R.id.iv_lmpush_playsp:
				// Pausing stops polling so currentPb holds the paused position, and resuming
				// restarts polling from that value; CtrlPointPause gets 1 to pause and 0 to
				// resume, each on its own thread.
				if(spIsPlay){//正在播放时
					cancleExecutorService();//已经暂停了，不必再取播放进度
					iv_lmpush_playsp.setBackgroundResource(R.drawable.btn_play_selector);
					new Thread(){
						public void run() {
							Ctrlptjni.CtrlPointPause(1);
						};
					}.start();
					spIsPlay = false;
				}else{//点击开始播放时
					startExecutorService(currentPb);//继续从当前进度开始播放
					iv_lmpush_playsp.setBackgroundResource(R.drawable.btn_pause_selector);
					new Thread(){
						public void run() {
							Ctrlptjni.CtrlPointPause(0);
						};
					}.start();
					spIsPlay = true;
				}
				break;
			case R.id.iv_lmpush_nextsp:
				currentVideoPlayIndex ++;
				
				// With 3 videos, pressing next at index 2 gives 3, which is reset to 2 with a
				// toast and no push.
				if(currentVideoPlayIndex>localVideos.size()-1){
					currentVideoPlayIndex = localVideos.size()-1;
					Toast.makeText(getApplicationContext(), "已播放到最后一个视频", Toast.LENGTH_LONG).show();
				}else{
					shuaiLocalVideo(localVideos.get(currentVideoPlayIndex));
				}
				break;
	}
	}
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires for both user drags and programmatic setProgress, so the start label also tracks
		// the polled position; progress is in seconds and is multiplied by 1000 for formatting, so
		// 65 is formatted as 65000 ms.
		switch(seekBar.getId()){
		case R.id.sb_pushlayout_seek:
		/**设置进度*/
			String seekProgress  = Lunar.getTime(progress * 1000);
			tv_pushlayout_starttime.setText(seekProgress);
		break;
	}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		}
	
	/**
	 * 拖动结束时从新位置开始播放
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek takes whole seconds from the bar: a paused video is resumed first, a pending
		// end-of-play message is dropped, then CtrlPointPlay is called with no URL or type and the
		// formatted time.
		currentPb = seekBar.getProgress();
		if(currentPb> max){
			playDone();
		}else{
		mHandler.removeMessages(NEAR_PLAY_DONE);
		if(!spIsPlay){
			startExecutorService(currentPb);
			iv_lmpush_playsp.setBackgroundResource(R.drawable.btn_pause_selector);
			new Thread(){
				public void run() {
					Ctrlptjni.CtrlPointPause(0);
				};
			}.start();
			spIsPlay = true;
		}
		// The time string is built here on the main thread from the bar and then handed to the
		// worker thread.
		final String seekProgress  = Lunar.getTime(seekBar.getProgress() * 1000);
		/**设置开始播放*/
		new Thread(){
			public void run() {
				/**设置进度*/
				Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(LocalMediaLayoutService.this), DlnaCtrlPoint.getNetMask(), DlnaCtrlPoint.getNetworkType());
				Ctrlptjni.CtrlPointPlay(null, null, seekProgress, 1,0);
			};
		}.start();
		}
	}

	/**
	 * 进度条刷新线程
	 */
	private class RefreshSbCommand implements Runnable {
		public RefreshSbCommand() {}
		
		/**
		 * Runs on a pool thread, so it only writes currentPb and posts messages; every view change
		 * happens in mHandler.
		 */
		public void run() {
			//获取播放信息
			String positionInfo = Ctrlptjni.CtrlPointGetPositionInfo();
			// The position reply is read as '&'-separated key=value pairs, and the time is the
			// value of the second pair, so a reply like "a=x&b=00:01:05" yields "00:01:05".
			// Lunar.getMillis turns it into milliseconds, and dividing by 1000 gives whole
			// seconds, the same unit as the seek bar. Any other reply is skipped, and the next
			// period reads again.
			String correctPosi;
			try {
				correctPosi = positionInfo.split("&")[1].split("=")[1];
			} catch (RuntimeException e) {
				e.printStackTrace();
				return;
			}
			int correctTime = Lunar.getMillis(correctPosi)/1000;
			// Only a positive time is applied, so a reply of 00:00:00 leaves the bar where it is.
			if(correctTime>0){
				currentPb = correctTime;
				mHandler.sendEmptyMessage(REFRESH_CURRENT_PB);
				//播放当前结束时,操作
				if(currentPb>=max){
					mHandler.sendEmptyMessage(NEAR_PLAY_DONE);
				}
				if(max-currentPb==1){
					mHandler.sendEmptyMessageDelayed(NEAR_PLAY_DONE, REFRESH_SEEKBAR);}
			}
		}

		
	}
	
}
