/*
 * Shows the details of one router client device passed in through the launching Intent, and lets
 * the user rename it, block or unblock it, toggle its online notification, set a custom avatar,
 * and open the speed-limit and online-time screens. bindView reads the device and the page type (1
 * for the full list, 2 for connected devices), fills the text views and picks which rows to show,
 * and refreshSwitches redraws the two toggles and the rows that depend on block state. onClick
 * sends taps either to network calls (updateOnlineDevice, forceOffline) or to child screens, whose
 * results come back through onActivityResult; that method also runs the camera, album and crop
 * chain for the avatar. Successful changes update the shared device object and the modified flag,
 * and onBackPressed turns the name pair and that flag into a result code for the caller.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.dialog.HeadPortraitDialog;
import com.melvetra.dialog.NameEdit;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.interfac.SetOnlineDevListener;
import com.melvetra.opration.HeadPortraitOpr;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DateUtils;
import com.melvetra.utils.KeepPrefUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StorageManager;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接设备详情
 */
public class OnlineEquipMsgActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private ImageView deviceImage, attentionSwitch, blackSwitch;
    private TextView nameText, speedText, timeText;
    private TextView msgName, msgIp, msgMac, msgConnectType, msgTime, msgType, msgBrand, msgOs;
    private RelativeLayout devAttentionLayout;

    /**
     * 名称修改区域布局
     */
    private RelativeLayout nameLayout;

    /**
     * 设备速度修改区域布局
     */
    private RelativeLayout devSpeedLayout;

    /**
     * 设备上网时间修改区域布局
     */
    private RelativeLayout devTimeLayout;

    /**
     * 限速与上网时间区域布局
     */
    private LinearLayout speedTimeLayout;
    /**
     * 终端时间
     */
    private LinearLayout msgTimeLayout;
    /**
     * 终端IP
     */
    private LinearLayout msgIpLayout;

    /**
     * 终端连接方式
     */
    private LinearLayout msgConnectTypeLayout;
    /**
     * 路由器应答设备对象
     */
    private ClientItemDT device = null;

    private int pageType = 1;//1表示全部应答设备，2标识已连接应答设备

    //自定义图像管理对象
    private StorageManager storageManager;
    private HeadPortraitOpr headPortraitOpr;

    private boolean modified;//是否更改

    private String oldName;//修改之前设备名称

    private String newName;//需要修改后的名称

    /**
     * cameraUri is created when the camera button is chosen and read again when request 18
     * returns, so it has to stay on the activity between those two calls; albumUri holds the image
     * picked for request 19.
     */
    private Uri albumUri = null;
    private Uri cameraUri = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_equip_msg_layout;
    }

    @Override
    public void bindView() {
        Statistics.onEvent(this, "device_info");
        Intent intent = getIntent();
        // The device arrives serialized under the "DeviceName" key. The rest of the screen reads
        // and updates this copy, which is handed back to the caller on return when the name
        // changed.
        device = (ClientItemDT) intent.getSerializableExtra("DeviceName");
        Bundle bundle = getIntent().getExtras();
        // A missing "type" extra falls back to 1, the full-list layout.
        pageType = bundle.getInt("type", 1);
        initToolbar();
        deviceImage = (ImageView) findViewById(R.id.dev_img);
        attentionSwitch = (ImageView) findViewById(R.id.attention_onoff);
        blackSwitch = (ImageView) findViewById(R.id.black_onoff);
        devSpeedLayout = (RelativeLayout) findViewById(R.id.dev_speed);
        devTimeLayout = (RelativeLayout) findViewById(R.id.dev_time);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        devAttentionLayout = (RelativeLayout) findViewById(R.id.dev_attention);
        speedTimeLayout = (LinearLayout) findViewById(R.id.ll_speed_time);
        msgTimeLayout = (LinearLayout) findViewById(R.id.ll_msg_time);
        msgConnectTypeLayout = (LinearLayout) findViewById(R.id.ll_msg_connectType);
        msgIpLayout = (LinearLayout) findViewById(R.id.ll_msg_ip);
        nameText = (TextView) findViewById(R.id.text_name);
        speedText = (TextView) findViewById(R.id.tv_speed);
        timeText = (TextView) findViewById(R.id.tv_time);
        msgName = (TextView) findViewById(R.id.msg_name);
        msgIp = (TextView) findViewById(R.id.msg_ip);
        msgMac = (TextView) findViewById(R.id.msg_mac);
        msgConnectType = (TextView) findViewById(R.id.msg_connectType);
        msgTime = (TextView) findViewById(R.id.msg_time);
        msgType = (TextView) findViewById(R.id.msg_type);
        msgBrand = (TextView) findViewById(R.id.msg_brand);
        msgOs = (TextView) findViewById(R.id.msg_os);


        // The full-list page hides the notification toggle and the speed/time rows, so those
        // controls are only reachable on the connected page.
        if (pageType == 1) {
            devAttentionLayout.setVisibility(View.GONE);
            speedTimeLayout.setVisibility(View.GONE);
        }
        if (null != device) {
            nameText.setText(device.DevName);
            msgName.setText(device.DevName);
            msgMac.setText(device.MAC);
            //如果没有ip，显示未知。
            setTextOrUnknown(msgIp, device.IP);

            if (pageType == 2) {  //已连接
                // The duration is computed from LatestActiveTime even for offline devices; in that
                // case the offline branch below hides the time row, so the value is not shown.
                msgTime.setText(StringUtils.formatDuration(DateUtils.getSecondsSince(device.LatestActiveTime)));
                if (device.Active == 0) {
                    msgConnectType.setText("离线");
                    msgTimeLayout.setVisibility(View.GONE);
                    msgIpLayout.setVisibility(View.GONE);
                } else {
                    // ConnectType 0 means wired. Otherwise the port number picks the band: port 3
                    // gives "2.4G连接" and port 5 gives "5G连接".
                    if (device.ConnectType == 0) {
                        msgConnectType.setText("有线连接");
                    } else if (device.Port < 5) {
                        msgConnectType.setText("2.4G连接");
                    } else {
                        msgConnectType.setText("5G连接");
                    }
                }
                // The speed text is only replaced when at least one direction has a limit; with
                // both at 0 the layout's own text stays.
                if (device.MaxDSBandwidth != 0 || device.MaxUSBandwidth != 0) {
                    String shang = StringUtils.formatBandwidth(device.MaxUSBandwidth);
                    String xia = StringUtils.formatBandwidth(device.MaxDSBandwidth);
                    speedText.setText("上传" + shang + " 下载" + xia);
                }
                // Only the string "1" marks a timer as set; any other value leaves the layout text
                // unchanged.
                if (device.LanhostTimerSet.equals("1")) {
                    timeText.setText("已设置");
                }
                setBrandModelText(msgBrand, device.Brand, device.Model);
            } else {
                // In the full list, InternetAccess "0" is the blocked state. Those devices get no
                // connection-type or IP row, and their time shows as unknown.
                if (device.InternetAccess.equals("0")) {   //黑名单设备未在线
                    msgConnectTypeLayout.setVisibility(View.GONE);
                    msgIpLayout.setVisibility(View.GONE);
                    msgTime.setText("未知");
                } else {
                    if (device.ConnectType == 0) {
                        msgConnectType.setText("有线连接");
                    } else {
                        msgConnectType.setText("无线连接");
                    }
                    // OnlineTime is a string here, so it is converted with toLongSafe before being
                    // formatted as a duration.
                    msgTime.setText(StringUtils.formatDuration(StringUtils.toLongSafe(device.OnlineTime)));
                }
                setTextOrUnknown(msgBrand, device.Brand);
            }

            setTextOrUnknown(msgType, device.DevType);
            setTextOrUnknown(msgOs, device.OS);

            //设置设备头像
            String path = KeepPrefUtils.getString(device.MAC, "");
            if (!TextUtils.isEmpty(path)) {
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(this, 20, 0, RoundedCornersTransformation.CornerType.ALL);
                Glide.with(this).load(new File(path)).bitmapTransform(transformation).into(deviceImage);
            } else {
                // Without a custom avatar, the gray default marks a device that is blocked, or
                // offline on the connected page; every other device gets the normal default.
                if (device.InternetAccess.equals("0")) {   //黑名单
                    deviceImage.setImageResource(R.drawable.headportrait_default2_gray);
                } else if (pageType == 2 && device.Active == 0) {     //已连接列表离线状态
                    deviceImage.setImageResource(R.drawable.headportrait_default2_gray);
                } else {
                    deviceImage.setImageResource(R.drawable.headportrait_default2);
                }
            }
            // refreshSwitches runs after the rows above are set up, so its visibility choices for
            // the connection-type, IP and speed/time rows replace the earlier ones.
            refreshSwitches();
            // Both names start equal, so onBackPressed reports no rename unless renameDevice later
            // changes newName.
            oldName = device.DevName;
            newName = device.DevName;
        }
        // These helpers are created after the device block and are needed by the avatar dialog and
        // by the photo results in onActivityResult.
        storageManager = StorageManager.getInstance(this);
        headPortraitOpr = new HeadPortraitOpr(this);
    }

    /**
     * A null or empty value shows "未知" instead of a blank field.
     */
    private void setTextOrUnknown(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            textView.setText("未知");
        } else {
            textView.setText(str);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setBrandModelText(TextView textView, String str1, String str2) {
        if (TextUtils.isEmpty(str1)) {
            textView.setText("未知");
        } else {
            textView.setText(str1 + "@" + str2);
        }
    }

    /**
     * Redraws the block toggle from InternetAccess ("0" means on, blocked) and the notification
     * toggle from DeviceOnlineNofication ("1" means on). It also hides the rows that make no sense
     * for a blocked device. It is called after every successful block or notification request.
     */
    private void refreshSwitches() {
        boolean blackState = device.InternetAccess.equals("0");
        if (!blackState) {
            blackSwitch.setImageResource(R.drawable.ym_any_toggle_off);
        } else {
            blackSwitch.setImageResource(R.drawable.ym_any_toggle_on);
        }
        if (pageType == 2) {

            speedTimeLayout.setVisibility(blackState ? View.GONE : View.VISIBLE);
        }
        msgConnectTypeLayout.setVisibility(blackState ? View.GONE : View.VISIBLE);
        // The IP row is shown only for a device that is neither blocked nor inactive (Active 0).
        msgIpLayout.setVisibility(blackState || device.Active == 0 ? View.GONE : View.VISIBLE);
        // A null notification value is treated as off.
        if (device.DeviceOnlineNofication != null && device.DeviceOnlineNofication.equals("1")) {
            attentionSwitch.setImageResource(R.drawable.ym_any_toggle_on);
        } else {
            attentionSwitch.setImageResource(R.drawable.ym_any_toggle_off);
        }
    }

    /**
     * 返回按钮
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_text);
        textView.setText("设备详情");
        // The navigation icon calls onBackPressed, so leaving through the toolbar also builds the
        // result for the caller.
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setListener() {
        // These are exactly the views that onClick switches on by id; a view added there also
        // needs registering here.
        deviceImage.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        attentionSwitch.setOnClickListener(this);
        blackSwitch.setOnClickListener(this);
        devSpeedLayout.setOnClickListener(this);
        devTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three child screens share request code 100 and are told apart in onActivityResult by
        // their result codes 1000, 1001 and 1002.
        Intent intent = new Intent();
        switch (view.getId()) {
            //头像点击事件
            case R.id.dev_img:
                showHeadPortraitDialog();
                break;
            //名称布局点击事件
            case R.id.rl_name:
                intent.setClass(this, NameEdit.class);
                intent.putExtra("type", "device");
                // The name editor gets the current name and returns the new one with result 1000,
                // which starts renameDevice.
                intent.putExtra("deviceName", device.DevName);
                startActivityForResult(intent, 100);
                break;
            case R.id.black_onoff:      //拉黑、解除拉黑
                if (device == null) return;
                String localMac = getLocalMac();
                // target is true when the device is blocked now, which means this tap unblocks it.
                boolean target = device.InternetAccess.equals("0") ? true : false;
                if (!target) {
                    // Only blocking is checked against the phone's own MAC. The comparison ignores
                    // case and uses the stored MAC with its colons removed.
                    if (macEquals(localMac, device.MAC)) {
                        toast_long("本机设备不能拉黑！");
                        return;
                    }
                }
                // The connected page changes access through the online-device call, sending "2" to
                // unblock and "0" to block. The full list uses forceOffline, which sends the
                // current device as it stands.
                if (pageType == 2) {
                    ClientItemDT entity = new ClientItemDT(device.MAC, target ? "2" : "0", device.StorageAccess, device.MaxUSBandwidth, device.MaxDSBandwidth,
                            device.DeviceOnlineNofication);
                    updateOnlineDevice(entity);
                } else {
                    forceOffline(device);
                }
                break;
            case R.id.attention_onoff:  //设备上线通知开启、关闭
                // Copies every other setting and flips only the notification: "1" becomes "0", and
                // anything else, including null, becomes "1".
                ClientItemDT entity = new ClientItemDT(device.MAC, device.InternetAccess, device.StorageAccess, device.MaxUSBandwidth, device.MaxDSBandwidth,
                        "1".equals(device.DeviceOnlineNofication) ? "0" : "1");
                updateOnlineDevice(entity);
                break;
            case R.id.dev_speed:
                //设备带宽设置详情
                intent.setClass(this, DevSpeedActivity.class);
                // The speed screen gets the whole device and returns it with result 1001.
                intent.putExtra("devItem", device);
                startActivityForResult(intent, 100);
                break;
            case R.id.dev_time:
                //设备上网时间详情
                intent.setClass(this, DevTimeListActivity.class);
                intent.putExtra("MAC", device.MAC);
                startActivityForResult(intent, 100);
                break;
        }
    }


    /**
     * 弹出头像选择对话框
     */
    private void showHeadPortraitDialog() {
        // The dialog's button taps come back through portraitListener.
        HeadPortraitDialog headDialog = HeadPortraitDialog.newInstance(getSupportFragmentManager());
        headDialog.setOnPhotoChoiceListener(portraitListener).show();
    }

    /**
     * 设置弹窗返回
     */
    private HeadPortraitDialog.OnPhotoChoiceListener portraitListener = new HeadPortraitDialog.OnPhotoChoiceListener() {
        @Override
        public void onSelected(View v) {
            // The album button hands off straight to headPortraitOpr. The camera button first
            // creates a target URI and keeps it in cameraUri, because the camera result later
            // crops from that URI.
            switch (v.getId()) {
                case R.id.btn_album:
                    headPortraitOpr.startImageCaptrue();
                    break;
                case R.id.btn_camera:
                    cameraUri = storageManager.createTakePhotoUri();
                    headPortraitOpr.startCamearPicCut(cameraUri);
                    break;
                default:
                    break;
            }
        }
    };

    private void onCropResult(Intent data) {
        // The cropped image path comes from storageManager, not from the returned Intent. Storing
        // it under the MAC lets bindView show this avatar on later visits.
        String filepath = storageManager.getLastImagePath();
        File file = new File(filepath);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(this, 20, 0, RoundedCornersTransformation.CornerType.ALL);
        Glide.with(this).load(file).bitmapTransform(transformation).into(deviceImage);
        Statistics.onEventWithLabel(this, "oLD_SettingImage", "在线设备头像设置成功"); //埋点
        if (device != null) {
            KeepPrefUtils.putString2(device.MAC, filepath);
            modified = true;
        }
    }

    /**
     * 设置在线设备（拉黑、上线通知）
     *
     * @param entity
     */
    private void updateOnlineDevice(final ClientItemDT entity) {
        // On success the reply's notification and access values are copied onto device, the
        // toggles are redrawn and modified is set, so the caller refreshes its list.
        ProgressDialogUtils.show(this, "", true);
        MyRequestUtil.getIntance().setOnlineDevice(this, GetGenelUrl(), entity, "1", new SetOnlineDevListener() {
            @Override
            public void backResult(int Result, ClientItemDT dt) {
                ProgressDialogUtils.dismiss();
                device.DeviceOnlineNofication = dt.DeviceOnlineNofication;
                device.InternetAccess = dt.InternetAccess;
                // Access "2" is counted as an unblock event; any other value is counted as a block
                // event.
                if (dt.InternetAccess.equals("2")) {
                    Statistics.onEventWithLabel(OnlineEquipMsgActivity.this, "zxsb_cxlh", "在线设备撤销拉黑"); //埋点
                } else {
                    Statistics.onEventWithLabel(OnlineEquipMsgActivity.this, "zxsb_lhsb", "在线设备拉黑设备"); //埋点
                }
                refreshSwitches();
                modified = true;
            }

            @Override
            public void error(int error, String errorString) {
                ProgressDialogUtils.dismiss();
                // Error -1 is a plain failure and shows a toast. Other codes go to tokenHandler,
                // which handles -2 and -1000 as token errors.
                if (error == -1) {
                    toast("操作失败!");
                } else {
                    tokenHandler.sendEmptyMessage(error);
                }
            }     //end error

        });
    }


    /**
     * 强制上下线
     *
     * @param
     */
    private void forceOffline(final ClientItemDT entity) {
        ProgressDialogUtils.show(this, "", true);
        // Platform versions above 1 use GetGenelUrl; older ones use GetGenelUrl2(1, "1").
        // renameDevice picks its URL the same way.
        String url = (AppConfig.platformVersion > 1 ? GetGenelUrl() : GetGenelUrl2(1, "1"));
        MyRequestUtil.getIntance().forceOfflines(this, url, entity, new SetOnlineDevListener() {
            @Override
            public void backResult(int Result, ClientItemDT dt) {
                ProgressDialogUtils.dismiss();
                // The reply's access value is stored inverted: a reply of "2" leaves the device at
                // "0" (blocked) and any other reply leaves it at "2".
                device.InternetAccess = dt.InternetAccess.equals("2") ? "0" : "2";
                refreshSwitches();
                modified = true;
            }

            @Override
            public void error(int error, String errorString) {
                ProgressDialogUtils.dismiss();
                if (error == -1) {
                    toast("操作失败!");
                } else {
                    tokenHandler.sendEmptyMessage(error);
                }
            }     //end error
        });
    }

    /**
     * 名称修改
     *
     * @param name 新名称
     */
    public void renameDevice(String name) {
        ProgressDialogUtils.show(this, "", true);
        Statistics.onEventWithLabel(this, "oLD_SettingName", "在线设备昵称设置"); //埋点
        // The request starts from the shared base object from HttpParams and adds the command, a
        // random sequence id, the MAC and the new name.
        JSONObject json = HttpParams.getJSONObject(OnlineEquipMsgActivity.this);
        try {
            json.put("CmdType", "SET_ATTACH_DEVICE_NAME");
            json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            json.put("MAC", device.MAC);
            json.put("DevName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String params = json.toString();
        LogUtils.info("params = " + params);
        String url = (AppConfig.platformVersion > 1 ? GetGenelUrl() : GetGenelUrl2(1, "1"));
        MyRequest.getIntance().jsonPost(OnlineEquipMsgActivity.this, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int state, String result) {
                LogUtils.info("result ---" + result);
                ProgressDialogUtils.dismiss();
                JSONObject obj;
                // Only state 100 is treated as a received reply. Its Result is checked by
                // checkCode, which is also given tokenHandler, and only then is the body decoded
                // with Decode64 and its Status read.
                if (state == 100) {
                    try {
                        obj = new JSONObject(result);
                        if (obj.has("Result")) {
                            int c = obj.getInt("Result");
                            if (checkCode(c, tokenHandler)) {
                                String plantText = Decode64(result);
                                JSONObject plantObj = new JSONObject(plantText);
                                if (plantObj.has("Status") && plantObj.getString("Status").equals("0")) {
                                    // Status "0" applies the name to device and to both labels.
                                    // oldName is left as it was, so onBackPressed still sees the
                                    // names differ and reports the rename.
                                    device.DevName = newName;
                                    nameText.setText(device.DevName);
                                    msgName.setText(device.DevName);
                                } else {
                                    // A failed rename puts newName back to the current device
                                    // name, so no rename is reported on return unless an earlier
                                    // one succeeded.
                                    newName = device.DevName;
                                }
                            } else {
                                newName = device.DevName;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a transport failure newName goes back to the name the screen opened with,
                    // and the user sees a toast.
                    newName = oldName;
                    Statistics.onEventWithLabel(OnlineEquipMsgActivity.this, "oLD_SettingName_StateFailed", "修改名称失败state为1"); //埋点
                    toast("名称修改失败");
                }
            }
        });
    }


    /**
     * 回调接口
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            //名称修改返回信息处理
            if (resultCode == 1000) {
                // The returned name is kept in newName before the request, because renameDevice's
                // callback reads newName rather than its argument.
                newName = data.getStringExtra("deviceName");
                renameDevice(newName);
            } else if (resultCode == 1001) {
                //设备限速设置返回
                ClientItemDT dt = (ClientItemDT) data.getSerializableExtra("devItem");
                LogUtils.info(dt.toString());
                // The returned limits replace the device's ones. Both at 0 means no limit and
                // shows "未设置"; otherwise each direction is formatted separately.
                device.MaxUSBandwidth = dt.MaxUSBandwidth;
                device.MaxDSBandwidth = dt.MaxDSBandwidth;
                if (dt.MaxUSBandwidth == 0 && dt.MaxDSBandwidth == 0) {   //带宽清零
                    speedText.setText("未设置");
                } else {
                    String shang = StringUtils.formatBandwidth(dt.MaxUSBandwidth);
                    String xia = StringUtils.formatBandwidth(dt.MaxDSBandwidth);
                    speedText.setText("上传:" + shang + ",下载:" + xia);
                }
                modified = true;
            } else if (resultCode == 1002) {
                //上网时间设置返回
                boolean hastime = data.getBooleanExtra("hastime", false);
                LogUtils.info("hastime---" + hastime);
                // The online-time screen only reports whether any timer exists, which is stored
                // back as LanhostTimerSet "1" or "0".
                if (hastime) {
                    timeText.setText("已设置");
                    device.LanhostTimerSet = "1";
                } else {
                    timeText.setText("未设置");
                    device.LanhostTimerSet = "0";
                }
                modified = true;
            }
        } else {
            switch (requestCode) {
                // Camera return: on RESULT_OK the photo at cameraUri is cropped to 300 into a file
                // named after the device MAC.
                case 18:    //拍照返回
                    Log.e("tags", "~~resultCode~~" + resultCode);
                    if (resultCode == Activity.RESULT_OK) {
                        //裁剪后保存到文件中
                        File image = storageManager.createImageFile(device.MAC);
                        headPortraitOpr.startPhotoZoom(cameraUri, image, 300);
                    }
                    break;
                case 19:    //相册返回
                    if (data != null) {
                        albumUri = data.getData();
                        // Album return: the picked image's URI is cropped the same way into the
                        // MAC-named file.
                        File image = storageManager.createImageFile(device.MAC);
                        headPortraitOpr.startPhotoZoom(albumUri, image, 300);
                    }
                    break;
                case 20:     //裁剪完成
                    Log.e("tags", "-裁剪-");
                    // Crop return: onCropResult is only called when an Intent came back.
                    if (data != null) {
                        onCropResult(data);
                    } else {
                        if (null == data) return;
                    }
            }
        }
    }

    /**
     * 处理返回信息
     */
    @Override
    public void onBackPressed() {
        LogUtils.error("doBlacked = " + modified);
        LogUtils.error("oldname.equals(newname) = " + oldName.equals(newName));
        Intent intent = new Intent();
        // A rename that went through sends result 1000 with the updated device.
        if (!oldName.equals(newName)) {
            intent.putExtra("EDIT_CLIENT_ITEM", device);
            setResult(1000, intent);
        }
        // When modified is also set, this later call replaces the result with 1001 and no data, so
        // the caller gets 1001 without the device extra.
        if (modified) {
            setResult(1001);
        }
        super.onBackPressed();
    }

    /**
     * 比较mac
     *
     * @param mac1
     * @param mac2
     * @return
     */
    public boolean macEquals(String mac1, String mac2) {
        // Compares the two MACs ignoring case, so "aabb" equals "AABB". mac1 is read first, so it
        // must not be null.
        boolean isEquals = false;
        if (mac1.equalsIgnoreCase(mac2)) {
            isEquals = true;
        }
        return isEquals;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 请求错误码处理
     */
    public Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Error codes from the request callbacks arrive here: -2 and -1000 go to the two token
            // error handlers, and any other code only closes the progress dialog.
            switch (msg.what) {
                case -2:
                    TokenError();
                    break;
                case -1000:
                    TokenError2();
                    break;
                default:
                    ProgressDialogUtils.dismiss();
                    break;
            }
        }
    };


    /**
     * 获取本机的mac，用于拉黑设备禁止拉黑本机
     *
     * @return
     */
    private String getLocalMac() {
        // Reads the phone's own MAC from preferences and strips colons and outer spaces, so
        // "AA:BB" becomes "AABB"; a missing value gives "".
        String mac2 = SharePrefUtils.getString("MAC", "").replace(":", "").trim();
        LogUtils.debug("tags", "===mac2===" + mac2);
        return mac2;
    }

}
