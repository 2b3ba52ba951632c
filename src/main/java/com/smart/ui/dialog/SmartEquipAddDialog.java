/*
 * Shows a menu dialog with three entries: adding a device, buying equipment and reading
 * instructions. Each entry starts its own activity from the stored Activity and then closes the
 * dialog. showAddDialog inflates the view and shows the dialog, then applies centered 80%-width
 * window attributes from getDialogParams and sets the content on the window. A close icon only
 * dismisses, and each call builds a new dialog.
 */
package com.smart.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartBuyActivity;
import com.ctc.itv.melvetra.SmartInstractionsActivity;
import com.smart.ui.activity.SmartEquipAddListActivity;

public class SmartEquipAddDialog {

    /**
     * An Activity is needed rather than a plain Context, because it starts the target screens and
     * supplies the WindowManager used to measure the display.
     */
    private Activity activity;

    public SmartEquipAddDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示设备添加列表弹窗
     */
    public void showAddDialog() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_smart_home_equipment_add, null);
        final Dialog dialog = new Dialog(activity, R.style.DialogSmart);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        LinearLayout addSmartSocket = (LinearLayout) view
                .findViewById(R.id.line_add_socket);
        LinearLayout buySmartEquipment = (LinearLayout) view
                .findViewById(R.id.line_buy_equipment);
        LinearLayout instractionsSmart = (LinearLayout) view.findViewById(R.id.line_instructions);
        dialog.show();
        WindowManager.LayoutParams lp = getDialogParams(dialog);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(view);

        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        addSmartSocket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, SmartEquipAddListActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });

        buySmartEquipment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, SmartBuyActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();

            }
        });

        instractionsSmart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, SmartInstractionsActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * 居中显示，宽度为屏幕宽度的80%
     */
    private WindowManager.LayoutParams getDialogParams(Dialog dialog) {
        // The window's current attribute object is edited in place, and the caller writes it back
        // with setAttributes.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Display width in pixels times 0.8, truncated by the int cast. A 1080-pixel display gives
        // 864, and a 1366-pixel display gives 1092 (from 1092.8). Height is left unchanged.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        return lp;
    }

}
