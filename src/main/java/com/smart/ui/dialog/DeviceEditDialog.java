/*
 * Offers an edit and a delete action for one model, then drives the follow-up step. bindViews
 * labels each action from the fields and shows or hides it. Delete reports the model to a
 * DeviceEditListener. Edit opens the inner EditNameDialog, prefilled with the stored name, whose
 * confirm reports the model and the typed text. Both dialogs dismiss after a tap whether or not
 * the listener matched, and a listener of any other type gets no callback.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.model.BaseModel;
import com.melvetra.utils.StringUtils;

/**
 * 设备编辑和删除弹窗
 */

public class DeviceEditDialog extends BaseDialog {

    /**
     * These flags are read only in bindViews, so setDeleteVisible has an effect only if it is
     * called before the views are bound.
     */
    boolean updateVisible = true;
    boolean deleteVisible = true;
    /**
     * Default action labels, passed through StringUtils.emptyIfBlank before display.
     */
    String editLabel = "\u7f16\u8f91";
    String deleteLabel = "\u5220\u9664";
    BaseModel model;
    /**
     * Current name used to prefill the rename field; the inner dialog reads it through the outer
     * instance.
     */
    String name;

    public DeviceEditDialog(Context context, DialogListener listener, BaseModel model, String name) {
        super(context, listener);
        this.model = model;
        this.name = name;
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
        TextView rename = (TextView) contentView.findViewById(R.id.tv_update);
        TextView delete = (TextView) contentView.findViewById(R.id.tv_delete);

        rename.setVisibility(updateVisible ? View.VISIBLE : View.GONE);

        delete.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);

        rename.setText(StringUtils.emptyIfBlank(editLabel));

        delete.setText(StringUtils.emptyIfBlank(deleteLabel));

        rename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The inner dialog gets the same listener, so one DeviceEditListener receives both
                // rename and delete results. This dialog is dismissed after the new one is shown.
                EditNameDialog editNameDialog = new EditNameDialog(context, listener);
                editNameDialog.create(false);
                editNameDialog.show();
                dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The type check lets a plain DialogListener be passed without a cast failure;
                    // such a listener simply gets no callback.
                    if (listener instanceof DeviceEditListener) {
                        ((DeviceEditListener) listener).onDeleteRequested(model);
                    }
                }

                dismiss();
            }
        });
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    /**
     * Non-static inner class so it can read the outer model and name fields.
     */
    class EditNameDialog extends BaseDialog {

        public EditNameDialog(Context context, DialogListener listener) {
            super(context, listener);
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

            nameEdit.setText(StringUtils.emptyIfBlank(name));

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    if (listener != null) {
                        if (listener instanceof DeviceEditListener) {
                            ((DeviceEditListener) listener).onRenameConfirmed(model, nameEdit.getText().toString());
                        }
                    }

                    dismiss();
                }
            });
        }
    }


    public interface DeviceEditListener extends DialogListener {
        void onRenameConfirmed(BaseModel model, String newName);

        void onDeleteRequested(BaseModel model);
    }
}
