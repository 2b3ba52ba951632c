/*
 * Shows the selected gateway's apps as a grid and opens the chosen one. setupView makes sure a MAC
 * address is cached in shared preferences. It then loads the app list from DeviceDatabase,
 * choosing platform or general apps by AppConfig.notOtherPlatform and keying the query by the
 * current gateway's MAC or a fixed key, and filterApps trims that list before an ApplistAdapter
 * shows it. A tap first checks that any package the app needs is installed, then launches that app
 * or opens GwWebViewActivity. The appList field is shared by the adapter, the click handler and
 * the reload in onActivityResult. onAttach must run before onCreateView, because setupView relies
 * on the stored activity.
 */
package com.smart.router.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ctc.itv.melvetra.MenuActivity;
import com.ctc.itv.melvetra.R;
import com.smart.router.adapter.ApplistAdapter;
import com.smart.router.database.DeviceDatabase;
import com.smart.router.entity.AppItem;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.smart.router.utils.DebugLog;
import com.melvetra.utils.WifiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the gateway's app grid. Which list it shows depends on AppConfig.notOtherPlatform and on
 * whether a gateway device is selected.
 */
public class GatewayFragment extends BaseFragment{
	/**
	 * Root view returned by onCreateView; showToast takes its Context, so toasts work only after
	 * onCreateView has run.
	 */
	View rootView2;
	/**
	 * Set in onAttach and read by setupView for the database and WifiHelper, and by the
	 * installed-package checks.
	 */
	Activity activity;
	
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private LinearLayout contentLayout;
	
	public boolean enabled = true;
	/**
	 * Filled in setupView and replaced in onActivityResult; the click handler reads this field at
	 * tap time, so positions always refer to the current list.
	 */
	private LinkedList<AppItem> appList;
	private ApplistAdapter adapter;
	DeviceDatabase dao;
	
	int selectedPosition;
	private GridView gridView;

	/**
	 * Must run after inflater is stored, because the adapter below is built from it.
	 */
	private void setupView(View view) {

		gridView = (GridView) view.findViewById(R.id.gateway_icon);
		dao = DeviceDatabase.getInstance(activity);
		String mac = BaseApplication.getShares().getString("MAC", "");
		// An empty cached MAC is replaced once by the Wi-Fi MAC and saved under "MAC"; the click
		// handler appends that saved value to "onlinegame" URLs.
		if("".equals(mac)){				
			WifiHelper wifiAdmin = new WifiHelper(activity.getApplicationContext());
			mac  = wifiAdmin.getMacAddress();
			BaseApplication.getShares().edit().putString("MAC", mac).commit();
		}
		
		if(AppConfig.notOtherPlatform){
		
			if(AppConfig.currentGateway != null){
				appList = dao.getPlatformApps(true, AppConfig.currentGateway.getMac());
				DebugLog.i("tags","applist=null==="+(appList==null));
				DebugLog.i("tags","applist=null=2=="+appList.size());
			}else{
				// With no gateway selected, the fixed key "AABBCCZZ" is used; onActivityResult
				// falls back to the same key.
				appList = dao.getPlatformApps(true, "AABBCCZZ");
			}
			
		}else{
			
			
			if(AppConfig.currentGateway != null){
				appList = dao.getApps(true, AppConfig.currentGateway.getMac());
				DebugLog.i("tags","applist=null==="+(appList==null));
				DebugLog.i("tags","applist=null=2=="+appList.size());
			}else{
				appList = dao.getApps(true, "AABBCCZZ");
			}
			
		}

		// Filtering runs before the adapter is built, so removed entries are never shown in the
		// grid.
		filterApps();
	    Log.d("SSS", "applist--->"+appList.size());
		// The adapter gets this same list instance, so removals made by filterApps are already
		// reflected in it.
		adapter = new ApplistAdapter(inflater, appList);
		gridView.setAdapter(adapter);
		setItemClickListener();
	}
	


	/**
	 * Removes entries by display name. The FLAG value "1,1" keeps the first name, and
	 * AppConfig.downloadUrlBlank drops the second.
	 */
	private void filterApps() {
		// With the default "", the first name is removed; any FLAG other than exactly "1,1", for
		// example "1,0", removes it as well.
		String flagString = BaseApplication.getShares().getString("FLAG",
				"");
		DebugLog.i("tags1", "^^^flag="+flagString);
		if(!"1,1".equals(flagString)){
			for (int i = 0; i < appList.size(); i++) {
				DebugLog.i("tags1", "^^^^^^^^1^^^^^^^^" + appList.get(i).getName());
				if("上行提速".equals(appList.get(i).getName())){
					appList.remove(i);
				}
			}
		}
		if(AppConfig.downloadUrlBlank){
			for (int i = 0; i < appList.size(); i++) {
				DebugLog.i("tags1", "^^^^^^^^2^^^^^^^^" + appList.get(i).getName());
				if("一键测速".equals(appList.get(i).getName())){
					appList.remove(i);
				}
				
			}
		}
	}



	/**
	 * Runs every tap through optional install checks, then dispatches on getOnclick(): NATIVE
	 * launches the package, WEB opens the web view.
	 */
	public void setItemClickListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String package1 = null;
				String name = null;
				selectedPosition = position;
				// Ignores taps on positions the current list no longer has, since the list can
				// shrink after a reload.
				if(position >= appList.size())
					return;
				
				
				AppItem app = appList.get(position);
				// The web view title comes from getStrname(), while the name checks below compare
				// against getName().
				name = app.getStrname();
				
