/*
 * Local setup from an SSID and password, and a probe that returns equipment models.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalEquipModel;

import java.util.List;

public interface IEAEquipAddLocalBL {

    boolean config(String ssid, String password);

    List<DBLocalEquipModel> probeList();
}
