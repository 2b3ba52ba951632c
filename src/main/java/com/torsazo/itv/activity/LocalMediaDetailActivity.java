/*
 * Lists either local images or local videos in a slide-expandable list, chosen by the "lm_sign"
 * extra: 0 for images, any other value for videos. The user can open an item or push it to a bound
 * set-top box. doInit loads the chosen list in an AsyncTask, sets the matching adapter, and
 * registers one ContentObserver for the same store; that observer rebuilds the adapter from a
 * fresh query on each change. Pushing works from a thrown pager (onItemThrowed) or from the
 * push-to-TV button. Both paths check the bound device and the native control point status, then
 * restart LocalMediaLayoutService with the item and its list index. The "isShowInItem" preference,
 * set by navigation and read in onPause, decides whether pausing stops that service.
 */
package com.torsazo.itv.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.LocalImageAdapter;
import com.torsazo.itv.adapter.LocalVideoAdapter;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.LocalImageInfo;
import com.torsazo.itv.data.LocalVideoInfo;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.service.LocalMediaLayoutService;
import com.torsazo.itv.utils.AppLog;
import com.torsazo.itv.utils.CommonUtils;
import com.torsazo.itv.utils.MediaInfoUtils;
import com.torsazo.itv.widget.ActionSlideExpandableListViewImpl;
import com.torsazo.itv.widget.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

public class LocalMediaDetailActivity extends BaseActivity {
	private ActionSlideExpandableListView listView;
	private LocalImageAdapter adapter;
	private ArrayList<LocalImageInfo> localImages;
	private ArrayList<LocalVideoInfo> localVideos;
	/**
	 * 0 selects image mode and any other value video mode; set in preInitView and read by doInit
	 * and its task.
	 */
	private int islocalimg;
	private TextView titleText;
	private LocalVideoAdapter vAdapter;
	/**
	 * Index of the pushed image in localImages, sent as "currentPushItem"; -1 when indexOf finds
	 * no equal item.
	 */
	private int currentGFSelection;
	private ImageContentObserver imageObserver;
	private VideoContentObserver videoObserver;
	/**
	 * Same as currentGFSelection, but for the pushed video in localVideos.
	 */
	private int currentVideoPlayIndex;
	private LinearLayout ll_lmitem_pushtv;

	@Override
	public void doInitFindView() {
		ActionSlideExpandableListViewImpl view = (ActionSlideExpandableListViewImpl) findViewById(R.id.list);
		// The adapter is set on the scaleable view held inside the wrapper widget, not on the
		// wrapper itself.
		listView = view.getScaleableView();
		ll_lmitem_pushtv = (LinearLayout)findViewById(R.id.ll_lmitem_pushtv);
	}

	@Override
	public void preInitView() {
		// Defaults to image mode when the bundle lacks "lm_sign".
		islocalimg = getIntent().getExtras().getInt("lm_sign", 0);
		titleText = (TextView) findViewById(R.id.title_text);
		if(islocalimg==0){
			titleText.setText("本地相册");
		}else {
			titleText.setText("本地视频");
		}
		titleText.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		showProgress();// 显示加载dialog

	}

