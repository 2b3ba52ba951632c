/*
 * Performs the account login. buildPacket assembles two byte arrays describing the client and
 * passes them, with the user's password, to CodecUtils.buildPacket using type 9. In validate, a
 * null header is a rejection whose code is in the body, and codes 9991 to 9995 also close the
 * connection. Otherwise the length and status are checked, then the server id, uid, api key, IPv4
 * address and port are read from the header. On success it logs the user into UserSession, saves
 * the username and uid to SharedPreferences and posts LoginResult 1007. getIp, getPort and
 * getServerId hold values only after a successful validate.
 */
package com.garrevan.process.handler.cmd;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrevan.lib.R;
import com.garrevan.process.ConnectionManager;
import com.garrevan.process.UserSession;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.BaseHandler;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.User;
import com.garrevan.tools.result.LoginResult;

/**
 * 登陆的Handler对象.
 * 
 */
public class LoginHandler extends BaseHandler {
    private static final String TAG = "e";

    private int port;

    // 用户登录.
    private User user;

    private String ip = null;

    private String serverId = null;

    public LoginHandler(User user) {
        this.user = user;
        startTime = System.currentTimeMillis();
    }

    @Override
    public byte[] buildPacket(Connection connection) {
        // 用户名
        byte[] bid2 = user.getUsername().getBytes();
        // b2 is a marker byte of 1, two version bytes (high then low), then the username bytes.
        // For "bob", that makes 6 bytes.
        int tempLen = 3;
        byte[] b2 = new byte[tempLen+ bid2.length];

        b2[0] = (byte)1;
        // 客户端版本号.
        b2[1] = (byte)((MessageHub.version >> 8) & 0xFF);
        b2[2] = (byte)(MessageHub.version & 0xFF);

        System.arraycopy(user.getUsername().getBytes(), 0, b2, tempLen, bid2.length);

        // Size = 1 length byte + username + 7 fixed fields + manufacturer code + 3 trailing bytes.
        // For "bob" with an 8-character code: 3 + 11 + 8 = 22 bytes.
        int len = bid2.length + 8 + 3;

        String manufacturerCode = CodecUtils.getDeviceId(MessageHub.context);
        int codeLen = 0;
        if (!TextUtils.isEmpty(manufacturerCode)) {
            codeLen = manufacturerCode.length();
            len += codeLen;
        }

        byte[] serverAddressBytes = new byte[len];

        tempLen = 0;
        // The username length is stored in a single byte.
        serverAddressBytes[tempLen++] = (byte)(bid2.length & 0xFF);
        System.arraycopy(user.getUsername().getBytes(), 0, serverAddressBytes, tempLen, bid2.length);
        // 操作系统
        serverAddressBytes[tempLen+bid2.length] = 1;
        // 发布版本(正式：0，测试：1)
        serverAddressBytes[tempLen+bid2.length+1] = 0;
        // 协议版本(0)
        serverAddressBytes[tempLen+bid2.length+2] = 0;
        // 设备类型高字节
        serverAddressBytes[tempLen+bid2.length+3] = 0;
        // 设备类型低字节
        serverAddressBytes[tempLen+bid2.length+4] = 1;
        // 本地变量标示高字节(本地变量支持为1)
        serverAddressBytes[tempLen+bid2.length+5] = 1;
        // 制造商ID长度(0则下面的数据不存在)
        serverAddressBytes[tempLen+bid2.length+6] = (byte)(codeLen & 0xFF);
        
        
        
        // The manufacturer code follows the seven fixed fields, and the three trailing zero bytes
        // come after it.
        if (codeLen > 0) {
            System.arraycopy(manufacturerCode.getBytes(), 0, serverAddressBytes, tempLen + bid2.length + 7, codeLen);
        }
     // 默认纬度
        serverAddressBytes[tempLen + bid2.length + codeLen +7] = 0;
        // 默认经度
        serverAddressBytes[tempLen + bid2.length + codeLen +8] = 0;
        // 地址(0为不上报，1为上报)
        serverAddressBytes[tempLen + bid2.length + codeLen +9] = 0;
        // The client array b2 is passed as the data argument and the password as the last
        // argument.
        return CodecUtils.buildPacket((byte) 9, connection.nextPacketId(), serverAddressBytes, b2,
                user.getPassword());
    }

