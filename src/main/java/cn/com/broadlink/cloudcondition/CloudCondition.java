package cn.com.broadlink.cloudcondition;

import com.melvetra.config.AppConfig;

/**
 * Thin wrapper around the native CloudCondition library.
 */
public class CloudCondition {

    /** True when the native library loaded; otherwise CloudConditionLib stands in for it. */
    private static final boolean NATIVE;

    static {
        // Loaded once at class initialization. Without the library (it is not shipped here) every
        // method below goes to the Java stand-in, which matches against its own catalogue and
        // gives download addresses under AppConfig.blCloudAcUrl.
        boolean loaded;
        try {
            System.loadLibrary("CloudCondition");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
        NATIVE = loaded;
    }

    public String matchCloudACWithData(String eidStr) {
        return NATIVE ? bl_match_cloud_ac(eidStr) : CloudConditionLib.matchCloudAC(eidStr, AppConfig.blCloudAcUrl);
    }

    public String getACInfoWithFilePath(String directoryPath) {
        return NATIVE ? bl_ac_info(directoryPath) : CloudConditionLib.acInfo(directoryPath);
    }

    /**
     * All six arguments pass unchanged to the native call; nothing is checked or converted here.
     */
    public String getControlCode(String remote, int order, int isOn, int modeCode, int fanCode,
                                 int tempCode) {
        return NATIVE ? bl_get_ac_control_code(remote, order, isOn, modeCode, fanCode, tempCode)
                : CloudConditionLib.controlCode(remote, order, isOn, modeCode, fanCode, tempCode);
    }

    private native String bl_ac_info(String directoryPath);

    private native String bl_match_cloud_ac(String eidStr);

    private native String bl_get_ac_control_code(String remote, int order, int isOn, int modeCode,
                                                 int fanCode, int tempCode);
}
