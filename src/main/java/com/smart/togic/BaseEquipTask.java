/*
 * Base for device-finding tasks: holds the listener that subclasses report results to, and drops
 * candidates that are already stored.
 */
package com.smart.togic;

import com.smart.db.DbQuery;
import com.smart.interfaces.OnConfigListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEquipTask implements Operation {
	public OnConfigListener listener;
	public void setListener(OnConfigListener listener){
		this.listener = listener;
	}
	
	/**
	 * Keeps only models whose device_mac has no stored row, with one query per model, and rewrites
	 * the given list in place before returning it. Null or empty input comes back unchanged.
	 * Example: [A, B] with A already saved becomes [B].
	 */
	public List<DBLocalEquipModel> filterExistingDevices(List<DBLocalEquipModel> localModels) {
		
		if(localModels == null || localModels.size() == 0){
			return localModels;
		}
		
		List<DBLocalEquipModel> filteredModels = new ArrayList<DBLocalEquipModel>();
		List<DBLocalEquipModel> tempModels;
		for (int i = 0; i < localModels.size(); i++) {
			tempModels = DbQuery.queryByColumn(DBLocalEquipModel.class, "device_mac", localModels.get(i).device_mac);
			if(tempModels == null || tempModels.size() == 0){
				filteredModels.add(localModels.get(i));
			}
		}
		
		if(filteredModels != null){
			localModels.clear();
			localModels.addAll(filteredModels);
		}
		
		return localModels;
	}

}
