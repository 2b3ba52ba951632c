/*
 * Loads one shared configuration when the class loads, parsing a JSON asset file through
 * TWJsonUtils into a ConfigInfo and pairing it with a PlayConfig whose screen size callers set
 * later. Because the singleton is created eagerly, TWApplication's instance must be set before
 * this class is first used. Otherwise the asset lookup fails and default objects are used.
 */
package com.meldelin.ipcplatform.facade.util;

import com.meldelin.ipcplatform.facade.entity.config.ConfigInfo;
import com.meldelin.ipcplatform.facade.entity.config.PlayConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 功能描述：TWIPC Config
 */
public final  class TWConfigUtils {
    private static final String TAG = TWConfigUtils.class.getSimpleName();

    private static final String TW_CONFIG_ASSETS_FILE = "config/twconfig.json";

    private static TWConfigUtils inst = new TWConfigUtils();

    private ConfigInfo config;
    private PlayConfig playConfig;

    public PlayConfig getPlayConfig() {
        return playConfig;
    }

    /**
     * Writes both dimensions onto the one shared PlayConfig returned by getPlayConfig, under this
     * object's lock.
     */
    public synchronized void setPconfig(int screenWidth, int screenHeight) {
        playConfig.setPlayScreenWidth(screenWidth);
        playConfig.setPlayScreenHeight(screenHeight);
    }

    public ConfigInfo getConfig() {
        return config;
    }

    public static TWConfigUtils getInstance() {
        return inst;
    }

    private TWConfigUtils() {
        InputStream is = null;
        Reader fileReader = null;
        // Any failure here, including a null application instance, is caught below and leaves
        // config null. The end of the constructor then replaces it with an empty ConfigInfo.
        try {
            is = TWApplication.getInstance().getAssets().open(TW_CONFIG_ASSETS_FILE);
            fileReader = new InputStreamReader(is);
            config = TWJsonUtils.getInstance().fromJson(fileReader, ConfigInfo.class);
            playConfig = new PlayConfig();
            TWLogUtils.d(TAG,"TWConfigUtils.config from " + TW_CONFIG_ASSETS_FILE +
                    ": " + config);


        } catch (Exception e) {
            TWLogUtils.d(TAG,"load config fail '" + TW_CONFIG_ASSETS_FILE + "',pls init config info by TWConfigUtils.getInstance().getConfig().setXXX ");
        } finally {
            // The reader is closed before the underlying stream, and each close is tried on its
            // own so that one failure does not skip the other.
            if (fileReader != null)
                try {
                    fileReader.close();
                } catch (Exception e) {
                    TWLogUtils.e(TAG,"fileReader.close fail.", e);
                }

            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                    TWLogUtils.e(TAG,"InputStream.close fail.", e);
                }
        }

        if (config == null) {
            config = new ConfigInfo();
        }

        if (playConfig == null){
            playConfig = new PlayConfig();
        }

    }
}
