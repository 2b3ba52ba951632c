/*
 * Lists each package returned by getInstalledPackages with its icon, label, package name,
 * first-install time and APK size, and gives each row a checkbox. Pressing the push button passes
 * the checked rows to the file transfer worker thread. Each row is a map keyed by
 * FileTransferThread.mFrom, so sendFile reads name, package and size back under the same keys. The
 * checked state lives in each row map and is shared by the adapter, the checkbox listeners and the
 * push button.
 */
package com.drarito.controller;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMan extends Activity {
	private String TAG = AppMan.class.getSimpleName();
	/**
	 * One map per package; the adapter, the checkbox listeners and the push button all read and
	 * write this same list, and mFrom[5] in each map holds the selection flag.
	 */
	List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	/**
	 * SimpleAdapter pairs keys and view ids by index, so mFrom[i] is shown in the view mTo[i].
	 */
	final String[] mFrom = FileTransferThread.mFrom;
	/**
	 * Row layout ids in the same order as mFrom: icon, name, package, time, size, checkbox.
	 */
	final int[] mTo = new int[] {
			MResource.getIdByName(getApplication(), "id", "controller_appIcon"), 
			MResource.getIdByName(getApplication(), "id", "controller_appName"), 
			MResource.getIdByName(getApplication(), "id", "controller_appPackName"),
			MResource.getIdByName(getApplication(), "id", "controller_appTime"),
			MResource.getIdByName(getApplication(), "id", "controller_appSize"),
			MResource.getIdByName(getApplication(), "id", "controller_appChecked")
		};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(MResource.getIdByName(getApplication(), "layout", "controller_app"));
	    Log.d(TAG, "onCreate");
	    this.setRequestedOrientation(Controller.serverOrientation);
	    // Runs after setContentView so that findViewById can find the list view and the push
	    // button.
	    getPhoneAppList();
	}
	
	private void getPhoneAppList(){
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        ListView listViewPhone = (ListView)findViewById(MResource.getIdByName(getApplication(), "id", "controller_listViewPhone"));
        for(int i= 0;i<packages.size();i++){
			PackageInfo packageInfo = packages.get(i);
			AppInfo tmpInfo =new AppInfo();
			tmpInfo.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
			tmpInfo.packageName = packageInfo.packageName;
			tmpInfo.versionName = packageInfo.versionName;
			tmpInfo.versionCode = packageInfo.versionCode;
			tmpInfo.installedPath = packageInfo.applicationInfo.sourceDir;
			// File.length() returns 0 for a missing or unreadable file, so the catch only covers
			// other exceptions.
			File file = new File(tmpInfo.installedPath);
			try {
				tmpInfo.appSize = file.length();
			} catch (Exception e) {
				Log.d(TAG, e.getMessage());
			}
			// firstInstallTime is milliseconds since the epoch, and the string round trip yields
			// the same long; the pattern gives a 19-character text in the device's default time
			// zone.
			Date date=new Date(Long.parseLong(String.valueOf(packageInfo.firstInstallTime)));
			tmpInfo.appTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
			tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(getPackageManager());
			Map<String, Object> itemMap = new HashMap<String, Object>();
			itemMap.put(mFrom[0], tmpInfo.appIcon);
			itemMap.put(mFrom[1], tmpInfo.appName);
			itemMap.put(mFrom[2], tmpInfo.packageName);
			itemMap.put(mFrom[3], tmpInfo.appTime);
			// Stored as a boxed Long; getView casts it back to Long and sendFile unboxes it to
			// long.
			itemMap.put(mFrom[4], tmpInfo.appSize);
			// Every row starts unchecked, so the unboxing cast in the push handler never meets
			// null.
			itemMap.put(mFrom[5], false);
			mList.add(itemMap);
		}
        // For the CheckBox the adapter binds the Boolean with setChecked, so a recycled row view
        // shows the state stored in its own map.
        final SimpleAdapter mAdapter = new SimpleAdapter(this, mList, 
				MResource.getIdByName(getApplication(), "layout", "controller_item"), 
				mFrom, mTo){
        	public View getView(final int position, View convertView, ViewGroup parent) {
				// The default binding runs first; the icon and the size text are then set
				// explicitly here, replacing what the adapter put in those views.
				View view = super.getView(position, convertView, parent);
				ImageView imgView = (ImageView)view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_appIcon"));
				imgView.setImageDrawable((Drawable)mList.get(position).get(mFrom[0]));
				TextView sizeView = (TextView)view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_appSize"));
				long fileSize = (Long)mList.get(position).get(mFrom[4]);
				// Divides by 1024*1024; for example 5,242,880 bytes gives 5.00, shown as a tab
				// then "5.00MB".
				float floatSize = fileSize/1048576.0f;
				String strFileSize ="\t"+ String.format("%.2f", floatSize)+"MB";
				sizeView.setText(strFileSize);
				CheckBox ckBox = (CheckBox)view.findViewById(MResource.getIdByName(getApplication(), "id", "controller_appChecked"));
				// A new listener is set on every bind and captures this position, so a click
				// updates the map of the row now shown, even in a recycled view.
				ckBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox)v;
						if(cb.isChecked()){
							mList.get(position).put(mFrom[5], true);
						}else{
							mList.get(position).put(mFrom[5], false);
						}
					}
				});
				return view;
			}
        };
        listViewPhone.setAdapter(mAdapter);	
        
        listViewPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
           
           // Only logs the position and id; selection is done through the checkbox instead.
           public void onItemClick(android.widget.AdapterView<?> parent, View view,
				 int position, long id) { 
        	   
        	   Log.d(TAG, "arg2: " + position);
        	   Log.d(TAG, "arg3: " + id);
		   }; 
		});
        
        Button btnPush2STB = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "controller_btnPush2STB"));
        btnPush2STB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Map<String, Object>> selectedAppList = 
						new ArrayList<Map<String, Object>>();
				// Collects the checked maps in list order; the maps are the same objects held in
				// mList.
				for(int i=0; i<mList.size(); i++) {
					Map<String, Object> item = 
							(Map<String, Object>) mList.get(i);
					if((boolean)item.get(mFrom[5])) {
						selectedAppList.add(item);
					}
				}
				if(selectedAppList.size() == 0)
					Toast.makeText(AppMan.this, "No application selected!", Toast.LENGTH_SHORT).show();
				else {
					// send the command to file transfer thread
					Message msg = FileTransferThread.workingThreadHandler.obtainMessage(1, 1,1, selectedAppList);
					FileTransferThread.workingThreadHandler.sendMessage(msg);
				}
			}
        });
	}
	
	@Override
	public void onBackPressed() {
		// Closes only this activity and returns to the one that started it.
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
