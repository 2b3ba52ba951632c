/*
 * Static helpers for the push client. Most of them read or write one private SharedPreferences
 * file, and others steer the MQTT services by sending intents. register asks the configured server
 * for a client id and an MQTT address and stores both, keyed by that server's URL. It then reports
 * the id through the SDK callback and calls applyServiceState, which starts or stops the services
 * according to the push-started and gcm flags. A device id built from hashed hardware identifiers
 * is cached on first use, and a log file in the app's files directory is appended, read, uploaded
 * and deleted here.
 */
package com.oblatix.push.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.oblatix.push.sdk.OblatixPushSDK;
import com.oblatix.push.sdk.api.ApiClient;
import com.oblatix.push.sdk.api.ResponseParser;
import com.oblatix.push.sdk.api.request.ClientIdRequest;
import com.oblatix.push.sdk.api.response.ClientIdResult;
import com.oblatix.push.sdk.service.MQTTDaemonService;
import com.oblatix.push.sdk.service.MQTTService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class PushUtils {
    
    static String TAG = "OblatixPushUtils";
    private static String defaultServerUrl = "https://server.example";
    public static String senderId = "YOUR_GCM_SENDER_ID";
    
    /**
     * Holds the PushUtils class lock, which readOrWriteLog also takes, so a log read or write
     * through that method waits while a registration and its network calls are in progress.
     */
    public static synchronized void register(Context context) {
        // Registered means a client id and an MQTT address are both stored for the current server
        // URL; in that case the stored id is reported again and the services are aligned without
        // any network call.
        if (isRegistered(context)) {

            PushLog.debug(TAG,"have clientid = " + getClientId(context));
            if(OblatixPushSDK.mClientIdCallBack != null){
                OblatixPushSDK.mClientIdCallBack.clientId(getClientId(context));
            }
            applyServiceState(context);
            return ;
        }
        
        ClientIdRequest param = new ClientIdRequest();
        param.setAppKey(getAppKey(context));
        param.setDeviceId(getDeviceId2(context));
       
        param.setToken(OblatixPushSDK.getToken(context));
        param.setVersion(OblatixPushSDK.getVersion(context));

        param.setType(String.valueOf(1));
        // Allows up to three attempts, but only an exception uses one up. A request that returns
        // reaches the break and ends the loop, whether or not it produced a client id.
        int i = 3;
        while (i > 0) {
            try {
                String data = Base64.encodeToString((getAppKey(context) + ":" + getAppSecret(context)).getBytes(), Base64.NO_WRAP);
                JSONObject result = ApiClient.request(getClientServerUrl(context), "/v1/getClientId", param.toParams(), "Basic " + Base64.encodeToString((getAppKey(context) + ":" + getAppSecret(context)).getBytes(), Base64.NO_WRAP));
                ClientIdResult cr = null;
                // A ClientIdResult is parsed only from a response that ResponseParser judges
                // successful; otherwise cr stays null and nothing is stored or reported.
                if (ResponseParser.isSuccess(result))
                    cr = ResponseParser.parseServerConfig(result);
                if (cr != null) {
                	PushLog.debug(TAG,"regist success clientid = " + cr.getClientId());
                	// The id is stored before the callback because the callback value is read back
                	// from preferences through getClientId.
                	setClientId(context, cr.getClientId());
                    setMqttsAddress(context, cr.getMqttsAddress());
                    if(OblatixPushSDK.mClientIdCallBack != null){
                        OblatixPushSDK.mClientIdCallBack.clientId(getClientId(context));
                    }
                    applyServiceState(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                i-- ;
                continue;
            }
            break;
        }
    }

    /**
     * Does nothing while push is not started, and that flag defaults to true. The else binds to
     * the gcm test, so the MQTT services are stopped when gcm is enabled and started otherwise.
     */
    public static void applyServiceState(Context context) {
        if (isPushStarted(context))
            if (isGcmEnabled(context))
                stopService(context);
            else
                startService(context);
    }
    
    /**
     * Returns the trimmed text after the first colon on the first /proc/cpuinfo line that contains
     * Serial; for example, "Serial : 00ab12" gives "00ab12". If no such line appears in the first
     * 99 lines, or any exception occurs, the sixteen-zero default is returned.
     */
    public static String getCpuSerial() {
        String addr = "0000000000000000";
        InputStreamReader ir = null;
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
           
            // 查找到序列号所在行
            for (int i = 1; i < 100; i++) {
                String str = input.readLine();
                if (str != null) {
                    //查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        //提取序列号
                        String temp = TextUtils.substring(str, str.indexOf(":")+1, str.length());
                        //去空格
                        addr = temp.trim();
                        break;
                    }
                } else {
                    //文件结尾
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            // ignored, the default serial is returned
        } finally {
            
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The child process is destroyed after the readers are closed, which also covers the
            // case where the loop stopped before the output ended.
            if (pp != null) {
            	pp.destroy();
            }

        }
        return addr;
    }
    
    public static void setLoginTicket(Context context, String ticket) {
        // Every setter and getter here opens the same private preferences file, and commit writes
        // synchronously, so each value is on disk before the setter returns.
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putString("oblatix_push_login_ticket", ticket).commit();
    }
    
    /**
     * A null or empty txt means read, and the log text (or null) is returned; any other text is
     * appended and "" is returned. Direct calls to appendLog, readLog or deleteLog bypass this
     * lock.
     */
    public static synchronized String readOrWriteLog(Context context, String txt) {
        if (TextUtils.isEmpty(txt)) {
            return readLog(context);
        } else {
            appendLog(context, txt);
            return "";
        }
    }

    
    /**
     * Produces the MD5 digest of the message's UTF-8 bytes as 32 lowercase hex characters, or
     * returns null if the algorithm or the encoding is unavailable.
     */
    public static String md5(String message) {
        byte[] data = null;
        try {
            data = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Create String
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking maps a signed byte into 0..255, so -1 becomes 255 ("ff"). Values under 16
            // get a leading zero, so 10 gives "0a" rather than "a", which keeps two characters per
            // byte.
            int v = b & 0xff;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
    
    /**
     * Sends the CREATE action to MQTTService and starts the daemon service; restart uses this
     * method, while applyServiceState uses startService.
     */
    public static void createService(Context context) {
        context.startService(new Intent( context, MQTTService.class ).setAction("MqttService.CREATE"));
        context.startService(new Intent( context, MQTTDaemonService.class));
    }
    
    public static void setPushStarted(Context context, boolean started) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putBoolean("oblatix_push_start", started).commit();
    }
    
    /**
     * Differs from createService only in sending the START action.
     */
    public static void startService(Context context) {

        context.startService(new Intent( context, MQTTService.class ).setAction("MqttService.START"));
        context.startService(new Intent( context, MQTTDaemonService.class));
    }
    

    
    /**
     * Runs a LogWriteTask for the message on a new thread, so the caller does not wait for it.
     */
    public static void sendLogAsync(Context context, String message) {
        LogWriteTask task = new LogWriteTask(context, message);
        new Thread(task).start();
    }
    
    public static void setGcmEnabled(Context context, boolean isEnabled) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putBoolean("oblatix_push_gcm", isEnabled).commit();
    }
    
    /**
     * The MQTT service receives STOP and then CREATE, not START.
     */
    public static void restart(Context context) {
        stopService(context);
        createService(context);
    }

    /**
     * If creating the file fails, the error is only printed and the write is still attempted.
     */
    public static void appendLog(Context context, String txt) {
        File filesDir = context.getFilesDir();
        if (!filesDir.exists() || filesDir.isDirectory()) {
            filesDir.mkdirs();
        }
        File logFile = new File(filesDir, "ezvizpush_log");
        if (!logFile.exists() || logFile.isDirectory()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter stream = null;
        try {
            // The true flag opens the file in append mode, so earlier entries remain until
            // deleteLog removes the file.
            stream = new FileWriter(logFile, true);
            stream.write(txt);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static void setLoginStatus(Context context, boolean status) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putBoolean("oblatix_push_login_status", status).commit();
    }
    
    /**
     * STOP is delivered to MQTTService through startService so that the service handles the action
     * itself, while the daemon service is stopped directly.
     */
    public static void stopService(Context context) {
        context.startService(new Intent( context, MQTTService.class).setAction("MqttService.STOP"));
        context.stopService(new Intent( context, MQTTDaemonService.class));
    }
    
    /**
     * The key includes the current client server URL, so each server keeps its own client id, and
     * changing the URL makes getClientId read a different key.
     */
    public static void setClientId(Context context, String clientId) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putString("oblatix_push_clientId_"+getClientServerUrl(context), clientId).commit();
    }
    
    public static void setClearSession(Context context, boolean clearSession) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putBoolean("oblatix_push_clear_session", clearSession).commit();
    }
    
    public static void subscribePrivate(Context context) {
        context.startService(new Intent( context, MQTTService.class).setAction("MqttService.PRIVATE_SUB"));
    }
    
    
    public static void setMqttsAddress(Context context, String address) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putString("oblatix_push_mqtts_"+getClientServerUrl(context), address).commit();
    }
    
    public static void unsubscribePrivate(Context context) {
        context.startService(new Intent( context, MQTTService.class).setAction("MqttService.PRIVATE_UNSUB"));
    }
    
    /**
     * After the URL changes, isRegistered is false for the new server until register stores an id
     * and address under it; the values for the old URL remain.
     */
    public static void setClientServerUrl(Context context, String url) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putString("oblatix_push_client_server_url", url).commit();
    }
    
    public static void switchUnsubscribePrivate(Context context) {
        context.startService(new Intent( context, MQTTService.class).setAction("MqttService.SWITCH_PRIVATE_UNSUB"));
    }

    
    public static void setAppKey(Context context, String key) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putString("OBLATIX_PUSH_APPKEY", key).commit();
    }
    
    /**
     * Takes three identifiers: the build serial, the telephony device id and the CPU serial. Each
     * one becomes the sixteen-zero default when it is null, empty or "unknown" in either case, and
     * is then MD5-hashed. The three 32-character hashes are concatenated and hashed again, then
     * suffixed with "#$" and the current time in milliseconds.
     */
    public static String buildDeviceId(Context context) {
        String serial = android.os.Build.SERIAL;
        if (serial==null || serial.equals("")
                || serial.equals("unknown") || serial.equals("UNKNOWN"))
            serial = "0000000000000000";
        PushLog.debug(TAG, "android.os.Build.SERIAL:"+serial);
        serial = md5(serial);
        PushLog.debug(TAG, "android.os.Build.SERIAL:"+serial);
        
        //deviceId
        String deviceId = null; 
        // Any exception from the telephony lookup leaves deviceId null, which then falls back to
        // the default below.
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            PushLog.error(TAG, "deviceId error");
        }
        if (deviceId==null || deviceId.equals("") || deviceId.equals("unknown") || deviceId.equals("UNKNOWN"))
            deviceId = "0000000000000000";
        PushLog.debug(TAG, "deviceId:"+deviceId);
        deviceId = md5(deviceId);
        PushLog.debug(TAG, "deviceId:"+deviceId);
       
      //CPU ID
        String cpuid = getCpuSerial();
        if (cpuid==null || cpuid.equals("") || cpuid.equals("unknown") || cpuid.equals("UNKNOWN"))
            cpuid = "0000000000000000";
        PushLog.debug(TAG, cpuid);
        cpuid = md5(cpuid);
        PushLog.debug(TAG, cpuid);
        
        StringBuffer buffer = new StringBuffer();
        buffer.append(serial).append(deviceId).append(cpuid);
        // The buffer is replaced, so only the combined hash, "#$" and the timestamp remain; calls
        // made at different milliseconds therefore give different ids.
        buffer = new StringBuffer().append(md5(buffer.toString())).append("#$").append(System.currentTimeMillis());
        return buffer.toString();
    }
    
    public static void setAppSecret(Context context, String secret) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putString("OBLATIX_PUSH_APPSECRET", secret).commit();
    }

    /**
     * Returns null when the log file is missing, is not a readable file, is empty or fails to
     * read; otherwise returns its bytes decoded with the platform default charset.
     */
    public static String readLog(Context context) {
        File logFile = new File(context.getFilesDir(), "ezvizpush_log");
        if( logFile!=null && logFile.exists() && logFile.isFile() && logFile.canRead()) {
        	FileInputStream is = null;
        	int length = 0;
            String result = null;
            
            try {
            	
            	is = new FileInputStream(logFile);
       
                // 计算文件有多长
                length = is.available();
                // 如果文件不为空
                if (length > 0) {
                    // 声明一个等同长度的字节数组
                    byte[] mybytes = new byte[length];
                    // 使用输入流读入所有字节至字节数组
                    is.read(mybytes);
                    result = new String(mybytes);
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(TextUtils.isEmpty(result)){
                    PushLog.debug(TAG,"log is null");
                }
                else{
                    // When logging is enabled, the full log text goes to the debug log under the
                    // tag haha.
                    PushLog.debug("haha",result);
                }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return result;
        }
        else {
        	PushLog.debug(TAG,"log is null");
        	return null;
        }
    }
       
    /**
     * Returns without action unless the client id, app key and secret are all stored, since the
     * upload sends the id and uses the key and secret for Basic authentication.
     */
    public static void uploadLog(Context context) {
        if( TextUtils.isEmpty(PushUtils.getClientId(context)) ||
            TextUtils.isEmpty(PushUtils.getAppKey(context)) ||
            TextUtils.isEmpty(PushUtils.getAppSecret(context)) ) {
            return;
        }

        new Thread(new LogUploader(context)).start();

    }

    public static void setOldTicket(Context context, String ticket) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        settings.edit().putString("oblatix_push_old_ticket", ticket).commit();
    }

    /**
     * Deletes only an existing, writable regular file; the result of delete is ignored.
     */
    public static void deleteLog(Context context) {
        File logFile = new File(context.getFilesDir(), "ezvizpush_log");
        if( logFile!=null && logFile.exists() && logFile.isFile() && logFile.canWrite() ) {
            logFile.delete();
        }
    }

    /**
     * Defaults to true, so applyServiceState treats push as started until setPushStarted(false) is
     * stored.
     */
    public static boolean isPushStarted(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getBoolean("oblatix_push_start", true);
    }

    public static String getClientId(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getString("oblatix_push_clientId_"+getClientServerUrl(context), "");
    }

    public static String getMqttsAddress(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getString("oblatix_push_mqtts_"+getClientServerUrl(context), "");
    }

    /**
     * Both values are looked up under the current server URL, and the empty-string default from
     * either getter counts as not registered.
     */
    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(getClientId(context))
                && !TextUtils.isEmpty(getMqttsAddress(context));
    }

    public static String getClientServerUrl(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        // Falls back to the built-in default server when no URL has been stored.
        return settings.getString("oblatix_push_client_server_url", defaultServerUrl);
    }

    public static boolean isGcmEnabled(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        // Defaults to false, so applyServiceState starts the services unless gcm has been enabled.
        return settings.getBoolean("oblatix_push_gcm", false);
    }

    /**
     * Builds the id only when none is stored and then saves it, so later calls return the first
     * value, including that call's timestamp.
     */
    public static String getDeviceId2(Context context) {
        SharedPreferences settings = context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        String deviceId = settings.getString("oblatix_push_deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PushUtils.buildDeviceId(context);
            settings.edit().putString("oblatix_push_deviceId", deviceId).commit();
        }
        return deviceId;
    }

    public static String getAppKey(Context context) {
        SharedPreferences settings = context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getString("OBLATIX_PUSH_APPKEY", "");
    }

    public static String getAppSecret(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getString("OBLATIX_PUSH_APPSECRET", "");
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getBoolean("oblatix_push_login_status", false);
    }

    public static String getLoginTicket(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getString("oblatix_push_login_ticket", "");
    }

    /**
     * Returns null instead of throwing if the lookup fails.
     */
    public static String getAppPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static boolean isClearSession(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getBoolean("oblatix_push_clear_session", true);
    }
    
    public static String getOldTicket(Context context) {
        SharedPreferences settings =  context.getSharedPreferences("ezvizpushlocalinfo", Context.MODE_PRIVATE);
        return settings.getString("oblatix_push_old_ticket", "");
    }
    
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        // Returns false when there is no active network; otherwise returns whether the active
        // network is connected.
        return net == null? false : net.isConnected();
    }

}
