/*
 * Lets the user set one scheduled network-cut window (break time, recovery time and repeat days)
 * for a device identified by a MAC. It either edits one entry of a schedule list passed in the
 * Intent or adds a new one. onCreate reads the extras and fills the fields. Taps open dialogs
 * whose callbacks write selectedModes, rateText and the picked hour and minute, and the TextViews
 * mirror these. The toolbar's right text calls saveTime, which validates, rebuilds the list and
 * submits all of it; on success the list is returned with result code 70, and server error codes
 * go through a weakly referenced Handler.
 */
package com.ctc.itv.melvetra;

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

import butterknife.BindView;

import com.melvetra.bean.router.DevTimeDT;
import com.melvetra.dialog.DevTimePickDialog;
import com.melvetra.dialog.DevTimeRateCustomDialog;
import com.melvetra.dialog.DevTimeRateDialog;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.interfac.SetDevTimeListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.WeakHandler;
import com.melvetra.utils.ImageUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class DevTimeActivity extends BaseActivity {
    @BindView(R.id.rl_time_break)
    RelativeLayout mRlTimeBreak;

    @BindView(R.id.rl_time_rate)
    RelativeLayout mRlTimeRate;

    @BindView(R.id.rl_time_recovery)
    RelativeLayout mRlTimeRecovery;

    @BindView(R.id.time_rate)
    TextView mTvTimeRate;

    @BindView(R.id.time_break)
    TextView mTvTimeBreak;

    @BindView(R.id.time_recovery)
    TextView mTvTimeRecovery;

    private Toolbar toolbar;

    /**
     * Weekday codes for the repeat rule, as the callbacks fill them: "0" for every day, "1" to "7"
     * for Monday to Sunday; saveTime turns an empty list into "0".
     */
    private ArrayList<String> selectedModes = new ArrayList<>();

    /**
     * Label shown for the repeat rule; saveTime falls back to "每天" when it is empty.
     */
    private String rateText;

    /**
     * Written by the picker's change listener; updateTimeText reads it only when the dialog is
     * confirmed, so it holds the last value the picker reported.
     */
    private int pickedHour;

    private int pickedMinute;

    /**
     * Whole schedule for the device; saveTime edits it in place and submits every row, not just
     * the current entry.
     */
    private ArrayList<DevTimeDT> timeList = new ArrayList<>();

    /**
     * Entry found at editPosition; only set when actionType is "edit".
     */
    private DevTimeDT editingTime;

    private DevTimeDT pendingTime;

    /**
     * Index of the edited entry; saveTime shifts it down as lower-indexed rows of the same group
     * are removed.
     */
    private int editPosition;

    private Handler handler;

    private String deviceMac;

    /**
     * "edit" selects edit mode; any other value, including the empty default, adds a new entry.
     */
    private String actionType;

    /**
     * Group ID given to the rows built on save; both halves of a midnight split share it.
     */
    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ActivityHandler(this);
        initData3();
        afterInitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued error messages so no token handling runs after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initData3() {
        mRlTimeRate.setOnClickListener(this);
        mRlTimeBreak.setOnClickListener(this);
        mRlTimeRecovery.setOnClickListener(this);

        // getExtras() is used without a null check, so the caller must always supply extras.
        Intent intent = getIntent();
        //区分不同跳转 【编辑】【新增】
        actionType = intent.getExtras().getString("type", "");
        //路由mac
        deviceMac = intent.getExtras().getString("MAC", "");

        // If this extra is absent, timeList becomes null and saveTime returns without doing
        // anything.
        timeList = (ArrayList<DevTimeDT>) intent.getSerializableExtra("timeList");

        if (timeList != null) {
            if ("edit".equals(actionType)) {
                // position defaults to 0 when absent.
                editPosition = intent.getIntExtra("position", 0);
                editingTime = timeList.get(editPosition);
                mTvTimeRate.setText(editingTime.modeUI);
                mTvTimeBreak.setText(editingTime.StartTime);
                mTvTimeRecovery.setText(editingTime.EndTime);
                //在编辑的情况下，先取出编辑对象的GroupID和ModeList，如果发生修改则使用修改后的值
                groupId = editingTime.GroupID;
                // The list is shared, not copied, so a later preset or custom rate that clears and
                // refills selectedModes also changes editingTime.modeList.
                selectedModes = editingTime.modeList;
                rateText = editingTime.modeUI;
                // An entry without a group ID is edited under group "1".
                if (TextUtils.isEmpty(groupId)) {
                    groupId = "1";
                }
            } else {
                //新增时分组ID取现有最大值加1
                int maxGroupId = 0;
                // A new group ID is one above the largest existing one, read with
                // StringUtils.toIntSafe; for example IDs "1" and "3" give "4", and an empty list
                // gives "1".
                for (int i = 0; i < timeList.size(); i++) {
                    LogUtils.error(timeList.get(i).GroupID);
                    int intValue = StringUtils.toIntSafe(timeList.get(i).GroupID);
                    if (maxGroupId < intValue) {
                        maxGroupId = intValue;
                    }
                }
                maxGroupId++;
                groupId = maxGroupId + "";
            }
        }
        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView title = (TextView) findViewById(R.id.toolbar_text);
        TextView toolbar_right = (TextView) findViewById(R.id.toolbar_right);

        title.setText("时间设置");
        toolbar_right.setText("完成");

        toolbar_right.setOnClickListener(this);

        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void afterInitData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        String time;
        switch (view.getId()) {
            case R.id.toolbar_right:
                saveTime();
                break;
            case R.id.rl_time_rate:
                showRateDialog();
                break;
            /*选择时间时注意是哪个时间，文本格式为 时:分*/
            case R.id.rl_time_break:/*断网*/
                time = mTvTimeBreak.getText().toString();
                // The picker is pre-filled from the current text through StringUtils.getSplitInt
                // at parts 0 and 1; type 1 targets the break time and type 2 the recovery time.
                showTimePicker(1, StringUtils.getSplitInt(time, 0), StringUtils.getSplitInt(time, 1));
                break;
            case R.id.rl_time_recovery:/*恢复上网*/
                time = mTvTimeRecovery.getText().toString();
                showTimePicker(2, StringUtils.getSplitInt(time, 0), StringUtils.getSplitInt(time, 1));
                break;
        }
    }

    /**
     * 跨天拆分
     *
     * @param time
     * @param index 跨天需要拆分，并且拆分好的list要覆盖原对象，
     */
    private void splitOvernightTime(DevTimeDT time, int index) {
        // A row is split when ImageUtils.isTimeBefore(StartTime, EndTime) returns true: its index
        // gets the part from StartTime to "23:59", and a row from "00:00" to EndTime with each
        // weekday moved one day on is appended.
        if (ImageUtils.isTimeBefore(time.StartTime, time.EndTime)) {
            //生成两个DevTimeDT，第一个23：59结束，第二个00：00开始，
            //并且weekday+1
            ArrayList<String> modes = new ArrayList<>();
            // Weekday shift: "0" stays, "7" wraps to "1" and other codes add one, so ["5","6","7"]
            // becomes ["6","7","1"]; Integer.parseInt throws on a non-numeric code.
            for (String weekday : time.modeList) {
                if (!weekday.equals("0")) {//0表示每天，不需要改
                    if (weekday.equals("7")) {
                        //周日的下一天是周一 ==> 1
                        weekday = "1";
                    } else {
                        weekday = String.valueOf(Integer.parseInt(weekday) + 1);
                    }
                }
                modes.add(weekday);
            }
            //去重
            ArrayList<String> listWithoutDuplicates = new ArrayList<>(new HashSet<String>(modes));
            //因为是拆分的记录，要连起来所以分组ID要一致
            DevTimeDT frontTimeDT = new DevTimeDT(
                    time.MAC,
                    time.Mode,
                    time.modeList,
                    time.modeUI,
                    time.StartTime,
                    "23:59",
                    time.Enable,
                    time.GroupID,
                    time.ContinueID);

            DevTimeDT sorceTimeDT = new DevTimeDT(
                    time.MAC,
                    time.Mode,
                    listWithoutDuplicates,
                    "",
                    "00:00",
                    time.EndTime,
                    time.Enable,
                    time.GroupID,
                    time.ContinueID);
            //原对象替换为前半段，后半段追加到末尾
            timeList.set(index, frontTimeDT);
            // The appended row is also visited by the loop in saveTime, since that loop reads
            // size() on every pass.
            timeList.add(sorceTimeDT);
            Statistics.onEventWithLabel(this, "oLD_SettingOnlineTime_Cross", "限制上网跨天设置");

        }
    }

    /**
     * 验证时间并保存当前任务
     */
    private void saveTime() {
        String breakTime = mTvTimeBreak.getText().toString();
        String recoveryTime = mTvTimeRecovery.getText().toString();

        if (timeList == null) {
            return;
        }

        //功能定义和校验
        if (breakTime.equals(recoveryTime)) {
            // Equal times are rejected before timeList is changed.
            toast("断网时间与恢复时间不能一样");
            return;
        }
        // An empty selection is saved as every day.
        if (selectedModes.size() == 0) {
            selectedModes.add("0");
        }
        if (TextUtils.isEmpty(rateText)) {
            rateText = "每天";
        }

        // When editing, other entries of the same group (the earlier split halves) are dropped
        // so that only the newly built entries remain for this schedule.
        if ("edit".equals(actionType) && !TextUtils.isEmpty(editingTime.GroupID)) {
            // Walking backwards keeps the indices still to visit valid while rows are removed;
            // with editPosition 3, removing row 1 moves the edited row to 2, so editPosition
            // becomes 2.
            for (int i = timeList.size() - 1; i >= 0; i--) {
                if (i != editPosition && editingTime.GroupID.equals(timeList.get(i).GroupID)) {
                    timeList.remove(i);
                    if (i < editPosition) {
                        editPosition--;
                    }
                }
            }
        }

        // When isTimeBefore returns false the window stays one row, which replaces the edited row
        // in edit mode or is appended otherwise.
        if (!ImageUtils.isTimeBefore(breakTime, recoveryTime)) {
            //不跨天，直接生成一个任务，并且赋值GroupId出去
            pendingTime = new DevTimeDT(
                    deviceMac,
                    "",
                    selectedModes,
                    rateText,
                    breakTime,
                    recoveryTime,
                    "1",
                    groupId,
                    "");
            if ("edit".equals(actionType)) {
                timeList.set(editPosition, pendingTime);
            } else {
                timeList.add(pendingTime);
            }
        } else {
            //跨天设置需要把星期天的数字改成1
            //生成两个DevTimeDT，第一个23：59结束，第二个00：00开始，
            //并且weekday+1
            ArrayList<String> modes = new ArrayList<>();
            // Same weekday shift as in splitOvernightTime, used for the second half that starts at
            // "00:00".
            for (String weekday : selectedModes) {
                if (!weekday.equals("0")) {//0表示每天，不需要改
                    if (weekday.equals("7")) {
                        //周日的下一天是周一 ==> 1
                        weekday = "1";
                    } else {
                        weekday = String.valueOf(Integer.parseInt(weekday) + 1);
                    }
                }
                modes.add(weekday);
            }
            new ArrayList<>(new HashSet<String>(modes));
            //因为是拆分的记录，要连起来所以分组ID要一致
            DevTimeDT frontTimeDT = new DevTimeDT(
                    deviceMac,
                    "",
                    selectedModes,
                    rateText,
                    breakTime,
                    "23:59",
                    "1",
                    groupId,
                    groupId); //两段记录的ContinueID都传当前分组ID

            DevTimeDT sorceTimeDT = new DevTimeDT(
                    deviceMac,
                    "",
                    modes,
                    "",
                    "00:00",
                    recoveryTime,
                    "1",
                    groupId,
                    groupId);

            // In edit mode the first half replaces the edited row; the second half is appended in
            // both modes.
            if ("edit".equals(actionType)) {
                timeList.set(editPosition, frontTimeDT);
            } else {
                timeList.add(frontTimeDT);
            }
            timeList.add(sorceTimeDT);
            Statistics.onEventWithLabel(this, "oLD_SettingOnlineTime_Cross", "限制上网跨天设置");
        }

        //拆分列表中跨天的任务
        for (int i = 0; i < timeList.size(); i++) {
            splitOvernightTime(timeList.get(i), i);
        }

        submitTimeList(timeList);
    }

    /**
     * 重复周期选择回调
     */
    private DevTimeRateDialog.RateCallback rateListener = new DevTimeRateDialog.RateCallback() {

        @Override
        public void onRateSelected(View view) {

            switch (view.getId()) {
                case R.id.rate_everyday:
                    // Each preset clears the list and refills it, replacing any custom choice.
                    selectedModes.clear();
                    selectedModes.add("0");//每天
                    rateText = "每天";
                    mTvTimeRate.setText(rateText);

                    break;
                case R.id.rate_workday:
                    selectedModes.clear();
                    selectedModes.add("1");
                    selectedModes.add("2");
                    selectedModes.add("3");
                    selectedModes.add("4");
                    selectedModes.add("5");//周一至周五
                    rateText = "周一至周五";
                    mTvTimeRate.setText(rateText);
                    break;
                case R.id.rate_weekend:
                    selectedModes.clear();
                    selectedModes.add("6");
                    selectedModes.add("7");
                    rateText = "周六日";
                    mTvTimeRate.setText(rateText);
                    break;
                // This opens a second dialog; selectedModes and rateText change only when that
                // dialog confirms.
                case R.id.rate_custom:  //自定义时间设置
                    showCustomRateDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 自定义重复周期回调，星期用1~7表示
     */
    private DevTimeRateCustomDialog.RateCustomCallback customRateListener = new DevTimeRateCustomDialog.RateCustomCallback() {

        @Override
        public void onConfirm(Map<Integer, Boolean> checkID) {
            // A null or empty map leaves the previous selection as it was.
            if (checkID != null && checkID.size() > 0) {
                selectedModes.clear();
                // Map keys 0 to size-1 become weekday codes 1 to 7; {0:true, 1:false, 2:true}
                // gives ["1","3"], which StringUtils.formatWeekRepeat turns into the label.
                for (int i = 0; i < checkID.size(); i++) {
                    if (checkID.get(i)) {
                        selectedModes.add((i + 1) + "");
                    }
                }

                rateText = StringUtils.formatWeekRepeat(selectedModes);
                mTvTimeRate.setText(rateText);
                LogUtils.info("~~~~~~~~~modeUI~~~~~~" + rateText);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 定义时间选择器
     */
    private TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {

        @Override
        public void onTimeChanged(TimePicker view, int hour, int min) {
            LogUtils.error("------" + hour + ":" + min);
            pickedHour = hour;
            pickedMinute = min;
        }
    };

    /**
     * 显示天数设置的界面
     */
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
     * 1断网 2 恢复
     *
     * @param type
     */
    private void showTimePicker(final int type, int hour, int min) {
        DevTimePickDialog.newInstance(getSupportFragmentManager(), hour, min)
                .setTimeChangedListener(timeChangedListener)
                .setListener(new DevTimePickDialog.TimePickCallback() {

                    @Override
                    public void onConfirm(View view) {
                        // Confirm copies the last picked hour and minute into the chosen TextView;
                        // cancel keeps the old text.
                        updateTimeText(type);
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                })
                .show();
    }

    /**
     * 更新用户所选的时间：如果是断网 type=1
     *
     * @param type
     */
    private void updateTimeText(int type) {
        // Builds "hour:minute" text from the picked values through StringUtils.twoDigit; a type
        // other than 1 or 2 changes nothing.
        String newtime = StringUtils.twoDigit(pickedHour) + ":" + StringUtils.twoDigit(pickedMinute);
        LogUtils.info("---newtime---" + newtime);
        if (type == 1) {//断网
            mTvTimeBreak.setText(newtime);
        } else if (type == 2) {//上网
            mTvTimeRecovery.setText(newtime);
        }
    }

    /**
     * 向服务端提交在路由的限时断网设置
     *
     * @param times
     */
    private void submitTimeList(final ArrayList<DevTimeDT> times) {
        ProgressDialogUtils.show(this, "", true);
        Statistics.onEventWithLabel(this, "oLD_SettingOnlineTime", "在线设备限时断网");
        // Sends the full list; on success the same list goes back to the caller with result code
        // 70 and the activity closes.
        MyRequestUtil.getIntance().setLanHostTime(this, GetGenelUrl(), deviceMac, times, new SetDevTimeListener() {

            @Override
            public void backResult() {
                ProgressDialogUtils.dismiss();
                toast("设置成功");
                Intent intent = new Intent();
                intent.putExtra("timeList", times);
                setResult(70, intent);
                DevTimeActivity.this.finish();
            }

            @Override
            public void error(int errorCode) {
                ProgressDialogUtils.dismiss();
                // -1 shows a retry toast; any other code goes to ActivityHandler, which acts only
                // on -1000 and -2.
                if (errorCode == -1) {
                    toast("设置失败,请稍后重试");
                } else
                    handler.sendEmptyMessage(errorCode);
            }
        });
    }

    static class ActivityHandler extends WeakHandler<DevTimeActivity> {

        private ActivityHandler(DevTimeActivity ctx) {
            super(ctx);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ref holds the activity weakly; once the activity has been collected, the message
            // does nothing.
            DevTimeActivity ctx = ref.get();
            if (ctx != null) {
                switch (msg.what) {
                    case -1000:
                        ctx.TokenError2();
                        break;
                    case -2:
                        ctx.TokenError();
                        break;
                }
            }
        }
    }
}
