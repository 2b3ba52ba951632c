/*
 * Shows the detail screen for one Program passed in the intent extras under "currentProgram":
 * credits, intro, poster, favorite state, an episode pager, related videos and a comment entry.
 * After doInit validates the program, requestData either runs a two-step registration chain
 * (fastRegister, then clientRegister) or asks for the detail directly; eventProgramDetailGet then
 * stores the server's Program, requests related videos and calls initDetail, which may page in
 * sub-programs through eventGetSubProgramList. Favorite checks run on worker threads and hand
 * results to the main-thread handler. While the screen lives, ItvData.currentDetailProgram points
 * at the shown or last chosen program, and onDestroy clears it.
 */
package com.ctc.melvetra.itv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.adapter.IBaseAdapter;
import com.ctc.melvetra.itv.adapter.MovieAdapter;
import com.ctc.melvetra.itv.aidl.service.ItvData;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ServerManager;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.BackupCallback;
import com.ctc.melvetra.itv.http.callback.ClientRegistCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.callback.ProgramDetailCallback;
import com.ctc.melvetra.itv.http.callback.RelevantVideoCallback;
import com.ctc.melvetra.itv.http.callback.SubProgramListCallback;
import com.ctc.melvetra.itv.http.opensource.ScaleScrollView;
import com.ctc.melvetra.itv.listener.OnBackupEventListener;
import com.ctc.melvetra.itv.listener.OnLoadingListener;
import com.ctc.melvetra.itv.listener.OnProgramDetailEventListener;
import com.ctc.melvetra.itv.listener.OnSubProgramListListener;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.ctc.melvetra.itv.widget.HorizontalPager;

import com.ctc.melvetra.itv.widget.ProgramDetailUtils;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;
import com.torsazo.itv.activity.CommentActivity;
import com.torsazo.itv.activity.SendCommentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own listener for touches, episode clicks, favorite results, loading callbacks,
 * detail and sub-program results, and pager scroll completion.
 */
