/*
 * Activity shown as a one-button message dialog whose text is picked from the "type" extra, such
 * as a data fetch failure or a disconnected device. onCreate stops outside taps from closing it,
 * reads the type, then fills and sizes the view and wires the confirm button. The confirm button,
 * for each known type, and the back key both set result code 110 before finishing, so the caller
 * gets the same code for every message.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;

public class NoDataDialog extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private Button confirmButton;
    /**
     * Holds the "type" extra; it selects the title text and is compared again in onClick.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        parseType(getIntent());
        initView();
        setListeners();
    }

    private void parseType(Intent intent) {
        // A null intent leaves type null, and initView then calls finish for that case.
        if (intent != null) {
            this.type = intent.getStringExtra("type");
        }
    }

    public void initView() {
        if (this.type == null) {
            finish();
        }
        confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
        ImageView tagView = (ImageView) findViewById(R.id.content_tag);
        titleView = (TextView) findViewById(R.id.promptdialog_title);
        // Each known type gets a fixed message; "Data1002" alone reads its text from string
        // resources, and an unknown type keeps the layout's default title.
        if ("NoData".equals(type)) {
            titleView.setText("无法获取数据，如需帮助请关注“示例助手”微信公众号咨询详情");
        } else if ("Data1002".equals(type)) {
            titleView.setText(getResources().getString(R.string._1002));
        } else if ("GetSameWifiFail".equals(type)) {
            titleView.setText("一键组网状态获取失败,\n请重试");
        } else if ("GetSameStatusFail".equals(type)) {
            titleView.setText("一键开关状态获取失败,\n请重试");
        } else if ("GetSameConfigFail".equals(type)) {
            titleView.setText("一键组网和一键开关状态获取失败,\n请重试");
        } else if ("GetWifiFail".equals(type)) {
            titleView.setText("子WiFi设备信息获取失败,\n请重试");
        } else if ("DeviceOff".equals(type)) {
            titleView.setText("设备已断开连接，请重新连接后重试");
        }

        int screenWidth = AppConfig.screenWidth;
        int screenHeight = AppConfig.screenHeight;
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
        ViewGroup.LayoutParams layoutParams = layout1.getLayoutParams();
        // Logged before and after the change so both the layout's size and the computed size
        // appear in the log.
        LogUtils.info("tags", layoutParams.height + "========w=" + layoutParams.width);
        // Integer division first, so a 1080 x 1920 screen gives 1080/4*3 = 810 wide and 1920/10*3
        // = 576 high.
        layoutParams.width = screenWidth / 4 * 3;
        layoutParams.height = screenHeight / 10 * 3;
        LogUtils.info("tags", layoutParams.height + "========w=" + layoutParams.width);
    }

    public void setListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promptdialog_confirmBtn:
                // Every branch sets 110; a type not listed here finishes without setting a result.
                if (type.equals("NoData")) {
                    setResult(110);
                } else if (type.equals("Data1002")) {
                    setResult(110);
                } else if (type.equals("GetSameWifiFail") || type.equals("GetSameStatusFail")) {
                    setResult(110);
                } else if (type.equals("GetWifiFail")) {
                    setResult(110);
                } else if (type.equals("GetSameConfigFail")) {
                    setResult(110);
                }else if(type.equals("DeviceOff")){
                    setResult(110);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled; it reports 110 just as confirm does and
        // returns true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(110);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ym_dialog_layout;
    }

}
