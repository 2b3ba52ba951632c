/*
 * Routes outgoing requests onto the ConnectionManager queue and turns each incoming JSON message
 * from a connection into handler work. dispatchCommand first retires the pending request whose mid
 * matches the message, logging its round-trip time. It then picks a handler by the cmd field:
 * alarm, notify, fault and message get dedicated handlers, and any other command is forwarded
 * through a plain JsonRequest tagged with its origin.
 */
package com.garrevan.process;

import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.BaseHandler;
import com.garrevan.process.handler.JsonRequest;
import com.garrevan.process.handler.cmd.StatusHandler;
import com.garrevan.process.message.AlarmMsgHandler;
import com.garrevan.process.message.FaultMsgHandler;
import com.garrevan.process.message.NotifyMsgHandler;
import com.garrevan.process.message.OfficialMsgHandler;
import com.garrevan.tools.core.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandDispatcher {
	private static final String TAG = "d";
	/**
	 * Volatile makes the double-checked lazy creation in getInstance publish a fully built
	 * instance.
	 */
	private static volatile CommandDispatcher instance;

	private CommandDispatcher() {
	}

	public static CommandDispatcher getInstance() {
		if (instance == null) {
			synchronized (CommandDispatcher.class) {
				if (instance == null) {
					instance = new CommandDispatcher();
				}
			}
		}
		return instance;
	}

	public void sendDefaultRequest() {
		this.sendRequest(new StatusHandler());
	}

	public void sendRequest(BaseHandler handler) {
		ConnectionManager.getInstance().enqueueMessage(handler);
	}

	public void sendRawMessage(String content) {
		ConnectionManager.getInstance().enqueueMessage(new JsonRequest(content));
	}

	public void dispatchCommand(Connection from, String inMessage) throws JSONException {
		JSONObject command = new JSONObject(inMessage);
		String mid = command.optString("mid");
		if (mid != null) {
			List<BaseHandler> commands = from.getHandlers();
			for (BaseHandler handler : commands) {
				// Each pending handler on the connection is cast to JsonRequest. The first one
				// with a matching mid is removed, and the loop breaks right away, so the iterator
				// never advances over the changed list.
				if (mid.equals(((JsonRequest) handler).getMid())) {
					long time = System.currentTimeMillis() - handler.getStartTime();
					Logger.info(TAG, "收发指令耗时(" + mid + ")：" + time + "毫秒");
					commands.remove(handler);
					break;
				}
			}
		}
		JsonRequest jsonRequest = null;
		String cmd = command.optString("cmd");
		if ("alarm".equals(cmd)) {
			jsonRequest = new AlarmMsgHandler();
		} else if ("notify".equals(cmd)) {
			jsonRequest = new NotifyMsgHandler();
		} else if ("fault".equals(cmd)) {
			jsonRequest = new FaultMsgHandler();
		} else if ("message".equals(cmd)) {
			jsonRequest = new OfficialMsgHandler();
		} else {
			jsonRequest = new JsonRequest();
			// Unhandled commands get wan=1 when they came from the server connection, and
			// otherwise wan=0 plus the connection type in from.
			if (from.isServer()) {
				command.put("wan", 1);
			} else {
				command.put("wan", 0);
				command.put("from", from.getType());
			}
			jsonRequest.sendJson(command.toString());
			return;
		}
		// For known commands, a server origin is flagged on the handler; a local origin adds from
		// only when the message lacks it.
		if (from.isServer()) {
			jsonRequest.setFromServer(true);
		} else if (!command.has("from")) {
			command.put("from", from.getType());
		}
		jsonRequest.validateJson(command);
	}

}
