package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.view.SpeedTestView;
import com.ctc.itv.yueme.util.StringUtil;

/**
 * The speed test: the web service gives the province's test address, the gateway is told it and
 * runs the test, and then reports the average and top speeds. A gateway refuses with -1403 when the
 * address is empty and -1400 when it cannot run the test.
 */
public class SpeedTestPresenter extends BasePresenter<SpeedTestView> {
    public static final int EMPTY_URL = -1403;
    public static final int STATUS_FAILED = -1400;

    static class TestUrl extends BaseRtDT {
        String url;
    }

    static class SpeedResult extends BaseRtDT {
        String aveRate;
        String maxRate;
    }

    public SpeedTestPresenter(SpeedTestView view) {
        super(view);
    }

    public void requestTestUrl() {
        cloud("getSpeedTestUrl", params(), TestUrl.class, new Reply<TestUrl>() {
            @Override
            public void onReply(TestUrl data, int code, String reason) {
                if (data == null) {
                    view.onTestUrlResult(false, code);
                    return;
                }
                if (StringUtil.isEmpty(data.url)) {
                    view.onTestUrlResult(false, EMPTY_URL);
                    return;
                }
                gateway("SET", params("Object", "SPEED_TEST", "Values", params("TestURL", data.url)), BaseRtDT.class, new Reply<BaseRtDT>() {
                    @Override
                    public void onReply(BaseRtDT sent, int code, String reason) {
                        view.onTestUrlResult(sent != null, code);
                    }
                });
            }
        });
    }

    public void startSpeedTest() {
        gateway("SPEED_TEST", params(), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onStartTestResult(data != null, code);
            }
        });
    }

    /**
     * The rates are Mbps as text; "ErrorNull" when none came, "Error8" when the text is shorter than
     * the gateway's eight-digit form, "Error4" under 4 Mbps and "Error1000" over 1000 Mbps.
     */
    public void requestSpeedResult() {
        gateway("GET", params("Object", "SPEED_TEST"), SpeedResult.class, new Reply<SpeedResult>() {
            @Override
            public void onReply(SpeedResult data, int code, String reason) {
                if (data == null) {
                    view.onSpeedFailed(code);
                    return;
                }
                String error = null;
                double ave = 0;
                double max = 0;
                if (StringUtil.isEmpty(data.aveRate) || StringUtil.isEmpty(data.maxRate)) {
                    error = "ErrorNull";
                } else if (data.aveRate.length() < 8) {
                    error = "Error8";
                } else {
                    ave = Double.parseDouble(data.aveRate);
                    max = Double.parseDouble(data.maxRate);
                    if (ave > 1000) {
                        error = "Error1000";
                    } else if (ave < 4) {
                        error = "Error4";
                    }
                }
                view.onSpeedResult(error, ave, max);
            }
        });
    }
}
