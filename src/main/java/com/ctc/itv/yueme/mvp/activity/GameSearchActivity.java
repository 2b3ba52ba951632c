/*
 * Filters the game list handed over by GameListActivity by keyword, and lets the user start or
 * stop acceleration for a chosen result. The first keyword comes from the "Content" intent extra,
 * and later keywords come from the toolbar field. Each search rebuilds the results list and builds
 * a fresh grid adapter over it. Selection, the start/stop button and the presenter callbacks work
 * as on the full game list: the accelerating flag is derived by matching stored GameDBDT records,
 * and the result callbacks settle it.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.GameListAdapter;
import com.ctc.itv.yueme.mvp.presenter.GameSearchPresenter;
import com.ctc.itv.yueme.mvp.view.GameSearchView;
import com.ctc.itv.yueme.mvp.model.jsondata.GameDBDT;
import com.ctc.itv.yueme.mvp.model.jsondata.GameListDT;

import java.util.ArrayList;
import java.util.List;

public class GameSearchActivity extends MVPActivity<GameSearchPresenter> implements GameSearchView {
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.text_left)
    TextView text_left;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    @BindView(R.id.btn_startacc)
    TextView btn_startacc;
    @BindView(R.id.text_no_game)
    TextView text_no_game;
    @BindView(R.id.select_title)
    TextView select_title;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The current search term, matched case-insensitively as a substring of game titles.
     */
    private String keyword;

    private boolean accelerating;

    /**
     * Static so that GameListActivity can set it before this screen opens. filterGames reads its
     * data directly, so it must be set by the time initData runs.
     */
    public static GameListDT sourceList;
    /**
     * Filtered games that back the adapter. filterGames only appends, so a new search clears the
     * list first.
     */
    List<GameListDT.DataBean> results = new ArrayList<>();
    private GameListAdapter adapter;
    private GameListDT.DataBean selectedGame;

    private List<GameDBDT> gameDbList;
    private GameDBDT currentRecord;

    @Override
    protected GameSearchPresenter openInstallSettings() {
        return new GameSearchPresenter(this);
    }

    @Override
    protected void initView() {
        showSearchToolbar();
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("Content");
        // Filtering runs before setupRecyclerView, so the adapter is built over the filled
        // results. The stored records are read afterwards.
        filterGames();
        setupRecyclerView();
        gameDbList = DbHelper.findAll(GameDBDT.class);
    }

    private void filterGames() {
        for (int i = 0; i < sourceList.data.size(); i++) {
            // Both sides are lower-cased before contains. For example, the keyword "ace" matches
            // both "Ace Combat" and "Space Race".
            if (sourceList.data.get(i).game_title.toLowerCase().contains(keyword.toLowerCase())) {
                results.add(sourceList.data.get(i));
            }
        }

        // The no-game notice is updated on every run of the filter.
        if (results.size() > 0) {
            text_no_game.setVisibility(View.GONE);
        } else {
            text_no_game.setVisibility(View.VISIBLE);
        }
    }

    private void showSearchToolbar() {
        text_left.setVisibility(View.GONE);
        tv_search.setVisibility(View.GONE);

        et_search.setVisibility(View.VISIBLE);
        toolbar_right.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Each call builds a new adapter over results, and the click positions below index into
        // that list.
        this.adapter = new GameListAdapter(R.layout.item_game_view, results);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameSearchActivity.this.adapter.setSelectedPosition(position);
                selectedGame = results.get(position);
                select_title.setText(selectedGame.game_title);
                // The flag and label are reset before matching, so a result with no stored record
                // shows the idle label.
                accelerating = false;
                btn_startacc.setText("一键加速");
                if (gameDbList != null) {
                    for (int i = 0; i < gameDbList.size(); i++) {
                        GameDBDT dbdt = gameDbList.get(i);
                        // A match needs equal game_id and area_id. The loop continues past a
                        // match, so the last matching record becomes currentRecord.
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

    @OnClick(R.id.rl_left)
    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.toolbar_right)
    public void searchClick(View view) {
        String key = et_search.getText().toString().trim();
        // results is cleared before the blank check. A blank search therefore leaves an empty
        // grid, skips filterGames, and leaves the no-game notice as it was.
        results.clear();
        if (!TextUtils.isEmpty(key)) {
            // A non-blank key replaces the stored keyword before filtering.
            keyword = key;
            filterGames();
        }
        setupRecyclerView();
    }

    @OnClick(R.id.btn_startacc)
    public void startaccClick(View view) {
        if (!accelerating) {
            presenter.startAcc(selectedGame);
            // This label is only interim; the result callbacks below replace it.
            btn_startacc.setText("正在配置\n...");
        } else {
            presenter.stopAcc(currentRecord);
            btn_startacc.setText("正在关闭\n...");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_search;
    }

    @Override
    public void onStartAccResult(boolean result, int code, Object data) {
        if (result) {
            accelerating = true;
            btn_startacc.setText("加速中\n点击关闭");
            // The presenter delivers the started record as data, and it becomes the target of the
            // next stop.
            currentRecord = (GameDBDT) data;
            // The records are re-read so that later selections match against the updated store.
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
            // When a stop fails, the game stays marked as accelerating, and the button shows the
            // accelerating state again.
            accelerating = true;
            btn_startacc.setText("加速中\n点击关闭");
            ToastUtil.show(this, "关闭加速失败");
        }
    }
}
