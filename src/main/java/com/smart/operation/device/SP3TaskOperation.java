/*
 * Builds the sp3_task request (api_id 84) with the device name, lock 0, at most one periodic task
 * and an empty timer_task array. It follows SP2TaskOperation but adds extra per-entry fields and
 * seconds in the times. A null task gives an empty periodic_task array.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.model.ResSDKBLSP2Model;

public class SP3TaskOperation extends BaseBLOperation {

	private final int apiId=84;
	private final String command="sp3_task";
	private final int enableFlag = 1;
	private final int disableFlag = 0;
	private final int zeroValue = 0;
	private final int maskValue = 2;
	private final int doneFlag = 0;//表示指令未执行
	private String mac="";
	private String name="";
	private ResSDKBLSP2Model.PeriodicTask periodicTask;
	
	public SP3TaskOperation(Context ctx,String mac, String name,ResSDKBLSP2Model.PeriodicTask periodicTask) {
		super(ctx);
		this.mac=mac;
		this.name=name;
		this.periodicTask=periodicTask;
	}
	
	@Override
	String buildRequest() {
		JsonObject json = new JsonObject();

		JsonArray periodicTaskArr = buildPeriodicTasks();
		JsonArray taskArr = new JsonArray();

		json.addProperty("api_id", apiId);
		json.addProperty("command", command);
		json.addProperty("mac", mac);
		json.addProperty("name", name);
		json.addProperty("lock", disableFlag);
		json.add("periodic_task", periodicTaskArr);
		json.add("timer_task", taskArr);
		return json.toString();
	}

//	"periodic_task": [
//		{"enable": 1, "on_time": "12:00:00", "off_time": "13:00:00", "repeat": 127}
//	],
	private JsonArray buildPeriodicTasks(){
		JsonArray jsonArr = new JsonArray();

		if(this.periodicTask != null){
			JsonObject itemJson = new JsonObject();
			itemJson.addProperty("enable", enableFlag);
			//sp3的时间需要带秒字段，缺少时补":00"
			if(periodicTask.on_time.length() <= 5){
				itemJson.addProperty("on_time", periodicTask.on_time+":00");
			}else{
				itemJson.addProperty("on_time", periodicTask.on_time);
			}
			if(periodicTask.off_time.length() <= 5){
				itemJson.addProperty("off_time", periodicTask.off_time+":00");
			}else{
				itemJson.addProperty("off_time", periodicTask.off_time);
			}
			itemJson.addProperty("repeat", periodicTask.repeat);
			// Each entry starts with on_done and off_done set to 0 and mask set to 2; these fields
			// are absent from SP2TaskOperation's entry.
			itemJson.addProperty("on_done", doneFlag);
			itemJson.addProperty("off_done", doneFlag);
			itemJson.addProperty("mask", maskValue);
			jsonArr.add(itemJson);
		}
		return jsonArr;
	}
}
