/*
 * Update, delete and click callbacks for a row, each receiving that row's code model.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalCodeModel;

public interface OnAirconditionAdapterListener {
    void updateItem(DBLocalCodeModel codeModel);

    void deleteItem(DBLocalCodeModel codeModel);

    void clickItem(DBLocalCodeModel codeModel);
}
