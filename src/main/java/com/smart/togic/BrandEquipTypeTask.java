/*
 * Fetches the brand list and then, with one request per supported brand, that brand's device
 * types, all on a background thread, and reports the outcome to OnGetBrandAndEquipTypeListener.
 * operation starts the thread and returns null at once. requestBrandsAndTypes runs getBrand, then
 * filterBrands, then getDeviceType, sharing the last parsed responses and the tokenError flag
 * through fields. Each request result goes through checkResult, which stops the run at the first
 * token error or failure.
 */
package com.smart.togic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.interfaces.IEAGetBrandAndEquipAdd;
import com.smart.interfaces.OnGetBrandAndEquipTypeListener;
import com.smart.model.ResEAGetBrandModel;
import com.smart.model.ResEAGetBrandModel.SmartHomeBrand;
import com.smart.model.ResEAGetEquipTypeModel;
import com.smart.operation.Operation;
import com.smart.operation.request.BrandRequest;
import com.smart.operation.request.PostOnlyRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  获取品牌与设备类型 业务逻辑
 */
public class BrandEquipTypeTask implements IEAGetBrandAndEquipAdd, Operation {
	private static final String TAG = "v";
	Operation currentRequest;
	
	String responseJson;
	ResEAGetBrandModel brandResult;
	ResEAGetEquipTypeModel deviceTypeResult;
	List<ResEAGetEquipTypeModel> deviceTypes;
	/**
	 * Set from each parsed response. A blank response returns early and leaves the previous value
	 * in place.
	 */
	boolean tokenError = false; 
	
	OnGetBrandAndEquipTypeListener listener;
	
	@Override
	public Object operation() {
		return startAsyncRequest();
	}

	public BrandEquipTypeTask(OnGetBrandAndEquipTypeListener listener){
		this.listener = listener;
	}
	
	/**
	 * Posts the brand request and parses the JSON into brandResult. Returns false on a non-String
	 * or blank reply; otherwise returns whether the parsed response counts as success.
	 */
	@Override
	public boolean getBrand() {
		Log.i("dawn", TAG + " get brand start");
		currentRequest = new PostOnlyRequest();
		Object result = currentRequest.operation();
		if(result instanceof String){
			responseJson = (String)result;
			
			Log.i("dawn", TAG + " get brand result : " + responseJson);
			if(StringUtils.isBlank(responseJson)){
				return false;
			}
			Gson getBrandGson = new GsonBuilder().create();
			brandResult = getBrandGson.fromJson(responseJson, ResEAGetBrandModel.class);
			tokenError =  ResUrlResultCheck.isTokenError(brandResult);
			return ResUrlResultCheck.isSuccess(brandResult);
		}
		return false;
	}

	/**
	 * Same flow as getBrand for one brand id. It overwrites deviceTypeResult, so the caller must
	 * copy the result out before the next call.
	 */
	@Override
	public boolean getDeviceType(int brandId) {
		Log.i("dawn", TAG + " get equip type start brandId = " + brandId);
		currentRequest = new BrandRequest(brandId);
		Object result = currentRequest.operation();
		if(result instanceof String){
			responseJson = (String)result;
			
			Log.i("dawn", TAG + " get equip type result : " + responseJson);
			if(StringUtils.isBlank(responseJson)){
				return false;
			}
			Gson getBrandGson = new GsonBuilder().create();
			deviceTypeResult = getBrandGson.fromJson(responseJson, ResEAGetEquipTypeModel.class);
			tokenError = ResUrlResultCheck.isTokenError(deviceTypeResult);
			return ResUrlResultCheck.isSuccess(deviceTypeResult);
		}
		return false;
	}
	
	
	/**
	 * Listener callbacks arrive on the worker thread, and any exception thrown during the run
	 * becomes reqBrandEquipTypeFailure.
	 */
	public String startAsyncRequest(){
		new Thread(){
			@Override
			public void run() {
				try {
					requestBrandsAndTypes();
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.reqBrandEquipTypeFailure();
					}
				}
			}
		}.start();
		
		return null;
	}

	public void requestBrandsAndTypes() {
		boolean result = false;
		result = getBrand();
		if(checkResult(result)){
			return;
		}
		filterBrands();
		List<SmartHomeBrand> smartHomeBrands = brandResult.smartHomeBrand;
		if(smartHomeBrands == null){
			if (listener != null) {
				listener.reqBrandEquipTypeFailure();
			}
			return;
		}
		// One entry is added per brand, and any failure returns before success, so
		// deviceTypes.get(i) belongs to the i-th filtered brand.
		deviceTypes = new ArrayList<ResEAGetEquipTypeModel>();
		for (int i = 0; i < smartHomeBrands.size(); i++) {
			SmartHomeBrand smartHomeBrand = smartHomeBrands.get(i);
			if(smartHomeBrand == null){
				if (listener != null) {
					listener.reqBrandEquipTypeFailure();
				}
				return;
			}
			if(checkResult(getDeviceType(smartHomeBrand.codeValue))){
				return;
			}
			deviceTypes.add(deviceTypeResult);
		}
		if (listener != null) {
			listener.getDevicesSuccess(brandResult, deviceTypes);
		}
	}

	/**
	 * Returns true when the caller must stop. A token error wins over a plain failure, so a call
	 * that sets tokenError reports tokenError even if it also failed.
	 */
	public boolean checkResult(boolean result) {
		if(tokenError){
			if(listener != null){
				listener.tokenError();;
			}
			return true;
		}
		
		if(!result){
			if (listener != null) {
				listener.reqBrandEquipTypeFailure();
			}
			return true;
		}		
		
		return false;
	}
	
	
	/**
	 * Replaces brandResult.smartHomeBrand with only the entries whose codeValue is in the allowed
	 * set. A null or empty list is left untouched, so null still reaches the failure branch in
	 * requestBrandsAndTypes, and an empty list ends in success with no types.
	 */
	private void filterBrands(){
		if(brandResult == null || brandResult.smartHomeBrand == null || brandResult.smartHomeBrand.size() == 0){
			return;
		}
		
		// 只保留支持的品牌编码
		List<SmartHomeBrand> filteredBrands = new ArrayList<SmartHomeBrand>();
		List<SmartHomeBrand> smartHomeBrands = brandResult.smartHomeBrand;
		for (int i = 0; i < smartHomeBrands.size(); i++) {
			SmartHomeBrand smartHomeBrand = smartHomeBrands.get(i);
			switch (smartHomeBrand.codeValue) {
			case 1:
			case 2:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10: 
				filteredBrands.add(smartHomeBrand);
				break;
			default:
				break;
			}
		}
		
		brandResult.smartHomeBrand = filteredBrands;
	}
}