    @Override
    public boolean validate(byte[] retBody, byte[] retHeader) {
        // A null header means the server rejected the login, and the body carries the reason code.
        if (retHeader == null) {
            int ret = CodecUtils.readUnsignedShort(retBody, 0);
            boolean closeConnection = true;
            // 9991~9995 需要关闭连接
            switch (ret) {
                case 9991:
                case 9992:
                case 9993:
                case 9994:
                case 9995:
                    break;
                default:
                    closeConnection = false;
                    break;
            }
            // Only codes 9991 to 9995 close the connection. The failure result and
            // notifyLoginStatus(1009) follow for every rejection code.
            if (closeConnection) {

                ConnectionManager.getInstance().requestClose();
            }
            sendResult(new LoginResult(ConnectionManager.reconnectReason, 1009, ret));
            notifyLoginStatus(1009);

            Logger.error(TAG, "登陆失败 ：" + ret);
            return false;
        } else {
            // Requires at least 104 bytes: 2 for status, three 32-byte strings, 4 for the address
            // and 2 for the port.
            if (retBody.length < (2 + 32 + 32 + 32 + 4 + 2)) {
                Logger.error(TAG, "登陆返回数据有误");
                sendResult(new LoginResult(ConnectionManager.reconnectReason, 1008, CodecUtils.getString(R.string.error_response)));
                notifyLoginStatus(1008);
                return false;
            }
            int ret1 = 0;
            int ret2 = 0;

            ret1 = CodecUtils.readUnsignedShort(retBody, 0);
            ret2 = CodecUtils.readUnsignedShort(retHeader, 0);
            if (ret1 != ret2) {
                Logger.error(TAG, "非法的登陆服务器返回" + ret1 + "   " + ret2);
                sendResult(new LoginResult(ConnectionManager.reconnectReason, 1008, CodecUtils.getString(R.string.error_response)));
                notifyLoginStatus(1008);
                return false;
            }
            int pos = 2;
            // Fixed header offsets: server id at 2–33, uid at 34–65, api key at 66–97, IP at
            // 98–101 and port at 102.
            serverId = new String(retHeader, pos, 32);
            pos += 32;
            String uid = new String(retHeader, pos, 32);
            pos += 32;
            String apiKey = new String(retHeader, pos, 32);
            pos += 32;
            Logger.error(TAG, "UID:" + uid);

            // Each byte is masked to unsigned, so 0xFF prints as 255 rather than -1.
            ip = (retHeader[pos++] & 0xFF) + "." + (retHeader[pos++] & 0xFF) + "." + (retHeader[pos++] & 0xFF) + "."
                    + (retHeader[pos++] & 0xFF);
            port = CodecUtils.readUnsignedShort(retHeader, pos);
            Logger.info(TAG, "长连接服务器的IP地址：" + ip + "  端口：" + port);

            // The session is updated before the result is posted, so receivers of the result see
            // the logged-in user.
            UserSession.login(user.getUsername(), user.getPassword(), uid, apiKey);
            LoginResult result = new LoginResult(ConnectionManager.reconnectReason, 1007, 0);
            result.setUsername(user.getUsername());
            result.setPassword(user.getPassword());
            SharedPreferences preferences = MessageHub.context.getSharedPreferences("cloudwindow_SERVICE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("username", user.getUsername());
            editor.putString("userId", uid);
            // commit writes synchronously on the calling thread.
            editor.commit();
            result.setApiKey(apiKey);
            result.setUid(uid);

            sendResult(result);
            return true;
        }
    }

    /**
     * Only status 1009 changes anything. It always clears the user id, and when reconnectReason is
     * 10002 it also resets the whole user. Statuses 1008 and 1010 leave the session untouched.
     */
    private void notifyLoginStatus(int status) {
        if (ConnectionManager.reconnectReason == 10002) {
            if (status == 1009) {
                UserSession.setUserId("");
                UserSession.resetUser();
            }
        } else {
            if (status == 1009) {
                UserSession.setUserId("");
            }
        }
    }

    @Override
    public void onFinish() {
        // Runs when no reply arrives and posts code 1010. Because notifyLoginStatus acts only on
        // 1009, the session is kept.
        sendResult(new LoginResult(ConnectionManager.reconnectReason, 1010, CodecUtils.getString(R.string.tip_server_unconnect)));
        notifyLoginStatus(1010);
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getServerId() {
        return serverId;
    }

}
