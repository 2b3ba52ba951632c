/*
 * Shows the network-cutoff periods of one device, fetched from the router for the MAC passed in
 * the intent, and lets the user add, edit, switch on or off and delete them. requestTimeList
 * fetches the raw rows, mergeByGroup folds them into one entry per GroupID held in timeList, and
 * the adapter draws timeList. Every change sends the whole list through saveTimeList, which first
 * re-splits entries with splitCrossMidnight. Adds and edits happen in DevTimeActivity, whose
 * returned list replaces timeList in onActivityResult. Back navigation reports whether any period
 * remains.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvetra.adapter.DevTimeAdapter;
import com.melvetra.bean.router.DevTimeDT;
import com.melvetra.bean.router.DevTimeListDT;
import com.melvetra.config.AppConfig;
import com.melvetra.dialog.GateDeviceDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.interfac.SetDevTimeListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.WeakHandler;
import com.melvetra.utils.GsonHolder;
import com.melvetra.utils.ImageUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 断网时段列表
 */
public class DevTimeListActivity extends BaseActivity implements GateDeviceDialog.DeviceActionCallback {
    private RecyclerView recyclerView;
    private TextView noDataView;
    private Button addButton;
    private Toolbar toolbar;

    private String mac;//设备序列

    private DevTimeAdapter adapter;
    public MessageHandler handler;
    /**
     * Raw rows from the last successful GET_LANHOST_TIMER reply, before merging; one period may
     * arrive as several rows sharing a GroupID and ContinueID.
     */
    private ArrayList<DevTimeDT> limitDevList = new ArrayList<>();
    /**
     * Merged entries, one per GroupID; the adapter wraps this list, so after the reference is
     * replaced the new list only shows once adapter.setNewData is called.
     */
    private ArrayList<DevTimeDT> timeList = new ArrayList<>();

