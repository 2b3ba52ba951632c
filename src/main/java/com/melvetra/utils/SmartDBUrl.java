/*
 * Turns server JSON into EntityDevice, EntityControl and EntityCode records and keeps them in
 * local tables through DeviceDao. Each SelectFromDB method parses a JSON array string with the
 * matching get…FromResult parser, then passes the list to an insertAll helper. That helper adds
 * each record only when no row with the same server id (device_url_id, control_url_id or
 * code_url_id) exists yet. Update methods match rows on those ids. Deletes cascade: deleting a
 * device also removes its controls and codes, and deleting a control removes its codes.
 */
package com.melvetra.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDBUrl {

	/**
	 * 添加一条数据到control表
	 */
	public static long controlAddToDB(Context context, EntityControl entityControl) {
		// The method returns -1 when the DAO or the entity is null, or when a row with this
		// control_url_id already exists. Otherwise it returns what insertControl returns.
		long result = -1;
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null || entityControl == null) {
			return result;
		}
		// Because of this existence check, syncing the same server data twice does not create
		// duplicate rows. It also means an existing row is never refreshed here.
		List<EntityControl> query = dao.queryControls("control_url_id = ? ", new String[]{entityControl.getControl_url_id()+""});
		if (query == null || query.size() <= 0) {
			result = dao.insertControl(entityControl);
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 更新一条数据到control表
	 */
	public static long controlUpdateToDB(Context context, EntityControl entityControl) {
		// The method returns -1 only for a null DAO or entity. Otherwise it passes on
		// updateControl's result for rows matching control_url_id.
		long result = -1;
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null || entityControl == null) {
			return result;
		}
		result = dao.updateControl(entityControl, "control_url_id = ? ", new String[]{entityControl.getControl_url_id()+""});
		return result;
	}
	
	/**
	 * 把服务器返回的result.string转换成list<EntityControl>
	 */
	public static void controlSelectFromDB(Context context, String string) {
		// The whole list is parsed before anything is inserted. A malformed element therefore
		// aborts the call with nothing stored, and the exception is only printed.
		try {
			List<EntityControl> controlFromResult = getControlFromResult(string);
			insertAllControlsToDb(context, controlFromResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void controlDeleteFromDB(Context context, int control_url_id) {
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null) {
			return;
		}
		// The control's codes are removed as well, so no code is left pointing at a deleted
		// control.
		dao.deleteControls("control_url_id = ? ", new String[]{control_url_id+""});
		dao.deleteCodes("control_url_id = ? ", new String[]{control_url_id+""});
	}
	
	public static void codeDeleteFromDB(Context context, int code_url_id) {
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null) {
			return;
		}
		dao.deleteCodes("code_url_id = ? ", new String[]{code_url_id+""});
	}
	
	/**
	 * 删除某个control下的所有code
	 */
	public static void codeDeleteControlFromDB(Context context, int control_url_id) {
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null) {
			return;
		}
		dao.deleteCodes("control_url_id = ? ", new String[]{control_url_id+""});
	}
	
	/**
	 * 添加一条数据到device表
	 */
	public static long deviceAddToDB(Context context, EntityDevice entity) {
		// Works like controlAddToDB, using device_url_id as the duplicate key. The result is -1
		// for null input or when a row already exists.
		long result = -1;
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null || entity == null) {
			return result;
		}
		List<EntityDevice> query = dao.queryDevices("device_url_id = ? ", new String[]{entity.getDevice_url_id()+""});
		if (query == null || query.size() <= 0) {
			result = dao.insertDevice(entity);
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 更新一条数据到device表
	 */
	public static long deviceUpdateToDB(Context context, EntityDevice entity) {
		long result = -1;
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null || entity == null) {
			return result;
		}
		result = dao.updateDevice(entity, "device_url_id = ? ", new String[]{entity.getDevice_url_id()+""});
		return result;
	}
	
	/**
	 * 添加一条数据到code表
	 */
	public static long codeAddToDB(Context context, EntityCode entity) {
		// Works like controlAddToDB, using code_url_id as the duplicate key.
		long result = -1;
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null || entity == null) {
			return result;
		}
		List<EntityCode> query = dao.queryCodes("code_url_id = ? ", new String[]{entity.getCode_url_id()+""});
		if (query == null || query.size() <= 0) {
			result = dao.insertCode(entity);
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 删除device表里面的数据
	 */
	public static void deviceDeleteFromDB(Context context, int device_url_id) {
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null) {
			return;
		}
		// A device is removed together with every control and code that carries its device_url_id.
		dao.deleteDevices("device_url_id = ? ", new String[]{device_url_id+""});
		dao.deleteControls("device_url_id = ? ", new String[]{device_url_id+""});
		dao.deleteCodes("device_url_id = ? ", new String[]{device_url_id+""});
	}
	
	/**
	 * 更新一条数据到code表
	 */
	public static long codeUpdateToDB(Context context, EntityCode entity) {
		long result = -1;
		DeviceDao dao = DeviceDao.getInstance(context);
		if (dao == null || entity == null) {
			return result;
		}
		result = dao.updateCode(entity, "code_url_id = ? ", new String[]{entity.getCode_url_id()+""});
		return result;
	}
	
	/**
	 * 把服务器返回的result.string转换成list<EntityDevice>
	 */
	public static void deviceSelectFromDB(Context context, String string) {
		try {
			List<EntityDevice> deviceFromResult = getDeviceFromResult(string);
			insertAllDevicesToDb(context, deviceFromResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 把服务器返回的result.string转换成list<EntityCode>
	 */
	public static void codeSelectFromDB(Context context, String string) {
		try {
			// Parsing codes can also start file downloads, so files may be fetched even when a
			// later element fails to parse and nothing is inserted.
			List<EntityCode> codeFromResult = getCodeFromResult(context, string);
			insertAllCodesToDb(context, codeFromResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 把服务器返回的result.string转换成list<EntityControl>
	 * @throws JSONException 
	 */
	public static List<EntityControl> getControlFromResult(String string) throws JSONException {
		List<EntityControl> list_all = new ArrayList<EntityControl>();
		// A null or empty string gives an empty list instead of an exception.
		if (!TextUtils.isEmpty(string)) {
			JSONArray arr = new JSONArray(string);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jObj = arr.getJSONObject(i);
				// fileContents is a string holding nested JSON, so it is parsed a second time.
				// Every field below is required: getString and getInt throw on a missing key,
				// which aborts the whole list.
				String fileContents = jObj.getString("fileContents");
				JSONObject jFileContents = new JSONObject(fileContents);
				EntityControl entity = new EntityControl();
				int device_type = jFileContents.getInt("device_type");
				String control_name = jFileContents.getString("control_name");
				String device_mac = jFileContents.getString("device_mac");
				String type1 = jFileContents.getString("type");
				int box_type = jFileContents.getInt("box_type");
				int aircondition_type = jFileContents.getInt("aircondition_type");
				int device_url_id = jFileContents.getInt("device_url_id");
				String mac = jFileContents.getString("mac");
				String version = jFileContents.getString("version");
				
				entity.setDevice_type(device_type);
				entity.setControl_name(control_name);
				entity.setDevice_mac(device_mac);
				entity.setType(type1);
				entity.setBox_type(box_type);
				entity.setAircondition_type(aircondition_type);
				entity.setDevice_url_id(device_url_id);
				entity.setMac(mac);
				entity.setVersion(version);
				// The control's own id comes from the outer object's ruleId, not from the nested
				// contents.
				int control_url_id = jObj.getInt("ruleId");
				entity.setControl_url_id(control_url_id);
				
				list_all.add(entity);
			}
		}
		return list_all;
	}
	
	public static List<EntityDevice> getDeviceFromResult(String string) throws JSONException {
		List<EntityDevice> list_all = new ArrayList<EntityDevice>();
		if (!TextUtils.isEmpty(string)) {
			JSONArray arr = new JSONArray(string);
			for (int i = 0; i < arr.length(); i++) {
				EntityDevice entity = new EntityDevice();
				JSONObject jObj = arr.getJSONObject(i);
				String mac = jObj.getString("mac");
				entity.setMac(mac);
				int deviceId = jObj.getInt("deviceId");
				// deviceId chooses the type code and a default name used when alias is empty. For
				// example, deviceId 36 with alias "" gives type "RM2" and the name 智能遥控. An id not
				// listed leaves type and name unset, but the record is still added.
				switch (deviceId) {
					case 37:
						entity.setType("SP2");
						// The alias key must be present even though its value may be empty,
						// because getString throws on a missing key.
						String alias = jObj.getString("alias");
						if (TextUtils.isEmpty(alias)) {
							entity.setDevice_name("智能插座");
						} else {
							entity.setDevice_name(alias);
						}
						break;
					case 35:
						entity.setType("SPMini");
						String aliasM = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasM)) {
							entity.setDevice_name("Mini插座");
						} else {
							entity.setDevice_name(aliasM);
						}
						break;
					case 39:
						entity.setType("A1");
						String aliasA = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasA)) {
							entity.setDevice_name("环境监测仪");
						} else {
							entity.setDevice_name(aliasA);
						}
						break;
					case 36:
						entity.setType("RM2");
						String aliasR = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasR)) {
							entity.setDevice_name("智能遥控");
						} else {
							entity.setDevice_name(aliasR);
						}
						break;
					case 40:
						entity.setType("C2C");
						String aliasC = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasC)) {
							entity.setDevice_name("萤石摄像头");
						} else {
							entity.setDevice_name(aliasC);
						}
						break;
					case 44:
						entity.setType("TC1");
						String aliasT1 = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasT1)) {
							entity.setDevice_name("乐橙摄像头");
						} else {
							entity.setDevice_name(aliasT1);
						}
						break;
					case 45:
						entity.setType("TP1");
						String aliasT2 = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasT2)) {
							entity.setDevice_name("乐橙摄像头");
						} else {
							entity.setDevice_name(aliasT2);
						}
						break;
					case 43:
						entity.setType("SX01");
						String aliasS = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasS)) {
							entity.setDevice_name("兰丁摄像头");
						} else {
							entity.setDevice_name(aliasS);
						}
						break;
					case 38:
						entity.setType("GATEWAY");
						String aliasG = jObj.getString("alias");
						if (TextUtils.isEmpty(aliasG)) {
							entity.setDevice_name("智能照明套件");
						} else {
							entity.setDevice_name(aliasG);
						}
						break;
				}
				int lockFlag = jObj.getInt("lockFlag");
				entity.setLock(lockFlag);
				int communicationId = jObj.getInt("communicationId");
				entity.setCommunication_id(communicationId);
				String keyValue = jObj.getString("keyValue");
				entity.setKey(keyValue);
				int passwd = jObj.getInt("passwd");
				entity.setPassword(passwd);
				String providersName = jObj.getString("providersName");
				entity.setDevice_where(providersName);
				// deviceId is read again to store the numeric type id. inDeviceInstId becomes
				// device_url_id, which is the key used for duplicate checks and deletes.
				int deviceId2 = jObj.getInt("deviceId");
				entity.setDevice_type_id(deviceId2);
				int inDeviceInstId = jObj.getInt("inDeviceInstId");
				entity.setDevice_url_id(inDeviceInstId);
				
				list_all.add(entity);
			}
		}
		return list_all;
	}
	public static List<EntityCode> getCodeFromResult(Context context, String string) throws JSONException {
		List<EntityCode> list_all = new ArrayList<EntityCode>();
		// Unlike the other parsers, there is no empty check here. An empty string makes the
		// JSONArray constructor throw, and codeSelectFromDB catches it.
		JSONArray arr = new JSONArray(string);
		for (int i = 0; i < arr.length(); i++) {
			JSONObject jObj = arr.getJSONObject(i);
			String codeContent = jObj.getString("codeContent");
			JSONObject codeContentData = new JSONObject(codeContent);
			EntityCode entity = new EntityCode();
			int key_id = codeContentData.getInt("key_id");
			entity.setKey_id(key_id);
			String code_name = codeContentData.getString("name");
			entity.setCode_name(code_name);
			String infrared_code = codeContentData.getString("infrared_code");
			entity.setInfrared_code(infrared_code);
			int temp = codeContentData.getInt("temp");
			entity.setTemp(temp);
			int mode = codeContentData.getInt("mode");
			entity.setMode(mode);
			int state = codeContentData.getInt("state");
			entity.setState(state);
			int speed = codeContentData.getInt("speed");
			entity.setSpeed(speed);
			String file_path = codeContentData.getString("file_path");
			entity.setFile_path(file_path);
			String download_path = codeContentData.getString("download_path");
			entity.setDownload_path(download_path);
			int device_url_id = codeContentData.getInt("device_url_id");
			entity.setDevice_url_id(device_url_id);
			// ruleId links the code to its control. sendCodeId is the code's own id, used as the
			// duplicate key.
			int control_url_id = jObj.getInt("ruleId");
			entity.setControl_url_id(control_url_id);
			int code_url_id = jObj.getInt("sendCodeId");
			entity.setCode_url_id(code_url_id);
			
			// A download is tried only when both paths are non-empty and file_path is not the
			// literal text "null".
			if (!TextUtils.isEmpty(file_path) && !TextUtils.isEmpty(download_path) && !"null".equals(file_path)) {
				String filesDir = context.getFilesDir().getAbsolutePath();
				// The file is written under the app files directory only if file_path, resolved
				// against that directory, stays inside it.
				if (isInsideDir(filesDir, file_path)) {
					Log.e("dawn", "download cloud aircondition text");
					SmartPostRequest.getDownloadFile(download_path, filesDir, file_path);
				} else {
					Log.e("dawn", "invalid file path: " + file_path);
				}
			}
			
			list_all.add(entity);
		}
		return list_all;
	}
	
	/**
	 * Both paths are made canonical, which resolves ".." and symbolic links, before the prefix is
	 * compared. For example, with base /data/x/files, the name "a/1.txt" resolves to
	 * /data/x/files/a/1.txt and passes. The name "../shared_prefs/a" resolves to
	 * /data/x/shared_prefs/a and fails.
	 */
	private static boolean isInsideDir(String baseDir, String name) {
		try {
			File base = new File(baseDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// Adding the separator stops a sibling such as /data/x/files2 from matching the prefix
			// /data/x/files. It also rejects a target equal to the base directory itself.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}
	
	/**
	 * Each element goes through controlAddToDB, so existing ids are skipped. The insert results
	 * are not checked.
	 */
	private static void insertAllControlsToDb(Context con, List<EntityControl> control) {
		if (control == null || control.size() == 0) {
			return;
		}
		for (int i = 0; i < control.size(); i++) {
			controlAddToDB(con, control.get(i));
		}
		
	}
	
	private static void insertAllDevicesToDb(Context con, List<EntityDevice> device) {
		if (device == null || device.size() == 0) {
			return;
		}
		for (int i = 0; i < device.size(); i++) {
			deviceAddToDB(con, device.get(i));
		}
		
	}
	
	private static void insertAllCodesToDb(Context con, List<EntityCode> codes) {
		if (codes == null || codes.size() == 0) {
			return;
		}
		for (int i = 0; i < codes.size(); i++) {
			codeAddToDB(con, codes.get(i));
		}
		
	}
	
}
