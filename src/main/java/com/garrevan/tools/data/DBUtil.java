/*
 * Stores and reads the app's local SQLite data through one DbHelper held by a lazily created
 * singleton: user accounts, received messages, devices, device groups with their members, generic
 * COMMON_DATA rows and a server address pair. Most queries are scoped by a per-user column (DUSER,
 * GUSER or MUSER) that callers pass in, so one set of tables holds data for several accounts.
 * Message and device rows become Msg and BaseDevice objects through readMsgs and readDevices,
 * which the list and lookup methods share and which close the cursor they are given. loadGroups
 * rebuilds groups from GROUP_TABLE and MAP into ServiceCache, while the COMMON_DATA methods take
 * JSON and return JSON text with a numeric code field.
 */
package com.garrevan.tools.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garrevan.lib.service.ServiceCache;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.BaseDevice;
import com.garrevan.tools.domain.ItemSelection;
import com.garrevan.tools.domain.Msg;
import com.garrevan.tools.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBUtil {
	/**
	 * Created on the first getInstance call and then reused, so every caller shares the same
	 * DbHelper.
	 */
	private static DBUtil instance;
	private DbHelper dbHelper;
	public static final String TAG = "DBUtil";

	/**
	 * Picks the column loadUser matches the key against.
	 */
	public static enum KeyType {
		USER_NAME, UID
	}

	private DBUtil(Context context) {
		dbHelper = new DbHelper(context);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. MessageHub.context
	 * must already be set, since its application context is taken on the first call.
	 */
	public static synchronized DBUtil getInstance() {
		if (instance == null) {
			instance = new DBUtil(MessageHub.context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns false for a null user or a null password. A user whose UID already has a row gets
	 * only its PASSWORD replaced and the method returns true whatever the update changed.
	 * Otherwise every field is inserted as a new row, and an insert result of -1 becomes false.
	 */
	public boolean saveUser(User user) {
		if(user==null||user.getPassword()==null){
			return false;
		}
		ContentValues values = new ContentValues();
		if (userExists(user)) {
			values.put("PASSWORD", user.getPassword());
			updateUser(user.getUid(), values);
			return true;
		} else {
			values.put("UID", user.getUid());
			values.put("USERNAME", user.getUserName());
			values.put("NICKNAME", user.getNickName());
			values.put("TELEPHONE", user.getTelephone());
			values.put("PASSWORD", user.getPassword());
			values.put("SUBSCRIBE", user.getSubscribe());
			values.put("AVATAR", user.getAvatar());
			values.put("EMAIL", user.getEmail());
			values.put("EXTPROP", user.getExtProp());
			long result = dbHelper.insert("USER", null, values);
			return result != -1;
		}
	}

	/**
	 * Copies the first matching row into the given user and leaves it untouched when no row
	 * matches, when the cursor is null or when any argument is null. For USER_NAME the key is
	 * tried as a phone number first, then as an email, then as a plain user name, so a key
	 * CodecUtils.isPhoneNumber accepts is matched only against TELEPHONE.
	 */
	public void loadUser(User user, KeyType keyType, String key) {
		if (user == null || key == null || keyType == null) {
			return;
		}
		String query = "select * from " + "USER";
		String[] keyParam = null;

		switch (keyType) {
		case UID:
			query += " where " + "UID" + "=?";
			keyParam = new String[] {key};
			break;

		case USER_NAME:
			if (CodecUtils.isPhoneNumber(key)) {
				query += " where " + "TELEPHONE" + "=?";
			} else if (CodecUtils.isEmail(key)) {
				query += " where " + "EMAIL" + "=?";
			} else {
				query += " where " + "USERNAME" + "=?";
			}
			keyParam = new String[] { key };
			break;

		default:
			query += " where " + "UID" + "=?";
			keyParam = new String[] { key };
			break;
		}

		Cursor cursor = dbHelper.rawQuery(query, keyParam);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToNext()) {
				user.setUid(cursor.getString(cursor.getColumnIndex("UID")));
				user.setUserName(cursor.getString(cursor.getColumnIndex("USERNAME")));
				user.setNickName(cursor.getString(cursor.getColumnIndex("NICKNAME")));
				user.setTelephone(cursor.getString(cursor.getColumnIndex("TELEPHONE")));
				user.setPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")));
				user.setAvatar(cursor.getString(cursor.getColumnIndex("AVATAR")));
				user.setSubscribe(cursor.getString(cursor.getColumnIndex("SUBSCRIBE")));
				user.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
				user.setExtProp(cursor.getString(cursor.getColumnIndex("EXTPROP")));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	/**
	 * A null UID counts as not existing, so saveUser then inserts a new row instead of updating
	 * one.
	 */
	private boolean userExists(User user) {
		String id = user.getUid();
		if (id == null) {
			Logger.error(TAG,"无效的用户ID.");
			return false;
		}
		String query = "select * from " + "USER" + " where " + "UID" + "=?";
		Cursor cursor = dbHelper.rawQuery(query, new String[] { id });
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Applies the given column values to every USER row whose UID equals clientId.
	 */
	public void updateUser(String clientId, ContentValues values) {
		dbHelper.update("USER", values, "UID=?", new String[] { clientId });
	}

	/**
	 * Returns the new row id, or 0 for a null message or a failed insert, so 0 never names a
	 * stored row.
	 */
	public long insertMsg(Msg msg) {
		if (msg == null) {
			return 0;
		}
		// A message as the receiver fills it and the message screens read it: level is the
		// message type, type the device, device the time, receiveTime the text, officialId the
		// level, extra1 the read flag and extra2 the user; the title is the row id.
		ContentValues values = new ContentValues();
		values.put("DESCRIPTION", msg.getDescription());
		values.put("CONTENT", msg.getReceiveTime());
		values.put("DEVICE", msg.getType());
		values.put("RECV_TIME", msg.getDevice());
		values.put("ISREAD", msg.getExtra1());
		values.put("TYPE", msg.getLevel());
		values.put("LEVEL", msg.getOfficialId());
		values.put("DUSER", msg.getExtra2());
		long id = dbHelper.insert("MSG", null, values);
		if(id==-1){
			return 0;
		}
		return id;
	}

	public void deleteMsg(String id) {
		dbHelper.delete("MSG", "ID=?", new String[] { id });
	}

	public void updateMsg(ContentValues values, String whereClause, String[] whereArgs) {
		dbHelper.update("MSG", values, whereClause, whereArgs);
	}

	/**
	 * Counts rows with ISREAD '0' for one user, and narrows by DEVICE and TYPE only when those
	 * arguments are non-null. String.valueOf turns a null dUser into the text "null", which is
	 * then bound like any other user. For example device "d1" with a null type binds {dUser, "d1"}
	 * to two placeholders.
	 */
	public int countUnreadMsg(String device, String type, String dUser) {
		List<String> args = new ArrayList<String>();
		StringBuilder query = new StringBuilder();
		query.append("select count(*) from ");
		query.append("MSG");
		query.append(" where ");
		query.append("ISREAD");
		query.append("='0' and ");
		query.append("DUSER");
		query.append("=?");
		args.add(String.valueOf(dUser));
		if (device != null) {
			query.append(" and ");
			query.append("DEVICE");
			query.append("=?");
			args.add(device);
		}
		if (type != null) {
			query.append(" and ");
			query.append("TYPE");
			query.append("=?");
			args.add(type);
		}
		Cursor c = dbHelper.rawQuery(query.toString(), args.toArray(new String[0]));
		try {
			if (c.moveToNext()) {
				return c.getInt(0);
			}
			return 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The caller's clause is appended after "DUSER=?" with only a space between them, so it must
	 * begin with a connector such as "and". Its arguments are bound after the user through
	 * prependArg.
	 */
	public int countUnreadMsgWithFilter(
		String whereClause, 
		String[] whereArgs, 
		String dUser
	) {
		StringBuilder query = new StringBuilder();
		query.append("select count(*) from ");
		query.append("MSG");
		query.append(" where ");
		query.append("ISREAD");
		query.append("='0' and ");
		query.append("DUSER");
		query.append("=?");
		if (!TextUtils.isEmpty(whereClause)) {
			query.append(" ");
			query.append(whereClause);
		}
		Cursor c = dbHelper.rawQuery(query.toString(), prependArg(String.valueOf(dUser), whereArgs));
		try {
			if (c.moveToNext()) {
				return c.getInt(0);
			}
			return 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Pages are zero-based and newest first by RECV_TIME: pageNumber 2 with pageSize 20 builds
	 * "limit 40,20", which skips 40 rows and returns up to the next 20. whereClause follows the
	 * same rule as in countUnreadMsgWithFilter.
	 */
	public List<Msg> listMsgs(
		int pageNumber, 
		int pageSize, 
		String whereClause, 
		String[] whereArgs, 
		String dUser
	) {
		List<Msg> msgs = new ArrayList<Msg>();
		String query = "select * from MSG where DUSER=?";
		if (!TextUtils.isEmpty(whereClause)) {
			query += " " + whereClause;
		}
		query += " order by RECV_TIME desc limit " + pageNumber * pageSize + "," + pageSize;
		Cursor cursor = dbHelper.rawQuery(query, prependArg(String.valueOf(dUser), whereArgs));
		readMsgs(cursor, msgs);
		return msgs;
	}

	/**
	 * Binds id first, ahead of any extra arguments, and returns the first row read or null when
	 * none matches.
	 */
	public Msg getMsgById(String id, String[] sqlArgs) {
		List<Msg> msgs = new ArrayList<Msg>();
		String query = "select * from MSG where ID=?";
		Cursor cursor = dbHelper.rawQuery(query, prependArg(String.valueOf(id), sqlArgs));
		readMsgs(cursor, msgs);
		if (msgs.size() > 0) {
			return msgs.get(0);
		} else {
			return null;
		}
	}

	/** Tells whether the given text is a plain column name. */
	private static boolean isColumnName(String name) {
		return name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/** Puts the given value in front of the other bind arguments. */
	private static String[] prependArg(String first, String[] rest) {
		if (rest == null) {
			return new String[] { first };
		}
		String[] args = new String[rest.length + 1];
		args[0] = first;
		System.arraycopy(rest, 0, args, 1, rest.length);
		return args;
	}

	/**
	 * Reverses the column mapping used by insertMsg, so each Msg field read back lands in the
	 * field it was stored from, and fills the title with the row ID. Rows read before an exception
	 * stay in the list, and the cursor is closed in every case.
	 */
	public void readMsgs(Cursor cursor, List<Msg> msgs) {
		try {
			while (cursor.moveToNext()) {
				Msg msg = new Msg();
				msg.setTitle(cursor.getString(cursor.getColumnIndex("ID")));
				msg.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
				msg.setReceiveTime(cursor.getString(cursor.getColumnIndex("CONTENT")));
				msg.setType(cursor.getString(cursor.getColumnIndex("DEVICE")));
				msg.setDevice(cursor.getString(cursor.getColumnIndex("RECV_TIME")));
				msg.setExtra1(cursor.getString(cursor.getColumnIndex("ISREAD")));
				msg.setOfficialId(cursor.getString(cursor.getColumnIndex("LEVEL")));
				msg.setLevel(cursor.getString(cursor.getColumnIndex("TYPE")));
				msg.setExtra2(cursor.getString(cursor.getColumnIndex("DUSER")));
				msgs.add(msg);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Removes only the user's messages for one device whose TYPE column equals "typeDevice".
	 */
	public void deleteDeviceMsgs(String device, String userid) {
		dbHelper.delete("MSG", "DEVICE=? and TYPE=? and DUSER=?", new String[] { device, "typeDevice", userid });
	}

	/**
	 * An existing row for the same DID and user has ISSHOW and NEW set back to "1" and its name,
	 * order, LAN pin, model and version refreshed, so a hidden device shows again. PID and
	 * ISDEFAULT are left as they were, and true is returned whatever the update changed. A new row
	 * starts with ISDEFAULT "0".
	 */
	public boolean saveDevice(BaseDevice device, String duser) {
		boolean iseResist = deviceExists(device.getId(), duser);
		if (iseResist) {
			ContentValues upValues = new ContentValues();

			upValues.put("ISSHOW", "1");
			upValues.put("NEW", "1");
			String newName = device.getName();
			upValues.put("NAME", newName);
			int showOrder = device.getOrder();
			upValues.put("ORDERNO", showOrder);
			String lanPin = device.getLanPin();
			upValues.put("LANPIN", lanPin);
			String relModel = device.getModelId();
			upValues.put("MODEL", relModel);
			String resVer = device.getResVer();
			upValues.put("VERSION", resVer);
			updateDevice(device.getId(), upValues, duser);
			return true;
		}

		ContentValues values = new ContentValues();
		values.put("DID", device.getId());
		values.put("PID", device.getPid());
		String modelId = device.getModelId();
		values.put("MODEL", modelId);
		String name = device.getName();
		values.put("NAME", name);
		values.put("NEW", "1");
		values.put("ISSHOW", "1");
		values.put("ISDEFAULT", "0");
		values.put("DUSER", duser);
		String resVer = device.getResVer();
		values.put("VERSION", resVer);
		int showOrder = device.getOrder();
		values.put("ORDERNO", showOrder);
		String lanPin = device.getLanPin();
		values.put("LANPIN", lanPin);
		long result = dbHelper.insert("DEVICE", null, values);
		return result != -1;
	}

	/**
	 * Counts hidden rows as existing, which lets saveDevice update a device instead of inserting
	 * it twice.
	 */
	public boolean deviceExists(String did, String duser) {
		String query = "select * from DEVICE where DID=? and DUSER=?";
		Cursor cursor = dbHelper.rawQuery(query, new String[] { did , duser});
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Hides the row without deleting it by setting ISSHOW to "0", and returns how many rows
	 * changed.
	 */
	public int hideDevice(String id, String duser) {
		ContentValues values = new ContentValues();
		values.put("ISSHOW", "0");
		return dbHelper.update("DEVICE", values, "DUSER=? and DID=?", new String[] { duser, id });
	}

	/**
	 * With a user, returns only rows where ISSHOW is "1", highest ORDERNO first. With a null user,
	 * every row in the table comes back, hidden ones included, in no set order.
	 */
	public List<BaseDevice> listDevices(String duser) {
		List<BaseDevice> devices = new ArrayList<BaseDevice>();
		String query = "select * from DEVICE";
		String[] sqlArgs = null;
		if (duser != null) {
			query += " where " + "DUSER" + "=? and " + "ISSHOW" + "=? order by " + "ORDERNO" + " desc";
			sqlArgs = new String[] { duser, "1" };
		}
		Cursor cursor = dbHelper.rawQuery(query, sqlArgs);
		readDevices(cursor, devices);
		return devices;
	}

	/**
	 * When duser is null the device id is ignored and the first row of the whole table is
	 * returned, whatever its visibility.
	 */
	public BaseDevice getDevice(String deviceId, String duser) {
		List<BaseDevice> devices = new ArrayList<BaseDevice>();
		String query = "select * from DEVICE";
		String[] sqlArgs = null;
		if (duser != null) {
			query += " where " + "DUSER" + "=? and " + "DID" + "=? and " + "ISSHOW" + "=?";
			sqlArgs = new String[] { duser, deviceId, "1" };
		}
		Cursor cursor = dbHelper.rawQuery(query, sqlArgs);
		readDevices(cursor, devices);
		if (devices.size() > 0) {
			return devices.get(0);
		} else {
			return null;
		}
	}

	/** 按 DUSER+DID 查询，不限制 ISSHOW。 */
	public BaseDevice getDeviceAnyVisibility(String deviceId, String duser) {
		List<BaseDevice> devices = new ArrayList<BaseDevice>();
		String query = "select * from DEVICE";
		String[] sqlArgs = null;
		// With a null duser the whole table is read and the first row is returned, as in
		// getDevice.
		if (duser != null) {
			query += " where " + "DUSER" + "=? and " + "DID" + "=?";
			sqlArgs = new String[] { duser, deviceId };
		}
		Cursor cursor = dbHelper.rawQuery(query, sqlArgs);
		readDevices(cursor, devices);
		if (devices.size() > 0) {
			return devices.get(0);
		} else {
			return null;
		}
	}

	/**
	 * NEW and ISDEFAULT become true only for the exact text "1"; null or any other value gives
	 * false.
	 */
	public void readDevices(Cursor cursor, List<BaseDevice> devices) {
		try {
			while (cursor.moveToNext()) {
				BaseDevice device = new BaseDevice();
				device.setId(cursor.getString(cursor.getColumnIndex("DID")));
				device.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				device.setModelId(cursor.getString(cursor.getColumnIndex("MODEL")));
				device.setFirstShow("1".equals(cursor.getString(cursor.getColumnIndex("NEW"))));
				device.setDefault("1".equals(cursor.getString(cursor.getColumnIndex("ISDEFAULT"))));
				device.setPid(cursor.getString(cursor.getColumnIndex("PID")));
				device.setResVer(cursor.getString(cursor.getColumnIndex("VERSION")));
				device.setOrder(cursor.getInt(cursor.getColumnIndex("ORDERNO")));
				device.setLanPin(cursor.getString(cursor.getColumnIndex("LANPIN")));
				devices.add(device);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	public void updateDevice(String id, ContentValues values, String duser) {
		dbHelper.update("DEVICE", values, "DUSER=? and DID=?", new String[] { duser, id });
	}

	/**
	 * Deletes first, then inserts, so repeated saves keep a single row for each user and group id.
	 */
	public void saveGroup(String groupId, String name, String gUser) {
		deleteGroup(groupId, gUser);
		ContentValues values = new ContentValues();
		values.put("GUSER", gUser);
		values.put("GID", groupId);
		values.put("NAME", name);
		dbHelper.insert("GROUP_TABLE", null, values);
	}

	public void deleteGroup(String groupId, String gUser) {
		dbHelper.delete("GROUP_TABLE", "GUSER=? and GID=?", new String[] { gUser, groupId });
	}

	public void deleteGroupsByUser(String gUser) {
		dbHelper.delete("GROUP_TABLE", "GUSER=?", new String[] { gUser });
	}

	/**
	 * Empties ServiceCache before filling it, so afterwards the cache holds only this user's
	 * groups. Each group id is stored as the item's count and must parse as an integer, otherwise
	 * Integer.valueOf throws. Members come from MAP through getGroupDevices.
	 */
	public void loadGroups(String gUser) {
		if (gUser == null) {
			return;
		}
		ServiceCache.getInstance().clear();
		Cursor cursor = dbHelper.query("GROUP_TABLE", null, "GUSER=?", new String[] { gUser }, null, null, null);
		while (cursor.moveToNext()) {
			ItemSelection serviceItem = new ItemSelection();
			int count = Integer.valueOf(cursor.getString(cursor.getColumnIndex("GID")));
			serviceItem.setCount(count);
			serviceItem.setLabel(cursor.getString(cursor.getColumnIndex("NAME")));
			serviceItem.setItems(getGroupDevices(cursor.getString(cursor.getColumnIndex("GID")), gUser));
			ServiceCache.getInstance().add(serviceItem);
		}
		cursor.close();
	}

	/**
	 * Replaces all of the user's groups with the given list, and takes each group id from the
	 * item's count, matching how loadGroups fills it. MAP membership rows are not touched.
	 */
	public void saveGroups(ArrayList<ItemSelection> serviceItems, String gUser) {
		deleteGroupsByUser(gUser);
		for (ItemSelection serviceItem : serviceItems) {
			String groupId = String.valueOf(serviceItem.getCount());
			String groupName = serviceItem.getLabel();
			saveGroup(groupId, groupName, gUser);
		}
	}

	/**
	 * Replaces the group's members: old rows are removed first, so a null set leaves the group
	 * with no members.
	 */
	public void saveGroupMembers(int groupId, HashSet<String> deviceIds, String mUser) {
		deleteGroupDevices(groupId, mUser);
		if (deviceIds == null) {
			return;
		}
		for (String deviceId : deviceIds) {
			addGroupDevice(groupId, deviceId, mUser);
		}
	}

	public void addGroupDevice(int groupId, String deviceId, String mUser) {
		ContentValues values = new ContentValues();
		values.put("MUSER", mUser);
		values.put("GROUPID", groupId);
		values.put("DEVICEID", deviceId);
		dbHelper.insert("MAP", null, values);
	}

	public void deleteGroupDevices(int groupId, String mUser) {
		dbHelper.delete("MAP", "MUSER=? and GROUPID=?", new String[] { mUser, String.valueOf(groupId) });
	}

	/**
	 * Returns an empty set when the group has no MAP rows; the set drops duplicate device ids.
	 */
	public HashSet<String> getGroupDevices(String groupId, String mUser) {
		Cursor cursor = dbHelper.query("MAP", null, "MUSER=? and GROUPID=?", new String[] { mUser, groupId }, null,
				null, null);
		HashSet<String> deviceIds = new HashSet<String>();
		while (cursor.moveToNext()) {
			String deviceId = cursor.getString(cursor.getColumnIndex("DEVICEID"));
			deviceIds.add(deviceId);
		}
		cursor.close();
		return deviceIds;
	}

	/**
	 * 
	 * 描述：向配置文件数据表添加一条数据
	 * 
	 */
	
	public String insertCommonData(JSONObject param) {
		Iterator<String> keys = param.keys();
		ContentValues values = new ContentValues();
		JSONObject rst = new JSONObject();
		try {
			rst.put("code", 0);
			//依次向数据库写入配置文件中每个字段的值
			while(keys.hasNext()) {
				String key = keys.next();
				values.put(key, param.getString(key));
			}
			long suc = dbHelper.insert("COMMON_DATA", null, values);
			if(suc == -1) {
				Logger.error(TAG,"配置文件添加数据失败");
				rst.put("code", 1);
			}

		} catch(JSONException e) {
			Logger.error(TAG,"配置文件添加数据失败");
			try {
				rst.put("code", 1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return rst.toString();
	}

	/**
	 * Returns {"code":0} when at least one row was removed and {"code":1} when no row had that ID.
	 */
	public String deleteCommonData(String dataId) {
		JSONObject rst = new JSONObject();
	
		int n = dbHelper.delete("COMMON_DATA", "ID=?", new String[] { dataId });
		try {
		if(n > 0) {
				rst.put("code", 0);
			} else {
				rst.put("code", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return rst.toString();
	} 

	/**
	 * The key matching "ID" in any letter case picks the row, and every other key becomes a column
	 * to set. code is 0 when at least one row changed and 1 when none did.
	 */
	public String updateCommonData(JSONObject param) {
		Iterator<String> keys = param.keys();
		ContentValues values = new ContentValues();
		JSONObject rst = new JSONObject();
		String userid = null;
		int n;
		try {
			while(keys.hasNext()) {
				String key = keys.next();
				if("ID".equalsIgnoreCase(key)) {//如果是主键ID,则找出相同ID的数据进行更新
					userid = param.getString(key);
				} else {
					values.put(key, param.getString(key));
				}
			}
		
			n = dbHelper.update("COMMON_DATA", values, "ID=?", new String[] { userid });	
			if(n > 0)
				rst.put("code", 0);
			else
				rst.put("code", 1);
		} catch (JSONException e) {
			Logger.error(TAG,"配置文件更新数据失败");
			e.printStackTrace();
		}
		return rst.toString();
	}

	/**
	 * The order column is used only when isColumnName accepts it, and mode becomes "desc" only for
	 * "desc" in any case once trimmed; anything else, null included, gives "asc". Example: order
	 * "DATA2" with mode " DESC " appends "order by DATA2 desc". A null dataType is bound as the
	 * text "null".
	 */
	public String queryCommonData(String dataType, String order, String mode) {
		StringBuilder query = new StringBuilder();

	
		JSONArray msgs = new JSONArray();
		JSONObject rst = new JSONObject();
		query.append("select * from ");
		query.append("COMMON_DATA");
		query.append(" where ");
		query.append("DATA_TYPE");
		query.append("=?");
		if(order != null && isColumnName(order)) {
			if(mode == null || !"desc".equalsIgnoreCase(mode.trim()))
				mode = "asc";
			else
				mode = "desc";
			query.append(" order by ");
			query.append(order);
			query.append(" ");	
			query.append(mode);
		}

		Cursor cur = dbHelper.rawQuery(query.toString(), new String[] { String.valueOf(dataType) });
		try {
			rst.put("code", 0);
			// Each row becomes an object with ID, DATA_TYPE and DATA1 to DATA15. Under org.json,
			// putting a null value removes the key, so columns that are null are left out of the
			// item.
			while(cur.moveToNext()) {
				JSONObject item = new JSONObject();
			
				item.put("ID", cur.getString(cur.getColumnIndex("ID")));
				item.put("DATA_TYPE", cur.getString(cur.getColumnIndex("DATA_TYPE")));
				item.put("DATA1", cur.getString(cur.getColumnIndex("DATA1")));
				item.put("DATA2", cur.getString(cur.getColumnIndex("DATA2")));
				item.put("DATA3", cur.getString(cur.getColumnIndex("DATA3")));
				item.put("DATA4", cur.getString(cur.getColumnIndex("DATA4")));
				item.put("DATA5", cur.getString(cur.getColumnIndex("DATA5")));
				item.put("DATA6", cur.getString(cur.getColumnIndex("DATA6")));
				item.put("DATA7", cur.getString(cur.getColumnIndex("DATA7")));
				item.put("DATA8", cur.getString(cur.getColumnIndex("DATA8")));
				item.put("DATA9", cur.getString(cur.getColumnIndex("DATA9")));
				item.put("DATA10", cur.getString(cur.getColumnIndex("DATA10")));
				item.put("DATA11", cur.getString(cur.getColumnIndex("DATA11")));
				item.put("DATA12", cur.getString(cur.getColumnIndex("DATA12")));
				item.put("DATA13", cur.getString(cur.getColumnIndex("DATA13")));
				item.put("DATA14", cur.getString(cur.getColumnIndex("DATA14")));
				item.put("DATA15", cur.getString(cur.getColumnIndex("DATA15")));
				msgs.put(item);
	
			}
			rst.put("data",msgs);
			rst.put("size", msgs.length());
		} catch (JSONException e) {
			Logger.error(TAG,"配置文件查询数据失败");
			try {
				rst.put("code", 1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		cur.close();

		return rst.toString();
	}

	/**
	 * Returns null when the SERVER table is empty, and otherwise reads only the first row.
	 */
	public HashMap<String, String> getServerAddresses() {
		Cursor cursor = dbHelper.rawQuery("select * from SERVER", null);
		HashMap<String, String> addrs = null;
		if (cursor.moveToNext()) {
			addrs = new HashMap<String, String>();
			String apiAddr = cursor.getString(cursor.getColumnIndex("API_ADDR"));
			addrs.put("API_ADDR", apiAddr);
			String loginAddr = cursor.getString(cursor.getColumnIndex("LOGIN_ADDR"));
			addrs.put("LOGIN_ADDR", loginAddr);
		}
		cursor.close();
		return addrs;
	}

	/**
	 * Updates every existing row, since the where clause is null, or inserts the first one, so the
	 * table holds a single address pair when written only through this method.
	 */
	public void saveServerAddresses(String apiAddr, String loginAddr) {
		Cursor cursor = dbHelper.rawQuery("select * from SERVER", null);
		ContentValues values = new ContentValues();
		values.put("API_ADDR", apiAddr);
		values.put("LOGIN_ADDR", loginAddr);
		if (cursor.moveToNext()) {
			dbHelper.update("SERVER", values, null, null);
		} else {
			dbHelper.insert("SERVER", null, values);
		}
		cursor.close();
	}
}
