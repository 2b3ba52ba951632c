package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.CpuRamDuraDT;
import com.ctc.itv.yueme.mvp.model.jsondata.GetServiceResDT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfoDT;
import com.ctc.itv.yueme.mvp.view.GatewayInfoView;

/** The gateway's state and its LED, sleep, reboot and name. */
public class GatewayInfoPresenter extends BasePresenter<GatewayInfoView> {
    /** "ON" or "OFF". */
    public String ledStatus = "ON";
    /** "1" while awake (a tap puts it to sleep), "0" asleep. */
    public String sleepStatus = "1";

    public GatewayInfoPresenter(GatewayInfoView view) {
        super(view);
    }

    public void querySystemInfo() {
        if (AppConfig.gatewayVersion > 3) {
            gateway("GET", params("Object", "SYSTEM"), SystemInfo3DT.class, new Reply<SystemInfo3DT>() {
                @Override
                public void onReply(SystemInfo3DT data, int code, String reason) {
                    if (data != null) {
                        view.showSystemInfo3(data);
                    } else {
                        view.reportError(code);
                    }
                }
            });
        } else if (AppConfig.gatewayVersion > 1) {
            gateway("GET", params("Object", "SYSTEM"), SystemInfoDT.class, new Reply<SystemInfoDT>() {
                @Override
                public void onReply(SystemInfoDT data, int code, String reason) {
                    if (data != null) {
                        view.showSystemInfo(data);
                    } else {
                        view.reportError(code);
                    }
                }
            });
        } else {
            gateway("GET", params("Object", "SYSTEM"), CpuRamDuraDT.class, new Reply<CpuRamDuraDT>() {
                @Override
                public void onReply(CpuRamDuraDT data, int code, String reason) {
                    if (data != null) {
                        view.showCpuRamDura(data);
                    } else {
                        view.reportError(code);
                    }
                }
            });
        }
    }

    public void queryLedStatus() {
        gateway("GET", params("Object", "LED"), GetServiceResDT.class, new Reply<GetServiceResDT>() {
            @Override
            public void onReply(GetServiceResDT data, int code, String reason) {
                if (data != null) {
                    ledStatus = data.LEDStatus;
                }
                view.onLedStatus(data != null, ledStatus);
            }
        });
    }

    public void querySleepStatus() {
        gateway("GET", params("Object", "SLEEP"), GetServiceResDT.class, new Reply<GetServiceResDT>() {
            @Override
            public void onReply(GetServiceResDT data, int code, String reason) {
                if (data != null) {
                    sleepStatus = data.HGWSLEEP;
                }
                view.onSleepStatus(data != null, sleepStatus);
            }
        });
    }

    public void setLedStatus(final String status) {
        gateway("SET", params("Object", "LED", "Values", params("LEDStatus", status)), GetServiceResDT.class, new Reply<GetServiceResDT>() {
            @Override
            public void onReply(GetServiceResDT data, int code, String reason) {
                if (data != null) {
                    ledStatus = data.LEDStatus;
                } else {
                    view.reportError(code);
                }
                view.onLedSet(data != null, ledStatus);
            }
        });
    }

    /** Puts an awake gateway to sleep, or wakes a sleeping one. */
    public void setSleepStatus(String current) {
        String next = "1".equals(current) ? "0" : "1";
        gateway("SET", params("Object", "SLEEP", "Values", params("HGWSLEEP", next)), GetServiceResDT.class, new Reply<GetServiceResDT>() {
            @Override
            public void onReply(GetServiceResDT data, int code, String reason) {
                if (data != null) {
                    sleepStatus = data.HGWSLEEP;
                } else {
                    view.reportError(code);
                }
                view.onSleepSet(data != null, sleepStatus);
            }
        });
    }

    public void reboot() {
        gateway("REBOOT", params(), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onRebootResult(data != null);
            }
        });
    }

    public void rename(String mac, final String name) {
        cloud("renameGateway", params("mac", mac, "name", name), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                view.onRenameResult(data != null, name);
            }
        });
    }
}
