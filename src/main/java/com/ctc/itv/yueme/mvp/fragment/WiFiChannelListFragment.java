/*
 * Shows a list of Wi-Fi channel scores for the wrapper passed as the fragment's parcelable
 * argument, and lets the user switch channel by tapping a row or the auto-change text.
 * onViewCreated copies the wrapper's fields, then scanChannelScores turns the raw score strings
 * into an ordered channel-to-score map on the computation scheduler. Its callback fills
 * channelItems, wraps each item in a ChannelSection, fills the current-channel panel and installs
 * the adapter. Switch requests go to ChannelListPresenter, which reports back through
 * onChannelSwitched. On destroy, the last row the user tapped is posted on EventBus.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.ChannelAnalyzer;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.http.rx.AsyncExecutor;
import com.ctc.itv.yueme.http.timing.ResultCallback;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.adapter.ChannelScoreAdapter;
import com.ctc.itv.yueme.mvp.adapter.ChannelSection;
import com.ctc.itv.yueme.mvp.fragment.presenter.ChannelListPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.ChannelListView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.ChannelItemDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WiFiChannelDTWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 无线信道检查界面
 */

public class WiFiChannelListFragment extends SubPageFragment implements ChannelListView {


    @BindView(R.id.rl_main_channel_layout)
    RelativeLayout mRlMainLayout;
    @BindView(R.id.rv_wifi_channel_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_channel_score)
    TextView mTvCurChannelScore;
    @BindView(R.id.tv_channel_number)
    TextView mTvCurChannel;
    @BindView(R.id.rl_channel_detail)
    RelativeLayout mRlChannelLayout;
    @BindView(R.id.progress_bar_channel)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_auto_change_channel)
    TextView mTvAutoChange;


    private ChannelScoreAdapter adapter;
    private ChannelItemDT selectedItem;
    private ArrayList<ChannelItemDT> channelItems = new ArrayList<>();
    private ArrayList<String> scanScores;

    private ArrayList<ChannelSection> channelSections = new ArrayList<>();

    private int curChannel;
    private String ssidIndex;
    private String wifiName;
    private String objPath;

    private WiFiChannelDTWrapper channelWrapper;

    @Override
    protected BasePresenter2 createPresenter() {
        return createChannelPresenter();
    }

    protected ChannelListPresenter createChannelPresenter() {
        return new ChannelListPresenter();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null argument leaves channelWrapper null, and onViewCreated then hides the whole
        // layout; a parcelable of another type would throw ClassCastException here.
        channelWrapper = (WiFiChannelDTWrapper) getParcelableArgument();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are fields that outlive the view, so without clearing them a recreated view
        // would append every channel a second time.
        clearChannels();

        // Hidden on every setup; nothing in this class makes it visible again.
        mTvAutoChange.setVisibility(View.GONE);
        if (channelWrapper != null) {
            mRlMainLayout.setVisibility(View.VISIBLE);
            wifiName = channelWrapper.mName;
            curChannel = channelWrapper.mCurChannel;
            objPath = channelWrapper.mObjPath;
            scanScores = channelWrapper.mChannelScanScore;
            ssidIndex = channelWrapper.mSSidIndex;
            scanChannelScores(scanScores);
        } else {
            mRlMainLayout.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.tv_auto_change_channel)
    public void onTvAutoChangeChannelClick() {

        if (wifiName != null) {
            showLoading();
            Analytics.trackEvent(getContext(), "LB_ChannelSet_TutoCheck", "WiFi信道自动切换");
            if (channelItems != null && channelItems.size() > 0) {
                // The first item is the first entry of the map built by StringUtil.toChannelMap,
                // since items are added in that map's insertion order.
                String mChannel = channelItems.get(0).mChannel;
                // Gateway version decides the route: 4 or higher sends objPath with a null
                // ssidIndex, 2 sends ssidIndex with a null objPath unless it is "-1", and any
                // other version sends no request; the band is always passed as "2.4G" here.
                if (AppConfig.gatewayVersion > 3) {
                    if (objPath != null) {
                        ((ChannelListPresenter) presenter).switchChannel("2.4G", Integer.parseInt(mChannel), mChannel, null, objPath);
                    }
                } else if (AppConfig.gatewayVersion == 2) {
                    if (!"-1".equals(ssidIndex)) {
                        ((ChannelListPresenter) presenter).switchChannel("2.4G", Integer.parseInt(mChannel), mChannel, ssidIndex, null);
                    }
                }

            }
        } else {
            ToastUtil.showToast(getActivity(), "切换失败");
        }
    }

    /**
     * 更新当前信道信息
     *
     * @param channel 信道
     */
    private void updateCurrentChannel(int channel) {

        // Scans every item and parses each mChannel as an int, so a non-numeric channel or score
        // string throws NumberFormatException. For example, channel 6 with item ("6", "80") sets
        // the text to "信道6", the score to "80" and the progress to 80. If no item matches, the
        // panel keeps its previous content.
        if (channelItems != null && channelItems.size() > 0) {
            for (int i = 0; i < channelItems.size(); i++) {
                String mChannel = channelItems.get(i).mChannel;
                if (channel == Integer.parseInt(mChannel)) {
                    mTvCurChannel.setText("信道" + mChannel);
                    mTvCurChannelScore.setText(channelItems.get(i).mScore);

                    int score = Integer.parseInt(channelItems.get(i).mScore);
                    int bgColor = ChannelAnalyzer.getBackgroundRes(score);
                    int progressBg = ChannelAnalyzer.getProgressDrawableRes(score);
                    mRlChannelLayout.setBackgroundResource(bgColor);
                    // The raw score is used as the progress value, so scores are shown on the
                    // progress bar's own scale.
                    mProgressBar.setProgress(score);
                    mProgressBar.setProgressDrawable(getResources().getDrawable(progressBg));
                }
            }
        }
    }

    /**
     * 信道评分
     *
     * @param score 评分数据列表
     */
    private void scanChannelScores(final ArrayList<String> score) {

        if (score != null && score.size() > 0) {
            mRlMainLayout.setVisibility(View.VISIBLE);
            // The map is built on Schedulers.computation() rather than on the caller's thread; the
            // result reaches the ResultCallback below.
            AsyncExecutor.execute(Schedulers.computation(), new AsyncExecutor.ResultProducer() {
                @Override
                public Object produce() {
                    return buildChannelMap();
                }

                LinkedHashMap<String, String> buildChannelMap() {
                    return StringUtil.toChannelMap(score);
                }
            }, new ResultCallback() {

                @Override
                public void onSuccess(Object result) {
                    handleResult((LinkedHashMap<String, String>) result);
                }

                void handleResult(LinkedHashMap<String, String> result) {
                    if (result != null) {
                        for (Map.Entry<String, String> mapEntry : result.entrySet()) {
                            String channel = mapEntry.getKey();
                            String channelScore = mapEntry.getValue();
                            // Items keep the map's iteration order, which a LinkedHashMap keeps as
                            // insertion order.
                            channelItems.add(new ChannelItemDT(channel, channelScore));
                        }
                        loadChannelSections(channelItems);
                    }
                }
            });
        } else {
            // Null or empty scores hide the layout and post "get_channel_info_failed" so a
            // listener elsewhere can react.
            mRlMainLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventMessage("get_channel_info_failed", ""));
        }
    }

    private void clearChannels() {
        channelSections.clear();
        channelItems.clear();
    }

    private void loadChannelSections(ArrayList<ChannelItemDT> channelItemDTList) {
        if (channelItemDTList != null) {
            for (int i = 0; i < channelItemDTList.size(); i++) {
                // Each item becomes a non-header section, so section indexes line up with adapter
                // positions.
                channelSections.add(new ChannelSection(channelItemDTList.get(i)));
            }
            // The current-channel panel can only be filled once channelItems holds the parsed
            // scores.
            updateCurrentChannel(curChannel);
            setupRecyclerView();
        }
    }


    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the channelSections list, which lets onItemClick index it directly by
        // position.
        adapter = new ChannelScoreAdapter(R.layout.item_list_channel_score, R.layout.item_list_channel_head, channelSections);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChannelSection channelSection = channelSections.get(position);
                // Header rows are skipped; only a channel row triggers a switch.
                if (!channelSection.isHeader) {
                    selectedItem = channelSection.t;
                    showLoading();
                    Analytics.trackEvent(getContext(), "LB_ChannelSet_ManualCheck", "WiFi信道手动切换");
                    ((ChannelListPresenter) presenter).switchChannel(wifiName, Integer.parseInt(selectedItem.mChannel), selectedItem.mChannel, ssidIndex, objPath);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onChannelSwitched(boolean result, String wifiName, int channel, int ssidIndex) {
        // Loading is hidden on both outcomes; only success re-renders the panel, using the channel
        // the presenter reports.
        hideLoading();
        if (result) {
            updateCurrentChannel(channel);
            ToastUtil.showToast(getActivity(), "切换信道成功");
        } else {
            ToastUtil.showToast(getActivity(), "切换信道失败");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_channel_list_layout;
    }

    @Override
    protected String getPageName() {
        return "WiFiChannelListFragment";
    }

    @Override
    public void onDestroy() {

        // selectedItem is set on each tap whether or not the switch later succeeds, so this
        // carries the last row tapped.
        if (selectedItem != null) {
            EventBus.getDefault().post(new EventMessage("change_channel_result", selectedItem));
        }

        super.onDestroy();
    }
}
