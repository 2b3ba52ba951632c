/*
 * Lets the user edit one scheduled gateway reboot or add a new one, picking a time on a 24-hour
 * picker and weekdays in a grid. onViewCreated reads the type, list and position from the
 * arguments, fills the picker and weekday checks, and assigns a group id. Confirming turns the
 * checked days and the picked time into a RebootTimeDT, puts it into a copy of the list and hands
 * the whole list to RebootTimePresenter. onSetRebootTimeResult then either posts the new list on
 * EventBus and leaves the page, or shows a failure toast and stays.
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
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.ChannelAnalyzer;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.manager.DevTimeManager;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.adapter.DevWeekAdapter;
import com.ctc.itv.yueme.mvp.fragment.presenter.RebootTimePresenter;
import com.ctc.itv.yueme.mvp.fragment.view.IRebootTimeView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class RebootTimeFragment extends WrappedFragment implements IRebootTimeView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.toolbar_right)
    TextView mTvEdit;
    @BindView(R.id.rv_week_layout)
    RecyclerView mRecyclerView;
    @BindView(R.id.timePicker)
    TimePicker mTimePicker;

    /**
     * Holds the checked state of the seven weekday cells; onConfirmBtnClick reads it back as
     * index-to-boolean pairs.
     */
    private DevWeekAdapter weekAdapter;
    private String[] weekNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Grid items, one per weekNames entry in the same order, so index 0 is Monday and index 6 is
     * Sunday.
     */
    private ArrayList<Object> weekList;
    /**
     * Weekday codes "1" to "7" for the checked days, or "0" when none are chosen; in edit mode
     * this is the selected entry's own list object.
     */
    private ArrayList<String> modeList = new ArrayList<>();
    private ArrayList<RebootTimeDT> timeList = new ArrayList<>();
    private RebootTimeDT selectedDT;
    private RebootTimeDT newDT;
    /**
     * Index in timeList of the entry being edited; read only when actionType is "edit".
     */
    private int position;
    private String groupId;
    //编辑、添加
    private String actionType;
    /**
     * The time that will be saved, kept in step with the picker by timeChangedListener.
     */
    private int hour, minute;     //时间
    private String modeUI;

    @Override
    protected BasePresenter2 createPresenter() {
        return createPresenterImpl();
    }

    /**
     * submitTimes casts presenter to RebootTimePresenter, so an override of this method must still
     * return that type.
     */
    protected RebootTimePresenter createPresenterImpl() {
        return new RebootTimePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setBackgroundResource(R.color.transparent);
        mTvEdit.setText("确定");
        mTitleName.setText(getString(R.string.reboot_ontime));
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.popBack();
            }
        });
        // The adapter is built over weekList, so the list must be filled before initRecyclerView
        // runs.
        weekList = new ArrayList<>();
        weekList.addAll(Arrays.asList(weekNames));
        initRecyclerView();

        Bundle bundle = getBundleArgument();
        // Without arguments the method returns before applyTime, so hour and minute stay 0 and the
        // picker listener is never attached.
        if (bundle == null) return;
        actionType = bundle.getString("type", "");
        timeList = (ArrayList<RebootTimeDT>) bundle.getSerializable("timeList");
        if (timeList != null) {
            if ("edit".equals(actionType)) {
                position = bundle.getInt("position", 0);
                // position must be a valid index into timeList, or get throws.
                selectedDT = timeList.get(position);
                groupId = selectedDT.GroupID;
                modeList = selectedDT.modeList;
                DevTimeManager.getInstance().setWeekChecked(modeList, weekAdapter);
                modeUI = selectedDT.modeUI;

                // An entry stored without a group id is resubmitted under "1".
                if (TextUtils.isEmpty(groupId)) groupId = "1";
            } else {
                // new entry gets the next group id after the highest existing one
                int newGroup = 0;
                for (int i = 0; i < timeList.size(); i++) {
                    LogUtil.info(timeList.get(i).GroupID);
                    // Example: existing GroupIDs "1" and "3" leave newGroup at 3, which becomes
                    // "4" below; an empty list gives "1".
                    int temp = StringUtil.toInt(timeList.get(i).GroupID);
                    if (newGroup < temp) {
                        newGroup = temp;
                    }
                }
                newGroup++;
                groupId = newGroup + "";
            }
        }
        // When adding, selectedDT is still null, so the picker keeps the time it already shows.
        applyTime(selectedDT);
    }

    //重启时间
    private void applyTime(RebootTimeDT selectedDT) {
        // -1 marks a field as not read; both fields must be found for the stored time to be shown,
        // otherwise hour and minute are read from the picker.
        int sHour = -1, sMinute = -1;
        if (selectedDT != null && selectedDT.RestartTime != null) {
            String timeString = selectedDT.RestartTime;
            sHour = StringUtil.getTimeField(timeString, 0);
            sMinute = StringUtil.getTimeField(timeString, 1);
        }
        if (sHour != -1 && sMinute != -1) {
            mTimePicker.setCurrentHour(sHour);
            mTimePicker.setCurrentMinute(sMinute);
            hour = sHour;
            minute = sMinute;
        } else {
            hour = mTimePicker.getCurrentHour();
            minute = mTimePicker.getCurrentMinute();
        }

        // These settings run on both paths, so every later picker change reaches hour and minute.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setOnTimeChangedListener(timeChangedListener);
        mTimePicker.setDrawingCacheBackgroundColor(getResources().getColor(R.color.default_white));
        ChannelAnalyzer.setTextColor(mTimePicker, getResources().getColor(R.color.default_white));
    }

    private TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay,
                                  int min) {
            LogUtil.info("------" + hourOfDay + ":" + min);
            hour = hourOfDay;
            minute = min;
        }
    };

    private void initRecyclerView() {
        // Four columns lay the seven days out as a row of four and a row of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));//实例化mRecyclerView的布局管理器
        weekAdapter = new DevWeekAdapter(R.layout.item_check_box_week, weekList);
        mRecyclerView.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only the adapter's state changes here; modeList is rebuilt from it when
                // confirming.
                weekAdapter.toggleChecked(position);
            }
        });
    }

    @OnClick(R.id.toolbar_right)
    public void onConfirmBtnClick() {
        // modeList is rebuilt only when the adapter reports a non-empty map; otherwise the loaded
        // or empty list is kept.
        Map<Integer, Boolean> chMap = weekAdapter.getCheckedMap();
        if (chMap != null && chMap.size() > 0) {
            modeList.clear();
            for (int i = 0; i < chMap.size(); i++) {
                if (chMap.get(i)) {        //选中的checkbox
                    // Checked index i gives code i + 1; for example, Monday and Wednesday checked
                    // give ["1", "3"].
                    String mode = "" + (i + 1);
                    modeList.add(mode);
                }
            }
            modeUI = StringUtil.toModeText(modeList);
            LogUtil.debug("~~~~~~~~~modeUI~~~~~~" + modeUI);
        }

        // Each part goes through StringUtil.formatTimeUnit before joining with a colon; for
        // example, 7 and 5 become formatTimeUnit(7) + ":" + formatTimeUnit(5).
        String timeString = StringUtil.formatTimeUnit(hour) + ":" + StringUtil.formatTimeUnit(minute);
        LogUtil.debug("---newtime---" + timeString);
        saveTime(timeString);
    }

    private void saveTime(String timeString) {
        // With no list passed in, nothing is built or submitted.
        if (timeList == null) return;
        // Having no checked day is saved as the single code "0" together with the every-day label
        // "每天".
        if (modeList.size() == 0) {
            modeList.add("0");
        }
        if (TextUtils.isEmpty(modeUI)) {
            modeUI = "每天";
        }
        newDT = new RebootTimeDT("1", "", modeList, modeUI, timeString, groupId);
        // Changes go on a copy, so timeList keeps its old entries while the request is pending or
        // after it fails.
        ArrayList<RebootTimeDT> newTimeList = new ArrayList<>(timeList);
        if ("edit".equals(actionType)) {
            // Editing replaces the entry at its original index; adding appends, so a new entry
            // always comes last.
            newTimeList.set(position, newDT);
        } else {
            newTimeList.add(newDT);
        }
        submitTimes(newTimeList);
    }


    //提交设置
    private void submitTimes(ArrayList<RebootTimeDT> newTimeList) {
        // The loading indicator stays up until onSetRebootTimeResult hides it.
        showLoading();
        Analytics.onEvent(getContext(), "LB_Gateway_ReBoot_Timing", "定时重启提交");
        ((RebootTimePresenter) presenter).setRebootTime(newTimeList);
    }

    /**
     * Receives the list that was submitted. On success it is broadcast as "set_reboot_time" so a
     * listening page can refresh, then this page closes. On failure the page stays open with its
     * selections for another try.
     */
    @Override
    public void onSetRebootTimeResult(boolean isSuccess, ArrayList<RebootTimeDT> newTimeList, String failReason) {
        hideLoading();
        if (isSuccess) {
            ToastUtil.show(getContext(), "设置成功");
            EventBus.getDefault().post(new EventMessage("set_reboot_time", newTimeList));
            callback.popBack();
        } else {
            ToastUtil.show(getContext(), "设置失败,请稍后再试");
            LogUtil.info("SetRebootTime---FailReason:" + failReason);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_reboot_time_layout;
    }

    @Override
    protected String getPageName() {
        return "RebootTimeFragment";
    }
}