	@Override
	public void onItemThrowed(int selection, ViewPager pager) {
		String fromPlayer = (String) pager.getTag(R.id.tag_holder_video);
		// currentPager is recorded only for pagers with no video-player tag.
		if (StringUtils.isEmpty(fromPlayer)) {
			currentPager = pager;
		}
		// With no available device for AppData.stbId, a bind warning is shown and nothing is
		// pushed.
		if(!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)){
			sendMessage(2, 500);
			showCustomDialog(R.id.dialog_warning_tobind, getString(R.string.bind_warning),R.string.ok);
		}else{
			sendMessage(2, 500);
			// Local IP, netmask and network type are set on the native control point before its
			// status is read, so the status reflects the current network; a nonzero status shows
			// the network-change tip instead of pushing.
			Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(),DlnaCtrlPoint.getNetMask(),DlnaCtrlPoint.getNetworkType());
			int status = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
			AppLog.info(LocalMediaDetailActivity.class, "netType="+DlnaCtrlPoint.getNetworkType()+"LocalIp="+DlnaCtrlPoint.getLocalIpAddress()+",NetMask="+Integer.toHexString(DlnaCtrlPoint.getNetMask())+",status = "+status);
			if(status!=0){
				showCustomDialog(R.id.dialog_network_changetip, getString(R.string.network_change_tip),R.string.ok);
			}else{
				// The two tag checks are independent, so a pager carrying both tags pushes the
				// image and then the video; the second start replaces the first.
				if (pager.getTag(R.id.tag_holder_localimg) instanceof LocalImageInfo) {
					LocalImageInfo img = (LocalImageInfo) pager.getTag(R.id.tag_holder_localimg);
					currentGFSelection = localImages.indexOf(img);
					showPushLayout(img);
				} 
				if(pager.getTag(R.id.tag_holder_localvideo) instanceof LocalVideoInfo){
					LocalVideoInfo video = (LocalVideoInfo) pager.getTag(R.id.tag_holder_localvideo);
					currentVideoPlayIndex = localVideos.indexOf(video);
					showPushLayout(video);
				}
			}
		}
	}
	
	private void showPushLayout(LocalImageInfo img) {
		Intent intent = new Intent(this, LocalMediaLayoutService.class);
		// A running service is stopped first so it starts again with the new extras instead of
		// keeping the previous item.
		if(CommonUtils.isServiceRunning(this, LocalMediaLayoutService.class.getName())){
			stopService(intent);
		}
		intent.putExtra(C.str.localMedia,img);
		intent.putExtra("currentPushItem", currentGFSelection);
		startService(intent);
	}

	@Override
	public void doInit(final Bundle bundle) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				showProgress();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				hiddeProgress();
				// The adapter matches the list loaded in doInBackground; the two ids mark the
				// expand toggle and the item body for the list.
				if (islocalimg==0) {
					adapter = new LocalImageAdapter(LocalMediaDetailActivity.this,localImages);
					listView.setAdapter(adapter, R.id.iv_localmedia_expand_controll,R.id.local_media_item_body);
				} else {
					vAdapter = new LocalVideoAdapter(LocalMediaDetailActivity.this,localVideos);
					listView.setAdapter(vAdapter, R.id.iv_localmedia_expand_controll,R.id.local_media_item_body);
				}
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) {
				if(islocalimg==0){
					localImages = MediaInfoUtils.getLocalImages(LocalMediaDetailActivity.this);
				}else{
					localVideos = MediaInfoUtils.getLocalVideos(LocalMediaDetailActivity.this);
				}
				return null;
			}
		}.execute();
		// Only the store for the current mode is observed, so onDestroy finds exactly one observer
		// to remove.
		if (islocalimg==0) {
			imageObserver = new ImageContentObserver(new Handler());
			getContentResolver().registerContentObserver(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
		} else {
			videoObserver = new VideoContentObserver(new Handler());
			getContentResolver().registerContentObserver(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
		}
		
		if(ll_lmitem_pushtv!=null){
			ll_lmitem_pushtv.setOnClickListener(this);
		}
	}

	@Override
	public void requestData() {
		
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_localimedia_details;
	}

	private void showPushLayout(LocalVideoInfo video) {
		Intent intent = new Intent(this, LocalMediaLayoutService.class);
		if(CommonUtils.isServiceRunning(this, LocalMediaLayoutService.class.getName())){
			stopService(intent);
		}
		intent.putExtra(C.str.localMedia,video);
		intent.putExtra("currentPushItem", currentVideoPlayIndex);
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Setting the flag before leaving keeps LocalMediaLayoutService running through the
			// pause.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowInItem", true).commit();
			finish();
			break;
		case R.id.body:
			Bundle bundle = new Bundle();
			if(v.getTag(R.id.tag_holder_localimg)!=null){
				// Loaded synchronously when still null, for example if the background load has not
				// finished, so that indexOf has a list to search.
				if(localImages==null){
					localImages = MediaInfoUtils.getLocalImages(this);
				}
				LocalImageInfo img = (LocalImageInfo) v.getTag(R.id.tag_holder_localimg);
				int index = localImages.indexOf(img);
				bundle.putInt(C.str.localImageIndex, index);
				bundle.putSerializable(C.str.localImage, img);
				
				SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowInItem", false).commit();
				openActivity(ViewPictureActivity.class, bundle, 0);
			}else if(v.getTag(R.id.tag_holder_localvideo)!=null){
				LocalVideoInfo video = (LocalVideoInfo) v.getTag(R.id.tag_holder_localvideo);
				// Only paths ending exactly in ".mp4" or ".3gp" are played, and the check is
				// case-sensitive, so "a.MP4" gets the toast. The extra joins name and path: "clip"
				// with "/sdcard/clip.mp4" gives "clip-/sdcard/clip.mp4".
				if(video.getPath().endsWith(".mp4")||video.getPath().endsWith(".3gp")){
					bundle.putString(C.str.currentVideo, video.getDisplayName()+"-"+video.getPath());
					SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowInItem", false).commit();
					openActivity(LocalVideoPlayActivity.class, bundle, 0);
				}else{
					makeToast("暂不支持视频格式");
				}
			}
			break;
		case R.id.ll_lmitem_pushtv:
			if(!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)){
				showCustomDialog(R.id.dialog_warning_tobind, getString(R.string.bind_warning),R.string.ok);
			}else{
				// The push button carries its item in this tag; with no tag the click does nothing
				// after the device check.
				Object pushTag = v.getTag(R.id.tag_holder_lmitem_layout_pushtv);
				if(pushTag!=null){
					Ctrlptjni.CtrlPointSetLocalAddress(DlnaCtrlPoint.getLocalIpAddress(),DlnaCtrlPoint.getNetMask(),DlnaCtrlPoint.getNetworkType());
					int status = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
					AppLog.info(LocalMediaDetailActivity.class, "LocalIp="+DlnaCtrlPoint.getLocalIpAddress()+",NetMask="+Integer.toHexString(DlnaCtrlPoint.getNetMask())+",status = "+status);
					if(status!=0){
						showCustomDialog(R.id.dialog_network_changetip, getString(R.string.network_change_tip),R.string.ok);
					}else{
						if(pushTag instanceof LocalImageInfo){
							LocalImageInfo lmi = (LocalImageInfo)pushTag;
							currentGFSelection = localImages.indexOf(lmi);
							showPushLayout(lmi);
						}else if(pushTag instanceof LocalVideoInfo){
							LocalVideoInfo lvi = (LocalVideoInfo)pushTag;
							currentVideoPlayIndex = localVideos.indexOf(lvi);
							showPushLayout(lvi);
						}
					}
				}
			}
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onPause() {
		// False, the default, means the pause did not come from back navigation, so the service is
		// stopped; the flag is then reset to false.
		boolean isShowInItem = SharedPreferManager.getUserInfoSp().getBoolean("isShowInItem", false);
		if(isShowInItem==false){
			hidePushLayout();
		}
		SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowInItem", false).commit();
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Marks a back exit so the following onPause leaves the service running.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowInItem", true).commit();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void hidePushLayout() {
		Intent intent = new Intent(this, LocalMediaLayoutService.class);
		stopService(intent);
	}
	@Override
	protected void onDestroy() {
		// Clears the adapters and selection, then removes whichever observer this mode registered.
		adapter = null;
		vAdapter = null;
		currentGFSelection = 0;
		if (imageObserver != null) {
			getContentResolver().unregisterContentObserver(imageObserver);
		}
		if (videoObserver != null) {
			getContentResolver().unregisterContentObserver(videoObserver);
		}
		super.onDestroy();
	}
	@Override
	public void onWarningDialogCancel(int id) {
		// Every id goes to the base class; no dialog is handled here.
		switch (id) {
		default:
			super.onWarningDialogCancel(id);
			break;
		}
	}
	@Override
	public void onWarningDialogOK(int id, Bundle bundle) {
		// As with cancel, every OK goes to the base class.
		switch (id) {
		default:
			super.onWarningDialogOK(id, bundle);
			break;
		}
	}

	private class ImageContentObserver extends ContentObserver{
		
		public ImageContentObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			new AsyncTask<Void, Void, Void>() {
			
				@Override
				protected void onPostExecute(Void result) {
					// A new adapter is built from the fresh list and set again, rather than the
					// old adapter being updated.
					adapter = new LocalImageAdapter(LocalMediaDetailActivity.this,localImages);
					listView.setAdapter(adapter, R.id.iv_localmedia_expand_controll,R.id.local_media_item_body);
					super.onPostExecute(result);
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				protected Void doInBackground(Void... params) {
					localImages = MediaInfoUtils.getLocalImages(LocalMediaDetailActivity.this);
					return null;
				}
			}.execute();
			super.onChange(selfChange);
		}
		
		
	}
	private class VideoContentObserver extends ContentObserver{
		
		public VideoContentObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected void onPostExecute(Void result) {
					// Rebuilds the video adapter from the requeried list, in the same way the
					// image observer rebuilds its adapter.
					vAdapter = new LocalVideoAdapter(LocalMediaDetailActivity.this,localVideos);
					listView.setAdapter(vAdapter, R.id.iv_localmedia_expand_controll,R.id.local_media_item_body);
					super.onPostExecute(result);
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				protected Void doInBackground(Void... params) {
					localVideos = MediaInfoUtils.getLocalVideos(LocalMediaDetailActivity.this);
					return null;
				}
			}.execute();
			super.onChange(selfChange);
		}
		
		
	}
}
