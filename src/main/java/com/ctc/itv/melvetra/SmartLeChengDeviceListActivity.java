/*
 * Lists the lamps stored under one gateway, keeps an online or offline state for each, and lets
 * the user add, open, rename or delete them. initData reads the gateway's id and MAC from the
 * Intent and loads its saved controls from DeviceDao. initLamps then builds a plugin device object
 * for each lamp by reflection and stores it by MAC in classMap and instanceMap. A background
 * StatusSyncThread reads each lamp's status into statusMap, which the adapter also draws from.
 * Every change to the stored lamps, and the end of the status pass, posts MESSAGE_REFRESH_LIST,
 * and DeviceListHandler reloads the list from the database.
 */
package com.ctc.itv.melvetra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norbenex.smart.adapter.AdapterListener;
import com.norbenex.smart.adapter.SmartLeChengDeviceAdapter;
import com.norbenex.smart.core.NorbeNexConfig;
import com.norbenex.smart.entity.DeviceEntity;
import com.norbenex.smart.util.NorbeNexUtil;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.ControlOperationListener;
import com.melvetra.dialog.SelectControlDialog;
import com.melvetra.utils.SmartGetAndSetControlToUrl;
import com.melvetra.utils.SmartGetAndSetControlToUrl.ControlUrlListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class SmartLeChengDeviceListActivity extends BaseActivity implements ControlOperationListener, AdapterListener, ControlUrlListener {

    static String TAG = "SmartLeChengDeviceListActivity";

    static final int MESSAGE_REFRESH_LIST = 0x10003;
    static final int MESSAGE_DEVICE_TYPE_DIFFERENT = 0x10032;
    /**
     * Request code for the scan screen. onActivityResult only accepts an answer when the result
     * code equals RESULT_SCAN_CALIBRATION and data is present.
     */
    static private final int REQUEST_SCAN_CALIBRATION = 0x10031;
    private static final int RESULT_SCAN_CALIBRATION = 0x10030;
    private static final int MESSAGE_STATUS_QUERY_FAILED = 0x10036;

    /**
     * Taken from the "device_url_id" extra, or -1 when the extra is absent. It is the key for
     * every database query here and is stamped on each scanned lamp.
     */
    private int deviceUrlId = -1;

    /**
     * MAC of the gateway. It is passed to each plugin device constructor and set as the gateway
     * MAC of newly scanned lamps.
     */
    private String deviceMac;

    private ListView listView;

    private ImageView emptyImage;

    private Button addButton;

    DeviceDao deviceDatabase;

    List<DeviceEntity> devices;

    SmartLeChengDeviceAdapter adapter;

    /**
     * Lamp type chosen in the selection dialog before scanning. The scanned lamp must have exactly
     * this type to be saved.
     */
    String pendingType;

    private Timer timer;

    /**
     * Maps a lamp's MAC to the plugin class built for it. Lamps sharing a MAC overwrite each
     * other, so the one registered last wins.
     */
    private Map<String, Class<?>> classMap;

    /**
     * Maps a lamp's MAC to its plugin device object. The status queries call getStatusSyn on these
     * objects.
     */
    private Map<String, Object> instanceMap;

    /**
     * Holds "online" or "offline" for each MAC and is handed to the adapter. A MAC that is missing
     * counts as not online when a lamp is clicked.
     */
    Map<String, String> statusMap;

    SelectControlDialog lampManager;

    SmartGetAndSetControlToUrl gatewayFinder;

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread.
     * Background threads use it to reach the views.
     */
    Handler handler = new DeviceListHandler(this);

    /**
     * Parses a reply such as {"result":false} and stores "offline" for that MAC, or "online" when
     * the value is true. If the MAC or reply is empty, or the JSON has no boolean "result", the
     * previous status is kept.
     */
    private void updateStatus(String mac, String result) {
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(result) && statusMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean status = jsonObject.getBoolean("result");
                if (status) {
                    statusMap.put(mac, "online");
                } else {
                    statusMap.put(mac, "offline");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs on the status thread, because getStatusSyn is called through reflection and waits for
     * the reply. If no lamp has been registered in either map, it only posts
     * MESSAGE_STATUS_QUERY_FAILED, so a list with three lamps and no class loader yet gives three
     * failure toasts.
     */
    private void queryRgbStatus(String mac) {
        if (classMap == null || classMap.size() == 0 || instanceMap == null || instanceMap.size() == 0) {
            handler.sendEmptyMessage(MESSAGE_STATUS_QUERY_FAILED);
            return;
        }
        try {
            // A MAC with no class or no instance is skipped without any message. Its status stays
            // at the "online" that initLamps set.
            Class<?> clazz = classMap.get(mac);
            if (clazz != null) {
                Method getStatusSynMethod = clazz.getMethod("getStatusSyn");
                Object obj = instanceMap.get(mac);
                if (obj != null) {
                    String result = (String) getStatusSynMethod.invoke(obj);
                    Log.i("dawn", TAG + "get status result = " + result);
                    updateStatus(mac, result);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as queryRgbStatus: call getStatusSyn on the object stored under the MAC and
     * record the reply through updateStatus.
     */
    private void queryLampHolderStatus(String mac) {
        if (classMap == null || classMap.size() == 0 || instanceMap == null || instanceMap.size() == 0) {
            handler.sendEmptyMessage(MESSAGE_STATUS_QUERY_FAILED);
            return;
        }
        try {
            Class<?> clazz = classMap.get(mac);
            if (clazz != null) {
                Method getStatusSynMethod = clazz.getMethod("getStatusSyn");
                Object obj = instanceMap.get(mac);
                if (obj != null) {
                    String result = (String) getStatusSynMethod.invoke(obj);
                    Log.i("dawn", TAG + "get status result = " + result);
                    updateStatus(mac, result);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a plugin device model from the entity and wraps it in an RGB light object bound to
     * the entity's gateway MAC. Both are registered under the lamp's MAC for later status queries.
     */
    private void addRgbLamp(DeviceEntity entity) {
        if (entity == null) {
            return;
        }
        // When the plugin class loader is not ready, it is initialised and this lamp is not
        // registered on this pass. The next MESSAGE_REFRESH_LIST calls initLamps again, which
        // retries.
        if (NorbeNexConfig.classLoader == null) {
            NorbeNexUtil.init(this);
        } else {
            try {
                // Build the plugin's device model and RGB light through the dynamically loaded classes
                Class<?> deviceModelClass = NorbeNexConfig.classLoader.loadClass("com.guogu.ismartandroid2.model.DeviceModel");
                Constructor<?> deviceModelConstructor = deviceModelClass.getConstructor();
                Object deviceModelObject = deviceModelConstructor.newInstance();

                deviceModelClass.getMethod("setDevicetype", String.class).invoke(deviceModelObject, entity.getType());
                deviceModelClass.getMethod("setName", String.class).invoke(deviceModelObject, entity.getName());
                try {
                    // A version of "3" is set as 3. A null or non-numeric version such as "v3"
                    // throws NumberFormatException, and the catch sets -1 instead.
                    deviceModelClass.getMethod("setDeviceversion", int.class).invoke(deviceModelObject,
                            Integer.parseInt(entity.getVersion()));
                } catch (Exception e) {
                    deviceModelClass.getMethod("setDeviceversion", int.class).invoke(deviceModelObject, -1);
                }
                deviceModelClass.getMethod("setRcdeviceaddr", String.class).invoke(deviceModelObject, entity.getMac());
                Log.i("dawn", TAG + " type = " + entity.getType() + " name = " + entity.getName()
                        + " version = " + entity.getVersion() + " mac = " + entity.getMac() + " gateway mac = "
                        + entity.getGatewayMac());

                Class<?> rgbLightClass = NorbeNexConfig.classLoader.loadClass("com.guogu.ismartandroid2.device.RGBLight");
                // The constructor is looked up with the model's runtime class, so it must declare
                // exactly (Context, DeviceModel, String).
                Constructor<?> rgbLightConstructor = rgbLightClass.getConstructor(Context.class, deviceModelObject.getClass(),
                        String.class);
                // The class is stored before the instance is created. If newInstance throws, the
                // MAC has a class but no instance, and the status queries skip it.
                if (classMap != null) {
                    classMap.put(entity.getMac(), rgbLightClass);
                }

                Object rgbLightObject = rgbLightConstructor.newInstance(getApplicationContext(), deviceModelObject,
                        entity.getGatewayMac());
                if (instanceMap != null) {
                    instanceMap.put(entity.getMac(), rgbLightObject);
                }

                Log.i("dawn", TAG + " add lamp to gateway result obj = " + rgbLightObject);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Lamp-holder version of addRgbLamp. It has the same class-loader check and the same -1
     * fallback for the version, and registers the same MAC keys in both maps.
     */
    private void addLampHolder(DeviceEntity entity) {
        if (entity == null) {
            return;
        }
        if (NorbeNexConfig.classLoader == null) {
            NorbeNexUtil.init(this);
        } else {
            try {
                Class<?> deviceModelClass = NorbeNexConfig.classLoader.loadClass("com.guogu.ismartandroid2.model.DeviceModel");
                Constructor<?> deviceModelConstructor = deviceModelClass.getConstructor();
                Object deviceModelObject = deviceModelConstructor.newInstance();

                deviceModelClass.getMethod("setDevicetype", String.class).invoke(deviceModelObject, entity.getType());
                Method setVersionMethod = deviceModelClass.getMethod("setDeviceversion", int.class);
                try {
                    setVersionMethod.invoke(deviceModelObject, Integer.parseInt(entity.getVersion()));
                } catch (Exception ex) {
                    setVersionMethod.invoke(deviceModelObject, -1);
                }
                deviceModelClass.getMethod("setName", String.class).invoke(deviceModelObject, entity.getName());
                deviceModelClass.getMethod("setRcdeviceaddr", String.class).invoke(deviceModelObject, entity.getMac());

                Class<?> lampHolderClass = NorbeNexConfig.classLoader.loadClass("com.guogu.ismartandroid2.device.LampHolder");
                Constructor<?> deviceConstructor = lampHolderClass.getConstructor(Context.class, deviceModelObject.getClass(),
                        String.class);
                if (classMap != null) {
                    classMap.put(entity.getMac(), lampHolderClass);
                }
                Object deviceObject = deviceConstructor.newInstance(getApplicationContext(), deviceModelObject,
                        entity.getGatewayMac());
                if (instanceMap != null) {
                    instanceMap.put(entity.getMac(), deviceObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void bindListeners() {
        addButton.setOnClickListener(new AddDeviceClickListener(this));
        back_layout.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Opens a rename dialog with the current name filled in. The back icon closes it, and the
     * confirm button hands the text to UpdateConfirmClickListener.
     */
    private void showUpdateDialog(final DeviceEntity entity) {
        if (entity == null) {
            return;
        }
        View view = LinearLayout.inflate(this, R.layout.dialog_smart_lamp_update, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();

        ImageView backView = (ImageView) view.findViewById(R.id.iv_dismiss_dialog);
        backView.setOnClickListener(new DismissClickListener(this, dialog));

        final EditText updateView = (EditText) view.findViewById(R.id.et_lamp_update);
        updateView.setText(entity.getName());
        Button confirmButton = (Button) view.findViewById(R.id.btn_certain);
        confirmButton.setOnClickListener(new UpdateConfirmClickListener(this, updateView, entity, dialog));
    }

    /**
     * The adapter is set here, so initData must have run first. Otherwise the list would receive a
     * null adapter.
     */
    private void initViews() {
        setTitle("智能照明套件", R.drawable.ym_any_back, 0);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        emptyImage = (ImageView) findViewById(R.id.iv_none);
        addButton = (Button) findViewById(R.id.btn_add);

        refreshEmptyView();
    }

    /**
     * Shows the empty image instead of the list when there are no devices. The add button is
     * visible in both cases.
     */
    final void refreshEmptyView() {
        if (devices == null || devices.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: both maps and statusMap must exist before initLamps fills them. The
     * status thread starts before the adapter exists, but its refresh message is only handled on
     * the main thread after onCreate returns.
     */
    private void initData() {
        deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
        deviceMac = getIntent().getStringExtra("device_mac");
        deviceDatabase = DeviceDao.getInstance(this);
        classMap = new HashMap<String, Class<?>>();
        instanceMap = new HashMap<String, Object>();
        // Yields every stored control whose device_url_id matches this gateway. A null result
        // becomes an empty list so later size checks work.
        devices = DeviceEntity.fromControls(deviceDatabase.queryControls("device_url_id = ? ",
                new String[] {String.valueOf(deviceUrlId)}));
        if (devices == null) {
            devices = new ArrayList<DeviceEntity>();
        }
        statusMap = new HashMap<String, String>();
        initLamps();

        new StatusSyncThread(this).start();

        adapter = new SmartLeChengDeviceAdapter(this, devices, R.layout.item_lecheng_device_list, statusMap);
        adapter.setListener(this);
        lampManager = new SelectControlDialog(this);
        lampManager.setListener(this);
        gatewayFinder = SmartGetAndSetControlToUrl.getIntance(this);
        gatewayFinder.setListener(this);
    }

    /**
     * Marks every lamp "online" and registers the RGBLIGHT and LAMPHOLDER types with the plugin.
     * Other types stay in the list with no plugin object.
     */
    final void initLamps() {
        if (devices == null || devices.size() == 0) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            DeviceEntity entity = devices.get(i);
            // The status starts optimistic. It only turns "offline" once a status reply reports
            // false.
            statusMap.put(entity.getMac(), "online");
            if ("RGBLIGHT".equals(entity.getType())) {
                addRgbLamp(entity);
            } else if ("LAMPHOLDER".equals(entity.getType())) {
                addLampHolder(entity);
            }
        }
    }

    /**
     * Called on StatusSyncThread, one blocking query per lamp in list order. It returns at once
     * for an empty list.
     */
    final void queryAllStatus() {
        if (devices == null || devices.size() == 0) {
            return;
        }
        for (DeviceEntity deviceEntity : devices) {
            if ("RGBLIGHT".equals(deviceEntity.getType())) {
                queryRgbStatus(deviceEntity.getMac());
            } else if ("LAMPHOLDER".equals(deviceEntity.getType())) {
                queryLampHolderStatus(deviceEntity.getMac());
            }
        }
    }

    /**
     * Called through ControlUrlListener. Posting through the handler moves the reload onto the
     * main thread whichever thread makes this call.
     */
    @Override
    public void addControlAfter(int result) {
        handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
    }

    @Override
    public void onDeleteLamp(DeviceEntity entity) {
        Log.i("dawn", TAG + "delete lamp control_url_id = " + entity.getControlUrlId());
        new DeleteLampThread(this, entity).start();
    }

    /**
     * The chosen type is remembered, then the scan screen is opened. Its answer arrives in
     * onActivityResult with REQUEST_SCAN_CALIBRATION.
     */
    @Override
    public void onTypeSelected(String type) {
        this.pendingType = type;
        Intent intent = new Intent(this, SmartScanCaptureActivity.class);
        startActivityForResult(intent, REQUEST_SCAN_CALIBRATION);
    }

    @Override
    public void updateControlAfter() {
        handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
    }

    @Override
    public void onLampClicked(DeviceEntity entity) {
        if (entity == null) {
            return;
        }
        // A null or "offline" status blocks opening. Both control screens receive only the lamp's
        // control_url_id.
        if (!"online".equals(statusMap.get(entity.getMac()))) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.smart_device_offline),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if ("RGBLIGHT".equals(entity.getType())) {
            Log.i("dawn", TAG + "click lamp");
            Intent intent = new Intent(this, SmartLampActivity.class);
            intent.putExtra("control_url_id", entity.getControlUrlId());
            startActivity(intent);
        } else if ("LAMPHOLDER".equals(entity.getType())) {
            Log.i("dawn", TAG + "click lamp holder");
            Intent intent = new Intent(this, SmartLampHolderActivity.class);
            intent.putExtra("control_url_id", entity.getControlUrlId());
            startActivity(intent);
        }
    }

    @Override
    public void deleteControlAfter() {
        handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
    }

    @Override
    public void onUpdateLamp(DeviceEntity entity) {
        Log.i("dawn", TAG + " update lamp control_url_id = " + entity.getControlUrlId());
        showUpdateDialog(entity);
    }

    @Override
    public void selectControlAfter() {
        handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN_CALIBRATION:
                // Cancelled scans and other result codes are ignored. The scanned text is parsed
                // into a lamp that is then attached to this gateway.
                if (resultCode == RESULT_SCAN_CALIBRATION && data != null) {
                    String result = data.getStringExtra("result");
                    DeviceEntity entity = DeviceEntity.parse(result);
                    entity.setDeviceUrlId(deviceUrlId);
                    entity.setGatewayMac(deviceMac);
                    Log.i("dawn", TAG + "current type = " + pendingType + " control type = " + entity.getType());
                    // For example, if "RGBLIGHT" was picked but the scan parsed as "LAMPHOLDER",
                    // the lamp is not saved and a toast is shown. A null pendingType also rejects
                    // the scan.
                    if (pendingType == null || !pendingType.equals(entity.getType())) {
                        Log.e("dawn", TAG + " type different");
                        handler.sendEmptyMessage(MESSAGE_DEVICE_TYPE_DIFFERENT);
                    } else {
                        new AddLampThread(this, entity).start();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecheng_device_list);
        // initData must come before initViews, which needs the adapter. bindListeners needs the
        // buttons that initViews found.
        initData();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * MESSAGE_REFRESH_LIST: the lamps were saved, deleted, renamed or their status read, and the
     * list is reloaded; MESSAGE_DEVICE_TYPE_DIFFERENT: the scanned lamp is not of the kind picked;
     * MESSAGE_STATUS_QUERY_FAILED: no lamp could be asked; 65635: the account refused a change.
     */
    static class DeviceListHandler extends Handler {
        private final SmartLeChengDeviceListActivity activity;

        DeviceListHandler(SmartLeChengDeviceListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_LIST:
                    // Reloads this gateway's lamps from the database, so added, deleted and
                    // renamed lamps all appear.
                    activity.devices = DeviceEntity.fromControls(activity.deviceDatabase.queryControls(
                            "device_url_id = ? ", new String[] {String.valueOf(activity.deviceUrlId)}));
                    // New lamps start online; the ones already asked keep their answer.
                    Map<String, String> known = new HashMap<String, String>(activity.statusMap);
                    // Example: lamp A was answered "offline" and lamp B is new. initLamps sets
                    // both to "online", then putAll restores A to "offline", so only B keeps the
                    // default.
                    activity.initLamps();
                    activity.statusMap.putAll(known);
                    // The adapter gets the reloaded list and the merged statuses, then the empty
                    // view is updated to match the new size.
                    activity.adapter.notifyDatas(activity.devices, activity.statusMap);
                    activity.refreshEmptyView();
                    break;
                case MESSAGE_DEVICE_TYPE_DIFFERENT:
                    Toast.makeText(activity, activity.getString(R.string.smart_toast_lc_device), Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_STATUS_QUERY_FAILED:
                    Toast.makeText(activity, activity.getString(R.string.smart_toast_offline), Toast.LENGTH_SHORT).show();
                    break;
                case 65635:
                    Toast.makeText(activity, activity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /** Asks every lamp for its status off the main thread; the list is then redrawn. */
    static class StatusSyncThread extends Thread {
        private final SmartLeChengDeviceListActivity activity;

        StatusSyncThread(SmartLeChengDeviceListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs a single pass over the lamps. The refresh is posted even if every query failed,
            // so the list redraws with whatever statuses were recorded.
            activity.queryAllStatus();
            activity.handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
        }
    }

    /** The add button: the kind of lamp to add, then its code is scanned. */
    static class AddDeviceClickListener implements View.OnClickListener {
        private final SmartLeChengDeviceListActivity activity;

        AddDeviceClickListener(SmartLeChengDeviceListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the type picker. Its choice comes back through onTypeSelected.
            activity.lampManager.show();
        }
    }

    static class BackClickListener implements View.OnClickListener {
        private final SmartLeChengDeviceListActivity activity;

        BackClickListener(SmartLeChengDeviceListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** Saves the scanned lamp under this kit on the account; addControlAfter reloads the list. */
    static class AddLampThread extends Thread {
        private final SmartLeChengDeviceListActivity activity;
        private final DeviceEntity entity;

        AddLampThread(SmartLeChengDeviceListActivity activity, DeviceEntity entity) {
            this.activity = activity;
            this.entity = entity;
        }

        @Override
        public void run() {
            // The add call runs off the main thread. Any reply other than "success" posts 65635,
            // which shows the failure toast.
            if (!"success".equals(activity.gatewayFinder.add(entity.toControl()))) {
                activity.handler.sendEmptyMessage(65635);
            }
        }
    }

    /** Takes the lamp off the account; deleteControlAfter reloads the list. */
    static class DeleteLampThread extends Thread {
        private final SmartLeChengDeviceListActivity activity;
        private final DeviceEntity entity;

        DeleteLampThread(SmartLeChengDeviceListActivity activity, DeviceEntity entity) {
            this.activity = activity;
            this.entity = entity;
        }

        @Override
        public void run() {
            // Deletes the lamp's control through gatewayFinder. A reply other than "success" posts
            // 65635, and the list is not reloaded from here.
            if (!"success".equals(activity.gatewayFinder.delete(entity.toControl()))) {
                activity.handler.sendEmptyMessage(65635);
            }
        }
    }

    static class DismissClickListener implements View.OnClickListener {
        private final SmartLeChengDeviceListActivity activity;
        private final AlertDialog dialog;

        DismissClickListener(SmartLeChengDeviceListActivity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Closes the rename dialog and leaves the lamp's name unchanged.
            dialog.dismiss();
        }
    }

    /** The rename dialog's confirm: the lamp's new name is saved on the account. */
    static class UpdateConfirmClickListener implements View.OnClickListener {
        private final SmartLeChengDeviceListActivity activity;
        private final EditText nameEdit;
        private final DeviceEntity entity;
        private final AlertDialog dialog;

        UpdateConfirmClickListener(SmartLeChengDeviceListActivity activity, EditText nameEdit, DeviceEntity entity,
                AlertDialog dialog) {
            this.activity = activity;
            this.nameEdit = nameEdit;
            this.entity = entity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            String name = nameEdit.getText().toString().trim();
            // A name made only of spaces trims to empty, so the tap does nothing and the dialog
            // stays open.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            dialog.dismiss();
            // The shared entity is renamed in memory before the save, so the new name appears
            // there even if the update later fails.
            entity.setName(name);
            new Thread() {
                public void run() {
                    // The update call runs on its own thread. A reply other than "success" posts
                    // 65635 to show the failure toast.
                    if (!"success".equals(activity.gatewayFinder.update(entity.toControl()))) {
                        activity.handler.sendEmptyMessage(65635);
                    }
                }
            }.start();
        }
    }
}
