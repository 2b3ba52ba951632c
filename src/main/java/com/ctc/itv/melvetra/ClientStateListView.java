/*
 * Shows the devices attached to the gateway in an expandable list, grouped as wireless, wired and
 * blocked, and lets the user block or unblock one by long-pressing it. A load is a chain of two
 * POSTs: loadLanDevices parses the LAN device list into the wireless and wired lists, then
 * loadDevices fetches one of two blacklists, moves matching MACs out of those lists into the
 * blacklist, and refreshGroups builds the groups and a new adapter. clearLists must run before
 * each reload, because the groups and the wired list are only appended to during a load. A block
 * or unblock goes through setDeviceRight; its reply reaches the handler, which clears the lists
 * and reloads 100 ms later.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.config.SessionManager;
import com.melvetra.bean.CMDGetAttachDevice;
import com.melvetra.bean.ClientItem;
import com.melvetra.bean.router.CMDGetMacsDT;
import com.melvetra.bean.router.CMDGetMacsDT2;
import com.melvetra.bean.router.CMDLanDT;
import com.melvetra.dialog.GateDeviceDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.KeepPrefUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientStateListView extends BaseActivity implements GateDeviceDialog.DeviceActionCallback{
	
	/**
	 * Replaced on every refreshGroups, so it is null until the first load completes; notifyAdapter
	 * needs a completed load.
	 */
	private ClientExpandableAdapter adapter=null;
	/**
	 * Holds parsed items whose getConnectType() is 0; they are shown under the wired-device title.
	 */
	private ArrayList<ClientItem> onlineList=null;
	private ArrayList<ClientItem> wirelessList=null;
	private ArrayList<ClientItem> blacklist=null;
	/**
	 * groupNames and groupChildren are parallel: title i belongs to child list i. Both are only
	 * appended by refreshGroups and only emptied by clearLists.
	 */
	private ArrayList<String> groupNames=new ArrayList<String>();
	/**
	 * Holds references to the three item lists rather than copies, so renaming an item through it
	 * changes the list entry itself.
	 */
	private List<List<ClientItem>> groupChildren=new ArrayList<List<ClientItem>>();
	private ExpandableListView listView=null;
	private LinearLayout noDeviceLayout;
	/**
	 * Set when the LAN query returns an empty Info string; the no-device layout is shown only if
	 * this is set and the blacklist is also empty.
	 */
	private boolean noDeviceFlag;
	private ImageView netGuideIcon;
	/**
	 * Position of the last tapped row, kept so a rename returned from the detail screen can be
	 * applied to the same entry; -1 means no row has been tapped.
	 */
	private int clickGroup=-1;
	private int clickChild=-1;
	/**
	 * Set by the long-press listener and read by onToggle when the dialog reports its action.
	 */
	private boolean blocked=false;
	private String selectedMac;
	/**
	 * This phone's MAC from preferences with colons removed, so it can be compared with item MACs,
	 * which carry no separators.
	 */
	private String ownMac;
	@Override
	protected int getLayoutId() {
		return R.layout.net_client_state;
	}

	/**
	 * Removes the first entry whose MAC matches case-insensitively and whose getRight() is 0; rows
	 * already marked blocked are never removed. mac must not be null when the list has entries.
	 */
	public void removeClientByMac(String mac, ArrayList<ClientItem> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				LogUtils.info("tags", "======mac=" + mac
						+ "===list.get(i).getMAC()=" + list.get(i).getMAC());

				if (list.get(i).getRight() == 0
						&& mac.equalsIgnoreCase(list.get(i)
								.getMAC())) {
					// Stopping right after the removal avoids reading indices that shifted down by
					// one.
					list.remove(i);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.net_guide) {
			startActivity(new Intent(ClientStateListView.this,ClientGuideActivity.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the screen; key-repeat events go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void loadLanDevices(boolean isShowDialog) {
		if (isShowDialog) {
			ProgressDialogUtils.show(ClientStateListView.this, "", true);
		}
		// Platform version 2 uses the generic URL; every other version uses GetGenelUrl2 with the
		// arguments used for device-right requests too.
		String content = getType("GET_LAN_NET_INFO");
		String url=null;
		if(AppConfig.platformVersion==2){
			url=GetGenelUrl();
		}else{
			url=GetGenelUrl2(1,"1");
		}
		// The no-device state is reset before each query so a stale empty result cannot stay on
		// screen.
		noDeviceLayout.setVisibility(View.GONE);
		noDeviceFlag = false;
		new MyRequest().jsonPost(ClientStateListView.this, url, content,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String url, int responseCode, String result) {
						LogUtils.info("result ---" + result);
						// 100 is the code this callback treats as a reply; any other code
						// dismisses the dialog and ends the session through kickOut.
						if (responseCode == 100) {
							try {
								JSONObject resultobj = new JSONObject(result);
								if(resultobj.has("Result")){
									int Result = resultobj.getInt("Result");
									// checkCode is given this screen's handler, so a failing
									// Result is answered through the handler's message cases
									// instead of here.
									if(checkCode(Result, ClientStateListView.this.handler)){
										String data = Decode64(result);
										CMDLanDT cmdLanDt = new Gson().fromJson(
												data, CMDLanDT.class);
										// Info holds '/'-separated device records whose fields are
										// separated by ':'.
										if (cmdLanDt.Status != null&& cmdLanDt.Status.equals("0")) {
											String deviceList = cmdLanDt.Info;
											if (!deviceList.equals("")) {
												String[] devList = null;
												try {
													// this model name contains the '/' separator
													if (deviceList.indexOf("华为荣耀6/6Plus") != -1) {
														LogUtils.error("zn",
																deviceList);
														LogUtils.error(
																"zn",
																"indexof:"
																		+ deviceList
																				.indexOf("华为荣耀6/6Plus"));
														deviceList = deviceList
																.replace(
																		"华为荣耀6/6Plus",
																		"华为荣耀6");
														LogUtils.info("zn",
																deviceList);
														LogUtils.info(
																"zn",
																"indexof:"
																		+ deviceList
																				.indexOf("华为荣耀6/6Plus"));
														devList = deviceList
																.trim().split(
																		"/");
													} else {
														devList = deviceList.trim()
																.split("/");
													}
													// Only the wireless list is cleared here; the wired
													// list relies on clearLists having run before the
													// load.
													if (wirelessList == null) {
														wirelessList = new ArrayList<ClientItem>();
													}
													wirelessList.clear();

													for (int i = 0; i < devList.length; i++) {
														String[] info = devList[i]
																.trim().split(":");

														int len = info.length;
														// Records with fewer than five fields are skipped
														// without an error.
														if (len >= 5) {

															LogUtils.error("tags",
																	"----------"+devList[i]);
															ClientItem item = null;
															try {
																// In the extended format the last eight fields have
																// fixed meanings, so they are indexed from the end.
																// For example, a record of 11 fields yields a name
																// of info[0]:info[1]:info[2] and a type of info[3].
																if (AppConfig.extendedProtocol) {
																	// the last eight fields are fixed; the name may itself contain ':'
																	String name;
																	if (len > 9) {
																		StringBuffer sb = new StringBuffer();
																		// For j < len - 8 the loop joins the first len - 8
																		// fields; the trailing ':' is then deleted.
																		for (int j = 0; j < len - 8; j++) {
																			sb.append(info[j]).append(":");
																		}
																		sb.deleteCharAt(sb.length() - 1);
																		name = sb.toString();
																	} else if (len == 9) {
																		name = info[len - 9];
																		if (name.equals(""))
																			name = "未知设备";
																	} else {
																		// Extended records of five to eight fields have too
																		// few fields for the fixed tail and are skipped.
																		continue;
																	}

																	String type;
																	type = info[len - 8];
																	if (type.equals(""))
																		type = "未知类型";

																	LogUtils.info("tags",
																			"============dev=name==" + name);
																	// From the end: len-8 is the type, len-7 and len-6
																	// are passed through, len-5 becomes 0 when it equals
																	// "0" and 1 otherwise, and len-3 and len-2 fill the
																	// last two arguments; len-4 and len-1 are unused.
																	item = new ClientItem(
																			1,
																			(info[len - 5].equals("0") ? 0 : 1),
																			name,
																			type,
																			info[len - 7],
																			info[len - 6],
																			0,
																			info[len - 3],
																			info[len - 2]);
																}else {
																	String name;
																	String type;
																	name = info[0];
																	if (name.equals(""))
																		name = "未知设备";
																	type = info[1];
																	if (type.equals(""))
																		type = "未知类型";
																	LogUtils.info("tags",
																			"============dev=name==" + name);
																	// The basic format has fixed positions: name, type,
																	// two passed-through fields, then the flag at index
																	// 4; the last two arguments are left empty.
																	item = new ClientItem(
																			1,
																			(info[4].equals("0") ? 0 : 1),
																			name,
																			type,
																			info[2],
																			info[3],
																			0,
																			"",
																			"");
																}

															} catch (Exception e) {
																e.printStackTrace();
															}

															LogUtils.info("tags",
																	"============dev==name==" + item.getDevName());
															// Items whose getConnectType() is 0 go to the wired
															// list, all others to the wireless list.
															if (item.getConnectType() == 0) {
																LogUtils.info("tags",
																		"list.add(item);====item.getConnectType()=="
																				+ item.getConnectType());
																onlineList.add(item);
															} else {

																wirelessList.add(item);
															}
															// The bad-entry toast is shown after the item has
															// already been added to a list.
															if (item == null|| item.getMAC() == null|| item.getMAC().equals("")) {
																toast("下挂设备信息错误");
															}
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
													ProgressDialogUtils.dismiss();
													toast("下挂设备信息错误");
												}
											} else {
												noDeviceFlag = true;
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The blacklist query runs after every reply with code 100, even when
							// parsing failed or the device list was empty.
							loadDevices();

						} else {
							ProgressDialogUtils.dismiss();
							if (!isFinishing()) {
								SessionManager.getInstance().kickOut(
										ClientStateListView.this);
							}
							LogUtils.info("wlan -failure----------" + result);
						}

					}
				});
	}
	/**
	 * The storage-access blacklist is used only with the extended protocol off platform version 2;
	 * every other case uses the internet-access device-right list. Both paths finish in
	 * refreshGroups.
	 */
	public void loadDevices(){
		String content;
		if (AppConfig.extendedProtocol && AppConfig.platformVersion!=2) {
			content=getType("GET_ATTACH_DEVICE_STORAGE_ACCESS_BLACKLIST");
			loadStorageBlacklist(GetGenelUrl2(1,"0"),content);
		} else {
			content=getType("GET_ATTACH_DEVICE_RIGHT");
			loadInternetBlacklist(GetGenelUrl(),content);
		}
	}
	public void loadStorageBlacklist(String url,String content){
		new MyRequest().jsonPost(ClientStateListView.this, url, content,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String url, int responseCode, String result) {
						// This second request ends the load chain, so its callback dismisses the
						// dialog that loadLanDevices or setDeviceRight showed.
						ProgressDialogUtils.dismiss();
						LogUtils.info("result ---" + result);
						if (responseCode == 100) {
							try {

								JSONObject resultobj = new JSONObject(result);
								// Only Result 0 is parsed here; other values skip straight to
								// refreshGroups without going through checkCode.
								if(resultobj.has("Result") && resultobj.getInt("Result")==0){
									String data = Decode64(result);
									CMDGetMacsDT cmdGetMacsDT = new Gson().fromJson(
											data, CMDGetMacsDT.class);
									if (cmdGetMacsDT.getStatus() != null
											&& cmdGetMacsDT.getStatus().equals("0")) {
										String infos = cmdGetMacsDT.getMACList();
										String names = cmdGetMacsDT.getNameList();
										String[] nameList = null;
										if (!StringUtils.isBlank(infos)) {
											// The MAC list may start with '/'. For example
											// "/aa/bb" becomes "aa/bb", which splits to
											// ["aa","bb"].
											if (infos.startsWith("/")) {
												infos = infos.substring(1);
												LogUtils.error("tags", "----infos1------"+infos);
											}
											String[] infoList = infos.trim()
													.split("/",-1);
											if (!StringUtils.isBlank(names)) {
												nameList = names.trim().split("/",-1);

											}
											for (int i = 0; i < infoList.length; i++) {
												LogUtils.error("tags", "----拉黑的------"+infoList[i]);
												String blkName="未知设备";
												// If names is present but blank, nameList stays null
												// and the lookup throws; the catch then leaves the
												// default name.
												if(names!=null){
													try {
														// the name list keeps its leading '/', so names are offset by one
														if(!StringUtils.isBlank(nameList[i+1])){
															blkName=nameList[i+1];
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												ClientItem item = new ClientItem(
														1, 0,blkName, 
														"未知类型",
														infoList[i], "", 1,
														"未知品牌", "未知系统");
												// A blocked MAC is taken out of the wireless and
												// wired lists so that the device appears only in the
												// blocked group.
												removeClientByMac(item.getMAC(), onlineList);
												removeClientByMac(item.getMAC(), wirelessList);
												// Blacklist items are built with 1 as the seventh
												// argument; the row renderer draws entries whose
												// getRight() is 1 in grey with the offline icon.
												blacklist.add(item);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The empty-state layout appears only when the LAN query returned no
							// devices and there is no blocked device either.
							if (noDeviceFlag && blacklist.size() == 0) {
								noDeviceLayout.setVisibility(View.VISIBLE);
							}
							refreshGroups();
						} else {
							if (!isFinishing()) {
								SessionManager.getInstance().kickOut(
										ClientStateListView.this);
							}
						}

					}
				});
	}
	public void loadInternetBlacklist(String url,String content){
		new MyRequest().jsonPost(ClientStateListView.this, url, content,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String url, int responseCode, String result) {
						ProgressDialogUtils.dismiss();
						LogUtils.info("result ---" + result);
						if (responseCode == 100) {
							try {

								JSONObject resultobj = new JSONObject(result);
								if(resultobj.has("Result") && resultobj.getInt("Result")==0){
									String data = Decode64(result);
									CMDGetMacsDT2 cmdGetMacsDT2 = new Gson().fromJson(
											data, CMDGetMacsDT2.class);
									if (cmdGetMacsDT2.Status != null
											&& cmdGetMacsDT2.Status.equals("0")) {
										String infos = cmdGetMacsDT2.MACList;
										String names = cmdGetMacsDT2.DevNameList;
										String[] nameList = null;
										if (!StringUtils.isBlank(infos)) {
											String[] blackMacList = infos.trim()
													.split("/",-1);
											if (!StringUtils.isBlank(names)) {
												nameList = names.trim().split("/",-1);

											}
											for (int i = 0; i < blackMacList.length; i++) {
												LogUtils.error("tags", "----拉黑的------"+blackMacList[i]);
												String blkName="未知设备";
												if(names!=null){
													try {
														// Unlike the storage blacklist, this name list has
														// no leading '/', so names and MACs share the same
														// index.
														if(!StringUtils.isBlank(nameList[i])){
															blkName=nameList[i];
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												ClientItem item = new ClientItem(
														1, 0,blkName, 
														"未知类型",
														blackMacList[i], "", 1,
														"未知品牌", "未知系统");
												removeClientByMac(item.getMAC(), onlineList);
												removeClientByMac(item.getMAC(), wirelessList);
												blacklist.add(item);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (noDeviceFlag && blacklist.size() == 0) {
								noDeviceLayout.setVisibility(View.VISIBLE);
							}
							refreshGroups();
						} else {
							if (!isFinishing()) {
								SessionManager.getInstance().kickOut(
										ClientStateListView.this);
							}
						}

					}
				});
	}

	/**
	 * Adds only non-empty groups, always in the order wireless, wired, blocked, so a group's
	 * position depends on which lists have items. It appends, so clearLists must run before each
	 * load or groups would repeat.
	 */
	private void refreshGroups(){
		if (wirelessList.size() > 0) {
			groupNames.add("无线设备");
			groupChildren.add(wirelessList);
			LogUtils.error("777", "00无");
		}
		if (onlineList.size() > 0) {
			groupNames.add("有线设备");
			groupChildren.add(onlineList);
			LogUtils.error("777", "00有");
		}

		if (blacklist.size() > 0) {
			groupNames.add("已拉黑设备");
			groupChildren.add(blacklist);
			LogUtils.error("777", "00黑");

		}
		// A new adapter is attached on each rebuild instead of notifying the old one, which also
		// resets the list's expansion state.
		adapter = new ClientExpandableAdapter(ClientStateListView.this);
		listView.setAdapter(adapter);
		// Every group is expanded because group clicks are consumed in bindView, so the user
		// cannot expand a group.
		for (int i = 0; i < groupNames.size(); i++) {
			listView.expandGroup(i);
		}

		// The guide opens after every load while the firstGuide preference is false; this screen
		// does not set it.
		if (!KeepPrefUtils.getBoolean("firstGuide", false)) {
			Intent intent = new Intent();
			intent.setClass(ClientStateListView.this,
					ClientGuideActivity.class);
			startActivity(intent);
		}	
	}

	@Override
	public void bindView() {
		setTitle(R.drawable.ym_any_back,"在线设备","");
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.drawable.refresh);
		rightText.setVisibility(View.GONE);
		noDeviceLayout = (LinearLayout) findViewById(R.id.no_device);
		netGuideIcon = (ImageView) findViewById(R.id.net_guide);
		listView = (ExpandableListView) findViewById(R.id.net_online_listview);
		listView.setGroupIndicator(null);
		// A null preference value becomes "", so later isSameIgnoreCase calls on ownMac do not
		// fail.
		ownMac=SharePrefUtils.getString("MAC", "");
		if(ownMac==null){
			ownMac="";
		}else{
			ownMac=ownMac.replace(":", "").trim();
		}
		LogUtils.info("tags","===mac2==="+ownMac);
		// Returning true consumes group clicks, which keeps the groups from collapsing.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
										int groupPostion, long arg3) {
				return true;
			}

		});
	}



	@Override
	public void setListener() {
		netGuideIcon.setOnClickListener(this);
	}

	@Override
	public void leftIconAction(View v) {
		finish();
		System.gc();
		super.leftIconAction(v);
	}

	@Override
	public void rightIconAction(View v) {
		// The refresh icon empties all lists before reloading with the progress dialog shown.
		clearLists();
		loadLanDevices(true);
		super.rightIconAction(v);
	}

	@Override
	public void initData() {
		clearLists();
		loadLanDevices(true);

	}

	/**
	 * Both rights are always sent; true maps to "OFF" and false to "ON". The dialog shown here
	 * stays open until the reload started by the handler finishes, or until an error path
	 * dismisses it.
	 */
	public void setDeviceRight(boolean intenetBlock,boolean storageBlock,String mac) {
		ProgressDialogUtils.show(ClientStateListView.this,"", true);
		JSONObject obj=HttpParams.getJSONObject(ClientStateListView.this);
		try {
			obj.put("CmdType", "SET_ATTACH_DEVICE_RIGHT");
			obj.put("SequenceId",
					StringUtils.randomNumber(AppConfig.sequenceId));
			obj.put("MAC",mac);
			obj.put("InternetAccessRight",(intenetBlock?"OFF":"ON"));
			obj.put("StorageAccessRight", (storageBlock?"OFF":"ON"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content=obj.toString();
		LogUtils.info("params = "+content);
		String url=null;
		if(AppConfig.platformVersion==2){
			url=GetGenelUrl();
		}else{
			url=GetGenelUrl2(1,"1");
		}
		new MyRequest().jsonPost(ClientStateListView.this, url,content,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String url, int responseCode, String result) {
						LogUtils.info("result ---" + result);
						if (responseCode == 100) {
							try {
								JSONObject resultobj = new JSONObject(result);
								if(resultobj.has("Result")){
									int Result = resultobj.getInt("Result");
									if(checkCode(Result, handler)){
										String data = Decode64(result);
										CMDGetAttachDevice cmdGetAttachDevice = new Gson().fromJson(data,
												CMDGetAttachDevice.class);
										// The parsed reply goes to the handler as message 2, which
										// decides whether to reload.
										Message message = handler.obtainMessage();
										message.what = 2;
										message.obj = cmdGetAttachDevice;
										handler.sendMessage(message);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ProgressDialogUtils.dismiss();
							}
						} else {
							// A code other than 100 only reports failure; unlike the load
							// requests, it does not end the session.
							ProgressDialogUtils.dismiss();
							toast_long("操作失败，请检查你的网络");
						}
					}
				});
	}

	/**
	 * Covers the reply to a rights change (2), the delayed reload (1234), the token errors (-2 and
	 * -1000) and any other result code, which is shown through errorCode after the dialog is
	 * dismissed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent mItent = new Intent();
			switch(msg.what){

			case 2:
				CMDGetAttachDevice cmd=(CMDGetAttachDevice) msg.obj;
				if(cmd.getStatus().equals("0")){
					// On status "0" the lists are emptied and a reload is queued; the progress
					// dialog stays open through the reload.
					clearLists();
					// The reload is posted as message 1234 with a 100 ms delay instead of being
					// started directly.
					handler.sendEmptyMessageDelayed(1234,100);
				}else{
					ProgressDialogUtils.dismiss();
					toast_long("操作失败");
				}
				break;

			case -2 ://登录令牌错误
				TokenError();
				break;

			case -1000 ://登录令牌错误
				TokenError2();
				break;

			case 1234:
				// No second dialog is shown, since the one from setDeviceRight is still open.
				loadLanDevices(false);
				break;

			default:
				ProgressDialogUtils.dismiss();
				if (!isFinishing()) {
					errorCode(ClientStateListView.this, msg.what);
				}
				break;
			}
		}
	};

	class GroupViewHolder{
		public TextView titleText;
	}

	class ChildViewHolder{
		LinearLayout layout;
		ImageView icon;
		TextView nameText;
		TextView ipText;
		TextView macText;
	}

	public class ClientExpandableAdapter extends BaseExpandableListAdapter{
		private Context context;
		private LayoutInflater inflater = null;
		public ClientExpandableAdapter(Context context){
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupNames.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 while no groups exist; otherwise groupPosition must be a valid group
			// index.
			if (groupChildren.size() == 0) {
				return 0;
			} else {
				return groupChildren.get(groupPosition).size();
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (groupNames.size() == 0) {
				return null;
			} else {
				return groupNames.get(groupPosition);
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupChildren.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			try {
				// Row views are reused: a new one gets a holder stored in its tag, and a recycled
				// one gets its holder back from the tag.
				if(convertView==null){
					convertView = inflater.inflate(R.layout.offline_dev_bar,null);
					holder = new GroupViewHolder();
					holder.titleText = (TextView) convertView.findViewById(R.id.title_name);
					convertView.setTag(holder);
				}else{
					holder = (GroupViewHolder)convertView.getTag();
				}
				String title = groupNames.get(groupPosition);
				holder.titleText.setText(title);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			try {
				if(convertView==null){
					convertView = inflater.inflate(R.layout.item_list_client_state,null);
					holder = new ChildViewHolder();
					holder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
					holder.icon = (ImageView) convertView.findViewById(R.id.dev_image);
					holder.nameText = (TextView) convertView.findViewById(R.id.dev_name);
					holder.ipText = (TextView) convertView.findViewById(R.id.dev_type);
					holder.macText = (TextView) convertView.findViewById(R.id.dev_time);
					convertView.setTag(holder);
				}else{
					holder = (ChildViewHolder)convertView.getTag();
				}
				final ClientItem item = groupChildren.get(groupPosition).get(childPosition);

				// A null item leaves a recycled row showing its previous contents.
				if (item == null) {
					return convertView;
				}

				LogUtils.info("tags", "=================item=devname==" + item.getDevName());
				// format the MAC as upper-case pairs joined by '-'
				String mac=item.getMAC();
				String tomac="";
				// Formats the MAC in pairs: "a1b2c3d4e5f6" becomes "A1-B2-C3-D4-E5-F6-", and the
				// trailing '-' is cut when the text is set. An odd-length or empty MAC throws, and
				// the catch returns the row partly filled.
				while ( mac.length() != 0 ){  
					String smac=mac.substring(0, 2).toUpperCase();  
					mac=new StringBuilder(mac).delete(0, 2).toString();  
					tomac+=new StringBuilder( smac).append("-").toString();  
				} 
				holder.nameText.setText("设备名称："+item.getDevName());
				holder.ipText.setText("设备IP地址: " +  item.getIP());
				holder.macText.setText("设备MAC地址:"+tomac.subSequence(0, tomac.length()-1));
				holder.layout.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(ClientStateListView.this, ClientItemActivity.class);
							// The tapped position is saved so that onActivityResult can rename
							// this entry when the detail screen returns 1000.
							clickGroup = groupPosition;
							clickChild = childPosition;
							intent.putExtra("DeviceName", (Parcelable) groupChildren.get(groupPosition).get(childPosition));
							ClientStateListView.this.startActivityForResult(intent, 101);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				holder.layout.setOnLongClickListener(new View.OnLongClickListener() {	
					@Override
					public boolean onLongClick(View v) {
						// These fields are shared with onToggle. A grey row (getRight() 1) offers
						// to undo the block; any other row offers to block.
						selectedMac=item.getMAC();
						blocked=(item.getRight()==1)?true:false;
						if(blocked){
							GateDeviceDialog.show(ClientStateListView.this, ClientStateListView.this, "撤销");
						}else{
							GateDeviceDialog.show(ClientStateListView.this, ClientStateListView.this, "拉黑");
						}
						
						// Returning true consumes the long press, so the click listener does not fire.
						return true;
					}
				});
				if(item.getRight()==1){
					holder.icon.setImageResource(R.drawable.pc_offline_icon);
					holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.banner_gray));
					holder.ipText.setTextColor(holder.ipText.getResources().getColor(R.color.banner_gray));
					holder.macText.setTextColor(holder.macText.getResources().getColor(R.color.banner_gray));
				}else{
					// A recycled row may still carry the grey of a blocked entry; #333333 is the layout's colour.
					holder.nameText.setTextColor(0xff333333);
					holder.ipText.setTextColor(0xff333333);
					holder.macText.setTextColor(0xff333333);
					// This phone's own MAC is checked before the device type, so it always gets
					// the dedicated icon. Rows with a null type throw here, and the catch leaves
					// the icon as it was.
					if(isSameIgnoreCase(ownMac, item.getMAC())){
						holder.icon.setImageResource(R.drawable.phone_my);
					}else if(isSameIgnoreCase(item.getDevType(),"PC")){
						holder.icon.setImageResource(R.drawable.pc_online);
					}else if(isSameIgnoreCase(item.getDevType(),"phone")){
						holder.icon.setImageResource(R.drawable.phone_online);
					}else if(isSameIgnoreCase(item.getDevType(),"Pad")){
						holder.icon.setImageResource(R.drawable.pad);
					}else if(isSameIgnoreCase(item.getDevType(),"STB")){
						holder.icon.setImageResource(R.drawable.p_stb);
					}else{
						holder.icon.setImageResource(R.drawable.other_online);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}


		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	/**
	 * Creates any missing list and empties all lists and groups; it must run before
	 * loadLanDevices. The current adapter is not notified, so the old rows remain visible until
	 * refreshGroups attaches a new adapter.
	 */
	public void clearLists(){
		if(onlineList==null){
			onlineList=new ArrayList<ClientItem>();
		}
		if(wirelessList==null){
			wirelessList=new ArrayList<ClientItem>();
		}
		if(blacklist==null){
			blacklist=new ArrayList<ClientItem>();
		}
		onlineList.clear();
		wirelessList.clear();
		blacklist.clear();
		groupNames.clear();
		groupChildren.clear();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.info("tags", "==========msmsm=="+resultCode);
		// Request 101 comes from the row click. Result 1000 renames the tapped entry in place, 110
		// closes this screen, 2005 logs in again, and 1003 does nothing.
		if (requestCode == 101) {
			switch(resultCode){
			case 1000:
				try {
					// Only the name is copied from the returned item; any other change in it is
					// ignored.
					ClientItem item = data.getParcelableExtra("EDIT_CLIENT_ITEM");
					if(clickChild != -1 && clickGroup != -1){
						groupChildren.get(clickGroup).get(clickChild).setDevName(item.getDevName());
						notifyAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 110:
				finish();
				break;
			case 1003:
				break;
			case 2005:
				reLogin();
				break;
			}
		}
		// For request code 100, result 110 also closes this screen.
		if (requestCode == 100) {
			switch(resultCode){
			case 110:
				finish();
				break;
			}
		}
	}

	public void notifyAdapter(){
		// Needs an adapter, which exists only after refreshGroups has run at least once.
		adapter.notifyDataSetChanged();
	}

	public boolean isSameIgnoreCase(String a,String b){
		// The first argument must not be null; a null second argument gives false.
		return a.equalsIgnoreCase(b);
	}

	@Override
	public void onToggle() {
		try {
			if(blocked){
				setDeviceRight(false,true, selectedMac);
			}else{
				if(isSameIgnoreCase(ownMac, selectedMac)){
					toast_long("不能拉黑当前设备");
				}else{
					setDeviceRight(true,true, selectedMac);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
