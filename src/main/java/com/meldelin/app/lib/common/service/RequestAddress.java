package com.meldelin.app.lib.common.service;

import android.net.Uri;
import android.text.TextUtils;

import com.meldelin.app.lib.common.entity.PlatForm;

import java.text.MessageFormat;

public final class RequestAddress {
    protected static final String TAG = RequestAddress.class.getSimpleName();
    /**
     * Created when the class loads, and its constructor reads preferences, so
     * CommonSharedPreference and the application instance must be usable by then.
     */
    private static RequestAddress inst = new RequestAddress();
    /**
     * Server type names; reloadServeconfig matches them ignoring case, and the chosen name is
     * stored under "server_type".
     */
    public static final String CLOUD_SERVER = "Cloud_server";
    public static final String CLOUD_SERVER_TEST = "Cloud_server_test";
    public static final String CLOUD_SERVER_TEST_TEMP = "Cloud_server_test_temp";
    public static final String SENSORTREE_LOCAL_SERVER_HTTPS = "Sensortree_Local_server_https";
    public static final String HONGKONG_SERVER = "Hongkong_server";
    public static final String TAI_WANG_TEST = "Taiwan_test";

    /**
     * Only PLATFORM2015 switches URLs to the alice paths; PLATFORM2014 or any other value keeps
     * the monica paths.
     */
    private PlatForm platForm = PlatForm.PLATFORM2014;
    private String serverProtocol;
    private String serverIP;
    /**
     * A port of 0 counts as not configured in loadServerConfig.
     */
    private int serverPort;
    private String serverType;

    public String getServerProtocol() {
        return serverProtocol;
    }

