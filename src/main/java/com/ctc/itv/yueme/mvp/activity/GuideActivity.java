/*
 * Runs an intro pager of three image pages followed by a last page with a start button, with a row
 * of dot indicators that tracks the current page. initView builds the pages and the dots, then
 * sets its own freshly inflated layout as the content view. initData, which must run after
 * initView because it uses viewPager, attaches the adapter and page listener. Pressing start or
 * back both set result 1008 and finish, so the caller gets the same result either way.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.GuidePresenter;
import com.ctc.itv.yueme.mvp.view.GuideView;

import java.util.ArrayList;

public class GuideActivity extends MVPActivity implements GuideView {

    private ViewPager viewPager;

    /**
     * Three images plus the last layout page make four pages, so index 3 used later is the last
     * page.
     */
    private static final int[] introImages = {
            R.drawable.intro_img1, R.drawable.intro_img2, R.drawable.intro_img3
    };

    private ViewGroup rootView;

    private ArrayList<View> pages;

    private ViewGroup indicatorGroup;
    private ImageView[] indicators;

    /**
     * Without a network it only shows a toast; the screen still finishes with result 1008.
     */
    private View.OnClickListener startClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!isNetworkAvailable()) {
                ToastUtil.show(GuideActivity.this, "当前网络不可用,请检查网络");
            }

            setResult(1008);
            finish();
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    protected GuidePresenter openInstallSettings() {
        return new GuidePresenter(this);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void initView() {
        // The layout is inflated by hand and then set with setContentView at the end, so the views
        // found under rootView are the ones displayed.
        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_guide, null);
        indicatorGroup = rootView.findViewById(R.id.imageviewgroup);
        viewPager = rootView.findViewById(R.id.guidepagers);
        pages = new ArrayList<>();

        for (int i = 0; i < introImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(introImages[i]);
            pages.add(imageView);
        }

        View view = getLayoutInflater().inflate(R.layout.layout_guide_last, null);
        pages.add(view);
        // One dot per page, including the last layout page.
        indicators = new ImageView[pages.size()];

        for (int i = 0; i < pages.size(); i++) {
            ImageView imgView = new ImageView(this);
            // LinearLayout.LayoutParams take raw pixels, so dots are 20 by 20 pixels with 20-pixel
            // side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(20, 0, 20, 0);
            imgView.setLayoutParams(layoutParams);
            indicators[i] = imgView;

            // Page 0 is shown first, so only its dot starts selected.
            if (i == 0) {
                indicators[0].setImageResource(R.drawable.intro_select_img);
            }

            else {
                indicators[i].setImageResource(R.drawable.intro_unselect_img);
            }

            indicatorGroup.addView(indicators[i]);
        }

        setContentView(rootView);
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add the same prebuilt object again later.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built once and reused, so the view is added as is.
            container.addView(pages.get(position));

            // Looked up through the activity after the page has been added, and set again each
            // time page 3 is rebuilt.
            if (position == 3) {
                Button button = findViewById(R.id.start_button);
                button.setOnClickListener(startClickListener);
            }

            return pages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity is enough.
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        // Back gives the caller the same result code as the start button.
        setResult(1008);
        super.onBackPressed();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Resets every dot, then marks only the selected one.
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setImageResource(R.drawable.intro_unselect_img);

                if (position == i) {
                    indicators[i].setImageResource(R.drawable.intro_select_img);
                }
            }

            // The dots are hidden on the last page and shown again when the user swipes back.
            if (position == 3) {
                indicatorGroup.setVisibility(View.GONE);
            }

            else {
                indicatorGroup.setVisibility(View.VISIBLE);
            }
        }

    }
}
