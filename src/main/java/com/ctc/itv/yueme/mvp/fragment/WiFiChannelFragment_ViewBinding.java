/*
 * Links WiFiChannelFragment's toolbar, tab strip, pager, title card and no-data panel fields to
 * its layout, and routes clicks on the no-data button to onBtnNodataClick. Only that button gets a
 * listener; the toolbar's right-hand text is bound as a field alone. unbind clears every field and
 * the listener, and can run once per binding.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.customview.PagerSlidingTabStrip;
import com.ctc.itv.yueme.customview.ViewPagerCompat;

public class WiFiChannelFragment_ViewBinding implements Unbinder {
    private WiFiChannelFragment target;

    /**
     * Held so unbind can remove the listener from the same view.
     */
    private View noDataBtnView;

    @UiThread
    public WiFiChannelFragment_ViewBinding(final WiFiChannelFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail when an id is missing from the layout or its view has a different
        // class, so the layout and these fields must stay in step.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'mTvConfirm'", TextView.class);
        target.m_topPagerStripe = Utils.findRequiredViewAsType(source, R.id.top_sliding_tabs, "field 'm_topPagerStripe'", PagerSlidingTabStrip.class);
        target.m_fragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'm_fragmentPager'", ViewPagerCompat.class);
        target.mCardViewTitleBar = Utils.findRequiredViewAsType(source, R.id.card_indicator, "field 'mCardViewTitleBar'", CardView.class);
        target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
        target.mTvNodataDes = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
        // One lookup serves both the field and the click method, so its failure description names
        // both.
        view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn' and method 'onBtnNodataClick'");
        target.mTvNodataBtn = Utils.castView(view, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
        noDataBtnView = view;
        // Debounced so a quick second tap doesn't start a second scan or reload before the first
        // click is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNodataClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WiFiChannelFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the fragment's references to the views once the bindings are no longer needed.
        target.mToolbar = null;
        target.mTitleName = null;
        target.mTvConfirm = null;
        target.m_topPagerStripe = null;
        target.m_fragmentPager = null;
        target.mCardViewTitleBar = null;
        target.mRlNoData = null;
        target.mTvNodataDes = null;
        target.mTvNodataBtn = null;

        // Detaching the listener drops the view's reference back to the fragment.
        noDataBtnView.setOnClickListener(null);
        noDataBtnView = null;
    }
}