    public String getServerIP() {
        return serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public static RequestAddress getInstance() {
        return inst;
    }

    private RequestAddress() {
        loadServerConfig();
    }

    /**
     * Changes only the path group of URLs built afterwards; the server address is untouched.
     */
    public void init(PlatForm plat) {
        platForm = plat;
    }

    /**
     * On a first run every key is missing, so the type is empty and the port is 0.
     * reloadServeconfig then matches no name, takes the default branch and stores the cloud
     * preset.
     */
    private void loadServerConfig() {
        serverProtocol = CommonSharedPreference.getInstance().getStringValue("server_protocol");
        serverIP = CommonSharedPreference.getInstance().getStringValue("server_ip");
        serverPort = CommonSharedPreference.getInstance().getIntValue("server_port");
        serverType = CommonSharedPreference.getInstance().getStringValue("server_type");
        int mustCorrection = 0;
        // A complete stored address is kept as is, even when it differs from the stored type's
        // preset, for example after setServerPrefix.
        if (TextUtils.isEmpty(serverProtocol) || TextUtils.isEmpty(serverIP) || serverPort == 0) {
            mustCorrection = 1;
        }
        if (mustCorrection == 1 ) {
            reloadServeconfig(serverType);
        }
    }

    public String getServerType() {
        return serverType;
    }

    /**
     * Matching ignores case. A null or unknown type matches no branch, since
     * equalsIgnoreCase(null) is false, and falls back to the cloud preset under its canonical
     * name.
     */
    public void reloadServeconfig(String type) {
        // a user-defined server keeps its stored address untouched
        boolean bLocalServer = false;
        // Assigned before matching, so a recognised name is stored exactly as passed:
        // "cloud_server" selects the cloud preset but is saved in lower case.
        serverType = type;
        if (CLOUD_SERVER.equalsIgnoreCase(type)) {
            serverProtocol = "https";
            serverIP = "cloud.example";
            serverPort = 4443;
        } else if (CLOUD_SERVER_TEST.equalsIgnoreCase(type)) {
            serverProtocol = "https";
            serverIP = "cloud-test.example";
            serverPort = 4443;
        } else if (CLOUD_SERVER_TEST_TEMP.equalsIgnoreCase(type)) {
            serverProtocol = "https";
            serverIP = "203.0.113.10";
            serverPort = 4443;
        } else if (HONGKONG_SERVER.equalsIgnoreCase(type)) {
            serverProtocol = "https";
            serverIP = "203.0.113.20";
            serverPort = 4443;
        } else if ("Local_server".equalsIgnoreCase(type)) {
            serverProtocol = "http";
            serverIP = "172.16.0.11";
            serverPort = 453;
        } else if ("Local_server_https".equalsIgnoreCase(type)) {
            serverProtocol = "https";
            serverIP = "172.16.0.11";
            serverPort = 453;
        } else if (SENSORTREE_LOCAL_SERVER_HTTPS.equalsIgnoreCase(type)) {
            serverProtocol = "https";
            serverIP = "10.10.10.201";
            serverPort = 457;
        } else if (TAI_WANG_TEST.equalsIgnoreCase(type)) {
            serverProtocol = "https";
            serverIP = "203.0.113.30";
            serverPort = 4443;
        } else if ("define".equalsIgnoreCase(type)) {
            // For "define", the address is whatever setServerPrefix last stored; if nothing was
            // stored, the fields stay empty with port 0. The flag stops the values just read from
            // being written back.
            bLocalServer = true;
            serverProtocol = CommonSharedPreference.getInstance().getStringValue("server_protocol");
            serverIP = CommonSharedPreference.getInstance().getStringValue("server_ip");
            serverPort = CommonSharedPreference.getInstance().getIntValue("server_port");

        }else {
            // Default is production server.
            serverType = CLOUD_SERVER;
            serverProtocol = "https";
            serverIP = "cloud.example";
            serverPort = 4443;
        }
        // The type is written in every branch, including "define", so the next start reloads with
        // the same choice.
        CommonSharedPreference.getInstance().setStringValue("server_type", serverType);
        if (!bLocalServer) {
            CommonSharedPreference.getInstance().setStringValue("server_protocol", serverProtocol);
            CommonSharedPreference.getInstance().setStringValue("server_ip", serverIP);
            CommonSharedPreference.getInstance().setIntValue("server_port", serverPort);
        }
    }

    public String getServerPrefix() {
        // The port is passed as a String because MessageFormat formats a number with locale
        // grouping. For example, 4443 would appear as "4,443" in many locales and break the URL.
        return MessageFormat.format("{0}://{1}:{2}", serverProtocol, serverIP, String.valueOf(serverPort));
    }

    /**
     * Marks the address as "define" so a later start keeps it: loadServerConfig finds protocol,
     * host and a nonzero port and skips the reload. An empty host or a port of 0 would instead
     * trigger reloadServeconfig("define"), which reads the same values back.
     */
    public void setServerPrefix(String protocol, String ip, int port) {
        serverProtocol = protocol;
        serverIP = ip;
        serverPort = port;
        serverType = "define";
        CommonSharedPreference.getInstance().setStringValue("server_protocol", serverProtocol);
        CommonSharedPreference.getInstance().setStringValue("server_ip", serverIP);
        CommonSharedPreference.getInstance().setIntValue("server_port", serverPort);
        CommonSharedPreference.getInstance().setStringValue("server_type", serverType);
    }

    public String getDeviceListUrl(String token, String devType) {
        // Arguments go into the query exactly as given. A null argument appears as the text
        // "null", and any encoding is up to the caller.
        return MessageFormat.format("{0}/monica/dev_list.json?token={1}&dev_type={2}", getServerPrefix(), token, devType);
    }

    public String getMobileCodeUrl() {
        return MessageFormat.format("{0}/victoria/mobile_code.json", getServerPrefix());
    }

    public String getUnBindDeviceUrl() {
        // Example: after init(PLATFORM2015) this yields the alice/dev_owner.json path; otherwise
        // it yields monica/dev_owner.json.
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/dev_owner.json", getServerPrefix());
        }
        return MessageFormat.format("{0}/monica/dev_owner.json", getServerPrefix());
    }

    public String getUpdateDeviceAliasUrl() {
        return MessageFormat.format("{0}/monica/dev_name.json", getServerPrefix());
    }

    public String getUpdateDeviceAlarmUrl() {
        return MessageFormat.format("{0}/monica/alarm_period.json", getServerPrefix());
    }

    /**
     * limit is a String, so it goes into the query without number formatting.
     */
    public String getRequestFileListUrl(String token, String deviceId, String path, String limit) {
        return MessageFormat.format("{0}/monica/file.json?token={1}&dev_id={2}&path={3}&limit={4}", getServerPrefix(), token, deviceId, path, limit);
    }

