/*
 * Runs a download speed test through the gateway and shows the result as peak and mean Mbps
 * figures plus a rotating needle. On start it sends SET_HTTP_CFG with the gateway's download URL.
 * The test button then sends HTTP_DOWNLOAD_REQUEST, and once that succeeds a once-a-second
 * countdown on messageHandler ends in a QUERY_WAN_REALRATE call, whose comma-separated samples
 * calculateSpeed turns into rates. The testing, downloadStarted and testRound fields are shared by
 * the click listener, the handler and the HTTP callbacks so that cancelled runs and late responses
 * leave the screen alone. Network-change callbacks and server errors switch an overlay panel that
 * disables the button.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.CMDWanInfoDT;
import com.melvetra.bean.router.QueryWanRealrateDT;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.receiver.NetBroadcastReceiver;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestVActivity extends BaseActivity implements NetBroadcastReceiver.NetworkChangeListener{
    private LinearLayout chartLayout;
    private ImageView midIconView;
    private TextView maxSpeedText,meanSpeedText;
    private Button testButton;
    /**
     * testDuration is the first countdown value in seconds; speedLevel is the whole-number part of
     * the final mean in Mbps and picks the needle band.
     */
    private long testDuration=11,peakRate,speedLevel;
    /**
     * Raised on every new test; queryRealRate captures it so a response from an earlier round is
     * ignored.
     */
    private int testRound=1;
    private List<Double> speedSamples;
    /**
     * testing is true from a start click until success, failure or cancel; downloadStarted becomes
     * true only after the gateway accepts the download start, and only then can a click cancel.
     */
    private boolean testing,downloadStarted;
    private RelativeLayout noWifiLayout;
    private TextView noNetText;
    private ImageView arrowIcon;
    private AnimationSet speedAnimation;
    private boolean networkUnavailable;
    /**
     * Shared by both token-error cases, so together they run at most once until onResume sets it
     * back to 0.
     */
    private int retryCount= 0;
    private long lastClickTime = 0;
    /**
     * Set only by showServerError; nothing here clears it, so later network recoveries keep
     * showing the server-error panel.
     */
    private boolean serverError;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every UI change for the test flow passes through this main-thread handler, including
            // failures reported from the HTTP callbacks.
            switch (msg.what) {
                case -1000:
                    if (retryCount < 1) {
                        retryCount++;
                        TokenError2();
                    }
                    break;
                case -2:
                    if (retryCount < 1) {
                        retryCount++;
                        TokenError();
                    }
                    break;
                case 3://查询测速结果
                    // A query tick that arrives after a cancel or a network loss is dropped here.
                    if (!testing){
                        return;
                    }
                    queryRealRate();
                    break;
                case 7: // 接口出错
                    showServerError();
                    break;
                case 8://无网络
                    showNetworkError(true);
                    break;
                case 5://倒计时
                    testButton.setText(msg.arg1 + "s(点击取消测速)");
                    // The countdown starts at testDuration (11) one second after the start reply,
                    // and one message is sent per second for 11, 10 … 0, so the rate query runs
                    // about 12 seconds after the gateway accepted a 10-second download.
                    if (msg.arg1==0){
                        messageHandler.sendEmptyMessage(3);
                        return;
                    }
                    Message message=messageHandler.obtainMessage();
                    message.what=5;
                    message.arg1=msg.arg1-1;
                    messageHandler.sendMessageDelayed(message,1000);
                    break;
                // Case 4 is a failed rate query and case 22 a failed start request; both end the
                // run and clear the spinning icon.
                case 4:
                    toast("测速失败");
                    testButton.setText("重新测速");
                    testing=false;
                    midIconView.clearAnimation();
                    break;
                case 22:
                    toast("测速请求失败");
                    testButton.setText("重新测速");
                    testing=false;
                    midIconView.clearAnimation();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.net_testv;
    }

    public void sendHttpConfig() {
        // The progress dialog is dismissed only in the response callback.
        ProgressDialogUtils.show(this, "", true);
        if (AppConfig.currentGateway == null) {
            return;
        }
        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {
            jsonObject.put("CmdType", "SET_HTTP_CFG");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("URL", AppConfig.currentGateway.getDownloadURL());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String params = jsonObject.toString();
        LogUtils.info("params = " + params);
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String OnlyTag, int code, String result) {
                ProgressDialogUtils.dismiss();
                LogUtils.info("result ---" + result);
                // Code 100 is treated as a successful HTTP exchange; the body's Result must then
                // pass checkCode before the Base64 payload is decoded.
                if (code == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            int Result = jsonObject.getInt("Result");
                            if (checkCode(Result, messageHandler)) {
                                String decodeData = Decode64(result);
                                CMDBaseDT sendWanInfoDT = new Gson().fromJson(decodeData, CMDBaseDT.class);
                                // A Status of "0" means the gateway took the URL and nothing more
                                // is done; any other outcome shows the server-error panel through
                                // message 7.
                                if (sendWanInfoDT.Status != null && sendWanInfoDT.Status.equals("0")) {
                                } else {
                                    messageHandler.sendEmptyMessage(7);
                                }
                            } else {
                                messageHandler.sendEmptyMessage(7);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        //解析失败
                        messageHandler.sendEmptyMessage(7);
                    }
                } else {
                    messageHandler.sendEmptyMessage(7);
                }
            }
        });
    }

    @Override
    public void bindView() {
        setTitle(R.drawable.ym_any_back, "一键测速",0);
        noWifiLayout = (RelativeLayout) findViewById(R.id.rl_no_wifi);
        noNetText = (TextView) findViewById(R.id.no_net);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        chartLayout = (LinearLayout) findViewById(R.id.line_chart);
        midIconView = (ImageView) findViewById(R.id.midIcon);
        maxSpeedText = (TextView) findViewById(R.id.testv_max);
        meanSpeedText = (TextView) findViewById(R.id.testv_mean);
        testButton = (Button) findViewById(R.id.testv_test);
        NetBroadcastReceiver.addListener(this);
    }

    @Override
    public void initData() {
        try {
        	// Without a gateway download URL the button stays disabled and no configuration
        	// request is sent.
        	if (AppConfig.currentGateway == null || TextUtils.isEmpty(AppConfig.currentGateway.getDownloadURL())) {
            	testButton.setEnabled(false);
                testButton.setBackgroundResource(R.drawable.ym_testspeed_btn_nowifi);
            } else {
                if (hasNetWork()){
                	sendHttpConfig();
                } else {
                    messageHandler.sendEmptyMessage(8);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        noWifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkUnavailable){
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        doActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Clicks less than one second after the previous accepted click are ignored.
                if (currentTime - lastClickTime > 1000L) {
                    lastClickTime = currentTime;
                    if (testing){
                        // While the start request is still pending, a click does nothing, since
                        // there is no countdown to cancel yet.
                        if (downloadStarted){
                            messageHandler.removeMessages(5);
                            testButton.setText("重新测速");
                            testing=false;
                            midIconView.clearAnimation();
                        }
                    }else{
                        Statistics.onEvent(TestVActivity.this, "cesu_reload");
                        // Raising the round before starting makes any rate response still in
                        // flight from the previous run drop itself.
                        testRound++;
                        midIconView.clearAnimation();
                        Animation translate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.testtv_leftright);
                        midIconView.startAnimation(translate);
                        testing=true;
                        downloadStarted=false;
                        startDownloadTest();
                    }
                }
            }
        });
    }

    /**
     * With true, shows the no-network panel with its arrow to settings and ends any running test;
     * with false, restores either the server-error panel, a hidden panel with the button still
     * disabled when there is no download URL, or an enabled button.
     */
    private void showNetworkError(boolean error){
        networkUnavailable = error;
        if (error){
            noNetText.setText("网络连接出现问题，请重新连接网络");
            arrowIcon.setVisibility(View.VISIBLE);
            testButton.setEnabled(false);
            testButton.setBackgroundResource(R.drawable.ym_testspeed_btn_nowifi);
            noWifiLayout.setVisibility(View.VISIBLE);
            if (downloadStarted) {
                messageHandler.removeMessages(5);
                testButton.setText("重新测速");
            }
            testing=false;
            midIconView.clearAnimation();
        }else if (serverError){
            showServerError();
        }else if (AppConfig.currentGateway == null || TextUtils.isEmpty(AppConfig.currentGateway.getDownloadURL())){
            noWifiLayout.setVisibility(View.GONE);
        }else{
            testButton.setEnabled(true);
            testButton.setBackgroundResource(R.drawable.ym_testspeed_btn_nor);
            noWifiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the network panel, the arrow is hidden and networkUnavailable is not set, so tapping
     * the panel does not open settings.
     */
    private void showServerError() {
        serverError = true;
        noNetText.setText("连接测速服务器失败，请重启网关后重试");
        arrowIcon.setVisibility(View.GONE);
        testButton.setEnabled(false);
        testButton.setBackgroundResource(R.drawable.ym_testspeed_btn_nowifi);
        noWifiLayout.setVisibility(View.VISIBLE);
    }

    private void startDownloadTest() {
        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {
            jsonObject.put("CmdType", "HTTP_DOWNLOAD_REQUEST");
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("Method", "Start");
            // Asks the gateway to download for 10 seconds; the local countdown of testDuration
            // runs slightly longer so the samples are complete when queried.
            jsonObject.put("Time", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String params = jsonObject.toString();
        LogUtils.info("params = " + params);
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String OnlyTag, int code, String result) {
                LogUtils.info("result ---" + result);
                if (code == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            int Result = jsonObject.getInt("Result");
                            if (checkCode(Result, messageHandler)) {
                                String decodeData = Decode64(result);
                                CMDWanInfoDT sendWanInfoDT = new Gson().fromJson(decodeData, CMDWanInfoDT.class);
                                if (sendWanInfoDT.Status != null && sendWanInfoDT.Status.equals("0")) {
                                    // A network loss during the request clears testing, so no
                                    // countdown is started for it.
                                    if (!testing){
                                        return;
                                    }
                                    Message msg=messageHandler.obtainMessage();
                                    msg.what=5;
                                    msg.arg1=(int) testDuration;
                                    messageHandler.sendMessageDelayed(msg, 1000 * 1);
                                    downloadStarted=true;
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every path that does not reach the countdown, including a missing Result key
                    // or a parse error, ends as a failed start.
                    messageHandler.sendEmptyMessage(22);
                }
                else
                    messageHandler.sendEmptyMessage(22);
            }
        });
    }

    private void queryRealRate() {
    	String parms = getType("QUERY_WAN_REALRATE");
        final int round=testRound;
        MyRequest.getIntance().jsonPost(this, GetGenelUrl(), parms, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String OnlyTag, int code, String result) {
                LogUtils.info("result ---" + result);
                // The user may have cancelled, or cancelled and started again, while this request
                // was in flight, so a late response is dropped.
                if (!testing || round!=testRound){
                    return;
                }
                if (code == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            int Result = jsonObject.getInt("Result");
                            if (checkCode(Result, messageHandler)) {
                                String decodeData = Decode64(result);
                                QueryWanRealrateDT queryRealRateDT = new Gson().fromJson(decodeData, QueryWanRealrateDT.class);
                                if (queryRealRateDT.Status != null && queryRealRateDT.Status.equals("0")) {
                                    testButton.setText("重新测速");
                                    String speed=queryRealRateDT.RealTimeRate;
                                    LogUtils.error("speed","speed--aa--"+speed);
                                    // RealTimeRate is split on commas into one value per sample;
                                    // calculateSpeed works on differences between neighbours, so
                                    // the values are running totals.
                                    String[] speeds=speed.split(",");
                                    speedSamples=new ArrayList<Double>();
                                    for (int i=0;i<speeds.length;i++){
                                        Double d=StringUtils.toDoubleSafe(speeds[i]);
                                        speedSamples.add(d);
                                    }
                                    // testing is cleared before the calculation so that
                                    // calculateSpeed's early returns still leave the button ready
                                    // for a new run.
                                    testing=false;
                                    calculateSpeed();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                messageHandler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * Needs at least 8 samples. Each step value is sample[i] minus sample[i-1]; only steps for i
     * from 4 to size-2 count, which is size-5 steps, matching the divisor after totalTime is
     * reduced by 5. For 12 samples, steps 4 to 10 (seven) give the maximum and the total divided
     * by 7.
     */
    private void calculateSpeed(){
        int totalTime=speedSamples.size();
        LogUtils.error("666","size==="+totalTime);
        if (totalTime<8){
            toast("测速结果异常，请重试");
            midIconView.clearAnimation();
            return;
        }
        //平均测速
        double speedPerSec,speedTotal=0,meanSpeed,maxSpeed=0;
        for (int i=1;i<totalTime;i++){
            speedPerSec=speedSamples.get(i)-speedSamples.get(i-1);
            // A falling total is replaced by the next step when i is 1, otherwise by the previous
            // step; the 8-sample minimum keeps index i+1 and i-2 in range.
            if (speedPerSec<0){
                if (i==1)
                    speedPerSec=speedSamples.get(i+1)-speedSamples.get(i);
                else speedPerSec=speedSamples.get(i-1)-speedSamples.get(i-2);
            }
            LogUtils.error("speed","cal--"+speedPerSec);
            if (i>3 && i<totalTime-1){//跳过开始和结束阶段的数据
                maxSpeed=Math.max(maxSpeed,speedPerSec);
                speedTotal+=speedPerSec;
            }
        }
        long lostSec=5;
        totalTime-=lostSec;
        LogUtils.error("speed","xx--"+peakRate);
        // Weighted mix of 0.6 times the peak step and 0.4 times the average step; for example, a
        // peak of 2048 and an average of 1024 give 1638.4, and times 8/1024 that is 12.8 Mbps, so
        // speedLevel is 12.
        meanSpeed=0.6*maxSpeed+0.4*(speedTotal/totalTime);//峰值与平均值加权，权重分别是0.6和0.4
        meanSpeed=meanSpeed*8/1024;
        speedLevel=(long)meanSpeed;
        LogUtils.error("speed","yy--"+speedLevel);
        // Results outside 4 to 1000 Mbps are reported as abnormal and leave the previous figures
        // on screen.
        if (meanSpeed>1000 || meanSpeed<4){
            toast("测速结果异常，请重试");
            midIconView.clearAnimation();
            return;
        }
        DecimalFormat dformat=new DecimalFormat("#.00");
        maxSpeedText.setText(dformat.format(maxSpeed*8/1024)+"Mbps");
        meanSpeedText.setText(dformat.format(meanSpeed)+"Mbps");

        speedAnimation=new AnimationSet(true);
        // w1 to w4 are the Mbps band edges and q2 to q4 the needle angles in degrees where the
        // bands start.
        long w1=4;//4000kbsp指针开始的位置
        long w2=10;
        long w3=50;
        long w4=100;

        long m=40;
        long q2=40;
        long q3=80;
        long q4=103;//以下是刻度
        float r=0;
        // The offsets use long arithmetic, so each division truncates before the float is stored.
        // For example, 7 Mbps gives 40 + 3·40/6 = 60, 30 Mbps gives 80 + 460/40 = 91, and 75 Mbps
        // gives 103 + 550/50 = 114.
        if (w1<=speedLevel && speedLevel<w2){
            r=q2+(speedLevel-w1)*m/(w2-w1);
        }else if (w2<=speedLevel && speedLevel<w3){
            r=q3+(speedLevel-w2)*23/(w3-w2);
        }else if (w3<=speedLevel && speedLevel<w4){
            r=q4+(speedLevel-w3)*22/(w4-w3);
        }else{
            // Levels of 100 and above add 40 degrees per 1000 Mbps over 100, so the 1000 Mbps
            // limit lands at 125 + 36 = 161 degrees.
            r=125+(speedLevel-w4)*40/1000;//1000Mbps指针结束的位置
        }
        LogUtils.error("tags","jiaodu--"+r);
        // Rotates the icon about its own centre from 0 to r degrees over two seconds, and
        // fill-after keeps the needle at the final angle.
        RotateAnimation rotate=new RotateAnimation(0, r,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);
        speedAnimation.addAnimation(rotate);
        midIconView.startAnimation(speedAnimation);
        speedAnimation.setFillAfter(true);
    }

    @Override
    public void onNetworkChanged() {
        LogUtils.error("~~~~~TV~~~~~~~onNetChange~~~~");
        showNetworkError(!hasNetWork());
    }

    @Override
    protected void onResume() {
        LogUtils.error("----onResume");
        // Lets each return to the screen retry a token error once more.
        retryCount = 0;
        super.onResume();
    }

    @Override
    public void finish() {
        // Removing the pending countdown and unregistering from the receiver's static list stop
        // callbacks from touching a finished activity.
        messageHandler.removeMessages(5);
        NetBroadcastReceiver.listeners.remove(this);
        super.finish();
    }

}
