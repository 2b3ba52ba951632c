/*
 * Static description screen with a toolbar titled from a string resource and an already-connected
 * button. Both the toolbar's back arrow and that button simply return through the host's
 * callback.goBack. The presenter comes from newPresenter, so a subclass can supply its own.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.fragment.presenter.BindWifiDesPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.BindWifiDesView;

public class BindWifiDesFragment extends WrappedFragment implements BindWifiDesView {

    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_btn_already_connect)
    TextView mTvBtnConnected;

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    @Override
    protected String getPageName() {
        return "BindWifiDesView";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_bind_wifi_des;
    }

    /**
     * Overridable factory used by createPresenter; a subclass can return a different
     * BindWifiDesPresenter.
     */
    protected BindWifiDesPresenter newPresenter() {
        return new BindWifiDesPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleName.setText(getString(R.string.pic_detail));
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.goBack();
            }
        });
    }

    /**
     * Same effect as the toolbar back arrow.
     */
    @OnClick(R.id.tv_btn_already_connect)
    public void onBtnConnectedClick() {
        callback.goBack();
    }
}
