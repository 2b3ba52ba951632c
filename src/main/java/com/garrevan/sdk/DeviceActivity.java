/*
 * Hosts one device's control screen, chosen by the "deviceId" intent extra. The device's main view
 * is embedded in the container with a hidden shade overlay, and any cached status is replayed
 * shortly after start. handleMsg maps hub codes to several actions: showing or hiding the offline
 * banner, closing dialogs and leaving when the device is removed. It also drives deletion, where a
 * retried user-list query decides between a plain delete prompt and a host-transfer flow. On
 * destroy the device is notified and detached, and shared page and dialog state is cleared.
 */
package com.garrevan.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garrevan.lib.R;
import com.garrevan.lib.command.QueryCommand;
import com.garrevan.lib.core.CustomDialog;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.request.device.UnbindRequest;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.MessageDispatcher;
import com.garrevan.lib.service.ScreenHelper;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.lib.util.ViewFactory;
import com.garrevan.lib.widget.BaseContainer;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.Msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivity extends BaseContainer {
	
	private static final String TAG = DeviceActivity.class.getSimpleName();
	
	private FrameLayout container = null;
	
	private Device device = null;
	
	/**
	 * Counts user-list requests for a pending delete. Failures are resent while it is at most 3,
	 * so starting from 1 the initial request gets up to three retries before an error toast.
	 */
	private int retryCount = 1;
	
	/**
	 * True from a delete request until a user-list reply is acted on; replies that arrive while it
	 * is false are ignored.
	 */
	private boolean waitingUserList = false;
	
	private CustomDialog deviceDialog;
	
	/**
	 * Set when the activity object is constructed; exit compares against it to delay leaving
	 * during the first second.
	 */
	private long createTime = System.currentTimeMillis();

	private View offlineLayout;
	
	@Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
		case 2057:		//查询用户列表失败
			Logger.debug(TAG, "get user list error:" + msg.obj);
			// Failures with no error text, or with no delete pending, are ignored.
			if (msg.obj == null || !waitingUserList) {
				break;
			}
			if (device != null && device.getId() != null && retryCount <= 3) {
				retryCount++;
				CloudCommands.sendControlRequest(device.getId());
				break;
			}
			waitingUserList = false;
			AppUtils.showToast((String) msg.obj);
			break;
		case 2056:		//查询用户列表成功
			Logger.debug(TAG, "get user list success");
			if (msg.obj == null || !waitingUserList) {
				break;
			}
			waitingUserList = false;
			JSONArray array = (JSONArray) msg.obj;
			
			Logger.debug(TAG, "检查当前用户是否设备的主人");
			
			// A host-owned list with more than one entry leads to the host-transfer prompt. A
			// single-entry list, or one that hasHostUser rejects, goes straight to the delete
			// prompt.
			if (AppUtils.hasHostUser(array) && array.length() != 1) {
				if (array.length() > 1) {
					showHostTransferDialog(device, array);
				}
			}
			else {
				showDeleteDialog(device);
			}
			break;
        case 2011:
		case 2012:
		case 9046:
			closeDialog();
			break;
		case 9047:
			closeDialog();
			String error = (String) msg.obj;
			if (error != null) {
				AppUtils.showToast(error);
			}
			break;
		case 3003:
			if (device != null && device.getId().equals(msg.obj)) {
				exit();
			}
			break;
		case 9028:		//设备已被主人删除
			// The payload is a stored message id. The screen closes when that message's type
			// matches this device and its duser is "unbind" or "reset".
			if (msg.obj instanceof String) {
				Msg m = MessageStore.findById((String) msg.obj);
				if (m != null && device != null && device.getId().equals(m.getType()) &&
						("unbind".equals(m.getDuser()) || "reset".equals(m.getDuser()))) {
					Logger.debug(TAG, "device has been deleted by host, finish");
					finish();
				}
			}
			break;
		case 9003:
			// Unlike 2006 this code carries no device id, so it checks only this device's
			// reachability.
			if (device != null && !device.isLanOnline() && !device.isOnline()) {
				offlineLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2006:
			if (msg.obj != null && device != null && device.getId().equals(msg.obj) &&
					!device.isLanOnline() && !device.isOnline()) {
				offlineLayout.setVisibility(View.VISIBLE);
			}
			break;
		// 2005 hides the banner when it names this device's id; 2006 above shows it again when
		// both reachability flags are false.
		case 2005:
			if (msg.obj != null && device != null && device.getId().equals(msg.obj)) {
				offlineLayout.setVisibility(View.GONE);
			}
			break;
		case 9029:
			if (msg.obj instanceof String) {
				Msg m = MessageStore.findById((String) msg.obj);
				// Refreshes the device type view when the stored message belongs to this device;
				// MsgDetailActivity sends 9029 with a message title after marking that message
				// read.
				if (m != null && device != null && device.getId().equals(m.getType())) {
					DeviceViewUpdater.updateDeviceType(device.getId());
				}
			}
			break;
		case 2033:	//跳转消息列表
			Intent intent = new Intent(context, MsgListActivity.class);
			intent.putExtra("msgType", "typeDevice");
			intent.putExtra("deviceId", (String) msg.obj);
			startActivity(intent);
            break;
		case 2035:	//重命名设备
			showRenameDialog(device);
			break;
		case 2036:	//删除设备
			// Sub-devices go straight to the delete prompt, while other devices first query the
			// user list; waitingUserList is set in both branches.
			if (device.isSubDevice()) {
				showDeleteDialog(device);
			}
			else {
				CloudCommands.sendControlRequest(device.getId());
			}
			waitingUserList = true;
			break;
        case 1001:
        case 1021:    //退出容器
        	exit();
            break;
        default:
            break;
        }
	}
	
	@Override
	protected void loadViewLayout() {
	    setContentView(R.layout.activity_device);
		container = (FrameLayout) findViewById(R.id.container_frame_layout);
		offlineLayout = findViewById(R.id.offline_status_layout);
		try {
			String deviceId = getIntent().getStringExtra("deviceId");
			
			// Virtual ids are read from the device cache and leave MessageHub.name untouched. Real
			// ids become MessageHub.name, which onDestroy resets. A missing extra throws here and
			// ends in the catch below.
			if (deviceId.startsWith("_virtual_")) {
				device = DeviceManager.getInstance().findCachedDevice(deviceId);
			}
			else {
				device = DeviceManager.getInstance().getDevice(deviceId);
				MessageHub.name = deviceId;
			}
			
			if (device == null) {
				Logger.error(TAG, "未找到设备");
				return;
			}

			if (device.loadMain()) {
				final RelativeLayout mainView = new RelativeLayout(context);
				// With a smart bar the main view sits inside a scroll view with its scrollbar
				// hidden; otherwise it goes straight into the container. Index 0 places it behind
				// views already in the container.
				if (ScreenHelper.hasSmartBar()) {
					ScrollView sv = new ScrollView(context);
					container.addView(sv, 0);
					// addView has attached default layout params, which are then widened to fill
					// the parent.
					ViewGroup.LayoutParams wlp = sv.getLayoutParams();
					wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
					sv.addView(mainView);
					sv.setVerticalScrollBarEnabled(false);
				}
				else {
					container.addView(mainView, 0);
					ViewGroup.LayoutParams wlp = mainView.getLayoutParams();
					wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				//开始显示控制界面
				mainView.addView(device.getMainView());
				
				// A translucent black overlay, added after the device view so it draws above it,
				// is registered with AppState and starts hidden.
				View shadeView = new View(context);
				shadeView.setBackgroundColor(0x77000000);
				mainView.addView(shadeView);
				AppState.getInstance().setView(shadeView);
				shadeView.setVisibility(View.GONE);
				
				device.showMain();
			}
			
			//如果缓存的设备状态没有命中，立即更新
			if (device != null && (device.isOnline() || device.isLanOnline()) &&
					(device.getStatus() == null || device.isQueryFailed())) {
			    MessageDispatcher.getInstance().sendHeartbeat(device.getId());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Logger.error("DeviceXml", "XML格式错误");
		}
	}
	
	@Override
	protected void processLogic() throws Exception {
		// Runs after the layout is built: non-virtual devices get a cloud info request, and the
		// banner follows current reachability.
		if (device != null && device.getId() != null) {
			if (!device.getId().startsWith("_virtual_")) {
				CloudCommands.sendDeviceRequest(device.getId());
			}
			if (!device.isLanOnline() && !device.isOnline()) {
				offlineLayout.setVisibility(View.VISIBLE);
			}
			else {
				offlineLayout.setVisibility(View.GONE);
			}
		}
		if (device != null && device.getStatus() != null) {
			Handler handler = new Handler();
			// The 10 ms post runs the init trigger and the cached-status replay after this method
			// returns. The 150 ms sleep then blocks this handler's thread before it checks whether
			// pending timers need a new heartbeat.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					device.trigger("init", null);
					try {
						new QueryCommand(device.getId()).applyStatus(device, device.getStatus());
						Thread.sleep(150);
						if (device.needRequery()) {
							Logger.debug(TAG, "由于存在未更新的定时器，需要重新查询");
							MessageDispatcher.getInstance().sendHeartbeat(device.getId());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}, 10);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		AppState.context = this;
	}
	
	/**
	 * 设备重命名提示
	 */
	private void showRenameDialog(final Device device) {
		deviceDialog = ViewFactory.createPage(this, 6);	//编辑对话框
		deviceDialog.setTitle(getString(R.string.menu_edit));
		deviceDialog.setContent(device.getName());
		
		((CustomDialog.EditDialog) deviceDialog).setMaxLength(40);
		// Input uses filter 0, and the confirm listener is attached only after show.
		AppUtils.bindInputFilter(((CustomDialog.EditDialog) deviceDialog).getInputView(), 0);
		deviceDialog.show();
		deviceDialog.setConfirm(null, new CustomDialog.DialogListener() {
			
			@Override
			public void onClicked() {
				String name = ((CustomDialog.EditDialog) deviceDialog).getInputView().getText().toString();
				// A name is accepted when no device has it or when it is this device's current
				// name. A clash keeps the dialog open and shows a toast.
				if (!AppUtils.hasDeviceNamed(name) || (AppUtils.hasDeviceNamed(name) && name.equals(device.getName()))) {
					CloudCommands.modifyDevice(device.getId(), name);
					deviceDialog.setDismissOnConfirm(true);
				}
				else {
					AppUtils.showToast(R.string.same_name_tip);
					deviceDialog.setDismissOnConfirm(false);
				}
			}
		});
	}
	
	/**
	 * 设备删除提示
	 */
	private void showDeleteDialog(final Device device) {
		deviceDialog = ViewFactory.createPage(this, 1);	//文本对话框
		deviceDialog.setTitle(R.string.menu_del);
		deviceDialog.setContent(getString(R.string.tip_del, device.getName()));
		deviceDialog.show();
		deviceDialog.setConfirm(null, new CustomDialog.DialogListener() {
			@Override
			public void onClicked() {
				if (!NetworkUtil2.isNetworkAvailable(DeviceActivity.this)) {
					AppUtils.showToast(R.string.tip_network_unavailable);
				}
				else {
					CloudCommands.unbindDevice(device);
				}
			}
		});
	}
	
	/**
	 * 主人转让提示框
	 */
	private void showHostTransferDialog(final Device device, final JSONArray users) {
		deviceDialog = ViewFactory.createPage(this, 1);	//文本对话框
		deviceDialog.setTitle(R.string.menu_del);
		deviceDialog.setContent(getString(R.string.host_delete_warn));
		deviceDialog.show();
		deviceDialog.setConfirm(R.string.go_tranfer, new CustomDialog.DialogListener() {
			@Override
			public void onClicked() {
				final String[] nicknames, uids;
				
				int len = users.length();
				// Slots are sized len - 1, one per user except the host, and are filled in order
				// by entries whose host is 0. With users A, host, C the arrays hold A and C, so a
				// list position indexes uids directly.
				nicknames = new String[len - 1];
				uids = new String[len - 1];
				for (int i = 0, j = 0; i < len; ++i) {
					try {
						JSONObject json = users.getJSONObject(i);
						if (json.getInt("host") == 0) {
							nicknames[j] = json.optString("nickname");
							uids[j++] = json.getString("uid");
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// The inherited dialog field is used here, not deviceDialog; picking a name
				// replaces it with a confirmation page.
				dialog = ViewFactory.createPage(DeviceActivity.this, 3);	//列表对话框
				dialog.setTitle(R.string.title_transfer_host_to);
				dialog.setItems(nicknames);
				dialog.show();
				dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						dialog.dismiss();
						dialog = ViewFactory.createPage(DeviceActivity.this, 1);
						dialog.setContent(getString(R.string.tip_tranfer_warn, nicknames[position]));
						dialog.hideTitle();
						dialog.show();
						dialog.setConfirm(null, new CustomDialog.DialogListener() {
							@Override
							public void onClicked() {
								if (!NetworkUtil2.isNetworkAvailable(DeviceActivity.this)) {
									AppUtils.showToast(R.string.tip_network_unavailable);
								}
								else {
									CloudCommands.unbindDeviceWithType(device.getId(),
											UnbindRequest.UnbindType.HOST_UNBIND, uids[position]);
								}
							}
						});
					}
					
				});
			}
		});
	}
	
	@Override
	public void exit() {
		// The delay is a fixed second, not the remainder: an exit 300 ms after creation finishes
		// at about 1300 ms.
		if (System.currentTimeMillis() - createTime < 1000) {	//创建后不足1s时先等待再退出
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					closeDialog();
					finish();
				}
			}, 1000);
			return;
		}
		closeDialog();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
	
	@Override
	protected void onDestroy() {
		if (device != null) {
			// Notifies the device before its views are removed and it is detached from this
			// screen.
			device.trigger("close", null);
		}
		Logger.error(TAG, "主容器正常销毁");
		AppState.getInstance().dismissPage();
		AppState.getInstance().dismissDialog();
		if (container != null) container.removeAllViews();
		if (device != null) {
			device.setHost(false);
			device.setMainContainer(null);
		}
		MessageHub.name = null;
		super.onDestroy();
	}
	
	@Override  
	public void onAttachedToWindow() {
		// The navigation bar is hidden once the window is attached, before the superclass handler
		// runs.
		ScreenHelper.hideNavigationBar(getWindow().getDecorView());
		super.onAttachedToWindow(); 
	}
	
}
