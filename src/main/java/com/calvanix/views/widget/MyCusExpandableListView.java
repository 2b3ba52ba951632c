/*
 * ExpandableListView with a pull-down refresh header and a "load more" footer. The header is
 * measured once at construction and hidden by a negative top padding equal to its height.
 * onTouchEvent drives the states DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and
 * changeHeadView redraws the header for each state. Scroll callbacks record the visible positions.
 * Reaching the bottom while idle, or tapping the footer, calls LoadListener.loadMore unless
 * isComplete is set. Callers report back through onRefreshFinished and onLoadComplete.
 */
package com.calvanix.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Date;

public class MyCusExpandableListView extends ExpandableListView implements
	AbsListView.OnScrollListener {
	private static final String TAG = "MyCusExpandableListView";
	private View moreView;
	private LayoutInflater mInflater;
	/**
	 * One past the last visible position (first + visible count), compared with totalItem to
	 * detect the end.
	 */
	private int lastItem;
	private int totalItem;
	/**
	 * While true, neither the footer tap nor scrolling to the end loads more; a refresh clears it.
	 */
	private boolean isComplete = false;
	private ProgressBar moreProgressBar;
	private TextView loadMoreView;
	/**
	 * Reset to 0 when a refresh starts and when onLoadComplete runs with isComplete set; otherwise
	 * it changes only through setCurrentTag.
	 */
	private int currentTag = 0;// 当前的tag

	// pull down refresh
	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;
	private LinearLayout headView;
	private TextView txtHeadTip;
	private TextView txtLastRefresh;
	private ImageView imgRefreshArrow;
	private ProgressBar pbRefreshRound;
	private int headContentWidth;
	private int headContentHeight;
	private int startY;
	/**
	 * A pull is only recorded while this is 0, the header's position, meaning the list is at its
	 * top.
	 */
	private int firstItemIndex;
	private int refreshState;

	/**
	 * True while the current gesture is being tracked as a pull.
	 */
	private boolean isRecored = false;
	/**
	 * Set on entering RELEASE_TO_REFRESH, so that dropping back to PULL_TO_REFRESH plays the
	 * reverse arrow animation; cleared in DONE.
	 */
	private boolean isBack = false;
	private final static int PULL_TO_REFRESH = 3;
	private final static int RELEASE_TO_REFRESH = 2;
	private final static int REFRESHING = 4;
	private final static int DONE = 1;
	
	private RefreshListener refreshListener;
	private Animation pullAnim;
	private Animation reserveAnim;
	private LoadListener loadListener;

	/**
	 * Toggles only the footer's text view, not the whole footer.
	 */
	public void setRootViewVisiable(boolean visiable){
		if(visiable){
			loadMoreView.setVisibility(View.VISIBLE);
		}else{
			loadMoreView.setVisibility(View.GONE);
		}
	}
	
	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean complete) {
		isComplete = complete;
	}

	public int getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(int currentTag) {
		this.currentTag = currentTag;
	}

	/**
	 * The only constructor takes an AttributeSet, so the view is built from layout XML.
	 */
	public MyCusExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		Log.i(TAG, "init()...");
		mInflater = LayoutInflater.from(context);
		headView = (LinearLayout) mInflater.inflate(R.layout.head_cus_listview,
				null);

		imgRefreshArrow = (ImageView) headView
				.findViewById(R.id.imgRefreshArrow);
		pbRefreshRound = (ProgressBar) headView
				.findViewById(R.id.pbRefreshRound);
		txtHeadTip = (TextView) headView.findViewById(R.id.txtHeadTip);
		txtLastRefresh = (TextView) headView.findViewById(R.id.txtLastRefresh);

		// The header is inflated without a parent and is not yet laid out, so it is measured by
		// hand to learn the height needed to hide it.
		measureView(headView);
		headContentWidth = headView.getMeasuredWidth();
		headContentHeight = headView.getMeasuredHeight();
		Log.i(TAG, "headView宽:[" + headContentWidth + "]" +
				",高:[" + headContentHeight + "]");
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		// Header and footer are added during construction, before any setAdapter call; false makes
		// the header unselectable.
		this.addHeaderView(headView, null, false);
		this.setOnScrollListener(this);
		pullAnim = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate);
		reserveAnim = AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_reverse);
		refreshState = DONE; // 当前状态为完成
		// 创建"加载更多"视图View
		moreView = mInflater.inflate(R.layout.foot_cus_listview, null);
		moreView.setVisibility(VISIBLE);
		moreProgressBar = (ProgressBar) moreView
				.findViewById(R.id.pull_to_refresh_progress);
		loadMoreView = (TextView) moreView.findViewById(R.id.load_more);
		moreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (!isComplete) {
					onLoad();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		this.addFooterView(moreView);
		setFooterDividersEnabled(false);
	}

	private void measureView(View child) {
		Log.i(TAG, "measureView()...");
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec comes from a zero-size parent spec, so in practice only the height
		// matters; a non-positive height (such as wrap_content) is measured with no limit.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: total 12, first visible 3, visible 9 gives lastItem 12, so loading starts on
		// idle. When firstItemIndex is 0 the header is on screen, so nothing loads then.
		if (totalItem == lastItem) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				if (firstItemIndex != 0) {
					Log.v("isLoading", "yes");
					if (!isComplete) {
						onLoad();
					}

				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstItemIndex = firstVisibleItem;
		lastItem = firstVisibleItem + visibleItemCount;
		this.totalItem = totalItemCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				isRecored = true;
				startY = (int) ev.getY();
				Log.i(TAG, "从首次触摸点就开始记录...");
			}else{
				Log.i(TAG, "首次触摸时firstItemIndex不为0,不执行下拉刷新");
			}
			Log.i(TAG, "记录状态isRecored:" + isRecored);
			break;
		case MotionEvent.ACTION_UP:
			isRecored = false;
			Log.i(TAG, "停止记录...,isRecored:" + isRecored);

			// These are separate ifs, but changeHeadView's REFRESHING case sets refreshState back
			// to DONE. After a release, the REFRESHING check below therefore sees DONE in that
			// same pass.
			if (refreshState == PULL_TO_REFRESH) {
				refreshState = DONE;
				changeHeadView();
				Log.i(TAG, "PULL_TO_REFRESH状态松手,回到原始状态");
			}
			if (refreshState == RELEASE_TO_REFRESH) {
				refreshState = REFRESHING;
				changeHeadView();
				onRefreshing();
				Log.i(TAG, "RELEASE_TO_REFRESH状态松手,进入REFRESHING状态");
			}
			if(refreshState == REFRESHING){
				if(firstItemIndex == 0){
					headView.setPadding(0, -1 * headContentHeight, 0, 0);
					Log.i(TAG, "REFRESHING状态松手,保持该状态,headView仍在顶部");
				}else{
					Log.i(TAG, "REFRESHING状态松手,保持该状态,headView被推出顶部");
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:
			int tempY = (int) ev.getY();
			// Recording can also begin mid-gesture, once scrolling brings the list to its top.
			if (!isRecored && firstItemIndex == 0) {

				isRecored = true;
				Log.i(TAG, "从移动状态执行下拉刷新,开始记录...,isRecored:" + isRecored);
				startY = tempY;
			}
			if (isRecored) {
				if(refreshState == DONE){
					// Only downward movement leaves DONE.
					if(tempY - startY > 0){
						refreshState = PULL_TO_REFRESH;
						changeHeadView();
					}
				}

				if (refreshState == PULL_TO_REFRESH) {
					setSelection(0); // 让其保持在顶部
					// With a header 60 high, a 150 px pull gives 150/3 − 60 = −10, so the header
					// is partly shown; release-to-refresh needs 150/3 ≥ 90, a pull of at least 270
					// px.
					headView.setPadding(0, (tempY - startY) / RATIO
							- headContentHeight, 0, 0);
					// 下拉直到一定距离则进入释放刷新状态
					if ((tempY - startY) / RATIO >= headContentHeight * 1.5) {
						refreshState = RELEASE_TO_REFRESH;
						isBack = true;
						changeHeadView();
					} else if (tempY - startY <= 0) {
						refreshState = DONE;
						changeHeadView();
					}
				}
				if (refreshState == RELEASE_TO_REFRESH) {
					setSelection(0); // 让其保持在顶部
					headView.setPadding(0, (tempY - startY) / RATIO
							- headContentHeight, 0, 0);
					if ((tempY - startY) / RATIO < headContentHeight * 1.5) {
						refreshState = PULL_TO_REFRESH;
						changeHeadView();
					}
				}
				if (refreshState == REFRESHING && tempY - startY > 0) {
					headView.setPadding(0,(tempY - startY) / RATIO, 0, 0);
				}
			}
			break;
		}

		// The event is always passed to the parent so normal scrolling and expanding keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Without a listener nothing happens. With one, paging is reset (tag 0, not complete) and the
	 * footer text restored before onRefresh receives an empty RefreshRequest.
	 */
	private void onRefreshing() {
		if (refreshListener != null) {
			currentTag = 0;
			isComplete = false;
			onLoadComplete();
			
			refreshListener.onRefresh(new RefreshRequest() {
			});
		}
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface RefreshRequest {
		
	}
	
	public interface RefreshListener {
		void onRefresh(RefreshRequest refreshRequest);
	}

	/**
	 * Callers invoke this when their refresh ends; it hides the header again and stamps the time.
	 */
	public void onRefreshFinished() {
		refreshState = DONE;
		changeHeadView();

		txtLastRefresh.setText("最近更新:"
				+ new Date().toLocaleString());
	}

	// 根据刷新状态更新UI的提示信息
	private void changeHeadView() {

		switch (refreshState) {
		case DONE:
			Log.i(TAG, "当前状态:" + "DONE");
			headView.setVisibility(VISIBLE);
			isBack = false;
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			pbRefreshRound.setVisibility(View.GONE);
			imgRefreshArrow.setImageResource(R.drawable.indicator_arrow);
			imgRefreshArrow.setVisibility(VISIBLE);//这里修改显示刷新的箭头
			txtHeadTip.setText("下拉可以刷新...");
			break;
		case PULL_TO_REFRESH:
			Log.i(TAG, "当前状态:" + "PULL_TO_REFRESH");
			Log.i(TAG, "是否从松开刷新回到下拉刷新...isBack:" + isBack);
			if (isBack) {
				imgRefreshArrow.startAnimation(reserveAnim);
			} 
			txtHeadTip.setText("下拉可以刷新...");
			break;

		case RELEASE_TO_REFRESH:
			Log.i(TAG, "当前状态:" + "RELEASE_TO_REFRESH");
			imgRefreshArrow.startAnimation(pullAnim);
			txtHeadTip.setText("松开即可刷新...");
			break;

		case REFRESHING:
			// The header is shown fully with the spinner, then the state returns to DONE at once.
			// It stays open until the next DONE redraw, such as onRefreshFinished.
			startY = 0;
			headView.setPadding(0, 0, 0, 0);
			refreshState = DONE;
			pbRefreshRound.setVisibility(View.VISIBLE);
			imgRefreshArrow.clearAnimation();
			imgRefreshArrow.setVisibility(GONE);
			txtHeadTip.setText("正在刷新...");
			Log.i(TAG, "当前状态:" + "REFRESHING");
			break;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// txtLastRefresh already exists here because init runs in the constructor.
		txtLastRefresh.setText("最近更新:"  + new Date().toLocaleString());
	}

	public interface LoadListener {
		void loadMore();
	}

	public void setOnLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * Without a listener the footer is left unchanged; otherwise the spinner stays until the
	 * caller calls onLoadComplete.
	 */
	private void onLoad() {
		if (loadListener != null) {
			moreProgressBar.setVisibility(View.VISIBLE);
			loadMoreView.setText("正在加载");
			loadListener.loadMore();
		}
	}

	// 加载完成后更新底部提示
	public void onLoadComplete() {
		// Call setComplete(true) first to show the all-loaded text; that also resets currentTag to
		// 0.
		moreProgressBar.setVisibility(View.GONE);
		if (isComplete) {
			currentTag = 0;
			loadMoreView.setText("全部加载完毕");
		} else {
			loadMoreView.setText("加载更多");
		}
	}

}
