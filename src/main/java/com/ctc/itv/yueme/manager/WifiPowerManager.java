package com.ctc.itv.yueme.manager;

/** Converts a 3.0 gateway's power value to the percent that the Wi-Fi power settings use. */
public class WifiPowerManager {
    private static final WifiPowerManager INSTANCE = new WifiPowerManager();

    public static WifiPowerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Power values 21 to 23 (2.4G) and 24 to 26 (5G) are the through-wall levels, above 100 percent;
     * any other value is taken as 100.
     */
    public int convertPower(int powerValue, boolean is5G) {
        int[] keys = is5G ? new int[]{24, 25, 26} : new int[]{21, 22, 23};
        int[] percents = is5G ? new int[]{125, 140, 200} : new int[]{128, 160, 200};
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == powerValue) {
                return percents[i];
            }
        }
        return 100;
    }
}
