// Stand-in for the LeCheng (Guogu iSmart) SDK: a gateway's online status (0 offline, 1 online).
package com.guogu.ismartandroid2.aidl;

public class GatewayStatus {
    private final int onlineStatus;

    public GatewayStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }
}
