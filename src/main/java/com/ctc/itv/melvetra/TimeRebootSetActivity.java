/*
 * Edits one scheduled-restart entry and saves it as part of the whole timer list. The caller
 * passes "type" ("add" or "edit"), the full grouped list and, for edit, a row position; initViews
 * fills in the fields and chooses a GroupID. Repeat days come from the preset or custom-day
 * dialogs into modeList and modeText, and the start time comes from the picker through pickedHour
 * and pickedMinute. saveItem builds a new RebootTimeDT, puts it into timeList and uploads the full
 * list; on success the list goes back with result code 70.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvetra.bean.router.RebootTimeDT;
import com.melvetra.dialog.DevTimePickDialog;
import com.melvetra.dialog.DevTimeRateCustomDialog;
import com.melvetra.dialog.DevTimeRateDialog;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.interfac.SetDevTimeListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 定时重启时间设置
 */

public class TimeRebootSetActivity extends BaseActivity {

    private RelativeLayout rateLayout, startLayout;
    private TextView rateText, startText;
    private Toolbar toolbar;

    /**
     * Position in timeList that a save replaces. It comes from the intent on edit and becomes the
     * last index after an add.
     */
    private int editIndex;
    private RebootTimeDT editingItem;

    /**
     * Day codes used here: "0" means every day, and "1" to "7" run from Monday to Sunday (weekend
     * is "6", "7"; workdays are "1" to "5").
     */
    private ArrayList<String> modeList = new ArrayList<>();
    private String modeText;
    private String groupId;

    private RebootTimeDT resultItem;
    private String openType;

    private ArrayList<RebootTimeDT> timeList = new ArrayList<>();

