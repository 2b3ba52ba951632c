/*
 * Lists games from the presenter in a four-column grid and lets the user start or stop
 * acceleration for the selected game. Selecting a game sets selectedGame and derives the
 * accelerating flag by matching it against GameDBDT records loaded from the local database. The
 * start/stop button calls the presenter and shows an in-progress label; the presenter's result
 * callbacks then settle the flag, the label and the cached records. The search control hands the
 * loaded list to GameSearchActivity through its static field before opening the history screen.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.GameListAdapter;
import com.ctc.itv.yueme.mvp.presenter.GameListPresenter;
import com.ctc.itv.yueme.mvp.view.GameListView;
import com.ctc.itv.yueme.mvp.model.jsondata.GameDBDT;
import com.ctc.itv.yueme.mvp.model.jsondata.GameListDT;

import java.util.List;

public class GameListActivity extends MVPActivity<GameListPresenter> implements GameListView {
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.btn_startacc)
    TextView btn_startacc;
    @BindView(R.id.select_title)
    TextView select_title;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private GameListDT gameList;
    private GameListAdapter adapter;
    private GameListDT.DataBean selectedGame;
    /**
     * True while the selected game counts as accelerated. This flag decides whether the button
     * starts or stops acceleration.
     */
    private boolean accelerating;

    /**
     * Cached stored acceleration records. They are re-read after each successful start or stop, so
     * later selections are matched against the current store.
     */
    private List<GameDBDT> gameDbList;
    /**
     * The record passed to stopAcc. It is set by a matching selection or by a successful start.
     */
    private GameDBDT currentRecord;

    @Override
    protected GameListPresenter openInstallSettings() {
        return new GameListPresenter(this);
    }

    @Override
    protected void initView() {
        prepareViews();
    }

    @Override
    protected void initData() {
        showLoading();
        // The list arrives later through onGameListResult, which hides the loading indicator.
        // Until then gameList is null and no adapter is attached.
        presenter.loadGameList();
        gameDbList = DbHelper.findAll(GameDBDT.class);
    }

    @OnClick(R.id.rl_left)
    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.btn_startacc)
    public void startaccClick(View view) {
        if (!accelerating) {
            presenter.startAcc(selectedGame);
            // This label is only interim; onStartAccResult or onStopAccResult replaces it.
            btn_startacc.setText("正在配置\n...");
        } else {
            presenter.stopAcc(currentRecord);
            btn_startacc.setText("正在关闭\n...");
        }
    }

    @OnClick(R.id.tv_search)
    public void searchClick(View view) {
        // GameSearchActivity reads this static field in initData to filter. It is still null if
        // the game list has not loaded yet.
        GameSearchActivity.sourceList = gameList;
        openActivity(GameHistoryActivity.class);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter shares gameList.data, so the click positions below index straight into it.
        this.adapter = new GameListAdapter(R.layout.item_game_view, gameList.data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameListActivity.this.adapter.setSelectedPosition(position);
                selectedGame = gameList.data.get(position);
                select_title.setText(selectedGame.game_title);
                // The flag and label are reset before matching, so a game with no stored record
                // shows the idle label.
                accelerating = false;
                btn_startacc.setText("一键加速");
                if (gameDbList != null) {
                    for (int i = 0; i < gameDbList.size(); i++) {
                        GameDBDT dbdt = gameDbList.get(i);
                        // A record matches only when both game_id and area_id equal the
                        // selection's. The loop does not stop at a match, so when several records
                        // match, the last one becomes currentRecord.
                        if (dbdt.game_id == selectedGame.game_id && dbdt.area_id == selectedGame.area_id) {
                            accelerating = true;
                            btn_startacc.setText("加速中\n点击关闭");
                            currentRecord = dbdt;
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void prepareViews() {}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamelist;
    }

    // region GameListView
    @Override
    public void onGameListResult(boolean result, int code, Object data) {
        hideLoading();
        // On failure only the loading indicator is removed, and no grid is built.
        if (result) {
            gameList = (GameListDT) data;
            setupRecyclerView();
        }
    }

    @Override
    public void onStartAccResult(boolean result, int code, Object data) {
        if (result) {
            accelerating = true;
            btn_startacc.setText("加速中\n点击关闭");
            // The presenter delivers the started record as data, and it becomes the target of the
            // next stop.
            currentRecord = (GameDBDT) data;
            gameDbList = DbHelper.findAll(GameDBDT.class);
        } else {
            accelerating = false;
            btn_startacc.setText("一键加速");
            ToastUtil.show(this, "开启加速失败");
        }
    }

    @Override
    public void onStopAccResult(boolean result, int code, Object data) {
        if (result) {
            accelerating = false;
            btn_startacc.setText("一键加速");
            gameDbList = DbHelper.findAll(GameDBDT.class);
        } else {
            // When a stop fails, the game stays marked as accelerating, and the label shows the
            // accelerating text again.
            accelerating = true;
            btn_startacc.setText("加速中\n点击关闭");
            ToastUtil.show(this, "关闭加速失败");
        }
    }
    // endregion
}
