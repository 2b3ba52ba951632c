/*
 * Shows a three-page install guide in a ViewPager, with a row of dot indicators that follows the
 * current page. bindView inflates its own copy of the layout and keeps the pager and dot container
 * from it. initData builds the pages and dots and then makes that copy the content view.
 * setListener attaches the adapter and the page listener. initData needs dotContainer from
 * bindView, and setListener needs guidePager, so bindView has to run before both. The button on
 * the last page and the close view finish the activity.
 */
package com.ctc.itv.melvetra;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;

import java.util.ArrayList;

@NBSInstrumented
public class WifiApActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<View> guideViews;
    private ImageView[] dotImages;
    private ViewPager guidePager;
    private ImageView dotImage;
    private ViewGroup rootView;
    private ViewGroup dotContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.wifi_ap_item;
    }

    @Override
    public void bindView() {
        // These references point into this inflated copy, not into the view set from getLayoutId,
        // which is why initData later calls setContentView(rootView).
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.wifi_ap_item, null);
        dotContainer = (ViewGroup) rootView.findViewById(R.id.imageviewgroup);
        guidePager = (ViewPager) rootView.findViewById(R.id.guidepagers);
    }

    @Override
    public void initData() {

        guideViews = new ArrayList<View>();
        guideViews.add(getLayoutInflater().inflate(R.layout.network_guide1, null));
        guideViews.add(getLayoutInflater().inflate(R.layout.network_guide2, null));
        guideViews.add(getLayoutInflater().inflate(R.layout.network_guide3, null));
        // One dot for each page, three in all.
        dotImages = new ImageView[guideViews.size()];

        for (int i = 0; i < guideViews.size(); i++) {
            dotImage = new ImageView(this);
            // Each dot is 20 by 20 pixels with 20-pixel margins on the left and right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(20, 0, 20, 0);
            dotImage.setLayoutParams(layoutParams);
            dotImages[i] = dotImage;
            dotImages[i].setImageResource(R.drawable.pot_unselect_grey);
            // Dot 0 is set to selected again on every pass, so after the loop the first dot is
            // highlighted and the others are grey.
            dotImages[0].setImageResource(R.drawable.intro_select_img);
            dotContainer.addView(dotImages[i]);
        }
        // Replaces the content view with the copy that holds the dots and pager, so they become
        // visible.
        setContentView(rootView);
        setTitle(R.drawable.ym_any_back, "安装向导", 0);
    }

    @Override
    public void setListener() {
        guidePager.setAdapter(new GuidePagerAdapter());
        guidePager.setOnPageChangeListener(new PageChangeHandler());
    }

    @Override
    public void leftIconAction(View v) {
        finish();
        super.leftIconAction(v);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            // Both ids finish the activity; btn_find_device is wired up only when page index 2 is
            // created.
            case R.id.close:
                finish();
                break;
            case R.id.btn_find_device:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @NBSInstrumented
    class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);

            // Every dot is reset to grey and then only the one matching the page is highlighted;
            // for position 1, dots 0 and 2 are grey and dot 1 is selected.
            for (int i = 0; i < dotImages.length; i++) {
                dotImages[i].setImageResource(R.drawable.pot_unselect_grey);
                if (position == i) {
                    dotImages[i].setImageResource(R.drawable.intro_select_img);
                }
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(guideViews.get(position));
        }

        @Override
        public int getCount() {
            // Always three, the number of pages added in initData.
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the view itself, because instantiateItem returns the page
            // view as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(guideViews.get(position));

            // Index 2 is the last page, network_guide3; the button is found by searching the whole
            // pager after the page has been added, and its clicks go to onClick.
            if (position == 2) {
                Button button = (Button) container.findViewById(R.id.btn_find_device);
                button.setOnClickListener(WifiApActivity.this);
            }

            return guideViews.get(position);
        }
    }
}
