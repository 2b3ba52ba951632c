/*
 * Keeps one help record in step between the local DeviceDao store and the server. updateHelp
 * drives the flow: it asks the server for its record through selectHelpToUrl, and if one exists
 * getHelp parses it into an EntityHelp and inserts it locally when no row with that server id
 * exists yet. Otherwise it builds the record from local data with HelpEntityBuilder, serialises it
 * with setHelp, uploads it with addHelpToUrl and stores it under the returned id. The token is
 * read once in the constructor, and each successful server write saves its request time through
 * SmartChangeTime.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvetra.bean.EntityHelp;
import com.melvetra.db.DeviceDao;
import com.melvetra.db.HelpEntityBuilder;

import java.util.List;

import org.json.JSONObject;

public class SmartGetAndSetHelpToUrl {

	private String token = null;
	private Context mContext = null;
	/**
	 * Used by updateHelp; getHelp instead works on the DeviceDao passed to it.
	 */
	private DeviceDao db = null;

	public SmartGetAndSetHelpToUrl(Context context,DeviceDao db) {
		mContext = context;
		token = SharePrefUtils.getString("access_token", "");
		this.db = db;
	}

	/**
	 * 从url中的字符串得到数据库对象
	 * 
	 * @param json
	 * @param topTipId
	 * @return
	 */
	private EntityHelp getDBDataFromJson(JSONObject json, int topTipId) {

		// Every field is read with getInt, so one missing or non-integer value makes the whole
		// result null. The "control_aircondition_common" key fills the custom air-condition field.
		EntityHelp help = new EntityHelp();
		try {
			help.setFast_union_bl_control(json.getInt("fast_union_bl_control"));
			help.setFast_union_bl_environment(json
					.getInt("fast_union_bl_environment"));
			help.setFast_union_bl_socket(json.getInt("fast_union_bl_socket"));
			help.setHelp_control(json.getInt("help_control"));
			help.setHelp_control_aircondition_cloud(json
					.getInt("control_aircondition_cloud"));
			help.setHelp_control_aircondition_custom(json.getInt("control_aircondition_common"));
			help.setHelp_control_box_gaoqing(json.getInt("control_box_gaoqing"));
			help.setHelp_control_box_huawei(json.getInt("control_box_huawei"));
			help.setHelp_control_box_other(json.getInt("control_box_other"));
			help.setHelp_control_box_zhongxing(json
					.getInt("control_box_zhongxing"));
			help.setHelp_control_tv(json.getInt("control_tv"));
			help.setHelp_url_id(topTipId);
		} catch (Exception e) {
			e.printStackTrace();
			help = null;
		}

		return help;

	}

	/**
	 * 添加帮助到url
	 * 
	 * @param json
	 */
	public int addHelpToUrl(String json) {

		// Input that SmartUtil.getJSONType reports as "error" is rejected; -1 is the failure value
		// of all three write methods.
		if ("error".equals(SmartUtil.getJSONType(json))) {
			Log.e("dawn", "no json");
			return -1;
		}

		String time = System.currentTimeMillis() + "";
		String appUniqueId = "1";
		String result = SmartRequestToResult.addHelpFromUrl(token,
				AppConfig.mobileName, json, time, appUniqueId);

		if ("error".equals(SmartUtil.getJSONType(result))) {
			return -1;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The time is saved only after the id has been read, so a failed parse leaves the
				// stored time unchanged.
				int topTipId = jsonObject.getInt("topTipId");
				SmartChangeTime.saveTime(mContext, time);
				return topTipId;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	/**
	 * 删除到url
	 * 
	 * @param toptipId
	 */
	public int deleteHelpToUrl(int toptipId) {

		String time = System.currentTimeMillis() + "";
		String appUniqueId = "1";
		// The id is sent as its decimal text.
		String result = SmartRequestToResult.deletehelpFromUrl(token,
				AppConfig.mobileName, toptipId + "", time, appUniqueId);

		if ("error".equals(SmartUtil.getJSONType(result))) {
			return -1;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int topTipId = jsonObject.getInt("topTipId");
				SmartChangeTime.saveTime(mContext, time);
				return topTipId;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return -1;
	}

	/**
	 * 更新到url
	 * 
	 * @param json
	 */
	public int updateHelpToUrl(String json, int help_id) {

		if ("error".equals(SmartUtil.getJSONType(json))) {
			Log.e("dawn", "no json");
			return -1;
		}

		String time = System.currentTimeMillis() + "";
		String appUniqueId = "1";
		// Sends the new JSON together with the existing server id; returns the id from the
		// response, or -1.
		String result = SmartRequestToResult.updateHelpFromUrl(token,
				AppConfig.mobileName, help_id + "", json, time, appUniqueId);

		if ("error".equals(SmartUtil.getJSONType(result))) {
			return -1;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int toptipId = jsonObject.getInt("toptipId");
				SmartChangeTime.saveTime(mContext, time);
				return toptipId;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	
	/**
	 * 
	 * @param result
	 * @return 
	 */
	public boolean getHelp(String result,DeviceDao db) {

		if ("error".equals(SmartUtil.getJSONType(result))) {
			return false;
		} else {

			try {
				JSONObject jsonObject = new JSONObject(result);

				// Expects an object whose "tipContent" holds a JSON object as text, next to the
				// server id in "topTipId".
				String json = jsonObject.getString("tipContent");
				int topTipId = jsonObject.getInt("topTipId");

				JSONObject json2 = new JSONObject(json);

				EntityHelp help = getDBDataFromJson(json2, topTipId);
				if (help != null) {
					// If a row with this server id already exists, nothing is written and the
					// method returns false, so a repeated call adds no duplicate.
					List<EntityHelp> helps = db.getHelpList("help_url_id = ? ",
							new String[] { help.getHelp_url_id() + "" });
					if (helps == null || helps.size() <= 0) {
						long insert = db.insertHelp(help);
						// Returns true only when a new row was inserted; an insert result of -1
						// counts as failure.
						if (insert != -1) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 
	 * @return
	 */
	public String selectHelpToUrl() {

		String result = SmartRequestToResult.selectHelpFromUrl(token,
				AppConfig.mobileName);

		if ("error".equals(SmartUtil.getJSONType(result))) {
			return null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Returns the "topTipId" field as text; updateHelp treats the text "null" like an
				// empty answer.
				result = jsonObject.getString("topTipId");
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * help对象变json串
	 * 
	 * @param help
	 * @return
	 */
	public String setHelp(EntityHelp help) {

		if (help == null) {
			return "";
		}

		// Writes the same keys that getDBDataFromJson reads, plus help_url_id, with unquoted
		// numbers. Example: all values 0 and id 5 give
		// {"fast_union_bl_control":0,...,"help_url_id":5}.
		StringBuffer sb = new StringBuffer();

		sb.append("{");

		sb.append("\"fast_union_bl_control\":");
		sb.append(help.getFast_union_bl_control() + ",");

		sb.append("\"fast_union_bl_environment\":");
		sb.append(help.getFast_union_bl_environment() + ",");

		sb.append("\"fast_union_bl_socket\":");
		sb.append(help.getFast_union_bl_socket() + ",");

		sb.append("\"help_control\":");
		sb.append(help.getHelp_control() + ",");

		sb.append("\"control_aircondition_cloud\":");
		sb.append(help.getHelp_control_aircondition_cloud() + ",");

		sb.append("\"control_aircondition_common\":");
		sb.append(help.getHelp_control_aircondition_custom() + ",");

		sb.append("\"control_tv\":");
		sb.append(help.getHelp_control_tv() + ",");

		sb.append("\"control_box_gaoqing\":");
		sb.append(help.getHelp_control_box_gaoqing() + ",");

		sb.append("\"control_box_huawei\":");
		sb.append(help.getHelp_control_box_huawei() + ",");

		sb.append("\"control_box_other\":");
		sb.append(help.getHelp_control_box_other()+ ",");

		sb.append("\"control_box_zhongxing\":");
		sb.append(help.getHelp_control_box_zhongxing() + ",");

		sb.append("\"help_url_id\":");
		sb.append(help.getHelp_url_id());

		sb.append("}");

		Log.i("dawn", "json to string" + sb.toString());
		return sb.toString();
	}

	
	public void updateHelp() {
		// 从url获取数据
		String helpResult = selectHelpToUrl();
		// A server record is used as it comes; only when the server has none is the local record
		// uploaded.
		if (!TextUtils.isEmpty(helpResult) && !"null".equals(helpResult)) {
			getHelp(helpResult,db);
		}else {
			// 将本地数据添加到url
			EntityHelp clickHelp = new HelpEntityBuilder().build(db);
			int addHelpToUrl = addHelpToUrl(setHelp(clickHelp));
			if (-1 != addHelpToUrl) {

				// The local row is written only after the upload returns an id, so a failed upload
				// stores nothing locally.
				clickHelp.setHelp_url_id(addHelpToUrl);
				db.insertHelp(clickHelp);
			}
		}
	}
}
