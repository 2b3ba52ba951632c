/*
 * Runs a Looper thread that owns one socket to port 8888 at Controller.strServerIp and handles
 * commands by message code. Code 1 sends the selected APK files, and code 2 requests a screen
 * capture and saves the returned image. Codes 0 and 3 reconnect, and code 4 closes the connection
 * and ends the thread. The socket and both object streams are used only from this thread's
 * handler, so commands run one at a time in arrival order. Senders must wait until run() has set
 * the static workingThreadHandler.
 */
package com.drarito.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.drarito.svr.pt.PtLocalInfoFile;
import com.drarito.svr.pt.PtLocalInfoScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;

/**
 * File Transfer Thread is to transfer files to ITV
 *
 */
public class FileTransferThread extends Thread {
	public final static String TAG = FileTransferThread.class.getSimpleName();
	/**
	 * Static so activities can post commands; it is set inside run() and stays null before that.
	 */
	public static Handler workingThreadHandler = null;
	/**
	 * Row map keys shared with AppMan: icon, name, package, install time, size, checked flag.
	 */
	public final static String[] mFrom = new String[] {
			"appIcon", "appName", "appPackName", "appTime", "appSize", "appChecked"};

	Socket fileSocket = null;
	ObjectOutputStream oos = null;
	ObjectInputStream ois = null;
	Context context = null;
	/**
	 * One MiB chunk size used for both sending and receiving.
	 */
	private final int SIZE_OF_BUFFER_DEF = 1024*1024;
		
	FileTransferThread(Context context) {
		this.context=context;
	}
	
