/*
 * Runs a two-stage search screen. Each edit to the text box fetches keyword suggestions into a
 * list, and submitting a keyword swaps that list for side-by-side TV and movie result lists. A
 * submitted search comes from the keyboard's search key, the search button or a tapped suggestion.
 * It resets paging state and fires one request per category, and each category's callback fills
 * its list and tracks how many items it has received. Pulling a result list asks for the next page
 * of 20 from that offset until the server's total is reached. Each successful page also sends a
 * timing and result-count report.
 */
package com.ctc.melvetra.itv.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.AnimResIds;
import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.adapter.HotKeysAdapter;
import com.ctc.melvetra.itv.adapter.MovieAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.http.callback.SearchKeywordCallback;
import com.ctc.melvetra.itv.http.callback.SearchProgramCallback;
import com.ctc.melvetra.itv.http.opensource.PullToRefreshBase;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.listener.OnSearchEventListener;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity implements
		TextWatcher, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>,OnSearchEventListener {
	/**
	 * Suggestion list, taken from inside the ScaleListView wrapper. Its header and footer rows are
	 * why onItemClick filters by id.
	 */
	private ListView listView;
	private ActionSlideExpandableListView movieListView, tvListView;
	private ActionSlideExpandableListViewImpl scaleTv, scaleMovie;
	private ImageView clear, animBtn, searchBtn;
	private TextView searchTv, searchMovie, err_tip1,
			err_tip2;
	private ProgressBar progress1, progress2;
	private RelativeLayout keywordLayout, programLayout, rl_movie_tiplayout,
			rl_tv_tiplayout, tvLayout, movieLayout,
			rootlLayout;
	private HotKeysAdapter keysAdapter;
	EditText edit;
	/**
	 * duration is half the screen width in pixels. It is used as a distance, both for the tab
	 * indicator's width and for how far it slides, not as a time. currentPosition is the tab the
	 * indicator rests on: 0 for TV, 1 for movie.
	 */
	private int duration, currentPosition;
	/**
	 * Read from the intent extra "flag": 1 opens on the movie tab, 0 on the TV tab, and -1 (no
	 * extras) selects no tab.
	 */
	private int flag = -1;
	/**
	 * tvCount and movieCount hold the server's total for the current keyword, and -1 means no
	 * first page has arrived yet. The current counts are the number of items received so far and
	 * serve as the next page's offset.
	 */
	private int tvCount = -1, movieCount = -1,
			currentTvCount, currentMovieCount;
	private ArrayList<String> keysResult = new ArrayList<String>();
	private ArrayList<Program> tvResult = new ArrayList<Program>();
	private ArrayList<Program> movieResult = new ArrayList<Program>();
	private MovieAdapter movieAdapter;
	private MovieAdapter tvAdapter;
	String currentKeyword;
	private AnimationSet enterLeft, enterRight, exitLeft, exitRight;

	/**
	 * 隐藏软件盘
	 */
	final void hideSoft(){
		
		AppLog.info(SearchActivity.class, "-hideSoft-");
		edit.clearFocus();
		InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ims.hideSoftInputFromWindow(edit
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 弹出软件盘
	 */
	private void showSoft(){
		AppLog.info(SearchActivity.class, "-showSoft-");
		InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ims.showSoftInput(edit, 0);
	}

	@Override
	public void afterTextChanged(Editable editable) {
			// Leaving program results means any edit while results are shown flips back to the
			// suggestion view and reopens the keyboard.
			String keyword = editable.toString().trim();
			if(keywordLayout.getVisibility() == View.GONE){
				programLayout.setVisibility(View.GONE);
				keywordLayout.setVisibility(View.VISIBLE);
				showSoft();
				programLayout.startAnimation(exitLeft);
				keywordLayout.startAnimation(enterLeft);
			}
			if(StringUtils.isNotEmpty(keyword)){
				// At exactly 50 characters a toast is shown in place of a suggestion request.
				if(keyword.length() == 50){
					makeToast("已经达到最大输入数了");
				}else{
					// The search button's selected state doubles as "there is text". onClick
					// searches when it is selected and closes the screen when it is not.
					searchBtn.setSelected(true);
					rootlLayout.setBackgroundResource(DrawableIds.tv_main_bg);
					RequestController.hotKey(keyword, new SearchKeywordCallback(SearchActivity.this, keyword));
				}
			}else{
				keysResult.clear();
				keysAdapter.notifyDataSetChanged();
				rootlLayout.setBackgroundResource(DrawableIds.tv_translucent_bg);
				searchBtn.setSelected(false);
			}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count,
			int after) {
	}
	
	@Override
	public void doInit(Bundle savedInstanceState) {
		// Example: on a 1080-pixel-wide screen the indicator is 540 pixels wide and slides 540
		// pixels between tabs.
		duration = CommonUtils.getScreenWidth(this) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				duration, LinearLayout.LayoutParams.WRAP_CONTENT);
		animBtn.setLayoutParams(params);
		
		enterRight = (AnimationSet)AnimationUtils.loadAnimation(this, AnimResIds.tv_enter_from_right);
		enterLeft = (AnimationSet)AnimationUtils.loadAnimation(this, AnimResIds.tv_enter_from_left);
		exitLeft = (AnimationSet)AnimationUtils.loadAnimation(this, AnimResIds.tv_exit_from_left);
		exitRight = (AnimationSet)AnimationUtils.loadAnimation(this, AnimResIds.tv_exit_from_right);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			flag = bundle.getInt("flag");
		}
		
		// performClick goes through onClick, so the tab, the visible layout and the indicator
		// slide are set exactly as a user tap would set them.
		if(flag == 1){
			searchMovie.performClick();
			edit.setHint(StringIds.tv_movie_search_hint);
		}else if(flag == 0){
			searchTv.performClick();
			edit.setHint(StringIds.tv_tv_search_hint);
		}
		
		keysAdapter = new HotKeysAdapter(SearchActivity.this, keysResult);
		movieAdapter = new MovieAdapter(SearchActivity.this, movieResult, MenuType.backup);
		tvAdapter = new MovieAdapter(SearchActivity.this, tvResult, MenuType.backup);
		if(movieListView != null){
			movieListView.setAdapter(movieAdapter, ViewIds.tv_iv_mh_expand_icon, ViewIds.tv_rl_mh_expand_layout);
		}
		if(tvListView != null){
			tvListView.setAdapter(tvAdapter, ViewIds.tv_iv_mh_expand_icon, ViewIds.tv_rl_mh_expand_layout);
		}
		if(listView != null){
			listView.setAdapter(keysAdapter);
			// Any touch on the suggestion list hides the keyboard. Returning false lets the list
			// still scroll and handle clicks.
			listView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoft();
					return false;
				}
			});
		}
	}

	@Override
	public void doInitFindView() {
		AppData.recommendId = "07";
		rootlLayout = (RelativeLayout)findViewById(ViewIds.tv_root_view);
		listView = ((ScaleListView)findViewById(ViewIds.tv_result_list)).getScaleableView();
		scaleTv = (ActionSlideExpandableListViewImpl)findViewById(ViewIds.tv_tv_list);
		tvListView = scaleTv.getRefreshableView();
		scaleMovie = (ActionSlideExpandableListViewImpl)findViewById(ViewIds.tv_movie_list);
		movieListView = scaleMovie.getRefreshableView();
		
		// Each list gets its own inflated header, and the suggestion list also gets its own
		// footer. Each header shifts item positions by one.
		View v = getLayoutInflater().inflate(LayoutIds.tv_include_listview_head, null);
		listView.addHeaderView(v);
		listView.addFooterView(getLayoutInflater().inflate(LayoutIds.tv_include_listview_head, null));
		tvListView.addHeaderView(getLayoutInflater().inflate(LayoutIds.tv_include_listview_head, null));
		movieListView.addHeaderView(getLayoutInflater().inflate(LayoutIds.tv_include_listview_head, null));
		keywordLayout = (RelativeLayout)findViewById(ViewIds.tv_keyword_result);
		programLayout = (RelativeLayout)findViewById(ViewIds.tv_program_result);
		rl_tv_tiplayout = (RelativeLayout)findViewById(ViewIds.tv_rl_tv_tiplayout);
		rl_movie_tiplayout = (RelativeLayout)findViewById(ViewIds.tv_rl_movie_tiplayout);
		tvLayout = (RelativeLayout)findViewById(ViewIds.tv_tv_layout);
		movieLayout = (RelativeLayout)findViewById(ViewIds.tv_movie_layout);
		clear = (ImageView)findViewById(ViewIds.tv_search_clear);
		edit = (EditText)findViewById(ViewIds.tv_edit_search);
		animBtn = (ImageView)findViewById(ViewIds.tv_anima_btn);
		searchTv = (TextView)findViewById(ViewIds.tv_item_tv);
		searchMovie = (TextView)findViewById(ViewIds.tv_item_movie);
		searchBtn = (ImageView)findViewById(ViewIds.tv_btn_search);
		err_tip1 = (TextView)findViewById(ViewIds.tv_err_tip1);
		err_tip2 = (TextView)findViewById(ViewIds.tv_err_tip2);
		progress1 = (ProgressBar)findViewById(ViewIds.tv_progress1);
		progress2 = (ProgressBar)findViewById(ViewIds.tv_progress2);
		
		clear.setOnClickListener(this);
		searchTv.setOnClickListener(this);
		searchMovie.setOnClickListener(this);
		edit.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
		searchBtn.setOnClickListener(this);
		scaleTv.setOnRefreshListener(this);
		scaleMovie.setOnRefreshListener(this);
		// Only the IME search action triggers a search, and an empty keyword gets a toast.
		// Returning true consumes every editor action, including ones not handled here.
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					currentKeyword = edit.getText().toString().trim();
					if(TextUtils.isEmpty(currentKeyword)){
						makeToast(StringIds.tv_search_input_null);
					}else{
						requestData();
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
	
	@Override
	public void eventHotKeySearch(boolean isHotKey, ArrayList<String> results) {
		if(isHotKey && results != null){
			keysResult.clear();
			// Copies the suggestions into the adapter's backing list and then empties the caller's
			// list, so the results list must not be reused after this call.
			keysResult.addAll(results);
			keysAdapter.notifyDataSetChanged();
			results.clear();
		}
	}

	@Override
	public void eventProgramMovieSearch(boolean isSuccess,
			ArrayList<Program> results, int totalCount) {
		// Runs on success and failure alike, so the spinner and the pull-to-refresh indicator
		// always stop.
		progress2.setVisibility(View.GONE);
		scaleMovie.onRefreshComplete();
		if(isSuccess && results != null){
			// A -1 total marks the first page of a new search. The list is cleared again and the
			// total is recorded once, and later pages only append.
			if(movieCount == -1){
				movieResult.clear();
				movieCount = totalCount;
			}
			currentMovieCount += results.size();
			if(results.size() > 0){
				rl_movie_tiplayout.setVisibility(View.GONE);
				scaleMovie.setVisibility(View.VISIBLE);
				movieResult.addAll(results);
				movieAdapter.notifyDataSetChanged();
			}
			// costTime is measured from requstStart, which only requestData sets. For a page
			// loaded by pulling, it is the time since the original search, not since that page's
			// request.
			BehaviorData behaviorData = new BehaviorData();
			behaviorData.costTime = System.currentTimeMillis()
					- requstStart;
			behaviorData.keyword = currentKeyword;
			behaviorData.search_result = totalCount;
			RequestController.behavioCollect("mihua_search", behaviorData, new BehaviorCollectCallback(this));
		}
		// Runs even after a failed request. The empty tip appears only when nothing has been
		// received for this keyword, so a failed later page keeps the items already shown. With no
		// network the tip asks for a retry; otherwise it reports no results.
		if(currentMovieCount <= 0){
			rl_movie_tiplayout.setVisibility(View.VISIBLE);
			scaleMovie.setVisibility(View.GONE);
			err_tip2.setVisibility(View.VISIBLE);
			if (NetWorkUtil.getNetworkType(SearchActivity.this) == 0) {
				err_tip2.setText(StringIds.tv_nonetwork_retry);
			} else {
				err_tip2.setText(StringIds.tv_no_search_result);
			}
		}
	}
	
	@Override
	public void eventProgramTvSearch(boolean isSuccess, ArrayList<Program> results, int totalCount) {
		// Mirrors eventProgramMovieSearch for the TV list, with its own counters, spinner and tip
		// text.
		progress1.setVisibility(View.GONE);
		scaleTv.onRefreshComplete();
		if(isSuccess && results != null){
			if(tvCount == -1){
				tvResult.clear();
				tvCount = totalCount;
			}
			currentTvCount += results.size();
			if(results.size() > 0){
				rl_tv_tiplayout.setVisibility(View.GONE);
				scaleTv.setVisibility(View.VISIBLE);
				tvResult.addAll(results);
				tvAdapter.notifyDataSetChanged();
			}
			BehaviorData behaviorData = new BehaviorData();
			behaviorData.costTime = System.currentTimeMillis()
					- requstStart;
			behaviorData.keyword = currentKeyword;
			behaviorData.search_result = totalCount;
			RequestController.behavioCollect("mihua_search", behaviorData, new BehaviorCollectCallback(this));
		}
		if(currentTvCount <= 0){
			rl_tv_tiplayout.setVisibility(View.VISIBLE);
			scaleTv.setVisibility(View.GONE);
			err_tip1.setVisibility(View.VISIBLE);
			if (NetWorkUtil.getNetworkType(SearchActivity.this) == 0) {
				err_tip1.setText(StringIds.tv_nonetwork_retry);
			} else {
				err_tip1.setText(StringIds.tv_no_search_result);
			}
		}
	}
	
	/**
	 * Animates only on a real change between positions 0 and 1, and only then updates
	 * currentPosition; any other position is ignored. setFillAfter keeps the indicator at its end
	 * offset. Example: with duration 540, moving to the movie tab translates it from 0 to 540, and
	 * back to TV from 540 to 0.
	 */
	public void executeAnim(int position){
		Animation animation = null;
		switch (position) {
		case 0:
			if(currentPosition == 1){
				animation = new TranslateAnimation(duration, 0, 0, 0); 
			}
			break;
		case 1:
			if(currentPosition == 0){
				animation = new TranslateAnimation(0, duration, 0, 0); 
			}
			break;
		default:
			break;
		}
		if(animation != null){
			currentPosition = position;
			animation.setDuration(200);
			animation.setFillAfter(true);
			animBtn.startAnimation(animation);
		}
	}
	
	@Override
	public void finish() {
		// Every exit reports RESULT_OK to the launching screen, whether or not a search was done.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_search;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.tv_search_clear) {
			// Setting empty text fires afterTextChanged, which clears the suggestions and
			// deselects the search button.
			edit.setText("");
		} else if (id == ViewIds.tv_item_tv) {
			executeAnim(0);
			v.setSelected(true);
			searchMovie.setSelected(false);
			tvLayout.setVisibility(View.VISIBLE);
			movieLayout.setVisibility(View.GONE);
		} else if (id == ViewIds.tv_item_movie) {
			executeAnim(1);
			v.setSelected(true);
			searchTv.setSelected(false);
			movieLayout.setVisibility(View.VISIBLE);
			tvLayout.setVisibility(View.GONE);
		} else if (id == ViewIds.tv_btn_search) {
			if (NetWorkUtil.getNetworkType(SearchActivity.this) == 0) {
				makeToast(StringIds.tv_nonetwork_retry);
			} else {
				if(v.isSelected()){
					// Re-selects the tab chosen at launch before searching. When flag is -1 the
					// current tab stays.
					if(flag == 1){
						searchMovie.performClick();
					}else if(flag == 0){
						searchTv.performClick();
					}
					currentKeyword = edit.getText().toString().trim();
					requestData();
				}else{
					finish();
				}
			}
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(scaleTv != null){
			scaleTv = null;
		}
		if(scaleMovie != null){
			scaleMovie = null;
		}
		if(tvListView != null){
			tvListView = null;
		}
		if(movieListView != null){
			movieListView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Header and footer rows report an id of -1 through the list's header-wrapping adapter, so
		// this skips them. The id is then used directly as the index into the suggestion adapter.
		if (id < 0) {
			return;
		}
		currentKeyword = keysAdapter.getItem((int)id);
		edit.setText(currentKeyword);
		requestData();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Pull-to-refresh on either result list loads the next page. Category 0 is TV and 1 is
		// movie, the offset is the count already received and the page size is 20. The boolean
		// given to SearchProgramCallback routes the reply to the movie or TV handler. Example:
		// with a total of 45 and 40 received, the request asks for offset 40.
		int id = refreshView.getId();
		if(id == ViewIds.tv_tv_list){
			// When no first page has arrived the total is still -1, so the comparison fails and
			// the "all listed" branch runs.
			if(currentTvCount < tvCount){
				RequestController.programSearch(currentKeyword, 0, currentTvCount, 20, new SearchProgramCallback(SearchActivity.this, false, currentKeyword));
			}else{
				makeToast("已经全部列出");
				// Completing the refresh here stops the spinner, because no callback will arrive
				// to do it.
				scaleTv.onRefreshComplete();
			}
		}else if(id == ViewIds.tv_movie_list){
			if(currentMovieCount < movieCount){
				RequestController.programSearch(currentKeyword, 1, currentMovieCount, 20, new SearchProgramCallback(SearchActivity.this, true, currentKeyword));
			}else{
				makeToast("已经全部列出");
				scaleMovie.onRefreshComplete();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	
	
	@Override
	public void requestData() {
		if (NetWorkUtil.getNetworkType(SearchActivity.this) == 0) {
			makeToast(StringIds.tv_nonetwork_retry);
		} else {
			HashMap<String, String> event = new HashMap<String, String>();
			event.put("key_word", currentKeyword);
			MobclickAgent.onEvent(this, "itvplus_search", event);
			// The counters are reset before both requests are sent, so each callback treats its
			// reply as the first page of the new keyword.
			currentTvCount = 0;
			currentMovieCount = 0;
			tvCount = -1;
			movieCount = -1;
			tvListView.setSelection(0);
			movieListView.setSelection(0);
			tvResult.clear();
			movieResult.clear();
			if(programLayout.getVisibility() == View.GONE){
				keywordLayout.setVisibility(View.GONE);
				programLayout.setVisibility(View.VISIBLE);
				keywordLayout.startAnimation(exitRight);
				programLayout.startAnimation(enterRight);
				hideSoft();
			}
			// Both result areas start in their tip layout with only the progress bar showing. Each
			// callback then shows its list or an error text.
			rl_tv_tiplayout.setVisibility(View.VISIBLE);
			rl_movie_tiplayout.setVisibility(View.VISIBLE);
			scaleTv.setVisibility(View.GONE);
			scaleMovie.setVisibility(View.GONE);
			err_tip1.setVisibility(View.GONE);
			err_tip2.setVisibility(View.GONE);
			progress1.setVisibility(View.VISIBLE);
			progress2.setVisibility(View.VISIBLE);
			requstStart = System.currentTimeMillis();
			RequestController.programSearch(currentKeyword, 1, 0, 20, new SearchProgramCallback(SearchActivity.this, true, currentKeyword));
			RequestController.programSearch(currentKeyword, 0, 0, 20, new SearchProgramCallback(SearchActivity.this, false, currentKeyword));
		}
	}
}
