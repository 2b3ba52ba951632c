/*
 * Shows the cloud files of one kind, chosen by the "file_type" extra (0 images, 1 videos, 2
 * music), in a pull-to-refresh list. startAsyncTask logs in with the intent's access token,
 * falling back to a stored refresh token, and fetches the full list into the static
 * currentFileList. getCountItem then hands it to the adapter ten items at a time, with start and
 * end marking the next window; refresh resets the window and load-more extends it.
 * ShowImageActivity reads the same static list, and the static visibility flags let each screen
 * decide in onStop whether music should be closed.
 */
package com.zalvafen.smart.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.FrontendService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.ctc.itv.melvetra.R;
import com.zalvafen.smart.adapter.CloudContentAdapter;
import com.zalvafen.smart.adapter.CloudState;
import com.zalvafen.smart.adapter.RefreshListView;
import com.zalvafen.smart.constant.Constant;
import com.zalvafen.smart.manager.AdapterManager;
import com.zalvafen.smart.manager.ECloudManager;
import com.zalvafen.smart.utils.BroadcastUtil;
import com.zalvafen.smart.utils.MyLogUtil;
import com.zalvafen.smart.utils.ProgressDialogUtil;
import com.zalvafen.smart.utils.SharedPreferencesUtil;
import com.zalvafen.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudContentActivity extends Activity implements View.OnClickListener,RefreshListView.IOnRefreshListener,RefreshListView.IOnLoadMoreListener{

	private CloudContentActivity activity = this;
	private CloudContentAdapter adapter;
	/**
	 * Set in onResume and cleared in onStop; ShowImageActivity reads it to tell whether this
	 * screen is still resumed.
	 */
	public static boolean secondActivityState;
	
	private RefreshListView listView;
	private View emptyView;
	private RefreshDataAsynTask mRefreshAsynTask;
	private LoadMoreDataAsynTask mLoadMoreAsynTask;
	
	/**
	 * The list the adapter shows; once paging starts it refers to the same object as newfileList,
	 * the accumulated pages.
	 */
	private List<File> fileList ;
	private List<File> newfileList ;
	/**
	 * Holds the complete fetched list for the current type; static so that paging and other
	 * activities read the same data.
	 */
	private static List<File> currentFileList =  Collections.emptyList();
	/**
	 * Inclusive index window of the next page, always ten wide.
	 */
	private int start=0;
	private int end=9;

	private int fileType;
	private MusicStateBroadcastReceiver receiver;
	
	private TextView title;
	private ImageView back;
	
	private String e189AccessToken ;
	protected Session session;
	
	/**
	 * While true, onStop neither closes music nor finishes this activity.
	 */
	public static boolean videoPlayState;

	private ProgressDialog progressDialog;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianyi_cloud_content);
		MyLogUtil.e("CloudContentActivity-----onCreate()");
		init();
		
		listView.setOnItemClickListener(new MyOnItemClickListener());
		//加载弹框显示更新数据
		progressDialog = ProgressDialogUtil.show(activity, null, "正在加载数据,请稍等。。。", 0);
		// Cancelable, so the user can dismiss the wait while the background load continues.
		progressDialog.setCancelable(true);
		startAsyncTask();
		//注册广播--
		register();
	}
	
	private void register() {
		MyLogUtil.i("register MusicStateBroadcastReceiver()");
		receiver = new MusicStateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("change_state");
		// Registered here and unregistered in onDestroy, so it lives for the whole activity.
		registerReceiver(receiver, filter);
	}


	private void init() {
		//get content of fileType
		Intent intent = getIntent();
		e189AccessToken = intent.getStringExtra("access_token");
		// The token is also persisted through SharedPreferencesUtil.
		SharedPreferencesUtil.save("access_token", e189AccessToken);
		fileType = intent.getIntExtra("file_type", 0);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView)findViewById(R.id.top_bar_title);
		listView = (RefreshListView) findViewById(R.id.cloud_content_listview);
		emptyView= findViewById(R.id.cloud_empty);
		back.setOnClickListener(this);
		fileList = new ArrayList<File>();
		listView.setOnRefreshListener(this);// 设置下拉监听器  
		listView.setOnLoadMoreListener(this);
		newfileList=new ArrayList<File>();
		ECloudConfig.setDebugMode(true);
		String test_appkey = "YOUR_APP_KEY";
		String test_appSecret ="YOUR_APP_SECRET";
		ECloudServiceFactory.get().init(this, test_appkey, test_appSecret);

		String titleText = "";
		// Any other type leaves the title empty, and getFileList returns an empty list for it.
		switch (fileType) {
		case 0:
			titleText = getString(R.string.ecloud_image);
			break;
		case 1:
			titleText = getString(R.string.ecloud_video);
			break;
		case 2:
			titleText = getString(R.string.ecloud_music);
			break;
		}
		title.setText(titleText);

	}
	/**
	 * 通过电信access_token 获取天翼云盘session,再获取文件列表
	 */
	private void startAsyncTask(){
		new AsyncTask<Object, Object, Object>() {
			@Override	
			protected Object doInBackground(Object... params) {
				List<File> result = null;
				AccessTokenBean accessTokenBean = null;
				FrontendService service = null;
				// If the access-token login throws ECloudResponseException, the stored refresh
				// token is tried instead; any other exception is only logged. In both cases
				// execution falls through to session creation with whatever accessTokenBean holds,
				// possibly null.
				try {
					//先通过电信access_token登陆
					service = ECloudServiceFactory.get().createSessionService();
					accessTokenBean = service.getAccessTokenBye189AccessToken(e189AccessToken);					
				} catch (ECloudResponseException e1) {
					try {
						//如果失败则尝试通过refreshToken登陆
						String refresh_token = SharedPreferencesUtil.getString("refreshToken");
						try {
							accessTokenBean = service.getAccessTokenByRefreshToken(refresh_token);
							MyLogUtil.i("通过refreshToken登陆成功------");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
						progressDialog.dismiss();
						return result;
					}
				}catch (Exception e) {
					try {
						MyLogUtil.i("Exception------------");
						e.printStackTrace();
						progressDialog.dismiss();
					} catch (Exception e2) {
						e2.printStackTrace();
						progressDialog.dismiss();
						return result;
					}
				}
				try {
					// A failure here, including inside getFileList, leaves result null, which
					// onPostExecute treats as a network error.
					session = Session.get("my_ecloud_session", accessTokenBean);
					result = getFileList();
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
				return result;
			}

			protected void onPostExecute(Object result){		
				try {
					if(result!=null){
						fileList = (List<File>) result;
						// With more than ten files only the first page (indices 0 to 9) is shown;
						// with ten or fewer the whole list is shown and load-more is completed
						// with false.
						if(fileList.size()>10){
							fileList=getCountItem(fileList);
						}else{
							listView.onLoadMoreComplete(false);
						}
						updateUI();
					}else  {
						progressDialog.dismiss();
						MyLogUtil.e("没有请求到数据！------------------");
						ToastUtil.show(getApplicationContext(), "网络异常,请稍候再试！");
						// A null result means login or fetch failed, so the screen closes after
						// the toast.
						activity.finish();
					}
					
				}catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
		}.execute();
	}

	private List<File> getCountItem(List<File> fileList) {
		// Copies indices start..end inclusive, capped at the last index of currentFileList rather
		// than of the argument. add(i, ...) needs newfileList to hold exactly i items, so pages
		// must be appended in order to an initially empty list. With 25 files, successive calls
		// copy 0-9, 10-19, then 20-24; later calls copy nothing but still advance the window.
		for(int i=start;i<=end&&i<=(currentFileList.size()-1);i++){
			newfileList.add(i, fileList.get(i));
		}
		start+=10;
		end+=10;
		// Returns the accumulating list itself, not a copy.
		return newfileList;
	}



	private void updateUI() {
		AdapterManager am = AdapterManager.getInstance();
		// A new adapter is built on every call and registered with AdapterManager as the current
		// one.
		adapter = new CloudContentAdapter(activity, fileList, listView,fileType);
		// Restores the remote-play marker when CloudState reports this same file type.
		if(this.fileType == CloudState.getInstance().getCurrentFileType()){
			adapter.setRemotePlaying(true);
			adapter.setRemotePlayIndex(CloudState.getInstance().getRemotePlayIndex());
		}
		// Only music (type 2) tracks local playback; its index is restored both as the local play
		// index and as the adapter position.
		if((this.fileType == 2) && CloudState.getInstance().isPlay()){
			adapter.setLocalPlaying(true);
			adapter.setLocalPlayIndex(CloudState.getInstance().getLocalMusicIndex());
			adapter.setPosition(CloudState.getInstance().getLocalMusicIndex());
		}
		am.setCurrentAdapter(adapter);
		listView.setAdapter(adapter);
		//设置空白界面
		listView.setEmptyView(emptyView);
		
		progressDialog.dismiss();
		
	}

	public static List<File> getCurrentFileList() {
		return currentFileList;
	}

	/**
	 * 获取相应类型的fileList
	 */
	private List<File> getFileList() {
		ECloudManager ecm = ECloudManager.getInstance();
		long rootFolderId = ecm.getRootFolderId(session);
		List<File> retFileList = new ArrayList<File>();
		switch (fileType) {
		case 0:
			retFileList = ecm.getImages(rootFolderId,session);
			MyLogUtil.d("图片fileList.size()"+String.valueOf(retFileList.size()));

			break;
		case 1:
			retFileList =  ecm.getVideos(rootFolderId,session);
			MyLogUtil.d("视频fileList.size()"+String.valueOf(retFileList.size()));
			break;
		case 2:
			retFileList = ecm.getMusics(rootFolderId,session);
			MyLogUtil.d("音乐fileList.size()"+String.valueOf(retFileList.size()));
			break;
		}
		// Published statically so that paging and ShowImageActivity work from this list.
		currentFileList = retFileList;
		return retFileList;
	}	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			setResultData();
			break;
		}
	}
	/**
	 * send the result data back then finish
	 */
	private void setResultData() {
		// The broadcast goes out even if building the result below fails.
		BroadcastUtil.sendBroadCastControlPlay(activity);
		try {
			Intent resultData = new Intent();
			resultData.putExtra("return_data_type", fileType);
			// With an empty list get(0) throws, no result is set, and the activity still finishes.
			resultData.putExtra("return_data", fileList.get(0).name);
			setResult(200, resultData);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		finish();
	}

	@Override
	public void onBackPressed() {
		setResultData();
		super.onBackPressed();
	}
	
	class LoadMoreDataAsynTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Waits two seconds before the page is appended; the data comes from the already
				// fetched currentFileList, so no network call happens here.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			fileList = getCountItem(currentFileList);

			if(adapter!=null){
				adapter.refreshData(fileList); // 更新data  
			}
			MyLogUtil.e(String.valueOf(currentFileList.size())+"currentFileList.size()");
			MyLogUtil.e(String.valueOf(listView.getCount())+"listView.getCount()");
			// When the list view's count minus two equals the total file count, true is passed to
			// onLoadMoreComplete; otherwise false.
			if(listView.getCount()-2==currentFileList.size()){
				listView.onLoadMoreComplete(true);
			}else{
				listView.onLoadMoreComplete(false); // 通知加载完成 
			}
		}
	}
		
	/**
	 * RefreshTask
	 *
	 */
	class RefreshDataAsynTask extends AsyncTask<Void, Void, Void> { 
	        @Override  
	        protected Void doInBackground(Void... params) {  
	            try {  
	                Thread.sleep(2000);  
	            } catch (InterruptedException e) {  
	                e.printStackTrace();  
	            }  
	            return null;  
	        }  

	        @Override  
	        protected void onPostExecute(Void result) { 
	        	// The window reset and the clear must come before getCountItem, whose add(i, ...)
	        	// needs an empty list when i is 0.
	        	start=0;
	        	end=9;
	        	newfileList.clear();
	        	fileList = getCountItem(currentFileList);
	            if(adapter!=null){
	            	adapter.refreshData(fileList); 
	            }
	            listView.onLoadMoreComplete(false); 
	            listView.onRefreshComplete(); // 通知刷新完成
	        }
	}
	protected void onResume() {
		super.onResume();
		MyLogUtil.e("CloudContentActivity-----onResume()");
		secondActivityState = true;		
	}
	protected void onStop() {
		super.onStop();
		MyLogUtil.e("CloudContentActivity-----onStop()");
		secondActivityState = false;
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// When this screen opens another, that screen's onResume runs before this onStop, so its
		// flag is already true and music keeps playing. Only when no flagged screen is resumed, no
		// video plays and the screen is on are music and the control closed and this activity
		// finished.
		if(pm.isScreenOn() && !ShowImageActivity.thirdActivityState && !TianyiCloudActivity.firstActivityState && !videoPlayState){//如果再没有其他页面的存在，只剩下此页面时，则关闭音乐的播放
			BroadcastUtil.CloseMusic(CloudContentActivity.this);
			BroadcastUtil.CloseControl(CloudContentActivity.this);
			finish();
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		MyLogUtil.e("onDestroy()----------CloudContentActivity");
		// Pairs with register() in onCreate.
		unregisterReceiver(receiver);
	}	
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("TestLog", "MyOnItemClickListener------");
		}

		
	}
	
	private class MusicStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyLogUtil.e("----------MusicStateBroadcastReceiver");
			int state = intent.getIntExtra("change_state", 0);
			// Only the music-state change is handled; notifying the adapter redraws its rows so
			// they can reflect the new play state.
			if(state==Constant.PLAY_MUSIC_CHANGE_STATE){
				MyLogUtil.e("----------接受音乐播放状态");
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
		}
		
	}

	@Override
	public void OnLoadMore() {
		// A fresh task is created each time, since an AsyncTask instance can run only once.
		mLoadMoreAsynTask = new LoadMoreDataAsynTask(); // 开启异步任务    
		mLoadMoreAsynTask.execute();
	}

	@Override
	public void OnRefresh() {
		mRefreshAsynTask = new RefreshDataAsynTask();  
		mRefreshAsynTask.execute();  
	}
}
