/*
 * Shows a paged list of stored messages of one kind, official or device, and lets the user select
 * several messages and delete them. processLogic reads the "msgType" and "deviceId" extras, builds
 * a MsgListAdapter that shares the msgs and selectedIds lists with this activity, and loads the
 * first page. Every later reload resets the adapter page to 0, clears msgs and calls onScrollNext
 * again. A long press enters multi-choice mode: item clicks then toggle message titles in
 * selectedIds, and the delete button removes those titles from MessageStore and from msgs. Outside
 * that mode a click opens MsgDetailActivity for the tapped message.
 */
package com.garrevan.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.lib.view.BaseActivity;
import com.garrevan.lib.widget.page.InfiniteScrollListView;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.domain.Msg;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseActivity {

    private static final String TAG = MsgListActivity.class.getSimpleName();
    private TextView selectAllButton;
    private TextView titleText;
    private TextView deleteButton;
    private TextView noMsgText;
    private View topMenuContainer;
    private View bottomMenuContainer;
    private View titleContainer;
    private InfiniteScrollListView msgListView;
    private MsgListAdapter adapter;
    /**
     * msgs is handed to the adapter by reference, so rows appended by the adapter and removals
     * made here are both seen by getCount after notifyDataSetChanged.
     */
    private List<Msg> msgs = new ArrayList<Msg>();
    private InfiniteScrollListView.LoadingMode loadingMode = InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM;
    private InfiniteScrollListView.StopPosition stopPosition = InfiniteScrollListView.StopPosition.REMAIN_UNCHANGED;
    /**
     * Holds message titles rather than ids; selection, select-all, row checkbox binding and
     * deletion all match messages by getTitle().
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * Stays null if the intent lacks the extra, in which case processLogic returns before any
     * adapter is created.
     */
    private String msgType = null;
    private String deviceId;

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            // new messages received: reload from the first page
            case 9028:
            case 9029:
                // The page reset and list clear must come before onScrollNext, otherwise the first
                // page would be appended after the rows already shown.
                adapter.setCurPage(0);
                msgs.clear();
                adapter.onScrollNext();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.layout_msg_list);
    }

    @Override
    protected void findViewById() {
        selectAllButton = (TextView) findViewById(R.id.btn_select_deselect);
        titleText = (TextView) findViewById(R.id.title_txt);
        deleteButton = (TextView) findViewById(R.id.btn_msg_delete);
        noMsgText = (TextView) findViewById(R.id.no_msg_txt);
        topMenuContainer = findViewById(R.id.top_menu_container);
        bottomMenuContainer = findViewById(R.id.bottom_menu_container);
        titleContainer = findViewById(R.id.title_container);
        msgListView = (InfiniteScrollListView) findViewById(R.id.msg_list);
        // Stop position and loading mode are set here, before processLogic attaches the adapter.
        msgListView.setStopPosition(stopPosition);
        msgListView.setLoadingMode(loadingMode);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        msgListView.setLoadingView(inflater.inflate(R.layout.loading_data_progress,
                null));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() throws Exception {
        Intent intent = getIntent();
        msgType = intent.getStringExtra("msgType");
        deviceId = intent.getStringExtra("deviceId");
        // Without a type nothing is loaded and no listeners are attached.
        if (msgType == null) {
            Logger.log(TAG, "传输类型为空！");
            return;
        }

        if ("typeOfficial".equals(msgType)) {
            titleText.setText(getResources().getString(R.string.title_official_msg));
        } else if ("typeDevice".equals(msgType)) {
            titleText.setText(getResources().getString(R.string.title_device_msg));
        }

        // The adapter gets the same msgs and selectedIds instances, plus noMsgText so it can show
        // or hide the empty hint itself.
        adapter = new MsgListAdapter(msgListView, context, msgs, selectedIds,
                noMsgText, msgType, deviceId);
        // Queries page 0 into msgs before the adapter is attached to the list.
        adapter.onScrollNext();
        msgListView.setAdapter(adapter);
        msgListView.setOnItemClickListener(new ItemClickListener());
        msgListView.setOnItemLongClickListener(new LongClickListener());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log(TAG, "OnNewIntent");
        // Same reset-then-load sequence as handleMsg, so a new intent re-reads the store from the
        // first page.
        adapter.setCurPage(0);
        msgs.clear();
        adapter.onScrollNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; rows are simply rebound, picking up changes such
        // as the extra1 value set on click.
        adapter.notifyDataSetChanged();
    }

    class LongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Only the first long press acts; in multi-choice mode it returns true without
            // changing anything, which consumes the long click.
            if (!adapter.isMulChoice()) {
                adapter.setMulChoice(true);
                // Clearing first makes sure a selection left from an earlier session does not
                // carry into the new one.
                selectedIds.clear();
                topMenuContainer.setVisibility(View.VISIBLE);
                bottomMenuContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.GONE);
                updateSelectionUi();
                // Scroll loading is disabled while selecting, so no new page can append rows
                // mid-selection; exitMulChoice restores SCROLL_TO_BOTTOM.
                adapter.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_NONE);
                msgListView.endOfList();
                adapter.notifyDataSetChanged();
                // The pressed row is checked at once, and the later rebind reads the same state
                // back from selectedIds.
                MsgListAdapter.ViewHolder viewHolder = (MsgListAdapter.ViewHolder) view.getTag();
                viewHolder.selectCheckBox.setChecked(true);
                selectedIds.add(msgs.get(position).getTitle());
                // Called again so the counter shows the added title, e.g. 1 of 20 selected gives
                // count 1 and keeps the select-all label.
                updateSelectionUi();
            }
            return true;
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (adapter.isMulChoice()) {
                MsgListAdapter.ViewHolder viewHolder = (MsgListAdapter.ViewHolder) view.getTag();
                // The row's checkbox is taken as the current state, and selectedIds is kept in
                // step; remove drops the first matching title.
                if (viewHolder.selectCheckBox.isChecked()) {
                    viewHolder.selectCheckBox.setChecked(false);
                    selectedIds.remove(msgs.get(position).getTitle());
                } else {
                    viewHolder.selectCheckBox.setChecked(true);
                    selectedIds.add(msgs.get(position).getTitle());
                }
                updateSelectionUi();
            } else {
                // getCount equals msgs.size(), so a position one past the last message is ignored.
                if (position == adapter.getCount()) {
                    return;
                }
                // Official messages can only be opened with a network connection; device messages
                // open offline.
                if ("typeOfficial".equals(msgType) && !NetworkUtil2.isNetworkAvailable(MsgListActivity.this)) {
                    AppUtils.showToast(MsgListActivity.this, R.string.tip_network_unavailable);
                    return;
                }
                Msg curMsg = msgs.get(position);
                // The shared Msg object itself is changed (extra1 set to "1", type set to
                // deviceId) before it is put into the intent.
                curMsg.setExtra1("1");
                curMsg.setType(deviceId);
                Intent intent = new Intent(MsgListActivity.this,
                        MsgDetailActivity.class);
                intent.putExtra("msgInfo", curMsg);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Dispatches on view id: back finishes, select/deselect fills or clears the selection, delete
     * removes the selection, quit leaves multi-choice mode.
     */
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.btn_select_deselect) {
            // The button's current label decides the action: "select all" adds every loaded title
            // not yet present, skipping duplicates so the count can reach msgs.size(); any other
            // label clears the selection.
            if (selectAllButton.getText().equals(getString(R.string.txt_select_all))) {
                for (Msg msg : msgs) {
                    if (!selectedIds.contains(msg.getTitle())) {
                        selectedIds.add(msg.getTitle());
                    }
                }
            } else {
                selectedIds.clear();
            }
            updateSelectionUi();
            adapter.notifyDataSetChanged();
        } else if (id == R.id.btn_msg_delete) {
            if (selectedIds.isEmpty()) {
                AppUtils.showToast(getString(R.string.tip_select));
                return;
            }
            // Empty titles are skipped for the store delete but are still passed to removeMsgs
            // below.
            for (String key : selectedIds) {
                if (!TextUtils.isEmpty(key)) {
                    MessageStore.delete(key);
                }
            }
            removeMsgs(msgs, selectedIds);
            selectedIds.clear();
            adapter.notifyDataSetChanged();
            updateSelectionUi();
            // If the deletion emptied msgs, exitMulChoice queries page 0 again.
            exitMulChoice();
            if ("typeDevice".equals(msgType)) {
                // Only device messages trigger a device view update after deletion.
                DeviceViewUpdater.updateDeviceType(deviceId);
            }
        } else if (id == R.id.btn_quit) {
            exitMulChoice();
        }

    }

    /**
     * Matches are collected first and removed afterwards with removeAll, which avoids changing
     * msgList while iterating it; each key collects only the first message whose title equals it.
     */
    private void removeMsgs(List<Msg> msgList, List<String> keys) {
        List<Msg> tobeRemoved = new ArrayList<Msg>();
        for (String key : keys) {
            for (Msg msg : msgList) {
                if (key.equals(msg.getTitle())) {
                    tobeRemoved.add(msg);
                    break;
                }
            }
        }
        msgList.removeAll(tobeRemoved);
    }

    /**
     * The delete label is formatted with the selection size; the other button reads "deselect all"
     * only when every loaded message is selected and at least one exists, e.g. 20 of 20 gives
     * deselect, 0 of 0 gives select all.
     */
    private void updateSelectionUi() {
        String tip = getString(R.string.txt_btn_delete, selectedIds.size());
        deleteButton.setText(tip);
        if (selectedIds.size() == msgs.size() && selectedIds.size() > 0) {
            selectAllButton.setText(getString(R.string.txt_deselect_all));
        } else {
            selectAllButton.setText(getString(R.string.txt_select_all));
        }
    }

    private void exitMulChoice() {
        adapter.setMulChoice(false);
        topMenuContainer.setVisibility(View.GONE);
        bottomMenuContainer.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        // With messages left the rows just redraw without checkboxes; an empty list re-queries
        // page 0, which also shows the empty hint if the store returns nothing.
        if (msgs.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.setCurPage(0);
            adapter.onScrollNext();
        }
        adapter.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
    }
}
