/*
 * Manages the user's karaoke song list. Songs can be reordered by dragging or moved to the top,
 * and they can be deleted, and the edited order is uploaded as a JSON array of content IDs. The
 * list loads through KaLaOkMySongsCallback into eventMySongsGet. A button cycles the play mode
 * through three values, sending each change to the native control point on a worker thread, and
 * kalaokHandler turns result codes into toasts. The isShowOk preference tells onPause whether the
 * screen was left with Back, in which case KaLaOkConsoleService keeps running; any other pause
 * stops it.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.torsazo.itv.adapter.MySongsAdapter;
import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.controller.RequestController;
import com.torsazo.itv.data.SongDatas;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.torsazo.itv.http.callback.KaLaOkMySongsCallback;
import com.torsazo.itv.http.callback.KaLaOkUploadMySongsCallback;
import com.torsazo.itv.listener.OnSongDetailsEventListener;
import com.torsazo.itv.service.KaLaOkConsoleService;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MySongsActivity extends BaseActivity implements View.OnClickListener, OnSongDetailsEventListener,
        DragSortListView.RemoveListener, DragSortListView.DropListener {

    /**
     * Backing list shared with the adapter. drop and remove update it together with the adapter,
     * and it is the source for uploads.
     */
    private List<SongDatas> mySongsDatas = new ArrayList<SongDatas>();

    private LinearLayout ll_mysongs_nodata_layout;
    private RelativeLayout rl_mysongs_deflayout;
    private LinearLayout ll_mysongs_toplayout;
    private RelativeLayout rl_mysongs_topleft_tvlayout;
    private RelativeLayout rl_mysongs_topright_playlayout;


    private DragSortListView mDslv;
    private ImageView iv_kalaok_back;
    private TextView tv_kalaok_title;
    private TextView tv_kalaok_mysongs_edit;

    private MySongsAdapter mySongsAdapter;

    /**
     * True while the edit controls and dragging are on; the edit button switches it.
     */
    private boolean isEditStatus;

    /**
     * Cycles through 0, 1 and 2 and is sent to the box as the playmode value; it is reset to 0 by
     * initDatas.
     */
    private int currentPlayMode;// 默认顺序播放

    /**
     * Stays null until eventDownLoadUrlGet receives a non-empty URL, and is passed to the console
     * service by the top-left button.
     */
    private String currentPlayList;//当前播放的列表url

    /**
     * Sets the row views used as drag handle and as tap-to-remove button, and turns on both
     * sorting and removal. The mode values are passed through as numbers to the drag-sort library.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.tv_kalaok_mysongs_dragoper);
        controller.setClickRemoveId(R.id.tv_kalaok_mysongs_deloper);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(true);
        controller.setDragInitMode(1);
        controller.setBackgroundColor(Color.GRAY);
        controller.setRemoveMode(0);
        return controller;
    }

    private void setListener() {
        iv_kalaok_back.setVisibility(View.VISIBLE);
        iv_kalaok_back.setOnClickListener(this);
        tv_kalaok_title.setText("我的歌单");
        tv_kalaok_title.setVisibility(View.VISIBLE);
        tv_kalaok_mysongs_edit.setOnClickListener(this);
        rl_mysongs_topleft_tvlayout.setOnClickListener(this);
        rl_mysongs_topright_playlayout.setOnClickListener(this);
        DragSortController mController = buildController(mDslv);
        mDslv.setFloatViewManager(mController);
        mDslv.setOnTouchListener(mController);
        // Dragging starts disabled and is enabled only in edit mode by the edit button.
        mDslv.setDragEnabled(false);
        mySongsAdapter = new MySongsAdapter(this, mySongsDatas);
        mDslv.setAdapter(mySongsAdapter);
        mDslv.setDropListener(this);
        mDslv.setRemoveListener(this);
    }

    private void initDatas() {
        isEditStatus = false;
        currentPlayMode = 0;//默认顺序播放
        showProgress();
        // The result arrives in eventMySongsGet, which hides the progress indicator shown above.
        RequestController.kaLaOkGetMySongs(new KaLaOkMySongsCallback(this));
    }


    private void initViews() {
        iv_kalaok_back = (ImageView) findViewById(R.id.iv_kalaok_back);
        tv_kalaok_title = (TextView) findViewById(R.id.tv_kalaok_title);
        tv_kalaok_mysongs_edit = (TextView) findViewById(R.id.tv_kalaok_mysongs_edit);
        rl_mysongs_deflayout = (RelativeLayout) findViewById(R.id.rl_mysongs_deflayout);
        ll_mysongs_nodata_layout = (LinearLayout) findViewById(R.id.ll_mysongs_nodata_layout);

        ll_mysongs_toplayout = (LinearLayout) findViewById(R.id.ll_mysongs_toplayout);
        rl_mysongs_topleft_tvlayout = (RelativeLayout) findViewById(R.id.rl_mysongs_topleft_tvlayout);
        rl_mysongs_topright_playlayout = (RelativeLayout) findViewById(R.id.rl_mysongs_topright_playlayout);
        mDslv = (DragSortListView) findViewById(R.id.dslv_kalaok_mysongs);
    }

    @Override
    public void doInitFindView() {
        initViews();

    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        setListener();
        initDatas();

    }

    @Override
    public void requestData() {

    }

    @Override
    public void drop(int from, int to) {
        // Moves one song from index from to index to in both the adapter and the backing list. For
        // example, drop(3, 0) removes the fourth song and inserts it at the head; equal indexes
        // change nothing.
        if (from != to) {
            SongDatas songDatas = mySongsAdapter.getItem(from);
            mySongsAdapter.remove(songDatas);
            mySongsAdapter.insert(songDatas, to);
            
            mySongsDatas.remove(songDatas);
            mySongsDatas.add(to, songDatas);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_kalaok_mysongs;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mysongs_topleft_tvlayout:
                showPushLayout(currentPlayList, "", 1);
                break;
            case R.id.rl_mysongs_topright_playlayout:
               
                // Each press advances the mode 0 to 1, 1 to 2, and 2 back to 0, and swaps the
                // button image to match.
                if (currentPlayMode == 0) {
                    currentPlayMode++;
                    rl_mysongs_topright_playlayout.setBackgroundResource(R.drawable.kalaok_mysongs_topright_sjplay);
                } else if (currentPlayMode == 1) {// 随机播放
                    currentPlayMode++;
                    rl_mysongs_topright_playlayout.setBackgroundResource(R.drawable.kalaok_mysongs_topright_dqplay);
                } else if (currentPlayMode == 2) {
                    currentPlayMode = 0;
                    rl_mysongs_topright_playlayout.setBackgroundResource(R.drawable.kalaok_mysongs_topright_sxplay);
                }
                showTipsDialog("正在切换..");
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        // With currentPlayMode 1 the payload is "pushtype=7&cmdtype=3&playmode=1".
                        // The native call blocks, so it runs off the UI thread.
                        String payload = "pushtype=7&cmdtype=3&playmode=" + currentPlayMode;
                        int result = Ctrlptjni.CtrlPointPlay(payload, "video/mpeg", null, 1, 0);
                        AppLog.info(SongDetailActivity.class, "playmode result:" + result);
                        // The native result code is posted as msg.what, so kalaokHandler picks the
                        // toast by that code and always closes the tips dialog.
                        kalaokHandler.sendEmptyMessage(result);
                    };
                };
                thread.start();
                break;
            case R.id.iv_kalaok_back:
                // Marks a Back exit so that onPause leaves the console service running.
                SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
                finish();
                break;
            case R.id.tv_kalaok_mysongs_edit:
                // Entering edit mode hides the top controls and shows the row edit controls.
                // Leaving it uploads the current order, even when nothing was changed.
                if (!isEditStatus) {
                    ll_mysongs_toplayout.setVisibility(View.GONE);
                    tv_kalaok_mysongs_edit.setText("完成");
                    isEditStatus = true;
                    mySongsAdapter.setOperViewsShow(isEditStatus);
                    mDslv.setDragEnabled(true);
                } else {
                    ll_mysongs_toplayout.setVisibility(View.VISIBLE);
                    showTipsDialog("正在同步...");
                    uploadMySongs();
                    tv_kalaok_mysongs_edit.setText("编辑");
                    isEditStatus = false;
                    mySongsAdapter.setOperViewsShow(isEditStatus);
                    mDslv.setDragEnabled(false);
                }
                break;
            case R.id.tv_kalaok_mysongs_topoper:
                SongDatas songDatas = (SongDatas) v.getTag(R.id.tag_holder_songDetail);
                if (songDatas != null) {
                    // Moves the tagged song to the top through drop, so the adapter and the list
                    // stay aligned; a song already at index 0 is left in place.
                    int currentItem = mySongsDatas.indexOf(songDatas);
                    if (currentItem != 0) {
                        drop(currentItem, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a JSON array of the songs' content IDs in display order, such as ["a","b"], and
     * uploads it on a worker thread; the result goes to KaLaOkUploadMySongsCallback.
     */
    private void uploadMySongs() {
        new Thread() {

            @Override
            public void run() {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < mySongsDatas.size(); i++) {
                    String songId = mySongsDatas.get(i).getContentId();
                    ja.put(songId);
                }
                AppLog.info(MySongsActivity.class, "upload data = " + ja.toString());
                RequestController.kaLaOkUploadMySongs(ja.toString(), new KaLaOkUploadMySongsCallback(MySongsActivity.this));
            };
        }.start();

    }

    @Override
    public void eventSongDetailsGet(boolean isOk, List<SongDatas> songDatas) {

    }

    @Override
    public void eventMySongsGet(boolean isOk, List<SongDatas> songDatas) {
        hiddeProgress();
        if (isOk) {
            // Only a non-empty result replaces the list and shows the edit button. An empty result
            // switches to the no-data layout, and a failed request only shows a toast.
            if (songDatas != null && songDatas.size() > 0) {
                if (mySongsDatas != null) {
                    tv_kalaok_mysongs_edit.setVisibility(View.VISIBLE);
                    ll_mysongs_nodata_layout.setVisibility(View.GONE);
                    rl_mysongs_deflayout.setVisibility(View.VISIBLE);
                    mySongsDatas.clear();
                    mySongsDatas.addAll(songDatas);
                    mySongsAdapter.notifyDataSetChanged();
                }
            } else {
                ll_mysongs_nodata_layout.setVisibility(View.VISIBLE);
                rl_mysongs_deflayout.setVisibility(View.GONE);
            }

        } else {
            makeToast("暂无数据");
        }
    }


    /**
     * 拖动删除
     */
    @Override
    public void remove(int which) {
        // Called by the drag-sort list for a swipe or tap removal at position which. While songs
        // remain, deletions are uploaded only when editing ends, but when the last song is removed
        // the empty list is uploaded at once.
        SongDatas songDatas = mySongsAdapter.getItem(which);
        mySongsAdapter.remove(songDatas);
        mySongsDatas.remove(songDatas);
        if (mySongsDatas.size() == 0) {// 判断是否需要重新更新数据
            tv_kalaok_mysongs_edit.setVisibility(View.GONE);
            ll_mysongs_nodata_layout.setVisibility(View.VISIBLE);
            rl_mysongs_deflayout.setVisibility(View.GONE);
            uploadMySongs();
        }
    }

    /**
     * A running console service is stopped first, so the service starts again with the new extras
     * (command type 2, replay flag, song name and playlist URL) and does not keep the old ones.
     */
    private void showPushLayout(String playlisturl, String songName, int replay) {

        Intent intent = new Intent(MySongsActivity.this, KaLaOkConsoleService.class);
        if (CommonUtils.isServiceRunning(MySongsActivity.this, KaLaOkConsoleService.class.getName())) {
            MySongsActivity.this.stopService(intent);
        }
        intent.putExtra("cmdtype", 2);
        intent.putExtra("replay", replay);
        intent.putExtra("songName", songName);
        intent.putExtra("playlisturl", playlisturl);
        MySongsActivity.this.startService(intent);
    }

    private void hidePushLayout() {
        Intent intent = new Intent(MySongsActivity.this, KaLaOkConsoleService.class);
        if (CommonUtils.isServiceRunning(MySongsActivity.this, KaLaOkConsoleService.class.getName())) {
            MySongsActivity.this.stopService(intent);
        }

    }

    @Override
    public void eventDownLoadUrlGet(boolean isOk, String downLoadUrl) {
        // Closes the tips dialog in every case; currentPlayList changes only when the request
        // succeeded with a non-empty URL.
        hideTipsDialog();
        AppLog.info(MySongsActivity.class, "eventDownLoadUrlGet isOk:" + isOk + ",downLoadUrl=" + downLoadUrl);
        if (isOk) {
            if (!TextUtils.isEmpty(downLoadUrl)) {
                currentPlayList = downLoadUrl;
            } else {
                AppLog.error(MySongsActivity.class, "DownLoadUrl is null");
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sets the flag before the default Back handling, so the onPause that follows sees
                // it and keeps the console service.
                SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", true).commit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The flag is read and then reset to false, so only the pause right after a Back exit
        // skips stopping the service.
        boolean isShow = SharedPreferManager.getUserInfoSp().getBoolean("isShowOk", false);
        if (!isShow) {
            hidePushLayout();
        }
        SharedPreferManager.getUserInfoSp().edit().putBoolean("isShowOk", false).commit();
        super.onPause();
    }


    public Handler kalaokHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideTipsDialog();
            // sendEmptyMessage leaves arg1 at 0, so the check for command type 8 only matches
            // messages that set arg1 themselves.
            int cmdType = msg.arg1;
            switch (msg.what) {
                case 724:
                    // For code 724, msg.obj must carry a URL string; it is passed to the
                    // product-info lookup, and the product dialog is shown.
                    final String url = (String) msg.obj;
                    DlnaCotroller.getProductInfo(url, MySongsActivity.this);
                    showCustomDialog(ViewIds.tv_dialog_product_info, "卡拉OK试听体验\n每月只需10元就可享受音乐盛宴", R.string.ok);
                    break;
                case 66:
                    showTipsDialog("正在同步...");
                    break;
                case 0:
                    if (cmdType == 8) {
                        makeToast("订购成功");
                    }
                    break;
                case 501:
                    makeToast("通用错误:501");
                    break;
                case 721:
                    makeToast("暂无权限:721");
                    break;
            }
        };
    };
}
