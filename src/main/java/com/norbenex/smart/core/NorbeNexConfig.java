package com.norbenex.smart.core;


/**
 * State of the LeCheng smart-home SDK glue: the class loaders of the downloaded LeCheng dex (the
 * com.guogu.ismartandroid2 SDK, loaded by SmartLoadJar into Constant.LeCheng_dexClassLoader),
 * whether the device SDKs were set up, and whether the BroadLink service is running.
 * (The screens that import com.norbenex.smart.config.NorbeNexConfig mean this class.)
 */
public final class NorbeNexConfig {

    /** Folder under the app's files where the vendor SDK jars and libraries are kept. */
    public static final String SDK_DIR = "/jar/";
    /** Separator of the SDK folder names. */
    public static final String SEP = "/";
    /** Name of the SDK list the smart-home cloud gives (SmartChoiceEquipmentActivity). */
    public static final String CONFIG_NAME = "sdk_config.json";

    /** The LeCheng dex's loader (SmartLeChengDeviceListActivity); null until NorbeNexUtil.init. */
    public static ClassLoader classLoader;
    /** The same loader, as the lamp screens name it; null until NorbeNexUtil.loadDex. */
    public static ClassLoader dexClassLoader;
    /** 0 until DeviceSetup.setup has run, then 1. */
    public static int setupFlag;
    /** 1 while BroadLinkService runs, 0 after it stops. */
    public static int broadLinkServiceState;


    private NorbeNexConfig() {
    }
}
