/*
 * Shows the child devices bound under one gateway, chosen by the "mac" intent extra, and lets the
 * user open or rename them through the SmartSdk singleton. initData2 shows a progress dialog.
 * initTitle then points the SDK at this activity, registers the handler and asks for a device
 * refresh, and the replies arrive as messages in handleHufuMessage. A device-list message goes
 * through parseDeviceList, which picks the gateway whose did equals mac, stores its children in
 * deviceList and its id in did, and feeds the adapter. Rename and unbind outcomes trigger another
 * refresh, so the list reloads along the same path.
 */
package com.smart.ui.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.model.BaseModel;
import com.smart.model.HuFuDeviceListModel;
import com.smart.ui.adapter.SmartHuFuDeviceChildAdapter;
import com.smart.ui.dialog.DeviceEditDialog;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.SmartSdk;

import java.util.List;

public class SmartHuFuDeviceChildListActivity extends BaseSmartActivity implements DeviceEditDialog.DeviceEditListener {

    private final String tag = SmartHuFuDeviceChildListActivity.class.getSimpleName();

    ListView listView;
    List<HuFuDeviceListModel.DeviceModel> deviceList;
    SmartHuFuDeviceChildAdapter adapter;
    private String modelId;
    private String mac;
    /**
     * Stays null until a device-list message contains a gateway whose did equals mac;
     * onRenameConfirmed passes it to bindDevice as the gateway id.
     */
    private String did;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_hufu_devicechild_list;
    }

    @Override
    protected void initData2() {
        modelId = getIntent().getStringExtra("model_id");
        mac = getIntent().getStringExtra("mac");
        Log.i("dawn", tag + " modelId = " + modelId + " mac = " + mac);
        // Closed in handleHufuMessage once the list arrives or a failure message comes back.
        ProgressDialogUtils.show(this, "", false);
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "设备列表", 0);
        // The SDK context and the handler are set before refreshDevices so that its reply reaches
        // handleHufuMessage.
        SmartSdk.getInstance().setContext(this);
        registerHandler();
        SmartSdk.getInstance().refreshDevices();
    }

    @Override
    public void leftIconAction(View v) {
        super.leftIconAction(v);
        finish();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initListener() {
        // deviceList is only filled by parseDeviceList, so the adapter may start with a null list;
        // rows arrive later through refreshAllData.
        adapter = new SmartHuFuDeviceChildAdapter(this, deviceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Log.i("dawn", tag + "list view click item");
                HuFuDeviceListModel.DeviceModel item = (HuFuDeviceListModel.DeviceModel) parent
                        .getAdapter().getItem(position);
                // Opening needs the child's sid; a missing item or a blank sid only shows an error
                // toast.
                if (item != null && !StringUtils.isBlank(item.getSid())) {
                    SmartSdk.getInstance().openDevice(SmartHuFuDeviceChildListActivity.this, item.getSid());
                } else {
                    toast("返回数据异常");
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("dawn", tag + "list view long click item");
                HuFuDeviceListModel.DeviceModel item = (HuFuDeviceListModel.DeviceModel) parent
                        .getAdapter().getItem(position);
                if (item != null) {
                     String name = item.getName();
                     DeviceEditDialog editDialog = new DeviceEditDialog(SmartHuFuDeviceChildListActivity.this, SmartHuFuDeviceChildListActivity.this, item, name);
                     // Delete is hidden, so from this list the dialog offers only renaming, which
                     // comes back through this activity's DeviceEditListener callbacks.
                     editDialog.setDeleteVisible(false);
                     editDialog.create(false);
                     editDialog.show();
                 }
                else{
                    toast("返回数据异常");
                }
               // Returning true consumes the long press, so the item click does not also fire.
               return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerHandler in initTitle so no more SDK messages reach a destroyed
        // activity.
        unregisterHandler();
    }

    @Override
    protected void handleHufuMessage(Message msg) {
        switch (msg.what) {
            // The list is parsed first, and the adapter is refreshed only if the matched gateway
            // has children. The progress dialog is dismissed on every 2003 message, even one with
            // a null payload.
            case 2003: {
				Log.i("dawn", " device list " + msg.obj);
				if (msg.obj != null) {
					parseDeviceList(msg.obj.toString());
					if (deviceList != null && deviceList.size() != 0) {
						adapter.refreshAllData(deviceList);
					} else {
						toast("当前网关下没有绑定设备");
					}
				}
				ProgressDialogUtils.dismiss();
			}
                break;
            // Both codes are handled as a failure to fetch the list.
            case 2008:
            case 2040:
                toast("获取设备列表失败:" + msg.obj);
                Log.e("dawn", tag + "get device list fail");
                ProgressDialogUtils.dismiss();
                break;
            case 2011:
                Log.i("dawn", tag + "device edit success");
                // Success does not dismiss the dialog here; the 2003 reply to this refresh does.
                SmartSdk.getInstance().refreshDevices();
                break;
            case 2012:
                Log.e("dawn", tag + "device edit fail");
                ProgressDialogUtils.dismiss();
                toast("设备名称修改失败");
                break;
            case 3003:
            case 3030:{
                Log.i("dawn", tag + "device unbind success");
                // As with an edit, the reload that follows closes the progress dialog.
                SmartSdk.getInstance().refreshDevices();
            }
            break;
            case 3004:
            case 3031:{
                Log.e("dawn", tag + "device unbind fail");
                ProgressDialogUtils.dismiss();
                toast("设备解绑失败");
            }
            break;
            default:
                break;
        }
    }

    // 解析设备列表
    private void parseDeviceList(String deviceInfo) {
		// Any parse failure, including a null devs list, is caught and printed, leaving deviceList
		// and did unchanged.
		try {
			Gson gson = new GsonBuilder().create();
			HuFuDeviceListModel deviceList = gson.fromJson(deviceInfo, HuFuDeviceListModel.class);
			
			List<HuFuDeviceListModel.DeviceModel> list = deviceList.getDevs();
			for(int i=0; i<list.size(); i++){
				HuFuDeviceListModel.DeviceModel d = list.get(i);
				
				String did=d.getDid();
				// Only the first gateway whose did equals mac is used. For example, with devs for
				// "A" and "B" and mac "B", A is skipped and B's children become deviceList.
				if (StringUtils.isBlank(did) || !did.equals(mac)) {
					continue;
				}else{
					this.did = d.getDid();
					this.deviceList = d.getDevs();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onRenameConfirmed(BaseModel model, String newName) {
        Log.i("dawn", tag + " update device name");
        ProgressDialogUtils.show(this, "", false);
        if (model != null && model instanceof HuFuDeviceListModel.DeviceModel) {
            // This local did holds the child's sid, while this.did is the gateway id stored by
            // parseDeviceList.
            String did = ((HuFuDeviceListModel.DeviceModel) model).getSid();
            Log.i("dawn", tag + "updateDeviceName did = " + did + " name = " + newName);
            SmartSdk.getInstance().renameDevice(did, newName);
            // After the rename, bindDevice gets the gateway id, the new name and the child sid.
            // The progress dialog closes on a 2012 failure or after the refresh that a 2011
            // success triggers.
            SmartSdk.getInstance().bindDevice(this.did, newName, did);
        }
    }

    @Override
    public void onDeleteRequested(BaseModel model) {
        Log.i("dawn", tag + " delete device name");
        ProgressDialogUtils.show(this, "", false);
        if (model != null && model instanceof HuFuDeviceListModel.DeviceModel) {
            String did = ((HuFuDeviceListModel.DeviceModel) model).getSid();
            Log.i("dawn", tag + "deleteDeviceName did = " + did);
            // The outcome comes back as 3003/3030 or 3004/3031 in handleHufuMessage.
            SmartSdk.getInstance().deleteDevice(did);
        }
    }
}
