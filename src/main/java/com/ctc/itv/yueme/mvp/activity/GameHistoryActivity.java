/*
 * Shows saved search keywords as tappable tags and turns a typed or tapped keyword into a search
 * on the game-search screen. Keywords are read from and written to the local database through
 * DbHelper as GameHistoryDT rows. historyList holds the latest read and backs the tag adapter, so
 * each change to the store is followed by loadHistory, which re-reads the rows and rebuilds the
 * tags. A typed keyword launches the search first, then is stored, then the tags refresh. A tapped
 * tag only launches the search.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.GameHistoryPresenter;
import com.ctc.itv.yueme.mvp.view.GameHistoryView;
import com.ctc.itv.yueme.mvp.model.jsondata.GameHistoryDT;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

public class GameHistoryActivity extends MVPActivity<GameHistoryPresenter> implements GameHistoryView {
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.text_left)
    TextView text_left;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;
    @BindView(R.id.dele_all)
    TextView dele_all;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;

    /**
     * Holds the last result of DbHelper.findAll. Positions given to the tag click listener index
     * into this list, so it has to stay the list the current adapter was built from.
     */
    private List<GameHistoryDT> historyList;

    @Override
    protected GameHistoryPresenter openInstallSettings() {
        return new GameHistoryPresenter(this);
    }

    @Override
    protected void initView() {
        showSearchToolbar();
        loadHistory();
    }

    @Override
    protected void initData() {

    }

    /**
     * Re-reads every stored keyword and shows the delete-all control only when at least one
     * exists. On a null or empty result no new adapter is set, so whatever adapter is already
     * attached stays in place.
     */
    private void loadHistory() {
        historyList = DbHelper.findAll(GameHistoryDT.class);
        if (historyList != null && historyList.size() > 0) {
            dele_all.setVisibility(View.VISIBLE);
            setupFlowLayout();
        } else {
            dele_all.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the toolbar into search mode: the title and the search shortcut are hidden, and the
     * text field and the right-hand search button are shown.
     */
    private void showSearchToolbar() {
        text_left.setVisibility(View.GONE);
        tv_search.setVisibility(View.GONE);

        et_search.setVisibility(View.VISIBLE);
        toolbar_right.setVisibility(View.VISIBLE);
    }

    private void setupFlowLayout() {
        // Each call builds a new adapter over the current historyList, and each tag displays its
        // row's name.
        mFlowLayout.setAdapter(new TagAdapter<GameHistoryDT>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, GameHistoryDT game) {
                View view = LayoutInflater.from(GameHistoryActivity.this).inflate(R.layout.item_ghistory_text, mFlowLayout, false);
                ((TextView) view.findViewById(R.id.text)).setText(game.name);
                return view;
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(GameHistoryActivity.this, GameSearchActivity.class);
                // The keyword goes under the "Content" extra, the same key GameSearchActivity
                // reads its starting keyword from.
                intent.putExtra("Content", historyList.get(position).name);
                launchIntent(intent);
                // Returning true reports the tap as handled.
                return true;
            }
        });
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                //  不需响应选中事件
            }
        });
    }

    @OnClick(R.id.rl_left)
    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.toolbar_right)
    public void searchClick(View view) {
        // The input is trimmed, so a field holding only spaces counts as empty and the click does
        // nothing.
        String keyWord = et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            Intent intent = new Intent(this, GameSearchActivity.class);
            intent.putExtra("Content", keyWord);
            launchIntent(intent);
            // Each search saves a new row, and nothing here looks for an existing row with the
            // same keyword.
            GameHistoryDT dt = new GameHistoryDT(keyWord);
            DbHelper.save(dt);
            loadHistory();
        }
    }

    @OnClick(R.id.dele_all)
    public void deleAll(View view) {
        // The table is emptied before the list is cleared and the rows are re-read.
        DbHelper.deleteAll(GameHistoryDT.class);
        // The old adapter still holds this list object, and loadHistory sets no new adapter when
        // no rows remain. Clearing the list in place, followed by onChanged, redraws the layout
        // from the emptied list so the old tags disappear.
        historyList.clear();
        loadHistory();
        mFlowLayout.onChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_history;
    }
}