public class ProgramDetailActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener,
		OnBackupEventListener, OnLoadingListener, OnProgramDetailEventListener, OnSubProgramListListener,HorizontalPager.OnScrollListener {

	public TextView introContent;
	public RelativeLayout introLayout, recommendLayout, episodeLayout;
	public Program program;
	public ImageView tvPlay, mobilePlay, poster, iv_programd_more, viewComment;
	public LinearLayout pagerIcons, commentLayout;
	public EditText commentText;
	/**
	 * Blocks repeat launches of SendCommentActivity from touches on the comment input until
	 * resumeHandler resets it.
	 */
	private boolean openSendCommentPage = false;
	public ActionSlideExpandableListView recommendLv;
	public HorizontalPager pager;
	public ArrayList<GridView> gridEpisodeView;
	public ArrayList<ListView> listEpisodeView;
	public TextView programName, titleText, tv_program_director, tv_program_starring, tv_program_area;
	/**
	 * Pixel height of one related-video row, set in doInit and multiplied by the row count in
	 * eventMayLikeGet.
	 */
	private int recommendHeight;
	private ScrollView scrollView;
	public View childView;
	/**
	 * One adapter per episode page; onItemClick indexes it with currentIconPosition to find the
	 * tapped sub-program.
	 */
	public ArrayList<IBaseAdapter<Program>> episodeAdapters;

	public ActionSlideExpandableListViewImpl aselv;

	ProgramDetailUtils programDetailUtils;
	/**
	 * Derived in recover from the stored play type ("preview" gives false, anything else true) and
	 * passed to play behavior collection.
	 */
	private boolean isFeature = true;
	/**
	 * Current favorite state; it picks the star icon and decides whether the favorite button adds
	 * or deletes.
	 */
	boolean isFav = false;
	public ImageView favCount;

	private static final int UPDATE_FAV_STATUS = 0;

	/**
	 * True for a fresh episode load (doInit, initDetail); onItemClick sets it false before loading
	 * more, and groupSubProgram passes it to groupProgram.
	 */
	private boolean needClearJujiData = true;

	int currentSpeed = 1;
	int currentStartMillis = 0;
	int currentEndMillis = 0;

	// current throw status
	private String throwState = "";
	int currentVolumePosition = 0;
	int currentMediaPosition = 0;
	int currentMediaMillis = 0;
	int mediaPositionCache = 0;

	/**
	 * Index of the selected pager page and of its icon in pagerIcons; -1 until the first
	 * onViewScrollFinished.
	 */
	public int currentIconPosition = -1;

	/**
	 * Set when requestData finds no stored base URL; leaving the screen then opens MovieActivity
	 * before finishing.
	 */
	private boolean isAppNotStarted = false;
	private static final int HAVE_FAV_TIP = 5;

	/**
	 * Taken when the TV play button is pressed and handed to play behavior collection in recover.
	 */
	private long playStartTime = 0;

	/**
	 * Total sub-program count reported by the last sub-program list response, passed to
	 * groupProgram.
	 */
	private int subProgramCout = 0;

	/**
	 * 
	 * 查看是否已经收藏，而更新UI
	 */
	private void checkProgramFav() {
		// With no program or no loaded favorite list the check is skipped and the icon keeps its
		// current state.
		if (program != null && AppData.currentFavPrograms != null) {
			// The list is scanned off the UI thread; the result goes through handler so the icon
			// is changed on the main thread.
			new Thread() {
				@Override
				public void run() {
					boolean b = false;
					for (int i = 0; i < AppData.currentFavPrograms.size(); i++) {
						Program p = AppData.currentFavPrograms.get(i);
						if (p != null) {
							AppLog.info(ProgramDetailActivity.class, "this pid="+program.detailId+",Launcher.currentFavPrograms pid ="+p.detailId);
							// Programs are matched by detailId alone.
							if (program.detailId == p.detailId) {
								b = true;
								break;
							}
						} else {
							AppLog.error(ProgramDetailActivity.class, "Launcher.currentFavPrograms program =null");
						}
					}

					// A message is sent even when nothing matched, so a false result resets the
					// icon to the not-favorite image.
					Message m = Message.obtain();
					m.what = UPDATE_FAV_STATUS;
					m.obj = b;
					handler.sendMessage(m);
				}

			}.start();

		}
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper and may
	 * touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_FAV_STATUS:
				// The worker thread boxes its boolean into msg.obj, so the cast back to Boolean
				// matches.
				isFav = (Boolean) msg.obj;
				if (isFav) {
					favCount.setBackgroundResource(DrawableIds.tv_mh_programd_fav);
				} else {
					favCount.setBackgroundResource(DrawableIds.tv_mh_programd_nofav);
				}
				break;
			case HAVE_FAV_TIP:
				makeToast(StringIds.tv_program_has_backuped);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Page size handed to groupProgram; 16 by default, switched to 4 in initDetail when sub_flag
	 * is 2.
	 */
	private int subPageCount = 16;

	private int currentSubProgramCount = 0;

	/**
	 * Keeps a running count of sub-programs received, which is the offset of the next request: a
	 * first batch of 20 makes it 20, so the next load asks from 20. A null or empty list changes
	 * nothing.
	 */
	private void groupSubProgram(ArrayList<Program> list) {
		if (list != null && list.size() > 0) {
			currentSubProgramCount += list.size();
			programDetailUtils.groupProgram(needClearJujiData, list, currentSubProgramCount, subProgramCout,
					subPageCount);
		}
	}

	private void initDetail() {
		if (program != null) {

			// Each empty credit falls back to the localized unknown text.
			String unkownText = getString(StringIds.tv_unkown);
			String directorText = StringUtils.isEmpty(program.director) ? unkownText : program.director;
			tv_program_director.setText("导演：" + directorText);

			String starringText = StringUtils.isEmpty(program.stagers) ? unkownText : program.stagers;
			tv_program_starring.setText("主演：" + starringText);

			String areaText = StringUtils.isEmpty(program.areas) ? unkownText : program.areas;
			tv_program_area.setText("地区：" + areaText);

			introContent.setText(programDetailUtils.programIntro(program));

			/**
			 * check and set favorite 
			 */
			if (program.isFav == 0) {
				checkProgramFav();
			} else if (program.isFav == 1) {
				isFav = true;
				favCount.setBackgroundResource(DrawableIds.tv_mh_programd_fav);
			}

			// sub_flag 2 loads episodes in batches of 20 from offset 0 (the count was just reset);
			// sub_flag 1 asks for 1999 in one request; 0 hides the episode section.
			if (program.sub_flag != 0) {
				AppLog.info(ProgramDetailActivity.class, "sub program flag:" + program.sub_flag);
				showProgress();
				needClearJujiData = true;
				currentSubProgramCount = 0;
				if (program.sub_flag == 2) {
					RequestController.subProgramList(program.detailId, currentSubProgramCount, 20,
							new SubProgramListCallback(this));
					subPageCount = 4;
				} else if (program.sub_flag == 1) {
					RequestController.subProgramList(program.detailId, 0, 1999, new SubProgramListCallback(this));
				}
			} else {
				currentSubProgramCount = 0;
				episodeLayout.setVisibility(View.GONE);
				AppLog.info(ProgramDetailActivity.class, "sub program flag:" + program.sub_flag);
			}

		}

	}
	
	/**
	 * 
	 * 恢复业务状态
	 */
	private void recover() {

		String playType = SharedPreferManager.getPlayType();
		// Restores state for the "recover" case: reads the play type and restarts play behavior
		// collection for the program and the last chosen sub-program.
		if (playType.equals("preview")) {
			isFeature = false;
		} else {
			isFeature = true;
		}

		programDetailUtils.startPlayBehaviorCollect(program, currentSubProgram, playStartTime, isFeature);

		DlnaCotroller.getVolume(getApplicationContext());

	}

	private void updateFavUi(boolean isAdd) {
		
	}

	// current play program
	private Program currentSubProgram;

	@Override
	public void doInit(Bundle savedInstanceState) {
		// 80dp plus 10px; at a density of 2 this gives 160 + 10 = 170 pixels per row.
		recommendHeight = CommonUtils.dip2px(this, 80) + 10;
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(StringIds.tv_program_detail);
		findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
		introLayout.setVisibility(View.VISIBLE);
		findViewById(ViewIds.tv_tv_status).setVisibility(View.VISIBLE);
		commentLayout.setVisibility(View.GONE);
		commentText.setInputType(InputType.TYPE_NULL);

		// The new intent's extras from onNewIntent win; otherwise the launch extras are used, as
		// the saved state of a recreated screen holds no "currentProgram". One of the two must
		// hold it, or the program check below sends the user back with a toast.
		if (savedInstanceState == null || savedInstanceState.getSerializable("currentProgram") == null) {
			savedInstanceState = getIntent().getExtras();
		}

		// Runs again from onNewIntent, so every field set below is overwritten for the new
		// program.
		program = (Program) savedInstanceState.getSerializable("currentProgram");
		throwState = savedInstanceState.getString("isThrow");

		// A program without a name counts as bad data: a toast is shown and the screen closes.
		if (program != null && !StringUtils.isEmpty(program.programName)) {
			ItvData.currentDetailProgram =  program;
			needClearJujiData = true;
			// flag 0 shows the channel name as title and enables mobile play only with a live id
			// and either a nonzero timestatus or a tvodStatus other than 1; flag 1 makes mobile
			// play unclickable.
			if (program.flag == 0) {
				titleText.setText(program.channelName);

				if ((program.timestatus != 0 || program.tvodStatus != 1)
						&& StringUtils.isNotEmpty(program.tysxChannelLiveId)) {
					mobilePlay.setEnabled(true);
					toPlayView = false;
				}
			} else if (program.flag == 1) {
				mobilePlay.setClickable(false);
			}

			loadImage(poster, program.squarePhoto, DrawableIds.tv_default_poster_03, null);
			programName.setText(program.programName);

			// && binds tighter than ||, so any flag other than 0 passes; with flag 0 it needs
			// tvodStatus 1 or a nonzero timestatus, and timestatus not 2. For example flag 0,
			// tvodStatus 1, timestatus 2 fails and no push layout is shown.
			if (program.flag != 0
					|| (program.tvodStatus == 1 || program.timestatus != 0) && program.timestatus != 2) {
				if ("throw".equals(throwState)) {

					AppLog.info(ProgramDetailActivity.class, "program.timelength=" + program.timeLength);
					showPushLayout(MiHuaConsoleActivity.SHUAIPINGFLAG_IPTV, program);

				} else if ("recover".equals(throwState)) {
					recover();
				} else if ("notThrow".equals(throwState)) {
				}
			}

			// Sends an analytics event tagged with the program's category name before requesting
			// the detail.
			Map<String, String> map = new HashMap<String, String>();
			map.put("col_name", program.categoryName);
			MobclickAgent.onEvent(this, "itvplus_prog_detail", map);
			requestData();
		} else {
			makeToast("该节目数据有误");
			finish();
		}

	}
	
	@Override
	public void doInitFindView() {
		// The helper is built here, before doInit and the detail callbacks call into it.
		programDetailUtils = new ProgramDetailUtils(this);
		programDetailUtils.doFindView();
		programDetailUtils.setListener();
	}
	
	@Override
	public void onViewScrollFinished(int currentPage) {
		AppLog.info(ProgramDetailActivity.class, "onPageSelected:  " + currentPage);
		// The previously selected icon may be gone after the episode pages are rebuilt, hence the
		// null check; the new page's icon is taken to exist.
		if (currentIconPosition != -1) {
			View v = pagerIcons.getChildAt(currentIconPosition);
			if(v != null) {
				v.findViewById(ViewIds.tv_img).setSelected(false);
			}
			
		}
		pagerIcons.getChildAt(currentPage).findViewById(ViewIds.tv_img).setSelected(true);
		currentIconPosition = currentPage;
	}
	
	@Override
	public void onScroll(int action) {
		
	}

	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_program_detail;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reusing the running screen re-runs doInit with the new extras instead of creating a new
		// activity.
		Bundle savedInstanceState = intent.getExtras();
		doInit(savedInstanceState);
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// currentIconPosition is the page index; this check guards the upper end of
		// episodeAdapters.
		if (currentIconPosition <= episodeAdapters.size() - 1) {
			currentSubProgram = episodeAdapters.get(currentIconPosition).getItem(position);

			// The summary list shows the plain name; other lists append the episode number,
			// zero-padded only for 1 to 9: episode 7 gives "07", 12 gives "12".
			if (adapterView.getId() == ViewIds.tv_abstract_episode_list) {
				programName.setText(program.programName);
			} else {
				String epiString = currentSubProgram.currentEpisode < 10
						&& currentSubProgram.currentEpisode > 0 ? "0" + currentSubProgram.currentEpisode
						: currentSubProgram.currentEpisode + "";
				programName.setText(program.programName + epiString);
			}

			// Highlights the tapped item in the list pages (sub_flag 2) or the grid pages
			// (sub_flag 1).
			if (program.sub_flag == 2) {
				programDetailUtils.onSelectedChanged(currentIconPosition, position, listEpisodeView);
			} else if (program.sub_flag == 1) {
				programDetailUtils.onSelectedChanged(currentIconPosition, position, gridEpisodeView);
			}

			// An item with detailId -1 does not play; it loads the next 20 sub-programs from the
			// running offset and keeps the pages already grouped.
			if (currentSubProgram.detailId == -1) {
				needClearJujiData = false;
				showTipsDialog(getString(StringIds.tv_loading_wait));
				RequestController.subProgramList(program.detailId, currentSubProgramCount, 20,
						new SubProgramListCallback(this));
			} else {
				AppLog.info(ProgramDetailActivity.class, "onItemClick: " + currentSubProgram.tvVideoPath);
				if (!"throw".equals(throwState)) {
					throwState = "throw";
				}
				// The chosen episode becomes the shared current program and is pushed like a
				// normal play.
				ItvData.currentDetailProgram = currentSubProgram;
				showPushLayout(MiHuaConsoleActivity.SHUAIPINGFLAG_IPTV, currentSubProgram);
			}
		}

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit path as the back button: open MovieActivity first when the app had no
			// stored base URL.
			if (isAppNotStarted) {
				openActivity(MovieActivity.class, null, 0);
			}
			clickBackKey = false;
			finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.tv_btn_back) {
			hidePushLayout(v);
			if (isAppNotStarted) {
				openActivity(MovieActivity.class, null, 0);
			}
			finish();
		} else if (id == ViewIds.tv_iv_programd_tvplay) {
			// The play start time is recorded before pushing so recover can later report it.
			playStartTime = System.currentTimeMillis();
			showPushLayout(MiHuaConsoleActivity.SHUAIPINGFLAG_IPTV, program);
		} else if (id == R.id.view_comment) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("program", program);
			openActivity(CommentActivity.class, bundle, 0);
		} else if (id == ViewIds.tv_iv_programd_more) {
			// The more button toggles the intro section.
			if (introLayout.getVisibility() == View.GONE) {
				introLayout.setVisibility(View.VISIBLE);
			} else {
				introLayout.setVisibility(View.GONE);
			}
				
		} else if (id == ViewIds.tv_iv_programd_fav) {
			// Adding re-scans the favorite list on a worker thread to avoid sending a duplicate
			// add; a found match only posts HAVE_FAV_TIP, since the thread cannot show a toast
			// itself.
			if (!isFav) {
				if (program != null && AppData.currentFavPrograms != null) {
					new Thread() {
						@Override
						public void run() {
							boolean b = false;
							for (int i = 0; i < AppData.currentFavPrograms.size(); i++) {
								Program p = AppData.currentFavPrograms.get(i);
								if (p != null && program.detailId == p.detailId) {
									b = true;
									break;
								}
							}

							if (!b) {
								RequestController.programFavAdd(program.flag, program.detailId, new BackupCallback(
										ProgramDetailActivity.this, false, true));
							} else {
								handler.sendEmptyMessage(HAVE_FAV_TIP);
							}
						}

					}.start();
				} else {
					makeToast("节目为空,收藏失败");
				}
			} else {
				// Deleting uses channelId for flag 0 and detailId with flag for flag 1; other
				// flags send nothing.
				if (program != null) {
					if (program.flag == 0) {
						RequestController.channelFavDel(program.channelId, new BackupCallback(
								ProgramDetailActivity.this, true, false));
					} else if (program.flag == 1) {
						RequestController.programFavDel(program.detailId, program.flag, new BackupCallback(
								ProgramDetailActivity.this, false, false));
					}
				} else {
					makeToast("节目为空，取消失败");
				}
			}
		} else {
			super.onClick(v);
		}
	}
	
	
	
	private ProductDialog productDialog;
	private ProductInfo productInfo;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the product info dialog is built here; every other id goes to the base class.
		if (id == ViewIds.tv_dialog_product_info) {
			productDialog = new ProductDialog(this, id, this);
			return productDialog;
		} else {
			return super.onCreateDialog(id);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Each move on the scroll view snaps the pager back to the selected page, keeping it
		// aligned while the scroll view is dragged.
		if (id == ViewIds.tv_scrollview && pager != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:

				pager.snapToPage(currentIconPosition);
				break;

			default:
				break;
			}

		} else if (id == R.id.comment_input && !openSendCommentPage) {
			// The comment page opens once per touch sequence; resumeHandler clears the flag when
			// this screen returns.
			Bundle bundle = new Bundle();
			bundle.putSerializable("program", program);
			openActivity(SendCommentActivity.class, bundle, 11);
			openSendCommentPage = true;
		}
		// Returning false leaves the event to the view's own handling, so scrolling and typing
		// still work.
		return false;
	}

	@Override
	protected void resumeHandler() {
		openSendCommentPage = false;
		if (commentText != null) {
			// Focus goes back to the comment box when the screen resumes.
			commentText.requestFocus();
		}
		super.resumeHandler();
	}

	/**
	 * 加载相关数据
	 */
	@Override
	public void requestData() {
		showProgress();
		hiddeErrTip();

		// No stored base URL means the client is not registered: default servers are loaded and
		// the fast register, client register, detail chain starts; otherwise the first 20 entries
		// of detail are requested at once.
		if (StringUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY))) {
			isAppNotStarted = true;
			ServerManager.setDefault(new ServerManager(this).queryAll());
			RequestController.fastRegister(this, new FastRegistCallback(this));
		} else {
			RequestController.programDetail(program.detailId, program.flag, true, 0, 20, new ProgramDetailCallback(
					this));
		}

	}

	/**
	 * 快速注册
	 */
	@Override
	public void eventFastRegist(boolean ret) {
		// A failed step of the registration chain shows a toast and closes the screen, since no
		// detail can be loaded.
		if (ret) {
			RequestController.clientRegister(this, new ClientRegistCallback(this));
		} else {
			makeToast(getString(StringIds.tv_fast_register_failed));
			finish();
		}
	}

	@Override
	public void eventClientRegist(boolean ret) {
		if (ret) {
			RequestController.programDetail(program.detailId, program.flag, true, 0, 20, new ProgramDetailCallback(
					this));

			// In the registration path related videos are requested here as well as in
			// eventProgramDetailGet.
			RequestController.relevantVideo(program.flag, program.programTypeId, new RelevantVideoCallback(this));

		} else {
			makeToast(getString(StringIds.tv_client_register_failed));
			finish();
		}
	}

	@Override
	public void onWarningDialogCancel(int dialogId) {
		// Cancelling either product dialog is swallowed so it does not reach the base handling.
		if (dialogId == ViewIds.tv_dialog_product_info || dialogId == ViewIds.tv_dialog_product_order_confirm) {
		} else {
			super.onWarningDialogCancel(dialogId);
		}
	}
	
	@Override
	public void onWarningDialogOK(int dialogId, Bundle bundle) {
		// Ordering goes product info, then confirm, then order; the input dialog instead copies
		// the entered code into productInfo.columnId before ordering. Programs with episodes use
		// order type 14, others 1.
		if (dialogId == ViewIds.tv_dialog_product_info) {

			productInfo = (ProductInfo) bundle.getSerializable("checkedProduct");
			removeDialog(ViewIds.tv_dialog_product_info);

			showCustomDialog(ViewIds.tv_dialog_product_order_confirm, getString(StringIds.tv_product_order_tips),
					StringIds.tv_ok);
		} else if (dialogId == ViewIds.tv_dialog_product_order_confirm) {
			requstStart = System.currentTimeMillis();
			int orderType = 1;
			if (program.sub_flag != 0) {
				orderType = 14;
			} else {
				orderType = 1;
			}
			DlnaCotroller.order(orderType, program.programName, productInfo, this);

		} else if (dialogId == ViewIds.tv_dialog_product_order_input) {
			requstStart = System.currentTimeMillis();
			String code = bundle.getString("code");
			productInfo.columnId = code;
			int orderType = 1;
			if (program.sub_flag != 0) {
				orderType = 14;
			} else {
				orderType = 1;
			}
			DlnaCotroller.order(orderType, program.programName, productInfo, this);
		} else {
			super.onWarningDialogOK(dialogId, bundle);
		}
	}



	@Override
	public void eventLocalServerGet(boolean b) {

	}

	@Override
	public void eventChannelBackup(boolean isBackup, boolean isAddBackup) {
		// Only a successful call flips isFav and the icon; a failure just reports which action
		// failed.
		if (isBackup) {
			updateFavUi(isAddBackup);

			if (isAddBackup) {
				isFav = true;
				makeToast("收藏成功");
				favCount.setBackgroundResource(DrawableIds.tv_mh_programd_fav);
			} else {
				isFav = false;
				makeToast("取消收藏成功");
				favCount.setBackgroundResource(DrawableIds.tv_mh_programd_nofav);
			}
		} else {
			if (isAddBackup) {
				makeToast("收藏失败");
			} else {
				makeToast("取消收藏失败");
			}
		}
	}

	@Override
	public void eventProgramBackup(boolean isBackup, boolean isAddBackup) {
		// Same result handling as eventChannelBackup, for programs instead of channels.
		if (isBackup) {
			updateFavUi(isAddBackup);
			if (isAddBackup) {
				isFav = true;
				makeToast("收藏成功");
				favCount.setBackgroundResource(DrawableIds.tv_mh_programd_fav);
			} else {
				isFav = false;
				makeToast("取消收藏成功");
				favCount.setBackgroundResource(DrawableIds.tv_mh_programd_nofav);
			}
		} else {
			if (isAddBackup) {
				makeToast("收藏失败");
			} else {
				makeToast("取消收藏失败");
			}
		}

	}


	@Override
	public void eventProgramDetailGet(boolean isRequest, Program p) {
		// On success the server's Program replaces the one from the intent before initDetail runs,
		// and the page scrolls to the top; on failure the favorite icon is still checked and an
		// error tip is shown.
		hiddeProgress();
		if (isRequest && p != null) {
			RequestController.relevantVideo(p.flag, p.programTypeId, new RelevantVideoCallback(this));
			program = p;
			initDetail();
			if (scrollView != null) {
				scrollView.scrollTo(0, 0);
			}

		} else {

			checkProgramFav();

			setErrTipText("牌照方节目源还未导入");
			showErrTip();
		}
	}

	@Override
	public void eventMayLikeGet(boolean isRequest, ArrayList<Program> programs) {
		if (isRequest && programs != null && programs.size() > 0) {
			// The list gets one row more than there are items: 3 programs at 170px per row make 4
			// × 170 = 680px. The comment section is shown either way.
			int recommendHei = recommendHeight * (programs.size() + 1);
			ViewGroup.LayoutParams params = recommendLayout.getLayoutParams();
			params.height = recommendHei;
			recommendLayout.setLayoutParams(params);
			recommendLayout.setVisibility(View.VISIBLE);
			recommendLv.setAdapter(
					new MovieAdapter(this, programs, MenuType.backup), ViewIds.tv_iv_mh_expand_icon,
					ViewIds.tv_rl_mh_expand_layout);

		} else {
			recommendLayout.setVisibility(View.GONE);
		}
		commentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void preInitView() {
		// Inflates the detail body into the scaleable scroll view and makes this activity its
		// touch listener, which feeds onTouch.
		scrollView = ((ScaleScrollView) findViewById(ViewIds.tv_program_scroll)).getScaleableView();
		childView =  getLayoutInflater().inflate(LayoutIds.tv_include_program_detail_body, null);
		scrollView.addView(childView);
		scrollView.setOnTouchListener(this);


	}

	@Override
	public void eventGetSubProgramList(boolean ret, ArrayList<Program> list, int total) {
		hideTipsDialog();
		hiddeProgress();

		// The total is stored before ret is checked; a successful reply with total 0 groups
		// nothing, leaving the episode pages as they were.
		subProgramCout = total;
		if (ret) {
			if (total > 0) {
				groupSubProgram(list);
			}
		} else {
			makeToast(getString(StringIds.tv_sub_load_failed));
		}

	}

	@Override
	public void eventCheckVersion(boolean ret) {

	}

	@Override
	protected void onDestroy() {
		// Clears the shared current program so nothing refers to this screen's program after it
		// closes.
		ItvData.currentDetailProgram = null;
		super.onDestroy();
	}

}
