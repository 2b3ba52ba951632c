/*
 * Search screen that turns typed text into keyword suggestions and then into paged TV and movie
 * result lists. Each edit of the input box asks RequestController for suggestions and switches
 * back to the suggestion panel. Picking a suggestion or pressing the search button stores the
 * keyword and calls requestData, which resets the paging state and sends one first-page request
 * per category. The two result callbacks fill separate lists and footers, and pulling past the
 * bottom (onScaleDown) asks for the next page of the selected tab, using the totals kept from the
 * first replies.
 */
package com.torsazo.itv.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.HotKeysAdapter;
import com.torsazo.itv.adapter.MovieAdapter;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.BehaviorData;
import com.torsazo.itv.data.MenuType;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.http.callback.BehaviorCollectCallback;
import com.torsazo.itv.http.callback.SearchKeywordCallback;
import com.torsazo.itv.http.callback.SearchProgramCallback;
import com.torsazo.itv.http.opensource.ScaleBase;
import com.torsazo.itv.http.opensource.ScaleListView;
import com.torsazo.itv.listener.OnSearchEventListener;
import com.torsazo.itv.widget.CommonUtils;
import com.torsazo.itv.widget.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索页面
 * 
 */
public class SearchActivity extends BaseActivity implements TextWatcher, OnSearchEventListener,
		AdapterView.OnItemClickListener, ScaleBase.OnScaleListener {

	/** 进入标识 0是电视剧 1是电影 */
	private int flag = -1;
	// 搜索关键字
	private String currentKeyword;
	// 搜索结果ListView
	private ListView listView;
	// 根布局
	private RelativeLayout rootlLayout;
	// 关键词布局
	private RelativeLayout keywordLayout;
	// 显示热点数据布局
	private RelativeLayout programLayout;
	// 搜索热点关键字Adapter
	private HotKeysAdapter keysAdapter;
	// 关键字结果集
	private ArrayList<String> keysResult = new ArrayList<String>();
	// 清除
	private ImageView clear;
	// 搜索
	private ImageView searchBtn;
	// 搜索输入框
	private EditText edit;
	// 切换电影和电视剧动画
	private ImageView animBtn;
	// 竖版控件
	private ListView tvListView;
	// 横版控件
	private ListView movieListView;
	// tv搜索Adapter
	private MovieAdapter tvAdapter;
	// movie搜索Adapter
	private MovieAdapter movieAdapter;
	// 电视剧搜索结果
	private ArrayList<Program> tvResult = new ArrayList<Program>();
	// 电影搜索结果
	private ArrayList<Program> movieResult = new ArrayList<Program>();
	// 电视剧布局
	private RelativeLayout tvLayout;
	// 电影布局
	private RelativeLayout movieLayout;
	// 先前所在位置 0为电视剧 1为电影
	private int currentPosition;
	// 电视剧tab
	private TextView searchTv;
	// 电影tab
	private TextView searchMovie;
	/**
	 * Half the screen width in pixels, set in doInit; it is both the tab indicator's width and the
	 * distance its slide animation travels, not a time.
	 */
	private int duration;
	private AnimationSet enterRight;
	private AnimationSet enterLeft;
	private AnimationSet exitRight;
	private AnimationSet exitLeft;
	/**
	 * Number of movie programs received so far for the current keyword; also the offset passed to
	 * the next page request in onScaleDown.
	 */
	private int currentMovieCount;
	/**
	 * Number of TV programs received so far; also the offset for the next TV page.
	 */
	private int currentTvCount;
	/**
	 * Total TV results reported by the first reply; -1 means no reply yet for the current keyword,
	 * which tells the callback to record the total and clear the list.
	 */
	private int tvCount = -1;
	private int movieCount = -1;
	/**
	 * Footer of the TV list with a tip and a spinner; the footer1 set below belongs to the movie
	 * list.
	 */
	private View footer2;
	private TextView footerText2;
	private RelativeLayout footerProgress2;
	/**
	 * Wrappers around the TV and movie lists that report pull-past-the-end gestures to onScaleDown
	 * and need onScaleComplete once a page arrives.
	 */
	private ScaleListView scaleTv;
	private ScaleListView scaleMovie;
	private View footer1;
	private TextView footerText1;
	private RelativeLayout footerProgress1;

	@Override
	public void doInitFindView() {
		// 推荐位
		AppData.recommendId = "07";

		// 根局布局
		rootlLayout = (RelativeLayout) findViewById(R.id.root_view);

		// 结果ListView
		ScaleListView scalelv = (ScaleListView) findViewById(R.id.result_list);
		// The ScaleListView wrapper exposes the inner ListView, and headers, footers, adapters and
		// listeners all go on that inner view.
		listView = scalelv.getScaleableView();

		// 竖版布局
		scaleTv = (ScaleListView) findViewById(R.id.tv_list);
		tvListView = scaleTv.getScaleableView();

		// 横版布局
		scaleMovie = (ScaleListView) findViewById(R.id.movie_list);
		movieListView = scaleMovie.getScaleableView();

		// 设置空白头尾
		View empty = getLayoutInflater().inflate(R.layout.include_listview_head, null);
		// Header and footer are inflated separately because one view instance cannot have two
		// parents.
		listView.addHeaderView(empty);
		listView.addFooterView(getLayoutInflater().inflate(R.layout.include_listview_head, null));

		// 竖版
		tvListView.addHeaderView(getLayoutInflater().inflate(R.layout.include_listview_head, null));

		// 横版
		movieListView.addHeaderView(getLayoutInflater().inflate(R.layout.include_listview_head, null));

		// 竖版底部
		footer2 = getLayoutInflater().inflate(R.layout.include_listview_footer_progress, null);
		footerText2 = (TextView) footer2.findViewById(R.id.footer_tip);
		footerProgress2 = (RelativeLayout) footer2.findViewById(R.id.footer_progress);
		tvListView.addFooterView(footer2);

		// 横版底部
		footer1 = getLayoutInflater().inflate(R.layout.include_listview_footer_progress, null);
		footerText1 = (TextView) footer1.findViewById(R.id.footer_tip);
		footerProgress1 = (RelativeLayout) footer1.findViewById(R.id.footer_progress);
		movieListView.addFooterView(footer1);

		// 关键词布局
		keywordLayout = (RelativeLayout) findViewById(R.id.keyword_result);

		// 搜索结果布局
		programLayout = (RelativeLayout) findViewById(R.id.program_result);

		// 竖版布局
		tvLayout = (RelativeLayout) findViewById(R.id.tv_layout);

		// 横版布局
		movieLayout = (RelativeLayout) findViewById(R.id.movie_layout);

		// 关键词清除按钮
		clear = (ImageView) findViewById(R.id.search_clear);

		// 顶部搜索框
		edit = (EditText) findViewById(R.id.edit_search);

		// 电影和电视剧动画
		animBtn = (ImageView) findViewById(R.id.anima_btn);

		// 电视剧
		searchTv = (TextView) findViewById(R.id.item_tv);

		// 电影
		searchMovie = (TextView) findViewById(R.id.item_movie);

		// 执行搜索按钮
		searchBtn = (ImageView) findViewById(R.id.btn_search);

		// 设置监听
		clear.setOnClickListener(this);
		// The tab clicks go to onClick, which switches the visible result layout.
		searchTv.setOnClickListener(this);
		searchMovie.setOnClickListener(this);
		edit.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
		searchBtn.setOnClickListener(this);
		// Both wrappers report to this activity; onScaleDown decides which list to page from the
		// selected tab.
		scaleTv.setOnScaleListener(this);
		scaleMovie.setOnScaleListener(this);
	}

	@Override
	public void doInit(Bundle savedInstance) {
		// 初始化宽度
		duration = CommonUtils.getScreenWidth(this) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(duration,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		animBtn.setLayoutParams(params);

		// 四组动画
		enterRight = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.enter_from_right);
		enterLeft = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.enter_from_left);
		exitLeft = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.exit_from_left);
		exitRight = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.exit_from_right);

		// 获取进入标识
		Bundle extras = getIntent().getExtras();
		// Without extras flag stays -1, so no tab is preselected and no hint is set.
		if (extras != null) {
			flag = extras.getInt("flag");
		}

		// 不同进入标识、数据初始化不同
		if (flag == 1) {
			// performClick runs onClick, which selects the tab, shows its layout and slides the
			// indicator; with flag 0 the indicator is already at position 0, so nothing slides.
			searchMovie.performClick();
			// 搜索电影
			edit.setHint(R.string.movie_search_hint);
		} else if (flag == 0) {
			searchTv.performClick();
			// 搜索电视剧
			edit.setHint(R.string.tv_search_hint);
		}

		// 关键字Adapter
		keysAdapter = new HotKeysAdapter(this, keysResult);

		// 电影Adapter
		movieAdapter = new MovieAdapter(this, movieResult, MenuType.backup);

		// 电视剧Adapter
		tvAdapter = new MovieAdapter(this, tvResult, MenuType.backup);

		// 关键词ListView
		listView.setAdapter(keysAdapter);

		// 横版ListView
		movieListView.setAdapter(movieAdapter);

		// 竖版ListView
		tvListView.setAdapter(tvAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keyboard stays hidden while results show and opens while the suggestion panel is up; the
		// null check covers programLayout not yet being assigned.
		if ((programLayout != null) && (programLayout.getVisibility() == View.VISIBLE)) {
			hideSoft();
		} else {
			showSoft();
		}
	}

	@Override
	public void requestData() {
		// 友盟统计
		HashMap<String, String> map = new HashMap<String, String>();
		// Analytics event carrying the searched keyword.
		map.put("key_word", currentKeyword);
		MobclickAgent.onEvent(this, "itvplus_search", map);

		// 初始化数据
		tvCount = -1;
		movieCount = -1;
		currentTvCount = 0;
		currentMovieCount = 0;

		// Scrolls both lists back to the top so a new search does not open mid-list.
		tvListView.setSelection(0);
		movieListView.setSelection(0);

		tvResult.clear();
		movieResult.clear();

		// 更改底部提示
		footerText1.setText(R.string.loading_wait);
		footerText2.setText(R.string.loading_wait);

		// 显示进度
		footerProgress2.setVisibility(View.VISIBLE);
		footerProgress1.setVisibility(View.VISIBLE);

		// 切换到相关结果页面
		if (programLayout.getVisibility() == View.GONE) {
			keywordLayout.setVisibility(View.GONE);
			programLayout.setVisibility(View.VISIBLE);
			keywordLayout.startAnimation(exitRight);
			programLayout.startAnimation(enterRight);

			hideSoft();
		}

		// 记录开始时间
		requstStart = System.currentTimeMillis();

		// 电影搜索
		RequestController.programSearch(currentKeyword, 1, 0, 20, new SearchProgramCallback(this,
				true, currentKeyword));

		// 电视剧搜索
		RequestController.programSearch(currentKeyword, 0, 0, 20, new SearchProgramCallback(this,
				false, currentKeyword));
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_search;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// The search button is selected only while the input holds non-blank text (see
			// afterTextChanged); otherwise a press closes the screen instead of searching.
			if (!v.isSelected()) {
				finish();
			} else {
				// 根据标识搜索不同内容
				if (flag == 1) {
					// Re-clicking the entry category's tab brings its result list forward before
					// the new search.
					searchMovie.performClick();
				} else if (flag == 0) {
					searchTv.performClick();
				}

				// 获取当前关键词
				currentKeyword = edit.getText().toString();
				requestData();
			}
			break;
		case R.id.search_clear:
			// Setting empty text fires afterTextChanged, which clears suggestions and deselects
			// the search button.
			edit.setText("");
			break;
		case R.id.item_tv:
			// executeAnim animates only when the indicator sits on the other tab, so repeated
			// clicks on one tab do not move it.
			executeAnim(0);
			v.setSelected(true);
			searchMovie.setSelected(false);
			tvLayout.setVisibility(View.VISIBLE);
			movieLayout.setVisibility(View.GONE);
			break;
		case R.id.item_movie:
			executeAnim(1);
			v.setSelected(true);
			searchTv.setSelected(false);
			movieLayout.setVisibility(View.VISIBLE);
			tvLayout.setVisibility(View.GONE);
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(final Editable s) {
		String key = s.toString().trim();

		// Any edit while results show slides back to the suggestion panel and reopens the
		// keyboard, the reverse of the transition in requestData.
		if (keywordLayout.getVisibility() == View.GONE) {
			programLayout.setVisibility(View.GONE);
			keywordLayout.setVisibility(View.VISIBLE);

			showSoft();

			programLayout.startAnimation(exitLeft);
			keywordLayout.startAnimation(enterLeft);
		}

		// Text is trimmed first, so whitespace-only input takes the else branch: suggestions
		// cleared, background switched and the search button deselected so it acts as close.
		if (StringUtils.isNotEmpty(key)) {
			searchBtn.setSelected(true);
			rootlLayout.setBackgroundResource(R.drawable.main_bg);
			RequestController.hotKey(key, new SearchKeywordCallback(this, key));
		} else {
			keysResult.clear();
			keysAdapter.notifyDataSetChanged();
			rootlLayout.setBackgroundResource(R.drawable.translucent_bg);
			searchBtn.setSelected(false);
		}
	}

	@Override
	public void eventProgramTvSearch(boolean isOk, ArrayList<Program> programs, int count) {
		// Footer returns to its idle text and the spinner hides before any check, even on failure,
		// so the list never stays loading.
		requestTvComplete();

		if (isOk && (programs != null)) {
			// First reply after requestData: clears leftovers and stores the server total as
			// tvCount.
			if (tvCount == -1) {
				// 开始搜索
				tvResult.clear();
				footer2.setVisibility(View.VISIBLE);
				tvCount = count;
			}

			currentTvCount += programs.size();

			// 如果准备好的数据和请求获得一样则显示没有更多数据
			if ((currentTvCount == tvCount) || (programs.size() == tvCount)) {
				footerText2.setText(R.string.load_more_all);
			}

			if (programs.size() > 0) {
				tvResult.addAll(programs);
				tvAdapter.notifyDataSetChanged();
			}

			// 上传埋点数据
			BehaviorData data = new BehaviorData();
			// Sent after every successful page, including later pages, so costTime is measured
			// from the original search start.
			data.costTime = (System.currentTimeMillis() - requstStart);
			data.keyword = currentKeyword;
			data.search_result = count;
			RequestController.behavioCollect("mihua_search", data, new BehaviorCollectCallback(
					this));
		}

		// No programs at all, or a failure before any page, replaces the idle text with the
		// no-result tip.
		if (currentTvCount <= 0) {
			footerText2.setText(R.string.no_search_result);
		}
	}

	@Override
	public void eventProgramMovieSearch(boolean isOk, ArrayList<Program> programs, int count) {
		// Same steps as eventProgramTvSearch, applied to movieResult, footer1 and movieCount.
		requestMovieComplete();

		if (isOk && (programs != null)) {
			if (movieCount == -1) {
				// 开始搜索
				movieResult.clear();
				footer1.setVisibility(View.VISIBLE);
				movieCount = count;
			}

			currentMovieCount += programs.size();

			// 如果准备好的数据和请求获得一样则显示没有更多数据
			if ((currentMovieCount == movieCount) || (programs.size() == movieCount)) {
				footerText1.setText(getString(R.string.load_more_all));
			}

			if (programs.size() > 0) {
				movieResult.addAll(programs);
				movieAdapter.notifyDataSetChanged();
			}

			// 上传埋点数据
			BehaviorData data = new BehaviorData();
			data.costTime = (System.currentTimeMillis() - requstStart);
			data.keyword = currentKeyword;
			data.search_result = count;
			RequestController.behavioCollect("mihua_search", data, new BehaviorCollectCallback(
					this));
		}

		if (currentMovieCount <= 0) {
			footerText1.setText(getString(R.string.no_search_result));
		}
	}

	@Override
	public void eventHotKeySearch(boolean isOk, ArrayList<String> keys) {
		// The callback's list is emptied after copying; the adapter holds keysResult, not keys.
		if (isOk && (keys != null)) {
			keysResult.clear();
			keysResult.addAll(keys);
			keysAdapter.notifyDataSetChanged();
			keys.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses id rather than position, because position counts the blank header while id comes
		// from keysAdapter's own item ids.
		currentKeyword = keysAdapter.getItem((int) id);
		requestData();
	}

	/**
	 * Slides the indicator and records currentPosition only when an animation runs. From TV (0),
	 * pressing movie builds TranslateAnimation(0, duration, 0, 0); setFillAfter keeps the
	 * indicator on the right half after 200 ms.
	 */
	public void executeAnim(int position) {
		Animation animation = null;
		switch (position) {
		case 0:
			if (currentPosition == 1) {
				animation = new TranslateAnimation(duration, 0, 0, 0);
			}
			break;
		case 1:
			if (currentPosition == 0) {
				animation = new TranslateAnimation(0, duration, 0, 0);
			}
			break;
		}

		if (animation != null) {
			currentPosition = position;
			animation.setDuration(200);
			animation.setFillAfter(true);
			animBtn.startAnimation(animation);
		}
	}

	private void hideSoft() {
		// Focus is cleared first so the input does not keep the keyboard attached.
		edit.clearFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showSoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
	}

	/**
	 * Runs at the start of each TV reply to end the loading state and let the wrapper accept
	 * another pull.
	 */
	private void requestTvComplete() {
		footerText2.setText(R.string.load_more_data);
		footerProgress2.setVisibility(View.GONE);
		scaleTv.onScaleComplete();
	}

	private void requestMovieComplete() {
		footerText1.setText(R.string.load_more_data);
		footerProgress1.setVisibility(View.GONE);
		scaleMovie.onScaleComplete();
	}

	@Override
	public void finish() {
		// Reports RESULT_OK to the caller on every exit, including when the search button closes
		// the screen.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onScaleUp() {

	}

	/**
	 * Requests the next 20 from offset currentTvCount or currentMovieCount only while fewer than
	 * the server total have arrived; after 40 of 45 TV results it asks from offset 40. Before the
	 * first reply the total is -1, so no page is requested.
	 */
	@Override
	public void onScaleDown() {
		// 根据当前tab加载下一页
		if (searchTv.isSelected()) {
			// 如底部为电视剧
			if (currentTvCount < tvCount) {
				// 搜索电视剧
				RequestController.programSearch(currentKeyword, 0, currentTvCount, 20,
						new SearchProgramCallback(this, false, currentKeyword));

				footerText2.setText(R.string.loading_wait);
				footerProgress2.setVisibility(View.VISIBLE);
			}
		} else if (searchMovie.isSelected()) {
			// 当前为电影
			if (currentMovieCount < movieCount) {
				// 搜索电影
				RequestController.programSearch(currentKeyword, 1, currentMovieCount, 20,
						new SearchProgramCallback(this, true, currentKeyword));

				footerText1.setText(R.string.loading_wait);
				footerProgress1.setVisibility(View.VISIBLE);
			}
		}
	}
}
