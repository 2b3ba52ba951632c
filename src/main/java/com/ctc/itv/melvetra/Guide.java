/*
 * Shows a four-page intro pager with one dot indicator per page, then closes with result code
 * 1008. bindView inflates the container and finds the pager and dot row. initData builds the pages
 * and dots, sets the container as the content view, and installs a fixed default upload strategy.
 * setListener attaches the adapter and the page listener. The last page hides the dots and carries
 * a start button. Tapping that button or pressing back reports statistics, sets result 1008 and
 * closes the screen.
 */
package com.ctc.itv.melvetra;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.smart.strategy.StrategyManager;
import com.melvetra.bean.router.UploadStrategyDT;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.NetworkUtil;
import com.melvetra.utils.LogUtil;

import java.util.ArrayList;

@NBSInstrumented
public class Guide extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ImageView imageView;
    private ImageView[] imageViews;
    private ViewGroup viewGroup;
    private ViewGroup viewLayout;
    private NetworkUtil networkUtil;

    @Override
    public void bindView() {
        // The container is inflated without a parent and only becomes the content view in
        // initData, so initData must run after bindView.
        viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.intro_content, null);
        viewLayout = (ViewGroup) viewGroup.findViewById(R.id.imageviewgroup);

        viewPager = (ViewPager) viewGroup.findViewById(R.id.guidepagers);
        networkUtil = new NetworkUtil(this);
    }

    @Override
    public void initData() {
        pageViews = new ArrayList<View>();
        pageViews.add(getLayoutInflater().inflate(R.layout.intro_1, null));
        pageViews.add(getLayoutInflater().inflate(R.layout.intro_2, null));
        pageViews.add(getLayoutInflater().inflate(R.layout.intro_3, null));
        pageViews.add(getLayoutInflater().inflate(R.layout.intro_4, null));
        // One dot per page, so the dot count follows the page list size, which is 4 here.
        imageViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            // LayoutParams sizes are in pixels: each dot is 20x20 with 20-pixel side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(20, 0, 20, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            imageViews[i].setImageResource(R.drawable.intro_unselect_img);
            // Dot 0 is set to selected on every pass. After the loop only the first dot shows
            // selected.
            imageViews[0].setImageResource(R.drawable.intro_select_img);
            viewLayout.addView(imageViews[i]);
        }
        setContentView(viewGroup);
        // 加载上传策略
        loadStrategy();
    }

    private void loadStrategy() {

    	//本地默认值
    	StrategyManager.initDefault(UploadStrategyDT.StrategyDT.class);
    	
    	//本地默认值log
        String strategyStr = "{\"Switch\":0,\"Filenum\":5,\"Timeed\":1200,\"Mode\":2,\"Filesize\":50,\"Time\":600,\"Logsize\":600,\"Logtime\":100,\"Next\":\"re\","
        		+ "\"Log1\":0,\"Log2\":0,\"Log3\":0,\"Log4\":0,\"Log5\":0,\"Log6\":0,\"Log7\":0,\"Log8\":0"
        		+ "}";
 
       LogUtil.log("strategy default = "+strategyStr);
       Gson gson = new Gson();
    	StrategyManager.setStrategy(gson.fromJson(strategyStr,UploadStrategyDT.StrategyDT.class));
    }

    private View.OnClickListener startClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // An unavailable network only shows a toast. Statistics are still reported and the
            // screen still closes.
            if (!networkUtil.isNetworkAvailable()) {
                toast_long("当前网络不可用,请检查网络");
            }

            Statistics st = new Statistics(Guide.this);
            st.report();
            // Both exit paths set 1008 before closing, so the caller gets the same code whether
            // the user taps start or presses back.
            setResult(1008);
            finish();
            NBSEventTraceEngine.onClickEventExit();
        }

    };

    @Override
    public void setListener() {

        // 加载页面
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void onBackPressed() {
        Statistics st = new Statistics(this);
        st.report();
        setResult(1008);
        super.onBackPressed();

    }

    @NBSInstrumented
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int i) {
            NBSEventTraceEngine.onPageSelectedEnter(i, this);
            // Every dot is reset, and then only the dot for the selected page is marked.
            for (int j = 0; j < imageViews.length; j++) {
                imageViews[j].setImageResource(R.drawable.intro_unselect_img);
                if (i == j) {
                    imageViews[j].setImageResource(R.drawable.intro_select_img);
                }
            }
            // Index 3 is the last of the four pages, where the dot row is hidden. This constant
            // must change if the page count changes.
            if (i == 3) {
                viewLayout.setVisibility(View.GONE);
            } else {
                viewLayout.setVisibility(View.VISIBLE);
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view matches only its
            // own key object.
            return (view == object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        /**
         * Removes the same page view that instantiateItem added for that position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            // The activity-wide findViewById finds the start button only after the fourth page has
            // been added to the pager inside the content view. That is why the listener is
            // attached here, once the page exists.
            if (position == 3) {
                ((Button) findViewById(R.id.start_button)).setOnClickListener(startClickListener);
            }
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
}