    /**
     * Used twice for one delete: to drop the row from curTimeList in onToggle, then from timeList
     * once the save succeeds.
     */
    private int longClickPosition;//长按列表位置
    /**
     * Index and previous Enable value of the last switched entry, kept so the error callback in
     * saveTimeList can restore it.
     */
    private int togglePosition;
    private String toggleOldEnable;
    /**
     * Copy of timeList taken on long click; the delete request is built from this copy, so the
     * shown list is untouched if the request fails.
     */
    private ArrayList<DevTimeDT> curTimeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadData because requestTimeList hands this handler to checkCode.
        handler = new MessageHandler(this);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued error messages so none are handled after the activity is destroyed.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
    }

    private void initViews(){
        Intent intent = getIntent();
        // A missing "MAC" extra leaves this null; it is sent with every request and passed on to
        // DevTimeActivity.
        mac = intent.getStringExtra("MAC");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDataView = (TextView) findViewById(R.id.no_data);
        addButton = (Button)findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        initToolbar();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_dev_list_time;
    }


    private void loadData(){
         requestTimeList(true);
    }

    /** 初始化topbar */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_text);
        textView.setText("断网时段");
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs only from the fetch callback, after timeList has been assigned, so the adapter wraps
     * the merged list.
     */
    private void initRecycler(){
        //初始化RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//也可选择GridLayoutManager等，
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //初始化Adapter
        adapter = new DevTimeAdapter(R.layout.item_dev_time_list, timeList);

        //绑定RecyclerView
        recyclerView.setAdapter(adapter);

        //监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Edit mode gets the full list plus the tapped index; the edited list comes back
                // under request code 100.
                Intent intent = new Intent(DevTimeListActivity.this, DevTimeActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("MAC", mac);
                intent.putExtra("position", position);
                intent.putExtra("timeList",timeList);
                startActivityForResult(intent, 100);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //删除规则时，需要调用(接口)
                longClickPosition = position;
                //先不删除列表里的item, 二次确认后再删除
                curTimeList.clear();
                // Cleared first so repeated long clicks do not pile up copies.
                curTimeList.addAll(timeList);
                LogUtils.error("curTimeListUI --"+curTimeList.size()+"timeListUI --"+timeList.size());
                // The confirmation comes back through onToggle.
                GateDeviceDialog.show(DevTimeListActivity.this, DevTimeListActivity.this, "删除");
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                togglePosition = position;
                toggleOldEnable = timeList.get(position).Enable;
                // "1" becomes "0" and any other value becomes "1"; the entry is changed in place
                // before the request, which is why the old value was saved.
                timeList.get(position).Enable = timeList.get(position).Enable.equals("1")?"0":"1";
                saveTimeList(timeList, 1);
            }
        });

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                // The existing list is passed along with the add request as well, so
                // DevTimeActivity can return the complete list.
                Intent intent = new Intent(this, DevTimeActivity.class);
                intent.putExtra("type", "add");
                intent.putExtra("MAC", mac);
                intent.putExtra("timeList",timeList);
                startActivityForResult(intent, 100);
                break;
        }
    }

    //requestTimeList
    private void requestTimeList(boolean isShowProgress){
        // The only caller passes true, so the first load shows a progress dialog.
        if(isShowProgress)ProgressDialogUtils.show(this,"",true);
        JSONObject jsonObject = HttpParams.getJSONObject(this);

        try {
            jsonObject.put("CmdType", "GET_LANHOST_TIMER");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("MAC", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = jsonObject.toString();
        LogUtils.info("tags", "params == " + params);

        String url = GetGenelUrl();
        MyRequest.getIntance().jsonPost(this, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String tag, int status, String res) {
                LogUtils.info("result ---" + res);
                ProgressDialogUtils.dismiss();

                // Only status 100 is parsed; every other path, including exceptions and a non-"0"
                // Status, ends in the failure toast.
                if (status == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        //判断Code
                        if (jsonObject.has("Result")) {//是否存在“Result”
                            int resultCode = jsonObject.getInt("Result");

                            // The body is decoded only when checkCode accepts the Result value.
                            if (checkCode(resultCode, handler)) {
                                //Base64解码
                                String result = Decode64(res);
                                LogUtils.info("DevTimeListActivity:---params:" + result);
                                //拆包
                                DevTimeListDT devTimeListDT = GsonHolder.getGson().fromJson(result, DevTimeListDT.class);
                                // Any Status other than "0", including a missing one, falls
                                // through to the failure toast.
                                if (devTimeListDT.Status != null && devTimeListDT.Status.equals("0")) {
                                    //状态正确
                                    //断网时间is null
                                    limitDevList = devTimeListDT.LimitDevList;
                                    // An empty reply leaves timeList as it was and shows the empty
                                    // view; initRecycler still runs below, so an adapter exists
                                    // for later additions.
                                    if (limitDevList == null || limitDevList.size() == 0) {
                                        noDataView.setVisibility(View.VISIBLE);
                                    } else {
                                        noDataView.setVisibility(View.GONE);
                                        timeList = mergeByGroup(limitDevList, false);
                                    }
                                    initRecycler();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Skipped while the activity is finishing so no toast appears after it closes.
                if(!isFinishing())toast("获取失败");
            }
        });
    }

    /**
     * Holds the activity weakly and routes error codes: -2 and -1000 go to the two token handlers,
     * anything else to errorCode. saveTimeList posts every error code except -1 here.
     */
    static class MessageHandler extends WeakHandler<DevTimeListActivity> {

        MessageHandler(DevTimeListActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, in which case the message is dropped.
            final DevTimeListActivity activity = ref.get();
            if (activity != null) {
                switch (msg.what) {
                    case -2://Token失效
                        activity.TokenError();
                        break;
                    case -1000://Token失效2
                        activity.TokenError2();
                        break;
                    default:
                        activity.errorCode(activity,msg.what);
                        break;
                }
            }
        }
    }


    //合并多行断网时段
    private ArrayList<DevTimeDT> mergeByGroup(ArrayList<DevTimeDT> timeArrList, Boolean isEdit){
        // Rejoins rows that belong to one period. Example, non-edit: group G with rows A
        // 22:00–23:59 Mode "1" and B 00:00–06:00 Mode "2", both ContinueID C. A adds "1", B is
        // skipped because it starts at 00:00, and limitTt becomes B. The ContinueID pass then sets
        // start to 22:00 from A and end to 06:00 from B, giving 22:00–06:00 with modes ["1"].
        if (timeArrList != null && timeArrList.size() > 0) {
            ArrayList<DevTimeDT> Limitlist = new ArrayList<>();

            // LinkedHashMap keeps GroupIDs in first-seen order, so the merged list follows the
            // server's order; later rows of a group do not replace the first.
            Map<String, DevTimeDT> map = new LinkedHashMap<>();
            for (DevTimeDT devTimeDT : timeArrList) {
                String groupID = devTimeDT.GroupID;
                if (!map.containsKey(groupID)) {
                    map.put(groupID, devTimeDT);
                }
            }

            for (String groupID : map.keySet()) {
                DevTimeDT object = map.get(groupID);
                DevTimeDT limitTt = new DevTimeDT();
                ArrayList<String> a_lMode = new ArrayList<>();

                for (DevTimeDT valueVO : timeArrList) {
                    //groupId相等
                    if (valueVO.GroupID.equals(object.GroupID)) {
                        // A row with no ContinueID, or a continued row not starting at 00:00,
                        // supplies the days; the 00:00 half of a pair is skipped, so the pair's
                        // days come from its other half.
                        if (StringUtils.isBlank(valueVO.ContinueID) || !valueVO.StartTime.equals("00:00")) {
                            // In edit mode the row's modeList replaces whatever was collected, so
                            // the last qualifying row in the group wins.
                            if (isEdit) a_lMode = valueVO.modeList;
                            else
                                a_lMode.add(valueVO.Mode);
                        }
                        // limitTt ends as the group's last row and is that same object, so the
                        // setters below change an element of the input list.
                        limitTt = valueVO;
                    }
                }
                // Rows sharing the ContinueID restore the true bounds: a 00:00 row gives the end
                // time, a row ending 23:59 gives the start time.
                if(!StringUtils.isBlank(limitTt.ContinueID))
                    for(DevTimeDT valueVO : timeArrList) {
                    if (limitTt.ContinueID.equals(valueVO.ContinueID)) {
                        if (valueVO.StartTime.equals("00:00"))
                            limitTt.setEndTime(valueVO.EndTime);
                        else if (valueVO.EndTime.equals("23:59"))
                            limitTt.setStartTime(valueVO.StartTime);
                        }
                    }

                limitTt.setModeList(a_lMode);
                Limitlist.add(limitTt);
            }

            //周转换
            for(DevTimeDT valueVO : Limitlist){
                // The display text is built from the final day list of each merged entry.
                valueVO.modeUI = StringUtils.formatWeekRepeat(valueVO.modeList);
            }
            return Limitlist;
        }
        // Null or empty input yields null, which callers may then store in timeList.
        return null;
    }


    //请求保存断网时间
    private void saveTimeList(ArrayList<DevTimeDT> timeArrList,final int actionType){
        // actionType 0 is a delete, 1 is an enable switch; the list passed in is the complete set
        // to send, not just the changed entry.
        ProgressDialogUtils.show(this,"",true);
        // Entries are split again right before sending, so the router gets the row form that
        // mergeByGroup later rejoins.
        ArrayList<DevTimeDT> midnightArrList = splitCrossMidnight(timeArrList);
        MyRequestUtil.getIntance().setLanHostTime(this, GetGenelUrl(), mac, midnightArrList, new SetDevTimeListener() {
            @Override
            public void backResult() {
                ProgressDialogUtils.dismiss();

                // For a delete, timeList is only shortened now that the router has answered;
                // setNewData is needed because timeList may be a different list from the one the
                // adapter holds.
                if (timeList != null && timeList.size() > 0){
                    if(actionType == 0) //删除
                        timeList.remove(longClickPosition);
                    //数据源
                    if(adapter != null)adapter.setNewData(timeList);
                    //没有数据
                    if (timeList.size() == 0) noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int what) {
                ProgressDialogUtils.dismiss();
                // The bounds check guards the restore in case timeList changed while the request
                // was running.
                if(actionType == 1 && timeList != null && togglePosition < timeList.size()){
                    timeList.get(togglePosition).Enable = toggleOldEnable;
                    if(adapter != null)adapter.notifyDataSetChanged();
                }
                // -1 gets a plain retry toast; every other code goes through MessageHandler.
                if(what == -1){
                    if(actionType == 1)toast("设置失败,请稍后重试");
                    else toast("删除失败,请稍后重试");
                }else {
                    handler.sendEmptyMessage(what);
                }
            }
        });
    }

    //跨过0点的时间段要拆开成两个时间段设置
    private ArrayList<DevTimeDT> splitCrossMidnight(ArrayList<DevTimeDT> old_modeArrList){
        // Null in gives null out; an empty list gives an empty list.
        if(old_modeArrList == null){
            return null;
        }

        ArrayList<DevTimeDT> new_modeArrList = new ArrayList<>();

        for(int i = 0; i < old_modeArrList.size(); i++){
            DevTimeDT dt = old_modeArrList.get(i);
            // When ImageUtils.isTimeBefore(StartTime, EndTime) holds, the entry becomes two rows,
            // StartTime–23:59 and 00:00–EndTime, both keeping GroupID and ContinueID so
            // mergeByGroup can join them again.
            if(ImageUtils.isTimeBefore(dt.StartTime,dt.EndTime)){
                DevTimeDT dtBefore = new DevTimeDT(mac,dt.Mode,dt.modeList,dt.modeUI,dt.StartTime,"23:59",dt.Enable,dt.GroupID,dt.ContinueID);
                ArrayList<String> new_modeList = ImageUtils.convertWeekDays(dt.modeList);
                String modeUI = StringUtils.formatWeekRepeat(new_modeList);
                // The second half uses the day list from ImageUtils.convertWeekDays, and its
                // display text is rebuilt from that list.
                DevTimeDT dtAfter = new DevTimeDT(mac,dt.Mode,new_modeList,modeUI,"00:00",dt.EndTime,dt.Enable,dt.GroupID,dt.ContinueID);
                new_modeArrList.add(dtBefore);
                new_modeArrList.add(dtAfter);
                continue;
            }
            else{//当前条数据是一个完整的时间段
                // Even unsplit entries are copied, so every row sent carries this activity's mac.
                DevTimeDT newDt = new DevTimeDT(mac,dt.Mode,dt.modeList,dt.modeUI,dt.StartTime,dt.EndTime,dt.Enable,dt.GroupID,dt.ContinueID);
                new_modeArrList.add(newDt);
            }
        }

        return new_modeArrList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    // 70 means DevTimeActivity returned a complete list in "timeList", in the same
                    // row form that mergeByGroup expects.
                    case 70:
                        timeList = (ArrayList<DevTimeDT>)data.getSerializableExtra("timeList");
                        // isEdit true makes each group take its row's modeList instead of
                        // collecting Mode strings.
                        timeList  = mergeByGroup(timeList, true);
                        // This guard covers only setNewData; with no adapter yet, the field and
                        // the empty-view visibility are still updated.
                        if(adapter != null)

                        adapter.setNewData(timeList);
                        noDataView.setVisibility(timeList == null || timeList.size() == 0 ? View.VISIBLE : View.GONE);
                        break;
                }
                break;
            default:
                // Any other request code with result 110 closes this page.
                if (resultCode == 110) {//退出
                    finish();
                }
                break;
        }
    }

    @Override
    public void onToggle() {
        // Dialog callback after a long-click confirm: the row is removed from the copy and that
        // copy is saved, while timeList waits for success.
        curTimeList.remove(longClickPosition);//数组中移除
        saveTimeList(curTimeList, 0);//请求

    }

    @Override
    public void onBackPressed() {
        //回传数据给断网管家页面
        Intent intent = new Intent();
        // "hastime" tells the caller whether any period is left; when timeList is null no result
        // is set.
        if(timeList != null){
            intent.putExtra("hastime",timeList.size()!=0);
            setResult(1002,intent);
        }

        super.onBackPressed();
    }
}
