/*
 * Android service that exposes the connection layer to bound UI clients through an ICloudService
 * binder and pushes events back to them through registered ICloudCallback objects. Client commands
 * mostly delegate to the ConnectionManager singleton, CommandDispatcher and UserSession. Outbound
 * events flow from MessageHub to the MessageHandler installed in onBind and onStartCommand, then
 * to dispatchToCallbacks, which fans each Message out to the registered callbacks. onCreate starts
 * or resumes the manager thread, onStartCommand runs the service in the foreground and restores
 * saved login data, and onDestroy closes connections and drops every callback.
 */
package com.garrevan.process;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.garrevan.lib.R;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.state.ProcessState;
import com.garrevan.tools.cache.DispatchHandler;
import com.garrevan.tools.cache.ICloudCallback;
import com.garrevan.tools.cache.ICloudService;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.User;

import java.util.HashMap;

public class CloudService extends Service {

	private static final String TAG = "CloudService";
	private final RemoteCallbackList<ICloudCallback> callbacks = new RemoteCallbackList();
	private MessageHandler messageThread = new MessageHandler();

	private void dispatchToCallbacks(Message msg) {
		// 触发回调方法
		int n = this.callbacks.beginBroadcast();
		Logger.debug(TAG, "sendMsgToMain n:" + n);
		// When no client is registered, only a code 10004 message still reaches the UI, as a
		// system broadcast with action msgKickout that carries msg.obj as a String; other messages
		// are dropped.
		if (n == 0) {
			if (msg.what == 10004) {
				Intent intent = new Intent();
				intent.setAction("msgKickout");
				intent.putExtra("msgKickoutFrom", (String) msg.obj);
				CloudService.this.sendBroadcast(intent);
			}
		} else {
			for (int i = 0; i < n; i++) {
				try {
					if (msg.what == 10001) {
						// Code 10001 gives each callback its own copy made by Message.obtain; code
						// 10000 sends msg.obj as text; any other code goes to onStatus with what
						// and obj.
						this.callbacks.getBroadcastItem(i).onMessage(Message.obtain(msg));
					} else if (msg.what == 10000) {
						if (msg.obj == null) {
							Logger.error(TAG, "消息体为空，中止向UI进程发送");
						} else {
							this.callbacks.getBroadcastItem(i).onText((String) msg.obj);
						}
					} else {
						this.callbacks.getBroadcastItem(i).onStatus(msg.what, (String) msg.obj);
					}
				} catch (Exception ex) {
					Logger.debug(TAG, "sendMsgToMain Exception:" + ex.getMessage());
					ex.printStackTrace();
					// A dead client is unregistered during the broadcast. Once none remain and the
					// API level is above 16, the connection manager is switched to background
					// mode.
					if ((ex instanceof DeadObjectException)) {
						Logger.debug(TAG, "DeadObjectException" + this.callbacks.getBroadcastItem(i));
						this.callbacks.unregister(this.callbacks.getBroadcastItem(i));
						if ((Build.VERSION.SDK_INT > 16) && (this.callbacks.getRegisteredCallbackCount() == 0)) {
							Logger.debug(TAG, "CallbackDied runInBackGroud");
							ConnectionManager.getInstance().enterBackground();
						}
					}
				}
			}

			this.callbacks.finishBroadcast();
		}
	}

