/*
 * Runs a test screen that drives a camera SDK loaded at run time from dex files, reaching every
 * SDK class through reflection. onCreate copies the SDK's dex files and unpacks its native
 * libraries, makes sure a class loader exists, and reads the stored access token. It then
 * configures the SDK (logging flag, init, instance, server URLs) and exchanges the token on a
 * background thread. Buttons re-read the token, repeat the exchange, open a QR scanner whose text
 * is split into serial, verify code and device type before the Wi-Fi connecting screen starts, or
 * fetch a page of cameras into a list; tapping a camera opens YSMainActivity and long-pressing
 * asks to delete it. The SDK calls reach the SDK class and instance through static fields of
 * YingShiInit, which initYingShi fills.
 */
package com.hikvision.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ctc.itv.melvetra.MipcaActivityCapture;
import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.bean.YSCameraBean;
import com.melvetra.config.AppConfig;
import com.melvetra.content.Constant;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.SmartLoadJar;
import com.galdarix.library.common.io.CloseUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Serves as click listener for its own buttons; SDK work that may block runs on new threads, and
 * view updates come back through runOnUiThread.
 */
public class TestYingShiActivity extends Activity implements View.OnClickListener{
	public static String TAG = "TestYingShiActivity";

	String accessToken;
	/**
	 * Both class handles are reloaded from the SDK class loader on each use and kept in static
	 * fields, so they outlive the activity instance.
	 */
	public static Class<?> cameraInfoListClass;
	public static Class<?> cameraInfoClass;
	ListView cameraListView;
	/**
	 * Filled on the UI thread by CameraListRunnable in the same order as the adapter's names, so a
	 * list position indexes straight into it.
	 */
	List<YSCameraBean> cameras;
	/**
	 * Set by a long press and read by deleteSelected; while it is null, confirming a delete does
	 * nothing.
	 */
	YSCameraBean selectedCamera = null;
	Dialog dialog;
	Dialog deleteConfirmDialog;
	String inputText = "";
	
	/**
	 * Built once from bindViews and reused for every long press; the positive button deletes the
	 * selected camera, the negative one only dismisses.
	 */
	private void createDeleteDialog(){
		deleteConfirmDialog = new AlertDialog.Builder(TestYingShiActivity.this)
        .setMessage("确定要删除设备？")
        .setNegativeButton("re name", new DeleteDialogNegativeListener(this))
		.setPositiveButton("确定", new DeleteDialogPositiveListener(this))
        .create();
	}
	
	/**
	 * Starts the Wi-Fi connecting screen with the fields parseScanResult just filled; a serial
	 * that is null or not exactly nine characters long returns here silently, so nothing opens.
	 */
	private void startWifiConnecting(){
		
		if(mSerialNoStr == null || mSerialNoStr.length() != 9){
			return;
		}
		Intent wifiConnectingIntent = new Intent(TestYingShiActivity.this, com.hikvision.activity.AutoWifiConnectingActivity.class);
		wifiConnectingIntent.putExtra("serialNo",mSerialNoStr);
		wifiConnectingIntent.putExtra("mVerifyCode",mSerialVeryCodeStr);
		wifiConnectingIntent.putExtra("deviceType",deviceType);
		startActivity(wifiConnectingIntent);
	}
	
