/*
 * Displays a static about screen. doInit shows the back button, sets the about-us title and writes
 * the stored version name from SharedPreferManager after a fixed prefix. It relies on the title
 * and version fields that doInitFindView looks up.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

public class AboutActivity extends BaseActivity {
    
    /** 标题 */
    private TextView title;
    /** 版本号 */
    private TextView version;

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void doInitFindView() {
        title = (TextView)findViewById(R.id.title_text);
        version = (TextView)findViewById(R.id.about_version);
    }


    @Override
    public void doInit(Bundle savedInstanceState) {
        // 显示“返回”按钮
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // 显示标题
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.about_us);
        // 显示版本号
        version.setText("\u60a6ME   V" + SharedPreferManager.getAppDataInfo(C.str.VERSIONNAME));
    }
    
    /**
     * Left empty because everything shown comes from resources and local preferences.
     */
    @Override
    public void requestData() {
        // 该界面无需请求数据
    }

}
