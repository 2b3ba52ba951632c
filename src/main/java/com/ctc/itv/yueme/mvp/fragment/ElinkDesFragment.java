/*
 * Shows a WiFi-Elink introduction as a swipeable banner of three local images, under a toolbar
 * with a title and a back arrow that calls callback.goBack. The banner is filled once in
 * onViewCreated by initBanner, which needs the bound banner field to be set. The fragment creates
 * an ElinkDesPresenter but never calls it.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.customview.bannerview.ConvenientBanner;
import com.ctc.itv.yueme.customview.bannerview.LocalImageHolderView;
import com.ctc.itv.yueme.customview.bannerview.holder.CBViewHolderCreator;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.fragment.presenter.ElinkDesPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.ElinkDesView;

import java.util.ArrayList;

/**
 * 描述: WiFi-Elink功能介绍
 */
public class ElinkDesFragment extends WrappedFragment implements ElinkDesView {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.toolbar_text)
  TextView mTitleName;

  /**
   * Filled by initBanner after binding; it is never updated afterwards.
   */
  @BindView(R.id.viewpager_elink_des)
  ConvenientBanner mElinkDesViewpager;


  @Override
  protected BasePresenter2 createPresenter() {
    return newPresenter();
  }

  protected ElinkDesPresenter newPresenter() {
    return new ElinkDesPresenter();
  }
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mTitleName.setText(getString(R.string.wifi_elink));
    mToolbar.setNavigationIcon(R.drawable.ym_any_back);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        callback.goBack();
      }
    });
    // Runs after the super call, by which point the bound fields must already be set.
    initBanner();

  }

  private void initBanner() {
    // The order of the list is the order of the pages.
    ArrayList<Integer> pics = new ArrayList<>();

    pics.add(R.drawable.img_elink_des_1);
    pics.add(R.drawable.img_elink_des_2);
    pics.add(R.drawable.img_elink_des_3);

    // setPages takes a holder factory plus the resource ids and returns the banner, which lets the
    // indicator calls chain.
    mElinkDesViewpager.setPages(new CBViewHolderCreator() {
      @Override
      public LocalImageHolderView createHolder() {
        return new LocalImageHolderView();
      }
    }, pics)
        .setPageIndicator(new int[]{R.drawable.indicator_elink_normal, R.drawable.indicator_elink_select})
        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
  }


  @Override
  protected int getLayoutId2() {
    return R.layout.fragment_elink_des;
  }

  @Override
  protected String getPageName() {
    // This name differs from the class name.
    return "ElinkDesView";
  }
}
