/*
 * Shows a four-page swipeable introduction with a row of indicator dots, and on setup replaces any
 * stored upload strategy with a fixed default parsed from JSON. bindView must run before initData
 * and setListener, since both use the views it finds and the helper it creates. The adapter reuses
 * the same four inflated pages, and the page listener keeps the dots in step with the current
 * page. Leaving through the start button or the back key sets result 1008 and finishes the
 * activity.
 */
package com.ctc.itv.melvetra;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.smart.db.DbQuery;
import com.melvetra.bean.router.UploadStrategyDT;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.WifiHelper;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

	private ViewPager pager;
	private ArrayList<View> guideViews;
	private ImageView[] dotImages;
	private ImageView dotImage;
	private ViewGroup dotGroup;
	private ViewGroup contentView;
	private WifiHelper networkChecker;

	@Override
	protected int getLayoutId() {
		return R.layout.intro_content;
	}

	@Override
	public void bindView() {
		// This tree is the one initData passes to setContentView, so the dot group and pager found
		// here are the ones actually shown.
		contentView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.intro_content, null);
		dotGroup = (ViewGroup) contentView.findViewById(R.id.imageviewgroup);
		pager = (ViewPager) contentView.findViewById(R.id.guidepagers);
		networkChecker = new WifiHelper(this);
	}

	@Override
	public void initData() {
		guideViews = new ArrayList<View>();
		View guide_1 = getLayoutInflater().inflate(R.layout.intro_1, null);
		View guide_2 = getLayoutInflater().inflate(R.layout.intro_2, null);
		View guide_3 = getLayoutInflater().inflate(R.layout.intro_3, null);
		View guide_4 = getLayoutInflater().inflate(R.layout.intro_4, null);
		guideViews.add(guide_1);
		guideViews.add(guide_2);
		guideViews.add(guide_3);
		guideViews.add(guide_4);
		// One dot per page, so with four pages dotImages holds four views in the same order as
		// guideViews.
		dotImages = new ImageView[guideViews.size()];
		for (int i = 0; i < guideViews.size(); i++) {
			dotImage = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(20, 0, 20, 0);
			dotImage.setLayoutParams(params);
			dotImages[i] = dotImage;
			dotImages[i].setImageResource(R.drawable.intro_unselect_img);
			// Marking dot 0 on every pass means the first page always starts selected.
			dotImages[0].setImageResource(R.drawable.intro_select_img);
			dotGroup.addView(dotImages[i]);
		}
		setContentView(contentView);
		applyDefaultStrategy();
	}

	//应用默认策略
	private void applyDefaultStrategy(){
		String json = "{\"Switch\":0,\"Filenum\":5,\"Timeed\":1200,\"Mode\":2,\"Filesize\":50,\"Time\":600,\"Logsize\":600,\"Logtime\":100,\"Next\":\"re\",\"Log1\":0,\"Log2\":0,\"Log3\":0,\"Log4\":0,\"Log5\":0,\"Log6\":0,\"Log7\":0,\"Log8\":0}";
		// Every stored strategy is deleted first, so the default below replaces earlier rows
		// instead of being added to them.
		DbQuery.deleteAll(UploadStrategyDT.StrategyDT.class);
		LogUtils.info("strategy default = " + json);
		UploadStrategyDT.StrategyDT defaultStrategy_1 = new Gson().fromJson(json, UploadStrategyDT.StrategyDT.class);
		DbQuery.saveStrategy(defaultStrategy_1);
	}

	@Override
	public void setListener() {
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new GuidePageListener());
	}

	class GuidePagerAdapter extends PagerAdapter {
		/**
		 * Only removes the cached view from the pager; the page is not re-inflated, so
		 * instantiateItem can add it back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(guideViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return guideViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(guideViews.get(position));
			// Position 3 is the last page; findViewById on the activity finds its button only
			// after the page has been added to the shown hierarchy above.
			if (position == 3) {
				Button startButton = (Button) findViewById(R.id.start_button);
				startButton.setOnClickListener(startClickListener);
			}
			return guideViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key object.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {

		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	class GuidePageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Every dot is reset, then only the one at the new position is marked selected; for
			// position 2 only dotImages[2] ends up selected.
			for (int i = 0; i < dotImages.length; i++) {
				dotImages[i].setImageResource(R.drawable.intro_unselect_img);
				if (position == i) {
					dotImages[i]
							.setImageResource(R.drawable.intro_select_img);
				}
			}
			// The dots are hidden on the last page and shown again when the user swipes back.
			if (position == 3) {
				dotGroup.setVisibility(View.GONE);
			} else {
				dotGroup.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	private View.OnClickListener startClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Statistics are sent only when a network is available, but the result is set and the
			// activity finishes either way.
			if (!networkChecker.isNetworkConnected()) {
				toast_long("当前网络不可用,请检查网络");
			} else {
				Statistics firstInstall = new Statistics(GuideActivity.this);
				firstInstall.sendFirstInstall();
			}
			GuideActivity.this.setResult(1008);
			finish();
		}
	};
	
	@Override
	public void onBackPressed() {
		// Unlike the start button, the back key sends the statistics without checking the network
		// first.
		Statistics firstInstall = new Statistics(GuideActivity.this);
		firstInstall.sendFirstInstall();
		GuideActivity.this.setResult(1008);
		super.onBackPressed();
	}
}
