/*
 * Lets the user rename a control, device or code record. The constructor reads the current name
 * from whichever model type item is. bindViews prefills the edit field with that name when it is
 * not blank. Confirm hands the typed text and the original item back to a RenameListener.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.melvetra.utils.StringUtils;

/**
 * 设置设备名称弹窗
 */

public class DeviceRenameDialog extends BaseDialog {

    String name;

    private Object item;

    /**
     * loadName runs only here, so the prefill reflects the item's name at construction time.
     */
    public DeviceRenameDialog(Context context, DialogListener listener, Object item) {
        super(context, listener);
        this.item = item;
        loadName();
    }

    /**
     * The field is chosen per type: control_name, device_alias or code_name. A null item or an
     * item of another type leaves name null.
     */
    private void loadName() {
        if (item != null) {
            if (item instanceof DBLocalControlModel) {
                name = ((DBLocalControlModel) item).control_name;
            } else if (item instanceof DBLocalEquipModel) {
                name = ((DBLocalEquipModel) item).device_alias;
            } else if (item instanceof DBLocalCodeModel) {
                name = ((DBLocalCodeModel) item).code_name;
            }
        }
    }


    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_smart_equipment_update, null);
    }


    @Override
    protected void bindViews() {
        final EditText nameEdit = (EditText) contentView.findViewById(R.id.device_update_name);
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_certain);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        if (!StringUtils.isBlank(name)) {
            nameEdit.setText(name);
        }

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener, the confirm tap neither reports nor dismisses. The cast
                // requires a RenameListener, and the text is passed untrimmed.
                if (listener != null) {
                    ((RenameListener) listener).onRenameConfirmed(nameEdit.getText().toString(), item);
                    dismiss();
                }
            }
        });
    }

    public interface RenameListener extends DialogListener {
        void onRenameConfirmed(String name, Object item);
    }
}
