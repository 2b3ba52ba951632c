/*
 * Lists the lamp controls stored locally for one device and handles adding, renaming, deleting and
 * opening them. The device id from the intent selects both the equip row and its controls through
 * DbQuery, and loadEquipList rebuilds the adapter after each successful task. Adding runs from the
 * type dialog to the scan screen to handleScanResult, which parses the scanned JSON and starts a
 * ControlAddTask. Opening a control first runs a LampStatusTask, and an offline answer gets one
 * retry after 5000 ms through offlineHandler, counted by offlineCount. The progress dialog is
 * shown before each task and dismissed on each outcome.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ctc.itv.melvetra.SmartScanCaptureActivity;
import com.ctc.itv.melvetra.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnControlAddListener;
import com.smart.interfaces.OnControlDeleteListener;
import com.smart.interfaces.OnControlStatusListener;
import com.smart.interfaces.OnControlUpdateListener;
import com.smart.interfaces.OnSmartHomeAdapterListener;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKLampMsgLC;
import com.smart.operation.lecheng.LampHolderOperation;
import com.smart.operation.lecheng.LightOperation;
import com.smart.togic.ControlAddTask;
import com.smart.togic.ControlDeleteTask;
import com.smart.togic.ControlUpdateTask;
import com.smart.togic.LampStatusTask;
import com.smart.ui.adapter.HomeEquipAdapter;
import com.smart.ui.adapter.LCEquipAdapter;
import com.smart.ui.dialog.DeviceRenameDialog;
import com.smart.ui.dialog.LcEquipAddDialog;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.util.List;

/**
 * Acts as the listener for every task and dialog it starts, so their results come back through the
 * interface methods below. The callbacks that reload the list post that work with runOnUiThread.
 */
