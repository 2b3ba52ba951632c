/*
 * Requests the product catalog package from "/app/catalog/<id>/zip". A reply naming a "fileName"
 * makes ProductCatalog reload its products and posts the full reply as message 2017. A reply
 * without that key, and any failure, is only logged.
 */
package com.garrevan.lib.request.catalog;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.ProductCatalog;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品分类列表文件请求
 *
 */
public class CatalogZipRequest extends BaseRequest2 {
	public static final String TAG14 = "a";

	public CatalogZipRequest(String id){
		this.httpMethod = "GET";
		this.toastEnabled = false;
		this.urlPath = "/catalog/" + id + "/zip";
		needsAuth = true;
	}
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		// Without "fileName" the reply is logged as malformed, and the catalog is neither reloaded
		// nor announced.
		if(!result.has("fileName")){
			Logger.error(TAG14, "请求产品分类文件返回结果异常.");
			return;
		}
		Logger.info(TAG14, "产品分类包下载成功.");
		ProductCatalog.getInstance().reloadProducts();
		MessageHub.sendMessage(2017, result);
	}
	@Override
	protected void onFailed() {
		Logger.error(TAG14, "产品分类包下载失败 - " + errorMessage);
	}
	protected void onConnectFailed(){
		Logger.error(TAG14, "产品分类包下载失败 - " + errorMessage);
	}
}
