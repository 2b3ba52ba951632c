/*
 * Shows a modal progress screen that polls a registration status every 5 s and turns each reply
 * into an activity result code before finishing. pollTimer runs pollTask, which calls onRetry
 * while the Wi-Fi BSSID still matches the one cached in onCreate. Replies and failures arrive as
 * messages on handler, and the message's what value picks the branch. Message 2000 carries a
 * ResisterStatus whose registerStatus string chooses a result, a progress update or continued
 * polling. Failure codes funnel through -999 into -10110, which schedules retries and, once they
 * run out, a ping check that answers with 202 or 203. onDestroy cancels all three timers and drops
 * pending handler messages.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.ResisterStatus;
import com.melvetra.config.AppConfig;
import com.melvetra.http.request.RequestUtils;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingBarDialog2 extends BaseActivity {

    private SeekBar progressBar;
    private TextView promptText;
    private int finishedProgress;
    /**
     * Percentage parsed from the latest REGISTER_OLT or REGISTER_OK_DOWN_BUSINESS reply.
     */
    private int currentProgress;
    /**
     * Static, so it is shared by every instance in the process. The first unchanged reading clears
     * it, so resetTimeout keeps any pending 2012 instead of removing it.
     */
    private static boolean polling = true;
    /**
     * Static, so a new instance's first reading is compared with the last reading of the previous
     * one.
     */
    private static int lastProgress;
    private static int minProgress;
    /**
     * Counts failed polls for the -10110 logic. Every 2000 reply resets it to 0, so only
     * consecutive failures add up.
     */
    private int retryCount;
    /**
     * 36 retries. After the dialog at retry 5, each retry waits 5 s, so the slow phase lasts
     * about 31 × 5 s ≈ 155 s before the ping check.
     */
    private int maxRetryCount = 4 * 9;
    /**
     * True means the next unchanged reading arms the 5-minute 2012 timer. It is set false once the
     * timer is armed, so repeated equal readings do not push the deadline back.
     */
    private boolean scheduleTimeout = true;
    /**
     * Switches -10110 from the short phase of 5 retries to the long phase that ends in a ping
     * check.
     */
    private boolean showedRegisterDialog = false;
    /**
     * BSSID captured in onCreate. It is static, so onDestroy resets it.
     */
    private static String cachedAccount = "";

    @Override
    protected int getLayoutId() {
        return R.layout.loadingdialog;
    }

    /**
     * 0x502 equals 1282, so sending this runs case 1282, which cancels finishTask.
     */
    private final int cancelTimerMsg = 0x502;

    /**
     * The no-argument Handler runs on the Looper of the thread that constructs the activity.
     * pollTask, the ping thread and RequestUtils post into it from other threads, so view updates
     * and finish calls all happen here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // -2222, -1000 and the default branch all forward to -999, then to -10110. Any
                // failure or unknown code therefore reaches the same retry logic, one queued hop
                // at a time.
                case -2222:
                    handler.sendEmptyMessage(-999);
                    break;
                // Stops polling without finishing. The 2000 branches send it just before
                // finishing.
                case 10101:
                    //停止轮询查询
                    pollTask.cancel();
                    pollTimer.cancel();
                    break;
                case 10102:
                    pollTask.cancel();
                    pollTimer.cancel();
                    setResult(1008);
                    finish();
                    break;
                // Matches whole strings only: "50" selects prompt_5, and any other value leaves
                // the prompt text unchanged.
                case 10103:
                    String message = (String) msg.obj;

                    if ("30".equals(message) || "40".equals(message)) {
                        promptText.setText(R.string.open_decvice_prompt_3);
                    }
                    if ("50".equals(message)) {
                        promptText.setText(R.string.open_decvice_prompt_5);
                    }
                    if ("60".equals(message) || "70".equals(message) || "80".equals(message) || "90".equals(message)) {
                        promptText.setText(R.string.open_decvice_prompt_6);
                    }
                    break;
                case 11111:
                    //获得当前进度,判断是否成功
                    if (finishedProgress == 100) {
                        setResult(1012);
                        finish();
                        pollTask.cancel();
                        pollTimer.cancel();
                    } else {
                        setResult(1005);
                        pollTask.cancel();
                        pollTimer.cancel();
                    }
                    break;
                // Sent by the ping check: 202 when it saw no loss, 203 in every other case.
                case 202:
                    retryCount = 0;
                    setResult(1012);
                    finish();
                    break;
                case 203:
                    retryCount = 0;
                    setResult(3000);
                    finish();
                    break;

                case -1000:
                    handler.sendEmptyMessage(-999);
                    break;
                case -999:
                    handler.sendEmptyMessage(-10110);
                    break;
                // Short phase: up to 5 retries, each posted 5 s later. At 5, the MelveTraDialog is
                // started, and its answer comes back through onActivityResult with request 200.
                case -10110:
                    if (!showedRegisterDialog) {
                        if (retryCount < 5) {
                            // The retry is posted to run after 5 s, so other messages are still
                            // handled meanwhile.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onRetry();
                                }
                            }, 5000);
                            retryCount++;
                        } else if (retryCount == 5) {
                            showedRegisterDialog = true;
                            Intent intent = new Intent();
                            intent.setClass(LoadingBarDialog2.this, MelveTraDialog.class);
                            intent.putExtra("type", "stag");
                            startActivityForResult(intent, 200);
                        }
                    } else {
                        // Long phase: retries continue until retryCount reaches maxRetryCount
                        // (36). For example, at retryCount 35 one more retry is posted. The next
                        // failure finds 36 and runs startPingCheck instead.
                        if (retryCount < maxRetryCount) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onRetry();
                                }
                            }, 5000);
                            retryCount++;
                        } else
                            startPingCheck();
                    }
                    break;
                // Sent by pollTask when the BSSID no longer matches cachedAccount.
                case 1281:
                    //切换网络了。
                    retryCount = 0;
                    setResult(2014);
                    finish();
                    break;

                case 2000:
                    ResisterStatus status = (ResisterStatus) (msg.obj);
                    retryCount = 0;
                    // Cancels finishTask through case 1282 on every status reply.
                    handler.sendEmptyMessage(cancelTimerMsg);
                    // A status other than "0" finishes with 1011, whatever registerStatus says.
                    if (status.getStatus().equals("0")) {
                        // Resets the bar but keeps polling.
                        if (status.getRegisterStatus().equals("REGISTER_DEFAULT")) {
                            progressBar.setProgress(0);
                        } else if (status.getRegisterStatus().equals("REGISTER_REGISTED")) {
                            setResult(1001);
                            finish();
                        } else if (status.getRegisterStatus().equals("REGISTER_TIMEOUT")) {
                            // 10101 is only queued, so it cancels the timers after this branch has
                            // already called finish.
                            handler.sendEmptyMessage(10101);
                            setResult(1020);
                            finish();
                        } else if (status.getRegisterStatus().equals("REGISTER_NOMATCH_NOLIMITED")) {
                            handler.sendEmptyMessage(10101);
                            //传递值对应映射的proess
                            postProgressMessage(status.getRegisterResult());
                            Intent intent = new Intent();
                            intent.putExtra("COUNT", status.getRegisterResult());
                            setResult(1003, intent);
                            finish();

                        } else if (status.getRegisterStatus().equals("REGISTER_NOMATCH_LIMITED")) {
                            handler.sendEmptyMessage(10101);
                            //传递值对应映射的proess
                            postProgressMessage(status.getRegisterResult());
                            Intent intent = new Intent();
                            intent.putExtra("COUNT", status.getRegisterResult());
                            setResult(1004, intent);
                            finish();

                        } else if (status.getRegisterStatus().equals("REGISTER_NOACCOUNT_NOLIMITED")) {
                            //传递值对应映射的proess
                            postProgressMessage(status.getRegisterResult());

                            handler.sendEmptyMessage(10101);
                            Intent intent = new Intent();
                            intent.putExtra("COUNT", status.getRegisterResult());
                            setResult(1005, intent);
                            finish();

                        } else if (status.getRegisterStatus().equals("REGISTER_NOACCOUNT_LIMITED")) {
                            //传递值对应映射的proess
                            postProgressMessage(status.getRegisterResult());

                            handler.sendEmptyMessage(10101);
                            Intent intent = new Intent();
                            intent.putExtra("COUNT", status.getRegisterResult());
                            setResult(1006, intent);
                            finish();
                        } else if (status.getRegisterStatus().equals("REGISTER_NOUSER_NOLIMITED")) {
                            //传递值对应映射的proess
                            postProgressMessage(status.getRegisterResult());

                            handler.sendEmptyMessage(10101);
                            Intent intent = new Intent();
                            intent.putExtra("COUNT", status.getRegisterResult());
                            setResult(1007, intent);
                            finish();
                        } else if (status.getRegisterStatus().equals("REGISTER_NOUSER_LIMITED")) {
                            //传递值对应映射的proess
                            postProgressMessage(status.getRegisterResult());

                            handler.sendEmptyMessage(10101);
                            Intent intent = new Intent();
                            intent.putExtra("COUNT", status.getRegisterResult());
                            setResult(1008, intent);
                            finish();

                        } else if (status.getRegisterStatus().equals("REGISTER_OLT")) {
                            LogUtils.info("tags", "StringUtil.cutTail(status.getRegisterResult())==" + StringUtils.removeSuffix(status.getRegisterResult(), "%"));

                            // registerResult carries a percent sign. For example, "45%" becomes
                            // "45" and then 45. A value without digits makes parseInt throw.
                            currentProgress = Integer.parseInt(StringUtils.removeSuffix(status.getRegisterResult(), "%"));
                            // Stall timer: if 45 arrives twice, the 5-minute 2012 is armed once.
                            // If 46 arrives before it fires, the pending 2012 is removed and the
                            // timer re-armed for the next repeat. So the ping check starts only
                            // after 5 minutes with no change.
                            if (lastProgress == currentProgress) {
                                if (scheduleTimeout) {//5分钟未变化--超时
                                    polling = false;
                                    resetTimeout();
                                    scheduleTimeout = false;
                                }
                            } else {
                                handler.removeMessages(2012);
                                scheduleTimeout = true;
                                polling = true;
                            }
                            postProgressMessage(status.getRegisterResult());
                            lastProgress = currentProgress;
                            // The bar moves only when the value is above minProgress.
                            if (currentProgress > minProgress) {
                                progressBar.setProgress(currentProgress);
                            }

                        } else if (status.getRegisterStatus().equals("REGISTER_OLT_FAIL")) {
                            handler.sendEmptyMessage(10101);
                            setResult(1009);
                            finish();
                        } else if (status.getRegisterStatus().equals("REGISTER_OK_DOWN_BUSINESS")) {
                            // The progress comes from registerProgressResult as a plain number.
                            // Result 1901 is set without finishing, so polling continues and a
                            // later branch can overwrite the result.
                            currentProgress = Integer.parseInt(status.getRegisterProgressResult());
                            if (lastProgress == currentProgress) {
                                if (scheduleTimeout) {//5分钟未变化--超时
                                    polling = false;
                                    resetTimeout();
                                    scheduleTimeout = false;
                                }
                            } else {
                                handler.removeMessages(2012);
                                polling = true;
                                scheduleTimeout = true;
                            }
                            postProgressMessage(status.getRegisterProgressResult());
                            lastProgress = currentProgress;
                            if (currentProgress > minProgress) {
                                progressBar.setProgress(currentProgress);
                            }
                            setResult(1901);
                        } else if (status.getRegisterStatus().equals("REGISTER_OK") ||
                                status.getRegisterStatus().equals("REGISTER_OK_NOW_REBOOT")) {
                            //不需要ping
                            //结束页面
                            handler.sendEmptyMessage(10101);
                            progressBar.setProgress(100);
                            setResult(1012);
                            finish();
                        } else if (status.getRegisterStatus().equals("REGISTER_POK") ||
                                status.getRegisterStatus().equals("REGISTER_OK_NOW_REBOOT")) {
                            // REGISTER_OK_NOW_REBOOT is already caught by the previous branch, so
                            // only REGISTER_POK gets here.
                            setResult(1010);
                            finish();
                        } else {
                            // Any registerStatus not listed above ends with 1011.
                            setResult(1011);
                            finish();
                            LogUtils.info("tags", status.toString());
                        }
                    } else {
                        setResult(1011);
                        finish();
                        LogUtils.info("tags", status.toString());
                    }
                    break;
                case 2012:
                    // 2012 comes from the stall timer, timeoutTask or finishTask.
                    startPingCheck();
                    break;
                case 1282:

                    finishTask.cancel();
                    break;
                default:
                    handler.sendEmptyMessage(-999);
                    break;
            }
        }
    };

    /**
     * Callers set polling false first, so the removal is skipped. Because scheduleTimeout is still
     * true, 2012 is armed for 5 × 60 × 1000 = 300000 ms.
     */
    private void resetTimeout() {
        if (polling) handler.removeMessages(2012);
        if (scheduleTimeout) {
            handler.sendEmptyMessageDelayed(2012, 5 * 60 * 1000);
        }
    }


    /**
     * Runs on the Timer thread, from posted runnables and from onActivityResult. It hands the
     * request this handler, where 2000 and the failure codes are dispatched.
     */
    public void onRetry() {
        RequestUtils.getIntance(this, handler).getRegisterStatus(this, handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView();
        // The BSSID is captured before the first poll, which starts with no delay, so pollTask has
        // a value to compare against.
        cachedAccount = getCurrentAccount();
        pollTimer.schedule(pollTask, 0, 5000);
    }

    @Override
    public void bindView() {
        int w = AppConfig.screenWidth;
        int h = AppConfig.screenHeight;
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
        ViewGroup.LayoutParams p = linearlayout.getLayoutParams();
        // Division happens first: a width of 1920 gives 384 × 4 = 1536, and a height of 1080 gives
        // 360.
        p.width = (w / 5) * 4;
        p.height = h / 3;
        LogUtils.info("tags", p.height + "========w=" + p.width);
        progressBar = (SeekBar) findViewById(R.id.rectBar);
        promptText = (TextView) findViewById(R.id.open_device_Prompt);
        // Together with the swallowed back key, this leaves the result codes as the only way out.
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns true so back presses never close the screen. Other keys keep their
                // default handling.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        cachedAccount = "";
        pollTimer.cancel();
        pollTask.cancel();
        finishTask.cancel();
        timeoutTimer.cancel();
        guardTimer.cancel();
        // The null token removes every pending message and posted retry, including a pending 2012.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each instance builds its own timers, and each Timer runs its tasks on its own background
     * thread.
     */
    Timer pollTimer = new Timer();
    Timer timeoutTimer = new Timer();
    Timer guardTimer = new Timer();
    //检测线程

    TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            // Keeps polling while the BSSID matches the cached one, or when no BSSID is available.
            // Any other value counts as a network switch.
            if ((cachedAccount != null && cachedAccount.equals(getCurrentAccount())) || getCurrentAccount() == null)
                onRetry();
            else {
                //切换到另外一个网络 结束轮询机制
                pollTask.cancel();
                pollTimer.cancel();
                handler.sendEmptyMessage(1281);
            }
        }
    };
    //轮询超时结束方法
    TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            // Sends 2012 to start the ping check from the Timer thread.
            handler.sendEmptyMessage(2012);
        }
    };

    private void postProgressMessage(String name) {
        // Routed through handler so the prompt changes on the handler thread, after the current
        // message is done.
        Message message = handler.obtainMessage();
        message.what = 10103;
        message.obj = name;
        handler.sendMessage(message);
    }


    /**
     * ping指定地址, 根据丢包率返回结果
     */
    public void startPingCheck() {
        // The host and ping settings come from preferences, with defaults of 5 s and 3 packets.
        final String host = SharePrefUtils.getString("ping", "probe-host.example");
        final int pingSec = SharePrefUtils.getInt("pingsec", 5);
        final int pingTimes = SharePrefUtils.getInt("pingtimes", 3);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process p = null;
                BufferedReader in = null;
                try {
                    // The deadline flag and its value form one argument, for example "-w5".
                    p = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(pingTimes), "-w" + pingSec, host});
                    in = new BufferedReader(new
                            InputStreamReader(p.getInputStream()));
                    String str = "";
                    String rl = "";
                    StringBuffer sb = new StringBuffer();

                    // Lines are joined without separators, so searches run over one continuous
                    // string.
                    while ((str = in.readLine()) != null) {
                        sb.append(str);
                    }
                    LogUtils.debug("AAA", "STR-->" + sb.toString());
                    String s = new String(sb);
                    boolean status = s.contains("packet loss");
                    if (status) {
                        // In "3 received, 0% packet loss", the offset 10 skips "received, " (8 + 2
                        // characters). The substring runs through the first "%", which gives "0%".
                        int startIndex = s.indexOf("received");
                        int endIndex = s.indexOf("%");
                        LogUtils.error("xxx", "丢包率:" + s.substring(startIndex + 10, endIndex + 1));
                        rl = s.substring(startIndex + 10, endIndex + 1);
                    }
                    LogUtils.error("XXX", "169字段:" + (s.indexOf("(169.") != -1) + ",192字段:" + (s.indexOf("(192.") != -1) + ",丢包率2:" + rl);
                    // A host that resolves to a 169.x or 192.x address, as "PING host (192.168.1.1)"
                    // shows, sends 203 whatever the loss.
                    if (s.indexOf("(169.") != -1 || s.indexOf("(192.") != -1) {
                        handler.sendEmptyMessage(203);
                    } else {
                        LogUtils.debug("XXX", "丢包率2:" + rl);
                        // rl stays empty when no "packet loss" text appears, which also leads to
                        // 203.
                        if (rl.equals("0%")) {
                            handler.sendEmptyMessage(202);
                        } else {
                            handler.sendEmptyMessage(203);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.info("tags", "=========url==========3=");
                    // Any failure to run or read ping counts as loss and sends 203.
                    handler.sendEmptyMessage(203);
                } finally {
                    // Closes the reader and destroys the process on every path, so no ping process
                    // is left running.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (p != null) {
                        p.destroy();
                    }
                }
            }
        }).start();

    }

    private TimerTask finishTask = new TimerTask() {
        @Override
        public void run() {
            // Cancels itself and polling, then hands off to the ping check through 2012.
            finishTask.cancel();
            pollTask.cancel();
            handler.sendEmptyMessage(2012);
            pollTimer.cancel();
        }
    };

    private String getCurrentAccount() {
        WifiHelper helper = new WifiHelper(LoadingBarDialog2.this);
        // The access point's BSSID serves as the network identity compared by pollTask.
        return helper.getBssid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            // Result 1002 from the dialog retries at once and moves retryCount past 5. Because
            // showedRegisterDialog is true, later failures go through the long phase.
            if (resultCode == 1002) {
                //重试
                onRetry();
                retryCount++;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
