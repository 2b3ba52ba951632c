/*
 * Holds a device's upgrade information as an optional device part and an optional module part, as
 * filled by Device.setUpgradeMsg. getNewVersion, getInfo and getCancel prefer the device part and
 * fall back to the module part when the device value is unset. getVersion instead joins both parts
 * when both are present.
 */
package com.garrevan.lib.domain;

import android.text.TextUtils;

public class DeviceVersion {

    private DevVer deviceVer;

    private ModVer moduleVer;

    public DevVer getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(DevVer deviceVer) {
        this.deviceVer = deviceVer;
    }

    public ModVer getModuleVer() {
        return moduleVer;
    }

    public void setModuleVer(ModVer moduleVer) {
        this.moduleVer = moduleVer;
    }

    public String getVersion() {
        if (deviceVer != null && moduleVer != null) {
            if (!TextUtils.isEmpty(deviceVer.getVer()) && !TextUtils.isEmpty(moduleVer.getVer())) {
                // For example, device "1.2" and module "3.4" give "1.2_3.4". If either is empty,
                // the non-empty one is returned, or "" if both are empty.
                return deviceVer.getVer() + "_" + moduleVer.getVer();
            } else {
                if (!TextUtils.isEmpty(deviceVer.getVer())) {
                    return deviceVer.getVer();
                }
                if (!TextUtils.isEmpty(moduleVer.getVer())) {
                    return moduleVer.getVer();
                }
                return "";
            }
        } else if (deviceVer != null) {
            // With a single part, its ver is returned as is, which may be null.
            return deviceVer.getVer();
        } else if (moduleVer != null) {
            return moduleVer.getVer();
        } else {
            return "";
        }
    }

    public String getNewVersion() {
        String ver = deviceVer != null ? deviceVer.getNewVer() : null;
        // The module value is used when the device part is missing or its newVer is null or empty.
        // Device.setStatus treats a non-empty result as an available upgrade.
        if (TextUtils.isEmpty(ver) && moduleVer != null) {
            ver = moduleVer.getNewVer();
        }
        return ver;
    }

    public String getInfo() {
        String info = deviceVer != null ? deviceVer.getInfo() : null;
        // The fallback checks only for null, so an empty device info string is returned as it is.
        // Info filled by optString is never null.
        if (info == null && moduleVer != null) {
            info = moduleVer.getInfo();
        }
        return info;
    }

    public int getCancel() {
        int cancel = deviceVer != null ? deviceVer.getCancel() : -1;
        // -1 marks an unset value, the default Device.setUpgradeMsg uses for a missing "cancel",
        // so a device part holding -1 defers to the module part.
        if (cancel == -1 && moduleVer != null) {
            cancel = moduleVer.getCancel();
        }
        return cancel;
    }

    public Long getTime(){
        Long time=System.currentTimeMillis();
        // A missing device part (NullPointerException), an empty ts, or one that Long.parseLong
        // rejects all fall through to the current time in milliseconds.
        try {
            if(!TextUtils.isEmpty(deviceVer.getTs())){
                time=Long.parseLong(deviceVer.getTs());
            }
        }catch (Exception e){

        }
        return time;
    }



    /**
     * Module part of an upgrade record; unlike DevVer, it has no ts field.
     */
    public static class ModVer {
        private String ver;
        private String newVer;
        private int cancel;
        private String info;

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getNewVer() {
            return newVer;
        }

        public void setNewVer(String newVer) {
            this.newVer = newVer;
        }

        public int getCancel() {
            return cancel;
        }

        public void setCancel(int cancel) {
            this.cancel = cancel;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    public static class DevVer {
        private String ver;
        private String newVer;
        private int cancel;
        private String info;
        private String ts;

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getNewVer() {
            return newVer;
        }

        public void setNewVer(String newVer) {
            this.newVer = newVer;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getCancel() {
            return cancel;
        }

        public void setCancel(int cancel) {
            this.cancel = cancel;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getTs(){
            return ts;
        }
    }
}