	// Copies the fields of an SDK CameraInfo object into a YSCameraBean via reflection
	YSCameraBean toCameraBean(Object cameraInfo) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		// Each getter is looked up by name on the loaded CameraInfo class and its result cast to
		// the type the bean's setter takes; a getter missing from the SDK throws
		// NoSuchMethodException to the caller before any bean is returned.
		YSCameraBean cameraBean = new YSCameraBean();
		cameraInfoClass = Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.bean.resp.CameraInfo");
		Method method = cameraInfoClass.getMethod("getCameraId");
		cameraBean.setCameraId((String) method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getCameraName");
		cameraBean.setCameraName((String)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getCameraNo");
		cameraBean.setCameraNo((Integer)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getDeviceId");
		cameraBean.setDeviceId((String)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getDeviceName");
		cameraBean.setDeviceName((String)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getDeviceSerial");
		cameraBean.setDeviceSerial((String)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getDefence");
		cameraBean.setDefence((Integer)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getIsEncrypt");
		cameraBean.setIsEncrypt((Integer)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getIsShared");
		cameraBean.setIsShared((Integer)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getPicUrl");
		cameraBean.setPicUrl((String)method.invoke(cameraInfo));
		method = cameraInfoClass.getMethod("getStatus");
		cameraBean.setStatus((Integer)method.invoke(cameraInfo));
		return cameraBean;
	}
	
	/**
	 * Invokes the SDK's deleteDevice on the instance held in YingShiInit and returns its Boolean
	 * result; deleteSelected passes a device serial here.
	 */
	Boolean deleteDevice(String cameraId) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		Method method = YingShiInit.mOblatixAPI.getMethod("deleteDevice",String.class);
		return (Boolean)method.invoke(YingShiInit.YingShi_OblatixAPI, cameraId);
	}
	
	/**
	 * Builds a request through its no-argument constructor, sets page size and start on it, sends
	 * it through getCameraInfoList on the SDK instance and converts each returned object with
	 * toCameraBean. CameraListRunnable passes 10 and 0. A failure on any element aborts the whole
	 * call, so no partial list is returned.
	 */
	List<YSCameraBean> loadCameraList(int pageSize, int pagestart) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException{
		cameraInfoListClass = Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.bean.req.GetCameraInfoList");
		Constructor<?> constructor = cameraInfoListClass.getConstructor();
		Object getCameraInfoListInstance = constructor.newInstance();
		Method method = cameraInfoListClass.getMethod("setPageSize", int.class);
		method.invoke(getCameraInfoListInstance, pageSize);
		method = cameraInfoListClass.getMethod("setPageStart", int.class);
		method.invoke(getCameraInfoListInstance, pagestart);
		method = YingShiInit.mOblatixAPI.getMethod("getCameraInfoList",cameraInfoListClass);
		List<Object> list = (List<Object>) method.invoke(YingShiInit.YingShi_OblatixAPI, getCameraInfoListInstance);
		List<YSCameraBean> result = new ArrayList<YSCameraBean>();
		for(int i=0;i<list.size();i++){
			result.add(toCameraBean(list.get(i)));
		}
		return result;
	}
	
	/**
	 * Loads the SDK entry class into YingShiInit.mOblatixAPI, which every later SDK call needs,
	 * then calls its init with the application, the app key and a folder made of files,
	 * Constant.jar_path and yingshi/. The class object is passed as invoke target, which
	 * Method.invoke ignores for a static method.
	 */
	void initYsSdk() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		YingShiInit.mOblatixAPI = Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.OblatixAPI");
		Method method = YingShiInit.mOblatixAPI.getMethod("init", Application.class,String.class, String.class);
		method.invoke(YingShiInit.mOblatixAPI, getApplication(),AppConfig.YS_APP_KEY, getFilesDir().getAbsolutePath() + Constant.jar_path + "yingshi/");
		Log.e(TAG, "norbenex -------------------- ysInit success");
	}
	
	/**
	 * Turns on the SDK's public LOGGING flag; setBoolean gets the class object, which
	 * Field.setBoolean ignores for a static field. initYingShi runs this before init.
	 */
	void loadYsConfig() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException{
		Class<?> config = Constant.YingShi_dexClassLoader.loadClass("com.videogo.constant.Config");
		Log.e(TAG, "norbenex -------------------- ysConfug loadClass ");
		Log.e(TAG, "norbenex -------------------- ysConfug 1 ");
		Log.e(TAG, "norbenex -------------------- ysConfug 2 ");
		Field field = config.getField("LOGGING");
		Log.e(TAG, "norbenex -------------------- ysConfug 3 ");
		Log.e(TAG, "norbenex -------------------- ysConfug 4 ");
		field.setBoolean(config, true);
		Log.e(TAG, "norbenex -------------------- ysConfug success");
	}
	
	/**
	 * Hands the token to the SDK instance; exchangeToken passes null here instead of an empty
	 * token.
	 */
	void setAccessToken(String accessToken) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		Method method = YingShiInit.mOblatixAPI.getMethod("setAccessToken", String.class);
		method.invoke(YingShiInit.YingShi_OblatixAPI, accessToken);
		Log.e(TAG, "norbenex -------------------- ysSetAccessToken success");
	}
	
	/**
	 * Invoked with the class as target; initYingShi stores the result in
	 * YingShiInit.YingShi_OblatixAPI, which setServerUrl, setAccessToken, deleteDevice and
	 * loadCameraList use as their target.
	 */
	Object getYsInstance() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		Method getInstance = YingShiInit.mOblatixAPI.getMethod("getInstance");
		Object oblatixInstance = getInstance.invoke(YingShiInit.mOblatixAPI);
		Log.e(TAG, "norbenex -------------------- ysGetInstance success");
		return oblatixInstance;
	}
	
	/**
	 * Needs the instance from getYsInstance, so it comes last in initYingShi.
	 */
	void setServerUrl() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		Method setServerUrl = YingShiInit.mOblatixAPI.getMethod("setServerUrl", String.class, String.class);
		setServerUrl.invoke(YingShiInit.YingShi_OblatixAPI, AppConfig.YS_API_URL, AppConfig.YS_WEB_URL);
		Log.e(TAG, "norbenex -------------------- ysSetServerUrl success");
	}
	
	/**
	 * Runs setup in a fixed order: config flag, init (which sets the SDK class), instance, then
	 * server URLs. The first checked reflection failure is printed and skips the remaining steps,
	 * yet the token thread below still starts; its calls may then fail, which exchangeToken
	 * reports with its failure toast.
	 */
	void initYingShi() {
		try {
			loadYsConfig();
			initYsSdk();
			YingShiInit.YingShi_OblatixAPI = getYsInstance();
			setServerUrl();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
        // Started here so the exchange follows setup; it reads accessToken, which onCreate loads
        // before calling this method.
        new Thread(new SdkStartRunnable(this)).start();
	}
	
	
	Button loginButton;
	Button tokenButton;
	Button addCameraButton;
	Button cameraListButton;
	Button smsButton;
	EditText smsInput;

	/**
	 * Must run after setContentView, since every findViewById here looks in the loaded layout.
	 */
	void bindViews(){
		loginButton = (Button) findViewById(R.id.login);
		smsInput = (EditText) findViewById(R.id.addSms);
		smsButton = (Button) findViewById(R.id.sms);
		tokenButton = (Button) findViewById(R.id.getYingshiToken);
		addCameraButton = (Button) findViewById(R.id.addCamera);
		cameraListButton = (Button) findViewById(R.id.getCaramaList);
		cameraListView = (ListView) findViewById(R.id.caramaList);
		loginButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		tokenButton.setOnClickListener(this);
		addCameraButton.setOnClickListener(this);
		cameraListButton.setOnClickListener(this);
		// The delete dialog exists before the long-press listener that shows it is attached.
		createDeleteDialog();
		cameraListView.setOnItemClickListener(new CameraItemClickListener(this));
		cameraListView.setOnItemLongClickListener(new CameraItemLongClickListener(this));
	}
	
	/**
	 * Runs initYingShi on a new thread, which itself starts the token exchange on yet another
	 * thread.
	 */
	void startSdkWorker(){
		new Thread(new SdkWorkerRunnable(this)).start();
	}
	
	/**
	 * Each call starts a fresh thread; overlapping calls each replace the list when they finish.
	 */
	void loadCamerasAsync(){
		new Thread(new CameraListRunnable(this)).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the request code onClick uses to launch the scanner; the result intent carries
		// the scanned text under the extra key code.
		switch (requestCode) {
		case 10001:
			// Without a result intent nothing is parsed.
			if(data != null){
				String code = data.getExtras().getString("code");
				Log.e(TAG, "code:" + code);
				parseScanResult(code);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Login only re-reads the stored token and the token button repeats the exchange, both off
		// the UI thread; the add button opens the scanner, whose result is handled in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.login:
			new Thread(new LoginRunnable(this)).start();
			break;
		case R.id.getYingshiToken:
			new Thread(new TokenRunnable(this)).start();
			break;
		case R.id.addCamera:
			Intent scanIntent = new Intent(this, MipcaActivityCapture.class);
			startActivityForResult(scanIntent, 10001);
			break;
		case R.id.getCaramaList:
			loadCamerasAsync();
			break;
		default:
			break;
		}
	}
	
    // Copies the SDK dex files from the app's files folder and unpacks its native libraries
    public static void prepareDexFiles(Context mContext) throws IOException {
        // Source is files/ys_dex/ and destination is files plus Constant.jar_path; the zip
        // unpacked next is read from the destination, so the copy must come first. A missing
        // source folder makes copyDirectory return false without stopping this method.
        StringBuilder ysDexOriPath = new StringBuilder();
        ysDexOriPath.append(mContext.getFilesDir().getAbsolutePath());
        ysDexOriPath.append("/ys_dex/");

        String ysDexDesPath = mContext.getFilesDir().getAbsolutePath() + Constant.jar_path;
        copyDirectory(ysDexOriPath.toString(), ysDexDesPath);

        StringBuilder ysSoZipOriPath = new StringBuilder();
        ysSoZipOriPath.append(mContext.getFilesDir().getAbsolutePath()).append(Constant.jar_path);
        ysSoZipOriPath.append("ys_so_zip.zip");

        // Native libraries land in ys_so under the same destination; unzip throws if the zip
        // cannot be opened, and onCreate answers that by finishing.
        String ysSoZipDesPath = mContext.getFilesDir().getAbsolutePath() + Constant.jar_path + "ys_so";

        unzip(ysSoZipOriPath.toString(), ysSoZipDesPath);
    }

    /**
     * Recursively copies each regular file and subfolder, creating the target as needed and
     * overwriting files of the same name. Returns false only when the source does not exist; a
     * file that cannot be opened or written is printed and skipped, and the result stays true.
     */
    public static boolean copyDirectory(String sourceDir, String targetDir) {
        boolean flag = false;
        File sourceFile = new File(sourceDir);
        File targetFile = new File(targetDir);
        if (sourceFile.exists()) {
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            System.out.println("copy start");
            File[] files = sourceFile.listFiles();
            int i = 0;
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            for (i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    try {
                        fileInputStream = new FileInputStream(files[i]);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        continue;
                    }
                    try {
                        File outputFile = new File(targetDir + "/" + files[i].getName());
                        fileOutputStream = new FileOutputStream(outputFile);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        CloseUtils.closeQuietly(fileInputStream);
                        continue;
                    }
                    // Copies in 5120-byte chunks; the finally closes both streams whether or not
                    // the copy threw.
                    byte[] buffer = new byte[1024 * 5];
                    int length = -1;
                    try {
                        while ((length = fileInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                        }
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        CloseUtils.closeQuietly(fileInputStream);
                        CloseUtils.closeQuietly(fileOutputStream);
                    }
                } else {
                    // Subfolders recurse under matching names, so the tree shape is kept under the
                    // target.
                    copyDirectory(sourceDir + "/" + files[i].getName(),
                            targetDir + "/" + files[i].getName());
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Extracts the zip's entries into outputDirectory, keeping relative paths and creating parent
     * folders on demand. The zip file and each entry's streams are closed in finally blocks even
     * when a write fails, and any IOException reaches the caller.
     */
    @SuppressWarnings("unchecked")
    public static void unzip(String zipFileName, String outputDirectory)
            throws IOException {
        ZipFile zipFile = new ZipFile(zipFileName);
        try {
        Enumeration e = zipFile.entries();
        ZipEntry zipEntry = null;
        while (e.hasMoreElements()) {
            zipEntry = (ZipEntry) e.nextElement();
            String entryName = zipEntry.getName();
            String targetName = outputDirectory + "/" + entryName;
            // Entries whose canonical path falls outside the output folder are skipped: with
            // output /a/ys_so, an entry ../x.so resolves to /a/x.so, which lacks the /a/ys_so/
            // prefix. Because the prefix ends in a separator, an entry resolving to the output
            // folder itself is skipped too.
            if (!new File(targetName).getCanonicalPath().startsWith(
                    new File(outputDirectory).getCanonicalPath() + File.separator)) {
                continue;
            }
            if (zipEntry.isDirectory()) {
                System.out.println("正在创建解压目录 - " + entryName);
                File targetFile = new File(targetName);
                if (!targetFile.exists()) {
                    targetFile.mkdirs();
                }
            } else {
                System.out.println("正在创建解压文件 - " + entryName);
                // The parent folder is cut at the last slash, so an entry lib/x.so creates lib
                // before the file is opened.
                String fileDir = targetName.substring(0, targetName.lastIndexOf("/"));
                File fileDirFile = new File(fileDir);
                if (!fileDirFile.exists()) {
                    fileDirFile.mkdirs();
                }
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(outputDirectory + "/" + entryName));
                try {
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                try {
                byte[] buffer = new byte[1024];
                // Reads 1024 bytes at a time until read reports -1 at the end of the entry.
                int readCount = bis.read(buffer);
                while (readCount != -1) {
                    bos.write(buffer, 0, readCount);
                    readCount = bis.read(buffer);
                }
                } finally {
                    bis.close();
                }
                } finally {
                    bos.close();
                }
            }
        }
        } finally {
            zipFile.close();
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the dex files are in place before a class loader is made, the token is
		// read before initYingShi starts the exchange thread, and the layout is set before
		// bindViews. An IO failure while preparing files ends the activity before the screen is
		// shown.
		try {
			prepareDexFiles(this);
			// checkYSjar runs only when no SDK class loader exists yet; the reflection steps
			// afterwards load classes through Constant.YingShi_dexClassLoader.
			if(Constant.YingShi_dexClassLoader == null){
				new SmartLoadJar(this).checkYSjar();
			}
			// A missing preference yields an empty string, which the exchange then sends as it is.
			accessToken = SharePrefUtils.getString("access_token", "");
			initYingShi();
			setContentView(R.layout.ys_activity_main);
			bindViews();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			finish();
		} catch (ZipException e) {
			e.printStackTrace();
			finish();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		} 
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
	    switch(id) {
	    case 1:
	        dialog = new AlertDialog.Builder(TestYingShiActivity.this)
	        		.setMessage("确定要删除设备？")
	        		.setNegativeButton("re name", new DialogNegativeListener(this))
	        		.setPositiveButton("确定", new DialogPositiveListener(this))
	                .create();
	        break;
	    default:
	        break;
	    } 
	    return dialog;
	}
	
	/**
	 * Filled by parseScanResult and read by startWifiConnecting as intent extras.
	 */
	private String deviceType = "";
    private String mSerialNoStr = null;
    private String mSerialVeryCodeStr = null;
	
	// Splits a scanned QR text into serial number, verification code and device type by line separators
	public void parseScanResult( String qrResult){
            // Expects a header line, the serial, the verify code and the device type, separated by
            // any line-break form; qrResult must not be null. Trace
            // Header\r\nSERIAL123\r\nABCDEF\r\nTYPE: the header ends at 6, the serial SERIAL123
            // ends at 9 of the rest, the verify code ABCDEF follows, and TYPE becomes deviceType;
            // SERIAL123 has nine characters, so the Wi-Fi screen starts.
            int nKeyLength = 1;
            mSerialNoStr = "";
            mSerialVeryCodeStr = "";
            deviceType = "";
            // Two-character forms are tried before single ones, so a CR LF pair is consumed as one
            // separator rather than leaving a stray character.
            String[] arrKey = { "\n\r", "\r\n", "\r", "\n" };
            int nHeaderEndIndex = -1;
            // Keys are tried in order until one matches; a match within the last two characters,
            // such as index 8 in a ten-character text (8 > 10 - 3), is rejected so a trailing line
            // break is not taken as the header end, and the next key is tried.
            for (int i = 0; i < arrKey.length; i++) {
                if (nHeaderEndIndex == -1) {
                    nHeaderEndIndex = qrResult.indexOf(arrKey[i]);
                    if (nHeaderEndIndex > qrResult.length() - 3) {
                        nHeaderEndIndex = -1;
                    }
                    if (nHeaderEndIndex != -1) {
                        nKeyLength = arrKey[i].length();
                    }
                }
            }
            String sSerialTempStr;
            if (nHeaderEndIndex != -1) {
                sSerialTempStr = TextUtils.substring(qrResult, nHeaderEndIndex + nKeyLength, qrResult.length());
            } else {
                // Without a usable header break the whole text is parsed as the body.
                sSerialTempStr = qrResult;
            }
            int nSerialNoEndIndex = -1;
            // The serial ends at the first break found in the same key order, and nKeyLength
            // switches to that break's length.
            for (int i = 0; i < arrKey.length; i++) {
                if (nSerialNoEndIndex == -1) {
                    nSerialNoEndIndex = sSerialTempStr.indexOf(arrKey[i]);
                    if (nSerialNoEndIndex != -1) {
                        mSerialNoStr = TextUtils.substring(sSerialTempStr, 0, nSerialNoEndIndex);
                        nKeyLength = arrKey[i].length();
                    }
                }
            }
            if (mSerialNoStr != null && nSerialNoEndIndex != -1
                    && nSerialNoEndIndex + nKeyLength <= sSerialTempStr.length()) {
                sSerialTempStr = TextUtils.substring(sSerialTempStr, nSerialNoEndIndex + nKeyLength, sSerialTempStr.length());
            }
            // This loop leaves nKeyLength as set by the serial break, so the cut below assumes the
            // verify code is followed by a break of that same length.
            int nVerifyCodeEndIndex = -1;
            for (int i = 0; i < arrKey.length; i++) {
                if (nVerifyCodeEndIndex == -1) {
                    nVerifyCodeEndIndex = sSerialTempStr.indexOf(arrKey[i]);
                    if (nVerifyCodeEndIndex != -1) {
                        mSerialVeryCodeStr = TextUtils.substring(sSerialTempStr, 0, nVerifyCodeEndIndex);
                    }
                }
            }
            if (mSerialNoStr != null && nVerifyCodeEndIndex != -1
                    && nVerifyCodeEndIndex + nKeyLength <= sSerialTempStr.length()) {
                sSerialTempStr = TextUtils.substring(sSerialTempStr, nKeyLength + nVerifyCodeEndIndex, sSerialTempStr.length());
            }
            // Whatever remains after the cuts becomes the device type. With no breaks at all, as
            // in ABC123456, serial and device type both become the whole text and the verify code
            // stays empty.
            if (sSerialTempStr != null && sSerialTempStr.length() > 0) {
                deviceType = sSerialTempStr;
            }
            // No serial break found means the remaining text is taken as the serial.
            if (nSerialNoEndIndex == -1) {
                mSerialNoStr = sSerialTempStr;
            }
            
            if(mSerialNoStr == null){
                mSerialNoStr = qrResult;
            }
            
        
        Log.wtf(TAG, "mSerialNoStr = " + mSerialNoStr + ",mSerialVeryCodeStr = " + mSerialVeryCodeStr
                + ",deviceType = " + deviceType);
        
        startWifiConnecting();
    }

	/** 用平台的 access_token 换萤石令牌并交给SDK */
	void exchangeToken() {
		// Runs on a background thread. An empty exchanged token goes to the SDK as null and is
		// reported as failure; a null token throws when its length is read and lands in the catch,
		// which shows the same failure toast. Toasts go through runOnUiThread because this runs
		// off the UI thread.
		try {
			String ysToken = TransferAPI.getYSToken(accessToken);
			setAccessToken(ysToken.length() == 0 ? null : ysToken);
			final boolean ok = ysToken.length() > 0;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TestYingShiActivity.this, ok ? "获取萤石令牌成功" : "获取萤石令牌失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TestYingShiActivity.this, "获取萤石令牌失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** 删除长按选中的摄像机，再刷新列表 */
	void deleteSelected() {
		// Returns quietly when nothing was long-pressed; the serial is read on the calling thread,
		// so the worker deletes the camera chosen when the dialog was confirmed.
		if (selectedCamera == null) {
			return;
		}
		final String serial = selectedCamera.getDeviceSerial();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					deleteDevice(serial);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list reloads whether the deletion returned true, returned false or threw.
				loadCamerasAsync();
			}
		}).start();
	}

	/**
	 * Started by initYingShi to exchange the token once setup has run.
	 */
	static class SdkStartRunnable implements Runnable {
		private final TestYingShiActivity activity;

		SdkStartRunnable(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.exchangeToken();
		}
	}

	/**
	 * Runs the whole SDK setup off the UI thread for startSdkWorker.
	 */
	static class SdkWorkerRunnable implements Runnable {
		private final TestYingShiActivity activity;

		SdkWorkerRunnable(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.initYingShi();
		}
	}

	/**
	 * Only refreshes accessToken from preferences; the exchange happens through the token button
	 * or the startup thread.
	 */
	static class LoginRunnable implements Runnable {
		private final TestYingShiActivity activity;

		LoginRunnable(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.accessToken = SharePrefUtils.getString("access_token", "");
		}
	}

	static class TokenRunnable implements Runnable {
		private final TestYingShiActivity activity;

		TokenRunnable(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.exchangeToken();
		}
	}

	/** 取第一页摄像机，在列表中显示名字 */
	static class CameraListRunnable implements Runnable {
		private final TestYingShiActivity activity;

		CameraListRunnable(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Fetches off the UI thread, then sets cameras and the adapter together on the UI
			// thread so view positions match indexes in cameras. Any failure, including an SDK
			// that was never set up, is only printed and the old list stays.
			try {
				final List<YSCameraBean> cameras = activity.loadCameraList(10, 0);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.cameras = cameras;
						List<String> names = new ArrayList<String>();
						for (YSCameraBean camera : cameras) {
							names.add(camera.getCameraName());
						}
						activity.cameraListView.setAdapter(new ArrayAdapter<String>(activity,
								android.R.layout.simple_list_item_1, names));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 点一台摄像机打开它的主页 */
	static class CameraItemClickListener implements AdapterView.OnItemClickListener {
		private final TestYingShiActivity activity;

		CameraItemClickListener(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes cameras, which CameraListRunnable kept aligned with the adapter;
			// the whole bean goes to YSMainActivity under the CameraInfo extra.
			Intent intent = new Intent(activity, YSMainActivity.class);
			intent.putExtra("CameraInfo", activity.cameras.get(position));
			activity.startActivity(intent);
		}
	}

	/** 长按选中一台摄像机并询问是否删除 */
	static class CameraItemLongClickListener implements AdapterView.OnItemLongClickListener {
		private final TestYingShiActivity activity;

		CameraItemLongClickListener(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The selection is stored before the dialog shows, because the positive button's
			// deleteSelected reads it later.
			activity.selectedCamera = activity.cameras.get(position);
			activity.deleteConfirmDialog.show();
			// Returning true consumes the long press, so the item click listener does not also
			// open the camera.
			return true;
		}
	}

	/**
	 * Ignores its activity argument; pressing it only dismisses the dialog without deleting.
	 */
	static class DeleteDialogNegativeListener implements DialogInterface.OnClickListener {
		DeleteDialogNegativeListener(TestYingShiActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static class DeleteDialogPositiveListener implements DialogInterface.OnClickListener {
		private final TestYingShiActivity activity;

		DeleteDialogPositiveListener(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.deleteSelected();
		}
	}

	static class DialogNegativeListener implements DialogInterface.OnClickListener {
		DialogNegativeListener(TestYingShiActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Used by the id-1 dialog from onCreateDialog and behaves like DeleteDialogPositiveListener.
	 */
	static class DialogPositiveListener implements DialogInterface.OnClickListener {
		private final TestYingShiActivity activity;

		DialogPositiveListener(TestYingShiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.deleteSelected();
		}
	}
}