				if("搜索魔盒".equals(app.getName())){
					// Each of these three gates stops the tap with a toast when the package the
					// entry needs is not installed.
					if(!isPackageInstalled(activity, "com.ctc.epg.activity")){
						showToast("您未安装魔盒" );
						showToast("您未安装魔盒" );
						return;
					}
				}

				if(("wit").equals(app.getPackage())){
					if(!isPackageInstalled(activity, "com.trace.melvetra")){
						showToast("您未安装广电" );
						return;
					}
				}
				
				
				if(("zlb").equals(app.getPackage())){
					if(!isPackageInstalled(activity, "com.zx.ggdw.iptv")){
						showToast("您未安装中影会员通" );
						return;
					}
				}
				
				if(app.getOnclick().equals(AppsConstants.NATIVE)){
					if(app.getPackage()!=null){
						package1 = app.getPackage();
						// getLaunchIntentForPackage returns null for a package with no launch
						// entry; the tap then does nothing.
						Intent intent1 = getActivity().getPackageManager().
								getLaunchIntentForPackage(package1);
						if(intent1 != null){
							// Casts the host to MenuActivity, so this branch requires that host;
							// its getText() value travels as "macAddress".
							intent1.putExtra("macAddress",((MenuActivity)getActivity()).getText());
							startActivity(intent1);	
						}
					}								
				}else if(app.getOnclick().equals(AppsConstants.WEB)){
					String url = null;
					// For "onlinegame" the saved MAC is appended, e.g. "…?id=1" becomes
					// "…?id=1&macaddr=<MAC>". With no saved MAC, url stays null and the no-URL
					// branch below runs.
					if("onlinegame".equals(app.getPlugin_name())){
						String mac = BaseApplication.getShares().getString("MAC", "");
						if (!mac.equals("") && null != mac) {
							url=app.getUrl() + "&macaddr=" + mac;
						}
					}else{
						url=app.getUrl();
					}
					DebugLog.i("tags", "webview-url="+url);
					// A null or empty URL opens the web view with only a title under request 100,
					// the code onActivityResult handles; otherwise the URL goes in "newurl" with
					// type "modify" under request 101.
					if(url == null || url.equals(""))  {
						Intent intent = new Intent();
						intent.putExtra("title", name);
						intent.setClass(getActivity(), GwWebViewActivity.class);
						getActivity().startActivityForResult(intent, 100);
					} else {
						Intent intent = new Intent();
						intent.putExtra("title", name);
						intent.putExtra("newurl", url);
						intent.putExtra("type", "modify");
						intent.setClass(getActivity(), GwWebViewActivity.class);
						getActivity().startActivityForResult(intent, 101);
					}
				}
			}
		});
	}

	@Override
	public void showToast(String text){
		Toast.makeText(rootView2.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gets every installed package (flags 0) and matches the exact name, so cost grows with the
	 * number of installed packages; a null list yields false.
	 */
	public boolean isPackageInstalled(Context context,  String packageName) {

		List<PackageInfo> packageList = context.getPackageManager()
				.getInstalledPackages(0);
		List<String> packageNameList = new ArrayList<String>();
		if (null != packageList) {
			for (int size = packageList.size(), index = 0; index < size; index++) {
				PackageInfo info = packageList.get(index);
				packageNameList.add(info.packageName);
			}
		}
		return packageNameList.contains(packageName);
	}
	
	public boolean hasGateway(){
		if(AppConfig.currentGateway == null){
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1005 after request 100 reloads the app list and re-filters it before
		// handing it to the adapter. Result 1008 retitles the host activity.
		if(requestCode == 100){
			if (resultCode == 1005) {
				// Uses the same key choice as setupView, so a reload queries the list the grid was
				// first built from.
				String macAddress = "AABBCCZZ";
				if(AppConfig.currentGateway != null){
					macAddress = AppConfig.currentGateway.getMac();
				}
				appList = AppConfig.notOtherPlatform ? dao.getPlatformApps(true, macAddress)
						: dao.getApps(true, macAddress);
				filterApps();
				DebugLog.i("tags", "=============appListsize()=="+appList.size());
				// The adapter is given the new list before being notified, because the reload
				// replaced the list reference.
				adapter.setList(appList);
				adapter.notifyDataSetChanged();
			}
			else if (resultCode == 1008) {
				// Needs a non-null data intent; its "updategatename" extra becomes the
				// MenuActivity title.
				String updateTitle = data.getStringExtra("updategatename");
				((MenuActivity)getActivity()).setTitleText(updateTitle);
			}
		}
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView2 =inflater.inflate(R.layout.gateway_intel_title_frag, container,
				false);
		// indexView is a separate inflation that is not attached to rootView2; contentLayout is
		// taken from it.
		indexView = inflater.inflate(R.layout.gateway_intelligent_home_furnishing, null);
		contentLayout = (LinearLayout)indexView.findViewById(R.id.content);
		// Stored before setupView, which builds the adapter with this inflater.
		this.inflater = inflater;
		setupView(rootView2);
		return rootView2;
	}
	
	

	

	/**
	 * Only what 0x0010 has a case, and it takes no action; other messages fall through.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0x0010:

				break;
			}
		}
	};

	/**
	 * Expects arguments holding "title", which getArguments() supplies as the message; both
	 * buttons just close the dialog.
	 */
	public static class FireMissilesDialogFragment extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			String title = getArguments().getString("title");
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(title);
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
				}
			});

			return builder.create();
		}
	}

}