    /**
     * Last values reported by the picker's change listener; both start at 0.
     */
    private int pickedHour, pickedMinute;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_reboot_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    private void initViews() {
        rateLayout = (RelativeLayout) findViewById(R.id.rl_time_rate);
        startLayout = (RelativeLayout) findViewById(R.id.rl_time_start);
        rateText = (TextView) findViewById(R.id.time_rate);
        startText = (TextView) findViewById(R.id.time_start);

        rateLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        openType = bundle.getString("type", "");

        timeList = (ArrayList<RebootTimeDT>) getIntent().getSerializableExtra("timeList");

        if ("edit".equals(openType)) {
            editIndex = getIntent().getIntExtra("position", 0);
            editingItem = timeList.get(editIndex);
            rateText.setText(editingItem.modeUI);
            startText.setText(editingItem.RestartTime);
            // This shares the entry's own list object, and the rate dialogs clear and refill it in
            // place.
            modeList = editingItem.modeList;
            modeText = editingItem.modeUI;
            groupId = editingItem.GroupID;
            // A blank GroupID falls back to "1".
            if (TextUtils.isEmpty(groupId)) {
                groupId = "1";
            }
        } else {
            // A new entry takes one more than the highest existing GroupID. For example, groups
            // "1" and "3" give "4", and an empty or missing list gives "1".
            int maxGroupId = 0;
            if (timeList != null && timeList.size() > 0) {
                for (int i = 0; i < timeList.size(); i++) {
                    LogUtils.error(timeList.get(i).GroupID);
                    int current = StringUtils.toIntSafe(timeList.get(i).GroupID);
                    if (maxGroupId < current) {
                        maxGroupId = current;
                    }
                }
            }
            groupId = "" + (maxGroupId + 1);
        }

        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_text);
        TextView saveButton = (TextView) findViewById(R.id.toolbar_right);
        toolbarTitle.setText("时间设置");
        saveButton.setText("完成");
        saveButton.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_time_rate:
                showRateDialog();
                break;
            case R.id.rl_time_start:
                // The shown start time is split into its two parts to seed the picker.
                String timeStr = startText.getText().toString();
                showTimePicker(1, StringUtils.getSplitInt(timeStr, 0), StringUtils.getSplitInt(timeStr, 1));
                break;
            case R.id.toolbar_right:
                saveItem();
                break;
        }
    }

    /**
     * If no days were chosen, the entry defaults to every day ("0", 每天). A fresh RebootTimeDT
     * replaces the old entry rather than the old one being edited.
     */
    private void saveItem() {
        String startTime = startText.getText().toString();
        if (modeList.size() == 0) {
            modeList.add("0");
        }
        if (TextUtils.isEmpty(modeText)) {
            modeText = "每天";
        }
        resultItem = new RebootTimeDT("1", "", modeList, modeText, startTime, groupId);
        if ("add".equals(openType)) {
            if (timeList == null) {
                timeList = new ArrayList<>();
            }
            timeList.add(resultItem);
            // After an add the screen switches to edit mode at the new last index. If the upload
            // fails and 完成 is tapped again, the entry is replaced instead of appended a second
            // time.
            editIndex = timeList.size() - 1;
            openType = "edit";
        } else {
            timeList.set(editIndex, resultItem);
        }
        // The full list is uploaded, not just this entry.
        uploadTimeList(timeList);
    }

    private void showRateDialog() {
        DevTimeRateDialog.newInstance(getSupportFragmentManager())
                .setListener(rateListener)
                .show();
    }

    private void showCustomRateDialog() {
        DevTimeRateCustomDialog.newInstance(getSupportFragmentManager())
                .setListener(customRateListener)
                .show();
    }

    /**
     * Each preset sets modeList and modeText together. The custom option opens a second dialog,
     * and its callback sets both.
     */
    private DevTimeRateDialog.RateCallback rateListener = new DevTimeRateDialog.RateCallback() {
        @Override
        public void onRateSelected(View selectedView) {
            switch (selectedView.getId()) {
                case R.id.rate_custom:
                    showCustomRateDialog();
                    break;
                case R.id.rate_everyday:
                    modeList.clear();
                    modeList.add("0");
                    modeText = "每天";
                    rateText.setText(modeText);
                    break;
                case R.id.rate_weekend:
                    modeList.clear();
                    modeList.add("6");
                    modeList.add("7");
                    modeText = "周六日";
                    rateText.setText(modeText);
                    break;
                case R.id.rate_workday:
                    modeList.clear();
                    modeList.add("1");
                    modeList.add("2");
                    modeList.add("3");
                    modeList.add("4");
                    modeList.add("5");
                    modeText = "周一至周五";
                    rateText.setText(modeText);
                    break;
                default:
                    break;
            }
        }
    };

    private void showTimePicker(final int pickType, int hourOfDay, int minute) {
        DevTimePickDialog.newInstance(getSupportFragmentManager(), hourOfDay, minute)
                .setTimeChangedListener(timeChangedListener)
                .setListener(new DevTimePickDialog.TimePickCallback() {
                    @Override
                    public void onConfirm(View v) {
                        updateStartText(pickType);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                })
                .show();
    }

    private void updateStartText(int pickType) {
        // Hour and minute are each formatted with twoDigit and joined with a colon.
        String hour = StringUtils.twoDigit(pickedHour);
        String minute = StringUtils.twoDigit(pickedMinute);
        String timeText = hour + ":" + minute;
        LogUtils.info("---newtime---" + timeText);
        startText.setText(timeText);
    }

    private TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            LogUtils.error("------" + hourOfDay + ":" + minute);
            pickedHour = hourOfDay;
            pickedMinute = minute;
        }
    };

    private DevTimeRateCustomDialog.RateCustomCallback customRateListener = new DevTimeRateCustomDialog.RateCustomCallback() {
        @Override
        public void onConfirm(Map<Integer, Boolean> resultMap) {
            // A null or empty map keeps the previously chosen days.
            if (resultMap == null || resultMap.size() <= 0) {
                return;
            }
            modeList.clear();
            // Keys 0 to size-1 are read, and key i becomes day i+1. For example, {0: true, 5:
            // true, others false} gives ["1", "6"]. Each key must be present, because the Boolean
            // is unboxed.
            for (int i = 0; i < resultMap.size(); i++) {
                if (resultMap.get(i)) {
                    int weekday = i + 1;
                    modeList.add("" + weekday);
                }
            }
            // If no day was ticked, modeList ends up empty, and saveItem later turns that into
            // "0".
            modeText = StringUtils.formatWeekRepeat(modeList);
            rateText.setText(modeText);
            LogUtils.info("~~~~~~~~~modeUI~~~~~~" + modeText);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * On success the timeList field, which already contains the saved entry, is returned with code
     * 70, and TimeRebootActivity replaces its list with it. On -1 a toast is shown and the screen
     * stays open so the user can try again.
     */
    private void uploadTimeList(ArrayList<RebootTimeDT> list) {
        ProgressDialogUtils.show(this, "", true);
        MyRequestUtil.getIntance().setRebootTime(this, GetGenelUrl(), list, new SetDevTimeListener() {
            @Override
            public void backResult() {
                ProgressDialogUtils.dismiss();
                toast("设置成功");
                Intent intent = new Intent();
                intent.putExtra("timeList", timeList);
                setResult(70, intent);
                finish();
            }

            @Override
            public void error(int errorCode) {
                ProgressDialogUtils.dismiss();
                if (errorCode == -1) {
                    toast("设置失败,请稍后重试");
                } else {
                    errorHandler.sendEmptyMessage(errorCode);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
            }
        }
    };

}
