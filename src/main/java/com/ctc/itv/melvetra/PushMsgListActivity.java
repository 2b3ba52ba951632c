/*
 * Lists the stored push messages of one category, read from PushMessageHelper, and lets the user
 * bulk-delete them or open one. bindView reads the category, builds the toolbar only for
 * categories 1 and 2, and wires the RecyclerView to a MsgListAdapter; initData then sets view mode
 * and loads the data. The toolbar controls and the delete bar share one onClick, which switches
 * between a view mode and an edit mode that set the same views and the adapter's delete flag in
 * opposite ways. Deleting and pull-to-refresh both reload the whole list from the database, and
 * opening an item routes by message kind and marks it read.
 */
package com.ctc.itv.melvetra;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.adapter.MsgListAdapter;
import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.config.AppConfig;
import com.melvetra.database.PushMessageHelper;
import com.melvetra.dialog.ChooseDialog;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DensityUtils;
import com.melvetra.utils.MsgTimeUtils;
import com.melvetra.utils.NotificationUtils;

import java.util.List;

/**
 * 消息列表界面，展示某个分类下的所有状态
 *
 */
public class PushMsgListActivity extends BaseActivity implements MsgListAdapter.OnItemClickListener{
    
    private static final String TAG = "PushMsgListActivity";
    
    //操作toolbar左边文字，右边文字，全选，删除，子列表，swipeRefreshLayout
    private Toolbar toolbar;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightImage;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MsgListAdapter adapter;
    View deleteView;
    /**
     * Built on the first delete request and reused after that, so its click listener is attached
     * only once.
     */
    ChooseDialog confirmDialog;
    
    //消息分类
    int category = 1;
    
    
    
    


    @Override
    public void bindView() {
        super.bindView();
        
        // Falls back to 1 when the extra is absent, which gives the system-message toolbar.
        category = this.getIntent().getIntExtra("PushConstantCATEGORY", 1);
        
        // Only categories 1 and 2 get a toolbar, and only 2 gets the delete icon that enters edit
        // mode. Category 1 passes 0, so its right image keeps whatever the layout gives it. Every
        // other value calls finish(), but the rest of bindView still runs.
        switch (category) {
            
            case 1:
                setupToolbar("系统消息", 0);
                break;
                
            case 2:
                setupToolbar("设备上线消息", R.drawable.icon_push_msg_delete);
                break;
        
            case 3:
                finish();
                break;
                
            case 4:
                finish();
                break;

            default:
                finish();
                break;
        }
        
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_msg_list);
        recyclerView = (RecyclerView)findViewById(R.id.rv_msg_list);
        deleteView = findViewById(R.id.view_del);
        
        // Rows reach the adapter only through setData in loadData, so the list stays empty until
        // initData runs.
        adapter = new MsgListAdapter(this, category);
        
