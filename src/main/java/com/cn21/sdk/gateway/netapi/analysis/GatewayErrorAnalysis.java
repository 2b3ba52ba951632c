/*
 * Maps a negative gateway error code to its name, for example -5 to DeviceNotBind. -11, 0 and any
 * other unlisted code yield null, so callers must handle a null message.
 */
package com.cn21.sdk.gateway.netapi.analysis;

public class GatewayErrorAnalysis {
	public static String getErrorMesage(int ecode) {
		String errorstr = null;
		if (ecode == -1) {
			errorstr = "InvalidArgument";
		} else if (ecode == -2) {
			errorstr = "FileNotFound";
		} else if (ecode == -3) {
			errorstr = "ExternalStorageNotFound";
		} else if (ecode == -4) {
			errorstr = "SystemInvocationError";
		} else if (ecode == -5) {
			errorstr = "DeviceNotBind";
		} else if (ecode == -6) {
			errorstr = "UploadTaskNotFound";
		} else if (ecode == -7) {
			errorstr = "UploadTaskAlreadyExist";
		} else if (ecode == -8) {
			errorstr = "FileAlreadyExists";
		} else if (ecode == -9) {
			errorstr = "Md5CodeError";
		} else if (ecode == -10) {
			errorstr = "UploadFileContentTypeIsNull";
		} else if (ecode == -12) {
			errorstr = "ClientIsNotBindDevice";
		} else if (ecode == -13) {
			errorstr = "RequestError";
		} else if (ecode == -111) {
			errorstr = "UnknownError";
		}

		return errorstr;
	}
}
