/*
 * Shows the gateway's scheduled-restart timers as a list and lets the user add, edit, switch on or
 * off, and delete them. fetchTimeList posts a GET_GATEWAY_AUTO_RESTART request and decodes the
 * reply. groupTimeList then merges entries that share a GroupID into groupedTimes, which is the
 * list behind the adapter that initRecyclerView builds. Add and edit pass the whole groupedTimes
 * list to TimeRebootSetActivity and take the edited list back on result code 70. Toggle and delete
 * send the full list through saveTimeList, which refreshes the adapter when the save succeeds.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melvetra.adapter.RebootTimeAdapter;
import com.melvetra.bean.router.RebootTimeDT;
import com.melvetra.bean.router.RebootTimeListDT;
import com.melvetra.dialog.GateDeviceDialog;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.interfac.SetDevTimeListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.Statistics;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定时重启列表
 */

public class TimeRebootActivity extends BaseActivity
        implements GateDeviceDialog.DeviceActionCallback {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private Button addButton;
    private RebootTimeAdapter adapter;
    private Toolbar toolbar;

    /**
     * restartTimes holds the raw entries from the last fetch. groupedTimes holds one entry per
     * GroupID; it is what the adapter shows and what add, edit and toggle send. pendingDeleteList
     * is the copy that a delete trims and sends.
     */
    private ArrayList<RebootTimeDT> restartTimes = new ArrayList<>();
    private ArrayList<RebootTimeDT> groupedTimes = new ArrayList<>();
    private ArrayList<RebootTimeDT> pendingDeleteList = new ArrayList<>();

    /**
     * Index of the long-pressed row. onToggle removes it from pendingDeleteList, and a successful
     * delete removes it again from groupedTimes, so both lists must still line up at that point.
     */
    private int selectedPosition;

    /**
     * Entry flipped by the switch and its Enable before the flip, put back if the save fails.
     */
    private RebootTimeDT toggledItem;
    private String toggledEnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_reboot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // loadData only calls fetchTimeList(true), so the first load shows the progress dialog.
        loadData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (TextView) findViewById(R.id.no_data);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        initToolbar();
        Statistics.onEventWithLabel(this, "dscq_entrance", "定时重启");
    }

    private void loadData() {
        fetchTimeList(true);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleText = (TextView) findViewById(R.id.toolbar_text);
        titleText.setText("定时重启");
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs after each successful fetch, and on result 70 only if no adapter exists yet. The
     * adapter is built over the groupedTimes object, so changes to that list appear after
     * setNewData or notifyDataSetChanged.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new RebootTimeAdapter(R.layout.item_dev_time_list, groupedTimes);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RebootTimeDT item = groupedTimes.get(position);
                Intent intent = new Intent(TimeRebootActivity.this, TimeRebootSetActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("position", position);
                // The whole grouped list goes with the row index, so the set screen can replace
                // that element and return the full list.
                intent.putExtra("timeList", groupedTimes);
                startActivityForResult(intent, 100);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                pendingDeleteList.clear();
                // The copy taken here is what onToggle shortens and uploads. groupedTimes itself
                // changes only after the server accepts the shorter list.
                pendingDeleteList.addAll(groupedTimes);
                LogUtils.error("curTimeListUI --" + pendingDeleteList.size() + "timeListUI --" + groupedTimes.size());
                GateDeviceDialog.show(TimeRebootActivity.this, TimeRebootActivity.this, "删除");
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                toggledItem = groupedTimes.get(position);
                toggledEnable = toggledItem.Enable;
                // Enable is flipped in place before the request: "1" becomes "0" and any other
                // value becomes "1". Enable must not be null here. The previous value stays in
                // toggledEnable so error() can put it back.
                groupedTimes.get(position).Enable = groupedTimes.get(position).Enable.equals("1") ? "0" : "1";
                // Operation 1 marks a toggle for the saveTimeList callbacks. The complete list is
                // uploaded, not only the changed entry.
                saveTimeList(groupedTimes, 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The add path sends no position; the set screen appends a new entry to the list it
        // receives.
        if (v.getId() == R.id.btn_add) {
            Intent intent = new Intent(this, TimeRebootSetActivity.class);
            intent.putExtra("type", "add");
            intent.putExtra("timeList", groupedTimes);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Only code 100 with a "Result" field goes further. A non-100 code, a missing Result or a
     * parse exception all end in the failure toast, unless the activity is finishing.
     */
    private void fetchTimeList(boolean showDialog) {
        if (showDialog) {
            ProgressDialogUtils.show(this, "", true);
        }
        String params = getType("GET_GATEWAY_AUTO_RESTART");
        LogUtils.info("tags", "params == " + params);
        String url = GetGenelUrl();
        MyRequest.getIntance().jsonPost(this, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int code, String response) {
                LogUtils.info("result ---" + response);
                ProgressDialogUtils.dismiss();
                if (code == 100) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("Result")) {
                            int errorCode = json.getInt("Result");
                            // If checkCode rejects the Result value, the block still reaches the
                            // return below, so no failure toast is shown. Any reporting is left to
                            // checkCode, which receives errorHandler.
                            if (checkCode(errorCode, errorHandler)) {
                                // Result is read from the raw response, but Gson parses the output
                                // of Decode64 applied to that same response.
                                String decoded = Decode64(response);
                                Gson gson = new Gson();
                                RebootTimeListDT result = gson.fromJson(decoded, RebootTimeListDT.class);
                                // A null Status, or one other than "0", leaves the list and the
                                // recycler untouched and also returns without the toast.
                                if (result.Status != null && result.Status.equals("0")) {
                                    restartTimes = result.RestartTimers;
                                    if (restartTimes != null && restartTimes.size() != 0) {
                                        emptyView.setVisibility(View.GONE);
                                        // groupTimeList appends to groupedTimes. This fetch runs
                                        // once from onCreate, when that list is still empty.
                                        groupTimeList(restartTimes);
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    // Runs even for an empty timer list, so an adapter exists when
                                    // a later add returns its result.
                                    initRecyclerView();
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Skips the toast when the activity is already closing.
                if (!isFinishing()) {
                    toast("获取失败");
                }
            }
        });
    }

    // 按 GroupID 合并条目，并收集各自的重复模式
    private void groupTimeList(ArrayList<RebootTimeDT> list) {
        // Example: entries (GroupID "1", Mode "1"), ("1", "2") and ("2", "0") become two rows,
        // group 1 with modeList [1, 2] and group 2 with [0]. The first entry seen for each group
        // is kept, so its other fields stand for the whole group. Row order follows HashMap
        // iteration, not the server's order.
        Map<String, RebootTimeDT> groupMap = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            RebootTimeDT item = list.get(i);
            String groupId = item.GroupID;
            String mode = item.Mode;

            if (groupMap.containsKey(groupId)) {
                RebootTimeDT grouped = groupMap.get(groupId);
                grouped.modeList.add(mode);
                groupMap.put(groupId, grouped);
            } else {
                item.modeList = new ArrayList<>();
                item.modeList.add(mode);
                groupMap.put(groupId, item);
            }
        }

        Iterator<String> keys = groupMap.keySet().iterator();
        while (keys.hasNext()) {
            groupedTimes.add(groupMap.get(keys.next()));
        }

        for (int i = 0; i < groupedTimes.size(); i++) {
            // modeUI is the display text built from the merged day codes.
            String formattedMode = StringUtils.formatWeekRepeat(groupedTimes.get(i).modeList);
            groupedTimes.get(i).modeUI = formattedMode;
        }
    }

    /**
     * Operation 0 is a delete and 1 is a toggle. On success a delete removes selectedPosition from
     * groupedTimes so the screen matches the uploaded list, while a toggle keeps the value already
     * flipped.
     */
    private void saveTimeList(ArrayList<RebootTimeDT> list, final int operation) {
        ProgressDialogUtils.show(this, "", true);
        MyRequestUtil.getIntance().setRebootTime(this, GetGenelUrl(), list, new SetDevTimeListener() {
            @Override
            public void backResult() {
                ProgressDialogUtils.dismiss();
                if (operation == 0) {
                    groupedTimes.remove(selectedPosition);
                }
                adapter.setNewData(groupedTimes);
                if (groupedTimes.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode) {
                ProgressDialogUtils.dismiss();
                // Only a toggle needs rolling back. A delete never changed groupedTimes before
                // success.
                if (operation == 1 && toggledItem != null) {
                    toggledItem.Enable = toggledEnable;
                    adapter.notifyDataSetChanged();
                }
                // Code -1 gets a local toast naming the failed action; every other code goes to
                // errorHandler.
                if (errorCode == -1) {
                    if (operation == 1) {
                        toast("设置失败,请稍后重试");
                    } else {
                        toast("删除失败,请稍后重试");
                    }
                } else {
                    errorHandler.sendEmptyMessage(errorCode);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == 70) {
                    // The returned list replaces groupedTimes as a new object, and the adapter is
                    // pointed at it through setNewData.
                    groupedTimes = (ArrayList<RebootTimeDT>) data.getSerializableExtra("timeList");
                    // The adapter is still null if the first fetch never succeeded.
                    if (adapter == null) {
                        initRecyclerView();
                    }
                    adapter.setNewData(groupedTimes);
                    // The returned list holds at least the entry just saved, so the empty view is
                    // hidden.
                    emptyView.setVisibility(View.GONE);
                } else if (resultCode == 110) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onToggle() {
        // The dialog opened on long press calls this; here it performs the delete of the selected
        // row.
        pendingDeleteList.remove(selectedPosition);
        saveTimeList(pendingDeleteList, 0);
    }

    @SuppressLint("HandlerLeak")
    public Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
                default:
                    errorCode(TimeRebootActivity.this, msg.what);
                    break;
            }
        }
    };

}
