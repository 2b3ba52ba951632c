/*
 * Shows the movie library as an expandable list and keeps it in step with network state and the
 * shared AppData fields. requestData picks one of three steps: look up the central server when no
 * default URL is stored, register the device when no user ID or session exists, or fetch filter
 * conditions and the movie list. The list callback ends in eventGetMovieLibrary, which copies
 * AppData.currentMoviePrograms into the adapter's list. resumeHandler toggles the no-network panel
 * and reloads when nothing has loaded yet or AppData.updateMovie is set. onClick handles retry,
 * pushing to a set-top box, adding favorites and opening a category.
 */
package com.torsazo.itv.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.MovieAdapter;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.Category;
import com.torsazo.itv.data.MenuType;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.http.callback.BackupCallback;
import com.torsazo.itv.http.callback.CentralServerCallback;
import com.torsazo.itv.http.callback.FastRegistCallback;
import com.torsazo.itv.http.callback.FilterConditionCallback;
import com.torsazo.itv.http.callback.MovieListCallback;
import com.torsazo.itv.listener.OnMainMovieEventListener;
import com.torsazo.itv.utils.NetWorkUtil;
import com.torsazo.itv.widget.MelveTraIndexListView;
import com.torsazo.itv.widget.MelveTraIndexListViewImpl;

import java.util.ArrayList;

/**
 * @description 影视库
 */
public class MovieActivity extends BaseActivity implements OnMainMovieEventListener {

    /**
     * Static and public, so it is shared by every instance of this screen and reachable from other
     * classes.
     */
    public static BackupCallback addProgramFavBack;// 收藏接口回调
    /**
     * Backing list handed to the adapter in doInit; it is cleared and refilled in place, so the
     * adapter keeps the same list reference.
     */
    public ArrayList<Program> moviePrograms = new ArrayList<Program>();
    private MovieAdapter adapter;
    SharedPreferences changeSp;

    private RelativeLayout title;
    private TextView titleText;
    private LinearLayout ll_nonetwork_movielayout;
    private MelveTraIndexListView movieList;
    /**
     * Set only after a successful load; while false, each resume calls requestData again.
     */
    private boolean firstReqMovieData;

