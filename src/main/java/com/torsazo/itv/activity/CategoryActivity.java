/*
 * Shows a paged, expandable list of programs for a category passed in the launching intent, or a
 * fixed list carried by a today-point category. doInit picks the mode and, for a category, sets up
 * an optional filter grid before calling requestData. requestData resets paging, and requestMore
 * sends a 20-item request whose callback reports through eventGetCategoryData. That method appends
 * the shared AppData.currentCategroyPrograms batch to datas and clears the batch. Pulling past the
 * end (onScaleDown) asks for the next page while fewer rows than the server total are loaded, and
 * choosing a filter restarts paging from zero.
 */
package com.torsazo.itv.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.CategoryMenuAdapter;
import com.torsazo.itv.adapter.MovieAdapter;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.Category;
import com.torsazo.itv.data.FilterType;
import com.torsazo.itv.data.MenuType;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.http.callback.MovieCategoyNormalCallback;
import com.torsazo.itv.http.callback.MovieCategoyRecommendCallback;
import com.torsazo.itv.http.json.AllProgramListParser;
import com.torsazo.itv.http.json.AllRecommendListParser;
import com.torsazo.itv.http.opensource.ScaleBase;
import com.torsazo.itv.http.request.BaseRequest;
import com.torsazo.itv.listener.OnMovieCategoryEventListener;
import com.torsazo.itv.widget.ActionSlideExpandableListViewImpl;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity implements OnMovieCategoryEventListener, ScaleBase.OnScaleListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private ActionSlideExpandableListViewImpl scale;
	private ActionSlideExpandableListView categoryList;
	private ImageView menuTip;
	private RelativeLayout categoryMenu, menuBtnLayout;
	private TextView titleText, menuBtn, currentContent;
	private GridView menuGridView;
	private CategoryMenuAdapter menuAdapter;
	
	private RelativeLayout menuContentLayout;
	
	private Category category;
	private ArrayList<Program> datas;
	private MovieAdapter adapter;

	private View footer;
	private RelativeLayout footerProgress;
	private TextView footerText;
	
	/**
	 * -1 means no successful page has arrived since the last reset; eventGetCategoryData uses this
	 * to clear the list and record the server total.
	 */
	private int totalCount = -1;
	/**
	 * Offset sent with the next page request, and the number of programs loaded so far.
	 */
	private int currentCount = 0;

	private BaseRequest<AllProgramListParser> normalListRequest;
	private BaseRequest<AllRecommendListParser> recommendListRequest;
	
	/**
	 * Stays -1 until a filter is picked in the grid; it is passed unchanged to the normal-list
	 * request.
	 */
	private int currentContentType = -1; 
	
	//筛选条件
	private ArrayList<FilterType> currentFilter = new ArrayList<FilterType>();
	private Category todayPointCategory;
	
	@Override
	public void doInitFindView() {
		scale = (ActionSlideExpandableListViewImpl)findViewById(R.id.category_list);
		categoryMenu = (RelativeLayout)findViewById(R.id.category_menu);
		menuContentLayout = (RelativeLayout)findViewById(R.id.menu_content_layout);
		categoryList = scale.getScaleableView();
		titleText = (TextView)findViewById(R.id.title_text);
		menuBtn = (TextView)findViewById(R.id.menu_btn);
		currentContent = (TextView)findViewById(R.id.current_content);
		menuTip = (ImageView)findViewById(R.id.menu_tip);
		menuBtnLayout = (RelativeLayout)findViewById(R.id.menu_layout);
		menuGridView = (GridView) findViewById(R.id.menu_content_grid);
		
		View header = getLayoutInflater().inflate(R.layout.include_listview_head, null);
		footer = getLayoutInflater().inflate(R.layout.include_listview_footer_progress, null);
		footerText = (TextView)footer.findViewById(R.id.footer_tip);
		footerProgress = (RelativeLayout)footer.findViewById(R.id.footer_progress);
		
		categoryList.addHeaderView(header);
		// The footer is added as not selectable and holds the load-status text and spinner that
		// the paging methods update.
		categoryList.addFooterView(footer,null,false);

		// Touches on the list go to onTouch, which closes an open filter menu.
		categoryList.setOnTouchListener(this);
		scale.setOnScaleListener(this);
		menuBtnLayout.setOnClickListener(this);
		menuGridView.setOnItemClickListener(this);
		
		titleText.setVisibility(View.VISIBLE);
		
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if(extras!=null ){
			category = (Category) extras.getSerializable("movieCategory");
			todayPointCategory = (Category) extras.getSerializable(C.str.TODAYPOINT_CATEGORY_KEY);
		}
		
		if(category != null){
			datas = new ArrayList<Program>();
			titleText.setText(category.name);

			if(category.type.equals("recommend")){
				AppData.recommendId = "03" + category.id;
			}
			if("normal".equals(category.type)){
				categoryMenu.setVisibility(View.VISIBLE);
				// Filter options are looked up by category id; with no entry the filter bar stays
				// hidden.
				currentFilter = AppData.programType.get(category.id);
				if(currentFilter != null){
					menuAdapter = new CategoryMenuAdapter(this, currentFilter);
					if(menuGridView != null && menuAdapter != null){
						menuGridView.setAdapter(menuAdapter);
					}
				}else{
					categoryMenu.setVisibility(View.GONE);
				}
			}else{
				categoryMenu.setVisibility(View.GONE);
			}
			
			// Toggles the filter menu through onClick, exactly as a tap on its button would.
			menuBtnLayout.performClick();
			requestData();
		}else if(todayPointCategory != null){
			categoryMenu.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
			titleText.setText(todayPointCategory.name);
			datas = todayPointCategory.moreDatas;
		}else{
			// With neither extra there is nothing to show, so no adapter is created.
			return;
		}

		// The adapter keeps this same datas instance, so later clear and addAll calls appear after
		// notifyDataSetChanged.
		adapter = new MovieAdapter(this, datas, MenuType.backup);
		categoryList.setAdapter(adapter, R.id.iv_yuememovie_expand_icon, R.id.rl_yuemefav_expand_layout);
	}

	//执行查询操作
	@Override
	public void requestData() {
		totalCount = -1;
		currentCount = 0;
		footer.setVisibility(View.GONE);
		showProgress();
		hiddeErrTip();
		requestMore();
	}

	/**
	 * Only "recommend" and "normal" types issue a request. The returned handles are kept so that
	 * finish can cancel them.
	 */
	private void requestMore(){
		if("recommend".equals(category.type)){
			recommendListRequest = RequestController.categoryRecommendMovieList(category.id, currentCount, 20, new MovieCategoyRecommendCallback(this));
		}else if("normal".equals(category.type)){
			normalListRequest = RequestController.categoryNormalMovieList(category.id, currentCount, 20, currentContentType, new MovieCategoyNormalCallback(this));
		}
	}

	
	@Override
	protected int getContentView() {
		return R.layout.activity_category;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_layout:
			// The arrow animation is chosen from the state before the toggle: an open menu
			// animates up as it closes.
			if(menuBtn.isSelected()){
				menuTip.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.img_to_up));
			}else{
				menuTip.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.img_to_down));
			}
			menuBtn.setSelected(!menuBtn.isSelected());
			menuContentLayout.setVisibility(menuBtn.isSelected() ? View.VISIBLE : View.GONE);
			menuTip.setSelected(menuBtn.isSelected());
			break;
		case R.id.ll_melvetra_movie_pushtv:
		case R.id.ll_melvetra_todaypoint_pushtv:
			// Pushing to the TV needs an available device for AppData.stbId; otherwise a binding
			// warning is shown instead of opening the detail screen.
			if(!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)){
				sendMessage(2, 500);
				showCustomDialog(R.id.dialog_warning_tobind, getString(R.string.bind_warning), R.string.ok);
			}else{
				sendMessage(2, 500);
				Bundle sbundle = new Bundle();
				sbundle.putSerializable("currentProgram", (Program)v.getTag(R.id.tag_holder_program));
				sbundle.putString("isThrow", "throw");
				openActivity(ProgramDetailActivity.class,sbundle,0);
			}
			break;
		case R.id.ll_melvetra_movie_delete:
			sendMessage(2, 500);
			// A background thread checks the tagged program by detailId against a copy of
			// AppData.currentFavPrograms. A match sends message 24 to the handler, and no match
			// sends a favorite-add request.
			AppData.program = (Program)v.getTag(R.id.tag_holder_program);
			if (AppData.program != null) {
				final Program program = AppData.program;
				final ArrayList<Program> favPrograms = new ArrayList<Program>(AppData.currentFavPrograms);
				new Thread() {
					public void run() {
						boolean noFav = true;
						for (int i = 0; i < favPrograms.size(); i++) {
							if (program.detailId == favPrograms.get(i).detailId) {
								handler.sendEmptyMessage(24);
								noFav = false;
								break;
							}
						}
						if (noFav) {
							RequestController.programFavAdd(program.flag, program.detailId, RadioActivity.addProgramFavBack);
						}
					};
				}.start();						
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	public void eventGetCategoryData(boolean isOk, int total) {
		hiddeProgress();
		requestMoreComplete();
		if(isOk){
			// This is the first page after a reset. If that page is empty, totalCount stays -1, so
			// the next response is also treated as a first page.
			if(totalCount == -1){
				datas.clear();
				footer.setVisibility(View.VISIBLE);
				if(AppData.currentCategroyPrograms.size() != 0){
					totalCount = total;
				}else{
					footerText.setText(R.string.loading_no_data);
				}
			}
			currentCount+=AppData.currentCategroyPrograms.size();
			
			// For example, with a total of 45 and pages of 20, 20 and 5, currentCount reaches 45
			// and the footer says all are loaded. The second test covers a single page that holds
			// the whole total.
			if((currentCount == totalCount) || (AppData.currentCategroyPrograms.size() == totalCount)){
				if(currentCount == 0){					
					footerText.setText(getString(R.string.load_more_no));
				}else{
					footerText.setText(getString(R.string.load_more_all));
				}
			}
			datas.addAll(AppData.currentCategroyPrograms);
			adapter.notifyDataSetChanged();
			// Clearing the shared batch stops the same programs from being appended again by a
			// later callback.
			AppData.currentCategroyPrograms.clear();
		} else{
			// The error tip appears only when nothing has loaded; a failed later page keeps the
			// rows already shown.
			if(currentCount <= 0){
				showErrTip();
			}
		}
	}
	
	@Override
	public void onScaleDown() {
		// The count is taken from the list rows minus the header and footer, for example 42 rows
		// gives 40. While totalCount is -1 the test below is false, so no page is requested.
		currentCount = categoryList.getCount() - categoryList.getHeaderViewsCount() - categoryList.getFooterViewsCount();
		if(currentCount < totalCount){
			requestMore();
			footerText.setText(R.string.loading_wait);					
			footerProgress.setVisibility(View.VISIBLE);	
		}
	}

	/**
	 * Runs on every response, success or failure, resetting the footer and letting the pull
	 * gesture finish.
	 */
	private void requestMoreComplete() {
		footerText.setText(R.string.load_more_data);					
		footerProgress.setVisibility(View.GONE);	
		scale.onScaleComplete();
	}
	
	@Override
	public void onScaleUp() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case android.R.id.list:
			if(menuContentLayout.getVisibility() == View.VISIBLE){
				menuBtnLayout.performClick();
			}
			break;

		default:
			break;
		}

		// Returning false leaves the touch for the list's own scrolling and clicks.
		return false;
	}
	@Override
	public void finish() {
		// Both pending requests are cancelled before datas is cleared and set to null.
		RequestController.cancelRequest(normalListRequest);
		RequestController.cancelRequest(recommendListRequest);
		if(datas != null){
			datas.clear();
			datas = null;
		}
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen filter id becomes the content type for requests, and its value is shown as
		// the current selection.
		currentContentType = ((FilterType)menuAdapter.getItem(position)).id;
		currentContent.setText(((FilterType)menuAdapter.getItem(position)).value);
		onSelectedChanged(position);
		requestData();
	}
	/**
	 * Marks type_text selected in the grid child at position and clears it in every other child
	 * currently attached.
	 */
	private void onSelectedChanged(int position) {
		if(menuGridView != null){
			for (int i = 0; i < menuGridView.getChildCount(); i++) {
				if(i != position){
					menuGridView.getChildAt(i).findViewById(R.id.type_text).setSelected(false);
				}else{
					menuGridView.getChildAt(i).findViewById(R.id.type_text).setSelected(true);
				}
			}
		}
	}
}
