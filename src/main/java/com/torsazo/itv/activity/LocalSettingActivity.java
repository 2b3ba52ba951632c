/*
 * Lets the user pick a home province from a list fetched from the central server, then points the
 * app's request URLs at that province's server and registers the device again. Control runs as a
 * chain of callbacks: doInit starts the central request, eventLocalServerGet fills the list, the
 * complete button opens a warning dialog, onWarningDialogOK writes the new URLs and starts fast
 * registration, eventFastRegist starts client registration, and eventClientRegist saves the
 * choice. The fields position, firstPos and selectServer carry the chosen row, the fallback row
 * and the chosen server across these callbacks, and a failure of either registration rebuilds the
 * URLs from the firstPos row.
 */
package com.torsazo.itv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.ProvinceAdapter;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.LocalServer;
import com.torsazo.itv.database.ServerManager;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.http.callback.CentralServerCallback;
import com.torsazo.itv.http.callback.ClientRegistCallback;
import com.torsazo.itv.http.callback.FastRegistCallback;
import com.torsazo.itv.http.opensource.ScaleListView;
import com.torsazo.itv.listener.OnLoadingListener;
import com.torsazo.itv.widget.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalSettingActivity extends BaseActivity implements
		OnItemClickListener, OnLoadingListener {

	private ImageView complete;
	private ListView provinceList;
	private ArrayList<LocalServer> provinces = new ArrayList<LocalServer>();
	private ProvinceAdapter adapter;
	/**
	 * Server the user has chosen: set by initData from the saved province or by a tap, and read
	 * for its ip, port and province when registering and saving.
	 */
	private LocalServer selectServer;
	/**
	 * Row index into provinces of the last tap, that is, the list position minus one for the
	 * header view; the failure branches use it to clear the check mark again.
	 */
	int position;
	/**
	 * Row of the province saved before this screen opened, or 0 when initData finds no match; the
	 * failure branches restore the check mark and URLs from this row.
	 */
	private int firstPos;

	@Override
	public void doInitFindView() {
		// The spinner stays up until eventLocalServerGet hides it.
		showProgress();
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		// set default status
		SharedPreferManager.setAppDataInfo(C.str.ISSAVELOCALPROVINCE, true);
		// get province list
		RequestController
				.centralServerRequest(new CentralServerCallback(this));
		// initial province list view
		 ScaleListView slv = (ScaleListView) findViewById(R.id.province_list);
		provinceList = slv.getScaleableView();
		View localHead = getLayoutInflater().inflate(R.layout.include_listview_head, null);
		// The header takes list position 0, which is why onItemClick subtracts one; the footer is
		// added as not selectable.
		provinceList.addHeaderView(localHead);
		provinceList.addFooterView(getLayoutInflater().inflate(R.layout.include_listview_head, null), null, false);
		provinceList.setOnItemClickListener(this);
		adapter = new ProvinceAdapter(LocalSettingActivity.this, provinces);
		provinceList.setAdapter(adapter);
		
		// set complete button
		complete = (ImageView) findViewById(R.id.complete);
		// No click handler is set until eventLocalServerGet succeeds, so complete does nothing
		// before the list has loaded.
		complete.setOnClickListener(null);
	}

	@Override
	public void requestData() {

	}

	@Override
	protected int getContentView() {
		return R.layout.activity_local_settings;
	}
	
	private void initData() {
		
		// Stores the fetched list through ServerManager on a separate thread; the rest of initData
		// runs on without waiting for it.
		new Thread() {
			public void run() {
				ServerManager saveData = new ServerManager(LocalSettingActivity.this.getApplicationContext());
				saveData.insert(AppData.localServer.serverList);
			};
		}.start();
		
		// Clearing first means a repeated callback replaces the rows instead of appending to them.
		provinces.clear();
		provinces.addAll((ArrayList<LocalServer>)CommonUtils.cloneObject(AppData.localServer.serverList));
		// get local server
		String dfProvince = SharedPreferManager
				.getAppDataInfo(C.str.LOCALPROVINCE);
		// Takes the first entry whose province equals the saved one; its index i is kept as
		// firstPos and later used as a row index into provinces, and with no match selectServer
		// and firstPos keep their earlier values.
		for (int i = 0; i < AppData.localServer.serverList.size(); i++) {
			if (dfProvince.equals(AppData.localServer.serverList.get(i).province)) {
				selectServer = AppData.localServer.serverList.get(i);
				firstPos = i;
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, a tap on list position 2, the second province under the header, stores 1,
		// while the row itself is looked up by id.
		this.position = position - 1;
		LocalServer last = provinces.get(adapter.getLastSelectedIndex());
		LocalServer current = provinces.get((int) id);
		// A tap on a row whose province matches the last selected row's changes nothing.
		if (!last.province.equals(current.province)) {
			/*
			 * just set at UI present, when request local server succese,
			 * then set parameter
			 */
			current.isCheck = true;
			last.isCheck = false;
			((ImageView) view.getTag(R.id.tag_holder_position))
					.setSelected(current.isCheck);
			// Clears the old row's image, then records the new image and index so that the next
			// tap knows what to uncheck.
			adapter.getLastSelectedBox().setSelected(false);
			adapter.setLastSelectedBox((ImageView) view.getTag(R.id.tag_holder_position));
			adapter.setLastSelectedIndex((int) id);
			selectServer = current;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.complete) {
			String dfProvince = SharedPreferManager
					.getAppDataInfo(C.str.LOCALPROVINCE);
			// The dialog appears only when a server is chosen and its province differs from the
			// saved one; otherwise, including when selectServer is null, the screen just closes.
			if (selectServer != null && !selectServer.province.equals(dfProvince)) {
				showCustomDialog(R.id.dialog_warning_local_settings,
						getString(R.string.local_settings_tip), R.string.ok);
			} else {
				finish();
			}
		} else {
			super.onClick(v);
		}
	}

	/** listener */
	@Override
	public void eventClientRegist(boolean isOk) {
		hiddeProgress();
		if (isOk) {
			SharedPreferManager.setStbInfo(this, AppData.stbId);
			AppData.updateMovie = true;
			AppData.updateTv = true;
			AppData.updateRadio = true;
			AppData.updateUserInfo = true;
			// save setting to hard disk
			SharedPreferManager.setAppDataInfo(C.str.LOCALPROVINCE,selectServer.province);
			// Reloads every stored server into selectServer.serverList, then marks as checked only
			// the entries whose province matches, both in memory and in the database.
			ServerManager manage = new ServerManager(this);
			selectServer.serverList = manage.queryAll();
			for (LocalServer s : selectServer.serverList) {
				if (s.province.equals(selectServer.province)) {
					s.isCheck = true;
					manage.updateIsChecked(s.id, true);
				} else {
					s.isCheck = false;
					manage.updateIsChecked(s.id, false);
				}
			}

			// selectServer, now holding the full list, becomes AppData.localServer, the object
			// whose serverList initData reads.
			AppData.localServer = selectServer;
			makeToast(getString(R.string.update_local_success));
			finish();
		} else {
			// request urlparameter failed, restore local setting
			provinces.get(position).isCheck = false;
			provinces.get(firstPos).isCheck = true;
			adapter.notifyDataSetChanged();

			SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY,
					"http://" + provinces.get(firstPos).ip + ":" + provinces.get(firstPos).port + "/");
			SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "http://"
					+ provinces.get(firstPos).ip +":"+ provinces.get(firstPos).port + "/JsonServlet.do");
			makeToast(getString(R.string.update_local_failed));
		}
	}

	@Override
	public void eventCheckVersion(boolean isOk) {

	}

	@Override
	public void eventFastRegist(boolean isOk) {
		if (isOk) {
			Map<String, String> ub = new HashMap<String, String>();
			ub.put("ais_ua", AppData.equipName);
			MobclickAgent.onEvent(this, "itvplus_ais_reg", ub);
			
			SharedPreferManager.setUserInfo();
			// The spinner stays visible here; eventClientRegist hides it once the second request
			// answers.
			RequestController.clientRegister(this, new ClientRegistCallback(this));
			// From here firstPos names the chosen row, so the failure branch of eventClientRegist
			// rebuilds URLs from that row's server.
			firstPos = position;
		} else {
			// fast regist failed, restore local and request parameter setting
			hiddeProgress();
			provinces.get(position).isCheck = false;
			provinces.get(firstPos).isCheck = true;
			adapter.notifyDataSetChanged();
			SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY,
					"http://" + provinces.get(firstPos).ip + ":" + provinces.get(firstPos).port + "/");
			SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "http://"
					+ provinces.get(firstPos).ip + ":" + provinces.get(firstPos).port + "/JsonServlet.do");
			makeToast("更新归属地失败");
		}
	}

	@Override
	public void eventLocalServerGet(boolean isOk) {
		hiddeProgress();
		if (isOk) {
			complete.setOnClickListener(this);
			// initData fills provinces and sets selectServer and firstPos before the adapter
			// redraws.
			initData();
			adapter.notifyDataSetChanged();
		} else {
			makeToast("获取归属地信息失败");
			finish();
		}
	}

	@Override
	public void onWarningDialogOK(int id, Bundle args) {
		if (id == R.id.dialog_warning_local_settings) {
			showProgress();

			SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY, "http://" + selectServer.ip + ":" + selectServer.port + "/");
			SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "http://" + selectServer.ip + ":" + selectServer.port + "/JsonServlet.do");
			progressLayout.setBackgroundResource(R.drawable.translucent_bg);
			RequestController.fastRegister(this, new FastRegistCallback(this));
		}
		// The base handler runs for every dialog id, after this dialog's own steps.
		super.onWarningDialogOK(id, args);
	}

	@Override
	public void onWarningDialogCancel(int id) {
		super.onWarningDialogCancel(id);
	}
}