        LinearLayoutManager l = new LinearLayoutManager(this);
        l.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setLayoutManager(l);
        recyclerView.setAdapter(adapter);
        
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        
    }
    
    /**
     * Fills the toolbar fields that exitEditMode and enterEditMode use later, so it has to run
     * before initData. The text buttons get their labels here, but their visibility is left to
     * those two mode methods.
     */
    private void setupToolbar(String title, int rightRes){
        
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        
        leftText = (TextView)findViewById(R.id.toolbar_left);
        rightText = (TextView)findViewById(R.id.toolbar_right);
        leftText.setText("取消");
        rightText.setText("全选");
        
        rightImage = (ImageView)findViewById(R.id.toolbar_img_right);
        // A value of 0 means no icon. Category 1 passes it, so its right image has no resource set
        // here.
        if(rightRes != 0){
            
            rightImage.setImageResource(rightRes);
        }
        
        TextView titleView = (TextView)findViewById(R.id.toolbar_text);
        titleView.setText(title);
        
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PushMsgListActivity.this.finish();
            }
        });
        
        // All three toolbar controls go to this activity's onClick, which tells them apart by view
        // id.
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }
    
    
    
    
    
    @Override
    public void initData() {
        super.initData();

        // The screen starts outside edit mode: delete bar and text buttons hidden, back arrow
        // shown. A category without a toolbar has already finished.
        if (isFinishing()) return;
        exitEditMode();
        loadData();
    }

    @Override
    public void setListener() {
        super.setListener();
        
        // listMessages returns its list directly, so by the time setRefreshing(false) runs the
        // data is already reloaded. Without that call the spinner would keep turning.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                
                refreshLayout.setRefreshing(false);
            }
        });
        
        deleteView.setOnClickListener(this);
        // Item taps come back through onItemClick with the adapter position.
        adapter.setOnItemClickListener(this);
    }
    
    
    @Override
    public void onClick(View v) {
        
        // The right image enters edit mode, the left text cancels it, the right text checks every
        // row and the delete bar asks for confirmation.
        switch (v.getId()) {
            
            case R.id.toolbar_img_right:
                enterEditMode();
                break;
            
            case R.id.toolbar_left:
                exitEditMode();
                break;
                
            case R.id.toolbar_right:
                selectAll();
                break;
                
            case R.id.view_del:
                showDeleteDialog();
                break;

            default:
                break;
        }
    }
    
    /**
     * 提示是否确定删除选中的消息
     */
    private void showDeleteDialog(){
        
        // Only the right button (确定) deletes. The left button runs no code of its own here.
        if(confirmDialog == null){
            
            confirmDialog = new ChooseDialog(this);
            confirmDialog.setTexts("确定要删除消息吗", "取消", "确定");
            confirmDialog.setOnDialogClickListener(new ChooseDialog.OnChooseClickListener() {
                @Override
                public void onRightClick(View v) {

                    deleteSelected();
                }

                @Override
                public void onLeftClick(View v) {

                }
            });
        }
        
        confirmDialog.show();
    }
    
    /**
     * 删除选中的消息
     */
    private void deleteSelected(){
        
        
        // Removes the adapter's checked items from the database, then leaves edit mode and reloads
        // so the list shows only what remains. The list is reloaded even when nothing was checked.
        PushMessageHelper.deleteMessages(adapter.getCheckedItems());
        exitEditMode();
        loadData();
    }


    @Override
    public void leftIconAction(View v) {
        finish();
    }

    /**
     * 全选所有
     */
    private void selectAll(){
        adapter.selectAll();
    }
    
    
    /**
     * Mirrors enterEditMode: each view is set back the opposite way and the back arrow returns.
     * Keep the two methods in step when adding a control.
     */
    private void exitEditMode(){
        deleteView.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        rightImage.setVisibility(View.VISIBLE);
        adapter.setDeleteMode(false);
    }
    
    private void enterEditMode(){
        deleteView.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        // Clearing the navigation icon removes the back arrow, so in edit mode the toolbar's way
        // out is the 取消 text.
        toolbar.setNavigationIcon(null);
        rightImage.setVisibility(View.GONE);
        adapter.setDeleteMode(true);
    }
    
    
    /**
     * 加载数据
     */
    private void loadData(){
        
        // Replaces the adapter's whole data set with this category's messages. It runs at start,
        // after a delete and on refresh.
        List<PushMsgBean> list = PushMessageHelper.listMessages(category);
        adapter.setData(list);
    }


    //点击消息item回调
    @Override
    public void onItemClick(int position) {
        PushMsgBean item = adapter.getItem(position);
        handleItemClick(position, item);
    }
    
    
    /**
     * A null item returns at once, so nothing is opened and the database and list are left
     * unchanged.
     */
    private void handleItemClick(int position, PushMsgBean msg) {
        if(msg == null){
            
            return;
        }
        
        Bundle mBundle = new Bundle();
        // Kind 1 opens PersonActivity and kind 2 opens the detail screen. Kind 3 opens
        // ClientStateListView only when a gateway is current. Any other kind
        // opens nothing, but the message is still marked read.
        switch (MsgTimeUtils.getMsgKind(msg)) {
            case 1:
                doActivity(PersonActivity.class);
                break;
            case 2:
                mBundle.putSerializable("PushConstantDETAIL", msg);
                doActivity(PushDetailActivity.class, mBundle);
                break;
            case 3:
                if(AppConfig.currentGateway != null)doActivity(ClientStateListView.class);
                break;
            default:
                break;
        }
        //取消通知栏
        NotificationUtils.cancelNotification(msg);
        //将该消息修改为已读状态
        msg.setIsRead(1);
        //保存到数据库
        PushMessageHelper.savePushMsg(msg);
        //更新列表状态
        adapter.markRead(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_msg_list;
    }
    
    
    /**
     * Gives every item fixed margins, converted from dp on each call: 11dp left and right, 7dp top
     * and bottom. Two neighbouring items therefore sit 7 + 7 = 14dp apart.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //解决RecyclerView item大小边距
            outRect.set(
                    DensityUtils.dp2px(getApplicationContext(), 11.0F),
                    DensityUtils.dp2px(getApplicationContext(), 7.0F),
                    DensityUtils.dp2px(getApplicationContext(), 11.0F),
                    DensityUtils.dp2px(getApplicationContext(), 7.0F));
        }
    }
}
