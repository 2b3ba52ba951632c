/*
 * Starts, watches and stops the link between the app and a separately launched server process.
 * init runs startSdkInternal in an AsyncWork. That method checks the Application context and the
 * calling thread, and copies config files and the server binary from the assets folder into the
 * SDK directory. It then connects to a running server, or launches one with Runtime.exec, and
 * handshakes through UsdkEngine. The state field moves from UNSTART to STARTING to STARTED, and
 * goes back to UNSTART on failure or stopSDK. While started, screen and connectivity broadcasts
 * are forwarded to the server as requests.
 */
package com.galdarix.uhome.usdk.api;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.async.AsyncWork;
import com.galdarix.library.common.io.CloseUtils;
import com.galdarix.library.common.io.FileUtils;
import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.library.common.util.CommonUtils;
import com.galdarix.library.common.util.NetworkUtils;
import com.galdarix.uhome.request.NetworkChangeNotify;
import com.galdarix.uhome.request.ServerStopReq;
import com.galdarix.uhome.request.SystemEventNotify;
import com.galdarix.uhome.usdk.version.VersionUtils;
import com.galdarix.uhome.usdk.api.interfaces.ErrorCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.ResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.SdkManagerApi;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class SdkManager implements ResultCallback, SdkManagerApi {

    /**
     * Holds the Application context only while started. onStartSuccess sets it, and failure or
     * unregisterEventReceiver clears it. registerEventReceiver and the reconnect in getError both
     * read it.
     */
    private Context context;
    private uSDKState state = uSDKState.STATE_UNSTART;
    private Object lock = new Object();//用于同步，防止多个线程同时操作变量 state
    private UsdkEngine serverClient;
    private IuSDKManagerListener listener;

    /**
     * Forwards three system broadcasts to the server. A connectivity change carries the current AP
     * SSID and the numeric net type as a string. Screen on and screen off become UNLOCK and LOCK
     * events.
     */
    BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info("SystemEventReceiver.onReceive" + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkChangeNotify notify = new NetworkChangeNotify();
                notify.setApSsid(NetworkUtils.getApSsid(context));
                int netType = NetworkUtils.getNetType(context);
                notify.setNetType(String.valueOf(netType));
                serverClient.sendRequest(notify);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                SystemEventNotify notify = new SystemEventNotify();
                notify.setEvent("UNLOCK");
                serverClient.sendRequest(notify);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                SystemEventNotify notify = new SystemEventNotify();
                notify.setEvent("LOCK");
                serverClient.sendRequest(notify);
            }
        }
    };

    private FilenameFilter serverFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            if (TextUtils.isEmpty(filename)) {
                return false;
            }
            // Selects older server binaries for deletion. The prefix uSDKServer or uSDKServerL
            // plus an underscore is stripped, so uSDKServerL_3.1.0 yields 3.1.0. The file is
            // accepted when CommonUtils.isNewerVersion judges the bundled version newer than that
            // suffix. Empty names and files without the prefix are always kept.
            if (filename.startsWith("uSDKServer")) {
                String serverIndexVersion = filename.replaceAll("uSDKServerL?_", "");
                Logger.info("local server version is %s, server in aar is %s.", serverIndexVersion, VersionUtils
                        .VersionInfo.getVersionName());
                return CommonUtils.isNewerVersion(VersionUtils.VersionInfo.getVersionName(), serverIndexVersion);
            } else {
                return false;
            }
        }
    };

    private CollectionUtils.ItemHandler<File> oldServerFileDeleter = new CollectionUtils.ItemHandler<File>() {

        @Override
        public boolean handle(File file) {
            // Write permission is restored first because loadServerFiles clears it on the
            // installed binary. The handler returns the result of delete.
            file.setWritable(true);
            Logger.info("delete old server file:%s", file.getName());
            return file.delete();
        }
    };

    UsdkEngine.TokenCallback handshakeListener = new UsdkEngine.TokenCallback() {

        // Records the version that the running server reports during the handshake. An empty value
        // leaves the previous one in place; isServerVersionMatch and the start log read this
        // field.
        @Override public synchronized void onToken(String serverVersion) {
            if (!TextUtils.isEmpty(serverVersion)) {
                SdkManager.this.serverVersion = serverVersion;
                Logger.info("Shake hands success," + "running server version is:" + serverVersion);
            } else {
                Logger.info("Shake hands fail," + "running server version is:" + serverVersion);
            }
        }
    };
    private String serverVersion;

    protected SdkManager() {
        // The engine comes from getInstance, so connect and release calls made here act on the
        // client that UsdkEngine.getInstance() returns everywhere.
        serverClient = UsdkEngine.getInstance();
        Logger.sdkVersion = VersionUtils.VersionInfo.getSdkVersion();
    }

    @Override public void init(final Context context, final ErrorCallback callback) {
        AsyncWork<Void, Void, uSDKErrorConst> startSdkWork = new AsyncWork<Void, Void, uSDKErrorConst>() {
            @Override protected uSDKErrorConst doInBackground(Void... voids) {
                // The result, RET_USDK_OK included, reaches callback.onError in onPostExecute.
                // checkStartConditions rejects a start on the main looper, so this succeeds only
                // when the work runs off the UI thread.
                return startSdkInternal(context);
            }

            @Override protected void onPostExecute(uSDKErrorConst result) {
                if (callback != null) {
                    callback.onError(result);
                } else {
                    Logger.warn("startSDK callback is null,so give up callback");
                }
            }
        };
        startSdkWork.execute();
    }

    private uSDKErrorConst checkStartConditions(Context context) {
        // 检查context对象
        uSDKErrorConst ret = checkContext(context);
        if (ret != uSDKErrorConst.RET_USDK_OK) {
            return ret;
        }
        // Starting copies files, launches a process and sleeps, so a caller on the main looper
        // gets ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.error("checkConditions error, this thread is UI Thread!");
            return uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        return ret;
    }

    private uSDKErrorConst startSdkInternal(Context context) {
        // 如果SDK已启动，则返回OK
        if (isReady()) {
            Logger.info("uSDK is already start : " + Process.myPid());
            return uSDKErrorConst.RET_USDK_OK;
        }

        // 检查各种条件
        uSDKErrorConst ret = checkStartConditions(context);
        if (ret != uSDKErrorConst.RET_USDK_OK) {
            return ret;
        }
        // The STARTING check and the set happen together under lock. A second concurrent caller
        // therefore returns ERR_USDK_STARTING instead of launching another server.
        synchronized (lock) {
            if (uSDKState.STATE_STARTING == getState()) {
                Logger.info("uSDK is starting : " + Process.myPid());
                return uSDKErrorConst.ERR_USDK_STARTING;
            }
            setState(uSDKState.STATE_STARTING);
        }

        uSDKErrorConst result = ret;
        try {
            NetworkUtils.init(context);
            //加载文件再connect
            if (!loadSdkFiles(context)) {
                Logger.info("load uServer file and config files failed!");
                result = uSDKErrorConst.ERR_USDK_LOAD_SDK_FILES_FAILED;
            } else {
                //有 uSDKServer进程先尝试连接服务器
                Logger.info("try connect server for the first time.");
                // On the first pass an already running server is tried three times, and a new
                // process is launched only if none answers.
                result = connectServer(context, true, true);
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    // When the bundled version is newer than the version the server reported, the
                    // running server is told to stop. A fresh process is then launched with
                    // justConnect false, which skips the three connect attempts.
                    if (isServerVersionMatch()) {
                        serverClient.sendRequest(new ServerStopReq());
                        result = connectServer(context, false, true);
                    }
                }
            }
        } catch (Exception e) {
            result = uSDKErrorConst.ERR_USDK_START_FAILED;
            Logger.error("uSDK start failed:" + CommonUtils.getStackTraceString(e));
        } finally {
            // The finally block settles the state on every outcome, including an exception.
            // Success registers the receiver and sets STARTED; any other result releases the
            // client and returns to UNSTART.
            if (result == uSDKErrorConst.RET_USDK_OK) {
                onStartSuccess(context);
            } else {
                onStartFailed(result);
            }
        }
        return result;
    }

    private void onStartSuccess(Context context) {
        this.context = context;
        registerEventReceiver();
        setState(uSDKState.STATE_STARTED);
        Logger.info("uSDK start ok, " + "version is " + VersionUtils.VersionInfo.getSdkVersion() +
                "-" + serverVersion + ","  + "Release date is " + VersionUtils.VersionInfo.getBuildNumber
                () + ", ClientId is " + UsdkEngine.getInstance().clientId);
    }

    /**
     * Returns to the starting point so that a later init can retry: the context is cleared, the
     * client released and the state set to UNSTART.
     */
    public void onStartFailed(uSDKErrorConst result) {
        //sdk启动失败回到起始点--释放server
        context = null;
        serverClient.release();
        setState(uSDKState.STATE_UNSTART);
        Logger.info("uSDK start failed, result is " + result);
    }


    /**
     * With justConnect, the existing server is tried first through connectServerThreeTimes. When
     * that is off or fails, startAndConnectServer launches the process, then a single connect is
     * tried, and the client is released if it fails. Example: (true, true) with no server running
     * gives three failed connects, one exec, one connect, then the handshake, whose result is
     * returned.
     */
    private uSDKErrorConst connectServer(Context context, boolean justConnect, boolean startAndConnectServer) {
        uSDKErrorConst result;
        Logger.info("doConnectServer:isConnectServer=%s,isStartServer=%s", justConnect, startAndConnectServer);
        boolean connected = justConnect && connectServerThreeTimes();
        if (!connected) {
            if (startAndConnectServer) {
                // 启动进程
                result = startServerProcess(context);
                if (result != uSDKErrorConst.RET_USDK_OK) {
                    Logger.warn("client start uServer fail!");
                    return result;
                }
            }
            //先尝试连接
            if (!serverClient.connect()) {
                Logger.warn("client connect to uServer fail!");
                serverClient.release();
                return uSDKErrorConst.ERR_USDK_CONNECT_USERVER_FAILED;
            }
        }

        // 握手
        result = serverClient.initialize(context, handshakeListener);
        return result;
    }

    private uSDKErrorConst checkContext(Context context) {
        if (context == null) {
            Logger.error("uSDK start error, the context is null!");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // Only an Application is accepted. The context is kept and used for receiver registration
        // for as long as the SDK stays started.
        if (!(context instanceof Application)) {
            Logger.error("uSDK start error, the context is not application Context!");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        return uSDKErrorConst.RET_USDK_OK;
    }

    private void registerEventReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is registered on the stored Application context, and
        // unregisterEventReceiver removes it through that same object.
        context.registerReceiver(systemEventReceiver, intentFilter);
    }

    protected void unregisterEventReceiver() {
        // Does nothing unless the SDK is started with a context, so stopSDK has to call this
        // before it sets the state to UNSTART.
        if (!isReady() || context == null) {
            return;
        }
        context.unregisterReceiver(systemEventReceiver);
        context = null;
    }

    /**
     * Makes up to three connect attempts. After each failure the client is released and, except
     * after the last attempt, the thread sleeps 100 ms, so the total wait is at most 200 ms.
     */
    private boolean connectServerThreeTimes() {
        Logger.info("try connect server for 3 times");
        boolean connected = false;
        for (int i = 0; i < 3; i++) {
            if (connected = serverClient.connect()) {
                break;
            }
            try {
                serverClient.release();
                if (i < 2) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                Logger.error("try ConnectWork catch exception:" + CommonUtils.getStackTraceString(e));
            }
        }
        return connected;
    }

    private uSDKErrorConst startServerProcess(Context context) {
        File dir = DeviceUtils.getSdkDir(context);
        File file = new File(dir, VersionUtils.userAgent());
        String serverPath = file.getAbsolutePath();
        Logger.info("Run into start uSDKServer " + serverPath);
        // A binary copied from assets may lack execute permission. If the permission cannot be
        // granted, the start ends with ERR_USDK_CHMOD_USERVER_FAILED.
        if (!file.canExecute()) {//没有执行权限先赋权限
            if (!file.setExecutable(true)) {
                return uSDKErrorConst.ERR_USDK_CHMOD_USERVER_FAILED;
            }
        }

        uSDKLogLevelConst logLevelConst = uSDKLogLevelConst.fromValue(Logger.logLevel);
        // Builds "<server path> -d <sdk dir>/ -l <label>". The label comes from the Logger's
        // current level, so the server is started with the client's log level.
        String cmd = String.format("%s -d %s/ -l %s ", serverPath, dir.getAbsolutePath(), logLevelConst.getLabel());
        // Two launch attempts are made, and only an exception from exec counts as a failure.
        for (int i = 0; i < 2; i++) {
            if (execCommand(cmd)) {
                return uSDKErrorConst.RET_USDK_OK;
            }
        }
        return uSDKErrorConst.ERR_USDK_EXEC_USERVER_FAILED;
    }

    private boolean execCommand(String cmd) {
        try {
            Runtime.getRuntime().exec(cmd);
            Logger.info("exec " + cmd + " success!");
            // exec returns without waiting for the process, so the 500 ms pause comes before any
            // connect attempt. A process that exits afterwards still reports success here.
            SystemClock.sleep(500);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isServerVersionMatch() {
        String clientVersion = VersionUtils.VersionInfo.getVersionName();
        // True when CommonUtils.isNewerVersion judges the bundled version newer than the one the
        // handshake stored; startSdkInternal then restarts the server.
        return CommonUtils.isNewerVersion(clientVersion, serverVersion);
    }


    private boolean loadSdkFiles(Context context) {
        boolean bRet = true;
        try {
            // Any exception from listing, copying or checking files, including the
            // RuntimeExceptions thrown further down, is caught here and becomes false, which maps
            // to ERR_USDK_LOAD_SDK_FILES_FAILED.
            String[] assets = context.getAssets().list("com.galdarix.uhome.usdk");
            List<String> assetFileList = Arrays.asList(assets);
            loadConfigFiles(context, assetFileList);
            loadServerFiles(context, assetFileList);
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    private void loadConfigFiles(Context context, List<String> assetFileList) throws IOException {
        Logger.info("begin to load config files");
        File sdkDir = DeviceUtils.getSdkDir(context);
        for (String assetName : assetFileList) {
            File file = new File(sdkDir, assetName);
            // Only assets ending in _config_v2 are copied, and only when absent, so an existing
            // copy in the SDK directory is kept.
            if (assetName.endsWith("_config_v2") && !file.exists()) {
                copyAssetFile(context, assetName);
            }
        }
        Logger.info("load config files done");
    }

    private void loadServerFiles(Context context, List<String> assetFileList) throws IOException {
        Logger.info("begin to load server files");
        File sdkDir = DeviceUtils.getSdkDir(context);
        // Old versioned binaries are deleted first. The current binary, named by
        // VersionUtils.userAgent(), is then copied only if it is missing and checked either way.
        File[] oldUSDKFiles = sdkDir.listFiles(serverFileFilter);
        File serverBinFile = new File(sdkDir, VersionUtils.userAgent());
        if (oldUSDKFiles.length > 0) {
            CollectionUtils.forEach(Arrays.asList(oldUSDKFiles), oldServerFileDeleter);
        }

        if (!serverBinFile.exists()) {
            copyServerFromAssets(context, assetFileList);
        }

        checkServerFile(context, serverBinFile, assetFileList);
        // Clears read permission for everyone, restores owner read, then clears write permission
        // for everyone, which leaves the binary owner-readable and not writable. Each result is
        // only logged.
        boolean bR = serverBinFile.setReadable(false, false);
        boolean bOR = serverBinFile.setReadable(true);
        boolean bW = serverBinFile.setWritable(false, false);
        Logger.info("change server permission: readable<%s>,useronly readable<%s>," + "writable<%s>", bR, bOR, bW);

        Logger.info("load server files done");
    }

    private void checkServerFile(Context context, File serverBinFile, List<String> assetFileList) throws IOException {
        // A file that is unreadable and cannot be made readable aborts the load.
        if (!serverBinFile.canRead() && !serverBinFile.setReadable(true)) {
            throw new RuntimeException("server file can not read");
        }

        // An invalid binary is copied again from assets once and must then pass
        // DeviceUtils.isFileValid; otherwise loading fails.
        if (!DeviceUtils.isFileValid(serverBinFile)) {
            copyServerFromAssets(context, assetFileList);
            if (!DeviceUtils.isFileValid(serverBinFile)) {
                throw new RuntimeException("uServer in aar is invalid");
            }
        }
    }

    private void copyServerFromAssets(Context context, List<String> assetFileList) throws IOException {
        String serverFileName = VersionUtils.userAgent();
        // A missing server asset throws, and loadSdkFiles turns that into a failed load.
        if (!assetFileList.contains(serverFileName)) {
            throw new RuntimeException("Server file not exist in aar.");
        } else {
            copyAssetFile(context, serverFileName);
        }
    }

    private void copyAssetFile(Context context, String assetFileName) throws IOException {
        AssetManager assetManager = context.getAssets();
        Logger.info("begin to copy file:%s", assetFileName);
        InputStream inputStream = null;
        try {
            File outFile = new File(DeviceUtils.getSdkDir(context), assetFileName);
            // Write permission is restored first because loadServerFiles clears it, which matters
            // when checkServerFile copies over an invalid binary.
            if (!outFile.canWrite()) {
                outFile.setWritable(true);
            }

            // Assets are read from the "com.galdarix.uhome.usdk" folder, the same folder that
            // loadSdkFiles lists.
            inputStream = assetManager.open(String.format("%s/%s", "com.galdarix.uhome.usdk", assetFileName));
            FileUtils.copyToFile(inputStream, outFile);
            Logger.info("copy file:%s done.", outFile.getAbsolutePath());
        } finally {
            // The stream is closed even when open or copy throws, and the IOException still
            // reaches the caller.
            CloseUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Reconnects by trying the existing server three times, otherwise launching a new one, then
     * handshakes again with the context stored at start.
     */
    @Override public uSDKErrorConst getError() {
        Logger.info("onSocketDisconnect");
        return connectServer(context, true, true);
    }

    /**
     * 停止sdk
     */
    public synchronized uSDKErrorConst stopSDK() {
        Logger.info("stop sdk now!");
        if (!SdkManager2.getInstance().isReady()) {//sdk如果没有启动成功,不做停止操作.
            Logger.error("sdk is not start so stopSDK OK!!");
            return uSDKErrorConst.RET_USDK_OK;
        }

        // The receiver is removed before the state changes, because unregisterEventReceiver does
        // nothing once isReady is false. After that, listeners, the device map, NetworkUtils and
        // the client are cleared.
        unregisterEventReceiver();
        setState(uSDKState.STATE_UNSTART);
        ListenerDispatcher.getInstance().notifyCleared();
        DeviceManager.getInstance().getDeviceMap().clear();
        NetworkUtils.release();
        serverClient.release();
        return uSDKErrorConst.RET_USDK_OK;
    }

    protected void setState(uSDKState state) {
        Logger.info("setState to :" + state.name());
        this.state = state;
    }

    @Override public uSDKState getState() {
        return state;
    }

    @Override public IuSDKManagerListener getListener() {
        return listener;
    }

    @Override public void setListener(IuSDKManagerListener listener) {
        this.listener = listener;
    }

    @Override public boolean isReady() {
        return uSDKState.STATE_STARTED == getState();
    }

    @Override public void reset() {
        // The client is always released. Only while started does the method wait 500 ms and then
        // register this object as DeviceManager's init callback.
        serverClient.release();
        if (!isReady()) {
            Logger.info("sdk not start,so give up this connect error msg.");
            return;
        }
        Logger.error("Server was exit,so try to stop SDK");
        SystemClock.sleep(500L);
        DeviceManager.getInstance().setInitCallback(this);
    }

    @Override public void reset2() {
        stopSDK();
    }

}
