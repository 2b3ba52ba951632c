/*
 * Shows a swipeable pager of images whose addresses arrive in the starting Intent. It opens on a
 * requested page and keeps a "current/total" counter in the title. bindView finds the pager,
 * initData reads the extras and installs the adapter and starting page, and setListener refreshes
 * the counter whenever a page is selected. initData uses viewPager, so it depends on bindView
 * having assigned it first.
 */
package com.calvanix.views.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.calvanix.views.adapter.AlbumAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑展示
 */
@NBSInstrumented
public class AlbumActy extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_album;
	}

	private List<String> urlList = new ArrayList<String>();			//缓存图片地址列表
	private ViewPager viewPager;									//滑动展示页
	private int currentIndex;
	private int pageCount;//页数

	@Override
	public void bindView() {
		setContentView(R.layout.activity_album);
		viewPager	= (ViewPager) findViewById(R.id.aa_viewpager);
	}

	@Override
	public void initData() {
		Intent intent 			= getIntent();
		// The "urlList" extra must be present because its size becomes pageCount. When
		// "currentNum" is absent it defaults to 0, so the pager opens on the first image.
		urlList 				= intent.getStringArrayListExtra("urlList");
		currentIndex 			= intent.getIntExtra("currentNum", 0);
		String fromType 	= intent.getStringExtra("type");
		pageCount = urlList.size();
		// The title counts from one: with currentNum 2 and ten addresses it reads "3/10".
		setTitle(R.drawable.ym_any_back, (currentIndex+1)+"/"+pageCount, 0);
		AlbumAdapter adapter 	= new AlbumAdapter(this, urlList,fromType);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	public void setListener() {

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				// position is zero-based, so selecting the fifth page shows "5/" followed by the
				// count fixed in initData.
				titleText.setText((position+1)+"/"+pageCount);
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		// After the base handling, the left title icon closes the album.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
