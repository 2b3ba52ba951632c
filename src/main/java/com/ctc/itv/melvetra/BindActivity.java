/*
 * Runs the gateway-binding flow: it checks for Wi-Fi, asks the gateway over TCP for its details,
 * asks the user to confirm, then posts a bind request to the server and shows the result. Control
 * moves through checkWifi, searchGateway and requestSnInfo, then showConfirmPage, the confirm
 * click, bindGateway and showBindResult, and each page swaps the whole content view. requestSnInfo
 * stores macAddress, which bindGateway reads later, so a search has to succeed before binding can
 * send a request. The step field records which page is showing, so that onBackPressed logs the
 * right abandon event.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvetra.config.ApiConfig;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.CMDGetSn;
import com.melvetra.bean.Constant;
import com.melvetra.bean.TCPHeader;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BindActivity extends BaseActivity {
    private String macAddress;
    private String gatewayName = "";
    /**
     * Read once, when the activity is built; searchGateway compares the current gateway IP against
     * this value.
     */
    private String defaultGatewayIp = AppConfig.defaultGatewayIp;// 默认网关ip

    private int step = 0;// 1 wifi页面 2准备确认绑定页面 3 绑定结果页面

    public BindActivity() {
    }

    @Override
    protected int getLayoutId() {
        // Only the starting layout: bindView calls checkWifi, which right away replaces it with
        // the Wi-Fi-missing page or the search page.
        return R.layout.bindsearch;
    }

    @Override
    public void bindView() {
        super.bindView();
        Statistics.onEventWithLabel(this, "bind_enter", "进入绑定页面");
        // The Wi-Fi check decides the first page: with Wi-Fi the search starts at once, without it
        // the user gets a button that opens the system Wi-Fi settings.
        checkWifi();
    }

    private void checkWifi() {
        boolean isWifiConn = isWifiConnected();
        if (isWifiConn) {
            showSearchOrBindPage(1);
            Statistics.onEventWithLabel(this, "bind_isWiFi", "连接WiFi");
        } else {
            showNoWifiPage();
            Statistics.onEventWithLabel(this, "bind_noWiFi", "未连接WiFi");
        }
    }

    /**
     * Forwards the answer of a new WifiHelper built for this activity.
     */
    public boolean isWifiConnected() {// 是否连接wifi
        WifiHelper wifiHelper = new WifiHelper(this);
        if (wifiHelper.isWifiConnected(this)) {
            return true;
        } else {
            return false;
        }
    }

    private void showNoWifiPage() {
        setContentView(R.layout.bind_hand);
        setTitle(R.drawable.ym_any_back, "网关绑定", 0);
        Button nextBtn = (Button) findViewById(R.id.bind_next);
        nextBtn.setOnClickListener(this);
        // Marks the page so that a back press here logs bind_back_next.
        step = 1;
    }

    /**
     * Each call replaces the layout and opens a progress dialog. The dialog is dismissed later, in
     * the response callback of the search or bind request, or in bindGateway's no-MAC branch.
     */
    private void showSearchOrBindPage(int type) {// 1:搜索动画页面 2：绑定动画页面
        setContentView(R.layout.bindsearch);
        setTitle(R.drawable.ym_any_back, "网关绑定", 0);
        ImageView searchBindBtn = (ImageView) findViewById(R.id.image_mid);
        if (type == 1) {
            searchBindBtn.setImageResource(R.drawable.bind_icon_search);
            ProgressDialogUtils.show(this, "正在搜索天翼网关，请稍后...", false);
            searchGateway();
        } else {
            searchBindBtn.setImageResource(R.drawable.bind_icon_binding);
            ProgressDialogUtils.show(this, "正在绑定天翼网关，请稍后...", false);
            bindGateway();
        }

    }

    /**
     * The confirmBind button on this page sets result 79 and finishes. Step 3 makes onBackPressed
     * log no abandon event.
     */
    private void showBindResult(int result, String msg) {// 1:成功 其他:失败
        setContentView(R.layout.bindsearch);
        setTitle(R.drawable.ym_any_back, "网关绑定", 0);
        ImageView successOrfail = (ImageView) findViewById(R.id.image_mid);
        TextView searchFailMsg = (TextView) findViewById(R.id.bind_tips);

        Button confirmBind = (Button) findViewById(R.id.confirmBind);// 确定按钮
        confirmBind.setOnClickListener(this);
        confirmBind.setVisibility(View.VISIBLE);
        if (result == 1) {
            successOrfail.setImageResource(R.drawable.bind_icon_bind_suc);
            searchFailMsg.setText("恭喜您，绑定成功！");
            // A success flags the binding in shared preferences and clears the stored loid.
            SharePrefUtils.putBoolean3("isBind", true);
            SharePrefUtils.putString3("loid", "");
        } else {
            successOrfail.setImageResource(R.drawable.bind_icon_bind_fail);
            searchFailMsg.setText(msg);
        }
        step = 3;
    }

    /**
     * If no SSID was read, the tip text keeps whatever the bindconfirm layout holds; confirmBtn
     * goes on to the binding step and cancelBtn closes the activity.
     */
    private void showConfirmPage() {
        setContentView(R.layout.bindconfirm);
        setTitle(R.drawable.ym_any_back, "网关绑定", 0);

        final TextView bindQuestion = (TextView) findViewById(R.id.bind_tips2);// 提醒
        if (!StringUtils.isBlank(gatewayName)) {
            bindQuestion.setText("是否确认绑定天翼网关" + gatewayName + "？");
        }
        final Button confirmBtn = (Button) findViewById(R.id.confirmBtn);// 确定按钮
        final Button cancelBtn = (Button) findViewById(R.id.cancelBtn);// 放弃按钮
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        step = 2;
    }

    private static final int REQSUC = 4;

    /**
     * The no-argument Handler is tied to the looper of the thread that creates the activity.
     * Server results 0 and 1 arrive here as REQSUC and show the success page, while -2 and -1000
     * are passed to TokenError and TokenError2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
                case REQSUC:
                    showBindResult(1, "");
                    break;

                default:
                    break;
            }
        }
    };



    /***
     * 获取网关的IP地址
     */
    public String getGatewayIp() {
        WifiHelper wifiHelper = new WifiHelper(this);
        if (wifiHelper.isWifiConnected(this)) {
            AppConfig.gatewayIp = wifiHelper.getGatewayIp(this);
            gatewayName = wifiHelper.getConnectedSsid();
            LogUtils.info("tags", "=========gateway==1====" + AppConfig.gatewayIp);
            return AppConfig.gatewayIp;
        } else {
            LogUtils.info("tags", "=========gateway==2====" + AppConfig.gatewayIp);
            return defaultGatewayIp;
        }
    }

    private void searchGateway() {
        String isC = getGatewayIp();
        Statistics.onEventWithLabel(this, "bind_TotalIP", "IP总次数");
        // For example, if the Wi-Fi gateway IP equals the default, only one probe is sent (mode
        // 3). If it differs, mode 2 probes the default IP first and, if that fails, probes the
        // connected gateway IP.
        if (isC.equals(defaultGatewayIp)) {
            requestSnInfo(3, defaultGatewayIp);
            Statistics.onEventWithLabel(this, "bind_OneIP", "IP相同次数");
        } else {// 应该为x.1
            requestSnInfo(2, defaultGatewayIp);
            Statistics.onEventWithLabel(this, "bind_TwoIP", "IP不相同次数");
        }
    }

    /**
     * @param mode 1 只发IPx.1 2先发IP1.1,再发IPx.1 3只发IP1.1
     * @Description 获取网关的SN码等信息
     */
    public void requestSnInfo(final int mode, final String ip) {
        CMDGetSn cmd = new CMDGetSn("GET_SN_INFO");
        Gson gson = new GsonBuilder().create();
        String params = gson.toJson(cmd);
        // Payload encoding: the CMDGetSn command becomes JSON, then Base64, and is placed inside a
        // TCPHeader that is turned into JSON again.
        params = Base64.encodeToString(params.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT breaks its output into lines, so the newlines are taken out before the
        // text goes into the header string.
        byte[] postBody = StringUtils.removeNewlines(params.getBytes());

        TCPHeader header = new TCPHeader("Post1", 0, "DeviceInfo", "", new String(postBody));
        final String headerJson = gson.toJson(header);

        LogUtils.info("paramLog--" + headerJson);
        // Start time of the probe; reportBindLog subtracts it from its own timestamp to log how
        // long the exchange took.
        final long minute1 = System.currentTimeMillis();

        // Sends the same JSON as headerJson, as bytes, to the probed IP on Constant.tcp_port.
        new MyRequest().TCP(BindActivity.this, ip, Constant.tcp_port, gson.toJson(header).getBytes(), new OnJsonResponse() {
            @Override
            public void onJsonReceived(String tag, int what, String jsonResult) {
                LogUtils.info("jsonResult --" + jsonResult);
                // Only code 100 counts as an answer from the gateway; any other code is treated as
                // "not a smart gateway" and handled by mode below.
                if (what == 100) {
                    if (mode == 3) {
                        Statistics.onEventWithLabel(BindActivity.this, "bind_1_11_Yes", "只发IP1.1是智能网关");
                    } else if (mode == 2) {
                        Statistics.onEventWithLabel(BindActivity.this, "bind_2_11_Yes", "先发IP1.1是智能网关");
                    } else {
                        Statistics.onEventWithLabel(BindActivity.this, "bind_2_X1_Yes", "后发IPX.1是智能网关");
                    }
                    // Any exception while decoding or parsing is caught and macAddress stays as it
                    // was. The confirm page is shown anyway, and bindGateway then reports the
                    // missing MAC.
                    if (!TextUtils.isEmpty(jsonResult)) {
                        try {
                            // The reply is decoded through Decode64 with the key return_Parameter
                            // before it is parsed as a CMDGetSn.
                            jsonResult = Decode64("return_Parameter", jsonResult);
                            LogUtils.info("deResult --" + jsonResult);
                            // 成功日志
                            reportBindLog(BindActivity.this, "3", ip, headerJson, jsonResult, minute1);
                            Gson gson = new Gson();
                            CMDGetSn snResult = gson.fromJson(jsonResult, CMDGetSn.class);
                            // The MAC is taken only when the gateway's status is "0"; any other
                            // status leaves macAddress unchanged.
                            if (snResult.getStatus().equals("0")) {// 保存信息成功
                                macAddress = snResult.getMAC();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ProgressDialogUtils.dismiss();
                    showConfirmPage();


                } else {
                    if (mode == 3) { // 只发IP1.1
                        ProgressDialogUtils.dismiss();// 失败
                        showBindResult(2, "当前未连入智能网关WiFi，请连入后重试。");
                        Statistics.onEventWithLabel(BindActivity.this, "bind_1_11_No", "只发IP1.1非智能网关");
                        // 失败日志
                        reportBindLog(BindActivity.this, "3", ip, headerJson, "非智能网关", minute1);
                    } else if (mode == 2) {// 先发IP1.1,再发IPx.1
                        Statistics.onEventWithLabel(BindActivity.this, "bind_2_11_No", "先发IP1.1非智能网关");
                        reportBindLog(BindActivity.this, "3", ip, headerJson, "非智能网关", minute1);
                        // Fallback probe: the progress dialog stays open and mode 1 is used, so a
                        // second failure lands in the last branch. That limits the search to at
                        // most two probes.
                        requestSnInfo(1, AppConfig.gatewayIp);
                    } else {
                        ProgressDialogUtils.dismiss();// 失败
                        showBindResult(2, "当前未连入智能网关WiFi，请连入后重试。");
                        Statistics.onEventWithLabel(BindActivity.this, "bind_2_X1_No", "后发IPX.1非智能网关");
                        reportBindLog(BindActivity.this, "3", ip, headerJson, "非智能网关", minute1);
                    }

                }
            }

        });

    }

    /** 调用接口，绑定网关 */
    public void bindGateway() {
        HashMap paramsMap = HttpParams.getMap(this, true);
        if (!StringUtils.isBlank(macAddress)) {
            // Missing preferences become 0.0f, which the string concatenation below sends as
            // "0.0".
            float latitude = SharePrefUtils.getFloat("latitude",
                    0.0f);// 纬度
            float lontitude = SharePrefUtils.getFloat("lontitude",
                    0.0f);// 经度

            paramsMap.put("MAC", macAddress);
            paramsMap.put("LOID", "");
            paramsMap.put("MD5", "");
            paramsMap.put("card", "");
            paramsMap.put("locate", "");
            paramsMap.put("latitude", latitude + "");
            paramsMap.put("lontitude", lontitude + "");
            paramsMap.put("NEWID", DeviceUtils.getTimestampedId(this));
            LogUtils.info("latitude = " + latitude + " lontitude = " + lontitude);

            MyRequest request = new MyRequest();
            // Log type "3", the same type requestSnInfo passes to reportBindLog.
            request.LogTYPE = "3";
            request.getCode(this, ApiConfig.bindUrl, paramsMap, true, new OnJsonResponse() {

                @Override
                public void onJsonReceived(String tag, int what, String jsonResult) {
                    LogUtils.info("jsonResult --" + jsonResult);

                    // Dismissed before any branch, so every outcome below only has to swap the
                    // page.
                    ProgressDialogUtils.dismiss();
                    if (what == 100) {
                        try {
                            JSONObject obj = new JSONObject(jsonResult);
                            if (obj.has("Result")) {
                                int result = obj.getInt("Result");
                                // Results 0 and 1 both count as success and are routed through the
                                // handler instead of updating the page directly.
                                if (result == 0) {
                                    handler.sendEmptyMessage(REQSUC);
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Success0", "绑定成功0");
                                } else if (result == 1) {
                                    handler.sendEmptyMessage(REQSUC);
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Success1", "绑定成功1");
                                } else if (result == -2) {
                                    handler.sendEmptyMessage(-2);
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-2", "绑定失败-2");
                                } else if (result == -1) {
                                    showBindResult(2, "绑定失败，请截屏后关注“天翼网关”微信公众号咨询详情。");
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-1", "绑定失败-1");
                                } else if (result == -3) {
                                    showBindResult(2, "暂无法绑定，请截屏后关注“天翼网关”微信公众号咨询详情。");
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-3", "绑定失败-3");
                                } else if (result == -4) {
                                    showBindResult(2, "绑定失败，请重启后再试或截屏后关注“天翼网关”微信公众号咨询详情。");
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-4", "绑定失败-4");
                                } else if (result == -5) {
                                    showBindResult(2, "服务器忙，请稍后重试。");
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-5", "绑定失败-5");
                                } else if (result == -18) {
                                    // Code -18 means the gateway is already bound; the message
                                    // names the bound account from userAcct, or shows nothing for
                                    // it if that field is absent.
                                    String usrAcct = obj.optString("userAcct", "");
                                    showBindResult(2, "当前网关已被账号" + usrAcct + "绑定。");
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-18", "绑定失败-18");
                                } else if (result == -23) {
                                    showBindResult(2, "绑定失败，请截屏后关注“天翼网关”微信公众号咨询详情。");
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-23", "绑定失败-23");
                                } else if (result == -1000) {
                                    handler.sendEmptyMessage(-1000);
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_Fail-1000", "绑定失败-1000");
                                } else {
                                    // Codes not listed above show a generic message with the raw
                                    // code appended, for example "绑定失败，请稍后重试 -7".
                                    showBindResult(2, "绑定失败，请稍后重试 " + result);
                                    Statistics.onEventWithLabel(BindActivity.this, "bind_FailElseCode", "绑定失败ElseCode");
                                }
                            } else {
                                showBindResult(2, "绑定失败，请稍后重试 ");
                                Statistics.onEventWithLabel(BindActivity.this, "bind_Fail_errorData", "绑定失败返回数据有误");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showBindResult(2, "绑定失败，请稍后重试");
                            Statistics.onEventWithLabel(BindActivity.this, "bind_Fail_errorData", "绑定失败返回数据有误");
                        }
                    } else if (what == 102) {
                        showBindResult(2, "连接服务器失败，请稍后重新尝试绑定");
                        Statistics.onEventWithLabel(BindActivity.this, "bind_error_http", "绑定http错误");
                    } else if (what == 103) {
                        showBindResult(2, "连接服务器失败，请稍后重新尝试绑定");
                        Statistics.onEventWithLabel(BindActivity.this, "bind_error_timeout", "绑定请求超时");
                    } else if (what == 104) {
                        showBindResult(2, "网络不通，请确认网关可以上网且在路由模式，\n如需帮助请关注“天翼网关”微信公众号咨询详情。");
                        Statistics.onEventWithLabel(BindActivity.this, "bind_error_unknowhost", "绑定DNS解析失败");
                    } else if (what == 105) {
                        showBindResult(2, "网络不通，请检查手机网络连接后重试");
                        Statistics.onEventWithLabel(BindActivity.this, "bind_error_io", "绑定无网络");
                    } else {
                        showBindResult(2, "绑定失败，请稍后重");
                        Statistics.onEventWithLabel(BindActivity.this, "bind_error_else", "绑定失败其他错误");
                    }
                }

            });
        } else {
            showBindResult(2, "获取设备信息失败，请稍后重试");
            Statistics.onEventWithLabel(this, "bind_Fail_noMAC", "绑定失败mac地址为空");
            ProgressDialogUtils.dismiss();
        }

    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * Each click is handled here first and then passed on to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_next:
                Statistics.onEventWithLabel(BindActivity.this, "bind_next", "点击下一步连WiFi");
                try {
                    Intent mIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    // Request code 202 is matched in onActivityResult to restart the search once
                    // the user returns from the Wi-Fi settings.
                    startActivityForResult(mIntent, 202);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.confirmBtn:
                // Binding needs a working phone network to reach the server; without one the user
                // only sees a toast and stays on the confirm page.
                if (hasNetWork()) {
                    Statistics.onEventWithLabel(BindActivity.this, "bind_confirm", "点击确认绑定");
                    showSearchOrBindPage(2);
                } else {
                    toast("网络不通，请检查手机网络连接后重试");
                }
                break;
            case R.id.cancelBtn:
                Statistics.onEventWithLabel(BindActivity.this, "bind_back_confirm", "确认绑定时放弃");
                finish();
                break;
            case R.id.confirmBind:
                // Result 79 is also set by onBackPressed, so the calling screen gets the same code
                // for success, failure or leaving.
                setResult(79);
                finish();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.error("requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Leaving the system settings screen usually comes back as RESULT_CANCELED. If Wi-Fi is up
        // by then, the search runs while the no-Wi-Fi layout is still shown, and the confirm or
        // result page replaces it later; otherwise the activity closes.
        if (requestCode == 202 && resultCode == RESULT_CANCELED) {// 0, 从WIFI页面返回
            LogUtils.error("RESULT_CANCELED = " + RESULT_CANCELED);
            boolean isWifiConn = isWifiConnected();
            if (isWifiConn) {// 是WIFI
                ProgressDialogUtils.show(BindActivity.this,
                        "正在搜索天翼网关，请稍后...", false);
                searchGateway();
            } else {
                finish();
            }
        } else if (requestCode == 100
                && resultCode == 70) {
            // Request code 100 with result 70 runs the Wi-Fi check again and starts over from the
            // first page.
            checkWifi();
        }
    }

    @Override
    public void leftIconAction(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Step 0 and step 3 (the result page) log no abandon event.
        if (step == 1) {
            Statistics.onEventWithLabel(BindActivity.this, "bind_back_next", "下一步时放弃");
        } else if (step == 2) {
            Statistics.onEventWithLabel(BindActivity.this, "bind_back_confirm", "确认绑定时放弃");
        }
        setResult(79);
        finish();
        super.onBackPressed();
    }

    /**
     * The end time is taken when this is called, so the logged span runs from the request start
     * passed in as minute1 to the arrival of the reply or the failure.
     */
    public void reportBindLog(Context context, String type, String ipAddress, String paramsJson, String returnJson,
            long minute1) {
        long minute2 = System.currentTimeMillis();
        Statistics.saveLog(context, type, ipAddress, paramsJson, returnJson, minute1, minute2);
    }

}
