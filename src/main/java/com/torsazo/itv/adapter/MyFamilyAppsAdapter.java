/*
 * Shows a family-apps list as one tile per app plus a trailing tile for adding an app. The adapter
 * keeps its own copy of the app records, filled by the constructor and replaced by setData.
 * getView picks either the add tile or an app tile by position. For an app tile it builds an icon
 * URL from a stored server path, or a default path when none is stored, and hands the URL to
 * ImageLoaderHelper. setData only refreshes the copy, so redrawing is left to the caller.
 */
package com.torsazo.itv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyFamilyAppsAdapter extends BaseAdapter{

	private static final String IMAGE_CACHE_DIR = "thumbs";
	private static final String TAG = "MyFamilyAppsAdapter";
	private Context mContext;
	/**
	 * Owned copy of the caller's list, so later changes to the caller's list show only after
	 * setData is called.
	 */
	private ArrayList<MyFamilyAppInfo> mAppDataList = new ArrayList<MyFamilyAppInfo>();
    private ImageLoaderHelper imageLoaderHelper;

	public MyFamilyAppsAdapter(Context context,
			ArrayList<MyFamilyAppInfo> appData) {			
		mContext = context;
		copyAppData(appData);		
		imageLoaderHelper = new ImageLoaderHelper();
	}
	public void setData(ArrayList<MyFamilyAppInfo> appData)
	{
		copyAppData(appData);
	}

	/**
	 * Clears first so that repeated calls replace the entries rather than append to them. Each
	 * entry becomes a new MyFamilyAppInfo with only package name, app name, version code and
	 * version name carried over.
	 */
	private void copyAppData(ArrayList<MyFamilyAppInfo> appData)
	{
		mAppDataList.clear();
		
		for(int i = 0; i < appData.size(); i++)
		{
			MyFamilyAppInfo app = new MyFamilyAppInfo();
			app.mPackageName = appData.get(i).mPackageName;
			app.mAppName = appData.get(i).mAppName;
			app.mVersionCode = appData.get(i).mVersionCode;
			app.mVersionName = appData.get(i).mVersionName;
			mAppDataList.add(app);
		}	
	}
	
	// the extra last item is the "add" entry
	@Override
	public int getCount() {
		return  mAppDataList.size() + 1;
	}

	@Override
	public MyFamilyAppInfo getItem(int position) {
		return  mAppDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLog.debug(TAG, "position:" + position + "total:" + this.getCount());

		// Inflates only when there is no recycled row; a reused view keeps whatever the last bind
		// put in it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_family_app_item, parent, false);
		}

		ImageView appIconImage = (ImageView)convertView.findViewById(R.id.imageAppIcon);
		TextView appNameText = (TextView)convertView.findViewById(R.id.textAppName);
		LinearLayout iconBg = (LinearLayout)convertView.findViewById(R.id.imageAppIconLayout);
		// With 3 apps getCount() is 4, so position 3 is the add tile. Its bitmap and icon
		// background are cleared because a recycled view may still hold a previous app's icon.
		if(position == this.getCount() - 1){
			appNameText.setText("添加");
			iconBg.setBackgroundDrawable(null);
			appIconImage.setBackgroundResource(R.drawable.mf_add_app_bg);
			appIconImage.setImageBitmap(null);
		}else{
			MyFamilyAppInfo appinfo = mAppDataList.get(position);
			appNameText.setText(appinfo.mAppName);
			String mAppmngPath = SharedPreferManager.getAppDataInfo(C.str.APPMNG_PATH_KEY);
			if(mAppmngPath==null || mAppmngPath.length()<=0 || mAppmngPath.equals("")){
				mAppmngPath = AppData.APPMNG_PATH+AppData.APPICON_URL;
			}else{
				mAppmngPath = "http://"+mAppmngPath+AppData.APPICON_URL;
			}
			// The package name is appended as is, while the app name is passed through Uri.encode
			// so that spaces and non-ASCII characters are escaped in the query.
			String url = mAppmngPath+appinfo.mPackageName+"&appName="+Uri.encode(appinfo.mAppName);
			AppLog.debug(TAG, "icon url:" + url);
			// Swaps the background roles back from the add-tile setup, since this view may have
			// been the add tile before it was recycled.
			iconBg.setBackgroundResource(R.drawable.mf_installed_app_bg);
			appIconImage.setBackgroundDrawable(null);
	        // The default icon is what the view shows until the image at url is loaded.
	        imageLoaderHelper.loadImage(appIconImage, url, R.drawable.my_familyapp_default_icon, 4.0F, 55, mContext);
		}
		return convertView;
	}

	public final class AppItemView {

		public ImageView appIconImage = null;
		public TextView appNameText = null;
	}
}
