/*
 * Looks up localized device strings from properties files and caches each loaded Properties in a
 * static map. Ids starting with "_virtual_" are loaded lazily from the app's assets and cached
 * under the full id. Other ids are resolved through DeviceManager to a model id, whose entry must
 * first be stored by loadResources from a folder on disk. Both loaders try the file named after
 * the current Locale.toString() and fall back to zh_CN.properties.
 */
package com.garrevan.lib.service;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 设备国际化资源
 */
public class I18nResources {

    /** 日志TAG */
    private static final String TAG = "g";

    /**
     * 国际化资源缓存
     */
    private static Map<String, Properties> propertiesCache = new HashMap<String, Properties>();

    /**
     * 获取指定设备和属性的本地化名称
     * 
     * @param deviceId 设备ID
     * @param variableName 属性名称
     * @return 本地化名称
     */
    public static String getLocalizedString(String deviceId, String variableName) {
        Properties properties = null;
        // "_virtual_demo" loads assets folder "demo" and is cached under "_virtual_demo". A failed
        // load is not cached, so it is retried on the next call.
        if (deviceId.startsWith("_virtual_")) {
            properties = propertiesCache.get(deviceId);
            // 资源文件还没有加载
            if (properties == null) {
                properties = loadAssetProperties(deviceId.substring("_virtual_".length()));
                if (properties != null) {
                    propertiesCache.put(deviceId, properties);
                }
            }
        } else {
            Device device = DeviceManager.getInstance().getDevice(deviceId);
            if (device == null || propertiesCache == null) {
                return null;
            }
            if (variableName == null) {
                return null;
            }
            // Only entries stored by loadResources are found here, and nothing is loaded on a
            // miss.
            properties = propertiesCache.get(device.getModelId());
        }
        // The lookup below drops the first character of variableName, so "$name" reads key "name".
        if (properties == null) {
            return null;
        }

        // 获取i18n
        String value = properties.getProperty(variableName.substring(1));

        if (value == null) {
            return null;
        }

        try {
            // Properties.load(InputStream) reads bytes as ISO-8859-1, so turning the value back
            // into those bytes and decoding them as UTF-8 restores text stored as UTF-8. "é" saved
            // as bytes C3 A9 loads as two chars and comes back as one.
            return new String(value.getBytes("ISO-8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 加载国际化资源
     * 
     * @param deviceModelId
     * @param propertiesZipPath
     */
    public static boolean loadResources(String deviceModelId, String propertiesZipPath) {
        // Recreates the map if it is null. A failed load returns false before the cache is
        // touched, so an earlier entry for the model stays in place.
        if (propertiesCache == null) {
            propertiesCache = new HashMap<String, Properties>();
        }
        Properties properties = loadProperties(propertiesZipPath);
        if (properties == null)
            return false;
        propertiesCache.remove(deviceModelId);
        propertiesCache.put(deviceModelId, properties);
        return true;
    }

    private static Properties loadProperties(String folder) {
        Properties properties = new Properties();
        InputStream propertiesIn = null;
        try {
            // Files are read from the resources subfolder and named after Locale.toString(), such
            // as en_US.properties.
            String path = folder + File.separator + "resources";
            propertiesIn = FileUtil.openFileStream(path, MessageHub.getLocale().toString() + ".properties");
            // A null stream is treated as a missing file and triggers the zh_CN fallback. If that
            // is null too, the method returns null.
            if (propertiesIn == null) {
                // i18n not exists
                Logger.warn(TAG, "Device i18n[" + MessageHub.getLocale().toString() + "] load fail. Try load zh_CN");
                propertiesIn = FileUtil.openFileStream(path, "zh_CN.properties");
            }
            if (propertiesIn != null) {
                properties.load(propertiesIn);
            } else {
                return null;
            }
            return properties;
        } catch (Exception e) {
            // 读取失败时，再尝试一次当前语言的资源文件
            if (propertiesIn != null) {
                try {
                    propertiesIn.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // The retry reopens the current locale file even if the failure came from the zh_CN
            // file. It loads into the same Properties object, so entries read before the failure
            // remain. A null stream here makes load throw, which returns null.
            try {
                propertiesIn = FileUtil.openFileStream(folder + File.separator + "resources",
                        MessageHub.getLocale().toString() + ".properties");
                properties.load(propertiesIn);
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
            return properties;
        } finally {
            // Closes whichever stream propertiesIn refers to last, including the retry's. The
            // value to return is already computed.
            if (propertiesIn != null) {
                try {
                    propertiesIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Properties loadAssetProperties(String folderName) {
        Properties properties = new Properties();
        InputStream propertiesIn = null;
        try {
            String path = folderName + "/resources/" + MessageHub.getLocale().toString() + ".properties";
            // AssetManager.open throws IOException for a missing file instead of returning null,
            // so a missing locale file reaches the catch block, where the zh_CN fallback runs.
            propertiesIn = MessageHub.context.getAssets().open(path);
            if (propertiesIn == null) {
                // i18n not exists
                Logger.warn(TAG, "Device i18n[" + MessageHub.getLocale().toString() + "] load fail. Try load zh_CN");
                path = folderName + "/resources/zh_CN.properties";
                propertiesIn = MessageHub.context.getAssets().open(path);
            }
            if (propertiesIn != null) {
                properties.load(propertiesIn);
            } else {
                return null;
            }
        } catch (Exception e) {
            // 当前语言的资源文件打开或读取失败时，改用zh_CN
            if (propertiesIn != null) {
                try {
                    propertiesIn.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // A stream that opened but failed to load is closed and the Properties replaced,
                // dropping any entries read before the failure.
                propertiesIn = null;
                properties = new Properties();
            }
            if (propertiesIn == null) {
                try {
                    Logger.warn(TAG, "Device i18n[" + MessageHub.getLocale().toString() + "] load fail. Try load zh_CN");
                    String path = folderName + "/resources/zh_CN.properties";
                    propertiesIn = MessageHub.context.getAssets().open(path);
                    if (propertiesIn != null)
                        properties.load(propertiesIn);
                    else
                        return null;
                } catch (Exception e1) {
                    // If zh_CN also fails, the exception is only printed and an empty Properties
                    // is returned, not null. getLocalizedString then caches it, and every lookup
                    // for that id yields null.
                    e1.printStackTrace();
                }
            }
        } finally {
            if (propertiesIn != null) {
                try {
                    propertiesIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
}
