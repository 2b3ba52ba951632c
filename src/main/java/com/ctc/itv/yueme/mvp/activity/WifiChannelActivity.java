/*
 * Shows a 2.4G Wi-Fi channel chart and per-channel scores for the gateway's own WLAN and nearby
 * networks, and lets the user switch to the best-scoring channel. Scan data comes either from the
 * launching Intent or from WifiChannelPresenter through onWifiScanResult. parseScanResult turns it
 * into index-aligned SSID, channel and RSSI lists, the chart's axis labels, and a score per
 * channel from ChannelAnalyzer. Channel changes go out through the presenter and come back through
 * onChannelChangeResult or an EventBus "change_channel_result" event; both overwrite entry 0 of
 * channelNumbers, which is the own WLAN, and redraw. The EventBus registration made in initView is
 * released in onDestroy.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.ChannelAnalyzer;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.customview.CustomChannelChartView;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.RadioGroupAdapter;
import com.ctc.itv.yueme.mvp.presenter.WifiChannelPresenter;
import com.ctc.itv.yueme.mvp.view.WifiChannelView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.ChannelItemDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiScanInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiScanInfoWrapperDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiScanResponseDT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unchecked")
public class WifiChannelActivity extends MVPActivity implements WifiChannelView {
    //以下是样式相关
    private int[] channelNumbers;//2.4G实际使用信道
    private String[] channelLabels;
    private int[] rssiValues;
    private CustomChannelChartView channelChartView;
    private RadioGroupAdapter radioGroupAdapter;//wifi的list
    /**
     * Spacing of the RSSI scale. initData2 sets it to 20 before parsing, and parseScanResult
     * rounds the RSSI range to multiples of it.
     */
    private Integer channelStep;
    //以下是数据相关
    private ArrayList<String> ssidList = new ArrayList<>();
    private ArrayList<Integer> channelList = new ArrayList<>();
    /**
     * Scores per channel from ChannelAnalyzer, where index i holds channel i + 1. Each parse
     * replaces this list rather than clearing it.
     */
    private ArrayList<Integer> scoreList = new ArrayList<>();
    private ArrayList<Integer> rssiList = new ArrayList<>();
    private ArrayList<WifiScanInfoDT> interferenceList;//干扰信息
    private WifiScanResponseDT scanResult;//从Intent收到的扫描结果
    private String ssid;//当前信道信息
    private String channel;
    private String rssi;

    private int selectedPosition = -1;

    //以对象路径来标识要扫描wlan的实例
    private String objectPath = null;
    /**
     * Set in initView for gatewayVersion 2 and passed to the channel change request instead of an
     * object path.
     */
    private String ssidIndex = null;//以SSID序号来标识WLAN
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.ll_channel_custom_view)
    LinearLayout mLlChannelMainLayout;
    @BindView(R.id.sv_main_layout)
    ScrollView mSvMainLayout;
    @BindView(R.id.tv_score_value)
    TextView mTvCurrentScore;
    @BindView(R.id.tv_channel_value)
    TextView mTvCurrentChannel;
    @BindView(R.id.recycler_view_radio_group)
    RecyclerView mRvRadioGroup;
    @BindView(R.id.tv_auto_change)
    TextView mTvAutoChangeBtn;
    @BindView(R.id.tv_channel_detail)
    TextView mTvChannelDetailBtn;
    @BindView(R.id.rl_main_layout_wrapper)
    RelativeLayout mRlMainLayout;

    //以下为nodata样式
    @BindView(R.id.rl_no_data)
    RelativeLayout mRlNoData;
    @BindView(R.id.tv_no_data_des)
    TextView mTvNoData;
    @BindView(R.id.tv_no_data_btn)
    TextView mTvNodataBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected void initData() {
        initData2();
    }

    /**
     * Handles channel change results posted on EventBus, on the main thread. item.mChannel is
     * compared with "1" up to the number of scored channels, and a match becomes the own WLAN's
     * channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        String tag = event.type;
        ChannelItemDT item = (ChannelItemDT) event.data;
        if ("change_channel_result".equals(tag)) {
            if (item != null) {
                int index;
                if (scoreList != null && scoreList.size() > 0) {
                    for (index = 0; index < scoreList.size(); index++) {
                        if (String.valueOf(index + 1).equals(item.mChannel)) {

                            // Entry 0 is the own WLAN, because parseScanResult adds it before any
                            // interference entry.
                            channelNumbers[0] = index + 1;
                            refreshChannelViews();
                        }
                    }
                }
            }
        }
    }

    /**
     * Highlights entry 0 in the chart and shows its channel and score. This is why callers write
     * the new channel into channelNumbers[0] first.
     */
    private void refreshChannelViews() {
        updateChartChannel(0);
        showCurrentChannel(0);

    }

    /**
     * Loads data afresh: the lists are emptied first, then the Intent result is parsed directly.
     * When no result was passed, a scan is requested and the answer arrives in onWifiScanResult.
     * Because scanResult stays set, the no-data retry button re-parses the same Intent data.
     */
    private void initData2() {
        channelStep = 20;//设置2.4G的信号图右边刻度间隔20
        clearScanLists();
        if (scanResult != null) {
            parseScanResult(scanResult);
        } else {
            showLoading();
            ((WifiChannelPresenter) presenter).getWifiScanResult();
        }
    }

    @Override
    protected void initView() {
        mTitleName.setText(getString(R.string.wifi_channel_24G));
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read here, before initData2 checks it; a null extra makes the screen request a fresh
        // scan.
        scanResult = (WifiScanResponseDT) getIntent().getSerializableExtra("WiFiChannelScanResultDT");
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Records the current channel and the identifier that onAutoChangeBtnClick needs.
        // gatewayVersion 3 matches neither branch, which leaves both identifiers null.
        if (AppConfig.gatewayVersion > 3) {
            if (AppConfig.wifi2GInfo3 != null) {
                List<WifiInfo3DT> infos = AppConfig.wifi2GInfo3.Properties;
                objectPath = AppConfig.wifi2GInfo3.ObjectPath;
                channel = String.valueOf(infos.get(0).ChannelInUse);
            }
        } else if (AppConfig.gatewayVersion == 2) {
            if (AppConfig.wifi2GInfo != null) {
                channel = AppConfig.wifi2GInfo.Channel;
                ssidIndex = AppConfig.wifi2GInfo.SSIDIndex;
            }
        }
    }

    protected WifiChannelPresenter openInstallSettings() {
        return new WifiChannelPresenter(this);
    }

    /**
     * Swaps between the main layout and the no-data panel; on success the data goes through
     * parseScanResult.
     */
    @Override
    public void onWifiScanResult(boolean isSuccess, WifiScanResponseDT data,
                                 String error) {
        hideLoading();
        if (isSuccess && data != null) {
            mRlNoData.setVisibility(View.GONE);
            mRlMainLayout.setVisibility(View.VISIBLE);
            parseScanResult(data);
        } else {
            mRlNoData.setVisibility(View.VISIBLE);
            mRlMainLayout.setVisibility(View.GONE);
            String tip = String.format(getResources().getString(R.string.get_data_fail), "WiFi信道");
            mTvNoData.setText(tip);
        }
    }


    /**
     * On success the new channel is written into the own WLAN's entry, and the chart and score
     * text are refreshed. Nothing changes on screen if channelNumbers was never built.
     */
    @Override
    public void onChannelChangeResult(boolean isSuccess,String mode ,int channel2,int error) {
        hideLoading();
        if (isSuccess) {
            if (channelNumbers != null && channelNumbers.length > 0) {
                channelNumbers[0] = channel2;
                refreshChannelViews();
                ToastUtil.show(this, "修改成功");
            }
        } else {
            ToastUtil.showRes(this, R.string.modify_fail);
        }
    }

    /**
     * Passes lines of the form "channel:score" for channels 1 to scoreList.size(), for example
     * "6:85", to the detail fragment.
     */
    @OnClick(R.id.tv_channel_detail)
    public void onBtnChannelDetailClick() {
        if (scoreList != null && scoreList.size() > 0) {
            ArrayList<String> infos = new ArrayList<>();
            for (int i = 0; i < scoreList.size(); i++) {
                int channel = i + 1;
                infos.add(channel + ":" + scoreList.get(i));
            }
            pushFragmentWithList("tywg:fragment_wifi_channel", infos, null);
        }
    }

    @OnClick(R.id.tv_auto_change)
    public void onAutoChangeBtnClick() {
        //获取评分最高的信道
        int max = 0;
        int selected = -1;
        if (scoreList != null && scoreList.size() > 0) {
            for (int i = 0; i < scoreList.size(); i++) {
                if (max < scoreList.get(i)) {
                    max = scoreList.get(i);
                    selected = i + 1;
                }
            }
            // The request form depends on the gateway version: an object path for versions above
            // 3, an SSID index for version 2. For other versions, or when the identifier is
            // missing, nothing is sent.
            if (AppConfig.gatewayVersion > 3 && objectPath != null) {
                showLoading();
                ((WifiChannelPresenter) presenter).changeChannel("2.4G", selected, String.valueOf(selected), null, objectPath);
            } else if (AppConfig.gatewayVersion == 2 && !"-1".equals(ssidIndex)) {
                showLoading();
                ((WifiChannelPresenter) presenter).changeChannel("2.4G", selected, String.valueOf(selected), ssidIndex, null);
            }
        }
    }

    @OnClick(R.id.tv_no_data_btn)
    public void onBtnNodataClick() {
        initData();
    }

    /**
     * Shows the error text in the no-data panel and hides its retry button; the main layout's
     * visibility is left as it is.
     */
    @Override
    public void onErrorCode(int errorCode) {
        mRlNoData.setVisibility(View.VISIBLE);
        mTvNodataBtn.setVisibility(View.GONE);
        mTvNoData.setText(StringUtil.getErrorMessage(this, errorCode));
    }

    /**
     * The own WLAN is the Info entry with band "2.4G" and SSIDIndex "1". Its channel is taken from
     * AppConfig when present, otherwise from the scan. Any exception ends parsing early and shows
     * the load-failed panel instead of the chart.
     */
    private void parseScanResult(WifiScanResponseDT scanResult2) {
        try {
            if (scanResult2.Info != null && scanResult2.Info.size() > 0) {
                for (WifiScanInfoWrapperDT info : scanResult2.Info) {
                    if ("2.4G".equals(info.Band) && "1".equals(info.SSIDIndex)) {
                        rssi = info.RSSI;
                        if (AppConfig.gatewayVersion > 3) {
                            if (AppConfig.wifi2GInfo3 != null) {
                                channel = String.valueOf(AppConfig.wifi2GInfo3.Properties.get(0).ChannelInUse);
                            } else {
                                channel = info.Channel;
                            }
                        } else if (AppConfig.gatewayVersion == 2) {
                            if (AppConfig.wifi2GInfo != null) {
                                this.channel = AppConfig.wifi2GInfo.Channel;
                            } else {
                                channel = info.Channel;
                            }
                        } else {
                            channel = info.Channel;
                        }
                        ssid = info.SSID;
                        // Integer.parseInt throws on a missing or non-numeric channel or RSSI; the
                        // catch below then shows the load-failed panel.
                        channelList.add(Integer.parseInt(channel));
                        rssiList.add(Integer.parseInt(rssi));
                        ssidList.add(ssid);
                        // For version 2 the interference list sits inside the own WLAN entry, and
                        // its networks follow the own WLAN in the parallel lists.
                        if (AppConfig.gatewayVersion == 2) {
                            //加入该WLAN下返回的干扰信息
                            interferenceList = info.Interference;
                            for (WifiScanInfoDT wifiInfo : interferenceList) {
                                ssidList.add(wifiInfo.SSID);
                                channelList.add(Integer.parseInt(wifiInfo.Channel));
                                rssiList.add(Integer.parseInt(wifiInfo.RSSI));
                            }
                        }
                    }
                }
            }
            // Band-wide interference is appended after every entry derived from Info.
            if (scanResult2.Interference_2G != null
                    && scanResult2.Interference_2G.size() > 0) {
                for (WifiScanInfoDT interferenceInfo : scanResult2.Interference_2G) {
                    ssidList.add(interferenceInfo.SSID);
                    channelList.add(Integer.parseInt(interferenceInfo.Channel));
                    rssiList.add(Integer.parseInt(interferenceInfo.RSSI));
                }
            }

            // Rounds the RSSI range outward to multiples of channelStep. With channelStep 20, max
            // -35 and min -87: -35 % 20 is -15, so max becomes -20; -87 % 20 is -7, so min becomes
            // -87 - 13 = -100. A minimum already on a multiple, such as -80, still moves down a
            // full step, to -100.
            if (rssiList != null && rssiList.size() > 0) {//如果有扫描到
                int rssiMax = (int) Math.ceil(Collections.max(rssiList));
                int rssiMin = (int) Math.floor(Collections.min(rssiList));
                if (rssiMax < 0) {
                    rssiMax = rssiMax + Math.abs(rssiMax % channelStep);
                } else {
                    rssiMax = rssiMax + (channelStep - Math.abs(rssiMax % channelStep));
                }
                if (rssiMin < 0) {
                    rssiMin = rssiMin
                            - (channelStep - Math.abs(rssiMin % channelStep));
                } else {
                    rssiMin = rssiMin
                            + (channelStep - Math.abs(rssiMin % channelStep));
                }
                // In the example above min becomes -120, so count is (-20 - -120) / 20 = 5 and the
                // labels are -120, -100, -80, -60, -40 and -20.
                rssiMin = rssiMin - 1 * channelStep;// 设置最小值比实际更小一格，这样就不会占用整个框

                int count = (rssiMax - rssiMin) / channelStep;
                channelLabels = new String[count + 1];// 设置刻度数量
                for (int i = 0; i < channelLabels.length; i++) {
                    channelLabels[i] = String.valueOf(channelStep * i + rssiMin);
                }
            }

            if (channelList != null && channelList.size() > 0) {
                channelNumbers = new int[channelList.size()];
                for (int i = 0; i < channelList.size(); i++) {
                    channelNumbers[i] = channelList.get(i);
                }
            }

            if (rssiList != null && rssiList.size() > 0) {
                rssiValues = new int[rssiList.size()];
                for (int i = 0; i < rssiList.size(); i++) {
                    rssiValues[i] = rssiList.get(i);
                }
            }

            // Scores are computed from the parallel channel and RSSI lists; showCurrentChannel and
            // the detail button read them by channel - 1.
            scoreList = ChannelAnalyzer.calculateScores(channelList, rssiList);

            //以下代表横坐标刻度
            String[] bottomLabels = new String[15];
            for (int i = 0; i < bottomLabels.length; i++) {
                bottomLabels[i] = String.valueOf(i);
            }

            List<int[]> values = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            values.add(rssiValues);
            int colorid = R.color.light_blue_purple_transparent_2;
            colors.add(colorid);
            // The chart is only created when RSSI labels, RSSI values and channels all exist,
            // which means at least one network was parsed.
            if ((channelLabels != null) && (values.get(0) != null) && (channelNumbers != null)) {
                channelChartView = new CustomChannelChartView(this, bottomLabels,
                        channelLabels, values, channelNumbers, colors,
                        R.color.default_white, false);
                mLlChannelMainLayout.addView(channelChartView);
            }
            // Runs even when no chart was built: updateChartChannel then does nothing, and
            // showCurrentChannel returns early if no channels were parsed.
            refreshChannelViews();
            //设置wifi列表
            setupRadioGroup(ssidList);
        } catch (Exception e) {
            e.printStackTrace();
            mRlNoData.setVisibility(View.VISIBLE);
            mRlMainLayout.setVisibility(View.GONE);
            mTvNoData.setText(String.format(getResources().getString(R.string.get_data_fail), "WiFi信道"));
        }
    }

    /**
     * Builds a two-column grid of SSIDs in the same order as the chart entries, with the first
     * entry preselected (the own WLAN when it was found), then scrolls the page back to the top.
     * Tapping an item moves only the chart highlight, not the channel and score text.
     */
    private void setupRadioGroup(ArrayList<String> ssidList) {
        if (ssidList != null && ssidList.size() > 0) {
            mRvRadioGroup.setLayoutManager(new GridLayoutManager(this, 2,
                    LinearLayoutManager.VERTICAL, false));
            radioGroupAdapter = new RadioGroupAdapter(this, ssidList);
            radioGroupAdapter
                    .setOnItemClickLisenter(new RadioGroupAdapter.OnItemClickListener2() {
                        @Override
                        public void onItemClick(View view, int position) {
                            updateChartChannel(position);
                        }
                    });
            radioGroupAdapter.setSelectedPosition(0);
            mRvRadioGroup.setAdapter(radioGroupAdapter);
            mSvMainLayout.fullScroll(ScrollView.FOCUS_UP);
        }

    }

    private void updateChartChannel(int position) {
        if (null != channelChartView) {
            channelChartView.setCurrentChannel(position);
        }
    }

    /**
     * Shows channelNumbers[position] and its score, looked up at index channel - 1; for channel 6
     * that is scoreList.get(5). Scores up to 60 get the orange background, higher ones the blue
     * background.
     */
    private void showCurrentChannel(int position) {
        // 显示当前的信道和得分
        if (channelNumbers == null || channelNumbers.length <= 0) {
            return;
        }
        if (scoreList == null || scoreList.size() <= 0) {
            return;
        }
        mTvCurrentChannel.setText(String.valueOf(channelNumbers[position]));
        String scoreText = String.valueOf(scoreList.get(channelNumbers[position] - 1));
        mTvCurrentScore.setText(scoreText);

        if (scoreList.get(channelNumbers[position] - 1) <= 60) {
            mTvCurrentScore.setBackgroundResource(R.drawable.bg_card_view_round_orange_8);
        } else {
            mTvCurrentScore.setBackgroundResource(R.drawable.bg_card_view_round_blue_8);
        }

    }

    /**
     * scoreList is not cleared here because parseScanResult replaces it.
     */
    private void clearScanLists() {
        ssidList.clear();
        channelList.clear();
        rssiList.clear();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
