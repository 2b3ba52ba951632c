/*
 * Drives a home screen with three tabs (movies, live TV and the local media library); the selected
 * tab is recorded by which focus indicator is visible. requestData works through a chain of setup
 * requests and, once a session exists, asks for the live program list, filter conditions and the
 * movie list. Results come back through eventAllLiveProgramGet and eventGetMovieLibrary, and live
 * results pass through DataResetTask before reaching the TV list. A handler re-requests live
 * programs every ten minutes, and two content observers recount local images and videos whenever
 * the media store changes. onDestroy unregisters the observers and the receiver and drops the
 * pending refresh.
 */
package com.ctc.melvetra.itv.activity;

import android.database.ContentObserver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.ColorIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.adapter.MovieAdapter;
import com.ctc.melvetra.itv.adapter.TvAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.BackupCallback;
import com.ctc.melvetra.itv.http.callback.BehaviorCollectCallback;
import com.ctc.melvetra.itv.http.callback.CentralServerCallback;
import com.ctc.melvetra.itv.http.callback.DlnaUnBindCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.callback.FilterConditionCallback;
import com.ctc.melvetra.itv.http.callback.LiveProgramListCallback;
import com.ctc.melvetra.itv.http.callback.MovieListCallback;
import com.ctc.melvetra.itv.listener.OnDlnaUnBindListener;
import com.ctc.melvetra.itv.listener.OnMainMovieEventListener;
import com.ctc.melvetra.itv.listener.OnMainTvEventListener;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.BitmapScaleUtil;
import com.ctc.melvetra.itv.utils.MediaInfoUtils;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.widget.Lunar;
import com.ctc.melvetra.itv.widget.StickyAndExpandListView;
import com.ctc.melvetra.itv.widget.StickyAndExpandListViewImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MovieActivity extends BaseActivity implements OnDlnaUnBindListener,OnMainMovieEventListener,OnMainTvEventListener {

    private TextView titleText;
    private ImageView tv_iv_mh_logo;
    private StickyAndExpandListViewImpl movie_listview;
    /**
     * Package-private so DataResetTask can show or hide the live list; tvList is the inner list
     * view that receives the TvAdapter.
     */
    StickyAndExpandListViewImpl tv_listview;
    private StickyAndExpandListView movieList;
    StickyAndExpandListView tvList;

    private TextView tv_melvetra_live;
    private TextView tv_melvetra_movie;
    private TextView tv_melvetra_local;
    private ImageView iv_melvetra_livefocus;
    private ImageView iv_melvetra_moviefocus;
    private ImageView iv_melvetra_localfocus;
    private LinearLayout ll_local_layout; //本地媒体库整个布局

    private RelativeLayout rl_movie_layout; //首页电影布局
    private RelativeLayout rl_tv_layout; //首页直播布局
    /**
     * Package-private because DataResetTask reuses it for the "no data" message.
     */
    TextView tv_live_tip;
    private TextView tv_movie_tip;
    private ProgressBar pb_live;
    private ProgressBar pb_movie;
    private LinearLayout ll_nonetwork_movielayout; //首页没网络提示

    private TextView tv_spbg_time; //本地媒体库,视频缩略图上面的时间
    RelativeLayout rl_media_imglayout; //本地媒体库图片整个布局
    RelativeLayout rl_media_videolayout; //本地媒体库视频整个布局
    private TextView tv_media_imgcount; //图片文件个数
    private TextView tv_media_videocount; //视频文件个数
    private ImageView iv_media_imgs1; //图片最新文件缩略图
    private ImageView iv_media_videos1; //视频最新文件缩略图
    private RelativeLayout title;

    private ImageContentObserver imageObserver;
    private VideoContentObserver videoObserver;
    private StopAutoBindReceiver SABReceiver;

    /**
     * MovieAdapter is bound to this exact list in doInit, so eventGetMovieLibrary clears and
     * refills it in place instead of replacing it.
     */
    public ArrayList<Program> moviePrograms = new ArrayList<Program>();
    /**
     * Stays null until the first live result reaches DataResetTask, which creates or refills it;
     * onDestroy clears it and sets it back to null.
     */
    ArrayList<Channel> tvChannels;
    private MovieAdapter adapter;
    TvAdapter tvAdapter;
    /**
     * Set only after a successful movie-list response; until then resumeHandler keeps requesting
     * data.
     */
    private boolean firstReqMovieData; //电影是否已取到数据
    SharedPreferences changeSp;

    public static BackupCallback addProgramFavBack;

    /**
     * Written by background tasks and read by fillImageData and fillVideoData on the UI thread.
     * firstImage and firstVideo are null when no such file was found.
     */
    int imageCount;
    int videoCount;
    LocalImageInfo firstImage;
    LocalVideoInfo firstVideo;

    private Bundle bundle;

    final static int MSG_REFRESH_DATA = 0x1;
    /**
     * 10 × 60 × 1000 = 600,000 ms, so live programs are re-requested every ten minutes.
     */
    final static int RATE_REFRESH_TV = 10*60*1000;  // 直播数据的刷新频率

    /**
     * The refresh message re-arms itself, so sending one starts a repeating ten-minute cycle that
     * lasts until finish or onDestroy removes the pending message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_DATA:
                    RequestController.livePogramList(new LiveProgramListCallback(MovieActivity.this));
                    // Clearing pending copies first, including one queued by DataResetTask, leaves
                    // a single refresh scheduled after each cycle.
                    handler.removeMessages(MSG_REFRESH_DATA);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, RATE_REFRESH_TV);
                    break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Drops the queued refresh so no live request fires after the screen is closed.
        handler.removeMessages(MSG_REFRESH_DATA);
    }

    @Override
    protected int getContentView() {
        return LayoutIds.tv_activity_movie;
    }

    /**
     * Relies on doInitFindView having already filled every view field used here, such as titleText
     * and the tab views.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void doInit(Bundle savedInstance) {
        titleText.setText(StringIds.tv_itv_localmedia_videotitle);
        titleText.setVisibility(View.VISIBLE);
        findViewById(ViewIds.tv_tv_status).setVisibility(View.VISIBLE);
        tv_iv_mh_logo = (ImageView)findViewById(ViewIds.tv_iv_mh_logo);
        View v = findViewById(ViewIds.tv_iv_melvetra_stantard_search);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(this);
        tv_melvetra_live.setOnClickListener(this);
        tv_melvetra_movie.setOnClickListener(this);
        tv_melvetra_local.setOnClickListener(this);
        tv_iv_mh_logo.setVisibility(View.VISIBLE);
        findViewById(ViewIds.tv_rl_title_bind).setVisibility(View.VISIBLE);
        findViewById(ViewIds.tv_rl_title_bind).setOnClickListener(this);
        // The movie adapter is attached up front on moviePrograms, unlike the TV adapter, so later
        // movie results only need notifyDataSetChanged.
        adapter = new MovieAdapter(MovieActivity.this,moviePrograms,MenuType.fav);
        movieList.setAdapter(adapter, ViewIds.tv_iv_mh_expand_icon, ViewIds.tv_rl_mh_expand_layout);
        //初始化界面
        iv_melvetra_livefocus.setVisibility(View.GONE);
        // The movie tab is shown first; resumeHandler later reads this indicator's visibility to
        // restore the same tab.
        iv_melvetra_moviefocus.setVisibility(View.VISIBLE);
        iv_melvetra_localfocus.setVisibility(View.GONE);
        rl_tv_layout.setVisibility(View.GONE);
        rl_movie_layout.setVisibility(View.VISIBLE);
        ll_local_layout.setVisibility(View.GONE);

        //获取多媒体库多媒体文件
        String status = Environment.getExternalStorageState();
        // Local media counting, media-store observers, tile click listeners and the auto-bind
        // setup all happen only when external storage is mounted; otherwise a toast is shown and
        // none of them are set up.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Counts and the first image and video are read off the UI thread. Both tiles stay
            // hidden behind the progress indicator until onPostExecute has drawn them.
            new AsyncTask<Void, Void, Void>(){

                @Override
                protected Void doInBackground(Void... params) {
                    if(firstImage!=null){
                        firstImage = null;
                    }
                    if(firstVideo!=null){
                        firstVideo = null;
                    }
                    imageCount = MediaInfoUtils.getImagesCount(MovieActivity.this);
                    videoCount = MediaInfoUtils.getVideosCount(MovieActivity.this);
                    firstImage = MediaInfoUtils.getFirstImage(MovieActivity.this);
                    firstVideo = MediaInfoUtils.getFirstVideoInfo(MovieActivity.this);
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    rl_media_imglayout.setVisibility(View.GONE);
                    rl_media_videolayout.setVisibility(View.GONE);
                    showProgress();
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    //绘制主页界面图片，视频文件
                    fillImageData();
                    fillVideoData();
                    rl_media_imglayout.setVisibility(View.VISIBLE);
                    rl_media_videolayout.setVisibility(View.VISIBLE);
                    hiddeProgress();
                    super.onPostExecute(result);
                }
            }.execute();
            if(imageObserver!=null){
                imageObserver = null;
            }
            //图片变化监听器
            imageObserver = new ImageContentObserver(MovieActivity.this, new Handler());
            // notifyForDescendants is true, so changes to individual item URIs under the external
            // images collection also reach onChange.
            getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
            if(videoObserver!=null){
                videoObserver = null;
            }
            //视频变化监听器
            videoObserver = new VideoContentObserver(MovieActivity.this, new Handler());
            // Same registration for the external video collection; both observers are unregistered
            // in onDestroy.
            getContentResolver().registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
            //本地媒体库添加图片，视频点击事件
            rl_media_imglayout.setOnClickListener(MovieActivity.this);
            rl_media_videolayout.setOnClickListener(MovieActivity.this);
            //接受自动绑定完成的Receiver
            initStopAutoBindReceiver();
            // needAutoBind and checkAutoBind come from the base activity; the receiver that
            // listens for the end of auto-binding is registered before the check runs.
            if(needAutoBind){
                checkAutoBind();
            }
        } else {
            makeToast("SDcard卡不存在");
        }

    }

    @Override
    public void doInitFindView() {
        // Each list widget wraps an inner scalable list, and the adapters are set on that inner
        // list rather than on the wrapper.
        title = (RelativeLayout)findViewById(ViewIds.tv_title);
        tv_listview = (StickyAndExpandListViewImpl)findViewById(ViewIds.tv_tv_listview);
        tvList = tv_listview.getScaleableView();
        movie_listview = (StickyAndExpandListViewImpl)findViewById(ViewIds.tv_movie_listview);
        movieList = movie_listview.getScaleableView();
        titleText = (TextView)findViewById(ViewIds.tv_title_text);
        tv_melvetra_live = (TextView)findViewById(ViewIds.tv_tv_melvetra_live);
        tv_melvetra_movie = (TextView)findViewById(ViewIds.tv_tv_melvetra_movie);
        tv_melvetra_local = (TextView)findViewById(ViewIds.tv_tv_melvetra_local);
        iv_melvetra_livefocus = (ImageView)findViewById(ViewIds.tv_iv_melvetra_livefocus);
        iv_melvetra_moviefocus = (ImageView)findViewById(ViewIds.tv_iv_melvetra_moviefocus);
        iv_melvetra_localfocus = (ImageView)findViewById(ViewIds.tv_iv_melvetra_localfocus);
        ll_nonetwork_movielayout = (LinearLayout)findViewById(ViewIds.tv_ll_nonetwork_movielayout);
        rl_tv_layout = (RelativeLayout)findViewById(ViewIds.tv_rl_tv_layout);
        rl_movie_layout = (RelativeLayout)findViewById(ViewIds.tv_rl_movie_layout);
        ll_local_layout = (LinearLayout)findViewById(ViewIds.tv_ll_local_layout);
        tv_live_tip = (TextView)findViewById(ViewIds.tv_tv_live_tip);
        tv_live_tip.setOnClickListener(this);
        tv_movie_tip = (TextView)findViewById(ViewIds.tv_tv_movie_tip);
        tv_movie_tip.setOnClickListener(this);
        pb_live = (ProgressBar)findViewById(ViewIds.tv_pb_live);
        pb_movie = (ProgressBar)findViewById(ViewIds.tv_pb_movie);

        rl_media_imglayout = (RelativeLayout)findViewById(ViewIds.tv_rl_media_imglayout);
        tv_media_imgcount = (TextView)findViewById(ViewIds.tv_tv_media_imgcount);
        rl_media_videolayout = (RelativeLayout)findViewById(ViewIds.tv_rl_media_videolayout);
        tv_media_videocount = (TextView)findViewById(ViewIds.tv_tv_media_videocount);
        iv_media_imgs1 = (ImageView)findViewById(ViewIds.tv_iv_media_imgs1);
        iv_media_videos1 = (ImageView)findViewById(ViewIds.tv_iv_media_videos1);
        tv_spbg_time = (TextView)findViewById(ViewIds.tv_tv_spbg_time);
    }

    // 绘制主页界面图片
    final void fillImageData() {
        if (firstImage != null && imageCount > 0) {
            Bitmap bitmap = BitmapScaleUtil.decodeSampledBitmapFromFile(firstImage.getPath(),100,100);
            iv_media_imgs1.setImageBitmap(bitmap);
            String imgCount = String.valueOf(imageCount);
            tv_media_imgcount.setText(imgCount + "张");
        } else {
            tv_media_imgcount.setText("(无文件)");
        }
    }

    // 绘制主页界面视频
    final void fillVideoData() {
        if (firstVideo != null && videoCount > 0) {
            Bitmap bitmap = BitmapScaleUtil.createVideoThumbnail(firstVideo.getPath());
            Bitmap bmp = ThumbnailUtils.extractThumbnail(bitmap, 90, 100);
            iv_media_videos1.setImageBitmap(bmp);
            long duration = firstVideo.getDuration();
            tv_spbg_time.setText(Lunar.getTime(duration));
            String videoCountStr = String.valueOf(videoCount);
            tv_media_videocount.setText(videoCountStr + "个");
        } else {
            tv_media_videocount.setText("(无文件)");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request and result codes; it only makes sure the title bar is visible again
        // on return from a started activity.
        if (title.getVisibility() == View.GONE) {
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindByCode(boolean success) {
        // The logo's selected state mirrors whether a set-top box is bound.
        tv_iv_mh_logo.setSelected(success);
        super.onBindByCode(success);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == ViewIds.tv_label) {
            bundle.clear();
            // The label view carries its Program as a tag. Its category id, name and type are
            // copied into a Category passed to CategoryActivity under "movieCategory".
            Program program = (Program)v.getTag();
            Category category = new Category();
            category.id = program.categoryId;
            category.name = program.categoryName;
            category.type = program.categoryType;
            bundle.putSerializable("movieCategory", category);
            openActivity(CategoryActivity.class, bundle, 0);
        } else if (id == ViewIds.tv_tv_live_tip || id == ViewIds.tv_tv_movie_tip) {
            // Blanking the session id pushes requestData into fast registration (when a default
            // URL is stored), so tapping either error tip registers again before reloading.
            SharedPreferManager.setSingleUserInfo(C.str.SESSION_ID_KEY, "");
            requestData();
        } else if (id == ViewIds.tv_ll_nonetwork_movielayout) {
            // A network type of 0 is treated as no connection. The no-network panel stays up and
            // keeps its click listener, so every tap retries.
            if(NetWorkUtil.getNetworkType(MovieActivity.this) == 0){
                makeToast("网络不给力");
                ll_nonetwork_movielayout.setVisibility(View.VISIBLE);
                ll_nonetwork_movielayout.setOnClickListener(this);
                rl_movie_layout.setVisibility(View.GONE);
                rl_tv_layout.setVisibility(View.GONE);
            }else{
                ll_nonetwork_movielayout.setVisibility(View.GONE);
                ll_nonetwork_movielayout.setOnClickListener(null);
                // Both lists are emptied before requestData so old items are not shown while new
                // ones load.
                moviePrograms.clear();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                if(tvChannels != null){
                    tvChannels.clear();
                }
                if(tvAdapter != null){
                    tvAdapter.notifyDataSetChanged();
                }
                // The tab to reopen is whichever one has its focus indicator visible.
                if(iv_melvetra_moviefocus.getVisibility() == View.VISIBLE){
                    rl_movie_layout.setVisibility(View.VISIBLE);
                }
                if(iv_melvetra_livefocus.getVisibility() == View.VISIBLE){
                    rl_tv_layout.setVisibility(View.VISIBLE);
                }
                requestData();
            }
        } else if (id == ViewIds.tv_tv_melvetra_live) { //点击首页电视直播
            iv_melvetra_livefocus.setVisibility(View.VISIBLE);
            iv_melvetra_moviefocus.setVisibility(View.GONE);
            iv_melvetra_localfocus.setVisibility(View.GONE);
            // The tab's focus indicator is switched before the network check, so resumeHandler and
            // the retry panel reopen this tab once the network returns.
            if(NetWorkUtil.getNetworkType(MovieActivity.this) == 0){
                ll_nonetwork_movielayout.setVisibility(View.VISIBLE);
                ll_nonetwork_movielayout.setOnClickListener(this);
                rl_movie_layout.setVisibility(View.GONE);
                rl_tv_layout.setVisibility(View.GONE);
                ll_local_layout.setVisibility(View.GONE);
            }else{
                ll_nonetwork_movielayout.setVisibility(View.GONE);
                ll_nonetwork_movielayout.setOnClickListener(null);
                rl_tv_layout.setVisibility(View.VISIBLE);
                rl_movie_layout.setVisibility(View.GONE);
                ll_local_layout.setVisibility(View.GONE);
                // Each tab stores its own code in AppData.recommendId. The local tab sets its code
                // without a network check, since it shows only on-device files.
                AppData.recommendId = "04";
            }
        } else if (id == ViewIds.tv_tv_melvetra_movie) { //点击首页电影
            iv_melvetra_livefocus.setVisibility(View.GONE);
            iv_melvetra_moviefocus.setVisibility(View.VISIBLE);
            iv_melvetra_localfocus.setVisibility(View.GONE);
            if(NetWorkUtil.getNetworkType(MovieActivity.this) == 0){
                ll_nonetwork_movielayout.setVisibility(View.VISIBLE);
                ll_nonetwork_movielayout.setOnClickListener(this);
                rl_movie_layout.setVisibility(View.GONE);
                rl_tv_layout.setVisibility(View.GONE);
                ll_local_layout.setVisibility(View.GONE);
            }else{
                ll_nonetwork_movielayout.setVisibility(View.GONE);
                ll_nonetwork_movielayout.setOnClickListener(null);
                rl_tv_layout.setVisibility(View.GONE);
                rl_movie_layout.setVisibility(View.VISIBLE);
                ll_local_layout.setVisibility(View.GONE);
                AppData.recommendId = "02";
            }
        } else if (id == ViewIds.tv_tv_melvetra_local) { //点击首页本地媒体库
            iv_melvetra_livefocus.setVisibility(View.GONE);
            iv_melvetra_moviefocus.setVisibility(View.GONE);
            iv_melvetra_localfocus.setVisibility(View.VISIBLE);
            ll_nonetwork_movielayout.setVisibility(View.GONE);
            ll_nonetwork_movielayout.setOnClickListener(null);
            rl_tv_layout.setVisibility(View.GONE);
            rl_movie_layout.setVisibility(View.GONE);
            ll_local_layout.setVisibility(View.VISIBLE);
            AppData.recommendId = "10";
        } else if (id == ViewIds.tv_rl_media_imglayout) { //点击首页图片
            Bundle imageBundle = new Bundle();
            imageBundle.putInt("lm_sign", 0);
            openActivity(LocalMediaDetailActivity.class, imageBundle, 0);
        } else if (id == ViewIds.tv_rl_media_videolayout) { //点击首页视频
            Bundle videoBundle = new Bundle();
            videoBundle.putInt("lm_sign", 1);
            openActivity(LocalMediaDetailActivity.class, videoBundle, 0);
        } else if (id == ViewIds.tv_rl_title_bind) {
            AppLog.info("MovieActivity", "click title bind layout");
            // While an auto-bind is requested but unfinished, the dialog is blocked with a
            // warning. Otherwise an empty stbId offers binding and a set one offers unbinding.
            if(needAutoBind && !finishedAutoBind) {
                makeToast(StringIds.tv_autobind_warning);
            }else{
                if (StringUtils.isEmpty(AppData.stbId)) {
                    showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(StringIds.tv_bind_warning), StringIds.tv_ok);
                } else {
                    showCustomDialog(ViewIds.tv_dialog_warning_unbind, getString(StringIds.tv_unbind_tip), StringIds.tv_unbind_btn);
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void eventAllLiveProgramGet(boolean success,
                                       ArrayList<Channel> channels) {
        // The spinner is hidden in every case. A success with null channels changes nothing else,
        // a success with channels goes through DataResetTask for filtering, and a failure replaces
        // the list with the error tip.
        AppLog.info(MovieActivity.class, "eventAllLiveProgramGet: "+success);
        pb_live.setVisibility(View.GONE);
        if(success){
            if (channels != null) {
                new DataResetTask(this).execute(channels);
            }
        }else{
            tv_live_tip.setText(getString(StringIds.tv_err_tip));
            tv_listview.setVisibility(View.GONE);
            tv_live_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void eventGetMovieLibrary(boolean success,
                                     ArrayList<Program> programs) {
        pb_movie.setVisibility(View.GONE);
        if (success) {
            // Any successful response, even an empty one, marks movie data as fetched so
            // resumeHandler stops re-requesting it.
            firstReqMovieData = true;
            if (moviePrograms == null) {
                moviePrograms = new ArrayList<Program>();
            } else {
                moviePrograms.clear();
            }
            if(programs != null && programs.size() > 0 ){
                moviePrograms.addAll(programs);
                adapter.notifyDataSetChanged();
                movie_listview.setVisibility(View.VISIBLE);
                tv_movie_tip.setVisibility(View.GONE);
            }else{
                tv_movie_tip.setText(getString(StringIds.tv_no_data));
                movie_listview.setVisibility(View.GONE);
                tv_movie_tip.setVisibility(View.VISIBLE);
            }
        }else{
                tv_movie_tip.setText(getString(StringIds.tv_err_tip));
                movie_listview.setVisibility(View.GONE);
                tv_movie_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestData() {
        // Requests go in three stages: fetch the default server address if none is stored, then
        // register if the user id is 0 or the session id is empty, and only then load data. One
        // call issues only the first request still needed.
        if(TextUtils.isEmpty(SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY))){
            // 默认地址为空的时候先向中央服务调取地址
            RequestController.centralServerRequest(new CentralServerCallback(this));
        }else  if(SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) == 0 || TextUtils.isEmpty(SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))){
            // 默认地址不为空,SessionId为空时先注册获取sessionId
            RequestController.fastRegister(this,new FastRegistCallback(MovieActivity.this));
        }else {
            // Both spinners show and both lists and tips hide until eventAllLiveProgramGet and
            // eventGetMovieLibrary report back.
            pb_live.setVisibility(View.VISIBLE);
            pb_movie.setVisibility(View.VISIBLE);
            movie_listview.setVisibility(View.GONE);
            tv_listview.setVisibility(View.GONE);
            tv_live_tip.setVisibility(View.GONE);
            tv_movie_tip.setVisibility(View.GONE);
            //sessionId不为空请求数据
            RequestController.livePogramList(new LiveProgramListCallback(this)); //获取直播节目列表
            //在这里调用获得筛选价值观和最新筛选价值观的接口
            RequestController.filterCondition(new FilterConditionCallback());
            RequestController.movieList(new MovieListCallback(MovieActivity.this));
        }
    }

    @Override
    protected void resumeHandler() {
        // Without a network, all three tab layouts are hidden behind the retry panel, including
        // the local tab.
        if(NetWorkUtil.getNetworkType(MovieActivity.this) == 0){
            if(ll_nonetwork_movielayout != null){
                ll_nonetwork_movielayout.setVisibility(View.VISIBLE);
                ll_nonetwork_movielayout.setOnClickListener(this);
            }
            rl_movie_layout.setVisibility(View.GONE);
            rl_tv_layout.setVisibility(View.GONE);
            ll_local_layout.setVisibility(View.GONE);
        }else{
            if(ll_nonetwork_movielayout != null){
                ll_nonetwork_movielayout.setVisibility(View.GONE);
                ll_nonetwork_movielayout.setOnClickListener(null);
            }
            // A pending movie update, or no successful movie load yet, blanks the session id so
            // requestData registers again and reloads; the update flag is then reset.
            if(AppData.updateMovie || !firstReqMovieData){
                SharedPreferManager.setSingleUserInfo(C.str.SESSION_ID_KEY, "");
                requestData();
                AppData.updateMovie = false;
            }
            if(AppData.isFirstLaunch && !hasShowGuide){
                // hasShowGuide is set here without any guide being shown.
                hasShowGuide = true;
            }
            // The visible focus indicator marks the selected tab; the movie tab is the fallback
            // when neither the live nor the local indicator is visible.
            if(iv_melvetra_livefocus!=null && iv_melvetra_livefocus.getVisibility() == View.VISIBLE){
                rl_tv_layout.setVisibility(View.VISIBLE);
                rl_movie_layout.setVisibility(View.GONE);
                ll_local_layout.setVisibility(View.GONE);
                AppData.recommendId = "04";
            }else if(iv_melvetra_localfocus!=null && iv_melvetra_localfocus.getVisibility() == View.VISIBLE){
                rl_tv_layout.setVisibility(View.GONE);
                rl_movie_layout.setVisibility(View.GONE);
                ll_local_layout.setVisibility(View.VISIBLE);
                AppData.recommendId = "10";
            }else{
                rl_tv_layout.setVisibility(View.GONE);
                rl_movie_layout.setVisibility(View.VISIBLE);
                ll_local_layout.setVisibility(View.GONE);
                AppData.recommendId = "02";
            }
        }
        // Title colour and logo selection follow whether AppData.stbId is set, whatever the
        // network state.
        if(!StringUtils.isEmpty(AppData.stbId)){
            titleText.setTextColor(getResources().getColor(ColorIds.tv_melvetra_green));
            tv_iv_mh_logo.setSelected(true);
        }else{
            titleText.setTextColor(getResources().getColor(ColorIds.tv_c_gray_light));
            tv_iv_mh_logo.setSelected(false);
        }
        super.resumeHandler();
    }

    @Override
    public void onWarningDialogOK(int dlgId, Bundle data) {
        if(dlgId == ViewIds.tv_dialog_warning_unbind){
            showTipsDialog(getString(StringIds.tv_unbinding));
            // This start time is what onUnBindByCode subtracts to get the unbind cost it reports.
            requstStart = System.currentTimeMillis();
            RequestController.unbind(new DlnaUnBindCallback(MovieActivity.this));
        }else{
            super.onWarningDialogOK(dlgId, data);
        }
    }

    @Override
    public void onUnBindByCode(boolean success) {
        hideTipsDialog();
        if(success){
            Map<String, String> map = new HashMap<String, String>();
            map.put("stb_ua", AppData.stbId);
            MobclickAgent.onEvent(this, "itvplus_stb_unbind", map);
            SharedPreferManager.setStbInfo(getApplicationContext(), "");
            makeToast(StringIds.tv_unbind_successed);
            tv_iv_mh_logo.setSelected(false);
            // With behaviour collection on, the elapsed time since the unbind request is reported
            // and AppData.stbId is left unchanged here. For example, a request at 10,000 ms
            // answered at 11,850 ms reports 1,850. Otherwise stbId and the stored box account and
            // user agent are cleared at once.
            if(SharedPreferManager.getAppDataStatusInfo(C.str.BEHAVIORCOLLECT)){
                long costTime = System.currentTimeMillis() - requstStart;
                BehaviorData data = new BehaviorData();
                data.costTime = costTime;
                RequestController.behavioCollect("mihua_stb_unbind",data,new BehaviorCollectCallback(MovieActivity.this));
            }else{
                AppData.stbId = "";
                SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY,"");
                SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY,"");
            }
            // The title colour follows whatever stbId holds after the branch above, so it can stay
            // green while the logo is deselected.
            if(!StringUtils.isEmpty(AppData.stbId)){
                titleText.setTextColor(getResources().getColor(ColorIds.tv_melvetra_green));
            }else{
                titleText.setTextColor(getResources().getColor(ColorIds.tv_c_gray_light));
            }
        }else{
            // On failure the box is still bound, so the logo is kept selected.
            tv_iv_mh_logo.setSelected(true);
            makeToast(StringIds.tv_operate_failed);
        }
    }

    private void initStopAutoBindReceiver(){
        SABReceiver = new StopAutoBindReceiver(MovieActivity.this);
        // The receiver fires only for broadcasts with exactly this action string; it is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.zalvafen.mihuatv.stopautobind");
        registerReceiver(SABReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The observers and the receiver exist only if storage was mounted in doInit, hence the
        // null checks before unregistering.
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
            imageObserver = null;
        }
        if (videoObserver != null) {
            getContentResolver().unregisterContentObserver(videoObserver);
            videoObserver = null;
        }
        if(tvChannels != null){
            tvChannels.clear();
            tvChannels = null;
        }
        if(SABReceiver != null){
            unregisterReceiver(SABReceiver);
            SABReceiver = null;
        }
        handler.removeMessages(MSG_REFRESH_DATA);
        super.onDestroy();
    }

    /**
     * Returns false, keeping the channel, when the program is null, either time is empty, or the
     * start or current time does not split into two parts at ':'. Otherwise each time becomes
     * hour×100+minute, and the result is true unless start ≤ now < end. For example, start
     * "20:00", end "21:30" and now "20:45" give 2000, 2130 and 2045, so the result is false and
     * the program counts as on air.
     */
    final boolean isNotOnLive(Program program) {
        boolean result = false;
        if (program != null && !TextUtils.isEmpty(program.start)
                && !TextUtils.isEmpty(program.end)) {

            String[] split1 = program.start.split(":");
            String[] split2 = program.end.split(":");
            String[] split3 = Lunar.getCurrentTime().split(":");
            if (split1.length == 2 && split3.length == 2) {

                int time1 = Integer.valueOf(split1[0]) * 100
                        + Integer.valueOf(split1[1]);
                int time2 = Integer.valueOf(split2[0]) * 100
                        + Integer.valueOf(split2[1]);
                int time3 = Integer.valueOf(split3[0]) * 100
                        + Integer.valueOf(split3[1]);

                if (time1 <= time3 && time2 > time3) {
                    result = false;
                } else {
                    // not on air
                    result = true;
                }

            }
        }
        return result;
    }

    /**
     * A static nested class with no hidden reference to an outer instance; it holds the activity
     * explicitly. Each media-store change reloads the first video and the video count in the
     * background, then redraws the video tile on the UI thread.
     */
    static class VideoContentObserver extends ContentObserver {
        final MovieActivity activity;

        /**
         * onChange is delivered on this handler's thread; doInit passes a Handler created on the
         * UI thread.
         */
        public VideoContentObserver(MovieActivity mainActivity, Handler handler) {
            super(handler);
            activity = mainActivity;
        }

        @Override
        public void onChange(boolean selfChange) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    if (activity.firstVideo != null) {
                        activity.firstVideo = null;
                    }
                    // Written on the worker thread and read later by fillVideoData in
                    // onPostExecute, after doInBackground has returned.
                    activity.firstVideo = MediaInfoUtils.getFirstVideoInfo(activity);
                    activity.videoCount = MediaInfoUtils.getVideosCount(activity);
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    activity.fillVideoData();
                    super.onPostExecute(result);
                }
            }.execute();
            super.onChange(selfChange);
        }
    }

    /**
     * Mirrors the video observer for images: it reloads the first image and the image count off
     * the UI thread, then calls fillImageData.
     */
    static class ImageContentObserver extends ContentObserver {
        final MovieActivity activity;

        public ImageContentObserver(MovieActivity mainActivity, Handler handler) {
            super(handler);
            activity = mainActivity;
        }

        @Override
        public void onChange(boolean selfChange) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    if (activity.firstImage != null) {
                        activity.firstImage = null;
                    }
                    // The first image and the count are both refreshed before onPostExecute,
                    // because fillImageData needs both to be non-empty to draw the tile.
                    activity.firstImage = MediaInfoUtils.getFirstImage(activity);
                    activity.imageCount = MediaInfoUtils.getImagesCount(activity);
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    activity.fillImageData();
                    super.onPostExecute(result);
                }
            }.execute();
            super.onChange(selfChange);
        }
    }
}
