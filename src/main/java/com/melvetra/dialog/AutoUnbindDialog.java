/*
 * Activity shown as a modal prompt with confirm and cancel buttons. onCreate sizes the panel from
 * the screen size stored in AppConfig and then attaches this activity as the click listener.
 * onClick ends the activity with result 30 for confirm or 31 for cancel, so the caller tells the
 * choices apart in its result callback.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;

public class AutoUnbindDialog extends BaseActivity {
    private Button confirmBtn, cancelBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    public  void  initViews(){
        // Turns off closing on an outside touch, so only the two buttons can end the dialog and
        // set a result.
        setFinishOnTouchOutside(false);
        confirmBtn = (Button) this.findViewById(R.id.promptdialog_confirmBtn);
        cancelBtn = (Button) this.findViewById(R.id.promptdialog_cancelBtn);

        int w = AppConfig.screenWidth;
        int h = AppConfig.screenHeight;

        LinearLayout liner = (LinearLayout) this.findViewById(R.id.promptdialog_linearLayout1);
        ViewGroup.LayoutParams layoutParams = liner.getLayoutParams();

        LogUtils.info("tags", layoutParams.height+"========w="+layoutParams.width);
        // The division happens before the multiplication, so the remainder is dropped. For
        // example, width 1080 gives 1080/4=270, then ×3=810, and height 1920 gives 1920/5=384,
        // then ×2=768.
        layoutParams.width = (w/4*3);
        layoutParams.height = (h/5*2);

        LogUtils.info("tags", layoutParams.height+"========w="+layoutParams.width);
    }

    public void bindListeners() {
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.promptdialog_confirmBtn:
                // These result codes (30 and 31) are the only signal the caller receives, so
                // changing them means updating whichever activity reads the result.
                this.setResult(30);
                finish();
                break;

            case R.id.promptdialog_cancelBtn:
                this.setResult(31);
                finish();
                break;

            default:
                break;
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.ym_autounbind_dialog;
    }

}
