package com.garrevan.tools.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编码工具类。
 */
public class CodecUtils {
	private static final String logTag = "h";
	
	/**
	 * 读取资源中的字符串。
	 * 
	 * @param id  字符串资源ID
	 * @return 字符串
	 */
	public static String getString(int id) {
		return MessageHub.context.getString(id);
	}
	
	/**
	 * AES加密算法。
	 * @param source  数据源
	 * @param key  密钥
	 * @return  加密结果
	 */
	public static byte[] encrypt(byte[] source, String key) {
		if (source == null || key == null || key.length() != 32) {
			Logger.error(logTag, "加密输入信息有误.");
			return null;
		}
		
		try {
			byte[] user_key_enc = key.substring(0, 16).getBytes();
			byte[] user_iv_enc = key.substring(16).getBytes();
			return AesCipher.encrypt(source, user_key_enc, user_iv_enc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * AES解密算法。
	 * @param by  数据源
	 * @param key  密钥
	 * @return  解密后的数据
	 */
	public static byte[] decrypt(byte[] by, String key) {
		if (by == null || key == null || key.length() != 32) {
			Logger.error(logTag, "解密输入信息有误.");
			return null;
		}
		
		try {
			byte[] user_key_enc = key.substring(0, 16).getBytes();
			byte[] user_iv_enc = key.substring(16).getBytes();
			return AesCipher.decrypt(by, user_key_enc, user_iv_enc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 判断手机号。
	 * @param value  参数值
	 * @return  若是手机号则返回true,否则false
	 */
	public static boolean isPhoneNumber(String value) {
		if (value == null) {
			return false;
		}
		
		String regex = "^((\\+86)|(86))?1\\d{10}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(value);
	    boolean res = m.matches();
		
		return res;
	}
	
	/**
	 * 判断Email地址。
	 * @param value  参数值
	 * @return  若是Email地址则返回true,否则false
	 */
	public static boolean isEmail(String value) {
		if (value == null) {
			return false;
		}
		
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(value);
	    boolean res = m.matches();
		
		return res;
	}		

	
	/**
	 * 将字段组合为JSON格式。
	 * @param keys 字段
	 * @param values 对应的值
	 * @return 对应转换后的JSON字符串
	 */
	public static String toJson(String[] keys, Object[] values) {
		if (keys.length != values.length) {
			return null;
		}
		
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keys.length; i++) {
				if(values[i] != null) {
					json.put(keys[i], values[i]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return json.toString();
	}
	

	/**
	 * 日期格式化。
	 * @param date 日期
	 * @param pattern 格式
	 * @return 字符串
	 */
	public static String formatDate(long date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(date));
	}
	
	/**
	 * Builds a packet.
	 * 
	 * @param command
	 *            Transmission command character.
	 * @param sequence
	 *            Transmission serial number.
	 * @param format
	 *            Packet format.
	 * @param data
	 *            Data to be transmitted.
	 * @param key
	 *            32-character security key.
	 */	
	public static byte[] buildPacket(byte command, int sequence, byte[] format, byte[] data, String key) {
		int lf = (format == null) ? 0 : format.length;
		int ll = (data == null) ? 0 : data.length;
		byte[] packet = null;
		
		byte[] head = new byte[7];
		head[0] = (byte) 0xAA;
		head[1] = (byte) 0xBB;
		head[2] = (byte) (command & 0xff);
		head[3] = (byte) (lf & 0xff);
		byte[] body = new byte[2 + ll];
		body[0] = (byte) ((sequence >> 8) & 0xff);
		body[1] = (byte) (sequence & 0xff);
		if (data != null) {
			System.arraycopy(data, 0, body, 2, ll);
		}
		
		byte[] encodeBody = encrypt(body, key);
		if (encodeBody == null) {
			return null;
		}
		int le = encodeBody.length;
		head[5] = (byte) ((le >> 8) & 0xff);
		head[6] = (byte) (le & 0xff);

		int parity = (head[5] & 0xff) + (head[6] & 0xff);

		if (format != null) {
			for (int i = 0; i < format.length; i++) {
				parity += (format[i] & 0xff);
			}
		}

		for (int i = 0; i < body.length; i++) {
			parity += (body[i] & 0xff);
		}
		head[4] = (byte) (parity & 0xff);

		packet = new byte[7 + lf + encodeBody.length];
		System.arraycopy(head, 0, packet, 0, 7);
		if (format != null) {
			System.arraycopy(format, 0, packet, 7, lf);
		}
		System.arraycopy(encodeBody, 0, packet, 7 + lf, encodeBody.length);

		return packet;

	}	

	/**
	 * 构建简单报文。
	 * @param command  命令编码
	 * @param data  负载
	 * @return 报文
	 */
	public static byte[] buildSimplePacket(byte command, byte[] data) {
		int ll = (data == null) ? 0 : data.length;		
		
		byte[] head = new byte[7];
		head[0] = (byte) 0xAA;
		head[1] = (byte) 0xBB;
		head[2] = (byte) (command & 0xff);
		head[3] = (byte) (ll & 0xff);
		head[5] = (byte) 0;
		head[6] = (byte) 0;
		
		int parity = (head[5] & 0xff) + (head[6] & 0xff);
		
		if (data != null) {
			for (int i=0; i<data.length; i++) {
				parity += (data[i] & 0xff);
			}
		}
		head[4] = (byte) (parity & 0xff);
		byte[] packet = new byte[7 + ll];
		System.arraycopy(head, 0, packet, 0, 7);
		if (data != null) {
			System.arraycopy(data, 0, packet, 7, ll);
		}
		
		return packet;
	}

	
	/**
	 * Reads an unsigned short value.
	 * 
	 * @param sourceData
	 *            Source data.
	 * @param offset
	 *            Offset.
	 * @return Unsigned short value as int.
	 */
	public static int readUnsignedShort(byte[] sourceData, int offset) {
		int value = 0;

		value += ((sourceData[0 + offset] & 0xff) << 8);
		value += (sourceData[1 + offset] & 0xff);

		return value;
	}	

	/**
	 * Appends hex to the builder and logs it.
	 * 
	 * @param data
	 *            Data to output.
	 * @param out
	 *            String builder.
	 */
	public static void appendHex(byte[] data, StringBuilder out) {
		if (data == null) {
			return;
		}

		for (int i = 0; i < data.length; i++) {
			String hexVal = Integer.toHexString(data[i] & 0xff);
			if (hexVal.length() == 1) {
				hexVal = '0' + hexVal;
			}
			hexVal = hexVal.toUpperCase() + " ";
			out.append(hexVal);
		}

		String msg = out.toString() + " length:" + data.length;
		Logger.debug(logTag, msg);
	}

	
	/**
	 * 获取设备唯一标识IMEI码。
	 * @param context
	 * @return  IMEI码。
	 */
	public static String getDeviceId(Context context) {
		if (context != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String imei = tm.getDeviceId();
				return imei;
			}
		}
		
		return null;
	}	
	
	
}
