/*
 * A single brand-deletion callback with a type string; interface fields are implicitly public
 * static final.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalEquipModel;

public interface OnDeleteBrandListener {

    String success = "success";
    String failure = "failure";

    void afterDeleteBrand(String type, DBLocalEquipModel equipModel);
}
