/*
 * Lists installed apps from a list of AppItem, each row with an icon decoded at reduced size from
 * a stored path, the app name and its description. A null or empty description is replaced by a
 * fixed placeholder text. Rows are recycled, but their child views are looked up again on every
 * bind.
 */
package com.smart.router.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.router.entity.AppItem;
import com.smart.router.utils.DebugLog;

import java.io.File;
import java.util.ArrayList;

public class InstalledAdapter extends BaseAdapter {

	private ArrayList<AppItem> items;

	private LayoutInflater inflater;

	public InstalledAdapter(Activity activity, ArrayList<AppItem> items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position boxed as an Integer, not the AppItem, and every row reports id 0;
		// the items themselves are reachable through getItems.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public ArrayList<AppItem> getItems() {
		return items;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {

		if (view == null) {
			view = inflater.inflate(R.layout.installitem, null);
		}

		AppItem mInstallDemo = items.get(arg0);
		ImageView appIcon = (ImageView) view.findViewById(R.id.app_icon);
		BitmapFactory.Options opts = null;
		String store_icon_path = mInstallDemo.getStore_icon_path();// 得到的是path

		// store_icon_path must not be null. An empty path or a missing file leaves the ImageView
		// empty.
		appIcon.setImageDrawable(null);
		if (!store_icon_path.equals("")) {
			File file = new File(store_icon_path);
			if (file.exists()) {

				opts = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and height, a quarter of the pixels,
				// e.g. a 192x192 icon loads as 96x96.
				opts.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(store_icon_path, opts);
				appIcon.setImageBitmap(bm);
			}
		}

		TextView appname = (TextView) view.findViewById(R.id.appname);
		TextView appdescrip = (TextView) view.findViewById(R.id.appdescrip);
		appname.setText(items.get(arg0).getName());
		String desc = items.get(arg0).getApp_descr();
		DebugLog.i("tags", items.get(arg0).getName()+"===========des==null==="
				+ (desc==null));
		// Null is mapped to empty so that one test picks the placeholder text for both cases.
		if (desc == null) {
			desc = "";
		}
		appdescrip.setText(desc.equals("") ? "应用描述" : desc);
		return view;
	}

	public void setItems(ArrayList<AppItem> items) {
		this.items = items;
	}
}
