/*
 * Shows the list of scheduled reboot times and lets the user toggle, delete, add and edit entries,
 * reflecting the results its presenter reports back. Loading starts in onViewCreated, and results
 * arrive through showRebootTimes or onRequestError. Each toggle or delete goes through
 * updateRebootTimes and ends in onOperationResult. Add and edit open another fragment with the
 * current list, and updated lists come back as an EventBus message handled by onMessageEvent.
 * mRebootTimeList is the state all these paths read and replace, and mDeletePosition ties a click
 * to its later result.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.manager.DevTimeManager;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.adapter.DevRebootTimeAdapter;
import com.ctc.itv.yueme.mvp.fragment.view.RebootOnTimeListView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RebootOnTimeListFragment extends WrappedFragment implements RebootOnTimeListView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.toolbar_right)
    TextView mTvEdit;
    @BindView(R.id.rv_reboot_on_time)
    RecyclerView m_recyclerView;

    @BindView(R.id.tv_no_data)
    TextView mTvNoData;

    @BindView(R.id.rl_no_data)
    RelativeLayout mRlNoData;
    @BindView(R.id.tv_no_data_des)
    TextView mTvNodataDes;
    @BindView(R.id.tv_no_data_btn)
    TextView mTvNodataBtn;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;

    /**
     * Entries in the order the adapter shows them. The whole list is replaced on load and on
     * events, and it is changed in place by toggles and successful deletes.
     */
    private ArrayList<RebootTimeDT> mRebootTimeList = new ArrayList<>();
    /**
     * Scratch copy reused for each delete request, so the list sent to the presenter lacks the
     * removed entry while mRebootTimeList stays intact until the result arrives.
     */
    private ArrayList<RebootTimeDT> mDeleteList = new ArrayList<>();
    private DevRebootTimeAdapter mAdapter;
    /**
     * Tracks the adapter's edit mode, and is reset to false whenever the adapter is rebuilt or
     * reloaded from an event.
     */
    private boolean mEditMode;
    /**
     * Set on every child click, toggles included. It is read when a delete (type 0) succeeds or a
     * toggle (type 1) fails.
     */
    private int mDeletePosition;
    private String mFromTag;

    @Override
    protected String getPageName() {
        return "RebootOnTimeListFragment";
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    /**
     * loadRebootTimes and updateRebootTimes cast presenter to this type, so an override must
     * return this class or a subclass.
     */
    protected com.ctc.itv.yueme.mvp.fragment.presenter.RebootOnTimeListPresenter newPresenter() {
        return new com.ctc.itv.yueme.mvp.fragment.presenter.RebootOnTimeListPresenter();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_reboot_on_time_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is cast to String, so a serializable argument of any other type throws
        // ClassCastException here.
        mFromTag = (String) getSerializableArgument();
        // Registered here and unregistered in onDestroy, so list updates are received for the
        // fragment's whole lifetime, even while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setBackgroundResource(R.color.transparent);
        mTvEdit.setText("编辑");
        mTitleName.setText(getString(R.string.reboot_ontime));
        // The no-data description is built by inserting the page title into the get_data_fail
        // format string.
        String noDataStr = String.format(getResources().getString(R.string.get_data_fail), getString(R.string.reboot_ontime));
        mTvNodataDes.setText(noDataStr);
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.goBack();
            }
        });
        loadRebootTimes();
    }

    private void loadRebootTimes() {
        showLoading();
        ((com.ctc.itv.yueme.mvp.fragment.presenter.RebootOnTimeListPresenter) presenter).getRebootTimes();

    }

    @OnClick(R.id.iv_add)
    public void onAddBtnClick() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "add");
        bundle.putSerializable("timeList", mRebootTimeList);
        callback.openFragment("tywg:fragment_reboot_ontime", bundle);

    }

    @OnClick(R.id.toolbar_right)
    public void onEditBtnClick() {
        // The adapter gets the negation of the current flag before the flag itself is flipped,
        // which keeps the two in step.
        mAdapter.setEditMode(!mEditMode);
        mAdapter.notifyDataSetChanged();
        mEditMode = !mEditMode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // The event data is cast to a list of RebootTimeDT without a check. If no adapter exists
        // yet, the list is only stored here and is shown at the next setupRecyclerView.
        if ("set_reboot_time".equals(event.type) && event.data != null) {
            mRebootTimeList = (ArrayList<RebootTimeDT>) event.data;
            mTvEdit.setVisibility(mRebootTimeList.size() > 0 ? View.VISIBLE : View.GONE);
            if (mAdapter != null) {
                mAdapter.setEditMode(false);
                mEditMode = false;
                mAdapter.setNewData(mRebootTimeList);
            }
            mTvNoData.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_no_data_btn)
    public void onBtnNodataClick() {
        loadRebootTimes();
    }

    @Override
    public void onRequestError(int code) {
        mRlNoData.setVisibility(View.VISIBLE);
        // On a request error the retry button, the list and the add button are all hidden, leaving
        // only the error description built from the code.
        mTvNodataBtn.setVisibility(View.GONE);
        m_recyclerView.setVisibility(View.GONE);
        mIvAdd.setVisibility(View.GONE);
        mTvNodataDes.setText(StringUtil.getErrorString(getContext(), code));
    }

    /**
     * On success the stored list is replaced, with an empty list when the result is empty. The adapter is
     * rebuilt on every call, whether the result succeeded or failed.
     */
    @Override
    public void showRebootTimes(boolean success, ArrayList<RebootTimeDT> timeList, String errorStr) {
        hideLoading();

        mRlNoData.setVisibility(success ? View.GONE : View.VISIBLE);
        mIvAdd.setVisibility(success ? View.VISIBLE : View.GONE);
        mTvEdit.setVisibility(success ? View.VISIBLE : View.GONE);
        // The retry button is hidden only when errorStr equals this exact text, and other failures
        // keep it. On any failure the previous mRebootTimeList is kept and shown again.
        if (!success && "网关未安装插件".equals(errorStr)) {
            mTvNodataDes.setText("网关未安装插件");
            mTvNodataBtn.setVisibility(View.GONE);
        }
        if (success) {
            if (timeList != null && timeList.size() > 0) {
                mTvNoData.setVisibility(View.GONE);
                mTvEdit.setVisibility(View.VISIBLE);
                // The received list is passed through DevTimeManager's sort, and the sorted result
                // becomes the shown list.
                mRebootTimeList = DevTimeManager.getInstance().sortTimeList(timeList);
            } else {
                mTvNoData.setVisibility(View.VISIBLE);
                mTvEdit.setVisibility(View.GONE);
                mRebootTimeList = new ArrayList<>();
            }
        }
        setupRecyclerView();
    }

    @Override
    public void onOperationResult(boolean success, int type, String errorMsg) {
        hideLoading();
        if (success) {
            // The delete request carried mDeleteList without the entry, so on success the same
            // index is removed locally. For example, with entries A, B, C and position 1 deleted,
            // A and C are sent and B is then removed here. A toggle needs no change here, since
            // the entry was flipped before the request.
            if (type == 0) {
                //删除
                mRebootTimeList.remove(mDeletePosition);
            }
            mTvEdit.setVisibility(mRebootTimeList.size() > 0 ? View.VISIBLE : View.GONE);
            if (mAdapter != null) {
                mAdapter.setNewData(mRebootTimeList);
            }
            if (mRebootTimeList.size() == 0) {
                mTvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            if (type == 1) {
                //开启/关闭
                mRebootTimeList.get(mDeletePosition).Enable = mRebootTimeList.get(mDeletePosition).Enable.equals("1") ? "0" : "1";
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                ToastUtil.show(getContext(), "设置失败,请稍后重试");
            } else {
                //删除
                ToastUtil.show(getContext(), "删除失败,请稍后重试");
            }
        }
    }

    private void setupRecyclerView() {
        m_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on the current mRebootTimeList. Click positions are used as indexes
        // into that list, so the two must stay aligned.
        mAdapter = new DevRebootTimeAdapter(R.layout.item_reboot_time_list, mRebootTimeList);
        mEditMode = false;
        m_recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "edit");
                // Edit passes the tapped position together with the full list, so the opened
                // fragment can find the entry by index.
                bundle.putInt("position", position);
                bundle.putSerializable("timeList", mRebootTimeList);
                callback.openFragment("tywg:fragment_reboot_ontime", bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mDeletePosition = position;
                switch (view.getId()) {
                    case R.id.time_onoff:
                        // The toggle is applied to the list before the request so that the whole
                        // list, with the new state, is sent. onOperationResult reverts it on
                        // failure.
                        mRebootTimeList.get(position).Enable = mRebootTimeList.get(position).Enable.equals("1") ? "0" : "1";

                        updateRebootTimes(mRebootTimeList, 1);
                        break;

                    case R.id.iv_img_delete:
                        // send a copy of the list without the deleted entry
                        mDeleteList.clear();
                        mDeleteList.addAll(mRebootTimeList);
                        mDeleteList.remove(mDeletePosition);
                        updateRebootTimes(mDeleteList, 0);
                        break;
                }
            }
        });


    }

    /**
     * type 0 marks a delete and 1 a toggle, and onOperationResult branches on the same code.
     */
    private void updateRebootTimes(ArrayList<RebootTimeDT> deleteList, int type) {
        showLoading();
        ((com.ctc.itv.yueme.mvp.fragment.presenter.RebootOnTimeListPresenter) presenter).setRebootTimes(deleteList, type);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
