/*
 * Shared helper for requests that embed a stored code record as JSON: toCodeJson copies selected
 * fields into a CodeContent and serializes it with Gson.
 */
package com.smart.operation.request;

import com.google.gson.GsonBuilder;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.ResESGetAllEquipsModel;
import com.melvetra.utils.StringUtils;

public abstract class CodeRequestBase extends BaseRequest2 {

	/**
	 * 将发码数据转换为JSON字符串
	 */
	protected String toCodeJson(DBLocalCodeModel code) {
		// A null record gives an empty string rather than null, so the sendCode pair still has a
		// value.
		String codeJson = "";
		if (code != null) {
			ResESGetAllEquipsModel.CodeContent codeContent = new ResESGetAllEquipsModel().new CodeContent();
			codeContent.device_url_id = code.device_url_id;
			// code_url_id is filled from control_url_id, not from the record's own code_url_id.
			codeContent.code_url_id = code.control_url_id;

			// Blank text becomes an empty string; code_reserved2 feeds download_path and
			// code_reserved1 feeds file_path.
			codeContent.download_path = StringUtils
					.emptyIfBlank(code.code_reserved2);
			codeContent.file_path = StringUtils.emptyIfBlank(code.code_reserved1);
			codeContent.infrared_code = StringUtils.emptyIfBlank(code.code_infrared);
			codeContent.key_str = StringUtils.emptyIfBlank(code.code_type);
			codeContent.mode = code.code_reserved7;
			codeContent.speed = code.code_reserved9;
			codeContent.state = code.code_reserved8;
			codeContent.temp = code.code_reserved6;
			codeContent.name = code.code_name;
			codeJson = new GsonBuilder().create().toJson(codeContent);
		}
		return codeJson;
	}

}
