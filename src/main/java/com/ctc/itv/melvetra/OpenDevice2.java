/*
 * Screen for binding or reopening a gateway: the user types a logical ID and password, picks a
 * province from a drop-down, and the screen sends a REGISTER command over TCP through
 * RequestMessager, with a parser that reports back to messageHandler. messageHandler turns each
 * message code into a toast or a MelveTraDialog variant, started for result with request code 100
 * or 200. onActivityResult then acts on the dialog's result code: it saves an open record through
 * GatewayOpenDao, resends, finishes, or reconnects Wi-Fi on a worker thread. The static fields
 * openType, savedLogicalId and deviceUnregistered carry state between the click handler,
 * messageHandler and onActivityResult.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.config.AppConfig;
import com.melvetra.db.GatewayOpenDao;
import com.melvetra.bean.Gateway_Open;
import com.melvetra.bean.ResisterStatus;
import com.melvetra.dialog.LoadingBarDialog2;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.UrlUtil;
import com.melvetra.http.parser.ParserReturnImp_sn;
import com.melvetra.http.request.RequestMessager;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网关绑定activity
 */
@NBSInstrumented
public class OpenDevice2 extends BaseActivity implements View.OnClickListener {
    private LinearLayout containerLayout, cityLayout;
    private Button nextButton;
    private EditText logicalIdEdit;
    private TextView logicalIdLabel, cityText;
    private EditText passwordEdit;
    private ImageView cityTagImage;
    /**
     * Filled from the input fields on each tap of the next button, and read when the request JSON
     * is built.
     */
    private String logicalId;
    private String password;
    private String requestBody;
    private boolean ready = true;
    boolean resultRequested = false;
    InputMethodManager inputMethodManager = null;
    /**
     * Static copy of the last logical ID submitted; submitOpenRequest stores it in the saved open
     * record.
     */
    private static String savedLogicalId = "";
    /**
     * Taken from the launching intent's "type" extra; "REOPEN" changes the title and makes result
     * 1012 show the success dialog instead of the openDevice dialog.
     */
    private static String openType = "";

