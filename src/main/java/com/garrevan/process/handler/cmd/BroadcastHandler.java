/*
 * Builds the LAN discovery broadcast and parses the replies devices send back. buildPacket stamps
 * the current time in seconds into the body and keeps it in timestamp. validate then reads a reply
 * field by field, queues a connection for known devices that are not yet connected, and logs a
 * description. When the device is in its provisioning state and ProcessState.connected is set,
 * validate also posts a BroadcastResult carrying the key and that timestamp. handleDeviceJson does
 * the same queueing for JSON replies. setLocalAddress must be called first, because both paths
 * pass localAddress to queueConnect.
 */
package com.garrevan.process.handler.cmd;

import com.garrevan.process.ConnectionManager;
import com.garrevan.process.UserSession;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.BaseHandler;
import com.garrevan.process.state.ProcessState;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.HexEncoder;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;
import com.garrevan.tools.result.BroadcastResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广播消息.
 * 
 */
public class BroadcastHandler extends BaseHandler {
    private static final String TAG = "a";

    private String timestamp;
    
    private String localAddress;
    
    @Override
    public byte[] buildPacket(Connection connection) {
        byte[] body;
        int addressBytesLength = 0;

        // With a server address, the body is 1 length byte + the address + 4 timestamp bytes + 2
        // zero bytes, so a 10-byte address gives 17 bytes. Without one, the body is 7 bytes with a
        // length byte of 0.
        if (ProcessState.serverAddress != null) {
            addressBytesLength = ProcessState.serverAddress.getBytes().length;
            body = new byte[4 + 2 + addressBytesLength + 1];

            body[0] = (byte) (addressBytesLength & 0xFF);
            System.arraycopy(ProcessState.serverAddress.getBytes(), 0, body, 1, addressBytesLength);
        } else {
            body = new byte[1 + 4 + 2];
            body[0] = 0;
        }

        // Seconds since the epoch, written high byte first. For example, 0x5F5E1000 becomes 5F 5E
        // 10 00.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        timestamp = String.valueOf(timeStamp);
        int i = 1 + addressBytesLength;
        body[i++] = (byte) ((timeStamp >> 24) & 0xFF);
        body[i++] = (byte) ((timeStamp >> 16) & 0xFF);
        body[i++] = (byte) ((timeStamp >> 8) & 0xFF);
        body[i++] = (byte) ((timeStamp) & 0xFF);
        // The last two body bytes are always zero.
        body[i++] = (byte) ((0 >> 8) & 0xFF);
        body[i] = (byte) ((0) & 0xFF);

        // Uses the simple framing with type byte 6, which adds no packet id or destination
        // address.
        return CodecUtils.buildSimplePacket((byte) 6, body);
    }

