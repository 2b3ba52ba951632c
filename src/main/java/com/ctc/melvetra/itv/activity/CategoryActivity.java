/*
 * Shows one category of programs in a pull-to-load list, fetched 20 at a time, with an optional
 * filter menu for normal categories. doInit picks the category from the intent. requestData resets
 * the paging counters and calls requestMore, which asks RequestController for the next page at
 * offset currentCount. Each page is appended to datas in eventGetCategoryData. Pulling the list
 * calls onRefresh, which uses totalCount and the row count to decide whether to load another page
 * or show a toast. Choosing a filter cancels the pending normal request and reloads from offset 0.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.AnimResIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.CategoryMenuAdapter;
import com.ctc.melvetra.itv.adapter.MovieAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.FilterType;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.callback.MovieCategoyNormalCallback;
import com.ctc.melvetra.itv.http.callback.MovieCategoyRecommendCallback;
import com.ctc.melvetra.itv.http.json.AllProgramListParser;
import com.ctc.melvetra.itv.http.json.AllRecommendListParser;
import com.ctc.melvetra.itv.http.opensource.PullToRefreshBase;
import com.ctc.melvetra.itv.http.opensource.PullToRefreshBase.OnRefreshListener;
import com.ctc.melvetra.itv.http.request.BaseRequest;
import com.ctc.melvetra.itv.listener.OnMovieCategoryEventListener;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

/**
 * @Description 分类节目列表
 */
public class CategoryActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>,OnMovieCategoryEventListener{

	private TextView titleText;
	private Category category,todayPointCategory;
	private ActionSlideExpandableListViewImpl aselv;
	/**
	 * -1 means no non-empty page has arrived since the last requestData; otherwise it holds the
	 * total count reported by the server.
	 */
	private int totalCount = -1;
	/**
	 * Number of programs loaded so far, used as the offset of the next page request.
	 */
	private int currentCount = 0;
	private ArrayList<Program> currentCategroyPrograms;
	private MovieAdapter adapter;
	private ArrayList<Program> datas;
	private ActionSlideExpandableListView categoryList;
	private RelativeLayout categoryMenu;
	private TextView menuBtn;
	private TextView currentContent;
	private ImageView menuTip;
	private RelativeLayout menuBtnLayout;
	private RelativeLayout menuContentLayout;
	private GridView menuGridView;
	private CategoryMenuAdapter menuAdapter;
	/**
	 * Filter id sent with normal list requests; it stays -1 until a filter is chosen in the menu
	 * grid.
	 */
	private int currentContentType = -1;
	private BaseRequest<AllProgramListParser> normalListRequest;
	private BaseRequest<AllRecommendListParser> recommendListRequest;
	private ArrayList<FilterType> currentFilter = new ArrayList<FilterType>();

	@Override
	public void doInit(Bundle savedInstanceState) {
		// There are three cases. A category from "movieCategory" is loaded from the server. A
		// today-point category shows its moreDatas with no request and no menu. With neither, the
		// method returns before any adapter is set.
		Bundle bundle = getIntent().getExtras();
		if(null != bundle){
			category = (Category) bundle.getSerializable("movieCategory");
			todayPointCategory = (Category) bundle.getSerializable(C.str.TODAYPOINT_CATEGORY_KEY);
		}
		if(null != category){
			datas = new ArrayList<Program>();
			titleText.setText(category.name);
			if(category.type.equals("recommend")){
				AppData.recommendId = "03"+category.id;
			}
			if("normal".equals(category.type)){
				categoryMenu.setVisibility(View.VISIBLE);
				// Filters come from AppData.programType by category id; if none are stored, the
				// menu is hidden.
				currentFilter = AppData.programType.get(category.id);
				if(null != currentFilter){
					menuAdapter = new CategoryMenuAdapter(this, currentFilter);
					if ( null != menuGridView) {
						if(null != menuAdapter){
							menuGridView.setAdapter(menuAdapter);
						}
					}
				}else{
					categoryMenu.setVisibility(View.GONE);
				}
			}else{
				categoryMenu.setVisibility(View.GONE);
			}
			// Runs onClick on the menu button, which flips its selected state and the menu's
			// visibility once.
			menuBtnLayout.performClick();
			requestData();
		}else if(null != todayPointCategory){
			categoryMenu.setVisibility(View.GONE);
			titleText.setText(todayPointCategory.name);
			// The list shows the category's own moreDatas, so the paging counters stay at their
			// defaults.
			datas = todayPointCategory.moreDatas;
		}else{
			return;
		}
		// datas is handed to the adapter here and later changed only in place by
		// eventGetCategoryData.
		adapter = new MovieAdapter(this, datas, MenuType.backup);
		if(null != categoryList){
			categoryList.setAdapter(adapter, ViewIds.tv_iv_mh_expand_icon, ViewIds.tv_rl_mh_expand_layout);
		}
	}