    /**
     * Kept index-aligned with provinceCodes (31 entries each), so one list position picks both the
     * shown name and the code sent, e.g. index 2 gives "上海" and "SHH".
     */
    private static final String[] cityNames = {"北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "湖南", "湖北", "广东", "海南", "四川", "贵州", "云南", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "陕西", "甘肃", "青海", "西藏自治区", "内蒙古自治区", "广西壮族自治区", "宁夏回族自治区", "新疆维吾尔自治区"};
    private static final String[] provinceCodes = {"BEJ", "TAJ", "SHH", "CHQ", "HEB", "SHX", "LIA", "HUN", "HUB", "GUD", "HAI", "SCH", "GUI", "YUN", "JIL", "HLJ", "JSU", "ZHJ", "ANH", "FUJ", "JXI", "SHD", "HEN", "SHA", "GAN", "QIH", "TIB", "NMG", "GXI", "NXA", "XIN"};
    /**
     * Stays empty until a popup item is chosen; sendRegisterWithProvince refuses to send while it
     * is empty.
     */
    private String selectedProvince = "";
    /**
     * Flipped on every tap of the city row.
     */
    private static boolean cityPopupShown = false;
    /**
     * Reset to false whenever a register request is sent and set to true by message code 0; result
     * 1001 saves an open record only while it is true.
     */
    private static boolean deviceUnregistered = false;

    /**
     * Created with the no-argument Handler constructor, so messages run on the thread that built
     * the activity. Each message code maps to one outcome: a timeout toast, an error dialog, a
     * register-status check, a Wi-Fi result, or a resend.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // One intent per message; every branch that starts a dialog reuses it with its own
            // "type" extra.
            Intent intentgw = getIntentIntance();
            switch (msg.what) {
                case -2222:
                    ProgressDialogUtils.dismiss();
                    toast_short("请求超时，请稍后重试");
                    break;
                case -1000:
                case -1001:
                    // resultRequested chooses between the open-timeout dialog (started for result)
                    // and the plain network-error dialog.
                    if (resultRequested) {
                        ProgressDialogUtils.dismiss();
                        intentgw.setClass(OpenDevice2.this, MelveTraDialog.class);
                        intentgw.putExtra("type", "openDeviceTimeout");
                        startActivityForResult(intentgw, 100);
                    } else {
                        ProgressDialogUtils.dismiss();
                        intentgw.setClass(OpenDevice2.this, MelveTraDialog.class);
                        intentgw.putExtra("type", "NETWORKERR");
                        startActivity(intentgw);
                    }
                    break;
                // Shows the loading dialog and marks the device as unregistered, so that a later
                // result 1001 saves the open record.
                case 0:
                    ProgressDialogUtils.dismiss();
                    doActivity(LoadingBarDialog2.class, 100);
                    deviceUnregistered = true;
                    break;
                case 1:
                    // The register status is only inspected while Wi-Fi is connected; otherwise
                    // the timeout dialog is opened with request code 200.
                    if (isWifiConnected()) {
                        ResisterStatus status = (ResisterStatus) msg.obj;
                        LogUtils.debug("QQQ", "status.getRegisterStatus()--->" + status.getRegisterStatus());
                        if (status.getStatus().equals("0")) {
                            // With status "0", any of these three states opens the REGISTERED
                            // dialog at once. Every other outcome waits one second on a Timer and
                            // opens it only if isMobleConnect is set.
                            if (status.getRegisterStatus().equals("REGISTER_REGISTED") || status.getRegisterStatus().equals("REGISTER_OK") || status.getRegisterStatus().equals("REGISTER_OK_NOW_REBOOT")) {
                                intentgw.setClass(OpenDevice2.this, MelveTraDialog.class);
                                intentgw.putExtra("type", "REGISTERED");
                                startActivityForResult(intentgw, 100);
                            } else {
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The timer fires once and cancels itself, so its thread
                                        // does not stay alive.
                                        timer.cancel();
                                        if (isMobleConnect) {
                                            intentgw.setClass(OpenDevice2.this, MelveTraDialog.class);
                                            intentgw.putExtra("type", "REGISTERED");
                                            startActivityForResult(intentgw, 100);
                                        }
                                    }
                                }, 1000);
                            }
                        } else {
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    if (isMobleConnect) {
                                        intentgw.setClass(OpenDevice2.this, MelveTraDialog.class);
                                        intentgw.putExtra("type", "REGISTERED");
                                        startActivityForResult(intentgw, 100);
                                    }
                                }
                            }, 1000);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(OpenDevice2.this, MelveTraDialog.class);
                        intent.putExtra("type", "openDeviceTimeout");
                        startActivityForResult(intent, 200);
                    }

                    break;
                //注册失败
                case 2:
                    ProgressDialogUtils.dismiss();
                    intentgw.setClass(OpenDevice2.this, MelveTraDialog.class);
                    intentgw.putExtra("type", "register_error");
                    startActivityForResult(intentgw, 100);
                    break;
                case 6:
                    ProgressDialogUtils.dismiss();
                    break;
                case 5:
                    ProgressDialogUtils.dismiss();
                    toast_short("WiFi连接成功！");
                    break;
                case 9:
                    // msg.obj is the text to show.
                    String obj = (String) msg.obj;
                    toast_short(obj);
                    break;
                case 8:
                    // msg.obj is a numeric string: "2" or more resends with the province field,
                    // while "1" resends without it. A non-numeric value makes Integer.valueOf
                    // throw.
                    if (Integer.valueOf((String) msg.obj) > 1) {
                        sendRegisterWithProvince();
                    } else {
                        sendRegister();
                    }
                    break;
                case 3:
                    break;
                default:
                    ProgressDialogUtils.dismiss();
                    break;
            }
        }
    };
    /**
     * Gate for the delayed REGISTERED dialogs in message code 1; it starts as false.
     */
    private boolean isMobleConnect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.net_gatewaybind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindListeners, because the listeners are attached to views
        // looked up there.
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    //点击输入法外区域 输入法消失
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no child view consumed, so a press on empty
        // space hides the keyboard. inputMethodManager is set in initViews.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void initViews() {
        logicalIdLabel = (TextView) findViewById(R.id.lgidtv);
        logicalIdEdit = (EditText) findViewById(R.id.lgidEdit);
        cityTagImage = (ImageView) findViewById(R.id.city_tag);
        cityLayout = (LinearLayout) findViewById(R.id.city_cation_ll);
        cityText = (TextView) findViewById(R.id.city_action);
        new ArrayList<Gateway_Open>();
        try {
            // getStringExtra returns null when the extra is missing; isEmpty then throws, and the
            // catch falls back to the default "网关绑定" title.
            openType = getIntent().getStringExtra("type");
            if (openType.isEmpty()) {
                setTitle(R.drawable.ym_any_back, "网关绑定", 0);
            } else {
                if (openType.equals("REOPEN")) {
                    setTitle(R.drawable.ym_any_back, "重新开通", 0);
                } else {
                    setTitle(R.drawable.ym_any_back, "网关绑定", 0);
                }
            }
        } catch (Exception e) {
            setTitle(R.drawable.ym_any_back, "网关绑定", 0);
        }

        nextButton = (Button) findViewById(R.id.nextBtnId);
        passwordEdit = (EditText) findViewById(R.id.lgpasswdEdit);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    public void bindListeners() {
        nextButton.setOnClickListener(this);
        // containerLayout is never looked up in initViews, so it is only wired when it has been
        // set elsewhere.
        if (containerLayout != null) {
            containerLayout.setOnClickListener(this);
        }
        cityLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Each path out of onClick must call onClickEventExit to pair with this enter call,
        // including the early return below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            /**
             * 点击弹出城市下拉列表
             */
            case R.id.city_cation_ll:
                showCityPopup();
                LogUtils.debug("ZXSD", "ZZZZZZZ");
                cityPopupShown = !cityPopupShown;
                break;
            case R.id.nextBtnId:
                logicalId = logicalIdEdit.getText().toString();
                // Also copied to the static field that submitOpenRequest later saves.
                savedLogicalId = logicalId;
                password = passwordEdit.getText().toString();
                // Only the logical ID is checked for emptiness; the password may be empty. The
                // button always sends the province variant, which needs a province to have been
                // selected first.
                if (logicalId.equals("")) {
                    toast_short("逻辑ID不能为空");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                sendRegisterWithProvince();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void leftIconAction(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 comes back from dialogs started by messageHandler or by this method,
        // and 200 comes from the openDevice, timeout and scanner screens. The checks below are
        // separate ifs, so the result-code pair decides which one runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 1901) {
            Intent intent1 = new Intent();
            intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
            intent1.putExtra("type", "OPEN");
            startActivityForResult(intent1, 100);
        }
        if (requestCode == 100 && resultCode == 2101) {
            // Result 2101 clears the logical ID so the user can type a new one.
            logicalIdEdit.setText("");
        }
        if (requestCode == 100 && resultCode == 2109) {
            finish();
        }


        //处理网关提示框开通超时之后的事件
        if (requestCode == 100 && resultCode == 3000) {
            Intent intent = new Intent();
            intent.setClass(OpenDevice2.this, MelveTraDialog.class);
            intent.putExtra("type", "openDeviceTimeout");
            startActivityForResult(intent, 200);
        }

        if (requestCode == 100 && resultCode == 1001) {
            // A record is saved and the openDevice dialog is shown only after message code 0 has
            // marked the device unregistered in the current attempt.
            if (deviceUnregistered) {
                Intent intent = new Intent();
                submitOpenRequest(GatewayOpenDao.getInstance(this));
                intent.setClass(OpenDevice2.this, MelveTraDialog.class);
                intent.putExtra("type", "openDevice");
                startActivityForResult(intent, 200);
            } else {
                toast_short("设备已经注册 不需要再次注册");
            }
        }

        //超时请求
        if (requestCode == 100 && resultCode == 1020) {
            toast_short("设备注册超时 注册失败");
        }

        if (requestCode == 100 && resultCode == 1003) {
            // Results 1003, 1005 and 1007 expect the returned intent to carry the remaining
            // attempt count under "COUNT".
            toast_short("逻辑id与密码不匹配,您还有" + data.getStringExtra("COUNT") + "次尝试机会");
        } else if (requestCode == 100 && resultCode == 1004) {
            toast_short("逻辑id与密码不匹配,请拨打10000");

        } else if (requestCode == 100 && resultCode == 1005) {
            toast_short("密码不存在,您还有" + data.getStringExtra("COUNT") + "次尝试机会");

        } else if (requestCode == 100 && resultCode == 1006) {
            toast_short("密码不存在,请重试");

        } else if (requestCode == 100 && resultCode == 1007) {
            toast_short("逻辑id不存在,您还有" + data.getStringExtra("COUNT") + "次尝试机会");

        } else if (requestCode == 100 && resultCode == 1008) {
            Intent intent1 = new Intent();
            intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
            intent1.putExtra("type", "kaitongshibai");
            startActivityForResult(intent1, 100);
        } else if (requestCode == 100 && resultCode == 1009) {
            Toast.makeText(OpenDevice2.this, "在OLT上注册失败，请检查光纤是否插好、宽带识别码和密码是否正确", Toast.LENGTH_LONG).show();
        } else if (requestCode == 100 && resultCode == 1010) {
            toast_short("注册成功，下发业务失败");
        } else if (requestCode == 100 && resultCode == 1021) {
            Intent intent1 = new Intent();
            intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
            intent1.putExtra("type", "chongqi");
            startActivityForResult(intent1, 100);
        } else if (requestCode == 100 && resultCode == 1011) {
            Intent intent1 = new Intent();
            intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
            intent1.putExtra("type", "kaitongshibai");
            startActivityForResult(intent1, 100);
        } else if (requestCode == 100 && resultCode == 1012) {

            GatewayOpenDao adapter = GatewayOpenDao.getInstance(this);
            try {
                // Every branch saves the open record first. Only a "REOPEN" type shows the success
                // dialog under code 100; an empty type, any other type, or a null type (which
                // reaches the catch) shows openDevice under code 200.
                if (openType.isEmpty()) {
                    submitOpenRequest(adapter);
                    Intent intent1 = new Intent();
                    intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
                    intent1.putExtra("type", "openDevice");
                    startActivityForResult(intent1, 200);
                } else {
                    if (openType.equals("REOPEN")) {
                        submitOpenRequest(adapter);
                        Intent intent1 = new Intent();
                        intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
                        intent1.putExtra("type", "KAITONGCHENGGONG");
                        startActivityForResult(intent1, 100);
                    } else {
                        submitOpenRequest(adapter);
                        Intent intent1 = new Intent();
                        intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
                        intent1.putExtra("type", "openDevice");
                        startActivityForResult(intent1, 200);
                    }
                }

            } catch (Exception e) {
                submitOpenRequest(adapter);
                Intent intent1 = new Intent();
                intent1.setClass(OpenDevice2.this, MelveTraDialog.class);
                intent1.putExtra("type", "openDevice");
                startActivityForResult(intent1, 200);
            }

        }

        if (requestCode == 200 && resultCode == 1002) {
            // Passes 4004 back to the screen that opened this one.
            setResult(4004);
            finish();
        }

        if (requestCode == 100 && resultCode == 2021) {
            finish();
        }
        if (requestCode == 100 && resultCode == 1013) {
            finish();
        }
        if (requestCode == 100 && resultCode == 2010) {
            // Result 2010 switches to BindActivity2, and result 1014 opens the scanner with
            // request code 200.
            skipActivity(BindActivity2.class);
        }
        if (requestCode == 100 && resultCode == 1014) {
            doActivity(MipcaActivityCapture.class, 200);
        }
        if (requestCode == 200 && resultCode == 1001) {
            // Reconnection only runs when some earlier step left a target SSID in AppConfig; the
            // worker thread clears it again when it ends.
            if (!AppConfig.wifiSsid.equals("")) {
                ProgressDialogUtils.show(OpenDevice2.this, "", true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final WifiHelper netu = new WifiHelper(
                                OpenDevice2.this);
                        netu.enableWifi();
                        boolean wificonfig = false;
                        // The loop runs 16 times (i from 15 down to 0), sleeping 3 seconds per
                        // pass, so it gives up after about 48 seconds. It exits with i at -2 only
                        // when every pass failed, because a break leaves i at -1 or higher.
                        int i = 15;
                        while (i-- >= 0) {
                            // connectNetwork is retried only until it first returns true; later
                            // passes just check which network is connected. It is passed 1 when
                            // there is no password and 3 otherwise.
                            if (!wificonfig) {
                                if (AppConfig.wifiPassword == null
                                        || AppConfig.wifiPassword.length() <= 0) {
                                    wificonfig = netu.connectNetwork(netu.createConfiguration(
                                            AppConfig.wifiSsid, "", 1));
                                } else {
                                    wificonfig = netu.connectNetwork(netu.createConfiguration(
                                            AppConfig.wifiSsid, AppConfig.wifiPassword,
                                            3));
                                }
                            }
                            final String wifiSsid = netu.getConnectedSsid();
                            // Success needs Wi-Fi to be up and the connected SSID to match the
                            // target; message 5 then dismisses the progress dialog and shows a
                            // toast.
                            if ((wifiSsid != null)
                                    && netu.isWifiConnected(OpenDevice2.this)
                                    && wifiSsid.equals(AppConfig.wifiSsid)) {
                                messageHandler.sendEmptyMessage(5);
                                break;
                            }

                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        LogUtils.info("tags", "=======connect wifi end===="
                                + i);
                        if (i == -2) {
                            // Message 6 dismisses the progress dialog after all attempts failed.
                            messageHandler.sendEmptyMessage(6);
                        }
                        // Clearing the target stops a later result from reconnecting to the same
                        // network again.
                        AppConfig.wifiSsid = "";
                        AppConfig.wifiPassword = "";
                        AppConfig.wifiSecurity = "";

                    }
                }).start();
            }
        } else if (requestCode == 200 && resultCode == 1001) {
            if (!AppConfig.wifiSsid.equals("")) {
                ProgressDialogUtils.show(OpenDevice2.this, "", true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final WifiHelper netu = new WifiHelper(
                                OpenDevice2.this);
                        netu.enableWifi();
                        boolean wificonfig = false;
                        int i = 15;
                        while (i-- >= 0) {
                            if (!wificonfig) {
                                if (AppConfig.wifiPassword == null
                                        || AppConfig.wifiPassword.length() <= 0) {
                                    wificonfig = netu.connectNetwork(netu.createConfiguration(
                                            AppConfig.wifiSsid, "", 1));
                                } else {
                                    wificonfig = netu.connectNetwork(netu.createConfiguration(
                                            AppConfig.wifiSsid, AppConfig.wifiPassword,
                                            3));
                                }
                            }
                            final String wifiSsid = netu.getConnectedSsid();
                            if ((wifiSsid != null)
                                    && netu.isWifiConnected(OpenDevice2.this)
                                    && wifiSsid.equals(AppConfig.wifiSsid)) {
                                messageHandler.sendEmptyMessage(5);
                                break;
                            }

                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        LogUtils.info("tags", "=======connect wifi end===="
                                + i);
                        if (i == -2) {
                            messageHandler.sendEmptyMessage(6);
                        }
                        AppConfig.wifiSsid = "";
                        AppConfig.wifiPassword = "";
                        AppConfig.wifiSecurity = "";

                    }
                }).start();
            }
        }
        if (requestCode == 200 && resultCode == 2013) {
            // Results 2013 and 500 pass 1102 and 1025 back to the caller and close this screen;
            // 2014 opens the other-Wi-Fi dialog.
            setResult(1102);
            finish();
        }
        if (requestCode == 200 && resultCode == 2014) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "otherWifi");
            doActivity(MelveTraDialog.class, bundle);
        }
        if (requestCode == 200 && resultCode == 500) {
            setResult(1025);
            finish();
        }
    }

    /*保存开通记录*/
    private void submitOpenRequest(GatewayOpenDao adapter) {
        // Builds one record from the saved logical ID, the SSID connected now, the province name
        // stored under "PROCNAME" (default "上海"), a timestamp and the flag 1. Quotes are stripped
        // from the SSID when present, e.g. "\"ABC\"" becomes "ABC", and a null SSID becomes "".
        String timestr = getTimestr();
        String cityname = SharePrefUtils.getString("PROCNAME", "上海");
        WifiHelper networkUtil = new WifiHelper(OpenDevice2.this);
        String connectedSsid = networkUtil.getConnectedSsid();
        String broadbandCode = connectedSsid == null ? "" : connectedSsid;
        if (broadbandCode.lastIndexOf("\"") != -1) {
            broadbandCode = broadbandCode.replace("\"", "");
        }
        adapter.insert(new Gateway_Open(savedLogicalId,
                broadbandCode, cityname,
                timestr, 1));
    }

    /*发送开通请求*/
    public void sendRegister() {
        // Sends without a Province field and is reached only from message code 8. JSONObject.quote
        // wraps and escapes the ID and password, so a password such as a"b is sent as "a\"b" and
        // the JSON stays well formed.
        resultRequested = false;
        deviceUnregistered = false;
        ProgressDialogUtils.show(OpenDevice2.this, "", true);
        requestBody = "{" + "\"CmdType\":" + "\"REGISTER\"," + "\"SequenceId\":"
                + "\"" + StringUtils.randomNumber(AppConfig.sequenceId) + "\","
                + "\"USERID\":" + JSONObject.quote(logicalId) + ","
                + "\"PASSWORD\":" + JSONObject.quote(password)
                + "}";
        RequestMessager.addRequestEvent(this,
                UrlUtil.getRequestEventTCP("REGISTER",
                        this, requestBody,
                        new ParserReturnImp_sn(messageHandler)));
    }

    /*发送开通请求*/
    public void sendRegisterWithProvince() {
        resultRequested = false;
        deviceUnregistered = false;
        ProgressDialogUtils.show(OpenDevice2.this, "", true);
        // The progress dialog is shown and then dismissed at once when no province has been
        // chosen. The province is inserted without quoting, and its value always comes from
        // provinceCodes, e.g. "Province":"SHH".
        if ("".equals(selectedProvince)) {
            ProgressDialogUtils.dismiss();
            toast_short("请选择地域信息");
        } else {
            requestBody = "{" + "\"CmdType\":" + "\"REGISTER\","
                    + "\"SequenceId\":" + "\""
                    + StringUtils.randomNumber(AppConfig.sequenceId) + "\","
                    + "\"USERID\":" + JSONObject.quote(logicalId) + ","
                    + "\"PASSWORD\":" + JSONObject.quote(password) + ","
                    + "\"Province\":" + "\"" + selectedProvince
                    + "\"}";
            RequestMessager.addRequestEvent(this,
                    UrlUtil.getRequestEventTCP("REGISTER", this,
                            requestBody, new ParserReturnImp_sn(messageHandler)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ContentActivity with TV=gateway and consumes the key without finishing this
        // screen; other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntentIntance();
            intent.setClass(OpenDevice2.this, ContentActivity.class);
            intent.putExtra("TV", "gateway");
            startActivity(intent);
            return true;
        }
        return false;

    }

    private boolean isWifiConnected() {
        final WifiHelper netu = new WifiHelper(this);
        return netu.isWifiConnected(this);
    }

    // 城市下拉列表弹出
    private void showCityPopup() {

        // Builds a new popup on each tap, as wide as the city row and focusable, listing
        // cityNames.
        View searchView = getLayoutInflater().inflate(
                R.layout.ym_bind_pop_layout, null);
        final PopupWindow popupWindow = new PopupWindow(searchView, cityLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ListView list = (ListView) searchView.findViewById(R.id.cities_pop);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.pop_list_item, cityNames));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
                NBSEventTraceEngine.onItemClickEnter(view, index, this);
                // The tapped position picks the code from provinceCodes and the name from
                // cityNames. The code is also kept in preferences under "PROVINCE" before the
                // popup closes.
                selectedProvince = provinceCodes[index];
                cityText.setText(cityNames[index]);
                SharePrefUtils.putString3("PROVINCE", selectedProvince);
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        popupWindow.showAsDropDown(cityLayout);
    }
}