public class LCEquipListActivity extends BaseSmartActivity
        implements OnControlAddListener, OnControlDeleteListener,
        OnControlStatusListener, OnControlUpdateListener,
        OnSmartHomeAdapterListener, LcEquipAddDialog.LampTypeListener,
        DeviceRenameDialog.RenameListener {

    private ImageView emptyView;
    private ListView listView;
    private View underlineView;

    private Button addButton;

    /**
     * Holds -1 when the intent lacks the extra, and the database queries then use the text "-1".
     */
    private int deviceUrlId;
    /**
     * Stays null if no equip row matches deviceUrlId, and it is passed as it is to ControlAddTask.
     */
    private DBLocalEquipModel equipModel;
    private List<DBLocalControlModel> controlList;
    private LCEquipAdapter equipAdapter;
    /**
     * Holds the lamp type chosen in the add dialog; a scanned code must report exactly this type
     * or it is rejected.
     */
    private String currentType;

    private final String tag = LCEquipListActivity.class.getSimpleName();

    @Override
    protected void initData2() {
        deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
        // The progress dialog opened here is dismissed at the end of loadEquipList, which
        // initListener runs.
        ProgressDialogUtils.show(this, "", false);
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "智能照明套件", 0);
    }

    @Override
    protected void initView() {
        emptyView = (ImageView) findViewById(R.id.iv_none);
        listView = (ListView) findViewById(R.id.listview);
        underlineView = findViewById(R.id.view_underline);
        addButton = (Button) findViewById(R.id.btn_add);
    }

    @Override
    protected void initListener() {
        loadEquipList();

        addButton.setOnClickListener(this);

        // Uses the same empty-view rule as loadEquipList: the image is hidden only when at least
        // one control exists.
        if (null != controlList && controlList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_lc_equipment;
    }

    /**
     * Reads the equip and its controls from the database by deviceUrlId and builds a new adapter
     * over the fresh list. It therefore serves both the first load and each refresh after an add,
     * rename or delete. The list, empty image and underline are switched together by whether any
     * control exists, and the progress dialog is dismissed at the end.
     */
    private void loadEquipList() {
        /*** load equip ***/
        String equip_url_id = deviceUrlId + "";
        List<DBLocalEquipModel> e_list = DbQuery.query(DBLocalEquipModel.class, "device_url_id", equip_url_id);
        // Only the first matching equip row is used; with no match, equipModel keeps its earlier
        // value, which is null on the first load.
        if (null != e_list && e_list.size() > 0) {
            equipModel = e_list.get(0);
        }

        /*** load controls ***/
        String control_url_id = deviceUrlId + "";
        controlList = DbQuery.query(DBLocalControlModel.class, "device_url_id", control_url_id);

        // init adapter
        equipAdapter = new LCEquipAdapter(this, controlList, this);
        listView.setAdapter(equipAdapter);


        if (null == this.controlList || this.controlList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            underlineView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            underlineView.setVisibility(View.VISIBLE);
        }

        ProgressDialogUtils.dismiss();
    }

    /**
     * Requires the scan text to parse into a ResSDKLampMsgLC with non-blank tp, ad and ver, a
     * numeric ver, and a tp equal to currentType. It then maps tp to the stored control type and
     * hands the new model to ControlAddTask. Each rejection shows a toast, logs, and dismisses the
     * progress dialog opened above.
     */
    private void handleScanResult(String result) {
        ProgressDialogUtils.show(this, "", false);

        Gson gson = new GsonBuilder().create();
        ResSDKLampMsgLC light;
        // Malformed JSON makes Gson throw, and the catch turns that into null so the same
        // rejection path runs.
        try {
            light = gson.fromJson(result, ResSDKLampMsgLC.class);
        } catch (Exception e) {
            light = null;
        }

        if (null == light
                || StringUtils.isBlank(light.tp)
                || StringUtils.isBlank(light.ad)
                || StringUtils.isBlank(light.ver)) {
            toast("扫描设备的结果不正确");
            if (null != light) {
                Log.e("dawn", tag + " light = " + light + " light.tp = " + light.tp + " light.ad = " + light.ad + " light.ver = " + light.ver);
            }
            Log.e("dawn", tag + " light = " + light);
            ProgressDialogUtils.dismiss();
            return;
        }
        // 添加设置
        DBLocalControlModel controlModel;
        try {
            controlModel = new DBLocalControlModel();
            controlModel.control_mac = light.ad;
            // parseInt throws NumberFormatException for a non-numeric ver such as "1.2", and the
            // catch below reports that like any other bad scan.
            controlModel.control_version = Integer.parseInt(light.ver);

            // 比较扫描设备的界面和当前打开的界面是否是一致的
            if (!light.tp.equals(currentType)) {
                toast("扫描设备的类型不正确");
                ProgressDialogUtils.dismiss();
                Log.e("dawn", tag + " light.tp = " + light.tp + " current type = " + currentType);
                return;
            }

            // set control type
            if ("RGBLIGHT".equals(light.tp)) {
                controlModel.control_type = "LC_Light";
                Log.i("dawn", tag + " current type = " + currentType);

            } else if ("LAMPHOLDER".equals(light.tp)) {
                controlModel.control_type = "LC_LampHolder";
                Log.i("dawn", tag + " current type = " + currentType);

            } else {
                toast("扫描设备的结果不正确");
                ProgressDialogUtils.dismiss();
                Log.e("dawn", tag + "current type = " + currentType);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            toast("扫描设备的结果不正确");
            ProgressDialogUtils.dismiss();
            Log.e("dawn", tag + " e.message = " + e.getMessage());
            return;
        }

        // ControlAddTask
        ControlAddTask task = new ControlAddTask(equipModel, controlModel.control_type, controlModel, this);
        task.operation();
    }

    /**
     * Starts a LampStatusTask with the operation class that matches control_type, and the answer
     * comes back as equipStatusOnline, equipStatusOffline or getEquipStatusFailure. The offline
     * retry also calls this method. A null item or an unknown type only logs and closes the
     * progress dialog the caller opened.
     */
    private void openControlByType(DBLocalControlModel item) {
        if (null != item) {
            String control_type = item.control_type;
            if ("LC_Light".equals(control_type)) {
                LightOperation ligthOp = new LightOperation(this, item);
                new LampStatusTask(this, item, ligthOp, this).operation();

            } else if ("LC_LampHolder".equals(control_type)) {
                LampHolderOperation holderOp = new LampHolderOperation(this, item);
                new LampStatusTask(this, item, holderOp, this).operation();

            } else {
                Log.e("dawn", tag + " click item equip type = " + control_type);
                ProgressDialogUtils.dismiss();
            }
        } else {
            Log.e("dawn", tag + " click item dbLocalControlModel = null");
            ProgressDialogUtils.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_add:
                LcEquipAddDialog dialog = new LcEquipAddDialog(this);
                dialog.setListener(this);
                dialog.showDialog();
                break;
        }
    }

    @Override
    public void onLampTypeSelected(String type) {
        // The chosen type is stored for the later check in handleScanResult, and the request code
        // below must match the one tested in onActivityResult.
        currentType = type;

        //跳到扫描页面
        Intent intent = new Intent(this, SmartScanCaptureActivity.class);
        startActivityForResult(intent, 257);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 65584 carries a scan result. Any other result, such as a cancelled scan,
        // is ignored.
        if (requestCode == 257
                && resultCode == 65584
                && data != null) {
            String result = data.getStringExtra("result");
            Log.i("dawn", tag + " scan result = " + result);

            handleScanResult(result);
        }
    }


    @Override
    public void tokenError() {
        TokenError();
    }

    @Override
    public void controlAddFailure() {
        // The toast is posted with runOnUiThread, but the dismiss below runs directly on whichever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("添加失败");
            }
        });
        ProgressDialogUtils.dismiss();
    }

    @Override
    public void controlAddSuccess(int control_url_id) {
        ProgressDialogUtils.dismiss();

        // The reload is posted to the UI thread because it rebuilds the adapter and changes view
        // visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadEquipList();
            }
        });
    }

    /**
     * These top-level equip callbacks from OnSmartHomeAdapterListener are empty here, because this
     * screen only acts on the child (control) callbacks below.
     */
    @Override
    public void addChild(DBLocalEquipModel equip) {
    }

    @Override
    public void addItem() {
    }

    @Override
    public void clickItem(HomeEquipAdapter.HomeEquipViewHolder pholder, DBLocalEquipModel equip) {
    }

    @Override
    public void updateItem(HomeEquipAdapter.HomeEquipViewHolder pholder, DBLocalEquipModel equip) {
    }

    @Override
    public void deleteItem(HomeEquipAdapter.HomeEquipViewHolder pholder, DBLocalEquipModel equip) {
    }

    @Override
    public void deleteChildItem(DBLocalControlModel controlModel) {
        Log.i("dawn", tag + " delete child item");
        ProgressDialogUtils.show(this, "", false);
        // The progress dialog stays up until controlDeleteFailure dismisses it or the reload after
        // controlDeleteSuccess does.
        new ControlDeleteTask(controlModel, this).operation();
    }

    @Override
    public void updateChildItem(DBLocalControlModel controlModel) {
        Log.i("dawn", tag + " update child item");
        // onRenameConfirmed casts its obj argument back to DBLocalControlModel, so the dialog must
        // be given that model here.
        DeviceRenameDialog dialog = new DeviceRenameDialog(this, this, controlModel);
        dialog.create(false);
        dialog.show();
    }

    @Override
    public void clickChildItem(DBLocalControlModel controlModel) {
        Log.i("dawn", tag + " click child item");

        ProgressDialogUtils.show(this, "", false);
        // Resetting the count on each click gives that click exactly one delayed retry in
        // equipStatusOffline.
        offlineCount = 0;  // 查询在线状态时，开始计数

        openControlByType(controlModel);
    }

    @Override
    public void onRenameConfirmed(String name, Object obj) {

        // A blank name stops here, before the progress dialog is opened.
        if (StringUtils.isBlank(name)) {
            toast("名称不符合规则");
            return;
        }
        ProgressDialogUtils.show(this, "", false);

        Log.i("dawn", tag + " click update certain");
        DBLocalControlModel localModel = (DBLocalControlModel) obj;
        // The new name is written into the model object before the request, so ControlUpdateTask
        // receives the changed model.
        localModel.control_name = name;

        //发送请求，修改设备
        new ControlUpdateTask(localModel, this).operation();
    }

    @Override
    public void controlDeleteFailure() {
        Log.e("dawn", tag + " control delete failure");

        showToastIfNotEmpty("删除设备失败");
        ProgressDialogUtils.dismiss();
    }

    @Override
    public void controlDeleteSuccess() {
        Log.i("dawn", tag + " control delete success");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadEquipList();
            }
        });
    }

    @Override
    public void updateControlFailure() {
        Log.e("dawn", tag + " control update failure");

        showToastIfNotEmpty("修改设备失败");
        ProgressDialogUtils.dismiss();
    }

    @Override
    public void updateControlSuccess() {
        Log.i("dawn", tag + " control update success");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadEquipList();
            }
        });
    }

    @Override
    public void getEquipStatusFailure(DBLocalControlModel dbLocalControlModel) {
        Log.e("dawn", tag + " get equip status failure");

        showToastIfNotEmpty("请求失败");
        ProgressDialogUtils.dismiss();
    }

    @Override
    public void equipStatusOnline(DBLocalControlModel dbLocalControlModel) {
        Log.i("dawn", tag + " get equip status online");

        ProgressDialogUtils.dismiss();

        Bundle b = new Bundle();
        // Only control_url_id is passed, and the detail activity reloads the model from the
        // database with it. Control types other than the two below just close the dialog.
        b.putInt("control_url_id", dbLocalControlModel.control_url_id);
        String control_type = dbLocalControlModel.control_type;
        if ("LC_Light".equals(control_type)) {
            doActivity(LCLightActivity.class, b);

        } else if ("LC_LampHolder".equals(control_type)) {
            doActivity(LCLampHolderActivity.class, b);
        }
    }

    /**
     * Counts the offline answers since the last item click; clickChildItem resets it.
     */
    int offlineCount = 0;

    @Override
    public void equipStatusOffline(DBLocalControlModel dbLocalControlModel) {
        Log.e("dawn", tag + " get equip status offline");


        // The first offline answer queues one retry of openControlByType after 5000 ms and keeps
        // the progress dialog up. The second answer (count 2) shows the offline toast and closes
        // the dialog. Example: click, offline (count 1, retry queued), offline again (count 2,
        // toast). If the retry answers online, equipStatusOnline proceeds as usual.
        offlineCount++;
        if (offlineCount == 1) {
            Message msg = offlineHandler.obtainMessage();
            msg.what = 256;
            msg.obj = dbLocalControlModel;
            offlineHandler.sendMessageDelayed(msg, 5000);

        } else {
            showToastIfNotEmpty("设备不在线");
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Runs the queued retry, with msg.obj carrying the control to query again. onDestroy removes
     * pending messages of this code so that no retry fires after the activity is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler offlineHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 256) {
                DBLocalControlModel controlModel = (DBLocalControlModel) msg.obj;
                openControlByType(controlModel);
            }
        }
    };

    @Override
    protected void onDestroy() {
        offlineHandler.removeMessages(256);
        super.onDestroy();
    }
}