	@Override
	public void doInitFindView() {
		aselv = (ActionSlideExpandableListViewImpl)findViewById(ViewIds.tv_category_list);
		categoryList = aselv.getRefreshableView();
		categoryMenu = (RelativeLayout) findViewById(ViewIds.tv_category_menu);
		menuContentLayout = (RelativeLayout) findViewById(ViewIds.tv_menu_content_layout);
		titleText = (TextView) findViewById(ViewIds.tv_title_text);
		titleText.setVisibility(View.VISIBLE);
		menuBtn = (TextView) findViewById(ViewIds.tv_menu_btn);
		currentContent = (TextView) findViewById(ViewIds.tv_current_content);
		menuTip = (ImageView) findViewById(ViewIds.tv_menu_tip);
		menuBtnLayout = (RelativeLayout) findViewById(ViewIds.tv_menu_layout);
		menuGridView = (GridView) findViewById(ViewIds.tv_menu_content_grid);
		View headerView = getLayoutInflater().inflate(LayoutIds.tv_include_listview_head,null);
		categoryList.addHeaderView(headerView);
		aselv.setOnRefreshListener(this);
		categoryList.setOnTouchListener(this);
		menuBtnLayout.setOnClickListener(this);
		findViewById(ViewIds.tv_btn_back).setOnClickListener(this);
		findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
		findViewById(ViewIds.tv_tv_status).setOnClickListener(this);
		findViewById(ViewIds.tv_tv_status).setVisibility(View.VISIBLE);
		menuGridView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// hidePushLayout runs for every click, including the menu button and clicks passed on to
		// the superclass.
		hidePushLayout(v);
		if(v.getId() == ViewIds.tv_menu_layout){
			// The arrow animation is picked from the state before the toggle, so an open menu
			// plays the upward animation as it closes.
			if (menuBtn.isSelected()) {
				Animation anim = AnimationUtils.loadAnimation(v.getContext(),
						AnimResIds.tv_img_to_up);
				menuTip.startAnimation(anim);
			} else {
				Animation anim = AnimationUtils.loadAnimation(v.getContext(),
						AnimResIds.tv_img_to_down);
				menuTip.startAnimation(anim);
			}
			menuBtn.setSelected(!menuBtn.isSelected());
			menuContentLayout.setVisibility(menuBtn.isSelected() ? View.VISIBLE
					: View.GONE);
			menuTip.setSelected(menuBtn.isSelected());
		}else{
			super.onClick(v);
		}
		
	}
	
	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_category;
	}
	
	@Override
	public void eventGetCategoryData(boolean isSucess, int totalCount,ArrayList<Program> categoryDatas) {
		hiddeProgress();
		// Ends the pull animation started by onRefresh, which leaves it running when it requests
		// another page.
		aselv.onRefreshComplete();
		if(isSucess){
			// A totalCount of -1 marks the first page of a fresh load, so old rows are cleared.
			// The total is kept only when that page is non-empty, so an empty first page leaves it
			// at -1.
			if(this.totalCount == -1){
				datas.clear();
				if(categoryDatas != null && categoryDatas.size() != 0){
					this.totalCount = totalCount;
				}
			}

			// Example: with 45 programs in total, the first call sets totalCount to 45 and
			// currentCount to 20, and the next call sets currentCount to 40.
			if(categoryDatas != null){
				this.currentCategroyPrograms = categoryDatas;
				currentCount += categoryDatas.size();
				datas.addAll(categoryDatas);
				adapter.notifyDataSetChanged();
			}
		}else{
			// A failed later page keeps the rows already shown; the error tip appears only when
			// nothing has loaded.
			if (currentCount <= 0) {
				showErrTip();
			}
		}
	}
	
	@Override
	public void requestData() {
		this.totalCount = -1;
		this.currentCount =  0;
		showProgress();
		hiddeErrTip();
		requestMore();
	}
	
	private void requestMore() {
		if("recommend".equals(category.type)){
			// Category types other than recommend and normal send no request.
			recommendListRequest = RequestController.categoryRecommendMovieList(category.id, currentCount, 20, new MovieCategoyRecommendCallback(this));
		}else if("normal".equals(category.type)){
			normalListRequest = RequestController.categoryNormalMovieList(category.id, currentCount, 20, currentContentType, new MovieCategoyNormalCallback(this));
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case android.R.id.list:
			// Touching the list closes an open filter menu. Returning false lets the list still
			// handle the touch.
			if(menuContentLayout.getVisibility() == View.VISIBLE){
				menuBtnLayout.performClick();
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		if(aselv != null){
			aselv = null;
		}
		if(null != categoryList){
			categoryList= null;
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		RequestController.cancelRequest(normalListRequest);
		RequestController.cancelRequest(recommendListRequest);
		if (datas != null) {
			datas.clear();
			datas = null;
		}
		super.finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has no header rows, so position indexes the menu adapter directly.
		currentContentType = ((FilterType) menuAdapter.getItem(position)).id;
		currentContent.setText(((FilterType) menuAdapter.getItem(position)).value);
		onSelectedChanged(position);
		// The pending normal request is cancelled so that a page for the old filter is not
		// appended after requestData resets the counters.
		RequestController.cancelRequest(normalListRequest);
		requestData();
	}

	private void onSelectedChanged(int currentItem){
		if(null != menuGridView){
			// getChildAt counts only the child views that currently exist in the grid, starting
			// from the first visible item, so that item's position is added to get the adapter
			// position.
			for(int index =0 ; index < menuGridView.getChildCount(); index++){
				if(index + menuGridView.getFirstVisiblePosition() != currentItem){
					menuGridView.getChildAt(index).findViewById(ViewIds.tv_type_text).setSelected(false);
				}else{
					menuGridView.getChildAt(index).findViewById(ViewIds.tv_type_text).setSelected(true);
				}
			}
		}
	}

	
	@Override
	public void onRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {//下拉刷新类
		// Trace: with totalCount 45, 40 rows loaded and one header, getCount is 41 and
		// currentCount becomes 40. That is below 45, so requestMore asks for offset 40 and the
		// pull stays open until eventGetCategoryData. With 45 rows the toast says there is no
		// more.
		if (currentCount != totalCount){
			if(null == currentCategroyPrograms || currentCategroyPrograms.size() !=totalCount){
				// 按列表中已有的条目数继续加载
				currentCount = categoryList.getCount() - categoryList.getHeaderViewsCount() - categoryList.getFooterViewsCount();
				if(currentCount < totalCount){
					requestMore();
					return;
				}else {
					makeToast(getString(StringIds.tv_load_more_no));
					aselv.onRefreshComplete();
				}
			}else{
				// The last page alone held the whole total, so everything is loaded; a count of
				// zero means the category is empty.
				if(currentCount == 0){
					makeToast(getString(StringIds.tv_load_more_no));
				}else{
					makeToast(getString(StringIds.tv_load_more_all));
				}
				aselv.onRefreshComplete();
			}
		}else{
			// All reported programs are loaded; the zero case only toasts that there is nothing to
			// load.
			if(currentCount == 0){
				makeToast(getString(StringIds.tv_load_more_no));
			}else{
				makeToast(getString(StringIds.tv_load_more_all));
			}
			aselv.onRefreshComplete();
		}
	}
	
}