    @Override
    public boolean validate(byte[] data, byte[] data2) {
        if (data == null) {
            Logger.error(TAG, "广播数据返回异常");
            return false;
        }

        // |==============广播监听=====================|
        // |deviceIdLen | deviceId |modelLen | model |
        // | dataFmt | clientMode |state | keyLen | key |
        if (data.length < 10)// 最少数据：deviceIdLen:1 + modelLen:1 + dataFmt:1 + clientMode:1 + state:1 + keyLen:1 + key:4
        {
            Logger.error(TAG, "广播包数据返回异常");
            return false;
        }

        int deviceIdLen = 0;
        String deviceId = null;
        int pos = 0;
        // A device id length of 0 is only logged, and parsing continues at the model length byte
        // with deviceId left null.
        deviceIdLen = data[pos++] & 0xFF;
        if(deviceIdLen == 0){
            Logger.info(TAG, "设备尚未授权，需要进行授权.");  
        }else{
            // Rejects an id length that runs past the end of the data.
            if (pos + deviceIdLen > data.length) {
                Logger.error(TAG, "广播包数据返回异常");
                return false;
            }
            deviceId = new String(data, pos, deviceIdLen);
            pos += deviceIdLen;
        
            BaseDevice device;
    
            device = DBUtil.getInstance().getDevice(deviceId, UserSession.currentUser.getUserId());
            if(device != null){
                // A known device that already has a connection returns true at once, so the
                // description is not logged and no key is extracted.
                if(ConnectionManager.getInstance().findConnection(deviceId) != null){
                    return true;
                }
                // A known device without a connection is queued with a final argument of false.
                // handleDeviceJson passes true for the same call.
                ConnectionManager.getInstance().queueConnect(deviceId, localAddress, Constants.remotePort, false);
            }else{
                Logger.info(TAG, "发现新设备："+deviceId);
            }
        }

        // 显示信息
        StringBuilder builder = new StringBuilder();
        builder.append("设备型号：");
        if (pos >= data.length) {
            Logger.error(TAG, "广播包数据返回异常");
            return false;
        }
        int modelLen = data[pos++] & 0xFF;
        // modelLen之后还需包含 dataFmt:1 + clientMode:1 + state:1
        if (pos + modelLen + 3 > data.length) {
            Logger.error(TAG, "广播包数据返回异常");
            return false;
        }
        String model = new String(data, pos, modelLen);
        pos += modelLen;
        builder.append(model);
        if (deviceId != null) {
            builder.append("  ID：");
             builder.append(deviceId);
        }

        int dataFmt = data[pos++] & 0xFF;
        if (dataFmt == 0) {
            builder.append("  数据为JSON");
        } else {
            builder.append("  数据为二进制");
        }

        int clientMode = data[pos++] & 0xFF;
        if (clientMode == 1) {
            builder.append("  支持局域网控制");
        } else {
            builder.append("  不支持局域网控制");
        }

        int state = data[pos++] & 0xFF;
        if (state == 1) {
            builder.append("  配网状态，可被添加");
            String key = null;

            // A key is read only while ProcessState.connected is true. The flag is cleared before
            // reading, so only the first provisioning broadcast after it is set produces a
            // BroadcastResult.
            if (ProcessState.connected) {
				// Needs a key length byte plus that many key bytes. For example, with pos 10 and
				// keyLen 4, data must hold at least 15 bytes.
				if (pos >= data.length || pos + 1 + (data[pos] & 0xFF) > data.length) {
					Logger.error(TAG, "广播包数据返回异常");
					return false;
				}
				ProcessState.connected = false;
				int keyLen = data[pos++] & 0xFF;
				byte[] temp = new byte[keyLen];
				System.arraycopy(data, pos, temp, 0, keyLen);
				key = HexEncoder.encode(temp);
				builder.append("  Key为：");
				builder.append(key);
				// deviceId may be null here when the reply carried an id length of 0.
				sendResult(new BroadcastResult(deviceId,model,key,timestamp));
			}
		} else {
			builder.append("  工作状态，不能被添加");
		}

		Logger.info(TAG, builder.toString());

		return true;
    }

    public boolean handleDeviceJson(JSONObject jsonObject) throws JSONException{
        // Acts only on JSON carrying both "cmd" and "did" with cmd equal to "lanDevInfo". It
        // returns true for any known device, whether or not a connection already existed.
        if(jsonObject.has("cmd") && jsonObject.has("did")){
            String cmd = jsonObject.getString("cmd");
            String did = jsonObject.getString("did");
            if("lanDevInfo".equals(cmd)){
                BaseDevice device;
        
                device = DBUtil.getInstance().getDevice(did, UserSession.currentUser.getUserId());
                if(device != null){
                    if(ConnectionManager.getInstance().findConnection(did) == null){
                        ConnectionManager.getInstance().queueConnect(did, localAddress, Constants.remotePort, true);
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    public byte[] buildScanRequest() {
        byte[] msg = null;

        // Produces the JSON {"cmd":"getLanDev"}. If CodecUtils.toJson returns null, the method
        // returns null.
        String cmd = CodecUtils.toJson(new String[]{"cmd"}, new Object[]{"getLanDev"});

        if (cmd != null) {
            msg = cmd.getBytes();
        }
        return msg;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    @Override
    public void onFinish() {

    }
}
