/*
 * Lists every promotional activity. doInitFindView takes the ScaleListView's inner ListView and
 * adds a header row, and doInit attaches an adapter backed by the activities list and calls
 * requestData. eventActivityList fills that same list from the reply, shows a placeholder image
 * when it is empty and shows the error tip on failure.
 */
package com.torsazo.itv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.ActivitiesAdapter;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.ActivitiesInfo;
import com.torsazo.itv.http.callback.ActivityCallback;
import com.torsazo.itv.http.opensource.ScaleListView;
import com.torsazo.itv.listener.OnActivityListListener;

import java.util.ArrayList;

/**
 * @ClassName: AllActivityActivity
 * @Description: 更多活动界面
 */
public class AllActivityActivity extends BaseActivity implements OnActivityListListener {

    /** 标题 */
    private TextView titleText;
    /** 返回按钮 */
    private ImageView btnBack;
    /** 活动列表 */
    private ListView listView;
    /** 无活动图片 */
    private ImageView noActivity;
    /** 活动列表适配器 */
    private ActivitiesAdapter adapter;
    /** 活动集合 */
    private ArrayList<ActivitiesInfo> activities = new ArrayList<ActivitiesInfo>();

    @Override
    protected int getContentView() {
        return R.layout.activity_all_activity;
    }

    @Override
    public void doInitFindView() {
        ScaleListView scaleListView = (ScaleListView) findViewById(R.id.activity_list);
        listView = scaleListView.getScaleableView();
        titleText = (TextView) findViewById(R.id.title_text);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        noActivity = (ImageView)findViewById(R.id.no_activity);
        // The header is added here, before doInit sets the adapter, which older Android versions
        // require for addHeaderView.
        View head = getLayoutInflater().inflate(R.layout.include_listview_head, null);
        listView.addHeaderView(head);
    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        // 初始化列表
        adapter = new ActivitiesAdapter(this, activities);
        listView.setAdapter(adapter);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.more_activity);
        btnBack.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void requestData() {
        // 隐藏错误提示
        hiddeErrTip();
        // 显示进度条对话框
        showProgress();
        // Replies come back to eventActivityList through this activity as the listener.
        RequestController.activityRequest(false, new ActivityCallback(null, this));
    }

    @Override
    public void eventActivityList(boolean isSuccess, ArrayList<ActivitiesInfo> infos) {
        hiddeProgress();
        if (isSuccess) {
            if (infos != null && infos.size() > 0) {
                // The list is cleared and refilled in place because this instance is the one
                // handed to the adapter.
                activities.clear();
                activities.addAll(infos);
                adapter.notifyDataSetChanged();
            } else {
                // A null or empty reply keeps any earlier rows and only reveals the no-activity
                // image.
                noActivity.setVisibility(View.VISIBLE);
            }
        } else {
            showErrTip();
        }
    }

}
