/*
 * Lets the user pick a destination folder, either in phone storage or in a second source chosen by
 * the intent's "type" extra, and returns it to the calling activity as a result. The isPhone flag
 * picks one of three browser controllers, and the back, refresh, adapter, download and new-folder
 * actions all route to whichever one is active. initData builds the phone controller first, and
 * setListener then needs it to attach the list's item listener. switchMode flips between the two
 * modes, creating the remote controller on first use and keeping it afterwards. The download
 * button ends the activity with a result code that depends on both the source type and the mode.
 */
package com.calvanix.views.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.calvanix.controller.CloudSpaceBrowser;
import com.calvanix.controller.EcloudBrowser;
import com.calvanix.controller.PhoneStorageBrowser;
import com.calvanix.views.adapter.callback.FileActionListener;
import com.calvanix.views.dialog.RenameFileDialog;
import com.calvanix.views.widget.MyCusListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.root.BaseActivity;

@NBSInstrumented
public class DownloadFileActy extends BaseActivity implements
    FileActionListener, MyCusListView.OnLoadListener, MyCusListView.OnRefreshListener {

    @Override
    protected int getLayoutId() {
        return R.layout.ecloud_download_layout;
    }

    private LinearLayout popTitle, popWindow;
    private TextView titleText;
    private ImageView titleIcon;
    private LinearLayout bottomLayout;
    private RelativeLayout noWifiBackground;
    private MyCusListView downloadList;
    private Button downloadBtn;
    /**
     * Copied from the "type" extra in initData. Only "ecloud" is checked for the gateway browser;
     * any other value, null included, uses CloudSpaceBrowser. onActivityResult also checks for
     * "home".
     */
    private String sourceType;
    private PhoneStorageBrowser phoneController;
    private CloudSpaceBrowser cloudController;
    private EcloudBrowser ecloudController;

    /**
     * True while browsing phone storage. It starts true in initData and is toggled only by
     * switchMode.
     */
    private boolean isPhone;
    public TextView backText;
    public ImageView spinIcon;
    private static final String TAG = DownloadFileActy.class.getSimpleName();

    @Override
    public void bindView() {
        setContentView(R.layout.ecloud_download_layout);
        setTitle(R.drawable.ym_any_back, "手机存储", R.drawable.ym_home_create_folder_white);
        spinIcon = (ImageView) findViewById(R.id.spin); spinIcon.setImageResource(R.drawable.spin_down);
        spinIcon.setVisibility(View.VISIBLE);
        popWindow = (LinearLayout) findViewById(R.id.ed_popWindow);
        popTitle = (LinearLayout) findViewById(R.id.poptitle);
        titleText = (TextView) findViewById(R.id.text);
        titleIcon = (ImageView) findViewById(R.id.image);
        backText = (TextView) findViewById(R.id.ed_tv_back);
        noWifiBackground = (RelativeLayout) findViewById(R.id.no_wifi_background);
        downloadList = (MyCusListView) findViewById(R.id.download_list);
        downloadBtn = (Button) findViewById(R.id.download_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.buttom);
    }

    @Override
    public void initData() {
        // The phone controller is built here and never again. switchMode only reloads it, so a
        // later return to phone mode keeps the views set up here.
        sourceType = getIntent().getStringExtra("type");
        isPhone = true;
        phoneController = new PhoneStorageBrowser(DownloadFileActy.this, this,
            this);
        phoneController.initViews(null, new int[] { R.id.download_list });
        phoneController.loadData();

    }

    @Override
    public void setListener() {
        downloadBtn.setOnClickListener(this);
        popTitle.setOnClickListener(this);
        popWindow.setOnClickListener(this);
        backText.setOnClickListener(this);
        downloadList.setOnLoadListener(this);
        downloadList.setOnRefreshListener(this);
        // The arrow opens or closes the mode popup only while it is visible. It shares this logic
        // with titleTextAction, so both taps behave the same way.
        spinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if(spinIcon.isShown()){
                    if(popWindow.isShown()){
                        popWindow.setVisibility(View.GONE);
                        spinIcon.setImageResource(R.drawable.spin_down);
                    }else{
                        showPopWindow();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The item listener is an inner instance of the active controller. switchMode must replace
        // it on every mode change, or taps would go to the wrong browser.
        downloadList.setOnItemClickListener(phoneController.new ItemClickListener());
    }

    /**
     * Every branch uses break, so the trace exit at the end runs even on the early return from the
     * download case.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Tapping the popup's backdrop closes it without changing the mode.
            case R.id.ed_popWindow:
                popWindow.setVisibility(View.GONE);
                spinIcon.setImageResource(R.drawable.spin_down);
                break;
            case R.id.poptitle:
                switchMode();
                break;
            case R.id.ed_tv_back:
                if (isPhone) {
                    phoneController.goBack();
                } else {
                    if ("ecloud".equals(sourceType)) {
                        ecloudController.goBack();
                    } else {
                        cloudController.goBack();
                    }
                }
                break;
            // Result codes: "ecloud" gives 25 with downLoadPath and isPhone; other sources give 28
            // with downLoadPath in phone mode, or 24 with uploadId in remote mode. For example,
            // with type "ecloud", remote mode and gateway path "/a", the caller gets 25 with "/a"
            // and isPhone false.
            case R.id.download_btn:
                Intent intent = new Intent();
                if ("ecloud".equals(sourceType)) {
                    if (isPhone) {
                    intent.putExtra("downLoadPath",
                        phoneController.getCurrentPath());
                    } else {
                        String dir = ecloudController.getCurrentPath();
                        // A null path means no gateway drive is selected yet. The break leaves the
                        // switch before setResult and finish, so the activity stays open for the
                        // user to choose one.
                        if (dir == null) {
                            toast("您还没有选择盘符");
                            break;
                        }
                        intent.putExtra("downLoadPath",
                            ecloudController.getCurrentPath());
                    }
                    intent.putExtra("isPhone", isPhone);
                    this.setResult(25, intent);
                } else{
                    if (isPhone) {
                        intent.putExtra("downLoadPath",
                        phoneController.getCurrentPath());
                        this.setResult(28, intent);
                    } else {
                        intent.putExtra("uploadId",
                            cloudController.getUploadId());
                        this.setResult(24, intent);
                    }
                }
                this.finish();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void leftIconAction(View view) {
        // The back icon closes an open popup first. It finishes only when the back text is hidden;
        // while that text shows, navigation goes through its own click handler instead.
        if(popWindow.isShown()){
            popWindow.setVisibility(View.GONE);
            spinIcon.setImageResource(R.drawable.spin_down);
        }else if(!backText.isShown()){
            finish();
        }
    }

    @Override
    public void rightIconAction(View v) {
        if(popWindow.isShown()){
            popWindow.setVisibility(View.GONE);
            spinIcon.setImageResource(R.drawable.spin_down);
        }else if("ecloud".equals(sourceType)&&!isPhone){

        }else{
            Intent intent = new Intent();
            intent.putExtra("type", "create");
            intent.setClass(DownloadFileActy.this, RenameFileDialog.class);
            // Request code 100 is what onActivityResult matches to learn that a folder was
            // created.
            doActivity(intent, 100);
        }
    }

    @Override
    public void titleTextAction(View v) {
        if(spinIcon.isShown()){
            if(popWindow.isShown()){
                popWindow.setVisibility(View.GONE);
                spinIcon.setImageResource(R.drawable.spin_down);
            }else{
                showPopWindow();
            }
        }
    }

    @Override
    public void onReturnResult(Intent data, int resultCode) {

    }

    /**
     * The popup offers the mode the user is not in. In phone mode it shows the remote source named
     * by sourceType; in remote mode it shows phone storage. Tapping it calls switchMode.
     */
    private void showPopWindow() {
        spinIcon.setImageResource(R.drawable.spin_up);
        if(isPhone){
            if("ecloud".equals(sourceType)){
                titleText.setText("家庭存储");
                titleIcon.setImageResource(R.drawable.net_home_storage_press);
            }else{
                titleText.setText("云空间");
                titleIcon.setImageResource(R.drawable.ym_home_yun);
            }
        }else{
            titleText.setText("手机存储");
            titleIcon.setImageResource(R.drawable.person_phone);
        }
        popWindow.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void refreshList() {
        if(isPhone){
            phoneController.refresh();
        }else if (!"ecloud".equals(sourceType)) {
            cloudController.refresh();
        }
    }

    @Override
    public void setListAdapter(MyCusListView.ListAdapter2 listAdapter2) {
        if(isPhone){
            phoneController.setListAdapter(listAdapter2);
        }else{
            if("ecloud".equals(sourceType)){
                ecloudController.setListAdapter(listAdapter2);
            }else{
                cloudController.setListAdapter(listAdapter2);
            }
        }
    }

    //切换模式
    private void switchMode() {
        // Each direction resets the arrow to its down state and hides the popup. After that, each
        // mode sets its own title, views and item listener.
        if(isPhone){//手机存储切换到内网存储
            isPhone = false;
            downloadList.setVisibility(View.VISIBLE);
            if("ecloud".equals(sourceType)){
                setTitle(R.drawable.ym_any_back, "家庭存储", 0);
                // No new folder on the gateway: its key goes, and its word with it.
                rightIcon.setVisibility(View.GONE);
                spinIcon.setImageResource(R.drawable.spin_down);
                spinIcon.setVisibility(View.VISIBLE);
                popWindow.setVisibility(View.GONE);
                toast_long("下载到网关的文件请到盘符下的cloud文件夹中查看！");
                // The gateway controller is created once and reused. initViews and loadData still
                // run on every switch, so it receives fresh view ids and data each time.
                if (ecloudController == null) {
                    ecloudController = new EcloudBrowser(DownloadFileActy.this,
                        this, this);
                }
                // Unlike the cloud branch, this one does not hide noWifiBackground or show the
                // bottom layout. It passes their ids to the controller instead.
                ecloudController.initViews(null, R.id.download_list, R.id.no_wifi_background,
                    R.id.notification_content, R.id.nostorage_notification, R.id.buttom);
                ecloudController.loadData();
                downloadList.setOnItemClickListener(ecloudController.new ItemClickListener());
            }else{
                setTitle(R.drawable.ym_any_back, "云空间", R.drawable.ym_home_create_folder_white);
                // Hides the no-wifi view, which a previous gateway session may have left showing.
                noWifiBackground.setVisibility(View.GONE);
                spinIcon.setImageResource(R.drawable.spin_down);
                spinIcon.setVisibility(View.VISIBLE);
                popWindow.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                if (cloudController == null) {
                    cloudController = new CloudSpaceBrowser(this, this, this);
                }
                cloudController.initViews(null, new int[]{R.id.download_list});
                cloudController.loadData();
                downloadList.setOnItemClickListener(cloudController.new CloudItemClickListener());
            }
        }else{//内网存储或者云空间切换到手机存储
            isPhone = true;
            setTitle(R.drawable.ym_any_back, "手机存储", R.drawable.ym_home_create_folder_white);
            noWifiBackground.setVisibility(View.GONE);
            spinIcon.setImageResource(R.drawable.spin_down);
            spinIcon.setVisibility(View.VISIBLE);
            popWindow.setVisibility(View.GONE);
            // Makes the bottom layout visible again in case a remote controller, which was given
            // its id, had changed it.
            bottomLayout.setVisibility(View.VISIBLE);
            // Only reloads data: the phone controller keeps the views it got in initData.
            phoneController.loadData();
            downloadList.setOnItemClickListener(phoneController.new ItemClickListener());
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 26 from the create dialog means a folder was made. Action 3 is forwarded to
        // the phone controller, or to the cloud controller only when sourceType is "home"; any
        // other remote case ignores it.
        if(requestCode == 100 && resultCode == 26){//新建文件夹
            if(isPhone){
                phoneController.handleResult(3, data);
            }else{
                if ("home".equals(sourceType)) {
                    cloudController.handleResult(3, data);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
