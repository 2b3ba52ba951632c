/*
 * Deletes a piece of equipment in three stages: a brand-specific unbind, then a server request,
 * then removal of the local database row. operation() starts a background thread that dispatches
 * on the record's brand string. Each brand task calls back into afterDeleteBrand, which on success
 * starts a second thread for deleteEquip. Results reach OnEquipDeleteListener as success, failure
 * or tokenError, not as return values. initTasks must be called before operation() for the landing
 * and qingguo brands, because those tasks are only created there.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.IEDEquipDelete;
import com.smart.interfaces.OnDeleteBrandListener;
import com.smart.interfaces.OnEquipDeleteListener;
import com.smart.model.BaseResUrlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.smart.operation.request.EquipInstRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

import java.util.List;

public class EquipDeleteTask implements IEDEquipDelete, OnDeleteBrandListener,
		Operation {
	private final String TAG = EquipDeleteTask.class.getSimpleName();

	boolean tokenInvalid = false;
	String deleteId;
	OnEquipDeleteListener listener;
	DBLocalEquipModel equip;
	Context context;
	LanDingDeleteTask lanDingTask;
	QingGuoUnbindTask qingguoTask;

	@Override
	public Object operation() {
		new Thread() {
			public void run() {
				try {
					Log.i("trace", TAG
							+ " equip delete before device_type_id = "
							+ equip.device_type_id);
					StatisticsHelper.reportDeleteBefore(context,
							equip.device_type_id);
					equipDeleteBrand();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.equipDeleteFailure();
					}
				}
			};
		}.start();
		return null;
	}

	/**
	 * The record passed in is replaced by the first database row with the same device_url_id when
	 * one exists, so later steps work on the stored copy.
	 */
	public EquipDeleteTask(Context context, DBLocalEquipModel equip,
			OnEquipDeleteListener listener) {
		this.context = context;
		this.equip = equip;
		loadEquip(equip);
		this.listener = listener;
	}

	/**
	 * LanDingDeleteTask builds its Handler on the calling thread's Looper, so call this on a
	 * thread that has one, such as the main thread.
	 */
	public void initTasks(){
		lanDingTask = new LanDingDeleteTask(context, equip, this);
		qingguoTask = new QingGuoUnbindTask(context, equip, this);
	}
	
	public void setEquip(DBLocalEquipModel equip) {
		this.equip = equip;
		loadEquip(equip);
	}

	private void loadEquip(DBLocalEquipModel equip) {
		if (equip != null) {
			int deviceUrlId = equip.device_url_id;
			List found = DbQuery.queryByField(DBLocalEquipModel.class,
					"device_url_id", "" + deviceUrlId);
			if (found != null && found.size() > 0) {
				this.equip = (DBLocalEquipModel) found.get(0);
			}
		}
	}

	@Override
	public boolean equipDeleteBrand() {
		if (equip == null) {
			if (listener != null) {
				listener.equipDeleteFailure();
			}
			return false;
		}
		// "bolian", "lecheng" and any unlisted brand need no unbind and go straight to the server
		// and local delete. The return value is always false, because the outcome arrives through
		// afterDeleteBrand.
		String brand = equip.device_where_en;
		if ("bolian".equals(brand)) {
			afterDeleteBrand("success", equip);
		} else if ("lecheng".equals(brand)) {
			afterDeleteBrand("success", equip);
		} else if ("saida".equals(brand)) {
			new SaiDaUnbindTask(context, equip, this).operation();
		} else if ("dahuakeji".equals(brand)) {
			new DaHuaDeleteTask(context, equip, this).operation();
		} else if ("landing".equals(brand)) {
			// Without initTasks this branch does nothing, and no listener callback is made.
			if(lanDingTask != null){
				lanDingTask.operation();
			}
		} else if ("qingguo".equals(brand)) {
			if(qingguoTask != null){
				qingguoTask.operation();
			}
		} else if ("yingshi".equals(brand)) {
			new YingShiUnbindTask(context, equip, this).operation();
		} else {
			afterDeleteBrand("success", equip);
		}

		return false;
	}

	@Override
	public boolean equipDeleteUrl(int deviceUrlId) {
		if (equip != null) {
			// A fresh identifier is made on each call from the current time in milliseconds.
			deleteId = "" + System.currentTimeMillis();
			String result = new EquipInstRequest(equip, deleteId).operation();
			if (StringUtils.isBlank(result)) {
				return false;
			}
			Log.i("trace", TAG + " equip delete url result = "
					+ result);
			Gson gson = new GsonBuilder().create();
			BaseResUrlModel mode = gson
					.fromJson(result, BaseResUrlModel.class);
			// Kept in a field so checkResult can report a token error ahead of the success flag.
			tokenInvalid = ResUrlResultCheck.isTokenError(mode);
			return ResUrlResultCheck.isSuccess(mode);
		}

		return false;
	}

	@Override
	public boolean equipDeleteLocal(int deviceUrlId) {

		if (equip == null) {
			return false;
		}

		int id = equip.device_url_id;
		// Deletes by the loaded record's own device_url_id, removing every matching row. It
		// returns true however many rows were removed.
		DbQuery.deleteByField(DBLocalEquipModel.class, "device_url_id", "" + id);
		return true;
	}

	@Override
	public void afterDeleteBrand(String statu, DBLocalEquipModel equip) {
		// Any status other than exactly "success", including null, is a failure. The equip
		// argument is not read, because deleteEquip uses the field.
		if ("success".equals(statu)) {
			new Thread() {
				public void run() {
					try {
						deleteEquip();
					} catch (Exception e) {
						e.printStackTrace();
						if (listener != null) {
							listener.equipDeleteFailure();
						}
					}
				};
			}.start();
		} else {
			if (listener != null) {
				listener.equipDeleteFailure();
			}
		}
	}

	private void deleteEquip() {
		if (this.equip == null) {
			if (listener != null) {
				listener.equipDeleteFailure();
			}
			return;
		}
		int id = this.equip.device_url_id;

		if (checkResult(equipDeleteUrl(id))) {
			return;
		}
		if (equipDeleteLocal(id)) {
			StatisticsHelper.reportDeleteAfter(context, this.equip);
			if (listener != null) {
				listener.equipDeleteSuccess();
			}
		} else {
			if (listener != null) {
				listener.equipDeleteFailure();
			}
		}
	}

	/**
	 * Returns true when the caller must stop. A token error wins even when success is true:
	 * tokenInvalid true with success true gives only tokenError.
	 */
	public boolean checkResult(boolean success) {
		if (tokenInvalid) {
			if (listener != null) {
				listener.tokenError();
			}
			return true;
		}
		if (!success) {
			if (listener != null) {
				listener.equipDeleteFailure();
			}
			return true;
		}
		return false;
	}
}
