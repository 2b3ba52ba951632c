/*
 * Shows a confirmation activity for Wi-Fi changes, driven by the "type" and "data" extras. For
 * "wifiname" or "wifipwd" it looks up the id of a bound equipment record. On confirm, a positive
 * id relaunches this activity as "dialogSmart", which warns that smart-home devices will
 * disconnect. With no bound id, or on confirming that warning, it broadcasts the command and data
 * within this app's package. Each path ends by finishing the current instance.
 */
package com.melvetra.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.WifiInfoSetup;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalEquipModel;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.LogUtils;

public class IsChangDialog extends Activity implements View.OnClickListener {

    /**
     * The value -1 means no bound device, and it stays -1 unless type is "wifiname" or "wifipwd".
     */
    private long deviceId = -1;
    private String data;
    private String type;
    private String type2;

    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView, contentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ischang_dialog);
        // Extras must be present here; a missing "type" or "data" falls back to "".
        type = getIntent().getExtras().getString("type", "");
        data = getIntent().getExtras().getString("data", "");
        confirmButton = (Button) findViewById(R.id.selectdialog_confirmBtn);
        cancelButton = (Button) findViewById(R.id.selectdialog_cancelBtn);
        int screenWidth = AppConfig.screenWidth;
        int screenHeight = AppConfig.screenHeight;
        LinearLayout setExit = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
        ViewGroup.LayoutParams params = setExit.getLayoutParams();
        // For example, a 1080x1920 screen gives 1080/4*3 = 810 wide and 1920/10*3 = 576 high.
        params.width = screenWidth / 4 * 3;
        params.height = screenHeight / 10 * 3;
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.routernameedit);
        setListeners();
        if (type.equals("wifiname") || type.equals("wifipwd")) // 智能家居WIFI名称
        {
            // Any id greater than 0 is treated as a bound device in dispatchCommand.
            deviceId = DbQuery.queryId(DBLocalEquipModel.class);// 获取绑定的路由器智能设备
        } else if (type.equals("dialogSmart")) {
            // Only the "dialogSmart" type replaces the content text; "type2" holds the original
            // command to send once confirmed.
            contentView.setText("该设置将导致现有智能家居设备断开连接，\n是否确认修改？");
            type2 = getIntent().getExtras().getString("type2", "");
        }


    }

    public void setListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogUtils.debug("SSS", "type==>" + type);
        switch (v.getId()) {
            case R.id.selectdialog_confirmBtn:
                // Any other type makes confirm do nothing, and the dialog stays open.
                if (type.equals("wifiname")) {
                    dispatchCommand(deviceId, type);
                } else if (type.equals("wifipwd")) {
                    dispatchCommand(deviceId, type);
                } else if (type.equals("dialogSmart")) {
                    // Passing -1 forces the broadcast branch, so the warning dialog never
                    // relaunches itself.
                    dispatchCommand(-1, type2);
                }
                break;
            case R.id.selectdialog_cancelBtn:
                finish();
                break;
            default:
                break;

        }
    }

    private void dispatchCommand(long deviceId, String command) {
        Intent i = new Intent();
        // Example: type "wifiname" with device id 5 starts a second IsChangDialog with type2
        // "wifiname". Confirming there calls dispatchCommand(-1, "wifiname"), which broadcasts
        // command "wifiname".
        if (deviceId > 0) { // 智能家居是否有绑定设备
            i.setClass(IsChangDialog.this, IsChangDialog.class);
            i.putExtra("type", "dialogSmart");
            i.putExtra("type2", command);
            i.putExtra("data", data);
            startActivity(i);
            finish();
        } else {
            i.setAction(WifiInfoSetup.wifiActionName);
            // Setting the package limits delivery of the broadcast to receivers inside this app.
            i.setPackage(getPackageName());
            i.putExtra("command", command);
            i.putExtra("data", data);
            sendBroadcast(i);
            finish();
        }
    }

}
