// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: its constants.
package com.videogo.openapi;

public class EZConstants {
    /** The stages a camera reports while it joins the Wi-Fi and then the cloud. */
    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTING(1), DEVICE_WIFI_CONNECTED(2), DEVICE_PLATFORM_REGISTED(3);

        private final int status;

        EZWifiConfigStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }

    public enum EZDefenceStatus {
        EZDefence_IPC_CLOSE(0), EZDefence_IPC_OPEN(1);

        private final int status;

        EZDefenceStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
