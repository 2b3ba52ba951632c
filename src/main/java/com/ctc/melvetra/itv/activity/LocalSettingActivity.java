/*
 * Lets the user pick a province server and commits the choice only after two server registrations
 * succeed. doInit requests the server list, and eventLocalServerGet then fills the list and
 * enables the complete button. Picking a different row and confirming the warning dialog stores
 * that server's URLs and calls fastRegister; its success handler calls clientRegister, whose
 * success saves the province and check flags and closes the screen. A failure at either
 * registration step re-checks the row at firstPos and restores its URLs. selectServer, position
 * and firstPos carry the choice between these callbacks.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.adapter.ProvinceAdapter;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalServer;
import com.ctc.melvetra.itv.database.ServerManager;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.callback.CentralServerCallback;
import com.ctc.melvetra.itv.http.callback.ClientRegistCallback;
import com.ctc.melvetra.itv.http.callback.FastRegistCallback;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.listener.OnLoadingListener;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 归属地设置
 */
public class LocalSettingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnLoadingListener {

	/**
	 * Rows shown by the adapter, filled in initData from cloneObject applied to the global server
	 * list; clicks and failed registrations change isCheck on these entries.
	 */
	private ArrayList<LocalServer> provinces = new ArrayList<LocalServer>();
	private ListView provinceList;

	private ProvinceAdapter adapter;

	private LocalServer selectServer;

	private ImageView complete;

	/**
	 * Index of the province saved before this screen opened; it stays 0 when no entry matches, and
	 * a failed registration re-checks this row.
	 */
	private int firstPos;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Writes the fetched server list to the database on a separate thread, so the insert runs
		// alongside the list setup below.
		new Thread() {
			public void run() {
				ServerManager serMgr = new ServerManager(
						getApplicationContext());
				serMgr.insert(AppData.localServer.serverList);
			}
		}.start();
		provinces.clear();
		provinces.addAll((ArrayList) CommonUtils.cloneObject(AppData.localServer.serverList));
		String province = SharedPreferManager
				.getAppDataInfo(C.str.LOCALPROVINCE);
		// Finds the saved province in the global list to preset selectServer and firstPos; the
		// loop stops at the first match.
		for (int i = 0; i < AppData.localServer.serverList.size(); i++) {
			if (province.equals(AppData.localServer.serverList.get(i).province)) {
				selectServer = AppData.localServer.serverList.get(i);
				firstPos = i;
				break;
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.tv_activity_local_settings;
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		SharedPreferManager.setAppDataInfo(C.str.ISSAVELOCALPROVINCE, true);
		RequestController.centralServerRequest(new CentralServerCallback(this));
		ScaleListView scaleListView = (ScaleListView) findViewById(R.id.tv_province_list);
		provinceList = (ListView) scaleListView.getScaleableView();
		View headView = getLayoutInflater().inflate(
				R.layout.tv_include_listview_head, null);
		provinceList.addHeaderView(headView);
		provinceList.addFooterView(getLayoutInflater().inflate(
				R.layout.tv_include_listview_head, null));
		provinceList.setOnItemClickListener(LocalSettingActivity.this);
		adapter = new ProvinceAdapter(this, provinces);
		provinceList.setAdapter(adapter);
		// 完成按钮
		complete = (ImageView) findViewById(R.id.tv_complete);
		// The button has no listener until eventLocalServerGet succeeds, so pressing it before the
		// list loads does nothing.
		complete.setOnClickListener(null);
	}

	@Override
	public void requestData() {

	}

	@Override
	public void doInitFindView() {
		// The progress shown here stays up until eventLocalServerGet hides it when the server list
		// request answers.
		showProgress();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_complete) {
			String province = SharedPreferManager
					.getAppDataInfo(C.str.LOCALPROVINCE);
			// Only a province different from the saved one needs confirmation and registration;
			// with no selection or the saved one kept, the screen just closes.
			if (selectServer != null && !selectServer.province.equals(province)) {
				showCustomDialog(R.id.tv_dialog_warning_local_settings, getString(R.string.tv_local_settings_tip),
						R.string.tv_ok);
			} else {
				finish();
			}

		} else {
			super.onClick(v);
		}
	}

