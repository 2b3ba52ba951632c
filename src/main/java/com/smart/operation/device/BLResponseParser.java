/*
 * Reduces an SDK JSON reply to an int. Codes 0, 2 and 4 pass through, a null reply gives -10000,
 * and every other code gives 101.
 */
package com.smart.operation.device;

import com.google.gson.GsonBuilder;
import com.smart.model.BaseSDKModel;
import com.smart.model.ResSDKBLStatus;

public class BLResponseParser {

	/**
	 * 解析"code"返回。如果返回为空或无法解析，则返回公共错误-10000
	 * @return if have no error occur,return 0
	 */
	public static int parseCode(String outString){
		int errCode = -10000;
		if(outString == null)
			return errCode;
		BaseSDKModel mBean = new GsonBuilder().create().fromJson(outString, BaseSDKModel.class);
		if(mBean == null)
			return errCode;
		if("0".equals(mBean.code)){
			errCode = 0;
		}else if("2".equals(mBean.code)){
			errCode = 2;
		}
		else if("4".equals(mBean.code)){
			errCode = 4;
		}	
		else{
			errCode = 101;
		}
		return errCode;
	}
	/**
	 * 专门用来解析设备当前状态的，即返回参数中有"status"字段值为LOCAL或REMOTE的参数
	 */
	public static int parseResultStatus(String outString){
		// Only a code "0" reply is checked further. For example, code "0" with status "OFFLINE"
		// becomes 101, while a code "2" reply returns 2 with no status check.
		int errCode = parseCode(outString);
		if(errCode == 0){
			ResSDKBLStatus mBean = new GsonBuilder().create().fromJson(outString, ResSDKBLStatus.class);
			if(mBean == null || !("LOCAL".equals(mBean.status) || "REMOTE".equals(mBean.status))){
				return 101;
			}
		}
		return errCode;
	}
	
}
