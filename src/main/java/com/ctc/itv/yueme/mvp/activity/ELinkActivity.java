/*
 * Shows the extension access points reported by the gateway and lets the user turn two
 * gateway-wide switches on or off. initData asks the presenter for devices. onDeviceListResult
 * then merges locally stored names by MAC, marks devices that lack detail support, builds the
 * adapter and requests the switch state, whose result colours the two toggle buttons. Most
 * callbacks show exactly one of four panels: loading, data, no-AP or no-data. The presenter's
 * deviceList is shared state that the adapter, the item click handler and the EventBus handler all
 * index into.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.customview.SpanTextClick;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.ElinkAdapter;
import com.ctc.itv.yueme.mvp.presenter.ElinkPresenter;
import com.ctc.itv.yueme.mvp.view.ElinkView;
import com.ctc.itv.yueme.mvp.dialog.TipsDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback2;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelGetDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelNewNameDT;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ELinkActivity extends MVPActivity implements ElinkView, DialogCallback2 {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView title;
    @BindView(R.id.toolbar_img_right)
    ImageView mImgToolRight;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    @BindView(R.id.rl_has_data)
    RelativeLayout rl_has_data;
    @BindView(R.id.ll_no_ap)
    LinearLayout ll_no_ap;
    @BindView(R.id.text_no_ap)
    TextView text_no_ap;
    @BindView(R.id.same_wifi)
    TextView same_wifi;
    @BindView(R.id.same_switch)
    TextView same_switch;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.tv_no_data_des)
    TextView tv_no_data;
    @BindView(R.id.tv_no_data_btn)
    TextView btn_no_data;
    private ElinkAdapter adapter;
    /**
     * Gateway state of the same-WiFi switch, where 1 means on. It changes locally only after a
     * successful set, and it is passed to the detail screen.
     */
    public int sameWifiSwitch = 0;
    public int sameStatusSwitch = 0;
    /**
     * Single click span reused by setupNoApText, which replaces its listener each time it runs.
     */
    SpanTextClick spanClick = new SpanTextClick();
    /**
     * Stored renamed devices, loaded only on the hasZuWang branch of initData; onDeviceListResult
     * relies on it having been loaded.
     */
    private List<IntelNewNameDT> newNameList;

    @Override
    protected BasePresenter createPresenter() {
        return createElinkPresenter();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events stop once the activity is
        // destroyed.
        EventBus.getDefault().register(this);
        initToolbar();
        //记录点击事件
        Analytics.onEvent(this, "LB_APSet_Click", "ElinkWifi设置");
    }

    private void setupNoApText() {
        String no_ap = getString(R.string.elink_no_ap);
        SpannableStringBuilder builder = new SpannableStringBuilder(no_ap);
        text_no_ap.setMovementMethod(LinkMovementMethod.getInstance());
        // Makes the characters at offsets 11 and 12 clickable; the offsets are fixed, so the
        // string resource must be at least 13 characters long or setSpan throws
        // IndexOutOfBoundsException.
        builder.setSpan(spanClick, 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_no_ap.setText(builder);
        spanClick.setOnTextClickLitener(new SpanTextClick.OnTextClickLitener() {
            @Override
            public void onTextClick(View v) {
                // Retries only when a gateway is selected; otherwise the click does nothing and
                // the no-AP panel stays.
                if (AppConfig.currentGateway != null) {
                    rl_loading.setVisibility(View.VISIBLE);
                    ll_no_ap.setVisibility(View.GONE);
                    rl_has_data.setVisibility(View.GONE);
                    ((ElinkPresenter) presenter).requestDevices();
                }
            }

            @Override
            public void onUpdateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4DC2CC"));
            }
        });
    }

    /**
     * Replaces the deviceList entry at the incoming device's index, then re-feeds the adapter. The
     * index is the one stamped by setupAdapter's click handler, and adapter must already have been
     * built by onDeviceListResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        if ("ElinkWifiInfo".equals(messageEvent.type)) {
            IntelDeviceDT sgin = (IntelDeviceDT) messageEvent.data;
            ((ElinkPresenter) presenter).deviceList.set(sgin.index, sgin);
            adapter.setNewData(((ElinkPresenter) presenter).deviceList);
        }
    }

    @Override
    protected void initData() {
        // Any stored value other than 1 (unset counts as 1) skips every request and shows the
        // province_refuse text in the no-data panel.
        if (PrefUtil2.getInt("hasZuWang", 1) == 1) {
            ((ElinkPresenter) presenter).requestDevices();
            newNameList = DbHelper.findAll(IntelNewNameDT.class);
            LogUtil.d("newNameList.size = " + newNameList.size());
        } else {
            rl_loading.setVisibility(View.GONE);
            ll_no_ap.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            rl_has_data.setVisibility(View.GONE);
            tv_no_data.setText(getResources().getString(R.string.province_refuse));
        }
    }

    private void initToolbar() {
        title.setText("扩展WiFi");
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgToolRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_why));
    }

    protected ElinkPresenter createElinkPresenter() {
        return new ElinkPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elink;
    }

    /**
     * Rebuilt on each successful device list. The click handler reads deviceList at the clicked
     * position rather than the adapter's own data.
     */
    private void setupAdapter(ArrayList<IntelDeviceDT> lanDT) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ElinkAdapter(R.layout.item_elink_view, lanDT);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (((ElinkPresenter) presenter).deviceList.get(position).unEnableClick) {
                    ToastUtil.show(ELinkActivity.this, "该设备不支持查看详情");
                } else {
                    Intent intent = new Intent(ELinkActivity.this, ELinkInfoActivity.class);
                    IntelDeviceDT deviceDT = ((ElinkPresenter) presenter).deviceList.get(position);
                    // Stamps the position so onMessageEvent can put the edited device back into
                    // the same slot.
                    deviceDT.index = position;
                    intent.putExtra("DeviceDT", deviceDT);
                    intent.putExtra("SameStatus", sameStatusSwitch);
                    intent.putExtra("SameWiFi", sameWifiSwitch);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDeviceListResult(boolean success) {
        if (success) {
            rl_loading.setVisibility(View.GONE);
            rl_has_data.setVisibility(View.VISIBLE);
            ll_no_ap.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.GONE);
            // Within each device, later stored entries with the same MAC overwrite earlier ones.
            // For example, entries A then B, both matching, leave B's name. Devices with no match
            // keep their current newName.
            for (int i = 0; i < ((ElinkPresenter) presenter).deviceList.size(); i++) {
                IntelDeviceDT intelDeviceDT = ((ElinkPresenter) presenter).deviceList.get(i);
                if (newNameList.size() > 0) {
                    for (int j = 0; j < newNameList.size(); j++) {
                        if (newNameList.get(j).MAC.equals(intelDeviceDT.MAC)) {
                            ((ElinkPresenter) presenter).deviceList.get(i).newName = newNameList.get(j).newName;
                        }
                    }
                }
                ((ElinkPresenter) presenter).deviceList.get(i).unEnableClick = isViewDisabled(intelDeviceDT);
            }
            // The list is shown before the switch request is sent, so the devices are visible
            // while the switches load.
            setupAdapter(((ElinkPresenter) presenter).deviceList);
            EventBus.getDefault().post(new EventMessage("APNum", ((ElinkPresenter) presenter).deviceList.size()));
            // The spinner stays until onSwitchStatusResult calls hideLoading.
            showLoading();
            ((ElinkPresenter) presenter).requestSwitchState();
        } else {
            // A failed list shows the no-AP panel, whose clickable span retries the request.
            setupNoApText();
            rl_loading.setVisibility(View.GONE);
            rl_has_data.setVisibility(View.GONE);
            ll_no_ap.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorCode(int errorCode) {
        String mRetryData;
        // -1402 shows a fixed message without the retry button and logs its own analytics event.
        // Every other code shows the formatted get_data_fail text with the retry button visible.
        if (errorCode == -1402) {
            mRetryData = "网关未安装组网插件";
            btn_no_data.setVisibility(View.GONE);
            //记录事件
            Analytics.onEvent(this, "LB_APSet_NOPlugin_Failed", "无组网插件");
        } else {
            btn_no_data.setVisibility(View.VISIBLE);
            mRetryData = String.format(getResources().getString(R.string.get_data_fail), "扩展WiFi");
        }
        tv_no_data.setText(mRetryData);
        rl_loading.setVisibility(View.GONE);
        ll_no_ap.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.VISIBLE);
        rl_has_data.setVisibility(View.GONE);
    }


    /**
     * After the base handling, shows the StringUtil message for the code in the no-data panel,
     * with no retry button.
     */
    @Override
    protected void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        rl_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setVisibility(View.GONE);
        rl_loading.setVisibility(View.GONE);
        ll_no_ap.setVisibility(View.GONE);
        rl_has_data.setVisibility(View.GONE);
        tv_no_data.setText(StringUtil.errorMessage(this, errorCode));
    }

    /**
     * Retry button: shows only the loading panel and requests the device list again.
     */
    @OnClick(R.id.tv_no_data_btn)
    public void reDataClick(View v) {
        rl_loading.setVisibility(View.VISIBLE);
        ll_no_ap.setVisibility(View.GONE);
        rl_has_data.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.GONE);
        ((ElinkPresenter) presenter).requestDevices();
    }

    @Override
    public void onSwitchStatusResult(boolean success, Object data) {
        hideLoading();
        if (success) {
            IntelGetDT getDT = (IntelGetDT) data;
            sameWifiSwitch = getDT.SameWiFiSwitch;
            sameStatusSwitch = getDT.SameStatusSwitch;
            applySwitchState(getDT);
        } else {
            btn_no_data.setVisibility(View.GONE);
            String mRetryData = String.format(getResources().getString(R.string.get_data_fail), "一键同步和一键开关");
            tv_no_data.setText(mRetryData);
            rl_loading.setVisibility(View.GONE);
            ll_no_ap.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            rl_has_data.setVisibility(View.GONE);
            // On failure, data must be a non-null Integer result code because it is unboxed in the
            // comparisons. -1406 logs a different event than -1407 or any other code.
            Integer resultCode = (Integer) data;
            if (-1407 == resultCode) {
                //事件统计
                Analytics.onEvent(this, "LB_GetAPDeviceSynSate_Failed", "获取同步状态失败合");
            } else if (-1406 == resultCode) {
                //事件统计
                Analytics.onEvent(this, "LB_GetAPDeviceSwitch_Failed", "获取一键开关失败");
            } else {
                //事件统计
                Analytics.onEvent(this, "LB_GetAPDeviceSynSate_Failed", "获取同步状态失败合");
            }

        }
    }

    @Override
    public void onSameWifiResult(boolean success, Object data) {
        hideLoading();
        if (success) {
            // The flip matches the value sent in sameWifi, so 0 becomes 1 and 1 becomes 0, but
            // only after the gateway confirms.
            sameWifiSwitch = sameWifiSwitch == 0 ? 1 : 0;
            updateSameWifiButton(sameWifiSwitch);
            // The tip dialog uses id 4010, and onCallback finishes the activity when it closes
            // with a false state.
            showTips("SetSameWifiSuc");
        } else {
            ToastUtil.show(this, "一键同步失败");
        }
    }

    @Override
    public void onSameStatusResult(boolean success, Object data) {
        hideLoading();
        if (success) {
            sameStatusSwitch = sameStatusSwitch == 0 ? 1 : 0;
            updateSameStatusButton(sameStatusSwitch);
            showTips("SetSameStatusSuc");
        } else {
            ToastUtil.show(this, "一键开关失败");
        }
    }

    public void applySwitchState(IntelGetDT getDT) {
        updateSameWifiButton(getDT.SameWiFiSwitch);
        updateSameStatusButton(getDT.SameStatusSwitch);
    }

    /**
     * 1 paints the highlighted style; any other value paints the off style.
     */
    public void updateSameWifiButton(int sameWifi) {
        if (sameWifi == 1) {
            this.same_wifi.setBackgroundResource(R.drawable.elink_button_clicked);
            this.same_wifi.setTextColor(ContextCompat.getColor(this, R.color.default_white));
        } else {
            this.same_wifi.setBackgroundResource(R.drawable.elink_button_unclicked);
            this.same_wifi.setTextColor(ContextCompat.getColor(this, R.color.elink_text_blue));
        }
    }

    public void updateSameStatusButton(int sameStatus) {
        if (sameStatus == 1) {
            this.same_switch.setBackgroundResource(R.drawable.elink_button_clicked);
            this.same_switch.setTextColor(ContextCompat.getColor(this, R.color.default_white));
        } else {
            this.same_switch.setBackgroundResource(R.drawable.elink_button_unclicked);
            this.same_switch.setTextColor(ContextCompat.getColor(this, R.color.elink_text_blue));
        }
    }

    @OnClick(R.id.same_wifi)
    public void sameWifi(View v) {
        showLoading();
        // Requests the opposite of the current state. sameWifiSwitch itself is not changed until
        // onSameWifiResult reports success.
        int switchValue = this.sameWifiSwitch == 0 ? 1 : 0;
        ((ElinkPresenter) presenter).setSameWifi(switchValue);
        //埋点
        Analytics.onEvent(this, "LB_APSet_SameWiFiSwitch", "AP一键同步点击");
    }

    @OnClick(R.id.same_switch)
    public void sameSwitch(View v) {
        showLoading();
        // Same flow as sameWifi, using sameStatusSwitch and onSameStatusResult.
        int switchValue = this.sameStatusSwitch == 0 ? 1 : 0;
        ((ElinkPresenter) presenter).setSameStatus(switchValue);
        //埋点
        Analytics.onEvent(this, "LB_APSet_SameStatusSwitch", "AP一键开关点击");
    }

    @OnClick(R.id.toolbar_img_right)
    public void onToolImgRightClick(View view) {
        pushFragment("tywg:fragment_elink_des");
    }

    /**
     * True only when the model contains E8810, E8820 or AC9 and both version fields are empty;
     * Model must not be null. Such devices show a toast instead of opening details.
     */
    private boolean isViewDisabled(IntelDeviceDT info) {
        String model = info.Model;
        if ((model.contains("E8810") || model.contains("E8820") || model.contains("AC9")) && TextUtils.isEmpty(info.HDVersion) && TextUtils.isEmpty(info.SWVersion)) {
            return true;
        } else {
            return false;
        }
    }


    private void showTips(String msg) {
        TipsDialog.show(4010L, "", msg, this.getSupportFragmentManager());
    }

    @Override
    public void onCallback(long id, boolean state, Object params) {
        super.onCallback(id, state, params);
        if (!state) {
            if (id == 4010L) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