    @Override
    public void doInitFindView() {
        // Written again on every resume in resumeHandler, so the shared field holds this value
        // whenever the screen is in front.
        AppData.recommendId = "02";
        MelveTraIndexListViewImpl view = (MelveTraIndexListViewImpl) findViewById(R.id.movie_listview);
        title = (RelativeLayout) findViewById(R.id.title);
        // The list itself is taken from the wrapper view; every later visibility change and
        // adapter call uses this inner view.
        movieList = view.getScaleableView();
        titleText = (TextView) findViewById(R.id.title_text);
        ll_nonetwork_movielayout = (LinearLayout) findViewById(R.id.ll_nonetwork_movielayout);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_movie;
    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        // Depends on doInitFindView having already assigned titleText; with the other order this
        // line would throw.
        titleText.setText(R.string.movie_title_text);// 影视 标题
        titleText.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_melvetra_mytvlogo).setVisibility(View.VISIBLE);
        ImageView iv_melvetra_stantard_search = (ImageView) findViewById(R.id.iv_melvetra_stantard_search);
        iv_melvetra_stantard_search.setVisibility(View.VISIBLE);
        iv_melvetra_stantard_search.setOnClickListener(this);
        adapter = new MovieAdapter(MovieActivity.this, moviePrograms, MenuType.fav);
        // The two IDs passed with the adapter name the expand icon and the expandable layout
        // inside each row.
        movieList.setAdapter(adapter, R.id.iv_yuememovie_expand_icon, R.id.rl_yuemefav_expand_layout);
        // Cleared here so that a pending update flag cannot trigger a second reload on the first
        // resume after creation.
        AppData.updateMovie = false;
    }

    /**
     * Description:请求数据
     */
    @Override
    public void requestData() {
        // The checks form a chain: no server URL leads to the central-server lookup, then no user
        // or session leads to registration, and only a complete setup fetches data, so each call
        // covers just one step.
        if (TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
            RequestController.centralServerRequest(new CentralServerCallback(MovieActivity.this));
        } else if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0
                || TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
            // The device identifier is loaded from stored user info before registration and is
            // read from the shared AppData field.
            AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
            RequestController.fastRegister(MovieActivity.this, new FastRegistCallback(MovieActivity.this));
        } else {
            hiddeErrTip();
            showProgress();
            // 请求筛选条件数据和影视列表数据
            RequestController.filterCondition(new FilterConditionCallback());
            RequestController.movieList(new MovieListCallback(MovieActivity.this));
        }
    }

    @Override
    public void onClick(final View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_nonetwork_movielayout:
                int type = NetWorkUtil.getNetworkType(MovieActivity.this);
                // A network type of 0 is handled as no connection: the panel stays visible and
                // clickable so the user can retry.
                if (type == 0) {
                    makeToast("网络不给力");
                    ll_nonetwork_movielayout.setVisibility(View.VISIBLE);
                    ll_nonetwork_movielayout.setOnClickListener(this);
                    if (null != movieList) {
                        movieList.setVisibility(View.GONE);
                    }
                } else {
                    ll_nonetwork_movielayout.setVisibility(View.GONE);
                    ll_nonetwork_movielayout.setOnClickListener(null);
                    if (null != movieList) {
                        movieList.setVisibility(View.VISIBLE);
                    }
                    // The list is emptied before the request so old rows are not shown while the
                    // reload runs.
                    moviePrograms.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    // Same chain as requestData, except that this branch requests only the movie
                    // list and not the filter conditions.
                    if (TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))) {
                        RequestController.centralServerRequest(new CentralServerCallback(MovieActivity.this));
                    } else if (SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0
                            || TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))) {
                        AppData.meId = SharedPreferManager.getStrUserInfo("MEID");
                        RequestController.fastRegister(MovieActivity.this, new FastRegistCallback(MovieActivity.this));
                    } else {
                        hiddeErrTip();
                        showProgress();
                        RequestController.movieList(new MovieListCallback(MovieActivity.this));
                    }
                }

                break;
            case R.id.ll_melvetra_movie_pushtv:

                // 检测绑定的机顶盒是否还存在
                if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
                    // 当前选中的机顶盒不存在
                    sendMessage(2, 500);
                    showCustomDialog(R.id.dialog_warning_tobind, getString(R.string.bind_warning), R.string.ok);
                } else {
                    // 当前选中的机顶盒存在，进行推送
                    sendMessage(2, 500);
                    bundle = new Bundle();
                    // The program comes from the row's tag, so the adapter must have set
                    // R.id.tag_holder_program on this view.
                    bundle.putSerializable("currentProgram", (Program)v.getTag(R.id.tag_holder_program));
                    bundle.putString("isThrow", "throw");
                    openActivity(ProgramDetailActivity.class, bundle, 0);
                }
                break;
            case R.id.ll_melvetra_movie_delete:
                sendMessage(2, 500);
                // The program is stored in the shared AppData.program field; the thread below
                // reads local copies of it and of the favorite list.
                AppData.program = (Program)v.getTag(R.id.tag_holder_program);
                if (AppData.program != null) {
                    final Program target = AppData.program;
                    // The favorites are copied while still on the UI thread, so the background
                    // scan below works on a fixed list.
                    final ArrayList<Program> favs = new ArrayList<Program>(AppData.currentFavPrograms);
                    // 加入收藏前先检测收藏列表中是否已存在此条节目
                    new Thread() {
                        @Override
                        public void run() {
                            boolean noFav = true;
                            for (int i = 0; i < favs.size(); i++) {
                                // A match on detailId sends handler message 24 and makes no
                                // request. For favorites with detailIds 5 and 9, target 9 stops at
                                // the second entry, and target 7 reaches programFavAdd.
                                if (target.detailId == favs.get(i).detailId) {
                                    handler.sendEmptyMessage(24);
                                    noFav = false;
                                    break;
                                }
                            }
                            if (noFav) {
                                // 此条数据未被收藏，执行收藏操作
                                RequestController.programFavAdd(target.flag, target.detailId,
                                        RadioActivity.addProgramFavBack);
                            }
                        }
                    }.start();
                }
                break;
            case R.id.label:
                bundle.clear();
                // The label's untagged getTag() must hold a Program; its category ID, name and
                // type become the Category passed to CategoryActivity.
                Program program = (Program)v.getTag();
                Category movieCategory = new Category();
                movieCategory.id = program.categoryId;
                movieCategory.name = program.categoryName;
                movieCategory.type = program.categoryType;
                bundle.putSerializable("movieCategory", movieCategory);
                openActivity(CategoryActivity.class, bundle, 0);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Description:影视库数据获取结果回调
     */
    @Override
    public void eventGetMovieLibrary(boolean isOk) {
        // Called when the list request finishes. On success the flag is set and the list is
        // refilled from AppData; on failure the error tip is shown.
        hiddeProgress();
        if (isOk) {
            firstReqMovieData =true;
            moviePrograms.clear();
            moviePrograms.addAll(AppData.currentMoviePrograms);
            adapter.notifyDataSetChanged();
            // The guide dialog opens only on first launch, only while the main tab host exists and
            // shows a tab index below 3, and only once, because hasShowGuide is set before it
            // appears.
            if (AppData.isFirstLaunch && MainTabActivity.getInstance() != null && MainTabActivity.getInstance().getTabHost().getCurrentTab() < 3 && !hasShowGuide) {
                hasShowGuide = true; 
                showCustomDialog(R.id.dialog_guider_tip, "", 0);
            }
        } else {
            showErrTip();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; any return just makes sure the title bar is
        // visible.
        if (title.getVisibility() == View.GONE) {
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void resumeHandler() {
        int type = NetWorkUtil.getNetworkType(MovieActivity.this);
        if (type == 0) {
            if (null != ll_nonetwork_movielayout) {
                ll_nonetwork_movielayout.setVisibility(View.VISIBLE);
                ll_nonetwork_movielayout.setOnClickListener(this);
            }
            if (null != movieList) {
                movieList.setVisibility(View.GONE);
            }

        } else {
            if (null != ll_nonetwork_movielayout) {
                ll_nonetwork_movielayout.setVisibility(View.GONE);
                ll_nonetwork_movielayout.setOnClickListener(null);
            }
            // When a reload is pending because of AppData.updateMovie, a resume can call
            // requestData twice, once here and again below.
            if (!firstReqMovieData) {
                requestData();
            }
            if (null != movieList) {
                movieList.setVisibility(View.VISIBLE);
            }
            // 影视库更新
            if (AppData.updateMovie) {
                moviePrograms.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                requestData();
                AppData.updateMovie = false;
            }

            // 首次启动显示引导图
            if (AppData.isFirstLaunch && !hasShowGuide) {
                hasShowGuide = true;
                showCustomDialog(R.id.dialog_guider_tip, "", 0);
            }

        }
        AppData.recommendId = "02";
        super.resumeHandler();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = true;
        switch (keyCode) {
            // Back never leaves directly: it opens the exit confirmation dialog and reports the
            // key as handled.
            case KeyEvent.KEYCODE_BACK:
                showCustomDialog(R.id.dialog_warning_exit, getString(R.string.exit_warning), R.string.ok);
                break;
            default:
                isProcessed = super.onKeyDown(keyCode, event);
                break;
        }
        return isProcessed;
    }

}
