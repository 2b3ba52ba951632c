/*
 * Shows the user's smart-home devices, read from the local database, and opens the right control
 * screen for a tapped device after checking that it is online. initData2 builds the shared
 * equipList, its adapter and the EquipShowTask. onResume runs that task, and its success or
 * failure callback calls refreshData to rebuild the list from the database. A tap goes through
 * checkEquipStatus to a vendor status task; the online callback then routes by device type, and an
 * offline report is retried once through the handler. Rename, delete and add-remote flows start
 * tasks whose callbacks toast and refresh, while HuFu devices go through CtSmartSdk using a device
 * list cached by handleHufuMessage.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartDHMainActivity;
import com.ctc.itv.melvetra.SmartLdMainActivity;
import com.ctc.itv.melvetra.SmartQGMainActivity;
import com.ctc.itv.melvetra.SmartSDMainActivity;
import com.ctc.itv.melvetra.SmartYSMainActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.db.Logger;
import com.smart.broadcast.HuFuBroadcastReceiver;
import com.smart.interfaces.OnBLCloudListener;
import com.smart.interfaces.OnControlAddListener;
import com.smart.interfaces.OnControlDeleteListener;
import com.smart.interfaces.OnControlUpdateListener;
import com.smart.interfaces.OnEquipDeleteListener;
import com.smart.interfaces.OnEquipShowListener;
import com.smart.interfaces.OnEquipStatusListener;
import com.smart.interfaces.OnEquipUpdateListener;
import com.smart.interfaces.OnSmartHomeAdapterListener;
import com.smart.model.BaseModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.HuFuDeviceListModel;
import com.smart.operation.init.AutoLoginOperation;
import com.smart.togic.CloudAirAdder;
import com.smart.togic.ControlAddTask;
import com.smart.togic.ControlDeleteTask;
import com.smart.togic.ControlUpdateTask;
import com.smart.togic.DaHuaStatusTask;
import com.smart.togic.DeviceSyncTask;
import com.smart.togic.EquipDeleteTask;
import com.smart.togic.EquipRenameTask;
import com.smart.togic.EquipShowTask;
import com.smart.togic.EquipStateQueryTask;
import com.smart.togic.EquipStateTask;
import com.smart.togic.EquipUpdateTask;
import com.smart.togic.LanDingStatusTask;
import com.smart.togic.QingGuoEquipStatusTask;
import com.smart.togic.SaiDaEquipStatusTask;
import com.smart.togic.StatisticsHelper;
import com.smart.togic.YingShiEquipStatusTask;
import com.smart.ui.dialog.ControlTypeDialog;
import com.smart.ui.dialog.DeviceRenameDialog;
import com.smart.ui.dialog.SmartEquipAddDialog;
import com.smart.ui.adapter.HomeEquipAdapter;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.qingguo.bean.QGBean;
import com.melvetra.base.camera.saida.bean.SDBean;
import com.melvetra.dialog.MsgDialog;
import com.melvetra.dialog.callback.OnTimeoutListener;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.CtSmartSdk;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeActivity extends BLInfraredActivity implements OnBLCloudListener,
		OnControlAddListener, OnControlDeleteListener, OnControlUpdateListener,
		OnEquipDeleteListener, OnEquipShowListener, OnEquipStatusListener,
		OnEquipUpdateListener,OnSmartHomeAdapterListener,
		ControlTypeDialog.ControlTypeListener, DeviceRenameDialog.RenameListener, OnTimeoutListener {
	/**
	 * Prefix for every log line written by this activity.
	 */
	private final String tag3 = SmartHomeActivity.class.getSimpleName();

    /**
     * One list instance is shared with the adapter: refreshEquipList clears and refills it in
     * place, and reloadAdapter builds a new adapter around the same object, so reassigning this
     * field would detach the adapter from later refreshes.
     */
    List<DBLocalEquipModel> equipList;
	HomeEquipAdapter equipAdapter;

    /**
     * Created in initData2; onResume also creates it if it is null, and runs it on every resume.
     */
    EquipShowTask equipShowOperation;
    
	ImageView emptyImage;
	Button addButton;
	ListView equipListView;


    HomeReceiver homeReceiver;

	/**
	 * Set to 1 on each tap and raised on each offline report; once it reaches 2 the next offline
	 * report gives up, so a tapped device gets exactly one delayed recheck.
	 */
	int retryCount;

	final String deviceKey = "str_device";
    final String controlKey = "str_control";
    
    /**
     * Message code 256 carries the DBLocalEquipModel to recheck; equipStatusOffline posts it with
     * a 2000 ms delay, and onDestroy removes pending 256 messages so no recheck starts after the
     * activity is gone.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	@Override
				public void handleMessage(Message msg) {
			if (msg.what == 256) {
				checkEquipStatus((DBLocalEquipModel)msg.obj);
			}
		}
    	
    };

	/**
	 * Row holder from the most recent clickItem; handleEquipOnline passes it to the adapter for
	 * BL_RM and BL_RM_PRO devices, so it must be set before checkEquipStatus runs.
	 */
	HomeEquipAdapter.HomeEquipViewHolder clickedItem;
	
	//设备云连接状态
	boolean equipOnline = true;

	//呼伏设备列表
	HuFuDeviceListModel huFuDeviceList;
    /**
     * Registered in registerHuFuReceiver for the "msgAlarm" action and unregistered in onDestroy.
     */
    HuFuBroadcastReceiver huFuReceiver;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_home;
	}

	@Override
	protected void initData2() {
        // The SDK context is set before auto-login and before any later refreshDevices, openDevice
        // or deleteDevice call made from this activity.
        CtSmartSdk.getInstance().setContext(this);
        MsgDialog.newInstance(
                2L,
                this.getString(R.string.smart_out_of_service ),
                this.getSupportFragmentManager());

		// Paired with unregisterHandler in onDestroy.
		registerHandler();
        
        new AutoLoginOperation(this).operation();
        
        // The list is created before the show task starts, because its callbacks refill this same
        // instance and the adapter is built around it. The task starts in onResume, which follows.
        equipList = new ArrayList<DBLocalEquipModel>();

		equipShowOperation = new EquipShowTask(this, this);

		// The adapter also gets this activity as its listener, which is how row actions reach
		// deleteItem, updateItem, clickItem, addItem and the child-item methods.
		equipAdapter = new HomeEquipAdapter(this, equipList, this);

        // Both receivers are registered here once per activity instance and released in onDestroy.
        registerHomeReceiver();
        registerHuFuReceiver();
		
	}

	@Override
	protected void initTitle() {
		setTitle(0, "智能家居", 0);
	}

	@Override
	protected void initView() {
		emptyImage = (ImageView)findViewById(R.id.iv_no_equipment);
		addButton = (Button)findViewById(R.id.btn_add);
		equipListView = (ListView)findViewById(R.id.listView);
	}

	@Override
	protected void initListener() {
		// The empty-state add button is handled in onClick below and opens the same dialog as
		// addItem.
		addButton.setOnClickListener(this);
		
		equipListView.setVisibility(View.VISIBLE);
		// The footer is added before setAdapter, the order ListView has long required for footers.
		equipListView.addFooterView(equipAdapter.setFooterView("type_device", null));
		equipListView.setAdapter(equipAdapter);
		
		// The list is still empty at this point, so the empty image and add button show until the
		// first refreshData.
		updateEmptyView();
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press only shows a hint and stamps exitTime; a second press within 3000 ms
		// closes every activity. For example, presses at t=0 and t=1500 ms exit, but at t=0 and
		// t=3500 ms the second just re-shows the hint. Key repeats from holding the button are
		// ignored. Back is always consumed, and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 3000L) {
                toast_long("再按一次返回键退出");
                exitTime = System.currentTimeMillis();
            } else if (event.getRepeatCount() == 0) {
                BaseApplication.getInstance().finishAllActivities();
            }
            return true;
        }
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logInfo(tag3, "on resume into");
        // The dialog stays up until a show callback calls refreshData or equipShowFailure, or
        // until the no-network branch below dismisses it.
        if (!ProgressDialogUtils.isShowing()) {
            ProgressDialogUtils.show(this, "", false);
        }
		if (equipShowOperation == null) {
			equipShowOperation = new EquipShowTask(this, this);
		}
		if (hasNetWork()) {
			// Runs on every resume, so returning from a device screen refetches the list and
			// triggers the refresh callbacks again.
			equipShowOperation.operation();
		} else {
			showToastIfNotEmpty("请检查网络连接");
			ProgressDialogUtils.dismiss();
		}
	}
	
	public void refreshEquipList() {
		List<DBLocalEquipModel> temp = queryEquipList();
		// Cleared even when the query is empty, so a database with no matching rows leaves the
		// screen in its empty state.
		equipList.clear();
		if ((null != temp) && (temp.size() > 0)) {
			Log.i("devlog", tag3 + " get data db model size = " + temp.size());
			equipList.addAll(temp);
		}
	}

	/**
	 * Builds the display list from every stored DBLocalEquipModel, keeps only the listed device
	 * types, and keeps the first row for each MAC. A MAC is recorded only when its row is kept, so
	 * a hidden gateway row does not block a later row with the same MAC. For example, rows (BL_SP,
	 * m1), (YS_Camera, m1), (unlisted type, m2) give just the BL_SP row. A null or empty table
	 * gives an empty list.
	 */
	public List<DBLocalEquipModel> queryEquipList() {
		List<DBLocalEquipModel> temp = new ArrayList<DBLocalEquipModel>();
		List<DBLocalEquipModel> localList = DbQuery.queryAll(DBLocalEquipModel.class);
		List<String> macs = new ArrayList<String>();
		if(null != localList && localList.size()>0){
			for(int i=0;i<localList.size(); i++){
				DBLocalEquipModel dbLocalEquipModel = localList.get(i);
				String mac = dbLocalEquipModel.device_mac;
				if(!macs.contains(mac)) {
				switch (dbLocalEquipModel.device_type) {
				case "WL_Gateway":
				case "WL_Gateway_Mini":
					// Gateway rows are shown only when the "hufu_wulian_show" preference is true,
					// and it defaults to false.
					boolean isShowHufu = SharePrefUtils.getBoolean("hufu_wulian_show", false);
					if (isShowHufu) {
						macs.add(mac);
						temp.add(dbLocalEquipModel);
					}
					break;
				case "BL_RM":
				case "BL_RM_PRO":
				case "BL_SP":
				case "BL_SPMini":
				case "BL_SPMiniV2":
				case "BL_A1":
				case "YS_Camera":
				case "LD_Camera":
				case "DH_TC":
				case "DH_TP":
				case "SD_Camera":
				case "QG_Camera":
				case "HR_AirPurifier":
				case "HR_Cleaner":
					macs.add(mac);
					temp.add(dbLocalEquipModel);
					break;
				}
				}
			}
		}
		return temp;
	}

    /**
     * HomeReceiver only acts on broadcasts with the "receiver_home" action whose "command" extra
     * is "refresh".
     */
    private void registerHomeReceiver() {
        homeReceiver = new HomeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_home");
        registerReceiver(homeReceiver, intentFilter);
    }

	/**
	 * The work is posted to the UI thread, so task callbacks can call this from any thread. It
	 * also dismisses the progress dialog that onResume or an action opened.
	 */
	public void refreshData() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtils.dismiss();
				refreshEquipList();
				equipAdapter.notifyAllData(equipList);
				updateEmptyView();
			}
		});
	}

	/**
	 * Unlike refreshData, this runs on the calling thread and replaces the adapter instead of
	 * notifying it; HomeReceiver calls it from onReceive.
	 */
	public void reloadAdapter() {
		ProgressDialogUtils.dismiss();
		refreshEquipList();
		equipAdapter = new HomeEquipAdapter(this, equipList, this);
		equipListView.setAdapter(equipAdapter);
		updateEmptyView();
	}
	
	/**
	 * Treats a null list like an empty one: the empty image and add button swap visibility with
	 * the list view.
	 */
	private void updateEmptyView() {
		if ((equipList == null) || (equipList.size() == 0)) {
			emptyImage.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			equipListView.setVisibility(View.GONE);
		} else {
			emptyImage.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			equipListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void checkEquipStatus(DBLocalEquipModel dbLocalEquipModel) {
		// Picks a status task by device_where_en, each with this activity as listener. A value
		// outside these seven goes to the HuFu branch, which dismisses the dialog at once and does
		// nothing more unless brand_control_type is "hufu_xml".
		if (null != dbLocalEquipModel) {
			String where = dbLocalEquipModel.device_where_en;
			if ("bolian".equals(where)) {
				new EquipStateTask(this, dbLocalEquipModel, this).operation();
	    	} else if ("lecheng".equals(where)) {
				new EquipStateQueryTask(this, dbLocalEquipModel, this).operation();
    		} else if ("yingshi".equals(where)) {
				new YingShiEquipStatusTask(this, dbLocalEquipModel, this).operation();
	        } else if ("saida".equals(where)) {
				new SaiDaEquipStatusTask(this, dbLocalEquipModel, this).operation();
			} else if ("dahuakeji".equals(where)) {
				new DaHuaStatusTask(this, dbLocalEquipModel, this).operation();
			} else if ("landing".equals(where)) {
				new LanDingStatusTask(this, dbLocalEquipModel, this).operation();
			}else if ("qingguo".equals(where)) {
				new QingGuoEquipStatusTask(this,dbLocalEquipModel,this).operation();
			}else {
				ProgressDialogUtils.dismiss();
				//呼伏家居
				String controlAuth = dbLocalEquipModel.brand_control_type;
				if(!StringUtils.isBlank(controlAuth) && "hufu_xml".equals(controlAuth)){
					// huFuDeviceList is only set by handleHufuMessage on code 2003. If it has not
					// arrived by the check below, this tap shows the failure toast, and a later
					// tap can use the refreshed list.
					if(huFuDeviceList == null){
						//当前设备列表为空时，去刷新一次
						CtSmartSdk.getInstance().refreshDevices();
					}
					if(huFuDeviceList != null){
						// Devices are matched by did against device_mac. Gateway flag 1 opens the
						// child-list screen with model_id and mac; any other value asks the SDK to
						// open the device. The first match returns, and with no match nothing
						// opens.
						for(int i = 0;i < huFuDeviceList.getDevs().size();i++){
							HuFuDeviceListModel.DeviceModel model = huFuDeviceList.getDevs().get(i);
							String mac2 = model.getDid();
							int chipType = model.getGateway();
							Log.i("devlog",tag3 + " mac2 = " + mac2 + " mac = " + dbLocalEquipModel.device_mac);
							//呼伏设备的mac相同
							if(mac2 != null && mac2.equals(dbLocalEquipModel.device_mac)) {
								if(chipType == 1) {
									//如果是网关设备，则跳转到二级页面
									Bundle data = new Bundle();
									data.putString("model_id",dbLocalEquipModel.thirdServer_deviceID);
									data.putString("mac",dbLocalEquipModel.device_mac);
									doActivity(SmartHuFuDeviceChildListActivity.class, data);
									Log.i("devlog",tag3 + " jump hufudeviceChildListActivity modelid = " + dbLocalEquipModel.thirdServer_deviceID);
								}else {
									//否则打开控制界面
									CtSmartSdk.getInstance().openDevice(this,model.getDid());
									Log.i("devlog",tag3 + " jump device activity did = " + model.getDid());
								}
								StatisticsHelper.removeDeviceUrlId(this, dbLocalEquipModel);
								return;
							}

						}
					}else {
						toast("获取数据失败");
					}
				}
			}
		} else {
			Log.e("devlog", tag3 + " check equip status dblocalequipmodel = null");
		}
	}
	
	private void handleEquipOnline(final DBLocalEquipModel dbLocalEquipModel,final Object obj) {
		// Posted to the UI thread because it opens activities and touches the adapter. The dialog
		// is dismissed and the URL id cleared before the null check, so both happen even for a
		// null model.
		this.runOnUiThread(new Runnable() {
        	@Override
					public void run() {
				ProgressDialogUtils.dismiss();
				StatisticsHelper.removeDeviceUrlId(SmartHomeActivity.this,dbLocalEquipModel);
				if (null == dbLocalEquipModel) {
					return;
				}
				Log.i("devlog", tag3 + " get equip status online");
				String deviceType = dbLocalEquipModel.device_type;
				int deviceUrlID = dbLocalEquipModel.device_url_id;
				Bundle b = new Bundle();
        		// Routes by device_type. BL types open a screen keyed by device_url_id, and BL_RM
        		// types expand the tapped row. Cameras open only if obj is the vendor bean that
        		// type expects, so a mismatched or null obj opens nothing.
        		if ("BL_A1".equals(deviceType)) {
	    			b.putInt("device_url_id", deviceUrlID);
					doActivity(BLEnvironmentActivity.class, b);
				} else if ("BL_SP".equals(deviceType) || "BL_SPMini".equals(deviceType) || "BL_SPMiniV2".equals(deviceType)) {
					b.putInt("device_url_id", deviceUrlID);
					doActivity(BLSocketActivity.class, b);
				} else if ("BL_RM".equals(deviceType) || "BL_RM_PRO".equals(deviceType)) {
					equipAdapter.checkView(clickedItem, dbLocalEquipModel);
				} else if ("LC_Gateway".equals(deviceType)) {
					b.putInt("device_url_id", deviceUrlID);
					doActivity(LCEquipListActivity.class, b);
				}  else if ("YS_Camera".equals(deviceType)) {
					if(obj instanceof EZDeviceInfo){
						EZDeviceInfo mEZVideo = (EZDeviceInfo)obj;
						Intent intent = new Intent(SmartHomeActivity.this, SmartYSMainActivity.class);
						intent.putExtra("CameraBean", mEZVideo);
						startActivity(intent);
					}
				}  else if ("LD_Camera".equals(deviceType)) {
					if(obj instanceof DeviceInfo){
						DeviceInfo mEZVideo = (DeviceInfo)obj;
						Intent intent = new Intent(SmartHomeActivity.this, SmartLdMainActivity.class);
						intent.putExtra("CameraBean", mEZVideo);
						startActivity(intent);
					}
				} else if ("SD_Camera".equals(deviceType)) {
					if(obj instanceof SDBean){
						SDBean mEZVideo  = (SDBean)obj;
						Intent intent = new Intent(SmartHomeActivity.this, SmartSDMainActivity.class);
						intent.putExtra("CameraBean", mEZVideo);
						startActivity(intent);
					}
				} else if ("DH_TC".equals(deviceType) || "DH_TP".equals(deviceType)) {
					if(obj instanceof DeviceBean){
						DeviceBean mEZVideo  = (DeviceBean)obj;
						Intent intent = new Intent(SmartHomeActivity.this, SmartDHMainActivity.class);
						intent.putExtra("CameraBean", mEZVideo);
						startActivity(intent);
					}
				}else if ("QG_Camera".equals(deviceType)) {
					if(obj instanceof QGBean){
						QGBean mEZVideo  = (QGBean)obj;
						Intent intent = new Intent(SmartHomeActivity.this, SmartQGMainActivity.class);
						intent.putExtra("CameraBean", mEZVideo);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * DeviceSyncTask gets the shared list itself, so it sees whatever refreshData last loaded into
	 * it.
	 */
	private void syncEquipList() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new DeviceSyncTask(SmartHomeActivity.this, equipList).operation();
			}
		});
	}

    /**********************************************************************
	 * 触发函数列表
     **********************************************************************/

	@Override
	public void tokenError() {
		// Comes from the show task's worker thread: the dialog work is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TokenError();
			}
		});
	}
	
	@Override
	public void equipShowFailure() {
		Log.i("devlog", tag3 + " equip show failure");
		showToastIfNotEmpty("连接服务器超时，请稍后重试");
		// Still refreshes, so devices already stored locally stay listed when the server call
		// fails.
		refreshData();

		equipOnline = false;
	}

	@Override
	public void equipShowSuccess() {
		Log.i("devlog", tag3 + " equip show success");
		StatisticsHelper.reportEnterSuccess(this);
		// refreshData posts its UI work, while syncEquipList posts its task afterwards, so the
		// sync runs after the list has been reloaded.
		refreshData();
		syncEquipList();
		equipOnline = true;
		Log.e("devlog", tag3 + "  queryDeviceList");
		// Refreshing the HuFu list here lets later HuFu taps find it cached in handleHufuMessage's
		// 2003 result.
		CtSmartSdk.getInstance().refreshDevices();
	}

    @Override
    public void deleteItem(HomeEquipAdapter.HomeEquipViewHolder holder, DBLocalEquipModel dbLocalEquipModel) {
    	Log.i("devlog", tag3 + " equip delete request");
        ProgressDialogUtils.show(this, "", false);
		EquipDeleteTask deviceDeleteOperation = new EquipDeleteTask(this, dbLocalEquipModel, this);
		// initTasks is called before operation.
		deviceDeleteOperation.initTasks();
		deviceDeleteOperation.operation();
		//如果是呼伏设备，则取消绑定设备
		Log.i("devlog",tag3 + " unbinddevice " + dbLocalEquipModel.brand_control_type);
		// The HuFu unbind is issued right away, separately from the delete task's result; its
		// outcome only shows as log lines for codes 3003 and 3004 in handleHufuMessage.
		if(!StringUtils.isBlank(dbLocalEquipModel.brand_control_type) && "hufu_xml".equals(dbLocalEquipModel.brand_control_type)){
			Log.i("devlog",tag3 + " unbinddevice " + dbLocalEquipModel.device_name + " mac = " + dbLocalEquipModel.device_mac);
			CtSmartSdk.getInstance().deleteDevice(dbLocalEquipModel.device_mac);
		}
    }

    @Override
    public void updateItem(HomeEquipAdapter.HomeEquipViewHolder holder, DBLocalEquipModel dbLocalEquipModel) {
    	Log.i("devlog", tag3 + " equip update dialog");
        DeviceRenameDialog equipRenameDialog = new DeviceRenameDialog(this, this, dbLocalEquipModel);
        equipRenameDialog.create(false);
        equipRenameDialog.show();
    }

    @Override
    public void clickItem(HomeEquipAdapter.HomeEquipViewHolder holder, DBLocalEquipModel dbLocalEquipModel) {
    	if (null == dbLocalEquipModel) {
    		return;
    	}
    	ProgressDialogUtils.show(this, "", false);
    	Log.i("devlog", tag3 + " click item");
		// Stored before the status check, because the online callback for BL_RM types reads it.
		clickedItem = holder;
		// Resetting to 1 gives each tap its own single retry, whatever happened on the previous
		// tap.
		retryCount = 1;
		checkEquipStatus(dbLocalEquipModel);
	}

    @Override
    public void addItem() {
    	Log.i("devlog", tag3 + " add item");
        SmartEquipAddDialog equipAddDialog = new SmartEquipAddDialog(this);
        equipAddDialog.showAddDialog();
    }

    @Override
    public void deleteChildItem(DBLocalControlModel dbLocalControlModel) {
    	Log.i("devlog", tag3 + " child delete request");
        ProgressDialogUtils.show(this, "", false);
		// The result arrives through controlDeleteSuccess or controlDeleteFailure, and both
		// refresh the list.
		ControlDeleteTask controlDeleteOperation = new ControlDeleteTask(dbLocalControlModel, this);
		controlDeleteOperation.operation();
    }

    @Override
    public void updateChildItem(DBLocalControlModel dbLocalControlModel) {
    	Log.i("devlog", tag3 + " update child item");
        DeviceRenameDialog controlRenameDialog = new DeviceRenameDialog(this, this, dbLocalControlModel);
        controlRenameDialog.create(false);
        controlRenameDialog.show();
    }

    @Override
    public void clickChildItem(DBLocalControlModel dbLocalControlModel) {
    	if (null == dbLocalControlModel) {
    		return;
    	}
    	// Each known control type opens its screen with control_url_id; an unknown type opens
    	// nothing.
    	String controlType = dbLocalControlModel.control_type;
		Log.i("devlog", tag3 + " control click type" + controlType);
		int controlUrlId = dbLocalControlModel.control_url_id;
		Bundle b = new Bundle();
		if ("BL_Cloud_Air".equals(controlType)) {
			b.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredAirconditionCloudActivity.class, b);
		} else if ("BL_Custom_Air".equals(controlType)) {
			b.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredAirconditionCustomActivity.class, b);
		} else if ("BL_TV".equals(controlType)) {
			b.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredTVActivity.class, b);
		} else if ("BL_Custom_Box".equals(controlType)) {
			b.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredBoxCustomActivity.class, b);
		} else if ("BL_GQ_Box".equals(controlType)) {
			b.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredBoxGaoqingActivity.class, b);
		} else if ("BL_HW_Box".equals(controlType)) {
			b.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredBoxHuaweiActivity.class, b);
		} else if ("BL_ZX_Box".equals(controlType)) {
			b.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredBoxZhongxingActivity.class, b);
		}
    }

    @Override
    public void addChild(DBLocalEquipModel dbLocalEquipModel) {
    	Log.i("devlog", tag3 + " add child dialog");
        ControlTypeDialog controlTypeDialog = new ControlTypeDialog(this, this, dbLocalEquipModel);
        controlTypeDialog.create(false);
        controlTypeDialog.show();
    }

	@Override
	public void updateEquipFailure() {
		Log.i("devlog", tag3 + " equip update failure");
		showToastIfNotEmpty("修改名称失败");
		refreshData();
	}

	@Override
	public void updateEquipSuccess() {
		Log.i("devlog", tag3 + " equip update success");
		showToastIfNotEmpty("修改名称成功");
		refreshData();
	}

	@Override
	public void onRenameConfirmed(String input, Object object) {
		// A blank name is rejected before the progress dialog opens, so no dialog is left showing.
		if (StringUtils.isBlank(input)) {
			toast("名称不符合规则");
			return;
		}
		ProgressDialogUtils.show(this, "", false);
		Log.i("devlog", tag3 + " update request");
		if (object instanceof  DBLocalControlModel)  {
			Log.i("devlog", tag3 + " update request control");
			DBLocalControlModel controlModel = (DBLocalControlModel)object;
			// The model is changed in place before the task runs, so it keeps the new name even if
			// the update then fails; the failure callbacks reload the list from the database.
			controlModel.control_name = input;
			new ControlUpdateTask(controlModel, this).operation();
		} else if (object instanceof DBLocalEquipModel) {
			Log.i("devlog", tag3 + " update request device");
			DBLocalEquipModel deviceModel = (DBLocalEquipModel)object;
			deviceModel.device_alias = input;
			EquipRenameTask equipRenameOperation = new EquipRenameTask(this, deviceModel);
			// The device path hands an EquipRenameTask to EquipUpdateTask; its result comes back
			// through updateEquipSuccess or updateEquipFailure.
			new EquipUpdateTask(deviceModel, equipRenameOperation, this).operation();
		}
	}
	
	@Override
	public void updateControlFailure() {
		Log.i("devlog", tag3 + " control update failure");
		showToastIfNotEmpty("修改遥控名称失败");
		refreshData();
	}

	@Override
	public void updateControlSuccess() {
		Log.i("devlog", tag3 + " control update success");
		showToastIfNotEmpty("修改遥控名称成功");
		refreshData();
	}

	@Override
	public void onDeviceSelected(DBLocalEquipModel dbLocalEquipModel,
			String controlType) {
		Log.i("devlog", tag3 + " control add request");
		// These six types are added directly through ControlAddTask. BL_Cloud_Air first goes
		// through startStudy, and studyCodeSuccess adds it with CloudAirAdder. Any other type is
		// ignored.
		if ("BL_Custom_Box".equals(controlType)
				|| "BL_GQ_Box".equals(controlType)
				|| "BL_HW_Box".equals(controlType)
				|| "BL_ZX_Box".equals(controlType)
				|| "BL_TV".equals(controlType)
				|| "BL_Custom_Air".equals(controlType)) {
			ProgressDialogUtils.show(this, "", false);
			new ControlAddTask(dbLocalEquipModel, controlType, null, this).operation();
		} else if ("BL_Cloud_Air".equals(controlType)) {
			startStudy(controlType, dbLocalEquipModel, dbLocalEquipModel.device_mac);
		}
	}	

	@Override
	public void studyCodeSuccess(BaseModel baseModel, String controlType) {
		Log.i("devlog", tag3 + " study code success");
		// Only an equipment model can start the cloud air-conditioner add; any other BaseModel is
		// ignored.
		if (baseModel instanceof DBLocalEquipModel) {
			new CloudAirAdder(this, (DBLocalEquipModel) baseModel, controlType, this).operation();
		}
	}
	
	@Override
	public void controlAddFailure() {
		Log.i("devlog", tag3 + " control add failure");
		showToastIfNotEmpty("添加遥控失败");
		refreshData();
	}

	@Override
	public void controlAddSuccess(int urlId) {
		Log.i("devlog", tag3 + " control add success");
		showToastIfNotEmpty("添加遥控成功");
		refreshData();
	}

	@Override
	public void controlDeleteFailure() {
		Log.i("devlog", tag3 + " control delete failure");
		showToastIfNotEmpty("删除遥控失败");
		refreshData();
	}

	@Override
	public void controlDeleteSuccess() {
		Log.i("devlog", tag3 + " control delete success");
		showToastIfNotEmpty("删除遥控成功");
		refreshData();
	}

	@Override
	public void equipDeleteFailure() {
		Log.i("devlog", tag3 + " equip delete failure");
		showToastIfNotEmpty("删除设备失败");
		refreshData();
	}

	@Override
	public void equipDeleteSuccess() {
		Log.i("devlog", tag3 + " equip delete success");
		showToastIfNotEmpty("删除设备成功");
		refreshData();
	}

	@Override
	public void getEquipStatusFailure(DBLocalEquipModel dbLocalEquipModel) {
		Log.i("devlog", tag3 + " get equip status failure");
        // Only the dismiss is posted to the UI thread; the toast goes through the helper directly.
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
                ProgressDialogUtils.dismiss();
			}
		});

		showToastIfNotEmpty("获取设备状态失败");
	}

	@Override
	public void equipStatusOnline(DBLocalEquipModel obj,Object cobj) {
		handleEquipOnline(obj,cobj);
	}

	@Override
	public void equipStatusOffline(DBLocalEquipModel obj) {
		Log.i("devlog", tag3 + " get equip status offline");
		// Trace: a tap sets retryCount to 1, so the first offline report raises it to 2 and
		// schedules a recheck in 2000 ms. If that recheck also reports offline, 2 >= 2 gives the
		// "not online" toast and closes the dialog.
		if (retryCount >= 2) {
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    ProgressDialogUtils.dismiss();
				}
			});
			showToastIfNotEmpty("设备不在线");
		} else {
			// 延时后重新检查设备状态
			retryCount++;
			Message message = handler.obtainMessage();
			message.what = 256;
			message.obj = obj;
			handler.sendMessageDelayed(message, 2000L);
		}
	}

	@Override
	public void getCloudFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("云空调学习失败");
				// loadingDialog may be null if no cloud study dialog was opened, hence the check.
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void getCloudSuccess() {
		// Refreshes first so the new remote is listed; the toast and dialog close are posted
		// separately.
		refreshData();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("云空调学习成功");
				if (null != loadingDialog) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own views first; only the empty-state add button is handled
		// here.
		super.onClick(view);
		if (view.getId() == R.id.btn_add) {
			SmartEquipAddDialog equipAddDialog = new SmartEquipAddDialog(this);
			equipAddDialog.showAddDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending rechecks are removed so the handler does not start a status task for a destroyed
		// activity.
		handler.removeMessages(256);
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
        if(huFuReceiver != null){
			unregisterReceiver(huFuReceiver);
		}
		unregisterHandler();
	}
	/**
	 * 注册关于呼伏的广播接收器
	 */
	public void registerHuFuReceiver(){
		// Called once from initData2; calling it again would overwrite huFuReceiver and leave the
		// earlier receiver registered.
		Log.e("devlog",tag3 + "hufu regist receiver");
		huFuReceiver = new HuFuBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("msgAlarm");
		registerReceiver(huFuReceiver,filter);
	}

	@Override
	protected void handleHufuMessage(Message msg) {
		// Login results record the state in preferences: 1007 stores true and copies access_token
		// into hufu_token, while 1008, 1009 and 1010 store false. Code 2003 caches the device
		// list, and the unbind and list-failure codes are only logged.
		switch (msg.what) {

			case 1008://登录失败
			case 1009:
			case 1010:
				Log.e("devlog", "LOGIN_FAIL " + msg.what);
				SharePrefUtils.putBoolean3("hufu_login_state",false);
				break;
			case 1007://登录成功
				Log.e("devlog","LOGIN_SUCCESS");
				SharePrefUtils.putString3("hufu_token",SharePrefUtils.getString("access_token",""));
				SharePrefUtils.putBoolean3("hufu_login_state",true);
				break;
			case 3003:
				Log.e("devlog","MSG_DEVICE_UNBIND_SUCCESS");
				break;
			case 3004:
				Log.e("devlog","MSG_DEVICE_UNBIND_FAILED");
				break;
			case 2003://设备列表刷新成功
				Log.i("devlog", "hufu get device list " + msg.obj);
				if (null != msg.obj) {
					String json = msg.obj.toString();
					Gson gson = new GsonBuilder().create();
					// Each successful refresh replaces the cached list, which checkEquipStatus
					// then reads when matching HuFu devices.
					huFuDeviceList = gson.fromJson(json, HuFuDeviceListModel.class);
					Log.i("devlog", tag3 + " hufu device list = " + huFuDeviceList.toString());
				}
				break;

			case 2008://设备列表刷新超时
				Log.e("devlog","hufu get device list GET_DEVICE_LIST_TIMEOUT");
				break;

			case 2040://设备列表刷新失败
				Log.e("devlog","hufu get device list GET_DEVICE_LIST_FAIL");
				break;
		}
	}
	@Override
	public void onTimeout(long time) {

	}

	/**
	 * Inner class with access to the activity, so a "refresh" command rebuilds the adapter from
	 * the database and then starts a sync; any other command or a null intent is ignored.
	 */
	public class HomeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("refresh".equals(intent.getStringExtra("command"))) {
					reloadAdapter();
					syncEquipList();
				}
			}
		}
	}
}