	/**
	 * Connect the ITV server
	 */
	void connectFileServerBruteForce() {
		// Exceptions are only printed, so when the connection fails the fields keep their earlier
		// values, which may be null.
		try {
			fileSocket = new Socket(Controller.strServerIp,8888);
			oos = new ObjectOutputStream(fileSocket.getOutputStream());
			ois=Controller.newPtInputStream(fileSocket.getInputStream());
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reconnects only when there is no socket or it is closed or unconnected; otherwise the open
	 * streams are reused.
	 */
	void connectFileServer() {
		if(fileSocket == null ||
			!fileSocket.isConnected() ||
			fileSocket.isClosed()) {
			connectFileServerBruteForce();
		}
	}
	
	/**
	 * send files to ITV server
	 * @param obj list of the selected application items
	 * @throws PackageManager.NameNotFoundException
	 */
	void sendFile(Object obj) throws PackageManager.NameNotFoundException {
		// Returns without sending when the server address is null or empty, the list is empty, or
		// no output stream could be opened.
		ArrayList<Map<String, Object>> apps = (ArrayList<Map<String, Object>>)obj;
		if((Controller.strServerIp != null) && !Controller.strServerIp.equals("")) {
			Log.d(TAG,"apps.size: " + apps.size());
			if(apps.size() > 0){
				connectFileServer();
				if(oos == null)
					return;
				for(int i = 0; i < apps.size(); i++) {
					Map<String, Object> appItem = (Map<String, Object>)apps.get(i);
					String appName = (String)appItem.get(mFrom[1]);
					String packName = (String)appItem.get(mFrom[2]);
					// The size recorded in AppMan is the byte count that the copy loop below must
					// reach.
					long fileSize = (long)appItem.get(mFrom[4]);
					PtLocalInfoFile fileObj = new PtLocalInfoFile();
					fileObj.fileName = appName;
					fileObj.packName = packName;
					fileObj.model = Build.MODEL;
					fileObj.fileSize = fileSize;
					// With no package name, the name is taken as a path and only the part after
					// the last '/' is sent, so "/sdcard/a/b.apk" becomes "b.apk".
					if(packName == null || packName.length() == 0) {
						int pathLen = appName.length();
						for(int j = pathLen-1; j >= 0;j--) {
							if(appName.charAt(j) == '/') {
								fileObj.fileName = appName.substring(j+1);
								break;
							}
						}
					}
					try {
						String fullPath = appName;
						if(packName != null && packName.length() > 0)
						{
							PackageManager pm = context.getPackageManager();
							ApplicationInfo appInfo = pm.getApplicationInfo(packName, 0);
							// For an installed package the bytes come from its APK at sourceDir
							// instead of from the name.
							fullPath = appInfo.sourceDir;
						}
						File file = new File(fullPath);
						FileInputStream fis = new FileInputStream(file);
						int readSize = 0;
						try {
						// Each file goes out as a PtLocalInfoFile header followed by the raw bytes
						// on the same stream, so the receiver can use fileSize to tell where the
						// file ends.
						oos.writeObject(fileObj);
						oos.flush();
						Log.d(TAG,"name: " + appName + " pack: " +
								packName + " size: " + fileSize);
						byte[] buffer = new byte[SIZE_OF_BUFFER_DEF];
				        // Stops when readSize reaches fileSize or at end of file; for 2,500,000
				        // bytes it sends chunks of 1,048,576, 1,048,576 and 402,848.
				        do {
				        	int recordLength = fis.read(buffer, 0, SIZE_OF_BUFFER_DEF);
				        	if (-1 == recordLength)
				        	{
				        		Log.d(TAG,"Encounter problem");
				        		break; 
				        	}
				        	
				        	readSize += recordLength; 
				        	
				        	// compare with the file's size
				        	oos.write(buffer, 0, recordLength);
				        	oos.flush();
				        }while(readSize < fileSize);
				        
				        oos.flush();
						} finally {
				        fis.close();
						}
				        // The success toast appears only when exactly fileSize bytes were sent; a
				        // file that shrank ends early and shows no message.
				        if(readSize == fileSize)
				        {
				        	// The toast is posted through Controller.mHandler so that it runs on
				        	// that handler's thread rather than on this worker.
				        	Controller.mHandler.post(new Runnable(){

								@Override
								public void run() {
									Toast.makeText(context, "\"" + appName + "\" sent finished!", Toast.LENGTH_LONG).show();
								}
				        		
				        	});
				        }
					} catch (PackageManager.NameNotFoundException e) {
						// An unknown package skips only this item; the loop goes on to the next
						// one.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Controller.mHandler.post(new Runnable(){

							@Override
							public void run() {
								Toast.makeText(context, "\"" + appName + "\" send failed!", Toast.LENGTH_LONG).show();
							}

						});
						// An I/O error ends the whole batch, because the stream may be out of step
						// with the receiver.
						break;
					}
				}
			}
		}
	}

