/*
 * Lists dynamic DNS entries held in the presenter's ddnsList and lets the user add, edit, delete
 * and enable or disable them. Loading starts in initData, and onDataLoaded builds the list.
 * onToggleResult and onDeleteResult apply server-confirmed changes to ddnsList and refresh the
 * adapter from it. Add and item taps open DDNSSetActivity with request code 100, and a return with
 * result code 77 reloads everything. An edit mode, toggled from the toolbar, switches the adapter
 * to showing delete controls.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.customview.DividerItemDecoration;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.DDNSAdapter;
import com.ctc.itv.yueme.mvp.model.jsondata.DDNSDT;
import com.ctc.itv.yueme.mvp.presenter.DDNSPresenter;
import com.ctc.itv.yueme.mvp.view.DDNSView;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;

public class DDNSActivity extends MVPActivity implements DDNSView {

    /**
     * True while the adapter shows delete controls; reset when the list empties or an item is
     * opened.
     */
    private boolean editMode;
    private DDNSAdapter adapter;
    /**
     * Row of the most recent child click; toggle and delete results are applied to this row, so
     * only one such request should be outstanding at a time.
     */
    private int position;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.tv_no_data_btn)
    TextView btn_no_data;
    @BindView(R.id.tv_no_data_des)
    TextView tv_no_data;
    @BindView(R.id.toolbar_right)
    TextView right;
    @BindView(R.id.toolbar_text)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ddns_add)
    ImageView ddns_add;
    @BindView(R.id.no_ddns)
    TextView no_ddns;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ddns;
    }

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        // The loading indicator is hidden in onDataLoaded whichever way the load ends.
        showLoading();
        ((DDNSPresenter) presenter).loadData();
        Analytics.onEvent(this, "LB_DDNS_Enter", "DDNS界面进入");
    }

    private void setupToolbar() {
        title.setText("动态域名");
        right.setText("编辑");
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    protected DDNSPresenter openInstallSettings() {
        return new DDNSPresenter(this);
    }


    @Override
    protected void onErrorCode(int resultCode) {
        // Error codes reuse the no-data panel but hide its retry button, leaving only the text
        // from StringUtil.getErrorText.
        super.onErrorCode(resultCode);
        rl_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setVisibility(View.GONE);
        tv_no_data.setText(StringUtil.getErrorText(this, resultCode));
    }

    @OnClick(R.id.tv_no_data_btn)
    public void reDataClick(View v) {

        showLoading();
        ((DDNSPresenter) presenter).loadData();

    }

    @OnClick(R.id.toolbar_right)
    public void rightClick(View v) {

        // Edit mode can only be entered with at least one entry; leaving it needs no check.
        if (!editMode) {

            if (((DDNSPresenter) presenter).ddnsList.size() > 0) {
                editMode = true;
                right.setText("取消");
                adapter.setDeleteMode(true);

                // Passing the same list again makes the adapter redraw its rows in the new mode.
                adapter.setNewData(((DDNSPresenter) presenter).ddnsList);
            }
        } else {

            editMode = false;
            right.setText("编辑");
            adapter.setDeleteMode(false);
            adapter.setNewData(((DDNSPresenter) presenter).ddnsList);
        }

    }

    @OnClick(R.id.ddns_add)
    public void addClick(View v) {
        startActivityForResult(new Intent(this, DDNSSetActivity.class), 100);
    }

    private void setupRecycler() {

        // The recycler, divider and listeners are set up once; later loads only hand the current
        // list to the adapter, so listeners are not registered twice.
        if (adapter != null) {
            adapter.setNewData(((DDNSPresenter) presenter).ddnsList);
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        adapter = new DDNSAdapter(R.layout.item_ddnslist, ((DDNSPresenter) presenter).ddnsList);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                LogUtil.log("setOnItemClickListener-----");

                Intent intent = new Intent(DDNSActivity.this, DDNSSetActivity.class);
                // The tapped entry travels in the extra "DDNSDT" for editing, and opening it also
                // drops edit mode.
                intent.putExtra("DDNSDT", ((DDNSPresenter) presenter).ddnsList.get(position));

                startActivityForResult(intent, 100);

                if (editMode) {
                    editMode = false;
                    right.setText("编辑");
                    DDNSActivity.this.adapter.setDeleteMode(false);
                    DDNSActivity.this.adapter.setNewData(((DDNSPresenter) presenter).ddnsList);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                LogUtil.log("setOnItemChildClickListener---position--" + position);

                DDNSActivity.this.position = position;

                switch (view.getId()) {

                    case R.id.ddns_del:

                        showLoading();
                        ((DDNSPresenter) presenter).deleteDdns(((DDNSPresenter) presenter).ddnsList.get(position));
                        break;
                    case R.id.client_image:
                        // The toggle is sent on a clone with the flag flipped, so ddnsList keeps
                        // the old value until onToggleResult confirms success.
                        DDNSDT dt = (DDNSDT) ((DDNSPresenter) presenter).ddnsList.get(position).clone();
                        dt.DDNSCfgEnabled = !dt.DDNSCfgEnabled;
                        showLoading();
                        ((DDNSPresenter) presenter).toggleEnabled(dt);
                        break;

                    case R.id.client_image_err:
                        // Shows the message that getErrorMessage maps from the entry's status
                        // code.
                        ToastUtil.show(DDNSActivity.this, getErrorMessage(((DDNSPresenter) presenter).ddnsList.get(position).DDNSStatus));
                        break;
                }
            }
        });

    }

    @Override
    public void onDataLoaded(boolean success, Object data) {

        hideLoading();

        if (success) {

            rl_no_data.setVisibility(View.GONE);

            // Order matters: the adapter must hold fresh data before the add button, analytics and
            // empty view read ddnsList.
            setupRecycler();

            updateAddButton();

            reportErrorStatuses();

            updateEmptyView();

        } else {
            rl_no_data.setVisibility(View.VISIBLE);
            // The failure text comes from a format resource filled in with the feature name.
            String string = String.format(getResources().getString(R.string.get_data_fail), "动态域名");
            tv_no_data.setText(string);
        }
    }

    @Override
    public void onToggleResult(boolean success, Object data) {

        hideLoading();
        if (success) {
            ToastUtil.show(DDNSActivity.this, "操作成功");
            ((DDNSPresenter) presenter).ddnsList.get(position).DDNSCfgEnabled = !((DDNSPresenter) presenter).ddnsList.get(position).DDNSCfgEnabled;
            adapter.setNewData(((DDNSPresenter) presenter).ddnsList);
        } else {
            ToastUtil.show(DDNSActivity.this, "操作失败");
        }
    }

    @Override
    public void onDeleteResult(boolean success, Object data) {
        hideLoading();
        if (success) {
            ToastUtil.show(DDNSActivity.this, "删除成功");
            ((DDNSPresenter) presenter).ddnsList.remove(position);
            adapter.setNewData(((DDNSPresenter) presenter).ddnsList);
            updateEmptyView();
        } else {
            ToastUtil.show(DDNSActivity.this, "删除失败");
        }
    }

    private void updateAddButton() {

        // Hidden only above five entries: 5 keeps the button, 6 hides it. It is evaluated after
        // each load, not after a delete.
        if (((DDNSPresenter) presenter).ddnsList.size() > 5) {
            ddns_add.setVisibility(View.GONE);
        } else {
            ddns_add.setVisibility(View.VISIBLE);
        }
    }


    private void reportErrorStatuses() {

        // Sends one analytics event per entry, named after its status code, whatever that status
        // is.
        for (int i = 0; i < ((DDNSPresenter) presenter).ddnsList.size(); i++) {
            int DDNSStatus = ((DDNSPresenter) presenter).ddnsList.get(i).DDNSStatus;
            Analytics.onEvent(this, "LB_DDNS_Error_" + DDNSStatus, "DDNS_Error_" + DDNSStatus);
        }
    }

    private void updateEmptyView() {

        if (((DDNSPresenter) presenter).ddnsList.size() == 0) {
            no_ddns.setVisibility(View.VISIBLE);
            editMode = false;
            right.setText("编辑");
        } else {
            no_ddns.setVisibility(View.GONE);
        }
    }

    /**
     * Maps status codes 1 to 10 to user messages; any other value, including 0, returns the
     * unknown-error text.
     */
    private String getErrorMessage(int errorCode) {

        LogUtil.log("DDNSStatus---" + errorCode);
        String message = "未知错误";
        switch (errorCode) {

            case 1:
                message = "配置未启动";
                break;
            case 2:
                message = "请填写服务端口";
                break;
            case 3:
                message = "连接DDNS服务商平台失败";
                break;
            case 4:
                message = "DDNS账号在服务商平台认证失败";
                break;
            case 5:
                message = "请填写DDNS用户名";
                break;
            case 6:
                message = "请填写DDNS密码";
                break;
            case 7:
                message = "请填写DDNS域名";
                break;
            case 8:
                message = "请填写DDNS主机名";
                break;
            case 9:
                message = "其他错误";
                break;
            case 10:
                message = "DDNS服务商拒绝服务";
                break;
        }
        return message;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 77 on request 100 triggers a reload; any other return leaves the list
        // as it was.
        if (requestCode == 100 && resultCode == 77) {

            showLoading();
            ((DDNSPresenter) presenter).loadData();

        }
    }
}