	/**
	 * Clicked row index with the header offset removed; both registration callbacks uncheck this
	 * row on failure, and a successful client registration copies it into firstPos.
	 */
	int position;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header and footer rows report id -1 through the ListView's header adapter wrapper, so
		// clicks on them are ignored.
		if (id < 0) {
			return;
		}
		// ListView positions count the header view, so the first province row arrives as 1 and is
		// stored as 0.
		position -= 1;
		this.position = position;
		// Both rows are looked up by index into provinces; clicking the row that is already
		// checked changes nothing.
		LocalServer old = provinces.get(adapter.getLastSelectedIndex());
		LocalServer newp = provinces.get((int) id);
		if (!old.province.equals(newp.province)) {

			newp.isCheck = true;
			old.isCheck = false;
			((ImageView) view.getTag(R.id.tv_tag_holder_position))
					.setSelected(newp.isCheck);
			// Unchecks the previous row's image before the adapter records the clicked row's image
			// and index, so the next click can clear this one in turn.
			adapter.getLastSelectedBox().setSelected(false);
			adapter.setLastSelectedBox((ImageView) view
					.getTag(R.id.tv_tag_holder_position));
			adapter.setLastSelectedIndex((int) id);
			selectServer = newp;
		}

	}

	@Override
	public void eventCheckVersion(boolean success) {

	}

	/**
	 * 本地引导请求回调
	 */
	@Override
	public void eventFastRegist(boolean success) {
		if (success) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ais_ua", AppData.equipName);
			MobclickAgent.onEvent(LocalSettingActivity.this,
					"itvplus_ais_reg", map);

			SharedPreferManager.setUserInfo();
			// 终端注册
			RequestController.clientRegister(LocalSettingActivity.this,
					new ClientRegistCallback(LocalSettingActivity.this));

			// firstPos keeps the previous choice until client registration also succeeds.
		} else {
			// Rolls back: the clicked row loses its check, the row at firstPos regains it, and the
			// stored URLs point back at that server.
			hiddeProgress();
			provinces.get(position).isCheck = false;
			provinces.get(firstPos).isCheck = true;
			adapter.notifyDataSetChanged();
			SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY,
					"http://" + provinces.get(firstPos).ip + ":"
							+ provinces.get(firstPos).port + "/");
			SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "http://"
					+ provinces.get(firstPos).ip + ":"
					+ provinces.get(firstPos).port + "/"
					+ "JsonServlet.do");
			makeToast("更新归属地失败");
		}
	}

	/**
	 * 本地地址获取请求回调
	 */
	@Override
	public void eventLocalServerGet(boolean success) {
		hiddeProgress();
		if (success) {

			// The complete button is enabled only now that initData has filled provinces and
			// preset selectServer.
			complete.setOnClickListener(LocalSettingActivity.this);
			initData();
			adapter.notifyDataSetChanged();
		} else {
			makeToast("获取归属地信息失败");
			finish();
		}
	}

	@Override
	public void eventClientRegist(boolean success) {
		hiddeProgress();
		if (success) {
			SharedPreferManager.setStbInfo(LocalSettingActivity.this,
					AppData.stbId);
			AppData.updateMovie= true;
			AppData.updateTv=true;
			AppData.updateRadio=true;
			AppData.updateUserInfo=true;
			//初始化默认节目
			if(AppData.currentFavPrograms==null){
				AppData.currentFavPrograms=new ArrayList<>();
			}else{
				AppData.currentFavPrograms.clear();
			}
			// Commits the choice: the province is saved, then each server read back from the
			// database gets isCheck set to whether its province matches, both in memory and in the
			// database.
			SharedPreferManager.setAppDataInfo(C.str.LOCALPROVINCE,
					selectServer.province);
			ServerManager serMgr = new ServerManager(this);
			selectServer.serverList = serMgr.queryAll();
			for (LocalServer server : selectServer.serverList) {
				if (server.province.equals(selectServer.province)) {
					server.isCheck = true;
					serMgr.updateIsChecked(server.id, true);
				} else {
					server.isCheck = false;
					serMgr.updateIsChecked(server.id, false);
				}
			}
			// selectServer, now carrying the refreshed server list, becomes the global
			// localServer, and firstPos moves to the committed row.
			AppData.localServer = selectServer;
			firstPos = position;
			makeToast(getString(R.string.tv_update_local_success));
			finish();
		} else {
			// Same rollback as a failed fast registration.
			provinces.get(position).isCheck = false;
			provinces.get(firstPos).isCheck = true;
			adapter.notifyDataSetChanged();
			SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY,
					"http://" + provinces.get(firstPos).ip + ":"
							+ provinces.get(firstPos).port + "/");
			SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "http://"
					+ provinces.get(firstPos).ip + ":"
					+ provinces.get(firstPos).port + "/"
					+ "JsonServlet.do");
			makeToast(getString(R.string.tv_update_local_failed));
		}
	}

	@Override
	public void onWarningDialogCancel(int dialogId) {
		super.onWarningDialogCancel(dialogId);
	}

	@Override
	public void onWarningDialogOK(int dialogId, Bundle params) {
		if (dialogId == R.id.tv_dialog_warning_local_settings) {
			showProgress();
			SharedPreferManager.setAppDataInfo(C.str.BASE_URL_KEY,
					"http://" + selectServer.ip + ":" + selectServer.port + "/");
			SharedPreferManager.setAppDataInfo(C.str.DEFAULT_URL_KEY, "http://"
					+ selectServer.ip + ":" + selectServer.port + "/"
					+ "JsonServlet.do");
			progressLayout
					.setBackgroundResource(R.drawable.tv_translucent_bg);
			RequestController.fastRegister(this,
					new FastRegistCallback(this));
		}
		// The base handler runs for every dialog id, after the local-settings branch.
		super.onWarningDialogOK(dialogId, params);
	}
}
