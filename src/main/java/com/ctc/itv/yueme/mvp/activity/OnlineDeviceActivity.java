/*
 * Hosts the online device list. initView reads the push payload from the starting intent and hands
 * it to a new OnlineDeviceMainFragment through its arguments, then adds that fragment into
 * frame_online_device. The presenter is created, but this activity loads no data itself.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.OnlineDevicePresenter;
import com.ctc.itv.yueme.mvp.view.OnlineDeviceView;
import com.ctc.itv.yueme.mvp.fragment.OnlineDeviceMainFragment;
import com.ctc.itv.yueme.mvp.model.jsondata.PushMsgDT;

import java.util.ArrayList;

/**
 * 在线设备列表
 */

public class OnlineDeviceActivity extends MVPActivity<OnlineDevicePresenter>
        implements OnlineDeviceView {

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_device_main;
    }

    @Override
    protected void initView() {
        //获取传入的参数
        Intent intent = getIntent();
        ArrayList clientItemList = (ArrayList) intent.getSerializableExtra("clientItemList");
        PushMsgDT pushMsgDT = (PushMsgDT) intent.getSerializableExtra("getui_push_data");
        //把参数传递给Fragment
        Bundle bundle = new Bundle();
        // The fragment receives the payload under bundle_key:param. If the getui_push_data extra
        // is absent, getSerializableExtra returns null and null is stored.
        bundle.putSerializable("bundle_key:param", pushMsgDT);
        OnlineDeviceMainFragment onlineDeviceMainFragment = new OnlineDeviceMainFragment();
        // The arguments are set before the transaction adds the fragment, so they are available
        // when it is created.
        onlineDeviceMainFragment.setArguments(bundle);
        // 把Fragment添加到Activity布局中
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_online_device, onlineDeviceMainFragment).commit();
    }

    @Override
    protected void initData() {

    }

    protected OnlineDevicePresenter openInstallSettings() {
        return new OnlineDevicePresenter(this);
    }

}
