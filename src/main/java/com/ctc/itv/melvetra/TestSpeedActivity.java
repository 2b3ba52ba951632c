/*
 * Runs a one-tap bandwidth test through the gateway and shows the result on a needle gauge. On
 * start it sends the gateway the download URL to use; a button press then starts a timed download,
 * a handler counts down once per second, and at zero the gateway is asked for its per-second byte
 * counters. Those counters are turned into per-interval bit rates, a peak and a mean are taken
 * from the middle intervals, and a weighted blend sets the text and the needle angle. A round
 * counter and the testing flag make late replies or a cancelled run leave the screen alone.
 */
package com.ctc.itv.melvetra;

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
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.CMDWanInfoDT;
import com.melvetra.bean.router.QueryWanRealrateDT;
import com.melvetra.config.AppConfig;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.Statistics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TestSpeedActivity extends BaseActivity {

    private RelativeLayout noWifiLayout;
    private TextView noNetText;
    private ImageView arrowView;
    private LinearLayout chartLayout;
    private ImageView needleView;
    private TextView maxSpeedView;
    private TextView meanSpeedView;
    private Button testButton;
    private AnimationSet as;//指针动画
    private boolean testing;
    private long maxSpeed;
    private long finalSpeed;
    /**
     * Per-second counter values from the gateway, each multiplied by 1024 on parsing; rebuilt on
     * every successful rate query.
     */
    private List<Long> speedSamples;

    private boolean hasNetworkError;
    /**
     * The countdown starts at testDuration + 1, so 10 gives 11 one-second ticks before the rate
     * query.
     */
    private long testDuration = 10;
    private int attemptCount = 1;

    private String[] speedLabels;
    private String[] timeLabels;
    private String[] rateLabels;
    /**
     * Filled by computeResult at index i - 1 for interval i: timeLabels holds i - 1 and
     * speedValues and rateLabels hold the value from scaleSpeed.
     */
    private long[] speedValues;
    /**
     * Set only after the gateway accepts the download start; until then a tap on the button does
     * not stop the test.
     */
    private boolean downloadStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.net_testspeed;
    }

    @Override
    public void bindView() {
        setTitle(R.drawable.ym_any_back, "一键测速", 0);
        noWifiLayout = (RelativeLayout) findViewById(R.id.rl_no_wifi);
        noNetText = (TextView) findViewById(R.id.no_net);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        chartLayout = (LinearLayout) findViewById(R.id.line_chart);
        needleView = (ImageView) findViewById(R.id.midIcon);
        maxSpeedView = (TextView) findViewById(R.id.testv_max);
        meanSpeedView = (TextView) findViewById(R.id.testv_mean);
        testButton = (Button) findViewById(R.id.testv_test);
    }

    @Override
    public void initData() {
        try {
            // Without a gateway or a download URL the button is disabled and no URL is sent;
            // otherwise the URL is pushed to the gateway once on entry.
            if (AppConfig.currentGateway == null || TextUtils.isEmpty(AppConfig.currentGateway.getDownloadURL())) {
                testButton.setEnabled(false);
                testButton.setBackgroundResource(R.drawable.ym_testspeed_btn_nowifi);
            } else {
                startSpeedTest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener() {
        noWifiLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // True only after message 8 (network problem); after message 7 the layout is shown
                // but a tap does nothing.
                if (hasNetworkError) {
                    // 跳转到设置界面
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    doActivity(intent);
                }
            }
        });

        leftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        testButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // A tap while testing stops the countdown and the needle animation, but only once
                // the download has started.
                if (testing) {
                    // 点击停止测速
                    if (downloadStarted) {
                        testButton.setText("重新测速");
                        testing = false;
                        messageHandler.removeMessages(5);
                        needleView.clearAnimation();
                    }

                } else {
                    Statistics.onEvent(TestSpeedActivity.this, "cesu_reload");
                    attemptCount = 1;
                    needleView.clearAnimation();

                    Animation animationLeftRight = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.testtv_leftright);
                    needleView.startAnimation(animationLeftRight);

                    // Resets the per-run counters; bumping testRound makes any rate reply still
                    // pending from an earlier run be discarded.
                    lastRate = 0;
                    sampleCount = 0;

                    testRound++;
                    testing = true;
                    downloadStarted = false;
                    startDownload();
                }

            }
        });

    }

    // 测速前先下发测速地址
    public void startSpeedTest() {
        ProgressDialogUtils.show(this, "", true);
        if (AppConfig.currentGateway == null) {
            return;
        }
        // The request is a JSON string with a random sequence id and the gateway's download URL,
        // posted to the gateway's general URL.
        String params = "{\"CmdType\":\"SET_HTTP_CFG\",\"SequenceId\":\""
                + StringUtils.randomNumber(AppConfig.sequenceId)
                + "\",\"URL\":\"" + AppConfig.currentGateway.getDownloadURL() + "\"}";
        MyRequest request = new MyRequest();
        request.jsonPost(this, GetGenelUrl(), params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String urlFlag, int step, String result) {
                ProgressDialogUtils.dismiss();
                LogUtils.info("result ---" + result);

                // Step 100 is the only outcome treated as a reply; any other step is shown as a
                // network problem (message 8).
                if (step == 100) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("Result")) {
                            int code = object.getInt("Result");// 拿得到Result的值
                            if (checkCode(code, messageHandler)) {// 对解析出的Result和body进行判断
                                String ret = Decode64(result);// 解码
                                Gson gson = new Gson();
                                CMDBaseDT tmp = gson.fromJson(ret, CMDBaseDT.class);
                                // A status of "0" means the URL was accepted and nothing more is
                                // done; the test itself waits for the button.
                                if (tmp.Status != null && tmp.Status.equals("0")) {

                                } else {
                                    messageHandler.sendEmptyMessage(7);
                                }
                            } else {
                                messageHandler.sendEmptyMessage(7);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(7);
                    }
                } else {
                    messageHandler.sendEmptyMessage(8);
                }
            }
        });
    }

    // 开始测速
    private void startDownload() {
        // Asks the gateway to start a download lasting "10", matching the default testDuration
        // used for the countdown.
        String params = "{\"CmdType\":\"HTTP_DOWNLOAD_REQUEST\",\"SequenceId\":\""
                + StringUtils.randomNumber(AppConfig.sequenceId)
                + "\",\"Method\":\"Start\",\"Time\":\"10\"}";

        MyRequest request = new MyRequest();
        request.jsonPost(this, GetGenelUrl(), params, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String urlFlag, int step, String result) {

                LogUtils.info("result ---" + result);
                if (step == 100) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("Result")) {
                            int code = object.getInt("Result");// 拿得到Result的值
                            if (checkCode(code, messageHandler)) {// 对解析出的Result和body进行判断
                                String ret = Decode64(result);// 解码
                                Gson gson = new Gson();
                                CMDWanInfoDT tmp = gson.fromJson(ret, CMDWanInfoDT.class);
                                if (tmp.Status != null && tmp.Status.equals("0")) {
                                    Message msg = messageHandler.obtainMessage();
                                    msg.what = 5;
                                    // The countdown is started only after a status "0" reply, and
                                    // downloadStarted is set at the same time so the stop tap
                                    // works from then on.
                                    msg.arg1 = (int) (testDuration + 1);
                                    messageHandler.sendMessage(msg);
                                    downloadStarted = true;
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every failure path (bad status, failed checkCode, missing Result, parse
                    // exception) ends here and is shown as message 22.
                    messageHandler.sendEmptyMessage(22);
                } else {
                    messageHandler.sendEmptyMessage(22);
                }

            }
        });
    }

    /**
     * All UI changes go through this handler's message codes: 5 ticks the countdown, 3 starts the
     * rate query, 4 and 22 end a run with a toast, and 7 and 8 show the error panel.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No code in this class posts -2.
                case -2:
                    // token错误
                    TokenError();
                    break;

                case 3:
                    // 倒计时结束，查询实时速率
                    if (!testing) {
                        return;
                    }
                    lastRate = 0;
                    sampleCount = 0;
                    queryRealRate();

                    break;

                case 4:
                    // 查询实时速率失败

                    toast("测速失败");
                    testButton.setText("重新测速");
                    testing = false;
                    needleView.clearAnimation();

                    break;

                case 22:
                    // 下发测试地址失败

                    toast("下发测试地址失败");
                    testButton.setText("重新测速");
                    testing = false;
                    needleView.clearAnimation();

                    break;

                case 5:
                    // 倒计时
                    testButton.setText(msg.arg1 + "s(点击取消测速)");
                    if (msg.arg1 == 0) {
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        Message m = messageHandler.obtainMessage();
                        m.what = 5;
                        m.arg1 = msg.arg1 - 1;
                        messageHandler.sendMessageDelayed(m, 1000);
                    }
                    break;

                case 7:
                    // 连接测速服务器失败
                    hasNetworkError = false;
                    showNetworkError(hasNetworkError);

                    break;

                case 8:
                    // 网络连接出现问题
                    hasNetworkError = true;
                    showNetworkError(hasNetworkError);
                    break;
                default:

            }
        }
    };

    /**
     * In both cases the button is disabled and the panel stays visible; the flag only picks the
     * text and whether the arrow shows.
     */
    private void showNetworkError(boolean hasNetwork) {

        if (hasNetwork) {
            noNetText.setText("网络连接出现问题，请重新连接网络");
            arrowView.setVisibility(View.VISIBLE);
        } else {
            noNetText.setText("连接测速服务器失败，请重启网关后重试");
            arrowView.setVisibility(View.GONE);
        }

        testButton.setEnabled(false);
        testButton.setBackgroundResource(R.drawable.ym_testspeed_btn_nowifi);
        noWifiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Per-run counters, reset on each start; testRound only grows and tags which run a rate reply
     * belongs to.
     */
    private int sampleCount = 0;
    private long lastRate = 0;
    private int testRound = 0;

    // 查询实时测速
    private void queryRealRate() {
        String params = getType("QUERY_WAN_REALRATE");
        // The round is captured now so a reply that lands after a restart or another run can be
        // told apart and dropped.
        final int round = testRound;
        MyRequest request = new MyRequest();
        request.jsonPost(this, GetGenelUrl(), params, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String urlFlag, int step, String result) {
                LogUtils.info("result ---" + result);
                if (round != testRound)
                    return;
                // Stops any countdown tick still queued, so the button text is not overwritten
                // after the result arrives.
                messageHandler.removeMessages(5);

                if (!testing)
                    return;

                if (step == 100) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("Result")) {
                            int code = object.getInt("Result");// 拿得到Result的值
                            if (checkCode(code, messageHandler)) {// 对解析出的Result和body进行判断
                                String ret = Decode64(result);// 解码
                                Gson gson = new Gson();
                                QueryWanRealrateDT tmp = gson.fromJson(ret, QueryWanRealrateDT.class);
                                if (tmp.Status != null && tmp.Status.equals("0")) {
                                    testButton.setText("重新测速");

                                    String realTimeRate = tmp.RealTimeRate;

                                    LogUtils.error("speed", "speed--aa--" + realTimeRate);
                                    // RealTimeRate is a comma-separated list of counters; blank
                                    // entries are skipped, so a list with empty fields gives fewer
                                    // samples.
                                    String strs[] = realTimeRate.split(",");

                                    speedSamples = new ArrayList<Long>();

                                    for (int i = 0; i < strs.length; i++) {
                                        if (TextUtils.isEmpty(strs[i])) {

                                            LogUtils.error("speed", "temp--" + "###");

                                        } else if (strs[i].contains(".")) {
                                            // Decimal entries are scaled by 1024 and truncated, so
                                            // "1.5" becomes 1536, while whole entries like "3"
                                            // become 3072.
                                            long temp = new Double(Double.parseDouble(strs[i]) * 1024).longValue();

                                            LogUtils.error("speed", "temp--" + temp);
                                            speedSamples.add(temp);
                                        } else {
                                            speedSamples.add(Long.parseLong(strs[i]) * 1024);

                                            LogUtils.error("speed", "else--" + Long.parseLong(strs[i]));

                                        }

                                    }

                                    computeResult();

                                } else {
                                    messageHandler.sendEmptyMessage(4);// 失败
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        messageHandler.sendEmptyMessage(4);
                    }

                } else {
                    messageHandler.sendEmptyMessage(4);
                }

            }
        });
    }

    String unit = "";

    /**
     * Needs at least six samples (five intervals) to produce a result; otherwise it posts message
     * 4.
     */
    private void computeResult() {

        if (!testing) {
            return;
        }
        Map<String, String> map = null;
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        int size = speedSamples.size();
        timeLabels = new String[size];
        speedLabels = new String[size];
        rateLabels = new String[size];
        speedValues = new long[size];
        LogUtils.error("666", "size===" + size);

        long xx = 0;
        long yue = 0;

        for (int i = 1; i < speedSamples.size(); i++) {

            map = new HashMap<String, String>();

            // Consecutive samples are treated as a running total, so the difference times 8 is the
            // amount moved in that one-second interval.
            long temp = (speedSamples.get(i) - speedSamples.get(i - 1)) * 8;

            // 差值为负时取相邻两个采样的差值
            if (temp < 0) {
                // A negative difference is replaced by a neighbour's value: for the first interval
                // the next one, otherwise the one before.
                if (i == 1) {
                    temp = (speedSamples.get(i + 1) - speedSamples.get(i)) * 8;
                } else {
                    temp = (speedSamples.get(i - 1) - speedSamples.get(i - 2)) * 8;
                }
            }

            map.put(i + 1 + "s", temp + "");
            // Index i - 1 is filled for i from 1 to size - 1, so the last slot of each array stays
            // unset.
            timeLabels[i - 1] = (i - 1) + "";

            speedValues[i - 1] = scaleSpeed(temp);

            rateLabels[i - 1] = scaleSpeed(temp) + "";

            LogUtils.error("speed", "cal--" + temp);

            // Only intervals 4 to size - 2 count toward the peak and the sum, leaving out the
            // first three intervals and the last one.
            if (i > 3 && i < speedSamples.size() - 1) {

                xx = Math.max(xx, temp);

                yue += temp;

            }
            data.add(map);

        }

        maxSpeed = xx;

        LogUtils.error("speed", "xx--" + xx);

        // Fewer than 5 intervals produce no result and are reported as a failed test.
        if (data.size() < 5) {
            messageHandler.sendEmptyMessage(4);
            return;
        } else {

            // Example: 11 samples give 10 intervals; i runs 4..9, which is 6 intervals, and the
            // sum is divided by 10 - 4 = 6.
            long yueSpeed = yue / (data.size() - 4);

            DecimalFormat df = new DecimalFormat("#.00");

            // The displayed speed weights the peak at 60% and the mean at 40%; a peak of
            // 40,000,000 and a mean of 30,000,000 give 36,000,000.
            double speed = (xx * 0.6) + (yueSpeed * 0.4);

            finalSpeed = (long) speed;

            LogUtils.error("speed", "yy--" + finalSpeed);

            // The run ends here even when the range check below rejects the result, so the next
            // tap starts a fresh test.
            testing = false;

            // 做一下异常判断
            if (speed > 500 * 1024 * 1024 || speed < 4 * 1024 * 1024) {
                toast("测速结果异常，请重试");
                needleView.clearAnimation();
                return;
            }

            maxSpeedView.setText(formatSpeed(xx)); // 设置最大值
            meanSpeedView.setText(formatSpeed(speed)); // 设置平均值

            as = new AnimationSet(true);

            float jiaodu = 0;
            // The angle is piecewise linear: up to 4 MiB maps to 0–40, up to 10 MiB to 40–80, up
            // to 50 MiB to 80–103, up to 100 MiB to 103–125, and above that toward 165 at 300 MiB.
            // Example: 20,971,520 gives 80 + (10,485,760 × 23) / 41,943,040, which the long
            // division cuts to 85.
            if (0 < finalSpeed && finalSpeed <= 4194304) {
                jiaodu = ((finalSpeed * 40) / 4194304);

            } else if (4194304 < finalSpeed && finalSpeed <= 10485760) {
                jiaodu = 40 + (((finalSpeed - 4194304) * 40) / (10485760 - 4194304));

            } else if (10485760 < finalSpeed && finalSpeed <= 52428800) {
                jiaodu = 80 + (((finalSpeed - 10485760) * 23) / (52428800 - 10485760));

            } else if (52428800 < finalSpeed && finalSpeed <= 104857600) {
                jiaodu = 103 + (((finalSpeed - 52428800) * 22) / (104857600 - 52428800));

            } else {
                // This branch also catches values above 300 MiB, which give angles past 165.
                jiaodu = 125 + (((finalSpeed - 104857600) * 40) / (314572800 - 104857600));
            }
            LogUtils.error("tags", "jiaodu--" + jiaodu);
            // Rotates around the view's centre, from 0 to the computed angle, over two seconds.
            RotateAnimation raa = new RotateAnimation(0, jiaodu,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            raa.setDuration(2000);
            as.addAnimation(raa);
            needleView.startAnimation(as);
            // Keeps the needle at its final angle after the animation ends instead of snapping
            // back.
            as.setFillAfter(true);

        }

    }

    /**
     * Chooses bps, Kbps or Mbps by dividing by 1024 and then 1024 again. Example: 3,000,000 is
     * 2929.69 K, and 2929.69 / 1024 is about 2.86, so the text is "2.86Mbps". It also stores the
     * chosen unit in the unit field.
     */
    private String formatSpeed(double speedKilo) {
        int kilo = 1024;
        int mega = 1024 * 1024;
        String speedString = "";
        double speedTmp = 0;
        int type = 0;

        if (speedKilo > kilo) {
            type = 1;
            speedTmp = speedKilo / kilo;
            if (speedTmp / kilo > 1) {
                type = 2;
                speedTmp = speedKilo / mega;
            }

        }

        DecimalFormat df = new DecimalFormat("#.00");
        if (type == 0) {
            unit = "bps";
            speedString = df.format(speedKilo) + "bps";
        } else if (type == 1) {
            unit = "Kb";
            speedString = df.format(speedTmp) + "Kbps";
        } else {
            unit = "Mb";
            speedString = df.format(speedTmp) + "Mbps";
        }

        return speedString;
    }

    @Override
    public void finish() {
        // Removes pending countdown ticks so they stop updating the button once the screen is
        // closing.
        messageHandler.removeMessages(5);
        super.finish();
    }

    /**
     * 返回合适的网速数值
     */
    public long scaleSpeed(long speed) {

        // Returns whole megabytes when the value is at least 1 MiB, otherwise whole kilobytes when
        // above 1 KiB. Example: 3,145,728 gives 3 and 5,000 gives 4.
        long mb = speed / 1024 / 1024;
        LogUtils.error("KKKKKK", mb + "");
        if (mb > 1 || mb == 1) {

            return mb;
        }

        if (mb < 1) {

            long kb = speed / 1024;

            if (kb > 1) {
                return kb;
            }
        }
        // Values of 2047 or less fall through unscaled, so 1,500 is returned as 1,500 rather than
        // 1.
        return speed;

    }
}
