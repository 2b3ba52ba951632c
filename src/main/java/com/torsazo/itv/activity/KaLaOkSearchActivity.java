/*
 * Lets a user find karaoke songs by singer or by song name, then push a chosen song to a bound
 * device or add it to a saved song list. Singer search has three paths: a hot-singer grid loaded
 * at start, a keyword search from the singer box that fills a flat result list, and an expand
 * action that loads singers for the chosen type and area as keyed groups in a sorted list with a
 * side index. Replies arrive through the listener methods, which share the requestByET and
 * isLoading flags to tell a keyword reply from an expand reply. Song-name search fills an
 * expandable list whose push and join buttons send their clicks to onClick. A stored "isShowOk"
 * preference, set before leaving on purpose, decides in onPause whether the console service is
 * stopped.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.torsazo.itv.adapter.KaLaOKSortAdapter;
import com.torsazo.itv.adapter.KaLaOkHotActorAdapter;
import com.torsazo.itv.adapter.KaLaOkSearchResultAdapter;
import com.torsazo.itv.adapter.SongDetailsAdapter;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.ActorData;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.SongDatas;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.http.callback.KaLaOkActorDetailCallback;
import com.torsazo.itv.http.callback.KaLaOkHotSingerCallback;
import com.torsazo.itv.http.callback.KaLaOkMySongsCallback;
import com.torsazo.itv.http.callback.KaLaOkSongDetailsCallback;
import com.torsazo.itv.http.callback.KaLaOkUploadMySongsCallback;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.torsazo.itv.listener.OnKaLaOkSearchEventListener;
import com.torsazo.itv.listener.OnSongDetailsEventListener;
import com.torsazo.itv.service.KaLaOkConsoleService;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;
import com.ctc.melvetra.itv.widget.RightSideBar;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class KaLaOkSearchActivity extends BaseActivity implements View.OnClickListener,
                                                                  OnKaLaOkSearchEventListener,
                                                                  OnSongDetailsEventListener {

    // The *select views are markers under the active tab or area; onClick shows one marker per
    // group and hides the others in the same group.
    private TextView tv_kalaok_title, tv_kalaok_hotsearch, tv_kalaok_search_dalu,
                     tv_kalaok_search_rihan, tv_kalaok_search_oumei, tv_kalaok_search_click,
                     tv_kalaok_search_singerselect, tv_kalaok_search_songselect,
                     tv_kalaok_search_daluselect, tv_kalaok_search_rihanselect,
                     tv_kalaok_search_oumeiselect, tv_kalaok_search_girlsinger,
                     tv_kalaok_search_boysinger, tv_kalaok_search_groupsinger;

    private EditText et_kalaok_search, et_kalaok_search_song;
    private ImageView iv_kalaok_back, iv_kalaok_mysongs;
    private LinearLayout ll_kalaoksearch_singerlayout, ll_kalaoksearch_songlayout,
                         ll_kalaok_where;
    private RelativeLayout rl_kalaok_search_topsinger, rl_kalaok_search_topsong,
                           rl_kalaok_singer_deflayout, rl_kalaok_singer_resultlayout,
                           rl_kalaok_singer_toplayout;
    private ProgressBar pb_kalaok_hotsearch;

    private KaLaOkHotActorAdapter hotAdapter;
    private KaLaOkSearchResultAdapter actorResultAdapter;
    private GridView gv_kalaok_search_hot;
    private ListView resultLv;
    private ActionSlideExpandableListView songResultLv;
    // These three lists back adapters created in setListener, so the reply handlers clear and
    // refill them in place rather than replacing the reference.
    private List<ActorData> hotActorDatas = new ArrayList<ActorData>();
    private List<ActorData> actorDatasForResult = new ArrayList<ActorData>();
    private List<SongDatas> songDatasForResult = new ArrayList<SongDatas>();
    // Stays null until the first non-null eventMySongsGet reply, and the join action does nothing
    // but log while it is null.
    private List<SongDatas> mySongsDatas = null;
    private SongDetailsAdapter songDetailsAdapter;
    // Shared by both search boxes, so it holds whichever box changed last; the "no result" toasts
    // quote it.
    private String searchText;
    // Filters for the expand request: typeId is 0, 1 or 2 from the singer-type buttons, and areaId
    // is 0, 2 or 4 from the area buttons. initDatas starts them at 1 and 0.
    private int typeId, areaId;
    // requestByET marks whether the actor reply being handled came from the singer box. isLoading
    // blocks a second expand request while one is outstanding.
    private boolean isLoading, requestByET;
    private InputMethodManager imm;

    private ListView sortListView;
    private FrameLayout fl_kalaok_search_sortlv;
    private RightSideBar sideBar;

    private KaLaOKSortAdapter sortAdapter;

    // Built in a field initializer, so it is bound to the thread that creates the activity; the
    // join worker thread posts to it instead of touching the screen's tips dialog directly.
    public Handler kalaokHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first closes the tips dialog, including the one opened by
            // showTipsDialog in onWarningDialogOK.
            hideTipsDialog();
            // arg1 is only read for what 0, where the value 8 leads to the success toast.
            int cmdType = msg.arg1;
            switch (msg.what) {
                case 501:
                    makeToast("通用错误:501");
                    break;

                case 721:
                    makeToast("暂无权限:721");
                    break;
                case 0:
                    if (cmdType == 8) {// 订购成功回调
                        makeToast("订购成功");
                    }
                    break;

                // Sent by the join worker just before the upload, so the "syncing" dialog stays
                // until the next message closes it.
                case 66:
                    showTipsDialog("正在同步...");
                    break;

                // obj must be a String URL here; the cast fails for any other type.
                case 724:
                    String url = (String) msg.obj;
                    DlnaCotroller.getProductInfo(url, KaLaOkSearchActivity.this);
                    break;
            }
        }
    };

    // Layout that initViews looks up its views in.
    @Override
    protected int getContentView() {
        return R.layout.activity_kalaok_search;
    }

    // requestHotData, called from initDatas, writes to views assigned in initViews, so those views
    // must already be found when this runs.
    @Override
    public void doInit(Bundle bundle) {
        initDatas();
    }

    @Override
    public void doInitFindView() {
        // initViews must come first, because setListener attaches adapters and listeners to the
        // fields it fills.
        initViews();
        setListener();
    }

    // Left empty because the hot-singer request is sent from initDatas.
    @Override
    public void requestData() {}

    // Handles the header buttons, the two tabs, the type and area filters, the expand toggle, and
    // the push and join buttons in song rows, which carry their SongDatas under
    // tag_holder_songDetail.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches to the singer tab by moving focus to the singer box and swapping the marker
            // and the visible layout.
            case R.id.rl_kalaok_search_topsinger:
                et_kalaok_search.requestFocus();
                tv_kalaok_search_singerselect.setVisibility(View.VISIBLE);
                tv_kalaok_search_songselect.setVisibility(View.GONE);
                ll_kalaoksearch_singerlayout.setVisibility(View.VISIBLE);
                ll_kalaoksearch_songlayout.setVisibility(View.GONE);
                break;
            // Besides switching to the song tab, this fetches the saved song list each time, so
            // that a later join can check for duplicates against a current copy.
            case R.id.rl_kalaok_search_topsong:
                et_kalaok_search_song.requestFocus();
                tv_kalaok_search_singerselect.setVisibility(View.GONE);
                tv_kalaok_search_songselect.setVisibility(View.VISIBLE);
                ll_kalaoksearch_singerlayout.setVisibility(View.GONE);
                ll_kalaoksearch_songlayout.setVisibility(View.VISIBLE);
                RequestController.kaLaOkGetMySongs(new KaLaOkMySongsCallback(this));
                break;
            // A filter button only records typeId and restyles itself and the other two buttons;
            // no request goes out until the next expand. The strip background changes between
            // left, middle and right drawables to follow the selected button.
            case R.id.tv_kalaok_search_boysinger:
                ll_kalaok_where.setBackgroundResource(R.drawable.kalaok_search_leftbg);
                typeId = 1;
                tv_kalaok_search_boysinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_select);
                tv_kalaok_search_girlsinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_def);
                tv_kalaok_search_groupsinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_def);
                break;
            // Same pattern as the button above, with typeId 0 and the middle background.
            case R.id.tv_kalaok_search_girlsinger:
                ll_kalaok_where.setBackgroundResource(R.drawable.kalaok_search_midbg);
                typeId = 0;
                tv_kalaok_search_girlsinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_select);
                tv_kalaok_search_boysinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_def);
                tv_kalaok_search_groupsinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_def);
                break;
            // Same pattern again, with typeId 2 and the right background.
            case R.id.tv_kalaok_search_groupsinger:
                ll_kalaok_where.setBackgroundResource(R.drawable.kalaok_search_rigbg);
                typeId = 2;
                tv_kalaok_search_groupsinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_select);
                tv_kalaok_search_boysinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_def);
                tv_kalaok_search_girlsinger
                        .setBackgroundResource(R.drawable.kalaok_search_singer_stylebg_def);
                break;
            // The area buttons only set areaId (0 here, then 2 and 4 below) and move the marker;
            // the next expand uses the new value.
            case R.id.tv_kalaok_search_dalu:
                areaId = 0;
                tv_kalaok_search_daluselect.setVisibility(View.VISIBLE);
                tv_kalaok_search_rihanselect.setVisibility(View.GONE);
                tv_kalaok_search_oumeiselect.setVisibility(View.GONE);
                break;
            case R.id.tv_kalaok_search_rihan:
                areaId = 2;
                tv_kalaok_search_rihanselect.setVisibility(View.VISIBLE);
                tv_kalaok_search_daluselect.setVisibility(View.GONE);
                tv_kalaok_search_oumeiselect.setVisibility(View.GONE);
                break;
            case R.id.tv_kalaok_search_oumei:
                areaId = 4;
                tv_kalaok_search_oumeiselect.setVisibility(View.VISIBLE);
                tv_kalaok_search_rihanselect.setVisibility(View.GONE);
                tv_kalaok_search_daluselect.setVisibility(View.GONE);
                break;
            // Toggles between INVISIBLE and VISIBLE, never GONE, so the visibility check keeps
            // telling the two states apart. Expanding hides the top layout and requests data for
            // the current filters; collapsing only restores the views and keeps the loaded list.
            case R.id.tv_kalaok_search_click:
                if (fl_kalaok_search_sortlv.getVisibility() == View.INVISIBLE) {
                    rl_kalaok_singer_toplayout.setVisibility(View.GONE);
                    rl_kalaok_singer_deflayout.invalidate();
                    fl_kalaok_search_sortlv.setVisibility(View.VISIBLE);
                    tv_kalaok_search_click.setText("点我收起全部");
                    requestMoreData();
                } else {
                    rl_kalaok_singer_toplayout.setVisibility(View.VISIBLE);
                    rl_kalaok_singer_deflayout.invalidate();
                    fl_kalaok_search_sortlv.setVisibility(View.INVISIBLE);
                    tv_kalaok_search_click.setText("点我展开全部");
                }
                break;
            // Setting isShowOk to true before leaving makes onPause skip stopping the console
            // service.
            case R.id.iv_kalaok_back:
                SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
                finish();
                break;
            case R.id.iv_kalaok_mysongs:
                // Same flag as the back button, so moving to MySongsActivity keeps the console
                // service running.
                SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
                startActivity(new Intent(this, MySongsActivity.class));
                break;

            case R.id.ll_kalaok_songdetail_pushtv:
                // The device check uses AppData.stbId. sendMessage(2, 500) runs in both branches;
                // without a device the bind dialog opens and the method returns before the tag is
                // read.
                if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
                    sendMessage(2, 500);
                    showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(R.string.bind_warning),
                                     R.string.ok);
                    return;
                } else {
                    sendMessage(2, 500);
                }
                // A row with no SongDatas under this tag leaves the push click with no further
                // effect.
                final SongDatas songDatas = (SongDatas) v.getTag(R.id.tag_holder_songDetail);

                if (songDatas != null) {
                    // The soft keyboard is closed before the service starts, and only when the
                    // input method reports itself active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(et_kalaok_search_song.getWindowToken(), 0);
                    }
                    showPushLayout(songDatas.getContentId(), songDatas.getSongName());
                }
                break;

            // The duplicate check and update run on a new thread that holds the activity's lock,
            // the same lock eventMySongsGet takes to swap the list, so the reference cannot change
            // during the scan.
            case R.id.ll_kalaok_songdetail_join:
                final SongDatas songDatas_share = (SongDatas) v.getTag(R.id.tag_holder_songDetail);
                if (songDatas_share != null) {
                    if (mySongsDatas != null) {
                        new Thread() {
                            @Override
                            public void run() {
                                synchronized (KaLaOkSearchActivity.this) {
                                boolean isHave = false;
                                // Songs are compared by contentId, so the same id counts as
                                // already present whatever the other fields hold.
                                for (int i = 0; i < mySongsDatas.size(); i++) {
                                    if (songDatas_share.getContentId().equals(mySongsDatas.get(i)
                                                                                      .getContentId())) {
                                        isHave = true;
                                        break;
                                    }
                                }
                                if (isHave == false) {
                                    kalaokHandler.sendEmptyMessage(66);
                                    // 如果不存在
                                    mySongsDatas.add(0, songDatas_share);
                                    JSONArray ja = new JSONArray();
                                    // The whole list is uploaded as a JSON array of content ids,
                                    // not just the added id.
                                    for (int i = 0; i < mySongsDatas.size(); i++) {
                                        ja.put(mySongsDatas.get(i).getContentId());
                                    }
                                    AppLog.info(KaLaOkSearchActivity.class, "upload playlkist = "
                                                                            + ja.toString());
                                    // 将list保存至服务器
                                    RequestController.kaLaOkUploadMySongs(ja.toString(),
                                                                          new KaLaOkUploadMySongsCallback(KaLaOkSearchActivity.this));
                                } else {
                                    showCustomDialog(ViewIds.tv_dialog_network_changetip, "此歌已在歌单中存在",
                                                     R.string.ok);
                                }
                                }
                            }
                        }.start();
                    } else {
                        // Reached when the song tab has not been opened yet or its reply has not
                        // arrived.
                        AppLog.error(KaLaOkSearchActivity.class, "mySongsDatas is null..");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启推舞台
     * 
     * @param contentid
     */
    private void showPushLayout(String contentid, String songName) {
        // A running console service is stopped first, so each push starts it again with this
        // song's extras; cmdtype is 1 for this start.
        Intent intent = new Intent(this, KaLaOkConsoleService.class);
        if (CommonUtils.isServiceRunning(this, KaLaOkConsoleService.class.getName())) {
            this.stopService(intent);
        }
        intent.putExtra("cmdtype", 1);
        intent.putExtra("contentid", contentid);
        intent.putExtra("songName", songName);
        this.startService(intent);
    }

    @Override
    public void onItemThrowed(int selection, ViewPager pager) {
        // A pager with no tag_holder_video value becomes currentPager; a pager that has one leaves
        // currentPager unchanged.
        String fromPlayer = (String) pager.getTag(R.id.tag_holder_video);
        if (StringUtils.isEmpty(fromPlayer)) {
            currentPager = pager;
        }
        // Follows the same device check and keyboard handling as the push button in onClick, but
        // reads the song from the pager's tag.
        if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
            sendMessage(2, 500);
            showCustomDialog(ViewIds.tv_dialog_warning_tobind, getString(R.string.bind_warning),
                             R.string.ok);
        } else {
            sendMessage(2, 500);
            final SongDatas songDatas = (SongDatas) pager.getTag(R.id.tag_holder_songDetail);
            if (songDatas != null) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_kalaok_search_song.getWindowToken(), 0);
                }
                showPushLayout(songDatas.getContentId(), songDatas.getSongName());
            }
        }
    }

    // Stops the console service only when it is running; called from onPause.
    private void hidePushLayout() {
        Intent intent = new Intent(this, KaLaOkConsoleService.class);
        if (CommonUtils.isServiceRunning(this, KaLaOkConsoleService.class.getName())) {
            this.stopService(intent);
        }
    }

    // requestHotData runs before the defaults and imm are set, which works because none of them is
    // read until a reply or a click arrives.
    private void initDatas() {
        requestHotData();
        typeId = 1;
        areaId = 0;
        isLoading = false;
        requestByET = false;

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // The progress bar is shown and the grid and status text hidden until
    // eventKaLaOkSearchHotSingerGet decides which of them to show.
    private void requestHotData() {
        pb_kalaok_hotsearch.setVisibility(View.VISIBLE);
        gv_kalaok_search_hot.setVisibility(View.GONE);
        tv_kalaok_hotsearch.setVisibility(View.GONE);
        RequestController.kaLaOkSearchHotSinger("",
                                                0,
                                                0,
                                                1,
                                                new KaLaOkHotSingerCallback(KaLaOkSearchActivity.this));
    }

    // Sets up the header, then binds each adapter to the list that its reply handler refills, then
    // attaches the box watchers and the side-bar listener.
    private void setListener() {
        iv_kalaok_back.setVisibility(View.VISIBLE);
        iv_kalaok_back.setOnClickListener(this);
        tv_kalaok_title.setText("找歌");
        tv_kalaok_title.setVisibility(View.VISIBLE);
        iv_kalaok_mysongs.setVisibility(View.VISIBLE);
        iv_kalaok_mysongs.setOnClickListener(this);

        rl_kalaok_search_topsinger.setOnClickListener(this);
        rl_kalaok_search_topsong.setOnClickListener(this);
        tv_kalaok_search_boysinger.setOnClickListener(this);
        tv_kalaok_search_girlsinger.setOnClickListener(this);
        tv_kalaok_search_groupsinger.setOnClickListener(this);
        tv_kalaok_search_dalu.setOnClickListener(this);
        tv_kalaok_search_rihan.setOnClickListener(this);
        tv_kalaok_search_oumei.setOnClickListener(this);

        hotAdapter = new KaLaOkHotActorAdapter(this, hotActorDatas);
        gv_kalaok_search_hot.setAdapter(hotAdapter);
        // Opens SongDetailActivity with the "okSearchByAid" type, the actor name as the title and
        // the actor id; the result list and the sorted grid build the same intent.
        gv_kalaok_search_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hotActorDatas != null) {
                    ActorData actorData = hotActorDatas.get(position);
                    if (actorData != null) {
                        Intent intent = new Intent(KaLaOkSearchActivity.this,
                                                   SongDetailActivity.class);
                        intent.putExtra(C.str.SONG_DETAIL_TYPE_KEY, "okSearchByAid");
                        intent.putExtra(C.str.SONG_DETAIL_TITLE_KEY, actorData.getActorName());
                        intent.putExtra(C.str.KALAOK_REQUESTSONGS_ID, actorData.getActorInfoId());
                        startActivity(intent);
                    }
                }
            }
        });

        // actorDatasForResult is filled by keyword replies and cleared when the singer box
        // empties.
        actorResultAdapter = new KaLaOkSearchResultAdapter(this, actorDatasForResult);
        resultLv.setAdapter(actorResultAdapter);
        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActorData actorData = actorDatasForResult.get(position);
                if (actorData != null) {
                    Intent intent = new Intent(KaLaOkSearchActivity.this, SongDetailActivity.class);
                    intent.putExtra(C.str.SONG_DETAIL_TYPE_KEY, "okSearchByAid");
                    intent.putExtra(C.str.SONG_DETAIL_TITLE_KEY, actorData.getActorName());
                    intent.putExtra(C.str.KALAOK_REQUESTSONGS_ID, actorData.getActorInfoId());
                    startActivity(intent);
                }
            }
        });

        songDetailsAdapter = new SongDetailsAdapter(this, songDatasForResult);
        // The two ids passed with the adapter name the row's expand toggle view and the part that
        // expands.
        songResultLv.setAdapter(songDetailsAdapter, R.id.iv_kalaok_expand_icon, R.id.local_media_item_body);

        et_kalaok_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every keyword sent from the singer box marks the next actor reply as a keyword
                // search. That reply fills the result list, not the sorted list.
                searchText = s.toString().trim();
                // An empty box sends no request; it only restores the default layout and empties
                // the keyword results.
                if (TextUtils.isEmpty(searchText)) {
                    rl_kalaok_singer_deflayout.setVisibility(View.VISIBLE);
                    rl_kalaok_singer_resultlayout.setVisibility(View.GONE);
                    actorDatasForResult.clear();
                    actorResultAdapter.notifyDataSetChanged();
                } else {
                    rl_kalaok_singer_deflayout.setVisibility(View.GONE);
                    rl_kalaok_singer_resultlayout.setVisibility(View.VISIBLE);
                    requestByET = true;
                    // Each change to the non-empty text sends a new request, passing 0, 0, 0 after
                    // the keyword rather than the chosen typeId and areaId.
                    RequestController.kaLaOkSearchByActor(searchText,
                                                          0,
                                                          0,
                                                          0,
                                                          new KaLaOkActorDetailCallback(KaLaOkSearchActivity.this));
                }
            }
        });

        et_kalaok_search_song.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString().trim();
                // Unlike the singer box, the song box switches no layouts; an empty box only
                // clears the song list.
                if (TextUtils.isEmpty(searchText)) {
                    songDatasForResult.clear();
                    songDetailsAdapter.notifyDataSetChanged();
                } else {
                    // The reply comes back through eventSongDetailsGet.
                    RequestController.kaLaOkSearchByName(searchText,
                                                         0,
                                                         new KaLaOkSongDetailsCallback(KaLaOkSearchActivity.this));
                }
            }
        });

        tv_kalaok_search_click.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new RightSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int selectPosition) {
                // -1 means the touch is not on any index entry, so the list is left where it is.
                if (selectPosition != -1) {
                    sortListView.setSelection(selectPosition);
                }
            }
        });
    }

    private void initViews() {
        iv_kalaok_back = (ImageView) findViewById(R.id.iv_kalaok_back);
        tv_kalaok_title = (TextView) findViewById(R.id.tv_kalaok_title);
        iv_kalaok_mysongs = (ImageView) findViewById(R.id.iv_kalaok_mysongs);

        rl_kalaok_search_topsinger = (RelativeLayout) findViewById(R.id.rl_kalaok_search_topsinger);
        rl_kalaok_search_topsong = (RelativeLayout) findViewById(R.id.rl_kalaok_search_topsong);
        ll_kalaoksearch_singerlayout = (LinearLayout) findViewById(R.id.ll_kalaoksearch_singerlayout);
        ll_kalaoksearch_songlayout = (LinearLayout) findViewById(R.id.ll_kalaoksearch_songlayout);

        ll_kalaok_where = (LinearLayout) findViewById(R.id.ll_kalaok_where);

        tv_kalaok_search_singerselect = (TextView) findViewById(R.id.tv_kalaok_search_singerselect);
        tv_kalaok_search_songselect = (TextView) findViewById(R.id.tv_kalaok_search_songselect);
        tv_kalaok_search_boysinger = (TextView) findViewById(R.id.tv_kalaok_search_boysinger);
        tv_kalaok_search_girlsinger = (TextView) findViewById(R.id.tv_kalaok_search_girlsinger);
        tv_kalaok_search_groupsinger = (TextView) findViewById(R.id.tv_kalaok_search_groupsinger);
        tv_kalaok_search_dalu = (TextView) findViewById(R.id.tv_kalaok_search_dalu);
        tv_kalaok_search_rihan = (TextView) findViewById(R.id.tv_kalaok_search_rihan);
        tv_kalaok_search_oumei = (TextView) findViewById(R.id.tv_kalaok_search_oumei);

        tv_kalaok_search_daluselect = (TextView) findViewById(R.id.tv_kalaok_search_daluselect);
        tv_kalaok_search_rihanselect = (TextView) findViewById(R.id.tv_kalaok_search_rihanselect);
        tv_kalaok_search_oumeiselect = (TextView) findViewById(R.id.tv_kalaok_search_oumeiselect);

        rl_kalaok_singer_deflayout = (RelativeLayout) findViewById(R.id.rl_kalaok_singer_deflayout);
        rl_kalaok_singer_resultlayout = (RelativeLayout) findViewById(R.id.rl_kalaok_singer_resultlayout);

        tv_kalaok_hotsearch = (TextView) findViewById(R.id.tv_kalaok_hotsearch);
        pb_kalaok_hotsearch = (ProgressBar) findViewById(R.id.pb_kalaok_hotsearch);
        gv_kalaok_search_hot = (GridView) findViewById(R.id.gv_kalaok_search_hot);

        // The wrappers hold the real lists; adapters and item listeners are attached to the inner
        // views returned by getScaleableView and getRefreshableView.
        ScaleListView slv_kalaok_searchresult = (ScaleListView) findViewById(R.id.slv_kalaok_searchresult);
        resultLv = slv_kalaok_searchresult.getScaleableView();

        sideBar = (RightSideBar) findViewById(R.id.rsb_kalaok_search);
        // The side bar is handed this text view to show the letter being touched.
        TextView tv_tip_dialog = (TextView) findViewById(R.id.tv_tip_dialog);
        sideBar.setTextView(tv_tip_dialog);

        et_kalaok_search = (EditText) findViewById(R.id.et_kalaok_search);
        et_kalaok_search_song = (EditText) findViewById(R.id.et_kalaok_search_song);

        ActionSlideExpandableListViewImpl slv_kalaok_detail = (ActionSlideExpandableListViewImpl) findViewById(R.id.slv_kalaok_search_songdetails);
        songResultLv = slv_kalaok_detail.getRefreshableView();

        rl_kalaok_singer_toplayout = (RelativeLayout) findViewById(R.id.rl_kalaok_singer_toplayout);

        sortListView = (ListView) findViewById(R.id.lv_kalaok_search);

        fl_kalaok_search_sortlv = (FrameLayout) findViewById(R.id.fl_kalaok_search_sortlv);

        tv_kalaok_search_click = (TextView) findViewById(R.id.tv_kalaok_search_click);
    }

    private void requestMoreData() {
        // The expand reply comes through its own listener, which marks it as an expand reply while
        // it is handled. isLoading stops repeated expands from sending duplicate requests until the
        // reply arrives.
        if (!isLoading) {
            showProgress();
            // Sends an empty keyword with the current typeId and areaId; the wrapper listener
            // ignores hot-singer replies.
            RequestController.kaLaOkSearchByActor("",
                                                  typeId,
                                                  areaId,
                                                  0,
                                                  new KaLaOkActorDetailCallback(new OnKaLaOkSearchEventListener() {
                                                      @Override
                                                      public void eventKaLaOkSearchHotSingerGet(boolean isOk, List<ActorData> actorDatas) {}

                                                      @Override
                                                      public void eventKaLaOkSearchByActorGet(boolean isOk, Map<String, List<ActorData>> actorDatas) {
                                                          requestByET = false;
                                                          KaLaOkSearchActivity.this.eventKaLaOkSearchByActorGet(isOk, actorDatas);
                                                          requestByET = true;
                                                      }
                                                  }));
            // Set after the request is handed off; it is cleared at the start of
            // eventKaLaOkSearchByActorGet while requestByET is false.
            isLoading = true;
        }
    }

    @Override
    public void eventKaLaOkSearchByActorGet(boolean isOk, final Map<String, List<ActorData>> actorDatas) {
        // requestByET tells which request this reply answers. It is true for a keyword reply and
        // false while the expand reply is handled. Only requestMoreData sets isLoading, so only an
        // expand reply clears it.
        if (!requestByET) {
            isLoading = false;
        }
        // The progress is hidden for keyword replies too, although only requestMoreData shows it.
        hiddeProgress();
        if (isOk) {
            if (actorDatas != null && actorDatas.size() > 0) {
                if (requestByET) {// 搜索返回数据
                    // A keyword reply is flattened into one list in the map's iteration order. For
                    // example, groups {A: [a1], B: [b1, b2]} read A then B become [a1, b1, b2].
                    Iterator<Map.Entry<String, List<ActorData>>> iterators = actorDatas.entrySet()
                                                                                        .iterator();
                    actorDatasForResult.clear();
                    while (iterators.hasNext()) {
                        actorDatasForResult.addAll(iterators.next().getValue());
                    }
                    actorResultAdapter.notifyDataSetChanged();
                } else {// 点击展开返回数据
                    sortAdapter = null;
                    // The same keys array goes to both the adapter and the side bar, so the index
                    // letters and the list sections come from one key order.
                    Object[] keys = actorDatas.keySet().toArray();
                    sortAdapter = new KaLaOKSortAdapter(KaLaOkSearchActivity.this, actorDatas, keys);
                    if (sideBar != null) {
                        sideBar.setRightIndex(keys);
                    }

                    // The click finds its actor through the final reply map captured here, by
                    // group key and position in that group.
                    sortAdapter.setGridViewItemClickListener(new KaLaOKSortAdapter.OnGridViewItemClickListener() {
                        @Override
                        public void onGridviewClick(String key, int childPosition) {
                            ActorData actorData = actorDatas.get(key).get(childPosition);
                            if (actorData != null) {
                                Intent intent = new Intent(KaLaOkSearchActivity.this,
                                                           SongDetailActivity.class);
                                intent.putExtra(C.str.SONG_DETAIL_TYPE_KEY, "okSearchByAid");
                                intent.putExtra(C.str.SONG_DETAIL_TITLE_KEY, actorData.getActorName());
                                intent.putExtra(C.str.KALAOK_REQUESTSONGS_ID,
                                                actorData.getActorInfoId());
                                startActivity(intent);
                            }
                        }
                    });
                    sortListView.setAdapter(sortAdapter);
                }
            } else {
                // An empty keyword reply clears the old results and names the current searchText
                // in the toast.
                if (requestByET) {
                    if (actorDatasForResult != null) {
                        actorDatasForResult.clear();
                    }
                    if (actorDatasForResult != null) {
                        actorResultAdapter.notifyDataSetChanged();
                    }
                    makeToast("暂无\"" + searchText + "\"结果");
                } else {
                    // Maps the filter codes back to labels: typeId 0, 1 and 2 and areaId 0, 2 and
                    // 4. Any other value leaves its label blank, so typeId 2 with areaId 4 names
                    // both labels, while an unknown area gives only the type.
                    String type = "";
                    if (typeId == 0) {
                        type = "女歌手";
                    } else if (typeId == 1) {
                        type = "男歌手";
                    } else if (typeId == 2) {
                        type = "组合";
                    }

                    String area = "";
                    if (areaId == 0) {
                        area = "大陆";
                    } else if (areaId == 2) {
                        area = "日韩";
                    } else if (areaId == 4) {
                        area = "欧美";
                    }
                    makeToast("暂无\"" + area + " " + type + "\"数据");
                }
            }
        } else {
            makeToast("加载失败");
        }
    }

    @Override
    public void eventKaLaOkSearchHotSingerGet(boolean isOk, List<ActorData> actorDatas) {
        // The progress bar is hidden on every reply. On an empty or failed reply the grid stays
        // hidden from requestHotData and only the status text shows.
        pb_kalaok_hotsearch.setVisibility(View.GONE);
        if (isOk) {
            if (actorDatas != null && actorDatas.size() > 0) {
                gv_kalaok_search_hot.setVisibility(View.VISIBLE);
                tv_kalaok_hotsearch.setVisibility(View.GONE);
                hotActorDatas.clear();
                hotActorDatas.addAll(actorDatas);
                hotAdapter.notifyDataSetChanged();
            } else {
                tv_kalaok_hotsearch.setText("暂无数据");
                tv_kalaok_hotsearch.setVisibility(View.VISIBLE);
            }
        } else {
            tv_kalaok_hotsearch.setText("加载失败");
            tv_kalaok_hotsearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void eventSongDetailsGet(boolean isOk, List<SongDatas> songDatas) {
        // A failed reply changes nothing, and an empty one only toasts, so the previous song
        // results stay on screen.
        if (isOk) {
            if (songDatas != null && songDatas.size() > 0) {
                songDatasForResult.clear();
                songDatasForResult.addAll(songDatas);
                songDetailsAdapter.notifyDataSetChanged();
            } else {
                makeToast("暂无\"" + searchText + "\"结果");
            }
        }
    }

    @Override
    protected void onStop() {
        // Clearing both boxes fires their afterTextChanged. For the singer box this empties the
        // result list and shows the default layout again. A later visit therefore starts on the
        // default view.
        et_kalaok_search.setText("");
        // Clearing the song box takes the empty branch of its watcher as well, which empties
        // songDatasForResult without a request.
        et_kalaok_search_song.setText("");
        super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key sets the same flag as the back button, so the pause that follows keeps the
    	// console service running.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
    	// The service is stopped only when no exit path set the flag. The flag is then reset to
    	// false, so for example a pause after opening MySongsActivity keeps the service, while a
    	// later pause from any other cause stops it.
    	boolean isShow = SharedPreferManager.getUserInfoSp().getBoolean("isShowOk", false);
    	if (!isShow) {
    		hidePushLayout();
    	}
        SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", false).commit();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the lists and most adapters so the screen's data is not held after destroy.
        hotActorDatas = null;
        actorDatasForResult = null;
        songDatasForResult = null;
        hotAdapter = null;
        songDetailsAdapter = null;
        sortAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onWarningDialogOK(int id, Bundle data) {
        // The order-confirm dialog opens the "ordering" tips dialog before the base handling;
        // kalaokHandler closes it on its next message.
        if (id == ViewIds.tv_dialog_product_order_confirm) {
            showTipsDialog("正在订购..");
        }
        super.onWarningDialogOK(id, data);
    }

    @Override
    public void onWarningDialogCancel(int id) {
        // No handling here beyond the base class.
        super.onWarningDialogCancel(id);
    }

    @Override
    public void eventMySongsGet(boolean isOk, List<SongDatas> songDatas) {
        AppLog.info(KaLaOkSearchActivity.class, "eventMySongsGet isOk:" + isOk);
        if (isOk) {
            // A failed reply is recorded only by the info log above it.
            if (songDatas != null) {
                // A non-null reply replaces the whole list reference. A null reply keeps the
                // previous list, which stays null until the first list arrives.
                synchronized (this) {
                    this.mySongsDatas = songDatas;
                }
            } else {
                AppLog.error(KaLaOkSearchActivity.class, "MySongsGet no data or error.");
            }
        }

    }

    @Override
    public void eventDownLoadUrlGet(boolean isOk, String downLoadUrl) {
        // Closes the tips dialog and only logs the URL; the error line is written when the reply
        // is successful but the URL is empty.
        hideTipsDialog();
        AppLog.info(KaLaOkSearchActivity.class, "eventDownLoadUrlGet isOk:" + isOk
                                                + ",downLoadUrl=" + downLoadUrl);
        if (isOk && TextUtils.isEmpty(downLoadUrl)) {
            AppLog.error(KaLaOkSearchActivity.class, "DownLoadUrl is null");
        }
    }
}
