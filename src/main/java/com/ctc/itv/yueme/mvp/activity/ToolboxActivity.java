/*
 * Shows a three-column grid of tool shortcuts and opens the chosen tool's activity on tap. The
 * three static arrays are read by the same index, so entry i pairs a title, an icon and a target
 * class, and the arrays must stay equal in length and order. initData builds the filtered item
 * list first and then the adapter, because both the adapter and the click handler read that list.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.manager.AppManager;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.ToolboxAdapter;
import com.ctc.itv.yueme.mvp.presenter.ToolboxPresenter;
import com.ctc.itv.yueme.mvp.view.ToolboxView;
import com.ctc.itv.yueme.mvp.model.jsondata.ToolboxDT;

import java.util.ArrayList;

/**
 * 工具箱页面
 */
public class ToolboxActivity extends MVPActivity implements ToolboxView {

	private static final Class<?>[] activityClasses = new Class[] {
        TestSpeedActivity.class,
        DDNSActivity.class,
        GameListActivity.class
    };

    private static final String[] titles = new String[] {"一键测速","动态域名","游戏加速"};

    private static final int[] icons = new int[] {
        R.drawable.test_speed_icon,
        R.drawable.domainname_icon,
        R.drawable.icon_game_acc
    };

    private ToolboxAdapter adapter;
    private ArrayList<ToolboxDT> toolboxItems;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_toolbox;
    }

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }


    @Override
    protected void initView() {
        initTitle();
    }

    @Override
    protected void initData() {
		loadToolboxItems();
		initRecyclerView();
    }

	private void initTitle() {
		setBackTitle("工具箱");
	}

    protected ToolboxPresenter openInstallSettings() {
        return new ToolboxPresenter(this);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter receives the same list that the click handler indexes, so grid positions and
        // list positions agree.
        adapter = new ToolboxAdapter(R.layout.item_toolbox_view, toolboxItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered list, so skipped tools never shift a tap onto the
                // wrong activity.
                openActivity(toolboxItems.get(position).activity);
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    private void loadToolboxItems() {
        // Runs before the AppConfig checks below, which decide which tools are skipped.
        AppManager.refreshConfig();
        toolboxItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ToolboxDT item = new ToolboxDT(titles[i], icons[i], activityClasses[i]);
            // The filters match by title text, so renaming a title disables its filter. Example:
            // with gatewayVersion 1 and gameAccInfo null, only the speed test remains, one cell in
            // the grid.
            if("动态域名".equals(titles[i])&& AppConfig.gatewayVersion < 2){
                continue;
            }
            if("游戏加速".equals(titles[i])&&AppConfig.gameAccInfo == null){
                continue;
            }
            toolboxItems.add(item);

        }
    }


}
