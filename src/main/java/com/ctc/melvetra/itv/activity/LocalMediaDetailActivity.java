/*
 * Shows a list of either local images or local videos, picked by an int extra read in preInitView,
 * and lets the user open an item or push it to a bound device. doInit loads the media on a
 * background task, then builds the matching adapter on the UI thread and registers a content
 * observer for that media type. Each observer reloads the same lists when the media store changes
 * and swaps in a new adapter. The lists are shared fields that onClick and onItemThrowed search
 * with indexOf, and onDestroy empties them and unregisters the observers.
 */
package com.ctc.melvetra.itv.activity;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.LocalImageAdapter;
import com.ctc.melvetra.itv.adapter.LocalVideoAdapter;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.MediaInfoUtils;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册、本地视频列表
 */
public class LocalMediaDetailActivity extends BaseActivity implements
		View.OnTouchListener, AbsListView.OnScrollListener {

	/**
	 * The list view taken from the wrapper in doInitFindView. The background tasks and observers
	 * check it for null before setting an adapter, because onDestroy sets it to null.
	 */
	ActionSlideExpandableListView listView;
	private ActionSlideExpandableListViewImpl view;
	LocalImageAdapter adapter;
	LocalVideoAdapter vAdapter;
	/**
	 * Filled only in image mode, or lazily by onClick. Push and preview indexes are positions in
	 * this list, found with indexOf.
	 */
	ArrayList<LocalImageInfo> localImages;
	/**
	 * Video thumbnails loaded next to localVideos and handed to the video adapter with it. Both
	 * lists are loaded from separate queries, so nothing here checks that their sizes match.
	 */
	List<Bitmap> videoThumbs;
	ArrayList<LocalVideoInfo> localVideos;
	private ImageContentObserver imageObserver;
	private VideoContentObserver videoObserver;
	
	private LinearLayout ll_lmitem_pushtv;
	
	/**
	 * 0 selects image mode. Any other value selects video mode. It is set in preInitView from the
	 * "lm_sign" extra, which defaults to 0.
	 */
	int islocalimg;
	private TextView titleText;
	@Override
	public void doInit(Bundle savedInstanceState) {
		// Without mounted external storage, only a toast is shown. Nothing is loaded, no observer
		// is registered and the push button gets no listener.
		if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
			makeToast("SDcard卡不存在");
		} else {

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					showProgress();
					super.onPreExecute();
				}
				@Override
		         protected Void doInBackground(Void... params) {
					// Runs off the UI thread, so it only fills fields. Adapters are built in
					// onPostExecute, where touching views is allowed.
					if (islocalimg == 0) {
						localImages = MediaInfoUtils
								.getLocalImages(LocalMediaDetailActivity.this);
					} else {
						// Old video lists are emptied before reloading, so earlier contents are
						// never mixed with the new query results.
						if(videoThumbs!=null){
							videoThumbs.clear();
							videoThumbs=null;
						}
						if(localVideos!=null){
							localVideos.clear();
							localVideos=null;
						}
						videoThumbs = MediaInfoUtils
								.getLocalVideoThumbs(LocalMediaDetailActivity.this);
						localVideos =MediaInfoUtils
								.getLocalVideos(LocalMediaDetailActivity.this);
					}
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					hiddeProgress();
					// The mode read in preInitView decides which adapter is built. Both kinds use
					// the same expand-toggle and item-body view ids.
					if (islocalimg == 0) {
						adapter = new LocalImageAdapter(LocalMediaDetailActivity.this, localImages);						
						if (listView != null) {
							listView.setAdapter(adapter,
									ViewIds.tv_iv_localmedia_expand_controll,
									ViewIds.tv_local_media_item_body);
						}
					}else{
						vAdapter = new LocalVideoAdapter(LocalMediaDetailActivity.this, localVideos, videoThumbs);						
						if (listView != null) {
							listView.setAdapter(vAdapter,
									ViewIds.tv_iv_localmedia_expand_controll,
									ViewIds.tv_local_media_item_body);
						}
					}
					super.onPostExecute(result);
				}
			}.execute();
			// Only the observer for the current mode is registered, so onDestroy unregisters
			// whichever one is non-null. The true argument also reports changes under descendant
			// URIs.
			if (islocalimg == 0) {
				imageObserver = new ImageContentObserver(this, new Handler());
				getContentResolver().registerContentObserver(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
						imageObserver);
			}else{
				videoObserver = new VideoContentObserver(this, new Handler());
				getContentResolver().registerContentObserver(
	                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
			}
			// Only set if the view was found, since this id may be absent from the layout.
			if(ll_lmitem_pushtv!=null){
				ll_lmitem_pushtv.setOnClickListener(this);
			}
		}
	}
	@Override
	public void doInitFindView() {
		view = (ActionSlideExpandableListViewImpl) findViewById(ViewIds.tv_list);
		// The status view is made visible here. The wrapper's inner list is then taken for the
		// touch and scroll listeners.
		findViewById(ViewIds.tv_tv_status).setVisibility(View.VISIBLE);
		listView = view.getRefreshableView();
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(this);
		
		ll_lmitem_pushtv = (LinearLayout) findViewById(ViewIds.tv_ll_lmitem_pushtv);
	}
	
	@Override
	public void preInitView() {
		// Runs before loading so doInit and the observers see the right mode. The title follows
		// it: 0 gives the photo-album title, anything else the video title.
		islocalimg = this.getIntent().getExtras().getInt("lm_sign", 0);
		titleText=(TextView) findViewById(ViewIds.tv_title_text);
		if (islocalimg==0) {
			titleText.setText("本地相册");
		}else{
			titleText.setText("本地视频");
		}
		titleText.setVisibility(View.VISIBLE);
		findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
		showProgress();
	}
	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_localimedia_details;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.tv_body){
			Bundle bundle = new Bundle();
			// An item body tagged with a LocalImageInfo opens the picture viewer. If the list was
			// never loaded, it is fetched synchronously here so indexOf has something to search.
			// indexOf gives -1 when the info is not in the list.
			if(v.getTag(ViewIds.tv_tag_holder_localimg)!=null){
				if (localImages == null) {
					localImages = MediaInfoUtils.getLocalImages(this);
				}
				LocalImageInfo info = (LocalImageInfo) v.getTag(ViewIds.tv_tag_holder_localimg);
				int index = localImages.indexOf(info);
				bundle.putInt(C.str.localImageIndex, index);
				bundle.putSerializable(C.str.localImage, info);
				openActivity(ViewPictureActivity.class, bundle, 0);
				
			}else if (v.getTag(ViewIds.tv_tag_holder_localvideo)!=null) {
				LocalVideoInfo videoInfo=(LocalVideoInfo) v.getTag(ViewIds.tv_tag_holder_localvideo);
				// Only paths ending in ".mp4" or ".3gp" are played. Anything else gets the
				// unsupported-format toast. The player receives display name and path joined by
				// "-", for example "clip-/sdcard/a.mp4".
				if(videoInfo.getPath().endsWith(".mp4")||videoInfo.getPath().endsWith(".3gp")){
					bundle.putString(C.str.currentVideo, videoInfo.getDisplayName()+"-"+videoInfo.getPath());
					openActivity(LocalVideoPlayActivity.class, bundle, 0);	
				}else {
					makeToast("暂不支持视频格式");
				}
			}
			
		} else if (id == ViewIds.tv_ll_lmitem_pushtv){//推送
			// Pushing needs an available device for the stored box id. Otherwise a bind warning
			// dialog is shown.
			if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
				showCustomDialog(ViewIds.tv_dialog_warning_tobind,getString(StringIds.tv_bind_warning),StringIds.tv_ok);
			} else {
				Object object = v.getTag(ViewIds.tv_tag_holder_lmitem_layout_pushtv);
				if(object!=null){
					// Before the native layer is asked for connection status, it is given the
					// current local IP, netmask and network type.
					Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(this),DlnaCtrlPoint.getNetMask(),DlnaCtrlPoint.getNetworkType());
					int status = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
					AppLog.info(LocalMediaDetailActivity.class, "LocalIp="+DlnaCtrlPoint.getLocalIpAddress(this)+",NetMask="+Integer.toHexString(DlnaCtrlPoint.getNetMask()) +",status = "+status);
					// Only status 0 or 1 lets the push go ahead. Any other value shows the
					// network-change dialog.
					if (status == 0 || status == 1) {
						if (object instanceof LocalImageInfo) {
							LocalImageInfo localImage = (LocalImageInfo) object;
							if(localImages!=null && localImage!=null){
								// The item's position in the loaded list is stored on it before
								// the push layout opens. An item missing from the list stores -1.
								int currentPushItem = localImages.indexOf(localImage);
								localImage.setCurrentPushItem(currentPushItem);
								showPushLayout(MiHuaConsoleActivity.SHUAIPINGFLAG_LOCALMEDIA, localImage);
							}
						}else if(object instanceof LocalVideoInfo){
							LocalVideoInfo localvideo = (LocalVideoInfo)object;
							if(localVideos!=null && localvideo!=null){
								int currentPushItem = localVideos.indexOf(localvideo);
								localvideo.setCurrentPushItem(currentPushItem);
								showPushLayout(MiHuaConsoleActivity.SHUAIPINGFLAG_LOCALMEDIA, localvideo);
							}
						}
					} else {
						showCustomDialog(ViewIds.tv_dialog_network_changetip,getString(StringIds.tv_network_change_tip),StringIds.tv_ok);
					}
				}
			}
		}else{
			super.onClick(v);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the list still scrolls and handles item
		// clicks.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Lists are emptied as well as dropped. Any adapter still holding the same list objects
		// then sees them empty.
		if(localImages!=null){
			localImages.clear();
			localImages = null;
		}
		if(videoThumbs!=null){
			videoThumbs.clear();
			videoThumbs=null;
		}
		if(localVideos!=null){
			localVideos.clear();
			localVideos=null;
		}
		adapter=null;
		vAdapter=null;
		if(view!=null){
			view=null;
		}
		if(listView!=null){
			listView=null;
		}
		// Observers are unregistered before super.onDestroy, so no later media-store change can
		// start a reload on this activity.
		if ( imageObserver != null ) {
			 getContentResolver().unregisterContentObserver(imageObserver);
		}
		if ( videoObserver != null ) {
			 getContentResolver().unregisterContentObserver(videoObserver);
		}
		super.onDestroy();
	}
	@Override
	public void onItemThrowed(int item, ViewPager viewPager) {
		// The pager is remembered only when it has no video tag, meaning an empty string under
		// that key.
		if(StringUtils.isEmpty((String)viewPager.getTag(ViewIds.tv_tag_holder_video)))
			currentPager=viewPager;
		
		if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
			// The card-back message is sent on both paths, so the thrown card returns whether or
			// not a push follows.
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			showCustomDialog(ViewIds.tv_dialog_warning_tobind,getString(StringIds.tv_bind_warning),StringIds.tv_ok);
		} else {
			sendMessage(ACTION_CARD_BACK, CARD_BACK_DURATION);
			Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(this),DlnaCtrlPoint.getNetMask(),DlnaCtrlPoint.getNetworkType());
			int status = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
			AppLog.info(LocalMediaDetailActivity.class, "netType="+DlnaCtrlPoint.getNetworkType()+",LocalIp="+DlnaCtrlPoint.getLocalIpAddress(this)+",NetMask="+Integer.toHexString(DlnaCtrlPoint.getNetMask()) +",status = "+status);
			// Same status rule as the push button: 0 or 1 continues. The pager's image tag and
			// video tag are then checked separately, each against its own list.
			if (status == 0 || status == 1) {
				Object imageTag = viewPager.getTag(ViewIds.tv_tag_holder_localimg);
				if(imageTag instanceof LocalImageInfo){
					LocalImageInfo localImageInfo = (LocalImageInfo)imageTag;
					if(localImages!=null && localImageInfo!=null){
						int currentPushItem = localImages.indexOf(localImageInfo);
						localImageInfo.setCurrentPushItem(currentPushItem);
						showPushLayout(MiHuaConsoleActivity.SHUAIPINGFLAG_LOCALMEDIA, localImageInfo);
					}
				}
				Object videoTag = viewPager.getTag(ViewIds.tv_tag_holder_localvideo);
				if(videoTag instanceof LocalVideoInfo){
					LocalVideoInfo localVideoInfo = (LocalVideoInfo)videoTag;
					if(localVideos!=null && localVideoInfo!=null){
						int currentPushItem = localVideos.indexOf(localVideoInfo);
						localVideoInfo.setCurrentPushItem(currentPushItem);
						showPushLayout(MiHuaConsoleActivity.SHUAIPINGFLAG_LOCALMEDIA, localVideoInfo);
					}
				}
			} else {
				showCustomDialog(ViewIds.tv_dialog_network_changetip,getString(StringIds.tv_network_change_tip),StringIds.tv_ok);
			}
		}
	}
	// 监听图库  
    class ImageContentObserver extends ContentObserver {  
    	/**
    	 * Reference to the owning activity. Through it, onPostExecute replaces the activity's
    	 * lists and adapter.
    	 */
    	final	LocalMediaDetailActivity activity;
       public ImageContentObserver(LocalMediaDetailActivity activity,Handler handler) {  
            super(handler);  
            this.activity = activity;
        }  
  
        @Override  
        public void onChange(boolean selfChange) {  
        	// onChange is delivered through the handler created in doInit, and this task is
        	// started from there.
        	new AsyncTask<Void, Void, Void>() {
        		@Override
        		protected void onPreExecute() {
        			super.onPreExecute();
        		}
        		// Holds the result from doInBackground until onPostExecute, so the shared field is
        		// only replaced on the UI thread.
        		ArrayList<LocalImageInfo> loaded;
        		@Override
        		protected Void doInBackground(Void... params) {
        			// The new list is fetched here; the old one is emptied and replaced on the UI thread.
        			loaded = MediaInfoUtils.getLocalImages(activity);
        		 return null;
        		}
        		@Override
        		protected void onPostExecute(Void result) {
        				// Skips the swap once onDestroy has cleared listView. The old list is
        				// emptied before replacement, and a new adapter is set over the fresh
        				// list.
        				if (activity.listView != null) {
        					if (activity.localImages!=null) {
        						activity.localImages.clear();
        					}
        					activity.localImages = loaded;
        					activity.adapter = new LocalImageAdapter(activity, activity.localImages);
            				activity.listView.setAdapter(activity.adapter,
            						ViewIds.tv_iv_localmedia_expand_controll,
            						ViewIds.tv_local_media_item_body);
        				}
        			super.onPostExecute(result);
        		}
        	}.execute();
        	super.onChange(selfChange);
        }
  
    }
    
    class VideoContentObserver extends ContentObserver {  
    	final	LocalMediaDetailActivity activity;
       public VideoContentObserver(LocalMediaDetailActivity activity,Handler handler) {  
            super(handler);  
            this.activity = activity;
        }  
  
        @Override  
        public void onChange(boolean selfChange) {  
        	new AsyncTask<Void, Void, Void>() {
        		@Override
        		protected void onPreExecute() {
        			super.onPreExecute();
        		}
				// Results are kept on the task so the activity fields are replaced together in
				// onPostExecute, not partly during loading.
				List<Bitmap> loadedThumbs;
				ArrayList<LocalVideoInfo> loadedVideos;
				@Override
				protected Void doInBackground(Void... params) {
					loadedThumbs = MediaInfoUtils
							.getLocalVideoThumbs(activity);
					loadedVideos =MediaInfoUtils
							.getLocalVideos(activity);
					return null;
				}
        		@Override
        		protected void onPostExecute(Void result) {
        			// Same swap as the image observer, done for both video lists. The new adapter
        			// receives the video list and thumbnail list together.
        			if (activity.listView != null) {
        				if(activity.videoThumbs!=null){
        					activity.videoThumbs.clear();
        				}
        				if(activity.localVideos!=null){
        					activity.localVideos.clear();
        				}
        				activity.videoThumbs = loadedThumbs;
        				activity.localVideos = loadedVideos;
        				activity.vAdapter = new LocalVideoAdapter(activity, activity.localVideos, activity.videoThumbs);						
        				activity.listView.setAdapter(activity.vAdapter,
        						ViewIds.tv_iv_localmedia_expand_controll,
        						ViewIds.tv_local_media_item_body);
        			}
        			super.onPostExecute(result);
        		}
        	}.execute();
        	super.onChange(selfChange);
        }
  
    }

	/**
	 * Left empty. All loading is done in doInit and the observers.
	 */
	@Override
	public void requestData() {
		
	}
	/**
	 * Scroll callbacks are taken only to satisfy the listener interface and do nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
