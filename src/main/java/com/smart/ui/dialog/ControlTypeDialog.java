/*
 * Multi-step dialog for choosing a remote-control device type. It opens on the main control step.
 * Choosing air conditioner or set-top box rebuilds the dialog with that step's layout through
 * applyType, while choosing TV reports "BL_TV" at once. createContentView and bindViews, both
 * called by BaseDialog.create, pick the layout and handlers from currentType. Each final choice
 * reaches the ControlTypeListener with the constructor's device and a fixed type string, and the
 * dialog is then closed.
 */
package com.smart.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ctc.itv.melvetra.R;
import com.smart.model.DBLocalEquipModel;

/**
 * 遥控设备类型选择对话框 <br>
 * 主控类型/空调类型/机顶盒类型
 */
public class ControlTypeDialog extends BaseDialog {

    /** 主控类型选择对话框 */
    final String typeControl = "type_control";
    /** 空调类型选择对话框 */
    final String typeAir = "type_air";
    /** 机顶盒类型选择对话框 */
    final String typeBox = "type_box";
    /** 电视类型选择对话框 */
    final String typeTv = "type_tv";
    /** 当前对话框类型 */
    private String currentType = typeControl;

    /** 选择完成的设备 */
    DBLocalEquipModel device;

    /**
     * The device is not changed here; it is only passed back with each selection.
     */
    public ControlTypeDialog(Context context, DialogListener listener, DBLocalEquipModel device) {
        super(context, listener);
        this.device = device;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createContentView() {
        // No layout exists for typeTv; applyType reports TV directly and never calls create for
        // it.
        if (typeControl.equals(currentType)) {
            return LayoutInflater.from(context).inflate(R.layout.dialog_smart_bl_control_type_select, null);
        } else if (typeAir.equals(currentType)) {
            return LayoutInflater.from(context).inflate(R.layout.dialog_smart_control_aircondition_select, null);
        } else if (typeBox.equals(currentType)) {
            return LayoutInflater.from(context).inflate(R.layout.dialog_smart_control_box_select, null);
        }
        return null;
    }

    @Override
    protected void bindViews() {
        // The TV branch binds nothing, since bindTvClicks is empty.
        if (typeControl.equals(currentType)) {
            bindControlClicks();
        } else if (typeAir.equals(currentType)) {
            bindAirClicks();
        } else if (typeTv.equals(currentType)) {
            bindTvClicks();
        } else if (typeBox.equals(currentType)) {
            bindBoxClicks();
        }
    }

    /** 绑定机顶盒类型选择 */
    private void bindBoxClicks() {
        if (contentView == null) {
            return;
        }
        // Set-top box step: each of the four rows reports its own fixed type string. Missing views
        // are skipped, so a layout may leave out an option.
        LinearLayout huaweiLayout = (LinearLayout)contentView.findViewById(R.id.line_box_huawei);
        LinearLayout zhongxingLayout = (LinearLayout)contentView.findViewById(R.id.line_box_zhongxing);
        LinearLayout gaoqingLayout = (LinearLayout)contentView.findViewById(R.id.line_box_gaoqing);
        LinearLayout customLayout = (LinearLayout)contentView.findViewById(R.id.line_box_other);
        ImageView cancelView = (ImageView)contentView.findViewById(R.id.iv_cancel);

        if (huaweiLayout != null) {
            huaweiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the popups, the listener is notified before the dialog is dismissed.
                    if (listener != null) {
                        ((ControlTypeListener)listener).onDeviceSelected(device, "BL_HW_Box");
                    }
                    dismiss();
                }
            });
        }

        if (zhongxingLayout != null) {
            zhongxingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ControlTypeListener)listener).onDeviceSelected(device, "BL_ZX_Box");
                    }
                    dismiss();
                }
            });
        }

        if (gaoqingLayout != null) {
            gaoqingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ControlTypeListener)listener).onDeviceSelected(device, "BL_GQ_Box");
                    }
                    dismiss();
                }
            });
        }

        if (customLayout != null) {
            customLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ControlTypeListener)listener).onDeviceSelected(device, "BL_Custom_Box");
                    }
                    dismiss();
                }
            });
        }

        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without calling the listener.
                    dismiss();
                }
            });
        }
    }

    /** 绑定空调类型选择 */
    private void bindAirClicks() {
        if (contentView == null) {
            return;
        }
        // Air-conditioner step with two options plus cancel, each handled like the box step.
        LinearLayout cloudLayout = (LinearLayout)contentView.findViewById(R.id.line_aircondition_cloud);
        LinearLayout customLayout = (LinearLayout)contentView.findViewById(R.id.line_aircondition_custom);
        ImageView cancelView = (ImageView)contentView.findViewById(R.id.iv_cancel);

        if (cloudLayout != null) {
            cloudLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ControlTypeListener)listener).onDeviceSelected(device, "BL_Cloud_Air");
                    }
                    dismiss();
                }
            });
        }

        if (customLayout != null) {
            customLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((ControlTypeListener)listener).onDeviceSelected(device, "BL_Custom_Air");
                    }
                    dismiss();
                }
            });
        }

        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** 绑定主控类型选择 */
    private void bindControlClicks() {
        if (contentView == null) {
            return;
        }
        // Main step: these rows don't notify the listener. They only change currentType and move
        // to the next step through applyType.
        RelativeLayout airLayout = (RelativeLayout) contentView.findViewById(R.id.rel_aircondition);
        RelativeLayout boxLayout = (RelativeLayout) contentView.findViewById(R.id.rel_box);
        RelativeLayout tvLayout = (RelativeLayout) contentView.findViewById(R.id.rel_tv);
        ImageView cancelView = (ImageView) contentView.findViewById(R.id.iv_cancel);

        if (airLayout != null) {
            airLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentType = typeAir;
                    applyType();
                }
            });
        }

        if (boxLayout != null) {
            boxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentType = typeBox;
                    applyType();
                }
            });
        }

        if (tvLayout != null) {
            tvLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentType = typeTv;
                    applyType();
                }
            });
        }

        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Dismisses first, which clears dialog. For TV it reports and stops. Otherwise it rebuilds for
     * the new step, with outside-touch cancel turned off, and shows it. For example, tapping air
     * sets typeAir, and create(false) then inflates the air layout and binds bindAirClicks.
     */
    public void applyType() {
        dismiss();
        if (typeTv.equals(currentType)) {
            if (listener != null) {
                ((ControlTypeListener) listener).onDeviceSelected(device, "BL_TV");
            }
        } else {
            // create only builds when dialog is null, so both references are cleared before the
            // new step is inflated.
            contentView = null;
            dialog = null;
            create(false);
            show();
        }
    }

    /** 电视类型选择 */
    private void bindTvClicks() {/* do nothing */}

    /** 设备类型选择监听 */
    public interface ControlTypeListener extends DialogListener {
        /**
         * The stored listener is cast to this type on every selection, so a dialog given another
         * DialogListener throws ClassCastException when a choice is made.
         */
        void onDeviceSelected(DBLocalEquipModel model, String type);
    }
}
