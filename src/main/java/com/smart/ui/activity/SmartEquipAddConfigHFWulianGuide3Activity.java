/*
 * Drives the third guide step. It talks to the gateway over a socket to fetch the WiFi networks
 * the gateway reports, then sends back the settings of the network whose name equals the inherited
 * ssid, with the inherited password. Tapping iv_fastunion shows a progress dialog and connects to
 * the phone's gateway IP on port 11328; onConnectSuccess clears linkInfoSent and sends a
 * getWifiList request. onMessageReceived parses each reply on the UI thread, builds the
 * setAlllinkInfo JSON with buildLinkInfo, sends it and sets linkInfoSent. Two dialogs then follow,
 * and confirming the second opens SmartEquipAddScanActivity.
 */
package com.smart.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.Logger;
import com.smart.model.SmartEquipAddConfigWulianModel;
import com.smart.model.SmartEquipAddConfigWulianModel2;
import com.smart.togic.callback.GatewaySocket;
import com.smart.ui.dialog.ConfirmVoiceDialog;
import com.smart.ui.dialog.NetworkCheckDialog;
import com.melvetra.utils.WifiHelper;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备配网指引
 */
public class SmartEquipAddConfigHFWulianGuide3Activity extends
                SmartEquipAddConfigHFWulianBaseActivity implements GatewaySocket.SocketListener {
        /**
         * Tag used for every log line in this step.
         */
        private final String TAG10 = SmartEquipAddConfigHFWulianGuide3Activity.class.getSimpleName();
        
        //网关socket连接
        GatewaySocket gatewaySocket;
        
        //已发送wifi连接信息
        private boolean linkInfoSent;
        
        @Override
        protected void initData2() {
                // Runs the inherited setup before the socket is created.
                super.initData2();
                // Created with this activity as the socket listener, so connection and message
                // events come back to the callbacks below.
                gatewaySocket = new GatewaySocket(this);
        }
        
        private final String stepTitle = "步骤三";
        
        @Override
        protected void initTitle() {
                // Replaces the content view here, so initView's lookup of iv_fastunion only works
                // if initTitle runs before initView.
                setContentView(R.layout.activity_smart_wulian_guide3);
                setTitle(R.drawable.ym_any_back, stepTitle, 0);
        }
        
        private ImageView imgFastUnion;
        
        @Override
        protected void initView() {
                imgFastUnion = (ImageView) findViewById(R.id.iv_fastunion);
        }
        
        @Override
        protected void initListener() {
            	// Keeps whatever listeners the base class sets before adding the tap handler.
            	super.initListener();
                imgFastUnion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                //获取网关ip
                                String gatewayIp = new WifiHelper(SmartEquipAddConfigHFWulianGuide3Activity.this)
                                        .getGatewayIp(SmartEquipAddConfigHFWulianGuide3Activity.this);
                                // The progress dialog stays up until onMessageReceived,
                                // onConnectFail or onConnectionBroken dismisses it.
                                try {
                                        Logger.logInfo(TAG10, "connect gateway ip = " + gatewayIp + " port = 11328");
                                        ProgressDialogUtils.show(SmartEquipAddConfigHFWulianGuide3Activity.this, "", false);
                                        // The gateway is reached on fixed port 11328; the outcome
                                        // comes back through onConnectSuccess or onConnectFail.
                                        gatewaySocket.connect(gatewayIp, 11328);
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }
                        }
                });
        }
        
        /**
         * 点击事件，退出界面
         */
        @Override
        public void leftIconAction(View view) {
                super.leftIconAction(view);
                finish();
        }
        
        @Override
        public void onConnectionBroken(int reason) {
                // Only logs and dismisses the progress dialog; linkInfoSent is left as it was and
                // no toast is shown.
                Logger.logInfo(TAG10, "connectionBroken into reason = " + reason);
                ProgressDialogUtils.dismiss();
        }
        
        @Override
        public void onMessageReceived(final String msg) {
                // Posted to the UI thread so the dialogs, toasts and progress dismissal below run
                // there, whatever thread the socket calls back on.
                SmartEquipAddConfigHFWulianGuide3Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                Logger.logInfo(TAG10, "receviedMessage into msg = " + msg);
                                // The dialog is dismissed on every reply, whatever its cmd.
                                ProgressDialogUtils.dismiss();
                                
                                Gson gson = new GsonBuilder().create();
                                // Every reply is parsed into the same model, and its cmd field
                                // decides the branch.
                                SmartEquipAddConfigWulianModel model = gson.fromJson(msg, SmartEquipAddConfigWulianModel.class);
                                if (model != null) {
                                        //获取附近部分wifi信息
                                        if ("getWifiList".equals(model.cmd)) {
                                                Logger.logInfo(TAG10, "get wifi list");
                                                // cell lists the networks carried in the reply.
                                                List<SmartEquipAddConfigWulianModel.BodyItem> linksList = model.body.cell;
                                                
                                                //wifi连接信息
                                                String currentWifi = "";
                                                
                                                /**创建wifi连接信息,匹配当前连接wifi*/
                                                for (int i = 0; i < linksList.size(); i++) {
                                                        //创建wifi连接信息
                                                        currentWifi = buildLinkInfo(linksList.get(i));
                                                        // The first entry whose essid equals ssid wins, and
                                                        // later duplicates are not looked at. Example: cells
                                                        // "A", "Home", "Home" with ssid "Home" stop at the
                                                        // second entry.
                                                        if (!StringUtils.isBlank(currentWifi))
                                                        	break;
                                                }
                                                
                                                // An empty list, or no matching essid, leaves
                                                // currentWifi empty and ends here without sending
                                                // anything.
                                                if (StringUtils.isBlank(currentWifi)) {
                                                	Logger.logError(TAG10, "get wifi list msg current wifi different");
                                                	showToastIfNotEmpty("未找到当前网关信息");
                                            	return;
                                                }
                                                
                                                //wifi信息
                                                Logger.logInfo(TAG10, "get wifi message = " + currentWifi);
                                                
                                                //设置wifi信息
                                                try {
                                                        gatewaySocket.sendMessage(currentWifi);
                                                        // Set only after the send has returned, so later
                                                        // non-getWifiList replies no longer raise the
                                                        // failure toast below.
                                                        linkInfoSent = true;
                                                } catch (IOException e) {
                                                        e.printStackTrace();
                                                        Logger.logError(TAG10, "set link info failure");
                                                        // A failed send leaves linkInfoSent false and shows
                                                        // no dialog.
                                                        showToastIfNotEmpty("设置wifi信息失败");
                                                        return;
                                                }
                                                
                                                //弹框确认
                                                ConfirmVoiceDialog confirmDialog = new ConfirmVoiceDialog(SmartEquipAddConfigHFWulianGuide3Activity.this, new ConfirmVoiceDialog.ConfirmVoiceListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                                NetworkCheckDialog networkDialog = new NetworkCheckDialog(SmartEquipAddConfigHFWulianGuide3Activity.this, new NetworkCheckDialog.NetworkCheckListener() {
                                                                        
                                                                        @Override
                                                                        public void onConfirm() {
                                                                                Intent intent = new Intent();
                                                                                intent.setClass(SmartEquipAddConfigHFWulianGuide3Activity.this, SmartEquipAddScanActivity.class);
                                                                                // Opens SmartEquipAddScanActivity through doActivity
                                                                                // with request code 257.
                                                                                doActivity(intent, 257);
                                                                        }
                                                                });
                                                                networkDialog.create(false);
                                                                networkDialog.show();
                                                        }
                                                });
                                                // The confirm dialog opens the network-check dialog
                                                // on confirm, and only that dialog's confirm leaves
                                                // this step.
                                                confirmDialog.create(false);
                                                confirmDialog.show();
                                                Logger.logInfo(TAG10, "recevied message show dialog");
                                        } else if (!linkInfoSent) {
                                                // Any reply whose cmd is not "getWifiList", arriving
                                                // before the link configuration was sent, shows this toast.
                                                Logger.logError(TAG10, "get wifi list failure");
                                                showToastIfNotEmpty("获取附近wifi信息失败");
                                        }
                                }
                        }
                });
        }
        
        @Override
        public void onConnectSuccess(String msg) {
                Logger.logInfo(TAG10, "connSuccess into msg = " + msg);
                // Builds {"cmd":"getWifiList","msgid":"2"}, the request whose reply
                // onMessageReceived handles.
                JSONObject jsonObject = new JSONObject();
                // Cleared on every new connection, so the failure toast works again for this
                // session's replies.
                linkInfoSent = false;
                try {
                        jsonObject.put("cmd", "getWifiList");
                        jsonObject.put("msgid", "2");
                        gatewaySocket.sendMessage(jsonObject.toString());
                } catch (Exception e1) {
                        // Any failure, JSON or socket, is only printed; the progress dialog then
                        // stays until the connection breaks or a reply arrives.
                        e1.printStackTrace();
                }
        }
        
        @Override
        public void onConnectFail(String msg) {
                Logger.logInfo(TAG10, "connFail into msg = " + msg);
                // Dismisses the dialog shown on tap, then tells the user the connect failed.
                ProgressDialogUtils.dismiss();
                showToastIfNotEmpty("连接失败");
        }
        
        /**
         * Empty override, so no WiFi check runs here.
         */
        @Override
        public void checkWifi() {
        }
        
        /**
         * 构建wifi连接信息
         */
        private String buildLinkInfo(SmartEquipAddConfigWulianModel.BodyItem bodyItem) {
            	// Returns "" for a null item or for an essid other than ssid, which the caller's
            	// isBlank test treats as no match.
            	if(bodyItem==null) {
            	return "";
            }
            	String currentWifi_ssid = bodyItem.essid;
            	Logger.logInfo(TAG10, "get url model into currentssid = " + currentWifi_ssid + " gateway ssid = " + ssid);
            	// ssid is an inherited field, compared exactly, case included. Example: ssid
            	// "Home" accepts essid "Home" but not "home".
            	if(currentWifi_ssid == null || !ssid.equals(currentWifi_ssid))
            		return "";
                //gson对象
                Gson gson = new GsonBuilder().create();
                
                //model对象
                SmartEquipAddConfigWulianModel2 model = new SmartEquipAddConfigWulianModel2();
                // The msgid set below is "2", the same value as in the getWifiList request.
                model.cmd = "setAlllinkInfo";
                
                //body内容
                SmartEquipAddConfigWulianModel2.MainBody body = new SmartEquipAddConfigWulianModel2().new MainBody();
                body.customflag = 0;
                
                // Each nested body part is a non-static inner class, so a separate outer model
                // instance is created just to construct it and is then discarded.
                SmartEquipAddConfigWulianModel2.Config0 config0 = new SmartEquipAddConfigWulianModel2().new Config0();
                config0.address = bodyItem.address;
                config0.channel = bodyItem.channel;
                // The raw encryption value is converted by the socket helper before being stored.
                config0.encryption = gatewaySocket.convertEncryption(bodyItem.encryption);
                config0.ssid = bodyItem.essid;
                // The essid already matched ssid at the top, so this test passes and the inherited
                // password becomes the key.
                if((ssid != null && ssid.equals(config0.ssid)))
                	config0.key = password;
                body.config0 = config0;
                
                // Config1 repeats channel, encryption, ssid and key but carries no address.
                SmartEquipAddConfigWulianModel2.Config1 config1 = new SmartEquipAddConfigWulianModel2().new Config1();
                config1.channel = bodyItem.channel;
                config1.encryption = gatewaySocket.convertEncryption(bodyItem.encryption);
                config1.ssid = bodyItem.essid;
                if((ssid != null && ssid.equals(config1.ssid)))
                	config1.key = password;
                body.config1 = config1;
                
                model.body = body;
                model.msgid = "2";
                
                //转换为json字符串
                String jsStr = gson.toJson(model);
                
                // onMessageReceived sends this JSON of model, with its cmd, msgid and two configs,
                // as it is.
                return jsStr.toString();
        }
}
