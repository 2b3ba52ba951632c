/*
 * Screen for creating or editing one scheduled period during which a device, identified by MAC,
 * loses network access. onViewCreated reads the arguments: in edit mode it fills the times and
 * weekday checks from the entry at the given position, otherwise it picks a new group id above the
 * existing ones. Tapping a time row opens a picker whose result updateTime writes into the open or
 * close text. Confirm turns the checked weekdays into mode numbers, builds the full schedule list
 * with overnight periods split at midnight, and hands it to the presenter, after which onSetResult
 * reports the outcome.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.manager.DevTimeManager;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.adapter.DevWeekAdapter;
import com.ctc.itv.yueme.mvp.dialog.DevTimePickDialog;
import com.ctc.itv.yueme.mvp.fragment.presenter.BreakNetTimePresenter;
import com.ctc.itv.yueme.mvp.fragment.view.BreakNetTimeView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.ChannelAnalyzer;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class BreakNetTimeFragment extends WrappedFragment implements BreakNetTimeView {
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime;
    @BindView(R.id.tv_close_time)
    TextView mTvCloseTime;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private DevWeekAdapter weekAdapter;

    /**
     * Weekday labels, Monday first, that the adapter shows; position i stands for mode i+1.
     */
    private ArrayList<Object> weekItems;
    private String[] weekLabels = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Built only for a same-day period in saveSchedule.
     */
    private DevTimeDT newTime;
    private DevTimeDT editingTime;

    /**
     * Set by the picker's time-change listener and reset each time a picker opens; while true,
     * updateTime prefers pickedHour and pickedMinute over the confirmed values.
     */
    private boolean timeChanged;
    private int pickedHour;
    private int pickedMinute;

    /**
     * Selected days as strings "1" to "7", Monday to Sunday, or "0" when none are chosen; in edit
     * mode this starts as the entry's own list.
     */
    private ArrayList<String> modes = new ArrayList<>();
    /**
     * Schedule passed in the arguments; saveSchedule swaps in a working copy while it builds the
     * submission and restores this list afterwards.
     */
    private ArrayList<DevTimeDT> timeList = new ArrayList<>();


    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    @Override
    protected String getPageName() {
        return "BreakNetTimeFragment";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_break_net_time_layout;
    }

    protected BreakNetTimePresenter newPresenter() {
        return new BreakNetTimePresenter();
    }

    /**
     * A value of "edit" replaces the entry at position; any other value appends a new entry.
     */
    private String type;
    private int position;
    private String groupId;
    private String mac;
    private String modeUi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setBackgroundResource(R.color.transparent);
        mTvEdit.setText("确定");
        mTitleName.setText(getString(R.string.break_net_time));
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.goBack();
            }
        });

        weekItems = new ArrayList<>();
        weekItems.addAll(Arrays.asList(weekLabels));
        initRecyclerView();

        Bundle args = getBundleArgument();

        if (args == null) {return;}
        type = args.getString("type", "");
        mac = args.getString("MAC", "");

        timeList = (ArrayList<DevTimeDT>) args.getSerializable("timeList");
        if (null == timeList) {return;}
        if ("edit".equals(type)) {
            // Defaults to the first entry when no position is given.
            position = args.getInt("position", 0);
            editingTime = timeList.get(position);

            mTvOpenTime.setText(editingTime.StartTime);
            mTvCloseTime.setText(editingTime.EndTime);

            groupId = editingTime.GroupID;

            modes = editingTime.modeList;
            DevTimeManager.getInstance().applyModes(modes, weekAdapter);
            modeUi = editingTime.modeUI;
            // An entry without a group id is saved under group "1".
            if (TextUtils.isEmpty(groupId)) {
                groupId = "1";
            }
        } else {
            // New entries get one more than the largest existing group id, so ids "1" and "3" give
            // "4", and an empty list gives "1".
            int maxId = 0;
            int groupIdInt;
            for (int i = 0; i < timeList.size(); i++) {
                LogUtil.info(timeList.get(i).GroupID);
                groupIdInt = StringUtil.toInt(timeList.get(i).GroupID);
                maxId = maxId < groupIdInt ? groupIdInt : maxId;
            }
            maxId++;
            groupId = "" + maxId;
        }
    }

    private void initRecyclerView() {
        // Four columns, so the seven day labels fill one row of four and one row of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        weekAdapter = new DevWeekAdapter(R.layout.item_check_box_week, weekItems);
        mRecyclerView.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                weekAdapter.toggleChecked(position);
            }
        });
    }

    @OnClick(R.id.toolbar_right)
    public void onConfirmBtnClick() {
        Map<Integer, Boolean> checkedMap = weekAdapter.getCheckedMap();

        String modeVal;
        // When the adapter reports no checks, the previous modes, such as an edited entry's, are
        // kept.
        if (null != checkedMap && checkedMap.size() > 0) {
            modes.clear();
            // Positions are read in order from 0 to size-1, so checked Monday and Wednesday give
            // modes ["1","3"].
            for (int i = 0; i < checkedMap.size(); i++) {
                if (checkedMap.get(i)) {
                    modeVal = "" + (i + 1);
                    modes.add(modeVal);
                }
            }
            modeUi = StringUtil.toModeText(modes);
            LogUtil.debug("~~~~~~~~~modeUI~~~~~~" + modeUi);
        }
        saveSchedule();

    }


    @OnClick({R.id.rl_open_time, R.id.rl_close_time})
    public void onOpenTimeClick(View view) {
        if (view.getId() == R.id.rl_open_time) {
            String time1 = mTvOpenTime.getText().toString();
            // The current text is split into hour and minute so the picker starts there; 1 marks
            // the open time and 2 the close time for updateTime.
            showTimePicker(1, StringUtil.getTimePart(time1, 0), StringUtil.getTimePart(time1, 1));
        } else if (view.getId() == R.id.rl_close_time) {
            String time2 = mTvCloseTime.getText().toString();
            showTimePicker(2, StringUtil.getTimePart(time2, 0), StringUtil.getTimePart(time2, 1));
        }
    }


    private void showTimePicker(final int pickType, int hour, int minute) {
        // Cleared so a change left over from an earlier picker is not applied to this one.
        timeChanged = false;

        DevTimePickDialog.newInstance(getChildFragmentManager(), hour, minute)
                .setOnTimeChangedListener(timeChangedListener)
                .setPickListener(new DevTimePickDialog.OnTimePickListener() {
                    @Override
                    public void onConfirm(View view, Integer hour, Integer minute) {
                        updateTime(pickType, hour, minute);
                    }

                    @Override
                    public void onCancel(View view) {

                    }

                }).show2();
    }


    private TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hour, int minute) {
            LogUtil.info("------" + hour + ":" + minute);
            pickedHour = hour;
            pickedMinute = minute;
            timeChanged = true;
        }
    };

    private void updateTime(int type, int hour, int minute) {
        // Uses the last value reported while scrolling if any change was seen, otherwise the
        // confirmed value.
        String newtime = StringUtil.padTwoDigits(timeChanged ? pickedHour : hour) + ":" + StringUtil
                .padTwoDigits(timeChanged ? pickedMinute : minute);
        LogUtil.debug("---newtime---" + newtime);
        if (1 == type) {
            // A time equal to the other one is rejected with a toast, for example open 22:00
            // against close 22:00, and the text stays unchanged.
            if (newtime.equals(mTvCloseTime.getText().toString())) {
                ToastUtil.show(getActivity(), "断网和恢复时间不能相同");
                return;
            }
            mTvOpenTime.setText(newtime);
        } else if (2 == type) {
            if (newtime.equals(mTvOpenTime.getText().toString())) {
                ToastUtil.show(getActivity(), "恢复和断网时间不能相同");
                return;
            }
            mTvCloseTime.setText(newtime);
        }
    }

    private void saveSchedule() {
        String openTime = mTvOpenTime.getText().toString();
        String closeTime = mTvCloseTime.getText().toString();
        // Both times must be set before anything is built or sent.
        if (StringUtil.isEmpty(openTime) || StringUtil.isEmpty(closeTime)) {
            ToastUtil.show(getActivity(), "时间不能为空");
            return;
        }

        if (null == timeList) {return;}
        // Works on a shallow copy so the list held by this screen keeps its size if confirm is
        // pressed again. splitOvernight writes through the timeList field, so the swap must stay
        // in place until submitTimes has run.
        ArrayList<DevTimeDT> savedList = timeList;
        timeList = new ArrayList<>(savedList);
        // When no day is checked, the mode list is sent as the single mode "0".
        if (0 == modes.size()) {
            modes.add("0");
        }
        if (TextUtils.isEmpty(modeUi)) {
            modeUi = "每天";
        }
        //跨天的 拆分
        if (ChannelAnalyzer.isOvernight(openTime, closeTime)) {
            // The second half falls on the next day, so each day moves forward one, with Sunday
            // "7" wrapping to "1" and "0" kept; for example ["1","7"] becomes ["2","1"].
            ArrayList<String> nextModes1 = new ArrayList<>();
            String weekday = "";
            for (String modeItem : modes) {
                if (!modeItem.equals("0")) {
                    //周日规则不同
                    if (modeItem.equals("7")) {
                        weekday = "1";
                    } else {
                        weekday = String.valueOf(Integer.parseInt(modeItem) + 1);
                    }
                } else {
                    weekday = modeItem;
                }
                nextModes1.add(weekday);
            }
            new ArrayList<>(new HashSet<>(nextModes1));
            // A split period becomes two entries: start to 23:59 on the chosen days, and 00:00 to
            // close on the following days. Both carry the group id as their continuation id, while
            // a same-day period has an empty one.
            DevTimeDT timeModel1 = new DevTimeDT(mac, "", modes, modeUi, openTime, "23:59", "1", groupId, groupId);
            DevTimeDT timeModel2 = new DevTimeDT(mac, "", nextModes1, "", "00:00", closeTime, "1", groupId,
                    groupId);
            if ("edit".equals(type)) {
                timeList.set(position, timeModel1);
            } else {
                timeList.add(timeModel1);
            }
            timeList.add(timeModel2);
        } else {//未跨天
            newTime = new DevTimeDT(mac, "", modes, modeUi, openTime, closeTime, "1", groupId, "");
            if ("edit".equals(type)) {
                timeList.set(position, newTime);
            } else {
                timeList.add(newTime);
            }
        }
        //检查列表中跨夜的时间点进行拆分
        for (int i = 0; i < timeList.size(); i++) {
            splitOvernight(timeList.get(i), i);
        }
        //发送设置指令
        submitTimes(timeList);
        // Restores the original list whatever the presenter does with the submitted copy.
        timeList = savedList;
    }

    //已存在的跨天的时段点 拆分为两个
    private void splitOvernight(DevTimeDT timex, int index) {
        // Same split as saveSchedule, but for entries already in the list. The first half replaces
        // the entry in place, and the second half, with duplicate days removed and their order not
        // kept, is appended at the end.
        if (ChannelAnalyzer.isOvernight(timex.StartTime, timex.EndTime)) {
            ArrayList<String> nextModes1 = new ArrayList<>();
            String weekday = "";
            for (String modeItem : timex.modeList) {
                if (!modeItem.equals("0")) {
                    //周日规则不同    周一为2 周日为1
                    if (modeItem.equals("7")) {
                        weekday = "1";
                    } else {
                        weekday = String.valueOf(Integer.parseInt(modeItem) + 1);
                    }
                } else {
                    weekday = modeItem;
                }
                nextModes1.add(weekday);
            }
            ArrayList<String> modes2 = new ArrayList<>(new HashSet<>(nextModes1));
            DevTimeDT timeModel1 = new DevTimeDT(timex.MAC, timex.Mode, timex.modeList, timex.modeUI, timex
                    .StartTime, "23:59", timex.Enable, timex.GroupID, timex.ContinueID);
            DevTimeDT timeModel2 = new DevTimeDT(timex.MAC, timex.Mode, modes2, "", "00:00", timex.EndTime, timex
                    .Enable, timex.GroupID, timex.ContinueID);
            timeList.set(index, timeModel1);
            timeList.add(timeModel2);
        }
    }

    /**
     * The presenter is expected to be a BreakNetTimePresenter, as newPresenter creates one.
     */
    private void submitTimes(ArrayList<DevTimeDT> mTimeList) {
        ((BreakNetTimePresenter) presenter).setLanhostTime(mac, mTimeList);
    }

    @Override
    public void onSetResult(boolean suc, ArrayList<DevTimeDT> times, String FailReason) {
        // On success the submitted list is broadcast on the event bus under "set_lanhost_time", an
        // analytics event is logged and the screen closes. On failure only a toast and a log of
        // the reason follow, so the user stays on the screen and can retry.
        if (suc) {
            ToastUtil.show(getContext(), "设置成功");
            EventBus.getDefault().post(new EventMessage("set_lanhost_time", times));
            Analytics.onEvent(getContext(), "LB_CDevices_NetTiming_Commit", "设备定时断网提交");
            callback.goBack();
        } else {
            ToastUtil.show(getContext(), "设置失败,请稍后再试");
            LogUtil.info("SetLanhostTime---FailReason:" + FailReason);
        }
    }
}
