/*
 * Sends outgoing messages through the cloud service and keeps each sent one in a pending list
 * until a reply carrying the same mid arrives. send picks a route from the target device's state
 * and, when nothing can be sent, shows a notice on screen instead. dispatch first offers any reply
 * with a mid to the pending list and turns everything else into a message object chosen by its cmd
 * value. Timeout replies may put a message back through send, and access to the pending list is
 * synchronized on the list itself.
 */
package com.garrevan.lib.service;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.R;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.command.ActionMessage;
import com.garrevan.lib.command.CameraStartMessage;
import com.garrevan.lib.command.ControlCommand;
import com.garrevan.lib.command.DeviceReportMessage;
import com.garrevan.lib.command.QueryCommand;
import com.garrevan.lib.command.SubDeviceAddMessage;
import com.garrevan.lib.command.SubDeviceDeleteMessage;
import com.garrevan.lib.message.progress.ProgressMessage;
import com.garrevan.lib.message.status.OfflineMessage;
import com.garrevan.lib.message.status.OnlineMessage;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher {

	private static final String TAG = "i";

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile MessageDispatcher dispatcher;

	/**
	 * Holds messages that have gone out and await a reply, matched by mid; a message is added only
	 * after sendMessage has been called.
	 */
	private final List<BaseMessage> pendingMessages = new ArrayList<BaseMessage>();

	private MessageDispatcher() {
	}

	public static MessageDispatcher getInstance(){
		if(dispatcher == null){
			synchronized(MessageDispatcher.class){
				if(dispatcher == null){
					dispatcher = new MessageDispatcher();
				}
			}
		}
		return dispatcher;
	}

	/**
	 * When the cloud is ready, clears startupDone and sends a QueryCommand; otherwise it only sets
	 * startupDone.
	 */
	public void sendHeartbeat(String deviceId){
		if(CloudApplication.cloudReady){
			CloudApplication.startupDone = false;
			send(new QueryCommand(deviceId));
		}else{
			CloudApplication.startupDone = true;
		}
	}

	public void send(BaseMessage message){
		if(message == null){
			return;
		}
		// Drops a ControlCommand whose device id, command, type and value all equal a pending one.
		if(message instanceof ControlCommand){
			ControlCommand cmd = (ControlCommand)message;
			synchronized(pendingMessages){
			for(BaseMessage msg : pendingMessages){
				if(msg instanceof ControlCommand){
					ControlCommand ctrlCmd = (ControlCommand)msg;
					// A pending command with a null command, type or value never blocks a new one;
					// device ids are compared null-safely.
					if((ctrlCmd.getCommand() != null) && (ctrlCmd.getType() != null) && (ctrlCmd.getValue() != null)){
						if( ctrlCmd.getValue().equals(cmd.getValue())
							&& ctrlCmd.getCommand().equals(cmd.getCommand())
							&& ctrlCmd.getType().equals(cmd.getType())
							&& (cmd.getDeviceId() == null ? ctrlCmd.getDeviceId() == null : cmd.getDeviceId().equals(ctrlCmd.getDeviceId()))){
							Logger.error(TAG, "相同的消息已经在发送中，请等待结果后，再尝试发送.");
							return;
						}
					}
				}
			}
			}
		}
		Device device = DeviceManager.getInstance().getDevice(message.getDeviceId());
		if(device != null){
			// A LAN-online device is sent to without checking the cloud connection; the other
			// routes need a connected cloud service, and a known device must also be online.
			if(device.isLanOnline()){
				CloudApplication.cloudService.sendMessage(message.getJson());
				
				synchronized(pendingMessages){ pendingMessages.add(message); }
				message.setSendTime(System.currentTimeMillis());
			}else{
				if(CloudApplication.cloudService.isConnected()){
					if(!device.isOnline()){
						DeviceViewUpdater.showMessageOnUi(AppUtils.getString2(R.string.device_offline_send_error));
					}else{
						CloudApplication.cloudService.sendMessage(message.getJson());
						
						synchronized(pendingMessages){ pendingMessages.add(message); }
						message.setSendTime(System.currentTimeMillis());
					}
				}else{
					if(!NetworkUtil2.isNetworkAvailable(MessageHub.context)){
						DeviceViewUpdater.showMessageOnUi(AppUtils.getString2(R.string.tip_network_unavailable));
					}else{
						DeviceViewUpdater.showMessageOnUi(AppUtils.getString2(R.string.tip_server_unconnect));
					}
				}
			}
		}else{
			if(CloudApplication.cloudService.isConnected()){
				CloudApplication.cloudService.sendMessage(message.getJson());
				
				synchronized(pendingMessages){ pendingMessages.add(message); }
				message.setSendTime(System.currentTimeMillis());
			}else{
				if(!NetworkUtil2.isNetworkAvailable(MessageHub.context)){
					DeviceViewUpdater.showMessageOnUi(AppUtils.getString2(R.string.tip_network_unavailable));
				}else{
					DeviceViewUpdater.showMessageOnUi(AppUtils.getString2(R.string.tip_server_unconnect));
				}
			}
		}
	}

	public void dispatch(String data) throws JSONException{
		JSONObject jsonObject = new JSONObject(data);
		if(jsonObject.has("mid")){
			// A true result means the reply was matched and handled, so it is not routed again;
			// false lets it be built into a new message below.
			boolean needDispatch = handlePendingReply(jsonObject);
			if(needDispatch){
				return;
			}
		}

		BaseMessage msg = null;
		if(jsonObject.has("cmd")){
			String cmd = jsonObject.getString("cmd");
			if(cmd.equals("post")){
				msg = new ControlCommand(jsonObject.optString("from"));
			}else if(cmd.equals("online")){
				msg = new OnlineMessage();
			}else if(cmd.equals("offline")){
				msg = new OfflineMessage();
			}else if(cmd.equals("addDev")){
				msg = new SubDeviceAddMessage();
			}else if(cmd.equals("delDev")){
				msg = new SubDeviceDeleteMessage();
			}else if(cmd.equals("report")){
				msg = new DeviceReportMessage();
			}else if(cmd.contains("acts")){// actsOpt、actsStep
				msg = new ActionMessage(jsonObject.optString("from"));
			}else if(cmd.equals("otaPost")){
				msg = new ProgressMessage();
			}else if(cmd.equals("connectNotify")){
				msg = new CameraStartMessage(null, 0);
			}else{
				msg = new BaseMessage();
			}
		}else{
			msg = new BaseMessage();
		}

		// The wan flag is set only when the wan value reads as "1"; any other or missing value
		// gives false.
		msg.setDid(jsonObject.optString("from"));
		msg.setWan("1".equals(jsonObject.optString("wan")));

		msg.handleResponse(jsonObject);
	}
	
	/**
	 * Returns true only for a reply whose mid matches a pending message that is not passed on to
	 * dispatch. An "acts" reply matched to a message that is not an ActionMessage is removed and
	 * handed back to dispatch as a new message.
	 */
	private boolean handlePendingReply(JSONObject replyObj) throws JSONException{
		if(pendingMessages.size() == 0){
			return false;
		}
		BaseMessage reqMessage = null;
		String mid = replyObj.getString("mid");
		synchronized(pendingMessages){
			for(BaseMessage message : pendingMessages){
				if(message.getMid().equals(mid)){
					reqMessage = message;
					break;
				}
			}
		}
		
		if(reqMessage != null){
			String cmd = replyObj.optString("cmd");
			if(cmd != null && cmd.contains("acts")){
				if(!(reqMessage instanceof ActionMessage)){
					synchronized(pendingMessages){
						pendingMessages.remove(reqMessage);
					}
					return false;
				}
			}
			
			// A resent message is taken off the list here and queued again by send.
			if("timeout".equals(cmd)){//消息超时
				reqMessage.onTimeout();
				boolean reSend = reqMessage.needResend();
				if(reSend){//需要重发
					Logger.error(TAG, "消息超时需要重发" + reqMessage);
					reqMessage.prepareResend();
					// Removed before send so the duplicate ControlCommand check does not find this
					// same message and drop the resend.
					synchronized(pendingMessages){
						pendingMessages.remove(reqMessage);
					}
					send(reqMessage);
				}else{
					synchronized(pendingMessages){
						pendingMessages.remove(reqMessage);
					}
				}
			}else{
				reqMessage.handleResponse(replyObj);
				synchronized(pendingMessages){
					pendingMessages.remove(reqMessage);
				}
			}
			return true;
		}
		
		return false;
	}

}
