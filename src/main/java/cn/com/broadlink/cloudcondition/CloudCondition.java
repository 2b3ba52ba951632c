package cn.com.broadlink.cloudcondition;

/**
 * Thin wrapper around the native CloudCondition library.
 */
public class CloudCondition {

    static {
        // Loaded once at class initialization; every method below delegates to this library, so a
        // missing library fails before any call works.
        System.loadLibrary("CloudCondition");
    }

    public String matchCloudACWithData(String eidStr) {
        return bl_match_cloud_ac(eidStr);
    }

    public String getACInfoWithFilePath(String directoryPath) {
        return bl_ac_info(directoryPath);
    }

    /**
     * All six arguments pass unchanged to the native call; nothing is checked or converted here.
     */
    public String getControlCode(String remote, int order, int isOn, int modeCode, int fanCode,
                                 int tempCode) {
        return bl_get_ac_control_code(remote, order, isOn, modeCode, fanCode, tempCode);
    }

    private native String bl_ac_info(String directoryPath);

    private native String bl_match_cloud_ac(String eidStr);

    private native String bl_get_ac_control_code(String remote, int order, int isOn, int modeCode,
                                                 int fanCode, int tempCode);
}
