package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiTimer3DT;
import com.ctc.itv.yueme.mvp.view.WifiTimeView;

/** The Wi-Fi timer: the Wi-Fi is on from startTime to endTime while the timer is on. */
public class WifiTimePresenter extends BasePresenter<WifiTimeView> {
    public String startTime = "";
    public String endTime = "";
    public boolean timerOn;

    public WifiTimePresenter(WifiTimeView view) {
        super(view);
    }

    public void loadTimer() {
        gateway("GET", params("Object", "WIFI_TIMER"), WifiTimer3DT.class, new Reply<WifiTimer3DT>() {
            @Override
            public void onReply(WifiTimer3DT data, int code, String reason) {
                if (data != null) {
                    startTime = data.StartTime;
                    endTime = data.EndTime;
                    timerOn = data.Enable;
                } else if (code != 0) {
                    view.reportError(code);
                }
                view.onDataLoaded(data != null);
            }
        });
    }

    public void saveTimer(String start, String end, boolean on, boolean refresh) {
        gateway("SET", params("Object", "WIFI_TIMER", "Values", params("StartTime", start, "EndTime", end, "Enable", on)),
                WifiTimer3DT.class, new Reply<WifiTimer3DT>() {
                    @Override
                    public void onReply(WifiTimer3DT data, int code, String reason) {
                        if (data != null) {
                            startTime = data.StartTime;
                            endTime = data.EndTime;
                            timerOn = data.Enable;
                        }
                        view.onSaveResult(data != null);
                    }
                });
    }
}
