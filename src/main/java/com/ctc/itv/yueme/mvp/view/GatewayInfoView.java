package com.ctc.itv.yueme.mvp.view;

import com.ctc.itv.yueme.mvp.model.jsondata.*;

/** What the presenter tells its screen. */
public interface GatewayInfoView extends BaseView {
    void showCpuRamDura(CpuRamDuraDT dt);

    void showSystemInfo(SystemInfoDT dt);

    void showSystemInfo3(SystemInfo3DT dt);

    void onLedStatus(boolean success, String status);

    void onLedSet(boolean success, String status);

    void onSleepStatus(boolean success, String status);

    void onSleepSet(boolean success, String status);

    void onRebootResult(boolean success);

    void onRenameResult(boolean success, String name);
}
