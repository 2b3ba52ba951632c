/*
 * Activity shown as a prompt asking the user to connect the smart gateway to the optical fiber,
 * then continue or go back. initView relabels the layout's two buttons, hides the close icon and
 * sizes the container from AppConfig's screen size. onClick reports the choice through the result
 * code: 1024 for continue, 1025 for back.
 */
package com.melvetra.dialog;

import android.os.Bundle;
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

public class PONDialog extends BaseActivity {

    private Button confirmButton;
    private Button backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListeners();
    }

    public void initView() {
        confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
        backButton = (Button) findViewById(R.id.promptdialog_cancelBtn2);
        backButton.setText("返回");
        confirmButton.setText("继续");
        ImageView tagView = (ImageView) findViewById(R.id.promptdialog_cancelBtn);
        // INVISIBLE hides the close icon but keeps its space in the layout, so the other views do
        // not shift.
        tagView.setVisibility(View.INVISIBLE);
        TextView readtitle = (TextView)findViewById(R.id.readtitle);
        readtitle.setText("提示");
        TextView titleView = (TextView) findViewById(R.id.promptdialog_title);
        titleView.setText("请将智能网关连上光纤后点击继续或返回");
        int screenWidth = AppConfig.screenWidth;
        int screenHeight = AppConfig.screenHeight;
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
        ViewGroup.LayoutParams layoutParams = layout1.getLayoutParams();
        LogUtils.info("tags", layoutParams.height + "========w=" + layoutParams.width);
        // Integer division first: a 1080 x 1920 screen gives 1080/6*5 = 900 wide and 1920/5*2 =
        // 768 high, larger than the 3/4 by 3/10 share used by NoDataDialog.
        layoutParams.width = screenWidth / 6 * 5;
        layoutParams.height = screenHeight / 5 * 2;
        LogUtils.info("tags", layoutParams.height + "========w=" + layoutParams.width);
    }


    public void setListeners() {
        // Both buttons share onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promptdialog_cancelBtn2:
                // 1025 tells the caller the user chose to go back; no other data is returned.
                setResult(1025);
                finish();
                break;
            case R.id.promptdialog_confirmBtn:
                // 1024 tells the caller the user chose to continue.
                setResult(1024);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.net_readme_dialog;
    }

}
