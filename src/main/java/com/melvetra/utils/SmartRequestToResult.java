/*
 * Each public static method wraps one server call for devices, send codes, panel rule files,
 * update times or help tips. It returns null, without any request, when the token, the account
 * name or that call's other required fields are empty. Otherwise it copies its arguments into a
 * HashMap under the server's field names and passes that map to SmartPostRequest.Post with an
 * endpoint path from Constant, waiting for the reply map. A reply whose "result" entry is exactly
 * "0" yields its "info" string; any other reply yields null. The methods share no state, and none
 * depends on another having run first.
 */
package com.melvetra.utils;

import android.text.TextUtils;
import android.util.Log;

import com.melvetra.content.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器请求获取数据--直接返回数据
 * @ClassName: SmartRequestToResult
 */
public class SmartRequestToResult {
	
	/**
	 * 获取设备品牌
	 */
	public static String getDeviceFactory(String token, String user_name) {
		Map<String, String> map;
		String facyory = null;
		// Both token and account must be non-empty. On failure it logs which one was missing and
		// returns null, the same null that a non-"0" reply gives, so a caller cannot tell a
		// rejected call from a failed one.
		if(TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)){
			Log.i("dawn", "token empty == "+TextUtils.isEmpty(token)+" || username == "+user_name);
			return null;
		}
		map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		Log.i(Constant.log, "get device factory start");
		Map<String, String> result = SmartPostRequest.Post(Constant.device_factory_path, map);
		// Writing "0".equals(...) means a reply with no "result" entry is treated as a failure
		// instead of throwing. A value such as "00" or " 0" also counts as failure, since only the
		// exact string "0" matches.
		if("0".equals((String) result.get("result"))){
			facyory = (String) result.get("info");
		}
		return facyory;
	}
	
	/**
	 * 获取设备类型
	 */
	public static String getDeviceType(String token, String user_name,
			String equitment_id){
		// Only token and account are checked. equitment_id is sent under "brandId" even when it is
		// null or empty, because HashMap accepts null values.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)) {
			return null;
		}
		String string_equitment_type = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("brandId", equitment_id);
		Log.i(Constant.log, "get device type start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_type_path, map);
		if("0".equals((String) result.get("result"))){
			string_equitment_type = (String) result.get("info");
		}
		return string_equitment_type;
	}

	/**
	 * @Description: 获取设备信息
	 * @param @param user_name
	 * @param @param equitment_type
	 * @param @param provider_id
	 * @param @return
	 * @return String
	 */
	public static String getDeviceMessage(String token, String user_name,
			String equitment_type, String provider_id) {
		// All four inputs are required here: the device type is sent as "deviceType" and
		// provider_id as "brandId". So this call needs the results of the type and brand lookups
		// above.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| TextUtils.isEmpty(equitment_type)
				|| TextUtils.isEmpty(provider_id)) {
			return null;
		}
		String string_equitment_type = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("deviceType", equitment_type);
		map.put("brandId", provider_id);
		Log.i(Constant.log, "get device message start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_message_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_equitment_type = (String) result.get("info");
		}
		return string_equitment_type;
	}

	/**
	 * @Description: 获取设备的sdk
	 * @param @param is_null
	 * @param @param username
	 * @param @param device_info_id
	 * @param @return
	 * @return String
	 */
	public static String getDeviceSDK(String is_null, String username,
			String device_info_id) {
		// Despite its name, is_null carries the session token and is put under "token".
		// device_info_id goes out as "deviceId" without any emptiness check.
		if (TextUtils.isEmpty(is_null) || TextUtils.isEmpty(username)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", is_null);
		map.put("userAcct", username);
		map.put("deviceId", device_info_id);
		String string_equitment_sdk = null;
		Log.i(Constant.log, "get device sdk start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_sdk_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_equitment_sdk = (String) result.get("info");
		}
		return string_equitment_sdk;
	}

	/**
	 * @Description: 上传设备到服务器
	 * @return String
	 */
	public static String addDevice(String token, String userAcct,
			String deviceSn, String deviceID, String providersName, String mac,
			String lock, String communicationId, String keys, String passwd,
			String changeTime, String changeType, String alias) {
		// The mac address is required along with token and account. The other ten fields,
		// including "lock", "keys" and "passwd", go out as given, so null values are sent
		// unchecked. On success the "info" string from the reply is returned directly.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)
				|| TextUtils.isEmpty(mac)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("deviceSn", deviceSn);
		map.put("deviceID", deviceID);
		map.put("providersName", providersName);
		map.put("mac", mac);
		map.put("lock", lock);
		map.put("communicationId", communicationId);
		map.put("keys", keys);
		map.put("passwd", passwd);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		map.put("alias", alias);
		Log.i(Constant.log, "get device add start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_add_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/**
	 * @Description: 更新服务器上设备信息
	 * @return String
	 */
	public static String updateDevice(String token, String userAcct,
			String deviceInstId, String deviceSn, String deviceID,
			String providersName, String mac, String lock,
			String communicationId, String keys, String passwd,
			String changeTime, String changeType, String alias) {
		// Same guard as addDevice: token, account and mac. deviceInstId, which names the server
		// record to change, is not checked, so an empty value still reaches the server.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)
				|| TextUtils.isEmpty(mac)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("deviceInstId", deviceInstId);
		map.put("deviceSn", deviceSn);
		map.put("deviceID", deviceID);
		map.put("providersName", providersName);
		map.put("mac", mac);
		map.put("lock", lock);
		map.put("communicationId", communicationId);
		map.put("keys", keys);
		map.put("passwd", passwd);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		map.put("alias", alias);
		Log.i(Constant.log, "update device start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_update_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/**
	 * @Description: 从服务器删除设备信息
	 * @return String
	 */
	public static String deleteDevice(String token, String userAcct,
			String deviceInstId, String changeTime, String changeType) {
		// Only token and account are checked. deviceInstId selects the record to remove and is
		// sent even if empty, together with the change time and type used for sync bookkeeping.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("deviceInstId", deviceInstId);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "get device delete start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_delete_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/**
	 * @Description: 向网络请求该设备绑定的用户
	 * @param @param is_null
	 * @param @param username
	 * @param @param mac
	 * @return void
	 */
	private void getDeviceBind(String is_null, String username,
			final String mac) {
		// The request map is built on the calling thread and declared final so the anonymous
		// Thread below can read it. The method returns at once, before the reply arrives, so
		// nothing about the reply reaches the caller. Unlike the other methods, this one is a
		// private instance method.
		if (TextUtils.isEmpty(is_null) || TextUtils.isEmpty(username)) {
			return;
		}
		final Map<String, String> map = new HashMap<String, String>();
		map.put("token", is_null);
		map.put("userAcct", username);
		map.put("mac", mac);
		Log.i(Constant.log, "get device bind start");
		new Thread() {
			@Override
			public void run() {
				super.run();
				Map<String, String> result = SmartPostRequest.Post(
						Constant.device_bind_path, map);
				if ("0".equals((String) result.get("result"))) {
					String friends = (String) result.get("info");
				}
			}
		}.start();
	}

	/**
	 * @Description: 从服务器查询设备信息
	 * @return String
	 */
	public static String selectDevice(String token, String userAcct,
			String macAddress) {
		// macAddress is the lookup key but is not checked, so with an empty address the server
		// receives an empty "macAddress".
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("macAddress", macAddress);
		Log.i(Constant.log, "get device select start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_select_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/**
	 * @Description: 操作码--->上传到服务器
	 * @param code
	 *            操作码
	 * @param rule_id
	 *            操作码所在面板的id
	 * @param changeTime
	 *            该本地更改时间
	 * @return string
	 */
	public static String addCode(String token, String user_name, String code,
			String rule_id, String changeTime, String changeType) {
		// Along with token, account and rule_id (the panel id, sent as "ruleId"), the code string
		// must not be classed as "error" by SmartUtil.getJSONType. Only input that check accepts
		// goes out as "sendCode".
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| TextUtils.isEmpty(rule_id)
				|| "error".equals(SmartUtil.getJSONType(code))) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("sendCode", code);
		map.put("ruleId", rule_id);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "add code start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.code_insert_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	/**
	 * @Description: 更新操作码---->上传到服务器
	 * @param code
	 *            操作码
	 * @param id
	 *            操作码在服务器上的唯一id
	 * @param changeTime
	 *            判定的字段
	 * @return string
	 */
	public static String updateCode(String token, String user_name,
			String code, String id, String changeTime, String changeType) {
		// The server-side code id is required and goes out as "sendCodeId", not "ruleId" as in
		// addCode. The new code must pass the same JSON type check.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| TextUtils.isEmpty(id)
				|| "error".equals(SmartUtil.getJSONType(code))) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("sendCode", code);
		map.put("sendCodeId", id);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "update code start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.code_update_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	/**
	 * @Description: 删除操作码-->从服务器
	 * @param id
	 *            操作码在服务器上的唯一id
	 * @return string
	 */
	public static String deleteCode(String token, String user_name, String id,
			String changeTime, String changeType) {
		// Deletion is keyed by the code's server id alone. No code content is sent, so no JSON
		// check is made here.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| TextUtils.isEmpty(id)) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("sendCodeId", id);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "delete code start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.code_delete_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	/**
	 * 查询操作码
	 * 
	 * @param token
	 * @param user_name
	 * @param panel_id
	 *            所在面板id
	 * @param changetime
	 *            查询类型
	 * @return json
	 */
	public static String selectCode(String token, String user_name,
			String panel_id, String changetime) {
		// Despite its name, the changetime argument is sent under "queryType", not "changeTime".
		// panel_id selects which panel's codes are returned.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| TextUtils.isEmpty(panel_id)) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("ruleId", panel_id);
		map.put("queryType", changetime);
		Log.i(Constant.log, "select code start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.code_select_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	/**
	 * @Description: 删除该面板上的所有操作码---->从服务器
	 * @return String
	 */
	public static String deleteAllCodeFromControl(String token,
			String user_name, String panel_id, String changeTime,
			String changeType) {
		// Deletes by panel id ("ruleId") instead of by a single "sendCodeId", so every code on
		// that panel is targeted in one request.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| TextUtils.isEmpty(panel_id)) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("ruleId", panel_id);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "delete all code from control start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.code_all_delete_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	// **************************************************************
	/**
	 * --------------------------RM面板设置操作部分-----------------------------------
	 * 返回json数据
	 */
	/**
	 * @Description: 向服务器请求获取自定义规则数据
	 * @return String
	 */
	public static String getDeviceRule(String token, String userAcct,
			String deviceInstId) {
		// All three inputs are required. deviceInstId picks the device whose custom rule data is
		// fetched, and on success the reply's "info" is returned as the rule JSON.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)
				|| TextUtils.isEmpty(deviceInstId)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("deviceInstId", deviceInstId);
		Log.i(Constant.log, "get device rule start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_rule_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/*
	 * @Description: 向服务器上传遥控器规则数据
	 * @return String
	 */
	public static String addDeviceRule(String token, String userAcct,
			String ruleFile, String deviceInstId, String changeTime,
			String changeType) {
		// The rule file must pass the SmartUtil.getJSONType check, and deviceInstId binds the new
		// rule to a device record.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)
				|| TextUtils.isEmpty(deviceInstId)
				|| "error".equals(SmartUtil.getJSONType(ruleFile))) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("ruleFile", ruleFile);
		map.put("deviceInstId", deviceInstId);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "get device rule upload start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_rule_add_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/**
	 * @Description: 更新服务器上自定义规则数据
	 * @return String
	 */
	public static String updateDeviceRule(String token, String userAcct,
			String ruleFile, String deviceRuleId, String changeTime,
			String changeType) {
		// ruleFile is only checked for emptiness here, not with getJSONType as in addDeviceRule.
		// deviceRuleId names the existing rule to overwrite.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)
				|| TextUtils.isEmpty(ruleFile)
				|| TextUtils.isEmpty(deviceRuleId)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("ruleFile", ruleFile);
		map.put("deviceRuleId", deviceRuleId);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "get device rule update start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_rule_update_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/**
	 * @Description: 删除服务器上自定义规则数据
	 * @return String
	 */
	public static String deleteDeviceRule(String token, String userAcct,
			String deviceRuleId, String changeTime, String changeType) {
		// The rule is removed by deviceRuleId. Change time and type are sent unchecked, as in the
		// other delete calls.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)
				|| TextUtils.isEmpty(deviceRuleId)) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("deviceRuleId", deviceRuleId);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "get device rule delete start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.device_rule_delete_path, map);
		if ("0".equals((String) result.get("result"))) {
			return (String) result.get("info");
		}
		return null;
	}

	/**
	 * 获取之前上传时间
	 * 
	 * @param token
	 * @param userAcct
	 * @param tables
	 *            获取的类别
	 * @return
	 */
	public static String getUpdateTime(String token, String userAcct,
			String tables) {
		// The category string goes out as "changeType" and is not checked. The returned "info" is
		// the stored time for that category, or null when the reply is not "0".
		String timestamp = null;
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userAcct)) {
			Log.e("dawn", " parameter null token empty = "+TextUtils.isEmpty(token)+" username = "+userAcct);
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", userAcct);
		map.put("changeType", tables);
		Log.i(Constant.log, "get update time start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.get_update_time_path, map);
		if ("0".equals((String) result.get("result"))) {
			timestamp = (String) result.get("info");
		}
		return timestamp;
	}

	/**
	 * @Description: 上传帮助url
	 * @param token
	 * @param user_name
	 * @param tipContent
	 *            帮助链接内容的json数据
	 * @return String
	 */
	public static String addHelpFromUrl(String token, String user_name,
			String tipContent, String changeTime, String changeType) {
		// tipContent must pass the JSON type check. No tip id is sent, since the server assigns
		// one, and the reply's "info" is returned as string_bean_id.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| "error".equals(SmartUtil.getJSONType(tipContent))) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("tipContent", tipContent);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "add help from url start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.help_insert_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	/**
	 * 删除帮助url
	 * 
	 * @param token
	 * @param user_name
	 * @param id
	 *            该userHelpLevels表中的id
	 * @return
	 */
	public static String deletehelpFromUrl(String token, String user_name,
			String id, String changeTime, String changeType) {
		// The tip to delete is named by "topTipId", which is required along with token and
		// account.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| TextUtils.isEmpty(id)) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("topTipId", id);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "delete all help from url start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.help_delete_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	/**
	 * 更新帮助url
	 * 
	 * @param token
	 * @param user_name
	 * @param id
	 *            该userHelpLevels表中的id
	 * @param tipContent
	 *            新的帮助url
	 * @return
	 */
	public static String updateHelpFromUrl(String token, String user_name,
			String id, String tipContent, String changeTime, String changeType) {
		// Unlike deletehelpFromUrl, the tip id is not checked here, only the JSON type of the new
		// tipContent. So an empty "topTipId" can still be sent.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)
				|| "error".equals(SmartUtil.getJSONType(tipContent))) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		map.put("topTipId", id);
		map.put("tipContent", tipContent);
		map.put("changeTime", changeTime);
		map.put("changeType", changeType);
		Log.i(Constant.log, "update help from url start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.help_update_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

	/**
	 * 查询帮助url
	 * 
	 * @param token
	 * @param user_name
	 * @return
	 */
	public static String selectHelpFromUrl(String token, String user_name) {
		// Needs only token and account. The reply's "info" is returned as the user's help tip
		// data.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(user_name)) {
			Log.e("dawn", " parameter null");
			return null;
		}
		String string_bean_id = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userAcct", user_name);
		Log.i(Constant.log, "select help from url start");
		Map<String, String> result = SmartPostRequest.Post(
				Constant.help_select_path, map);
		if ("0".equals((String) result.get("result"))) {
			string_bean_id = (String) result.get("info");
		}
		return string_bean_id;
	}

}
