/*
 * Helps a program detail activity: it fills the activity's view fields, registers the activity as
 * their listener, turns episode lists into pager pages, builds intro text and sends play, order
 * and error reports. Every method reads or writes fields of the one activity passed to the
 * constructor, so doFindView must run before setListener, and both before groupProgram, which
 * needs episodeLayout, pager, pagerIcons and activity.program. The only state kept here is
 * allSubs, which collects episodes over repeated groupProgram calls so that each call rebuilds the
 * pages from everything loaded so far.
 */
package com.torsazo.itv.utils;

import com.ctc.melvetra.itv.utils.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.activity.ProgramDetailActivity;
import com.ctc.melvetra.itv.adapter.AbsEpisodeAdapter;
import com.ctc.melvetra.itv.adapter.EpisodeAdapter;
import com.ctc.melvetra.itv.adapter.IBaseAdapter;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.http.opensource.SeekBarWithWindow;
import com.ctc.melvetra.itv.widget.DividerLayout;
import com.ctc.melvetra.itv.widget.HorizontalPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramDetailUtils {
	/**
	 * Target whose public fields are filled and whose view and listener methods are used; every
	 * method here depends on it.
	 */
	private ProgramDetailActivity activity;

	public ProgramDetailUtils(ProgramDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Views inside the detail content are looked up in activity.childView, while playback
	 * controls, title, comment and play buttons are looked up in the activity's own layout; a view
	 * absent from the place it is searched comes back null and fails later in setListener.
	 */
	public void doFindView() {

		activity.episodeLayout = (RelativeLayout) activity.childView
				.findViewById(R.id.episode_layout);
		activity.controlLayout = (RelativeLayout) activity
				.findViewById(R.id.control);
		activity.programPlay = (LinearLayout) activity.childView
				.findViewById(R.id.program_detail_play);
		activity.introLayout = (RelativeLayout) activity.childView
				.findViewById(R.id.intro_layout);
		activity.recommendBody = (DividerLayout) activity.childView
				.findViewById(R.id.recommend_body);
		activity.introTitle = (RelativeLayout) activity.childView
				.findViewById(R.id.intro_title);
		activity.introBody = (RelativeLayout) activity.childView
				.findViewById(R.id.intro_body);
		activity.volumeBtn = (RelativeLayout) activity
				.findViewById(R.id.volume_btn);
		activity.volumeLayout = (RelativeLayout) activity
				.findViewById(R.id.volume_progress_layout);
		activity.recommendLayout = (RelativeLayout) activity.childView
				.findViewById(R.id.recommend_layout);

		activity.btnsLayout = (RelativeLayout) activity.childView
				.findViewById(R.id.controller_btns_layout);
		activity.pagerIcons = (LinearLayout) activity.childView
				.findViewById(R.id.pager_icons);// 当前页码

		activity.pager = (HorizontalPager) activity.childView
				.findViewById(R.id.episode_pager);
		activity.progressBar = (SeekBarWithWindow) activity
				.findViewById(R.id.media_progress);
		activity.volumeBar = (SeekBar) activity
				.findViewById(R.id.volume_progress);
		activity.startTime = (TextView) activity.findViewById(R.id.startTime);
		activity.endTime = (TextView) activity.findViewById(R.id.endTime);

		activity.playBtn = (ImageView) activity.childView
				.findViewById(R.id.play_or_pause);
		activity.fastPlay = (ImageView) activity.childView
				.findViewById(R.id.play_fast);
		activity.slowPlay = (ImageView) activity.childView
				.findViewById(R.id.play_slow);
		activity.programName = (TextView) activity.childView
				.findViewById(R.id.program_name);
		activity.introContent = (TextView) activity.childView
				.findViewById(R.id.intro_text);
		activity.introExpand = (ImageView) activity.childView
				.findViewById(R.id.intro_expand_btn);
		activity.productBtn = (ImageView) activity.childView
				.findViewById(R.id.program_product_info);
		activity.playCount = (TextView) activity.childView
				.findViewById(R.id.play_count);
		activity.favCount = (TextView) activity.childView
				.findViewById(R.id.fav_count);
		activity.poster = (ImageView) activity.childView
				.findViewById(R.id.program_pic);
		activity.shuai = (ImageView) activity.childView
				.findViewById(R.id.image_shuai);
		activity.titleText = (TextView) activity.findViewById(R.id.title_text);

		activity.btnBack = (ImageView) activity.findViewById(R.id.btn_back);
		activity.commentLayout = (LinearLayout) activity
				.findViewById(R.id.detail_comment_layout);
		activity.commentText = (EditText) activity
				.findViewById(R.id.comment_input);
		activity.viewComment = (ImageView) activity
				.findViewById(R.id.view_comment);
		activity.tvPlay = (ImageView) activity.findViewById(R.id.tv_play);
		activity.mobilePlay = (ImageView) activity
				.findViewById(R.id.mobile_play);
		activity.pullPlay = (ImageView) activity.findViewById(R.id.pull_play);

	}

	/**
	 * The activity is the single listener for clicks, seek bars, the comment touch and pager
	 * scrolling, so it must implement each of these listener types; calling this before doFindView
	 * throws on the still-null fields.
	 */
	public void setListener() {
		activity.mobilePlay.setOnClickListener(activity);
		activity.tvPlay.setOnClickListener(activity);
		activity.introExpand.setOnClickListener(activity);
		activity.volumeBtn.setOnClickListener(activity);
		activity.progressBar.setOnSeekBarChangeListener(activity);
		activity.volumeBar.setOnSeekBarChangeListener(activity);
		activity.playBtn.setOnClickListener(activity);
		activity.fastPlay.setOnClickListener(activity);
		activity.slowPlay.setOnClickListener(activity);
		activity.productBtn.setOnClickListener(activity);
		activity.viewComment.setOnClickListener(activity);
		activity.commentText.setOnTouchListener(activity);
		activity.pullPlay.setOnClickListener(activity);
		activity.pager.addOnScrollListener(activity);
	}

	public void startDlna(String urls) {
		AppLog.info(ProgramDetailActivity.class, "startDlna");

		// Runs before the URL check, so the DLNA server is touched even when nothing is cast.
		DlnaCotroller.getDlnaServer();
		// A non-empty URL is sent to the transport only when the REMOTE preference is true;
		// otherwise nothing happens and no message is shown, while an empty URL only shows a short
		// toast.
		if(!StringUtils.isEmpty(urls)){
			if (SharedPreferManager.getAppDataRemoteInfo(C.str.REMOTE)) {
				DlnaCotroller.setTransportUrl(urls, activity);// 添加投屏地址
			}
		}else{
			Toast.makeText(activity,activity.getString(R.string.url_empty),Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * @param isAbstractSeries
	 *            是否是多集应用，true为多集
	 * @param episodesPagerNum
	 *            页数
	 */
	public ArrayList<View> getEpisodeViews(boolean isAbstractSeries,
			int episodesPagerNum) {
		// Inflates one page per pager slot with no parent, so the pager can take it as a child
		// later; a page count of 0 gives an empty list.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ArrayList<View> episodeViewList = new ArrayList<View>();
		if (isAbstractSeries) {// 纵向列表多集影视
			for (int i = 0; i < episodesPagerNum; i++) {
				LinearLayout lyl = (LinearLayout) inflater.inflate(
						R.layout.include_episode_listview, null);
				episodeViewList.add(lyl);
			}
		} else {
			for (int i = 0; i < episodesPagerNum; i++) {
				LinearLayout lyl = (LinearLayout) inflater.inflate(
						R.layout.include_episode_gridview, null);
				episodeViewList.add(lyl);
			}
		}
		return episodeViewList;
	}

	/**
	 * 播放行为采集
	 */
	public void startPlayBehaviorCollect(Program program,
			Program currentSubProgram, long playStartTime, boolean isFeature) {
		BehaviorData data = new BehaviorData();
		// Milliseconds from playStartTime to this call.
		data.costTime = System.currentTimeMillis() - playStartTime;
		// push_type is chosen in order: a set pushType (not -1) is kept for feature plays and
		// becomes 4 otherwise; then tvodStatus 1 gives 5; anything else gives 0. Example: pushType
		// -1 with tvodStatus 1 gives 5, and pushType 2 with isFeature false gives 4.
		if (program.pushType != -1) {
			if (isFeature) {// 推送
				data.push_type = program.pushType;
			} else {// 主动点击
				data.push_type = 4;
			}
		} else if (program.tvodStatus == 1) {// 历史播放
			data.push_type = 5;
		} else if (program.tvodStatus != 1) {// 点播
			data.push_type = 0;
		}

		data.content_code = program.contentCode;
		data.seri_content_code = program.seriContentCode;

		data.program_info_id = program.programInfoId;
		data.program_name = program.programName;
		// Episode fields come from the sub program being played when there is one, otherwise from
		// the program itself.
		if (currentSubProgram != null) {
			data.detail_id = currentSubProgram.detailId;
			data.current_episode = currentSubProgram.currentEpisode;
			data.current_episode_name = currentSubProgram.programName;
		} else {
			data.detail_id = program.detailId;
			data.current_episode = program.currentEpisode;
			data.current_episode_name = program.programName;
		}
		data.ctype = program.contentTypeId;
		data.flag = program.flag;
		// Flag 0 reports channel fields; any other flag reports column fields, and the other group
		// stays unset.
		if (data.flag == 0) {
			data.channel_id = program.channelId;
			data.channel_name = program.channelName;
			data.channel_code = program.channelCode;
		} else {
			data.column_code = program.columnCode;
			data.column_name = program.columnName;
		}

		data.recommend_id = AppData.recommendId;
		// Sent under the play event name; the callback gets the activity.
		RequestController.behavioCollect("mihua_tvplay", data,
				new BehaviorCollectCallback(activity));

	}

	/**
	 * 订单行为采集
	 */
	public void orderBehaviorCollect(ProductInfo productInfo, long costTime) {
		// Copies the product fields as they are, with costTime supplied by the caller instead of
		// measured here.
		BehaviorData orderData = new BehaviorData();
		orderData.costTime = costTime;
		orderData.product_id = productInfo.productId;
		orderData.price = productInfo.price;
		orderData.product_name = productInfo.productName;
		orderData.product_type = productInfo.type;
		orderData.content_id = productInfo.contentId;
		orderData.is_free = productInfo.isFree;
		RequestController.behavioCollect("mihua_order", orderData,
				new BehaviorCollectCallback(activity));
	}

	/**
	 * 错误码上报
	 */
	public void umengError(String errCode) {
		// One-entry map, so each report carries only the error code under the general control
		// event.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("err_code", errCode);
		MobclickAgent.onEvent(activity, "itvplus_ctrl_general", map);

	}

	/**
	 * 影视基本信息简介
	 */
	public String programIntro(Program program) {
		// The string resource is a template with placeholders; each replace swaps every
		// occurrence, and a placeholder missing from the template leaves it unchanged.
		String dataCollect = activity.getString(R.string.program_infomation);

		// Stands in for any empty field, so every placeholder that appears gets a value.
		String unkown = activity.getString(R.string.unkown);
		// 导演
		dataCollect = dataCollect.replace(
				"{director}",
				StringUtils.isEmpty(program.director) ? unkown
						: program.director);
		// 主演
		dataCollect = dataCollect.replace("{stagers}",
				StringUtils.isEmpty(program.stagers) ? unkown : program.stagers);
		// 地区
		dataCollect = dataCollect.replace("{areas}",
				StringUtils.isEmpty(program.areas) ? unkown : program.areas);
		// 类型
		dataCollect = dataCollect.replace("{type}",
				StringUtils.isEmpty(program.programType) ? unkown
						: program.programType);
		// 时长
		dataCollect = dataCollect.replace(
				"{timeLength}",
				StringUtils.isEmpty(program.timeLength) ? unkown
						: program.timeLength);

		// 上映
		dataCollect = dataCollect.replace(
				"{onlineTime}",
				StringUtils.isEmpty(program.onlineTime) ? unkown
						: program.onlineTime);
		// 简介
		dataCollect = dataCollect.replace("{intro}",
				StringUtils.isEmpty(program.intro) ? unkown : program.intro);
		return dataCollect;
	}

	/**
	 * Episodes loaded so far over all calls; when the previous call added the trailing placeholder
	 * entry, it is the last element here.
	 */
	private ArrayList<Program> allSubs;

	/**
	 * 剧集数组分页显示
	 * 
	 * @param currentSubProgramCount
	 *            当前分页之前所有分页中的剧集数量总和，未分页情况下为0
	 * @param total
	 *            总集数，可能大于分页的数据
	 * @param maxPagerNum
	 *            分页数量
	 */
	public void groupProgram(ArrayList<Program> originSubs,
			int currentSubProgramCount, int total, int maxPagerNum) {
		// Holds the pages; each page is a subList view backed by allSubs, not a copy.
		List<List<Program>> lists = new ArrayList<List<Program>>();
		if (allSubs == null) {
			allSubs = new ArrayList<Program>();
		}
		// While fewer episodes are loaded than the total, a placeholder with detailId -1 is
		// appended to the caller's list, so originSubs is changed in place.
		if (currentSubProgramCount < total) {
			Program more = new Program();
			more.detailId = -1;
			more.programName = "后20条";
			originSubs.add(more);
		}

		// Drops the last element of the earlier batch before appending the new one, which removes
		// the earlier placeholder so only the newest one stays at the end.
		if (allSubs.size() > 0) {
			allSubs.remove(allSubs.size() - 1);
		}

		// Example: a first call with 20 of 45 episodes gives 21 entries; a second call with 20
		// more adds its placeholder, removes the old one and reaches 41 entries.
		allSubs.addAll(originSubs);
		int nums = allSubs.size();
		int count = 0;
		// Expects a positive maxPagerNum; each pass cuts one full page and lowers nums. Example:
		// 41 entries with maxPagerNum 20 cut [0,20) and [20,40), leaving nums 1.
		while (maxPagerNum <= nums) {// 循环截取数组
			List<Program> list = allSubs.subList(count * maxPagerNum,
					(count + 1) * maxPagerNum);
			lists.add(list);
			nums -= maxPagerNum;
			count++;
		}
		// The leftover shorter page, [40,41) in that example; when the entries divide evenly nums
		// is 0 and no page is added.
		if (nums > 0) {// 剩余元素
			List<Program> list = allSubs.subList(count * maxPagerNum, count
					* maxPagerNum + nums);
			lists.add(list);
		}
		initSubProgramPager(lists);
	}

	/**
	 * 选集部分初始化
	 */
	private void initSubProgramPager(List<List<Program>> lists) {
		// Layout is shown before the pages are built, so it stays visible even when lists is
		// empty.
		activity.episodeLayout.setVisibility(View.VISIBLE);

		ArrayList<View> episodeViews = getEpisodeViews(
				activity.program.isAbstractSeries == 1, lists.size());
		// Rebuilt on each call; page i, its adapter and its icon share index i in every list.
		activity.episodeAdapters = new ArrayList<IBaseAdapter<Program>>();
		if (activity.program.isAbstractSeries == 1) {
			// 列表集合（多集应用）
			activity.listEpisodeView = new ArrayList<ListView>();
		} else {
			// gridview
			activity.gridEpisodeView = new ArrayList<GridView>();
		}
		// Clearing pager and icons first keeps repeated calls from stacking pages behind the new
		// ones.
		activity.pager.removeAllViews();
		activity.pagerIcons.removeAllViews();
		IBaseAdapter<Program> adapter = null;
		for (int i = 0; i < episodeViews.size(); i++) {
			LinearLayout episodeView = (LinearLayout) episodeViews.get(i);
			ListView abStractListView = null;
			GridView episodeGridView = null;
			// Flag 1 gives list pages with the abstract adapter; any other value gives grid pages
			// whose adapter is also given the current episode.
			if (activity.program.isAbstractSeries == 1) {
				// 列表集合（多集应用）
				abStractListView = ((ListView) episodeView
						.findViewById(R.id.abstract_episode_list));
				adapter = new AbsEpisodeAdapter(activity,
						(List<Program>) lists.get(i));
			} else {
				episodeGridView = ((GridView) episodeView
						.findViewById(R.id.eposode_grid));
				adapter = new EpisodeAdapter(activity,
						activity.program.currentEpisode,
						(List<Program>) lists.get(i));
			}
			// The branch depends on which view was found, matching the flag choice above.
			if (abStractListView != null) {
				abStractListView.setAdapter(adapter);
				abStractListView.setOnItemClickListener(activity);
				activity.listEpisodeView.add(abStractListView);
			} else {
				episodeGridView.setAdapter(adapter);
				episodeGridView.setOnItemClickListener(activity);
				activity.gridEpisodeView.add(episodeGridView);
			}

			activity.pagerIcons.addView(activity.getLayoutInflater().inflate(
					R.layout.include_pager_icon, null));
			activity.episodeAdapters.add(adapter);
			activity.pager.addView(episodeView);

		}

		// The icon selected is the pager's current page index, which must be below the number of
		// icons just added.
		activity.currentIconPosition = activity.pager.getmCurrentPage();
		activity.pagerIcons.getChildAt(activity.currentIconPosition)
				.findViewById(R.id.img).setSelected(true);

	}

	/**
	 * 多集分页（listview、gridview）列表选中状态改变
	 * 
	 * @param currentIconPosition
	 *            当前滑动到的页面下标
	 * @param position
	 *            当前页面中选中的项
	 * @param subViews
	 *            多集（listview、gridview）组集合
	 */
	public void onSelectedChanged(int currentIconPosition, int position,
			Object subViews) {
		// subViews must be the list that matches isAbstractSeries, listEpisodeView for 1 and
		// gridEpisodeView otherwise, or the cast fails.
		ArrayList<ListView> abstractSeriesSubViews = null;
		ArrayList<GridView> gridViewSubViews = null;
		if (activity.program.isAbstractSeries == 1) {
			abstractSeriesSubViews = (ArrayList<ListView>) subViews;
		} else {
			gridViewSubViews = (ArrayList<GridView>) subViews;
		}
		// A NullPointerException from a missing list or child view is printed and ignored, leaving
		// selection states partly updated.
		try {
			if (abstractSeriesSubViews != null) {
				setListViewIcon(currentIconPosition, position,
						abstractSeriesSubViews);
			} else {
				setGridViewIcon(currentIconPosition, position, gridViewSubViews);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 剧集gridview选中状态改变
	 */
	private void setGridViewIcon(int currentIconPosition, int position,
			ArrayList<GridView> gridViewSubViews) {
		// Every page except the current one has all its child cells deselected; getChildCount
		// covers only the child views the grid currently holds.
		for (int i = 0; i < gridViewSubViews.size(); i++) {
			if (i != currentIconPosition) {
				int count = gridViewSubViews.get(i).getChildCount();
				for (int j = 0; j < count; j++) {
					gridViewSubViews.get(i).getChildAt(j)
							.findViewById(R.id.sub_program)
							.setSelected(false);
				}
			} else {
				// On the current page exactly one child, the one whose child index equals
				// position, is selected; a position beyond the children selects nothing.
				for (int j = 0; j < gridViewSubViews.get(currentIconPosition)
						.getChildCount(); j++) {
					if (j != position) {
						gridViewSubViews.get(currentIconPosition).getChildAt(j)
								.findViewById(R.id.sub_program)
								.setSelected(false);
					} else {
						gridViewSubViews.get(currentIconPosition).getChildAt(j)
								.findViewById(R.id.sub_program)
								.setSelected(true);
					}
				}
			}

		}
	}

	/**
	 * 剧集listview选中状态改变
	 */
	private void setListViewIcon(int currentIconPosition, int position,
			ArrayList<ListView> abstractSeriesSubViews) {
		// Same rule as the grid version for list pages: clear other pages, then select only child
		// position on the current page.
		for (int i = 0; i < abstractSeriesSubViews.size(); i++) {
			if (i != currentIconPosition) {
				int count = abstractSeriesSubViews.get(i).getChildCount();
				for (int j = 0; j < count; j++) {
					abstractSeriesSubViews.get(i).getChildAt(j)
							.findViewById(R.id.sub_program)
							.setSelected(false);
				}
			} else {
				for (int j = 0; j < abstractSeriesSubViews
						.get(currentIconPosition).getChildCount(); j++) {
					if (j != position) {
						abstractSeriesSubViews.get(currentIconPosition)
								.getChildAt(j).findViewById(R.id.sub_program)
								.setSelected(false);
					} else {
						abstractSeriesSubViews.get(currentIconPosition)
								.getChildAt(j).findViewById(R.id.sub_program)
								.setSelected(true);
					}
				}
			}

		}
	}

}
