/*
 * Offers update and delete actions for one list item and forwards the choice to an
 * OnSmartHomeAdapterListener. The base class gets a null listener, so every callback goes through
 * listener2. Each button picks its callback from the operationType string together with the
 * runtime type of item. "device" with a DBLocalEquipModel goes to the item methods along with the
 * view holder, and "control" with a DBLocalControlModel goes to the child-item methods. Any other
 * pairing calls nothing, and every tap dismisses the dialog.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnSmartHomeAdapterListener;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.ui.adapter.HomeEquipAdapter;

/**
 * 删除或更改设备
 */

public class DeviceOperateDialog extends BaseDialog {

    public OnSmartHomeAdapterListener listener2;

    /**
     * Passed through unchanged to updateItem and deleteItem; only the device branch uses it.
     */
    public HomeEquipAdapter.HomeEquipViewHolder adapterCallback;

    public String operationType;

    public Object item;

    public DeviceOperateDialog(Context context, OnSmartHomeAdapterListener listener, String type, HomeEquipAdapter.HomeEquipViewHolder adapterCallback, Object item) {
        super(context, null);
        this.listener2 = listener;
        this.operationType = type;
        this.adapterCallback = adapterCallback;
        this.item = item;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_del_update, null);
    }


    @Override
    protected void bindViews() {
        if (null == contentView) {
            return;
        }
        TextView update = (TextView) contentView.findViewById(R.id.tv_update);
        TextView delete = (TextView) contentView.findViewById(R.id.tv_delete);

        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    // The type string and the instanceof check must both agree. For example,
                    // "device" with a DBLocalControlModel falls through every branch, and the tap
                    // only dismisses.
                    if ("device".equals(operationType)
                            && item instanceof DBLocalEquipModel) {
                        listener2.updateItem(adapterCallback,
                                (DBLocalEquipModel) item);
                    } else if ("control".equals(operationType)
                            && item instanceof DBLocalControlModel) {
                        listener2.updateChildItem(
                                (DBLocalControlModel) item);
                    }
                }

                dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    if ("device".equals(operationType)
                            && item instanceof DBLocalEquipModel) {
                        listener2.deleteItem(adapterCallback,
                                (DBLocalEquipModel) item);
                    } else if ("control".equals(operationType)
                            && item instanceof DBLocalControlModel) {
                        listener2.deleteChildItem(
                                (DBLocalControlModel) item);
                    }
                }

                dismiss();
            }
        });
    }

}
