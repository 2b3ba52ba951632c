/*
 * Builds the sp2_task request (api_id 73) for the device with the given MAC. It carries the device
 * name, lock 0, a periodic_task array built from the one optional task passed in, and a timer_task
 * array. Nothing is sent until operation runs in the base class.
 */
package com.smart.operation.device;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.model.ResSDKBLSP2Model;

public class SP2TaskOperation extends BaseBLOperation {

	private final int apiId=73;
	private final String command="sp2_task";
	private final int enableFlag = 1;
	private final int disableFlag = 0;
	private String mac="";
	private String name="";
	private ResSDKBLSP2Model.PeriodicTask periodicTask;
	
	public SP2TaskOperation(Context ctx,String mac, String name,ResSDKBLSP2Model.PeriodicTask periodicTask) {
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
		// timer_task is always sent as an empty array.
		json.add("timer_task", taskArr);
		return json.toString();
	}

	//	"periodic_task": [
//	                      {"enable": 1, "on_time": "12:00", "off_time": "13:00", "repeat": 127}
//	                  ],
	private JsonArray buildPeriodicTasks(){
		JsonArray jsonArr = new JsonArray();

		// A null task still sends the periodic_task key, as an empty array. Otherwise the array
		// has exactly one entry, always enabled, with the times and repeat value copied unchanged.
		if(this.periodicTask != null){
			JsonObject itemJson = new JsonObject();
			itemJson.addProperty("enable", enableFlag);
			itemJson.addProperty("on_time", periodicTask.on_time);
			itemJson.addProperty("off_time", periodicTask.off_time);
			itemJson.addProperty("repeat", periodicTask.repeat);
			jsonArr.add(itemJson);
		}
		return jsonArr;
	}

}
