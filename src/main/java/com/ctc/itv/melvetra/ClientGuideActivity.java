/*
 * Shows a two-page swipeable guide with a row of dot indicators, and closes when the close icon or
 * the button on the last page is tapped. bindView looks up views inside a separately inflated
 * root. initData builds the pages and dots and installs that root as the content view. setListener
 * then attaches the adapter and page listener. Each later step uses fields set by an earlier one,
 * so they must run in that order, and onPageSelected keeps one dot in the selected image.
 */
package com.ctc.itv.melvetra;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetra.root.BaseActivity;
import com.melvetra.utils.KeepPrefUtils;

import java.util.ArrayList;

public class ClientGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewGroup rootView;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ImageView[] indicators;
    private ImageView indicator;
    private ViewGroup indicatorGroup;
    private ImageView closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.client_guide;
    }

    @Override
    public void bindView() {

        // These lookups target rootView, the tree that initData later installs with
        // setContentView, so the listeners set in setListener land on the views actually shown.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.client_guide, null);
        indicatorGroup = (ViewGroup) rootView.findViewById(R.id.imageviewgroup);
        viewPager = (ViewPager) rootView.findViewById(R.id.guidepagers);
        closeButton = (ImageView) rootView.findViewById(R.id.close);

        // 设备第一次使用
        KeepPrefUtils.putBoolean2("firstGuide", true);
    }

    @Override
    public void initData() {
        pageViews = new ArrayList<View>();
        pageViews.add(getLayoutInflater().inflate(R.layout.client_guide1, null));
        pageViews.add(getLayoutInflater().inflate(R.layout.client_guide2, null));

        // There is one indicator per page, so the dot count follows pageViews.size(), and adding a
        // page layout above adds a dot with it.
        indicators = new ImageView[pageViews.size()];

        for (int i = 0; i < pageViews.size(); i++) {
            indicator = new ImageView(this);

            // Each dot is 20 by 20 with 30 on each side; LayoutParams takes these as raw pixels,
            // so the size does not scale with screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.setMargins(30, 0, 30, 0);

            indicator.setLayoutParams(lp);
            indicators[i] = indicator;

            indicators[i].setImageResource(R.drawable.intro_unselect_img);
            // Resetting index 0 on each pass leaves the first dot selected after the loop, which
            // matches the pager starting on page 0.
            indicators[0].setImageResource(R.drawable.intro_select_img);

            indicatorGroup.addView(indicators[i]);
        }
        setContentView(rootView);

    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        // The adapter reads pageViews, so initData must have filled it before this line runs.
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.iv_know:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Serves the prebuilt page views directly, so each page object is the View itself, which is
     * why isViewFromObject compares by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));

            // Position 1 is the last page, and the iv_know button in its layout is wired to the
            // activity's onClick, which finishes the guide; container.findViewById searches the
            // whole pager after the page has been added.
            if (position == 1) {
                ImageView imageView = (ImageView) container.findViewById(R.id.iv_know);
                imageView.setOnClickListener(ClientGuideActivity.this);
            }
            return pageViews.get(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // For position 1 with two dots, dot 0 gets the unselected image and dot 1 the selected
        // one.
        for (int i = 0; i < indicators.length; i++) {
            if (position == i) {
                indicators[i].setImageResource(R.drawable.intro_select_img);
            } else {
                indicators[i].setImageResource(R.drawable.intro_unselect_img);
            }
        }

    }

}
