/*
 * Maps error codes to messages from a properties file whose name follows the MessageHub locale.
 * checkErrorFile loads the local file and, when the network is up and the file is missing, asks
 * CloudCommands to download it under the given key. getMessage looks up a code, re-decodes the
 * value as UTF-8 and falls back to the unknown_error string. When nothing is loaded, getMessage
 * also repeats the file check.
 */
package com.garrevan.lib.util;

import android.text.TextUtils;

import com.garrevan.lib.R;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ErrorMessages {
    
    private static final String TAG = "j";
    private static ErrorMessages instance;
    private Properties properties;
    /**
     * Fixed once at class load from the locale at that time. A zh_CN locale gives
     * "cloudwindow_zh_CN.properties".
     */
    public static String errorFileName = "cloudwindow_" + MessageHub.getLocale().toString() + ".properties";
    private String downloadKey = null;
    
    private ErrorMessages(){
        properties = new Properties();
    }
    
    public static ErrorMessages getInstance() {
        if(instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }
    
    public void checkErrorFile(String downloadKey) {
        // Remembered so that getMessage can retry the check later when no messages are loaded.
        this.downloadKey = downloadKey;
        if(FileUtil.fileExists("", errorFileName)) {
            loadProperties();
        }
        if(NetworkUtil2.isNetworkAvailable(MessageHub.context)) {
            if(!FileUtil.fileExists("", errorFileName)) {
                Logger.error(TAG, "错误码文件不存在，需要下载.");
                CloudCommands.sendSingleRequest(downloadKey);
            } else {
                Logger.info(TAG, "错误码文件存在，需要检查是否有更新.");
            }
        }
    }
    
    public void loadProperties() {
        InputStream in = null;
        try {
            in = FileUtil.openFileStream("", errorFileName);
            Logger.info(TAG, "errorsfilename:"+errorFileName);
            // Falls back to the zh_CN file when the locale's file cannot be opened.
            if(in == null) {
                in = FileUtil.openFileStream("", "cloudwindow_zh_CN.properties");
            }
            if(in != null) {
                // Properties.load(InputStream) reads bytes as ISO-8859-1, which is why getMessage
                // re-decodes each value.
                properties.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public String getMessage(String code) {
        if(TextUtils.isEmpty(code)) {
            return null;
        }
        if(properties != null) {
            Object obj = properties.get(code);
            if(obj != null) {
                try {
                    String value = (String) obj;
                    // Turning each char back into its byte and decoding those bytes as UTF-8
                    // recovers the text. A Chinese character stored as 3 UTF-8 bytes is read as 3
                    // Latin-1 chars and becomes one character again here.
                    return new String(value.getBytes("ISO-8859-1"),"utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, "错误码转化为错误信息失败："+e.getMessage());
                    return AppUtils.getString2(R.string.unknown_error);
                }
            } else if(properties.size() == 0) {
                if(downloadKey != null) {
                    checkErrorFile(downloadKey);
                }
            }
        }
        return AppUtils.getString2(R.string.unknown_error);
    }
    
    public String getMessage(int code) {
        return getMessage(String.valueOf(code));
    }
    
}
