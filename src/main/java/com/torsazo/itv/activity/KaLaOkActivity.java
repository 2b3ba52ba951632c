/*
 * Shows a grid of karaoke recommendation categories fetched from the server, and leads from it to
 * a category's song list, to search, or to the list of picked songs. onCreate binds the views,
 * then wires the listeners and the adapter over the shared list, then requests page 1. The request
 * callback reports back through eventKaLaOkRecommendGet, which refills that list in place and
 * refreshes the adapter. A boolean "isShowOk" in the user-info preferences is set true before
 * opening another karaoke screen and false when leaving; onPause reads it to decide whether to
 * stop the console service, then resets it.
 */
package com.torsazo.itv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.KaLaOkRecommendAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.KaLaOkRecommendData;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.torsazo.itv.http.callback.kaLaOkRecommendCallback;
import com.torsazo.itv.listener.OnKaLaOkEventListener;
import com.torsazo.itv.service.KaLaOkConsoleService;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡拉OK首页
 */
public class KaLaOkActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, OnKaLaOkEventListener{
	private StaggeredGridView  mGridView;
	private LinearLayout ll_kalaok_loadlayout;
	private LinearLayout ll_kalaok_deflayout;
	/**
	 * The adapter is built over this same list object, so it must be changed in place
	 * (clear/addAll) and never reassigned, or the grid would keep showing the old list.
	 */
	private List<KaLaOkRecommendData> kaLaOkRecommendDatas = new ArrayList<KaLaOkRecommendData>();
	private KaLaOkRecommendAdapter recommendAdapter;
	private EditText et_kalaok_search;
	private ImageView iv_kalaok_back;
	private TextView tv_kalaok_title;
	private ImageView iv_kalaok_mysongs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_kalaok);
		// The order matters: setListener uses the view fields filled by initViews, and loadDatas
		// toggles the layouts through showProgress.
		initViews();
		setListener();
		loadDatas(1);
	}

	/**
	 * 显示加载动画
	 */
	private void showProgress(){
		// The loading layout and the default layout are always switched as a pair, so only one of
		// them is visible at a time.
		ll_kalaok_loadlayout.setVisibility(View.VISIBLE);
		ll_kalaok_deflayout.setVisibility(View.GONE);
		
	}
	/**
	 * 隐藏加载动画
	 */
	private void hideProgress(){
		ll_kalaok_loadlayout.setVisibility(View.GONE);
		ll_kalaok_deflayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 加载数据
	 */
	private void loadDatas(int pageNum){
		showProgress();
		// The callback is given this activity as its listener; the result comes back through
		// eventKaLaOkRecommendGet, which also hides the progress layout.
		RequestController.kaLaOkRecommendList(pageNum, new kaLaOkRecommendCallback(this));
	}
	@SuppressLint("NewApi") 
	private void setListener() {
		iv_kalaok_back.setVisibility(View.VISIBLE);
		iv_kalaok_back.setOnClickListener(this);
		
		tv_kalaok_title.setText("米花K歌");
		tv_kalaok_title.setVisibility(View.VISIBLE);
		
		iv_kalaok_mysongs.setVisibility(View.VISIBLE);
		iv_kalaok_mysongs.setOnClickListener(this);
		
		et_kalaok_search.setOnClickListener(this);
		
		recommendAdapter = new KaLaOkRecommendAdapter(this, kaLaOkRecommendDatas);
		mGridView.setAdapter(recommendAdapter);
		mGridView.setOnItemClickListener(this);
	}

	private void initViews() {
		iv_kalaok_back = (ImageView) findViewById(R.id.iv_kalaok_back);
		tv_kalaok_title = (TextView) findViewById(R.id.tv_kalaok_title);
		iv_kalaok_mysongs = (ImageView) findViewById(R.id.iv_kalaok_mysongs);
		ll_kalaok_loadlayout = (LinearLayout) findViewById(R.id.ll_kalaok_loadlayout);
		ll_kalaok_deflayout = (LinearLayout) findViewById(R.id.ll_kalaok_deflayout);
		et_kalaok_search = (EditText) findViewById(R.id.et_kalaok_search);
		mGridView = (StaggeredGridView) findViewById(R.id.sgv_kalaok);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入推荐的点歌列表界面
		KaLaOkRecommendData recommendData = kaLaOkRecommendDatas.get(position);
		// The position indexes the same list the adapter renders, so the tapped cell maps directly
		// to its data.
		if(recommendData != null){
			// Setting the flag true means the onPause caused by opening SongDetailActivity keeps
			// the console service running.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
			Intent intent = new Intent(KaLaOkActivity.this, SongDetailActivity.class);
			intent.putExtra(C.str.SONG_DETAIL_TYPE_KEY, "okIndex");
			intent.putExtra(C.str.SONG_DETAIL_TITLE_KEY, recommendData.getTypeName());
			intent.putExtra(C.str.KALAOK_REQUESTSONGS_ID, recommendData.getTypeId());
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.et_kalaok_search:
			// 跳转到搜索界面
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
			startActivity(new Intent(KaLaOkActivity.this, KaLaOkSearchActivity.class));
			break;
		case R.id.iv_kalaok_back:
			// Setting the flag false before finish makes the following onPause stop the console
			// service.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", false).commit();
			finish();
			break;
		case R.id.iv_kalaok_mysongs:
			// 进入已点列表
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
			startActivity(new Intent(KaLaOkActivity.this, MySongsActivity.class));
			break;
		default:
			break;
		}

	}
	@Override
	public void eventKaLaOkRecommendGet(boolean isOk,
			List<KaLaOkRecommendData> recommendDatas) {
		hideProgress();
		if(isOk == true){
			//成功获取数据
			if(recommendDatas != null && recommendDatas.size() > 0){
				kaLaOkRecommendDatas.clear();
				kaLaOkRecommendDatas.addAll(recommendDatas);
				recommendAdapter.notifyDataSetChanged();
			}else{
				//无数据
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
		}else{
			//失败
			Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			// The back key clears the flag so the onPause that follows stops the console service.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", false).commit();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		// 未跳转到其他K歌界面时停止控制台服务
		boolean isShow = SharedPreferManager.getUserInfoSp().getBoolean("isShowOk", false);
		// Example: tapping search sets the flag true, so this pause skips hidePushLayout; the
		// reset below then makes a later pause without navigation, such as leaving the app, stop
		// the service.
		if (isShow == false) {
			hidePushLayout();
		}
		SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", false).commit();
		super.onPause();
	}
	
	/**
	 * 隐藏推送视图
	 * 
	 */
	private void hidePushLayout() {
		Intent intent = new Intent(KaLaOkActivity.this,KaLaOkConsoleService.class);
		String serviceName = KaLaOkConsoleService.class.getName();
		// The service is stopped only if the running check finds it.
		if (CommonUtils.isServiceRunning(KaLaOkActivity.this, serviceName))
			stopService(intent);
	}
}
