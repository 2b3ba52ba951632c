/*
 * Activity shown as a dialog listing provinces and regions for a single choice. onCreate sizes the
 * container and calls initView, which fills the list from provinceNames in single-choice mode. A
 * tap calls confirmSelection, which returns the chosen name and its matching code to the caller
 * and saves both through SharePrefUtils. The back key instead closes the dialog with result code
 * 1005.
 */
package com.melvetra.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

public class ProvinceListDialog extends Activity {
    private ListView listView;
    /**
     * Parallel to provinceCodes: the name and code at the same index, 31 of each, describe one
     * entry, so both arrays must change together.
     */
    private static final String[] provinceNames = new String[]{"北京", "天津", "上海", "重庆", "河北", "山西", "辽宁", "湖南", "湖北", "广东", "海南", "四川", "贵州", "云南", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "陕西", "甘肃", "青海", "西藏自治区", "内蒙古自治区", "广西壮族自治区", "宁夏回族自治区", "新疆维吾尔自治区"};
    private static final String[] provinceCodes = new String[]{"BEJ", "TAJ", "SHH", "CHQ", "HEB", "SHX", "LIA", "HUN", "HUB", "GUD", "HAI", "SCH", "GUI", "YUN", "JIL", "HLJ", "JSU", "ZHJ", "ANH", "FUJ", "JXI", "SHD", "HEN", "SHA", "GAN", "QIH", "TIB", "NMG", "GXI", "NXA", "XIN"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prolist2);
        int screenWidth = AppConfig.screenWidth;
        int screenHeight = AppConfig.screenHeight;
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
        ViewGroup.LayoutParams layoutParams = layout1.getLayoutParams();
        // Integer division first: a 1080 x 1920 screen gives 1080/5*4 = 864 wide and 1920/3*2 =
        // 1280 high.
        layoutParams.width = screenWidth / 5 * 4;
        layoutParams.height = screenHeight / 3 * 2;
        initView();
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.provlist);
        // The platform single-choice row layout draws a check mark on each row, matching the
        // CHOICE_MODE_SINGLE set below.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, provinceNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single-choice mode the list marks the tapped row as checked before this
                // listener runs, so one tap both selects and confirms.
                confirmSelection();
            }
        });
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    private void confirmSelection() {
        // -1 means no row is checked; the user gets a toast and the dialog stays open.
        if (listView.getCheckedItemPosition() == -1) {
            Toast.makeText(this, "请选择一个省份", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // The intent extras and the preference keys differ: the code goes out as "PROCNAME" in
        // both, while the name goes out as "PROC" in the intent but is stored under "GENRES".
        intent.putExtra("PROCNAME", provinceCodes[listView.getCheckedItemPosition()]);
        intent.putExtra("PROC", provinceNames[listView.getCheckedItemPosition()]);
        SharePrefUtils.putString3("GENRES", provinceNames[listView.getCheckedItemPosition()]);
        SharePrefUtils.putString3("PROCNAME", provinceCodes[listView.getCheckedItemPosition()]);
        // Result code 1000 marks a confirmed selection.
        setResult(1000, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets 1005 and finishes on any back-key event, then still passes the event to the
            // default handling.
            setResult(1005);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