	/**
	 * Request a screen capture from the ITV server and save the received file
	 */
	void  receiveFile() {

		try {
			PtLocalInfoScreen ptScreen = new PtLocalInfoScreen();
			connectFileServer();
			oos.writeObject(ptScreen);
			oos.flush();
			
			// The reply header gives the image size and an optional file name; the image bytes, if
			// any, follow on the same stream.
			PtLocalInfoScreen ptSvrScreen = (PtLocalInfoScreen)ois.readObject();
			Intent actionIntent = new Intent("com.drarito.controller.File");
			
			actionIntent.setPackage(context.getPackageName());
			Log.d(TAG, "receive file size: " + ptSvrScreen.fileSize);
			Log.d(TAG, "file path: " + ptSvrScreen.filePath);
			
			if(ptSvrScreen.fileSize > 0) {
				// With picture file bytes
				if(ptSvrScreen.filePath == null || ptSvrScreen.filePath.length() == 0)
					ptSvrScreen.filePath = String.valueOf(SystemClock.uptimeMillis())+".png";
				File myStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				String basePath = myStorageDir.getCanonicalPath();
				String targetPath = new File(myStorageDir, ptSvrScreen.filePath).getCanonicalPath();
				// The canonical path must lie under DCIM, so a name such as "../x.png" throws and
				// no broadcast is sent.
				if(!targetPath.startsWith(basePath + File.separator)) {
					throw new IOException("Invalid file path: " + ptSvrScreen.filePath);
				}
				String fullPathName = myStorageDir.getAbsolutePath() + "/"+ptSvrScreen.filePath;
				// Storage must be mounted and have room for fileSize bytes; otherwise the bytes
				// are still read but dropped, so the stream stays aligned for the next reply.
				boolean bWriteFile = isExternalStrorageAvailable(ptSvrScreen.fileSize);
				FileOutputStream fos = bWriteFile ? new FileOutputStream(fullPathName) : null;
				byte[] buffer = new byte[SIZE_OF_BUFFER_DEF];
				int allLen = 0;
				try {
				do {
					int oneTimeLen = ois.read(buffer, 0, SIZE_OF_BUFFER_DEF);
					if (-1 == oneTimeLen) {
						break;
					}
					if (bWriteFile)
						fos.write(buffer, 0, oneTimeLen);
					allLen += oneTimeLen;
				} while (allLen < ptSvrScreen.fileSize);
				} finally {
					if (fos != null)
						fos.close();
				}
				Log.d(TAG, "receive file down");
				
				// The "path" extra is the saved file path, "no" when storage was unavailable, or
				// "" when the reply held no image.
				if(bWriteFile)
					actionIntent.putExtra("path", fullPathName);
				else
					actionIntent.putExtra("path", "no");
			} else {
				// Without picture file bytes
				actionIntent.putExtra("path", "");
			}
			context.sendBroadcast(actionIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * See if the External Storage is mounted and has room for the file
	 */
	boolean isExternalStrorageAvailable(long writeSize) {
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageWriteable = false;
		if(Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageWriteable = true;
			File sdDir = null; 
			sdDir = Environment.getExternalStorageDirectory();//取得根目录
			StatFs sf = new StatFs(sdDir.getPath());
			// The cast to long comes before the multiply, so 4096-byte blocks times 1,000,000 free
			// blocks gives 4,096,000,000 instead of an int overflow.
			long availableSize = (long) sf.getBlockSize() * sf.getAvailableBlocks();
			if(availableSize < writeSize) {
				mExternalStorageWriteable = false;
			}
		} else {
		    mExternalStorageWriteable = false;
		}
		
		return mExternalStorageWriteable;
	}
	
	@Override
	public void run() {
		Log.d(TAG, "before Looper.prepare");
		// The handler must be created after Looper.prepare() so it binds to this thread's looper.
		Looper.prepare();
		Log.d(TAG, "after Looper.prepare");
		workingThreadHandler = new Handler(Looper.myLooper()) {
		    @Override
            public void handleMessage(Message msg) {
		    	// process incoming messages here
		    	Log.d(TAG, "handleMessage " + msg.what);
		    	switch(msg.what) {
		    	// Codes 0 and 3 both close the old socket and open a fresh connection
		    	// unconditionally.
		    	case 0:
		    		if(fileSocket != null) {
		    			try {
							fileSocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
		    		}
		    		connectFileServerBruteForce();
		    		break;
		    	case 1:
					try {
						sendFile(msg.obj);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
		    		break;
		    	case 2:
		    		receiveFile();
		    		break;
		    	case 3:
		    		if(fileSocket != null) {
		    			try {
							fileSocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
		    		}
		    		connectFileServerBruteForce();
		    		break;
		    	case 4:
					try {
						// Nulls the fields so they no longer refer to closed objects.
						if(oos!= null) {
							oos.close();
							oos = null;
						}
						if(fileSocket != null) {
							fileSocket.close();
							fileSocket = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
		    		// Quitting ends Looper.loop() below, so run() returns and the thread finishes.
		    		getLooper().quit();
		    		break;
		    	}
		    }
		};
		Log.d(TAG, "before Looper.loop");
		Looper.loop();
		Log.d(TAG, "after Looper.loop");
	}
}
