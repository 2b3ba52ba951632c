/*
 * Drives the views of a program detail screen on behalf of ProgramDetailActivity, reading and
 * writing the activity's public fields rather than holding views of its own. doFindView binds
 * those fields to layout views and must run before setListener, groupProgram or onSelectedChanged,
 * which dereference them. groupProgram accumulates episode batches, splits them into fixed-size
 * pages and hands them to initSubProgramPager, which fills the horizontal pager with list pages
 * when sub_flag is 2 and grid pages when it is 1; onSelectedChanged later highlights one episode
 * across those pages. The other methods build behavior records for RequestController, fill the
 * intro template, start DLNA pushing and report errors to Umeng.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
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
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramDetailUtils {

	/**
	 * Owner of the state this helper works on: the views, adapters and current program used below
	 * are fields of this activity.
	 */
	private ProgramDetailActivity activity;

	public ProgramDetailUtils(ProgramDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * initSubProgramPager:初始化上面分组
	 */
	private void initSubProgramPager(List<List<Program>> groupSubList) {
		// Builds one pager page per group: one page view is inflated per group (list layout when
		// sub_flag is 2, grid layout otherwise), and the activity's adapter and view lists are
		// replaced, so adapters and views from an earlier grouping are dropped.
		activity.episodeLayout.setVisibility(View.VISIBLE);
		ArrayList<View> views = this.getEpisodeViews(
				activity.program.sub_flag == 2,
				groupSubList.size());
		activity.episodeAdapters = new ArrayList<IBaseAdapter<Program>>();
		if (activity.program.sub_flag == 2) {
			activity.listEpisodeView = new ArrayList<ListView>();
		} else if (activity.program.sub_flag == 1) {
			activity.gridEpisodeView = new ArrayList<GridView>();
		}
		// Pages and their indicator icons are cleared together so that after the loop icon i
		// always belongs to page i.
		activity.pager.removeAllViews();
		activity.pagerIcons.removeAllViews();
		// 初始化ViewPager
		for (int i = 0; i < views.size(); i++) {
			ListView listview = null;
			GridView gridview = null;
			// When sub_flag is neither 1 nor 2 no view gets an adapter, yet the page, its icon and
			// a null adapter are still added, so the page, icon and adapter lists stay the same
			// length.
			IBaseAdapter adapter = null;
			// 根据单集节目显示类型选取不同的adapter
			if (activity.program.sub_flag == 2) {
				listview = (ListView) views.get(i).findViewById(
						ViewIds.tv_abstract_episode_list);
				adapter = new AbsEpisodeAdapter(activity, groupSubList.get(i));
			} else if (activity.program.sub_flag == 1) {
				gridview = (GridView) views.get(i).findViewById(
						ViewIds.tv_eposode_grid);
				adapter = new EpisodeAdapter(activity,
						activity.program.currentEpisode, groupSubList.get(i));
			}

			if (listview != null) {
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(activity);
				activity.listEpisodeView.add(listview);
			} else if (gridview != null) {
				gridview.setAdapter(adapter);
				gridview.setOnItemClickListener(activity);
				activity.gridEpisodeView.add(gridview);
			}
			AppLog.info(ProgramDetailUtils.class, "pagerIcons i=" + i);
			// 初始化每页显示的图标
			activity.pagerIcons.addView(activity.getLayoutInflater().inflate(
					LayoutIds.tv_include_pager_icon, null));
			activity.episodeAdapters.add(adapter);
			activity.pager.addView(views.get(i));
		}
		// The pager keeps its old page index across regroupings; if that index is past the new
		// icon count, getChildAt returns null and the first icon is lit instead, e.g. a pager left
		// on page 3 with only 2 new pages selects icon 0.
		activity.currentIconPosition = activity.pager.getmCurrentPage();
		View selectedView = activity.pagerIcons
				.getChildAt(activity.currentIconPosition);
		// 高亮当前页的图标，没有则高亮第一个
		if (selectedView != null) {
			selectedView.findViewById(ViewIds.tv_img)
					.setSelected(true);
		} else {
			activity.pagerIcons.getChildAt(0).findViewById(ViewIds.tv_img)
					.setSelected(true);
		}
	}

	/**
	 * 
	 * setGridViewIcon:设置单集节目高亮显示
	 * 
	 * @param parentPosition
	 *            :所在分组
	 * @param position
	 *            :所在位置
	 * @param needChangeViews
	 *            :需要改变的view
	 */
	private void setGridViewIcon(int parentPosition, int position,
			ArrayList<GridView> needChangeViews) {
		// Only child views currently attached to each GridView are touched, so position is an
		// index among visible children, not an adapter position; every page other than
		// parentPosition is fully cleared, and on that page only the child at position stays
		// selected.
		for (int k = 0; k < needChangeViews.size(); k++) {
			if (k != parentPosition) {
				int count = needChangeViews.get(k).getChildCount();
				for (int m = 0; m < count; m++) {
					View tvImg = needChangeViews.get(k)
							.getChildAt(m)
							.findViewById(ViewIds.tv_sub_program);
					tvImg.setSelected(false);
				}
			} else {
				for (int i = 0; i < needChangeViews.get(parentPosition)
						.getChildCount(); i++) {
					if (i != position) {
						View imgView = needChangeViews
								.get(parentPosition).getChildAt(i)
								.findViewById(ViewIds.tv_sub_program);
						imgView.setSelected(false);
					} else {
						View imgView = needChangeViews
								.get(parentPosition).getChildAt(i)
								.findViewById(ViewIds.tv_sub_program);
						imgView.setSelected(true);
					}
				}
			}
		}
	}

	private void setListViewIcon(int parentPosition, int position,
			ArrayList<ListView> needChangeViews) {
		// Same pass as setGridViewIcon for list pages: all rows on other pages are cleared and
		// only the attached row at position on page parentPosition is selected.
		for (int k = 0; k < needChangeViews.size(); k++) {
			if (k != parentPosition) {
				int count = needChangeViews.get(k).getChildCount();
				for (int m = 0; m < count; m++) {
					View tvImg = needChangeViews.get(k)
							.getChildAt(m)
							.findViewById(ViewIds.tv_sub_program);
					tvImg.setSelected(false);
				}
			} else {
				for (int i = 0; i < needChangeViews.get(parentPosition)
						.getChildCount(); i++) {
					if (i != position) {
						View imgView = needChangeViews
								.get(parentPosition).getChildAt(i)
								.findViewById(ViewIds.tv_sub_program);
						imgView.setSelected(false);
					} else {
						View imgView = needChangeViews
								.get(parentPosition).getChildAt(i)
								.findViewById(ViewIds.tv_sub_program);
						imgView.setSelected(true);
					}
				}
			}
		}
	}

	public void doFindView() {
		// Views under childView come from the inflated detail content, while the title, play
		// buttons and comment widgets are looked up in the activity's own window, so both must
		// already be inflated.
		activity.episodeLayout = (RelativeLayout) activity.childView
				.findViewById(ViewIds.tv_episode_layout);
		activity.introLayout = (RelativeLayout) activity.childView
				.findViewById(ViewIds.tv_intro_layout);
		activity.aselv = (ActionSlideExpandableListViewImpl) activity.childView
				.findViewById(ViewIds.tv_recommend_list);
		// recommendLv is the list inside the expandable list view, so aselv has to be found first.
		activity.recommendLv = activity.aselv.getRefreshableView();
		activity.recommendLayout = (RelativeLayout) activity.childView
				.findViewById(ViewIds.tv_recommend_layout);
		activity.pagerIcons = (LinearLayout) activity.childView
				.findViewById(ViewIds.tv_pager_icons);
		activity.pager = (HorizontalPager) activity.childView
				.findViewById(ViewIds.tv_episode_pager);
		activity.programName = (TextView) activity.childView
				.findViewById(ViewIds.tv_program_name);
		activity.introContent = (TextView) activity.childView
				.findViewById(ViewIds.tv_intro_text);
		activity.favCount = (ImageView) activity.childView
				.findViewById(ViewIds.tv_iv_programd_fav);
		activity.poster = (ImageView) activity.childView
				.findViewById(ViewIds.tv_iv_program_pic);

		activity.tv_program_director = (TextView) activity.childView
				.findViewById(ViewIds.tv_tv_program_director);
		activity.tv_program_starring = (TextView) activity.childView
				.findViewById(ViewIds.tv_tv_program_starring);
		activity.tv_program_area = (TextView) activity.childView
				.findViewById(ViewIds.tv_tv_program_area);

		activity.titleText = (TextView) activity
				.findViewById(ViewIds.tv_title_text);
		activity.tvPlay = (ImageView) activity
				.findViewById(ViewIds.tv_iv_programd_tvplay);
		activity.mobilePlay = (ImageView) activity
				.findViewById(ViewIds.tv_iv_programd_mobileplay);
		activity.iv_programd_more = (ImageView) activity
				.findViewById(ViewIds.tv_iv_programd_more);
		activity.commentLayout = (LinearLayout) activity.findViewById(R.id.detail_comment_layout);
		activity.commentText = (EditText) activity.findViewById(R.id.comment_input);
		activity.viewComment = (ImageView) activity.findViewById(R.id.view_comment);
	}

	public ArrayList<View> getEpisodeViews(boolean isList, int count) {
		// Inflates count separate page layouts with a null parent, so none is attached yet;
		// initSubProgramPager adds them to the pager, and a count of 0 returns an empty list.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ArrayList<View> viewlist = new ArrayList<View>();
		if (isList) {
			for (int i = 0; i < count; i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(
						LayoutIds.tv_include_episode_listview, null);
				viewlist.add(layout);
			}
			return viewlist;
		} else {
			for (int i = 0; i < count; i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(
						LayoutIds.tv_include_episode_gridview, null);
				viewlist.add(layout);
			}
			return viewlist;
		}
	}

	/**
	 * Episodes gathered over successive groupProgram calls, created on first use and cleared when
	 * isRefresh is true; the groups built from it are subList views backed by this list, not
	 * copies.
	 */
	private ArrayList<Program> allSubs;

	/**
	 * 
	 * groupProgram:对单集节目信息进行分组
	 */
	public void groupProgram(boolean isRefresh,
			ArrayList<Program> serielProgramsInfo, int currentDataSize,
			int totalSize, int currentNumber) {
		List<List<Program>> groupSubList = new ArrayList<List<Program>>();
		int s = 0;
		if (allSubs == null) {
			allSubs = new ArrayList<Program>();
		}
		if (isRefresh) {
			allSubs.clear();
		}
		// While fewer items than totalSize have arrived, a placeholder with detailId -1 is
		// appended to the caller's own list to stand for the next batch.
		if (currentDataSize < totalSize) {
			Program next = new Program();
			next.detailId = -1;
			next.programName = "后20条";
			serielProgramsInfo.add(next);
		}
		// Drops the last entry kept from the previous call, which is the placeholder appended then
		// while more data was pending, before the new batch is added.
		if (allSubs.size() > 0) {
			allSubs.remove(allSubs.size() - 1);
		}
		allSubs.addAll(serielProgramsInfo);
		s = allSubs.size();
		int j = 0;
		// 判断是否有满分组数据
		while (currentNumber <= s) {
			List<Program> _subs = allSubs.subList(j * currentNumber,
					(j + 1) * currentNumber);
			groupSubList.add(_subs);
			s -= currentNumber;
			j++;
		}
		if (s > 0) {
			// 剩下的数据
			List<Program> _subs = allSubs.subList(j * currentNumber, j
					* currentNumber + s);
			groupSubList.add(_subs);
		}
		// 初始化分组
		initSubProgramPager(groupSubList);
	}

	/**
	 * 
	 * onSelectedChanged:当分页改变时，控制每页的单集节目的高亮
	 */
	public void onSelectedChanged(int position, int selectPosition,
			Object needChangeViews) {
		ArrayList<ListView> listTemp = null;
		ArrayList<GridView> gridTemp = null;
		// The untyped argument is cast by sub_flag; when sub_flag is neither 1 nor 2 both stay
		// null and the grid path is taken.
		if (activity.program.sub_flag == 2) {
			listTemp = (ArrayList<ListView>) needChangeViews;
		} else if (activity.program.sub_flag == 1) {
			gridTemp = (ArrayList<GridView>) needChangeViews;
		}
		// A NullPointerException, such as from a child without the tv_sub_program view or a null
		// list, is printed and swallowed, leaving the highlighting only partly updated.
		try {
			if (listTemp != null) {
				setListViewIcon(position, selectPosition, listTemp);
			} else {
				setGridViewIcon(position, selectPosition, gridTemp);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下单行为采集
	 */
	public void orderBehaviorCollect(ProductInfo productInfo, long costTime) {
		// Copies the product's id, price, name, type, content id and free flag into a behavior
		// record sent under the mihua_order event; costTime is passed through as given.
		BehaviorData data = new BehaviorData();
		data.costTime = costTime;
		data.product_id = productInfo.productId;
		data.price = productInfo.price;
		data.product_name = productInfo.productName;
		data.product_type = productInfo.type;
		data.content_id = productInfo.contentId;
		data.is_free = productInfo.isFree;
		RequestController.behavioCollect("mihua_order", data,
				new BehaviorCollectCallback(activity));
	}

	/**
	 * 节目简介
	 */
	public String programIntro(Program info) {
		// Fills the four placeholders of the tv_program_infomation template; each empty field is
		// replaced by the tv_unkown text.
		String unkwonSting = activity
				.getString(StringIds.tv_unkown);
		String introTemp = activity.getString(StringIds.tv_program_infomation);
		// The duration is formatted before the emptiness check but is only used when timeLength is
		// non-empty.
		String time = Lunar.getTime(Lunar.getMillis(info.timeLength));
		introTemp = introTemp.replace(
				"{type}",
				StringUtils.isEmpty(info.programType) ? unkwonSting
						: info.programType)
				.replace(
						"{timeLength}",
						StringUtils.isEmpty(info.timeLength) ? unkwonSting
								: time)
				.replace(
						"{onlineTime}",
						StringUtils.isEmpty(info.onlineTime) ? unkwonSting
								: info.onlineTime)
				.replace(
						"{intro}",
						StringUtils.isEmpty(info.intro) ? unkwonSting
								: info.intro);
		return introTemp;
	}

	public void setListener() {
		// The activity handles every click, touch and pager scroll; mobile play and the favourite
		// icon are hidden yet still get click listeners, so making them visible is enough to make
		// them active.
		activity.mobilePlay.setOnClickListener(activity);
		activity.mobilePlay.setVisibility(View.GONE);
		activity.favCount.setVisibility(View.GONE);
		activity.tvPlay.setOnClickListener(activity);
		activity.iv_programd_more.setOnClickListener(activity);
		activity.favCount.setOnClickListener(activity);
		activity.pager.addOnScrollListener(activity);
		activity.viewComment.setOnClickListener(activity);
		activity.commentText.setOnTouchListener(activity);
	}

	public void startDlna(String episodeUrl) {
		AppLog.info(ProgramDetailActivity.class, "startDlna");
		// getDlnaServer runs on every call before the URL check; the URL is sent only when
		// non-empty and the REMOTE preference is true, and an empty URL shows a short toast
		// instead.
		DlnaCotroller.getDlnaServer();
		if (!StringUtils.isEmpty(episodeUrl)) {
			if (SharedPreferManager.getAppDataRemoteInfo(C.str.REMOTE)) {
				DlnaCotroller.setTransportUrl(episodeUrl, this.activity);
			}
		} else {
			Toast.makeText(activity,
					activity.getString(StringIds.tv_url_empty),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void startPlayBehaviorCollect(Program program, Program city,
			long beginTime, boolean isFromOrderStatus) {
		BehaviorData data = new BehaviorData();
		// Elapsed milliseconds from beginTime to the current system time.
		data.costTime = System.currentTimeMillis() - beginTime;
		// A program with a pushType keeps it only when reached from order status, otherwise 4;
		// with pushType -1 it is 5 for tvodStatus 1 and 0 for any other status, e.g. pushType -1
		// and tvodStatus 2 give 0.
		if (program.pushType != -1) {
			if (isFromOrderStatus) {
				data.push_type = program.pushType;
			} else {
				data.push_type = 4;
			}
		} else {
			if (program.tvodStatus == 1) {
				data.push_type = 5;
			} else if (program.tvodStatus != 1) {
				data.push_type = 0;
			}
		}
		data.content_code = program.contentCode;
		data.seri_content_code = program.seriContentCode;
		data.program_info_id = program.programInfoId;
		data.program_name = program.programName;
		// A non-null city supplies the detail id, episode number and episode name actually played;
		// otherwise the program's own values are reported.
		if (city != null) {
			data.detail_id = city.detailId;
			data.current_episode = city.currentEpisode;
			data.current_episode_name = city.programName;
		} else {
			data.detail_id = program.detailId;
			data.current_episode = program.currentEpisode;
			data.current_episode_name = program.programName;
		}
		data.ctype = program.contentTypeId;
		data.flag = program.flag;

		// flag 0 reports the channel fields, any other flag the column fields; the other group is
		// left unset.
		if (data.flag == 0) {
			data.channel_id = program.channelId;
			data.channel_name = program.channelName;
			data.channel_code = program.channelCode;
		} else {
			data.column_code = program.columnCode;
			data.column_name = program.columnName;
		}
		data.recommend_id = AppData.recommendId;

		RequestController.behavioCollect("mihua_tvplay", data,
				new BehaviorCollectCallback(activity));
	}

	/**
	 * 详情页umeng 上报
	 * 
	 * @param errorCode
	 *            响应码
	 * 
	 */
	public void umengError(String errorCode) {
		// Sends one Umeng event, itvplus_ctrl_general, carrying the response code under the
		// err_code key.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("err_code", errorCode);
		MobclickAgent.onEvent(activity, "itvplus_ctrl_general", map);
	}

}
