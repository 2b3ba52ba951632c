/*
 * Shows the current cloud image list full-screen in a ViewPager, opening at the "index" extra and
 * showing the current file's name in the title bar. Both the pages and the title come from
 * CloudContentActivity's static currentFileList, so that list must already be loaded and the index
 * must fall within it. Like the list screen, it keeps a static visibility flag and in onStop
 * closes music when no other screen is resumed.
 */
package com.zalvafen.smart.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.ctc.itv.melvetra.R;
import com.zalvafen.smart.adapter.ImageAdapter;
import com.zalvafen.smart.utils.BroadcastUtil;
import com.zalvafen.smart.utils.MyLogUtil;

public class ShowImageActivity extends Activity implements View.OnClickListener{

	private ImageAdapter adapter;
	private ViewPager viewPager;
	private ImageView imgback;
	private TextView imgname;
	public static boolean thirdActivityState;
	private String imageUri;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianyi_image);
		init();
		getImageUrl();
		
		int index = getIntent().getIntExtra("index", 0);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
		// Title and pager index the same shared list, so the name matches the page shown.
		imgname.setText(((File) CloudContentActivity.getCurrentFileList().get(index)).name);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				MyLogUtil.i("onPageSelected");
				// Updates the title on every page change; the scroll callbacks below only log.
				imgname.setText(((File) CloudContentActivity.getCurrentFileList().get(position)).name);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				MyLogUtil.i("onPageScrolled");

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				MyLogUtil.i("onPageScrollStateChanged");
			}

			
		});
		 
	}
private void init() {
	imgname = (TextView)findViewById(R.id.img_top_bar_title);
	imgback=(ImageView)findViewById(R.id.img_back);
	imgback.setOnClickListener(this);
	viewPager=(ViewPager)findViewById(R.id.viewpager_img);
	adapter = new ImageAdapter(this,CloudContentActivity.getCurrentFileList());		
}

	private void getImageUrl() {

		  // desFile takes priority over arg0; the chosen value is stored in imageUri and logged,
		  // and nothing else in this class reads it.
		  if(getIntent().getStringExtra("desFile")!=null){ 
			  imageUri=getIntent().getStringExtra("desFile");
			  MyLogUtil.i("ShowImage desFile:----------"+imageUri);
		  
		  }else if(getIntent().getStringExtra("arg0")!=null){ 
			  imageUri=getIntent().getStringExtra("arg0");
			  MyLogUtil.i("ShowImage arg0:----------"+imageUri);
		  }
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		}		
	}
	protected void onResume() {
		super.onResume();
		// Set on resume and cleared in onStop; CloudContentActivity checks it before closing
		// music.
		thirdActivityState=true;
	}
	protected void onStop() {
		super.onStop();
		MyLogUtil.e("ShowImageActivity-----onStop()");
		thirdActivityState=false;
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Going back to the list screen resumes it before this onStop runs, so its flag is set and
		// music keeps playing. Otherwise, with the screen on, music and the control are closed and
		// this activity finishes; unlike the list screen, videoPlayState is not checked here.
		if(pm.isScreenOn() && !TianyiCloudActivity.firstActivityState && !CloudContentActivity.secondActivityState){//如果再没有其他页面的存在，只剩下此页面时，则关闭音乐的播放
			BroadcastUtil.CloseMusic(ShowImageActivity.this);
			BroadcastUtil.CloseControl(ShowImageActivity.this);
			finish();
		}
	}

}
