/*
 * Helper for a program detail screen that works directly on the public fields of
 * ProgramDetailActivity. doFindView fills those fields with views, and setListener, groupProgram
 * and onSelectedChanged rely on them, so it must run first. groupProgram accumulates loaded
 * episodes in allSubs, splits them into pages and builds the episode pager; onSelectedChanged then
 * marks the chosen episode across those pages. The other methods send play and order records
 * through RequestController, report errors via MobclickAgent, start DLNA playback and fill the
 * intro template.
 */
package com.torsazo.itv.widget;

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
import com.torsazo.itv.activity.ProgramDetailActivity;
import com.torsazo.itv.adapter.AbsEpisodeAdapter;
import com.torsazo.itv.adapter.EpisodeAdapter;
import com.torsazo.itv.adapter.IBaseAdapter;
import com.torsazo.itv.controller.DlnaCotroller;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.BehaviorData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.ProductInfo;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.http.callback.BehaviorCollectCallback;
import com.torsazo.itv.http.opensource.SeekBarWithWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramDetailUtils {
	/**
	 * Every episode loaded so far across groupProgram calls, ending with a detailId -1 placeholder
	 * entry while more episodes remain.
	 */
	private ArrayList<Program> allSubs;
	/**
	 * The screen whose view, adapter and program fields this class reads and overwrites.
	 */
	private ProgramDetailActivity activity;
	
	public ProgramDetailUtils(ProgramDetailActivity activity) {
		this.activity=activity;
	}
	
	/**
	 * 查找控件资源id
	 */
	public void doFindView() {
		// Views inside the detail content come from childView, while playback controls, title bar,
		// comment bar and play-target buttons are looked up in the activity's own hierarchy.
		activity.episodeLayout = (RelativeLayout) activity.childView.findViewById(R.id.episode_layout);
		activity.controlLayout = (RelativeLayout) activity.findViewById(R.id.control);
		activity.programPlay = (LinearLayout) activity.childView.findViewById(R.id.program_detail_play);
		activity.introLayout = (RelativeLayout) activity.childView.findViewById(R.id.intro_layout);
		activity.recommendBody = (DividerLayout) activity.childView.findViewById(R.id.recommend_body);
		activity.introTitle = (RelativeLayout) activity.childView.findViewById(R.id.intro_title);
		activity.introBody = (RelativeLayout) activity.childView.findViewById(R.id.intro_body);
		activity.volumeBtn = (RelativeLayout) activity.findViewById(R.id.volume_btn);
		activity.volumeLayout = (RelativeLayout) activity.findViewById(R.id.volume_progress_layout);

		activity.recommendLayout = (RelativeLayout) activity.childView.findViewById(R.id.recommend_layout);
		activity.btnsLayout = (RelativeLayout) activity.childView.findViewById(R.id.controller_btns_layout);
		activity.pagerIcons = (LinearLayout) activity.childView.findViewById(R.id.pager_icons);
		activity.pager = (HorizontalPager) activity.childView.findViewById(R.id.episode_pager);

		activity.progressBar = (SeekBarWithWindow) activity.findViewById(R.id.media_progress);
		activity.volumeBar = (SeekBar) activity.findViewById(R.id.volume_progress);
		activity.startTime = (TextView) activity.findViewById(R.id.startTime);
		activity.endTime = (TextView) activity.findViewById(R.id.endTime);
		activity.playBtn = (ImageView) activity.childView.findViewById(R.id.play_or_pause);
		
		activity.fastPlay = (ImageView) activity.childView.findViewById(R.id.play_fast);
		activity.slowPlay = (ImageView) activity.childView.findViewById(R.id.play_slow);
		activity.programName = (TextView) activity.childView.findViewById(R.id.program_name);
		activity.introContent = (TextView) activity.childView.findViewById(R.id.intro_text);
		activity.introExpand = (ImageView) activity.childView.findViewById(R.id.intro_expand_btn);
		activity.productBtn = (ImageView) activity.childView.findViewById(R.id.program_product_info);
		activity.playCount = (TextView) activity.childView.findViewById(R.id.play_count);
		activity.favCount = (TextView) activity.childView.findViewById(R.id.fav_count);
		activity.poster = (ImageView) activity.childView.findViewById(R.id.program_pic);
		activity.shuai = (ImageView) activity.childView.findViewById(R.id.image_shuai);
		activity.titleText = (TextView) activity.findViewById(R.id.title_text);
		activity.btnBack = (ImageView) activity.findViewById(R.id.btn_back);
		activity.commentLayout = (LinearLayout) activity.findViewById(R.id.detail_comment_layout);
		activity.commentText = (EditText) activity.findViewById(R.id.comment_input);
		activity.viewComment = (ImageView) activity.findViewById(R.id.view_comment);

		activity.tvPlay = (ImageView) activity.findViewById(R.id.tv_play);
		activity.mobilePlay = (ImageView) activity.findViewById(R.id.mobile_play);
		activity.pullPlay = (ImageView) activity.findViewById(R.id.pull_play);
	}

	/**
	 * 设置控件监听器
	 */
	public void setListener() {
		// The activity implements every listener interface used here, so all clicks, seeks,
		// touches and page scrolls go to its handlers; each field must already be set by
		// doFindView.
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

	/**
	 * 开始DLNA
	 */
	public void startDlna(String remoteUrl) {
		AppLog.info(ProgramDetailActivity.class,"startDlna");
		// Runs whatever the URL is; the transport URL is pushed only for a non-empty URL when the
		// stored REMOTE flag is true, and an empty URL shows a short toast instead.
		DlnaCotroller.getDlnaServer();
		if (!StringUtils.isEmpty(remoteUrl)) {
			if (SharedPreferManager.getAppDataRemoteInfo(C.str.REMOTE)) {
				DlnaCotroller.setTransportUrl(remoteUrl, activity);
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.url_empty), 0).show();
		}
	}

	/**
	 * 按屏幕像素填充选集
	 * 
	 * @return
	 */
	public ArrayList<View> getEpisodeViews(boolean isAbstractSeries, int pagerCount) {
		// One page view per pager page: the list layout for abstract series, the grid layout
		// otherwise, each inflated without a parent so the pager can add it.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		ArrayList<View> views = new ArrayList<View>();

		if (isAbstractSeries) {
			for (int i = 0; i < pagerCount; i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.include_episode_listview, null);
				views.add(layout);
			}
		} else {
			for (int i = 0; i < pagerCount; i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.include_episode_gridview, null);
				views.add(layout);
			}
		}
		return views;
	}

	/**
	 * 开始播放埋点
	 */
	public void startPlayBehaviorCollect(Program program, Program currentSubProgram, long startTime,
			boolean isFeature) {
		BehaviorData msg = new BehaviorData();
		// costTime is the time elapsed since startTime on the same millisecond clock.
		msg.costTime = System.currentTimeMillis() - startTime;
		// A pushType other than -1 is kept when isFeature is true and becomes 4 otherwise; with
		// pushType -1, tvodStatus 1 gives 5 and anything else gives 0.
		if (program.pushType != -1) {
			if (isFeature) {
				msg.push_type = program.pushType;
			} else {
				msg.push_type = 4;
			}
		} else {
			if (program.tvodStatus == 1) {
				msg.push_type = 5;
			} else {
				if (program.tvodStatus != 1) {
					msg.push_type = 0;
				}
			}
		}
		msg.content_code = program.contentCode;
		msg.seri_content_code = program.seriContentCode;
		msg.program_info_id = program.programInfoId;
		msg.program_name = program.programName;
		// Episode fields come from the chosen sub-program when there is one, else from the program
		// itself.
		if (currentSubProgram != null) {
			msg.detail_id = currentSubProgram.detailId;
			msg.current_episode = currentSubProgram.currentEpisode;
			msg.current_episode_name = currentSubProgram.programName;
		} else {
			msg.detail_id = program.detailId;
			msg.current_episode = program.currentEpisode;
			msg.current_episode_name = program.programName;
		}
		msg.ctype = program.contentTypeId;
		msg.flag = program.flag;
		// flag 0 records channel fields; any other flag records column fields instead.
		if (msg.flag == 0) {
			msg.channel_id = program.channelId;
			msg.channel_name = program.channelName;
			msg.channel_code = program.channelCode;
		} else {
			msg.column_code = program.columnCode;
			msg.column_name = program.columnName;
		}
		msg.recommend_id = AppData.recommendId;
		RequestController.behavioCollect("mihua_tvplay", msg,
				new BehaviorCollectCallback(activity));
	}

	/**
	 * 订购付费埋点
	 */
	public void orderBehaviorCollect(ProductInfo productInfo, long costTime) {
		BehaviorData msg = new BehaviorData();
		// Unlike the play record, the elapsed time arrives already computed.
		msg.costTime = costTime;
		msg.product_id = productInfo.productId;
		msg.price = productInfo.price;
		msg.product_name = productInfo.productName;
		msg.product_type = productInfo.type;
		msg.content_id = productInfo.contentId;
		msg.is_free = productInfo.isFree;
		RequestController.behavioCollect("mihua_order", msg, new BehaviorCollectCallback(
				activity));
	}
	
	/**
	 * 友盟后台错误信息
	 */
	public void umengError(String errCode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("err_code", errCode);
		// Each error code travels as the err_code attribute of the same event id.
		MobclickAgent.onEvent(activity, "itvplus_ctrl_general", map);
	}
	
	/**
	 * 构建节目信息
	 */
	public String programIntro(Program program) {
		String text;
		String unKown = activity.getString(R.string.unkown);
		String introduce = activity.getString(R.string.program_infomation);
		// The resource string is a template whose placeholders are replaced one after another; an
		// empty field becomes the unknown text, e.g. an empty director puts that text where
		// {director} was.
		String director = introduce.replace("{director}",
				(StringUtils.isEmpty(program.director) ? unKown : program.director));
		String actor = director.replace("{stagers}",
				(StringUtils.isEmpty(program.stagers) ? unKown : program.stagers));

		String region = actor.replace("{areas}", (StringUtils.isEmpty(program.areas) ? unKown
				: program.areas));
		String genre = region.replace("{type}", (StringUtils.isEmpty(program.programType) ? unKown
				: program.programType));

		String duration = genre.replace("{timeLength}",
				(StringUtils.isEmpty(program.timeLength) ? unKown : program.timeLength));
		String showTime = duration.replace("{onlineTime}",
				(StringUtils.isEmpty(program.onlineTime) ? unKown : program.onlineTime));

		text = showTime.replace("{intro}", (StringUtils.isEmpty(program.intro) ? unKown
				: program.intro));
		return text;
	}
	
	/**
	 * 分组加载选集
	 */
	public void groupProgram(ArrayList<Program> returnList, int currentSubProgram, int totalSubProgram, int unChangeCount) {
		List<List<Program>> returnGirdList = new ArrayList<List<Program>>();
		List<Program> girdSubPrograms = null;
		if (allSubs == null) {
			allSubs = new ArrayList<Program>();
		}
		// While currentSubProgram is below totalSubProgram, a detailId -1 placeholder is appended
		// to the caller's returnList, so it ends up last in allSubs.
		if (currentSubProgram < totalSubProgram) {
			Program program = new Program();
			program.detailId = -1;
			program.programName = "后20条";
			returnList.add(program);
		}
		// Drops the last accumulated entry, where the previous call left its placeholder, before
		// appending the new batch.
		if (allSubs.size() > 0) {
			allSubs.remove(allSubs.size() - 1);
		}
		allSubs.addAll(returnList);
		int programSize = allSubs.size();
		int i = 0;
		// unChangeCount is the page size and must be positive, since with 0 this condition never
		// becomes false. Example: 45 entries with unChangeCount 20 give pages [0,20) and [20,40),
		// leaving programSize 5.
		while (unChangeCount <= programSize) {
			girdSubPrograms = allSubs.subList(i * unChangeCount, (i + 1) * unChangeCount);
			returnGirdList.add(girdSubPrograms);
			programSize -= unChangeCount;
			i++;
		}
		// In that example the remaining 5 entries form a third page [40,45).
		if (programSize > 0) {
			girdSubPrograms = allSubs.subList(i * unChangeCount, i * unChangeCount + programSize);
			returnGirdList.add(girdSubPrograms);
		}
		// Every page is rebuilt on each call, since the groups are subList views over allSubs
		// rather than copies.
		initSubProgramPager(returnGirdList);
	}

	/**
	 * 初始化选集列表
	 */
	private void initSubProgramPager(List<List<Program>> returnList) {
		// Replaces all episode pages, adapters and pager icons; returnList must hold at least one
		// group, because the current page's icon is selected at the end.
		activity.episodeLayout.setVisibility(View.VISIBLE);

		int pagerCount = returnList.size();
		IBaseAdapter<Program> adapter;

		@SuppressWarnings("rawtypes")
		ArrayList<View> views = getEpisodeViews(activity.program.isAbstractSeries == 1, pagerCount);
		activity.episodeAdapters = new ArrayList<IBaseAdapter<Program>>();
		if (activity.program.isAbstractSeries == 1) {
			activity.listEpisodeView = new ArrayList<ListView>();
		} else {
			activity.gridEpisodeView = new ArrayList<GridView>();
		}

		activity.pager.removeAllViews();
		activity.pagerIcons.removeAllViews();
		// Each page gets a list or grid chosen by isAbstractSeries, its adapter, the activity as
		// item-click handler, and one pager icon; adapters and views are stored in page order so
		// index i matches page i.
		for (int i = 0; i < views.size(); i++) {
			adapter = null;
			ListView listView = null;
			GridView gridView = null;
			if (activity.program.isAbstractSeries == 1) {
				listView = (ListView) views.get(i).findViewById(R.id.abstract_episode_list);
				adapter = new AbsEpisodeAdapter(activity, returnList.get(i));
			} else {
				gridView = (GridView) views.get(i).findViewById(R.id.eposode_grid);
				adapter = new EpisodeAdapter(activity, activity.program.currentEpisode,
						returnList.get(i));
			}
			if (listView != null) {
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(activity);
				activity.listEpisodeView.add(listView);
			} else {
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(activity);
				activity.gridEpisodeView.add(gridView);
			}
			View view = activity.getLayoutInflater().inflate(R.layout.include_pager_icon, null);
			activity.pagerIcons.addView(view);
			activity.episodeAdapters.add(adapter);
			activity.pager.addView(views.get(i));// addPage
		}

		// The pager's current page must be a valid index into the icons just added, or firstIcon
		// is null.
		activity.currentIconPosition = activity.pager.getmCurrentPage();
		View firstIcon = activity.pagerIcons.getChildAt(activity.currentIconPosition);
		View img = firstIcon.findViewById(R.id.img);
		img.setSelected(true);
	}
	
	public void onSelectedChanged(int pager, int position, Object views) {
		ArrayList<ListView> subViewList = null;
		ArrayList<GridView> subGridViewList = null;
		// views is cast unchecked to a list of ListView or GridView according to isAbstractSeries,
		// and must be the matching list built in initSubProgramPager.
		if (activity.program.isAbstractSeries == 1) {
			subViewList = (ArrayList<ListView>) views;
		} else {
			subGridViewList = (ArrayList<GridView>) views;
		}
		try {
			if (subViewList != null) {
				setListViewIcon(pager, position, subViewList);
			} else {
				setGridViewIcon(pager, position, subGridViewList);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	// Grid
	private void setGridViewIcon(int currentIconPosition, int position, ArrayList<GridView> subGridViewList) {
		// Clears sub_program selection on every page but the current one, and on the current page
		// selects only the child whose index equals position; getChildCount counts only attached
		// children, so items not laid out are untouched.
		for (int j = 0; j < subGridViewList.size(); j++) {
			if (j != currentIconPosition) {// 其它GridView
				for (int k = 0; k < subGridViewList.get(j).getChildCount(); k++) {
					subGridViewList.get(j).getChildAt(k).findViewById(R.id.sub_program)
							.setSelected(false);
				}
			} else {// 当前选中的这个GridView
				for (int k = 0; k < subGridViewList.get(currentIconPosition).getChildCount(); k++) {
					if (k != position) {
						subGridViewList.get(currentIconPosition).getChildAt(k)
								.findViewById(R.id.sub_program).setSelected(false);
					} else {// 点中的这个
						subGridViewList.get(currentIconPosition).getChildAt(k)
								.findViewById(R.id.sub_program).setSelected(true);
					}
				}
			}
		}
	}

	// List
	private void setListViewIcon(int currentIconPosition, int position,
			ArrayList<ListView> subViewList) {
		// Same rule as setGridViewIcon, applied to the list pages of abstract series.
		for (int j = 0; j < subViewList.size(); j++) {
			if (j != currentIconPosition) {
				for (int k = 0; k < subViewList.get(j).getChildCount(); k++) {
					subViewList.get(j).getChildAt(k).findViewById(R.id.sub_program)
							.setSelected(false);
				}
			} else {
				for (int k = 0; k < subViewList.get(currentIconPosition).getChildCount(); k++) {
					if (k != position) {
						subViewList.get(currentIconPosition).getChildAt(k)
								.findViewById(R.id.sub_program).setSelected(false);
					} else {
						subViewList.get(currentIconPosition).getChildAt(k)
								.findViewById(R.id.sub_program).setSelected(true);
					}
				}
			}
		}
	}

}
