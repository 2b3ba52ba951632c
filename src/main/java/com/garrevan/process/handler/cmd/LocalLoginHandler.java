/*
 * Authenticates with a LAN device whose id is kept in the inherited message field. buildPacket
 * makes a random 16-bit value, puts it at the start of the body and also passes it as the data
 * argument. It addresses the packet to the device's full LAN pin and shortens the connection
 * timeout. validate accepts only a status of 0 and then posts a LocalLoginResult.
 */
package com.garrevan.process.handler.cmd;

import com.garrevan.process.UserSession;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.BaseHandler;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;
import com.garrevan.tools.result.LocalLoginResult;

/**
 * 本地登陆的Handler对象.
 *
 */
public class LocalLoginHandler extends BaseHandler {
    private static final String TAG = "d";

    public LocalLoginHandler(String did){
        message = did;
        startTime = System.currentTimeMillis();
    }
    
    @Override
    public byte[] buildPacket(Connection connection) {
    	byte[] serverAddress2Bytes = new byte[2];
        // Math.random()*65535 truncates to 0..65534, split high byte first. For example, 4660
        // becomes 0x12 0x34, giving the body 0x12 0x34 0x00 0x0a.
        int seq = (int)(Math.random()*65535);
        serverAddress2Bytes[0] = (byte)((seq >> 8) & 0xFF);
        serverAddress2Bytes[1] = (byte)(seq & 0xFF);
        byte [] body = {serverAddress2Bytes[0],serverAddress2Bytes[1],0,0x0a};
    	// getDeviceAnyVisibility is used here. A missing device returns null before the timeout is
    	// changed or a packet id is consumed.
    	BaseDevice device = DBUtil.getInstance().getDeviceAnyVisibility(message, UserSession.currentUser.getUserId());
    	if(device == null){
    		Logger.error(TAG, "无效的设备");
    		return null;
    	}
    	String serverAddressBytes = device.getFullLanPin();
    	
        // Lowers this connection's timeout to 10000 ms, so the receive check fires after 10 s and
        // the send check, once ready, after 20 s.
        connection.setTimeoutMs(10000);

        return CodecUtils.buildPacket((byte) 8, connection.nextPacketId(),body, serverAddress2Bytes,serverAddressBytes);
    }
    
    @Override
    public boolean validate(byte[] body, byte[] data) {
        if (body == null) {
            Logger.error(TAG, "本地设备鉴权返回异常");
            return false;
        }

        int ret = CodecUtils.readUnsignedShort(body, 0);
        
        if(ret == 0){
            Logger.info(TAG, "本地设备鉴权成功，设备上线");
            sendResult(new LocalLoginResult(message,(byte)0));
            return true;
        }
        
        // A nonzero status is only logged, and no result is posted for it.
        Logger.error(TAG, "本地设备登陆错误 ："+ret);
        return false;
    }

    @Override
    public void onFinish() {

    }
}
