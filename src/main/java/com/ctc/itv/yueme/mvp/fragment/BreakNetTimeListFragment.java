/*
 * Lists the break-net time entries for the device whose MAC arrives as the fragment argument, and
 * lets the user toggle, delete, add or edit entries. The list reloads through the presenter on
 * every onStart, and the result arrives in onTimeListLoaded, which rebuilds the adapter. Toggle
 * and delete send a whole list through saveTimeList, and onTimeOperated applies or reverts the
 * local change using the shared selectedPosition and the operation code (0 delete, 1 toggle). Add
 * and edit open fragment_break_net_time with the full list, and a "set_lanhost_time" EventBus
 * message brings the edited list back.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.manager.DevTimeManager;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.adapter.DevBreakTimeAdapter;
import com.ctc.itv.yueme.mvp.fragment.presenter.BreakNetTimeListPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.BreakNetTimeListView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 断网时间
 */
public class BreakNetTimeListFragment extends WrappedFragment implements BreakNetTimeListView {
  /**
   * Read in onCreate; while it is null, requestTimeList sends nothing.
   */
  private String mac;

  /**
   * Backing list for the adapter; it is replaced wholesale by a load or an event, and it is passed
   * in full to the add or edit page.
   */
  private ArrayList<DevTimeDT> timeList = new ArrayList<>();
  /**
   * Scratch copy used for deletes, so timeList stays unchanged until the server confirms the
   * delete.
   */
  private ArrayList<DevTimeDT> deleteList = new ArrayList<>();
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.toolbar_text)
  TextView mTitleName;
  @BindView(R.id.toolbar_right)
  TextView mTvEdit;
  @BindView(R.id.rv_break_net_intime)
  RecyclerView m_recyclerView;
  @BindView(R.id.tv_no_data)
  TextView mTvNoData;
  @BindView(R.id.rl_no_data)
  RelativeLayout mRlNoData;
  @BindView(R.id.tv_no_data_des)
  TextView mTvNodataDes;
  @BindView(R.id.tv_no_data_btn)
  TextView mTvNodataBtn;

  private DevBreakTimeAdapter adapter;
  /**
   * Written by the item long-click and child-click listeners, and read in onTimeOperated to remove
   * or revert that entry.
   */
  private int selectedPosition;
  /**
   * Kept equal to the adapter's edit flag; a load or an incoming event resets both to false.
   */
  private boolean editMode;

  @Override
  protected BasePresenter2 createPresenter() {
    return newPresenter();
  }

  protected BreakNetTimeListPresenter newPresenter() {
    return new BreakNetTimeListPresenter();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mac = (String) getSerializableArgument();
    // Paired with the unregister in onDestroy, so events can arrive while the view is not shown.
    EventBus.getDefault().register(this);
  }



  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mToolbar.setBackgroundResource(R.color.transparent);
    mTvEdit.setText("编辑");
    mTitleName.setText(getString(R.string.break_net_time));
    String s = String.format(getResources().getString(R.string.get_data_fail),getString(R.string.break_net_time));
    mTvNodataDes.setText(s);
    mToolbar.setNavigationIcon(R.drawable.ym_any_back);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        callback.goBack();
      }
    });
  }
  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so the list refreshes when the user returns from the add or edit page.
    requestTimeList(mac);
  }
  private void requestTimeList(String mac){
    if(mac != null){
      showLoading();
      ((BreakNetTimeListPresenter) presenter).getTimeList(mac);
    }
  }

  @OnClick(R.id.iv_add)
  public void onAddBtnClick(){
    Bundle bundle = new Bundle();
    bundle.putString("type", "add");
    bundle.putString("MAC",mac);
    bundle.putSerializable("timeList",timeList);
    callback.openFragment("tywg:fragment_break_net_time",bundle);
  }

  @OnClick(R.id.toolbar_right)
  public void onEditBtnClick(){
    // Sets the adapter to the opposite of the current flag, then flips the field so the two stay
    // in step.
    adapter.setEditMode(!editMode);
    adapter.notifyDataSetChanged();
    editMode = !editMode;
  }

  //添加设置后，刷新数据
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventMessage messageEvent) {
    // Only messages of this type with non-null data are handled. If no adapter exists yet, only
    // the visibility of the edit button and the empty-state view changes.
    if ("set_lanhost_time".equals(messageEvent.type)) {
      if(messageEvent.data != null){
        timeList = (ArrayList<DevTimeDT>)messageEvent.data;
        timeList = DevTimeManager.getInstance().formatTimeList(timeList,true);
        mTvEdit.setVisibility(timeList.size()>0 ? View.VISIBLE :View.GONE);
        if(adapter != null){
          adapter.setEditMode(false);
          editMode = false;
          adapter.setNewData(timeList);
        }
        mTvNoData.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onTimeListLoaded(boolean success, ArrayList<DevTimeDT> mTimeList, String errMsg) {
    // initRecyclerView is called on every result, so each load builds a new adapter.
    hideLoading();
    // When the load fails, timeList keeps its earlier contents, and the adapter below is still
    // built from it.
    if (success) {
      // For example, a successful reply with zero entries shows the no-data text, hides the edit
      // button and installs an empty list.
      if (mTimeList != null && mTimeList.size() > 0) {
        mTvNoData.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.VISIBLE);
        timeList = DevTimeManager.getInstance().formatTimeList(mTimeList,false);
      } else {
        mTvNoData.setVisibility(View.VISIBLE);
        mTvEdit.setVisibility(View.GONE);
        timeList = new ArrayList<>();
      }
    }
    initRecyclerView();
    editMode = false;
  }

  @Override
  public void onTimeOperated(boolean success, ArrayList<DevTimeDT> timeList, int operatpe,String errMsg) {
    hideLoading();
    if (success) {
      mTvEdit.setVisibility(timeList.size() > 0 ? View.VISIBLE : View.GONE);
      // Example: deleting position 2 of five entries sent a four-entry deleteList; on success,
      // removing index 2 from the field makes it match what was saved.
      if(operatpe == 0){ this.timeList.remove(selectedPosition); };
      if(adapter!=null){  adapter.setNewData(this.timeList);};
      if(this.timeList.size() == 0){
        mTvNoData.setVisibility(View.VISIBLE);
      }
    } else {
      if(operatpe == 1){
        // A toggle flips Enable locally before saving, so on failure it is flipped back here and
        // the row is redrawn.
        DevTimeDT item = this.timeList.get(selectedPosition);
        item.Enable = item.Enable.equals("1") ? "0":"1";
        if(adapter!=null){ adapter.notifyDataSetChanged(); }
        ToastUtil.showToast(getContext(),"设置失败,请稍后重试");
      }else {
        ToastUtil.showToast(getContext(),"删除失败,请稍后重试");
      }
    }
  }

  private void initRecyclerView() {
    // Each call creates a fresh layout manager and adapter, which replace the previous ones.
    m_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new DevBreakTimeAdapter(R.layout.item_dev_time_list, timeList);
    m_recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter ba, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "edit");
        bundle.putString("MAC",mac);
        // The editor receives the index and the whole list, so it can change that one entry and
        // return the full list through the event.
        bundle.putInt("position",position);
        bundle.putSerializable("timeList",timeList);
        callback.openFragment("tywg:fragment_break_net_time",bundle);
      }
    });
    adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter ba, View view, int position) {
        // Only records the position; returning true consumes the long press.
        selectedPosition = position;
        return true;
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter ba, final View view, final int position) {
        selectedPosition = position;
        switch (view.getId()) {
          case R.id.time_onoff:
            //修改后端数据//更新本地数据///耗时操作，显示提示动画
            timeList.get(position).Enable = timeList.get(position).Enable.equals("1") ? "0":"1";
            saveTimeList(timeList,1);
            break;
          case R.id.iv_img_delete:
            //删除列表
            deleteList.clear();
            deleteList.addAll(timeList);
            // Removes by index, so deleteList ends up one entry shorter than timeList.
            deleteList.remove(selectedPosition);
            saveTimeList(deleteList,0);
            break;
        }
      }
    });

  }

  /**
   * The operation code is passed through the presenter and comes back unchanged in onTimeOperated,
   * which uses it to choose between removing the entry and reverting it.
   */
  private void saveTimeList(ArrayList<DevTimeDT> operatedList, int operatpe) {
    ArrayList<DevTimeDT> saveList = DevTimeManager.getInstance().buildSaveList(mac,operatedList);
    showLoading();
    ((BreakNetTimeListPresenter) presenter).setTimeList(mac,saveList,operatpe);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the register in onCreate, so the destroyed fragment gets no further events.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.fragment_break_net_time_list_layout;
  }

  @Override
  protected String getPageName() {
    return "BreakNetTimeListFragment";
  }
}
