/*
 * Turns a stored control record into rule JSON for the control requests: the control_type string
 * selects three numeric type fields, and the remaining fields are copied, with blanks made empty,
 * before Gson serializes them.
 */
package com.smart.operation.request;

import com.google.gson.GsonBuilder;
import com.smart.model.DBLocalControlModel;
import com.smart.model.ResESGetAllEquipsModel;
import com.melvetra.utils.StringUtils;

public abstract class ControlRequestBase extends BaseRequest2 {
	/**
	 * 将控制规则数据转换为JSON字符串
	 */
	protected String toRuleJson(DBLocalControlModel control) {
		// A null record yields an empty string.
		String ruleJson = "";
		if (control != null) {
			ResESGetAllEquipsModel.RuleContent ruleContent = new ResESGetAllEquipsModel().new RuleContent();
			// 根据控制类型设置设备类型、空调类型和机顶盒类型
			String ruleType = control.control_type;
			// Example: BL_HW_Box gives device_type 3, aircondition_type 0, box_type 2. A type
			// matching none of the seven strings leaves those three fields as RuleContent starts
			// them, and the string itself is still sent in type.
			if ("BL_TV".equals(ruleType)) {
				ruleContent.device_type = 1;
				ruleContent.aircondition_type = 0;
				ruleContent.box_type = 0;
			} else if ("BL_Custom_Air".equals(ruleType)) {
				ruleContent.device_type = 2;
				ruleContent.aircondition_type = 1;
				ruleContent.box_type = 0;
			} else if ("BL_Cloud_Air".equals(ruleType)) {
				ruleContent.device_type = 2;
				ruleContent.aircondition_type = 2;
				ruleContent.box_type = 0;
			} else if ("BL_Custom_Box".equals(ruleType)) {
				ruleContent.device_type = 3;
				ruleContent.aircondition_type = 0;
				ruleContent.box_type = 1;
			} else if ("BL_HW_Box".equals(ruleType)) {
				ruleContent.device_type = 3;
				ruleContent.aircondition_type = 0;
				ruleContent.box_type = 2;
			} else if ("BL_ZX_Box".equals(ruleType)) {
				ruleContent.device_type = 3;
				ruleContent.aircondition_type = 0;
				ruleContent.box_type = 3;
			} else if ("BL_GQ_Box".equals(ruleType)) {
				ruleContent.device_type = 3;
				ruleContent.aircondition_type = 0;
				ruleContent.box_type = 4;
			}
			ruleContent.type = ruleType;
			ruleContent.control_name = StringUtils.emptyIfBlank(control.control_name);
			// device_url_id is filled from control_url_id.
			ruleContent.device_url_id = control.control_url_id;
			ruleContent.device_mac = StringUtils.emptyIfBlank(control.device_mac);
			ruleContent.mac = StringUtils.emptyIfBlank(control.control_mac);
			ruleContent.version = StringUtils.emptyIfBlank(control.control_version + "");
			ruleJson = new GsonBuilder().create().toJson(ruleContent);
		}
		return ruleJson;
	}

}
