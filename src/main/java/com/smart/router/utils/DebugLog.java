/*
 * Gates Log.i output behind the static isDebug switch and copies the current logcat buffer into
 * routerlog.txt on external storage. i forwards to Log.i only while isDebug is true.
 * saveLogtoRouter ignores that switch: it reads the dump line by line, stamps every line with one
 * shared timestamp and appends the text to the file when storage is mounted.
 */
package com.smart.router.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {

	public static boolean isDebug = true;//如果是true，是测试模式，false是发行版本
	
	/** 信息信息
	 * Log.i(String tag,String message);
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

    /**
     * 保存log到SD卡
     */
    public static void saveLogtoRouter(){
        //将log导入到SD卡中一份
        File file = new File(Environment.getExternalStorageDirectory()+"//routerlog.txt");
        try {
            // The -d flag makes logcat dump the buffer and exit, so the read loop below reaches
            // end of stream instead of blocking.
            Process mLogcatProc = Runtime.getRuntime().exec("logcat -d");
            BufferedReader reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));
            SimpleDateFormat sdf = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]");
            // Formatted once before the loop, so every line of a dump carries the same stamp: the
            // time of capture, not the time of each entry.
            String date = sdf.format(new Date());
            StringBuilder log = new StringBuilder();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    log.append(date);
                    log.append("\t");
                    log.append(line);
                    log.append("\r\n");
                }
            } finally {
                reader.close();
                mLogcatProc.destroy();
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i("321321", "file.exists();==" + file.exists());
                if(file.exists() == false) {
                    Log.i("321321", "file.createNewFile();===" + file.createNewFile());
                    file.createNewFile();
                }
                // Opened in append mode, so each call adds a new block after earlier dumps instead
                // of replacing them.
                OutputStream os = new FileOutputStream(file,true);
                try {
                    byte[] content=new String(log).getBytes();
                    os.write(content);
                } finally {
                    os.close();
                }
            }else{
                Log.i("321321", "SD卡不在状态");
            }

        } catch (IOException e) {
        }
    }
}
