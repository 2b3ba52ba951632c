/*
 * The local step returns a list of equipment models; the URL and DB steps each take one model.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalEquipModel;

import java.util.List;

public interface IEAEquipAdd {

    List<DBLocalEquipModel> equipAddLocal();

    boolean equipAddUrl(DBLocalEquipModel equipModel);

    boolean equipAddDB(DBLocalEquipModel equipModel);

}
