/*
 * Gateway list reply: a Result string that starts empty and a list of GateWayList entries. Each
 * entry is a non-static inner class whose fields are private and reached through getters and
 * setters. An entry describes one device: name, online flag, MAC, model, IP, LOID, platform id,
 * two server URLs, device type, download URL, and app, firmware and hardware versions.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class GateWayDeviceDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as the empty string, so an instance whose Result is never assigned reads "" rather
     * than null.
     */
    public String Result = "";

    /**
     * Has no initializer and stays null until assigned, so check for null before iterating.
     */
    public ArrayList<GateWayList> List;

    public class GateWayList {

        private String Name;

        /**
         * Primitive int, so an unset online flag reads 0.
         */
        private int Online;

        /**
         * mac and model are lower-case while most fields start with a capital, but their accessors
         * are still getMac and getModel.
         */
        private String mac;

        private String model;

        private String IP;

        private String LOID;

        private String PlatformID;

        private String ServerURL;

        private String ServerURL1;

        /**
         * Its accessors keep the underscore, as getDevice_type and setDevice_type, instead of
         * camel case.
         */
        private String device_type;

        private String DownloadURL;

        private String appVer;

        private String fwver;

        private String hwver;

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        /**
         * ServerURL1 is a second URL stored apart from ServerURL, and each has its own accessor
         * pair.
         */
        public String getServerURL1() {
            return ServerURL1;
        }

        public void setServerURL1(String serverURL1) {
            ServerURL1 = serverURL1;
        }

        public String getDownloadURL() {
            return DownloadURL;
        }

        public void setDownloadURL(String downloadURL) {
            DownloadURL = downloadURL;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public int getOnline() {
            return Online;
        }

        public void setOnline(int online) {
            Online = online;
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getFwver() {
            return fwver;
        }

        public void setFwver(String fwver) {
            this.fwver = fwver;
        }

        public String getHwver() {
            return hwver;
        }

        public void setHwver(String hwver) {
            this.hwver = hwver;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getLOID() {
            return LOID;
        }

        public void setLOID(String LOID) {
            this.LOID = LOID;
        }

        public String getPlatformID() {
            return PlatformID;
        }

        public void setPlatformID(String platformID) {
            PlatformID = platformID;
        }

        public String getServerURL() {
            return ServerURL;
        }

        public void setServerURL(String serverURL) {
            ServerURL = serverURL;
        }

        public String getAppVer() {
            return appVer;
        }

        public void setAppVer(String appVer) {
            this.appVer = appVer;
        }
    }

}