	private final ICloudService.Stub binder = new ICloudService.Stub() {

		@Override
		public void registerCallback(ICloudCallback cb) {
			if (cb != null) {
				CloudService.this.callbacks.register(cb);
			}
		}

		@Override
		public void unregisterCallback(ICloudCallback cb) {
			if (cb != null) {
				CloudService.this.callbacks.unregister(cb);
			}
		}

		@Override
		public void syncUser(User u, int compatible) {
			ConnectionManager.getInstance().login(u, compatible);
		}

		@Override
		public void connect(String account, String token, int type) {
			ConnectionManager.getInstance().queueConnect(account, token, type, false);
		}

		@Override
		public int queryStatus(String account) {
			// Result codes: 0 when no connection exists for the account or its login is not done,
			// 2 when it is logged in and in text mode, 1 when it is logged in otherwise.
			int result = 0;
			Connection connection = ConnectionManager.getInstance().findConnection(account);
			if (connection != null && connection.isLoginDone()) {
				if (connection.isTextMode()) {
					result = 2;
				} else {
					result = 1;
				}
			}
			return result;
		}

		@Override
		public boolean isConnected() {
			return ConnectionManager.getInstance().isConnecting();
		}

		@Override
		public boolean isReady() {
			return ConnectionManager.getInstance().isOnline();
		}

		@Override
		public void stop() {
			// UserSession.setUserId writes the session id, so this clears the session and
			// UserSession.isLoggedIn then returns false.
			UserSession.setUserId("");
			ConnectionManager.getInstance().requestClose();
		}

		@Override
		public void start() {
			ConnectionManager.getInstance().requestServerClose();
		}

		@Override
		public void setLogEnabled(boolean enable, String server) throws RemoteException {
			// Sets ProcessState.connected, which BroadcastThread reads to decide whether to run
			// its JSON scan. The server address is stored only when enabled and cleared otherwise.
			ProcessState.connected = enable;
			if (enable) {
				ProcessState.serverAddress = server;
			} else {
				ProcessState.serverAddress = null;
			}
		}

		@Override
		public void pause() {
			ConnectionManager.getInstance().enterBackground();
		}

		@Override
		public void resume() {
			ConnectionManager.getInstance().enterForeground();
		}

		@Override
		public void setSyncEnabled(boolean enable) {
			ConnectionManager.getInstance().setBackground(enable);
		}

		@Override
		public void removeTask(String content) throws RemoteException {
			// Wraps the raw content in a JsonRequest and queues it on the connection manager.
			CommandDispatcher.getInstance().sendRawMessage(content);
		}

		@Override
		public void saveUser(User user) {
			UserSession.currentUser.setLoginName(user.getLoginName());
		}

		@Override
		public String getToken() {
			return UserSession.currentUser.getToken();
		}

		@Override
		public void setToken(String token) {
			UserSession.currentUser.setSessionId(token);
		}

		@Override
		public boolean isLoggedIn() {
			return ConnectionManager.getInstance().consumeLogoutFlag();
		}

		@Override
		public void putSetting(String type, String value) {
		}

	};

	class MessageHandler extends DispatchHandler {

		@Override
		public void dispatchMessage(Message mgs) {
			dispatchToCallbacks(mgs);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.info(TAG, "service binded...", true);
		// Installs this service's handler on MessageHub so that outbound messages reach
		// dispatchToCallbacks; onStartCommand does the same.
		MessageHub.setHandler(this.messageThread);
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info(TAG, "Service create...");
		// If the manager thread is not running, a fresh instance is created and started; if it is
		// running, only its polling flag is set again.
		if (!ConnectionManager.getInstance().isAlive()) {
			ConnectionManager.resetInstance();
			ConnectionManager.getInstance().start();
			Logger.info(TAG, "Start message manager thread.");
		} else {
			Logger.info(TAG, "Restart message manager thread.");
			ConnectionManager.getInstance().startPolling();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info(TAG, "Received start id " + startId + ": " + intent);
		MessageHub.setHandler(this.messageThread);

		Intent notificationIntent = new Intent("app_launcher");
		PendingIntent pendingIntent = PendingIntent.getActivity(this, startId, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.app_tip)).setContentIntent(pendingIntent);

		// Notification id 1 keeps the service in the foreground. Returning 1 (START_STICKY) asks
		// the system to recreate the service after it is killed.
		startForeground(1, builder.build());
		loadLoginInfo();
		return 1;
	}

	@Override
	public void onDestroy() {
		Logger.info(TAG, "================Service destroyed==================", true);
		super.onDestroy();
		stopForeground(true);
		// Closes connections and stops the manager's polling loop, then kill() unregisters every
		// callback.
		ConnectionManager.getInstance().requestClose();
		ConnectionManager.getInstance().stopPolling();
		this.callbacks.kill();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.error(TAG, "~MEMORY LOW~");
		System.gc();
	}

	private void loadLoginInfo() {
		SharedPreferences prefs = getSharedPreferences("cloudwindow" + "_SERVICE", Context.MODE_PRIVATE);
		String account = prefs.getString("username", null);
		Logger.info(TAG, "LoginName=" + account);
		String uId = prefs.getString("userId", null);
		DBUtil.KeyType key = DBUtil.KeyType.UID;
		// Without a stored userId, the user is looked up by login name instead; nothing is loaded
		// when no username was saved.
		if (uId == null) {
			uId = account;
			key = DBUtil.KeyType.USER_NAME;
		}
		if (account != null) {
			//初始化当前用户
			UserSession.currentUser.setLoginName(account);
			DBUtil.getInstance().loadUser(UserSession.currentUser, key, uId);
		}
		HashMap<String, String> serverInfo = DBUtil.getInstance().getServerAddresses();
		if (serverInfo != null) {
			String localAddress = (String) serverInfo.get("LOGIN_ADDR");
			// LOGIN_ADDR is split as host:port, so a value ending in :9000 sets localPort to 9000.
			Constants.apiHost = localAddress.split(":")[0];
			Constants.localPort = Integer.parseInt(localAddress.split(":")[1]);
		}
		Logger.error(TAG, Constants.apiHost);
		Logger.error(TAG, "" + Constants.localPort);
	}
}
