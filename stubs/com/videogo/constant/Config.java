// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: its log switch.
package com.videogo.constant;

public class Config {
    public static boolean LOGGING = false;
}
