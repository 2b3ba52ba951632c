/*
 * Builds a lookup table from result codes to user-facing messages once, at class load, and serves
 * it through getMessage. The table is filled by reflecting over the public fields of the
 * ServiceError and then SystemError holders, keeping only Result values. Fixed messages are then
 * added for the NetError codes. Any exception during filling is printed, and the entries not yet
 * put stay out of the table.
 */
package com.meldelin.app.lib.common.util;

import java.lang.reflect.Field;
import java.util.HashMap;

public class MessageUtil {
	private static final java.util.HashMap<String, String> msgMapping;
	static {
		msgMapping = new java.util.HashMap<String, String>();

		try {
			Class<?> clazz = Class.forName(MessageConstants.Result.class.getName());
			Field[] fields = MessageConstants.Results.ServiceError.class.getFields();
			for (Field field : fields) {
				// These fields are static, so Field.get ignores its argument; passing the Class
				// object works the same as passing null.
				Object v = field.get(clazz);
				if (v instanceof MessageConstants.Result) {
					MessageConstants.Result result = (MessageConstants.Result) v;
					// A code that appears in both groups keeps the message put last, because put
					// overwrites the earlier one.
					msgMapping.put(result.getResultCode(), result.getResultMsg());
				}
			}
			
			
			fields = MessageConstants.Results.SystemError.class.getFields();
			System.out.println("System: " + fields.length);
			for (Field field : fields) {
				Object v = field.get(clazz);
				if (v instanceof MessageConstants.Result) {
					MessageConstants.Result result = (MessageConstants.Result) v;
					msgMapping.put(result.getResultCode(), result.getResultMsg());
				}
			}
			
			// These entries go in after the reflected ones, so they replace any reflected Result
			// that shares the same code.
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_UNKNOWN, "未知网络异常");
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_NETWORK_ERROR, "网络异常");
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_NO_CONNECTION, "网络不可用");
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_CONNECTION_SERVER_ERROR, "无法连接到服务器");
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_TIMEOUT, "请求超时");
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_SERVER_ERROR, "服务端内部异常");
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_PARSE_ERROR, "数据解析异常");
			msgMapping.put(NetError.VOLLEY_RETURN_CODE_AUTH_FAIL_ERROR, "鉴权访问异常");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		System.out.println(getMessage(MessageConstants.Results.ServiceError.accountAllNumError.resultCode));
	}
	
	public static String getMessage(String code) {
		String msg = msgMapping.get(code);
		// An unknown code or a null code yields an empty string, never null.
		return msg == null ? "" : msg;
	}
	
	
	
	/**
	 * Fixed error codes, each given a message in the static block above.
	 */
	public interface NetError {
		public static final String VOLLEY_RETURN_CODE_UNKNOWN = "40010099"; // 未知网络异常
		public static final String VOLLEY_RETURN_CODE_NETWORK_ERROR = "40010097"; // 网络异常
		public static final String VOLLEY_RETURN_CODE_NO_CONNECTION = "40010098"; // 不可用，如没有wifi,gprs,3g网络
		public static final String VOLLEY_RETURN_CODE_CONNECTION_SERVER_ERROR = "40010092"; //  无法连接到服务器
		public static final String VOLLEY_RETURN_CODE_TIMEOUT = "40010096";  // 请求超时
		public static final String VOLLEY_RETURN_CODE_SERVER_ERROR = "40010095";  // 服务端内部异常
		public static final String VOLLEY_RETURN_CODE_PARSE_ERROR = "40010094";  // 数据解析异常
		public static final String VOLLEY_RETURN_CODE_AUTH_FAIL_ERROR = "40010093";  // 鉴权访问异常
	}

}