    /**
     * The token travels in the query string, and BaseManager and VolleyUtil strip the query before
     * logging a URL.
     */
    public String getUserInfoUrl(String token) {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/profile.json?token={1}", getServerPrefix(), token);
        }
        return MessageFormat.format("{0}/monica/profile.json?token={1}", getServerPrefix(), token);
    }

    public String getUpdateUserInfoUrl() {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/profile.json", getServerPrefix());
        }
        return MessageFormat.format("{0}/monica/profile.json", getServerPrefix());
    }

    public String getRegisterPushUrl() {
        return MessageFormat.format("{0}/emily/push_info.json", getServerPrefix());
    }

    /**
     * Returns the same URL as getRegisterPushUrl.
     */
    public String getUnRegisterPushUrl() {
        return MessageFormat.format("{0}/emily/push_info.json", getServerPrefix());
    }

    public String updatePasswordUrl() {
        return MessageFormat.format("{0}/victoria/updatepwd.json", getServerPrefix());
    }

    public String getCameraVersionUrl(String deviceId, String token) {
        return MessageFormat.format("{0}/monica/dev_version.json?dev_id={1}&token={2}", getServerPrefix(), deviceId, token);
    }

    public String getRecordListUrl(String token, String devId, String dateTime) {
        return MessageFormat.format("{0}/monica/video_list.json?token={1}&dev_id={2}&date={3}", getServerPrefix(), token, devId, dateTime);
    }

    public String getAuthUserList(String token, String devId) {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/dev_user.json?token={1}&dev_id={2}", getServerPrefix(), token, devId);
        }
        return MessageFormat.format("{0}/monica/dev_user.json?token={1}&dev_id={2}", getServerPrefix(), token, devId);
    }

    public String getRecoverAuthUser() {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/dev_user.json", getServerPrefix());
        }
        return MessageFormat.format("{0}/monica/dev_user.json", getServerPrefix());
    }

    public String getGiveAuthUser() {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/invite.json", getServerPrefix());
        }
        return MessageFormat.format("{0}/monica/invite.json", getServerPrefix());
    }

    public String getInviteEventList(String token, String identity) {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/invite.json?token={1}&identity={2}", getServerPrefix(), token, identity);
        }
        return MessageFormat.format("{0}/monica/invite.json?token={1}&identity={2}", getServerPrefix(), token, identity);
    }

    public String getResponseAuthAction() {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/invite.json", getServerPrefix());
        }
        return MessageFormat.format("{0}/monica/invite.json", getServerPrefix());
    }
    
    public String getCameraNewVersionUrl() {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/invite.json", getServerPrefix());
        }
        return MessageFormat.format("{0}/monica/invite.json", getServerPrefix());
    }
   

    /**
     * Numbers go through String.valueOf to avoid the grouping described at getServerPrefix. The
     * placeholder order differs from the parameter order: deviceSwId fills software_id, svnVersion
     * fills svn_version and deviceSwModel fills platform.
     */
    public String checkCameraIsNew(int svnVersion, long deviceSwId, String deviceSwModel) {
        return MessageFormat.format("{0}/annie/check.json?software_id={1}&svn_version={2}&platform={3}", getServerPrefix(), String.valueOf(deviceSwId), String.valueOf(svnVersion), deviceSwModel);
    }

    public String getDeviceStoreInfo(String token, String devId) {
        return MessageFormat.format("{0}/monica/storage.json?token={1}&dev_id={2}", getServerPrefix(), token, devId);
    }

    public String getAddTask() {
        return MessageFormat.format("{0}/monica/task.json", getServerPrefix());
    }
    
    /**
     * Adding and updating a task share the same path.
     */
    public String getUpdateTask() {
        return MessageFormat.format("{0}/monica/task.json", getServerPrefix());
    }

    public String getDeleteAuthSelf() {
        if (PlatForm.PLATFORM2015 == platForm) {
            return MessageFormat.format("{0}/alice/dev_user.json", getServerPrefix());
        }
        return MessageFormat.format("{0}/monica/dev_user.json", getServerPrefix());
    }

    public String getFormatSD() {
        return MessageFormat.format("{0}/monica/storage.json", getServerPrefix());
    }

    public String getTaskList(String token, String devId) {
        return MessageFormat.format("{0}/monica/task.json?token={1}&dev_id={2}", getServerPrefix(), token, devId);
    }

    public String getDeleteFile() {
        return MessageFormat.format("{0}/monica/file.json", getServerPrefix());
    }

    public String getDeviceAlarmInfo(String token, String devId) {
        return MessageFormat.format("{0}/monica/alarm_period.json?token={1}&dev_id={2}", getServerPrefix(), token, devId);
    }

    public String UpdateFirmwareUrl() {
        return MessageFormat.format("{0}/monica/dev_update.json", getServerPrefix());
    }

    public String getUploadContact() {
        // The query fixes method=get whatever HTTP method the caller uses.
        return MessageFormat.format("{0}/monica/registered_user.json?method=get", getServerPrefix());
    }
    
    public String getReportBaiduId() {
    	return MessageFormat.format("{0}/monica/baidu_id.json", getServerPrefix());        
    }

    public String getUpdateTimeZone() {
    	return MessageFormat.format("{0}/monica/timezone.json", getServerPrefix());        
    }
    /**
     * 
     * @param userName email||mobile
     * @param userPwd
     * @return userLoginUrl
     */
    public String getLoginUrl(String userName, String userPwd) {
    	// A name containing '@' is sent as email, anything else as mobile, so userName must be
    	// non-null. Both values pass through Uri.encode; for example, a password "a+b&c" is sent
    	// as "a%2Bb%26c" and cannot split the query.
    	if(userName.contains("@")){
    		return MessageFormat.format("{0}/victoria/token.json?email={1}&pwd={2}", getServerPrefix(), Uri.encode(userName), Uri.encode(userPwd));
    	}else{
    		return MessageFormat.format("{0}/victoria/token.json?mobile={1}&pwd={2}", getServerPrefix(), Uri.encode(userName), Uri.encode(userPwd));
    	}  
    }

    public String getFindPwdSmsCode(String phoneNum, String findPwdCode) {
    	return MessageFormat.format("{0}/victoria/mobile_code.json?mobile={1}&type={2}", getServerPrefix(), phoneNum, findPwdCode);      
    }

    /**
     * Uses the same path as getFindPwdSmsCode; only the value passed for type differs.
     */
    public String getregistrationSmsCode(String phoneNum, String registrationCode){
    	return MessageFormat.format("{0}/victoria/mobile_code.json?mobile={1}&type={2}", getServerPrefix(), phoneNum, registrationCode);      
    }
    
    public String getEmailRegisterCodeURL(String email, String registrationCode){
    	return MessageFormat.format("{0}/victoria/email_code.json?email={1}&type={2}", getServerPrefix(), email, registrationCode);      
    }
    
    public String getRegisterUrl() {
    	return MessageFormat.format("{0}/victoria/register.json", getServerPrefix());        
    }
    
    public String getResetUserPwdUrl() {
    	return MessageFormat.format("{0}/victoria/forgetpwd.json", getServerPrefix());        
    }
    
    public String getPushInfoUrl(String token) {
    	return MessageFormat.format("{0}/monica/ipc_alarm.json?token={1}", getServerPrefix(), token);
    }
    
    /**
     * Same token.json path as getLoginUrl, without the credentials query.
     */
    public String getClearTokenUrl() {
    	return MessageFormat.format("{0}/victoria/token.json", getServerPrefix());
    }
    
    public String getDeletePushEventUrl() {
    	return MessageFormat.format("{0}/monica/ipc_alarm.json", getServerPrefix());
    }
    
    /**
     * Marking push events read shares its path with getDeletePushEventUrl.
     */
    public String getFlagPushReadedUrl() {
    	return MessageFormat.format("{0}/monica/ipc_alarm.json", getServerPrefix());
    }
    
    public String getP2PBurrowUrl() {
    	return MessageFormat.format("{0}/monica/p2p_port.json", getServerPrefix());
    }
    
    public String getRequestP2PChannel() {
    	return MessageFormat.format("{0}/monica/p2p_channel.json", getServerPrefix());
    }
}
