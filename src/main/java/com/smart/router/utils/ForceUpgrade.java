/*
 * Downloads an APK over HTTP on a worker thread while a non-cancelable percentage dialog is shown,
 * then hands the file to the package installer and finishes the activity. startDown creates the
 * dialog and starts the thread that runs down_file. down_file writes the shared progress field and
 * posts message 0, and the handler copies progress into the dialog on its own thread. The activity
 * is finished whether the download succeeds or fails.
 */
package com.smart.router.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.galdarix.library.common.io.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ForceUpgrade {

	Context context;
	
	private boolean success = true;
	
	String appurl;
	
	private Activity activity;
	
	int progress;

	
	 public ForceUpgrade(Context con,String url,Activity mActivity ){ 
	    	 this.context=con;
	    	 this.appurl=url;
	    	 this.activity = mActivity;
	    }
	    
	    private static final int BUFFER_SIZE = 10*1024;

	    ProgressDialog dialog = null;
	    
	    
	    /**
	     * A Handler built without a Looper binds to the thread that constructs this object, so
	     * that thread needs a Looper, such as the main thread, for dialog updates to run there.
	     */
	    Handler handler = new Handler()
	    {
	        public  void handleMessage(Message msg)
	        {
	              super.handleMessage(msg);
	              switch (msg.what)
	             {
	                  case 0:
	                   dialog.setProgress(progress);
	                    break;
	             }
	        }
	    };
	      
	    private void sendMsg(int flag)
	    {
	        Message msg = new Message();
	        msg.what = flag;
	        handler.sendMessage(msg);
	    }

		
		
		public void down_file(String url){
		    InputStream is = null;
		    FileOutputStream fos = null;
		    
		    try
		   {	
		         URL myURL = new URL(url);
		         HttpURLConnection conn = (HttpURLConnection)myURL.openConnection();
		         conn.setRequestMethod("GET");
		         conn.setDoOutput(false);
		         conn.setConnectTimeout(10 * 1000);
		         conn.setReadTimeout(10 * 1000);
		         conn.setRequestProperty("Connection", "Keep-Alive"); 
		         conn.setRequestProperty("Charset", "UTF-8"); 
		         conn.setRequestProperty("Accept-Encoding", "identity");   
		         
		         conn.connect();
		         // getContentLength gives -1 when the server sends no length; the guard below then
		         // leaves progress unchanged while bytes are still written.
		         long length = conn.getContentLength();
		       
		         is = conn.getInputStream();
		         File file = StorageUtils.getCacheDirectory(context);
		         Log.e("000", file.toString());
		         // The saved name is the text after the last slash, so a URL ending in
		         // /files/app.apk is stored as app.apk in the cache directory.
		         String filename = url.substring((url.lastIndexOf("/") + 1), url.length());
		         File myTempFile = new File(file,filename);
		   
		          fos = new FileOutputStream(myTempFile);
		          byte buf[] = new byte[BUFFER_SIZE];    
		          int data;
		          data = 0;    
		          long down = 0; 
		        
		          do
		         {           
			             data = is.read(buf);
			             if(data == -1)
			            {
			                 break;  
			            }
			             down += data;
			             fos.write(buf, 0, data);
			             if (length > 0) {
			                 // Computed in long before the cast: 512000 of 1024000 bytes gives
			                 // 51200000 / 1024000 = 50.
			                 progress = (int) (down * 100 / length);
			             }
			             sendMsg(0);
		         }while(true);
		          
		          
		          is.close();
		          fos.close();
		          
		          //下载完成，调起安装界面
			      Intent intent = new Intent(Intent.ACTION_VIEW); 
			      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			      // From API 24 on, a content URI from the FileProvider with authority package
			      // name plus .fileprovider is used, since passing file URIs to another app is
			      // rejected there; the grant flag lets the installer read it.
			      Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					  ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", myTempFile) : Uri.fromFile(myTempFile);
			      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			      intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			      context.startActivity(intent);
					dialog.dismiss();
					Log.e("tags", "download apk file");		                  
		} catch (Exception e) {
		      	success = false;
				e.printStackTrace();
				Log.e("tags", "download apk file error", e);
				CloseUtils.closeQuietly(is);
				CloseUtils.closeQuietly(fos);
				if (dialog != null) {
					dialog.dismiss();
				}
				// The upgrade is forced: as on the upgrade dialog's Back, the screen closes.
				activity.finish();
			}
			// success is only cleared in the catch, which already finishes the activity, so this
			// covers the completed download.
			if(success){
				activity.finish();
			}
		}
	
		/*
		  * 执行文件下载
		  */
		public void startDown()
		{
		    dialog = new ProgressDialog(context);
		    dialog.setMessage("下载更新中…");       
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL ); 
			dialog.setCancelable(false);
			dialog.setMax(100);
			dialog.show();
			new Thread(new Runnable()    
			{
		         public void run() 
		        {   
		        	down_file(appurl); 
		         }
		    }).start();
		    
		
		}

	
}
