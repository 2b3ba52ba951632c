/*
 * Callbacks from the home equipment adapter. Parent equipment rows report update, delete and click
 * with their HomeEquipAdapter view holder and equipment model, while child control rows pass only
 * their control model. addItem takes no argument, and addChild receives the parent equipment
 * model, so implementers need both equipment and control handling.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.ui.adapter.HomeEquipAdapter;

public interface OnSmartHomeAdapterListener {
    void addChild(DBLocalEquipModel equipModel);

    void updateItem(HomeEquipAdapter.HomeEquipViewHolder viewHolder, DBLocalEquipModel equipModel);

    void deleteItem(HomeEquipAdapter.HomeEquipViewHolder viewHolder, DBLocalEquipModel equipModel);

    void clickItem(HomeEquipAdapter.HomeEquipViewHolder viewHolder, DBLocalEquipModel equipModel);

    void addItem();

    void clickChildItem(DBLocalControlModel controlModel);

    void updateChildItem(DBLocalControlModel controlModel);

    void deleteChildItem(DBLocalControlModel controlModel);
}
