/*
 * Hosts the cloud-space and home-storage screen. It swaps a CloudSpaceFragment or a
 * HomeSpaceFragment into one container, can switch to a transfer list in another, and turns title,
 * popup, toolbar and file-action taps into integer codes for the MenuActionListener registered
 * through setMenuListener. The cloudMode flag decides which fragment, title, popup label and push
 * state apply, and only toggleStorageMode flips it. DLNA search and Wi-Fi info services start in
 * onStart and stop in onDestroy. The upload service starts when the transfer list is shown and
 * stops in onPause or when the storage view returns.
 */
package com.calvanix.views.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.TabMenuActivity;
import com.calvanix.services.GetWifiInfoService;
import com.calvanix.services.HomeUploadToCloudService;
import com.calvanix.services.SearchDLNADeviceService;
import com.calvanix.views.fragment.CloudSpaceFragment;
import com.calvanix.views.fragment.HomeSpaceFragment;
import com.calvanix.views.fragment.TransferFragment;
import com.calvanix.views.fragment.TransferTabulationFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.interfac.PlugAtionListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

/**
 * 家庭云主页面
 */
@NBSInstrumented
public class CalvaNixActy extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected int getLayoutId() {
        // The same layout is also set directly in bindView.
        return R.layout.homestroage_main;
    }

    private LinearLayout popWindow;
    private LinearLayout popTitle;
    private TextView popTitleText;
    private ImageView popTitleImage;
    private LinearLayout storageContent;
    private LinearLayout transferContainer;
    /**
     * Starts true to match the CloudSpaceFragment that initData installs and the cloud title set
     * in bindView.
     */
    private boolean cloudMode = true;//false为家庭存储 true为云空间
    private LinearLayout innerContent;
    private LinearLayout secondaryMenu;
    private LinearLayout cancelLayout;
    public TextView backText;
    private TextView chooseText;
    private ImageView createFolderIcon;
    private TextView uploadText;
    public LinearLayout storageSecMenu;
    private LinearLayout bottomMenu;
    private RadioGroup fileActionGroup;
    private RadioButton downloadButton;
    private RadioButton pushButton;
    private RadioButton moveButton;
    private RadioButton renameButton;
    private RadioButton deleteButton;
    public CloudSpaceFragment cloudSpaceFragment;
    public HomeSpaceFragment homeSpaceFragment;
    private TransferTabulationFragment transferFragment;
    public ImageView spinIcon;
    /**
     * Codes sent by this activity: 1 back, 2 create folder, 3 upload, 4 choose, 5 cancel or popup
     * opened, 6 download, 7 push, 8 move, 9 rename, 16 delete.
     */
    public interface MenuActionListener {
        public void onMenuAction(int action);
    }

    /**
     * The intents are kept so that onDestroy, onPause and showStorageView can stop the same
     * services they started.
     */
    private Intent searchDlnaIntent;
    private Intent wifiInfoIntent;
    private Intent uploadIntent;
    private FragmentManager fragmentManager;

    /**
     * Every dispatch site calls this directly, so a listener must be registered before the user
     * can tap any storage control.
     */
    private MenuActionListener menuListener;
    /**
     * In the setters below, the plain-named drawable of each pair marks the enabled state and the
     * "Enable"-named one marks the disabled state.
     */
    private Drawable saveEnableIcon;
    private Drawable saveIcon;
    private Drawable pushIcon;
    private Drawable pushEnableIcon;
    private Drawable moveIcon;
    private Drawable moveEnableIcon;
    private Drawable renameIcon;
    private Drawable renameEnableIcon;

    @Override
    protected void onStart() {
        LogUtils.info("----------------onStart-----");
        new TransferFragment();
        // Each onStart builds new intents and starts both services again; onDestroy stops
        // whichever intents were created last.
        startDlnaSearch();
        startWifiInfoService();

        // The icons are loaded here because the set*Enabled methods read these fields, so the edit
        // menu must not be styled before the first onStart.
        saveIcon = getResources().getDrawable(R.drawable.ym_home_save);
        saveIcon.setBounds(0, 0, saveIcon.getMinimumWidth(), saveIcon.getMinimumHeight());
        saveEnableIcon = getResources().getDrawable(R.drawable.ym_home_save_enable);
        saveEnableIcon.setBounds(0, 0, saveEnableIcon.getMinimumWidth(), saveEnableIcon.getMinimumHeight());

        pushIcon = getResources().getDrawable(R.drawable.ym_home_push);
        pushIcon.setBounds(0, 0, pushIcon.getMinimumWidth(), pushIcon.getMinimumHeight());
        pushEnableIcon = getResources().getDrawable(R.drawable.ym_home_push_enable);
        pushEnableIcon.setBounds(0, 0, pushEnableIcon.getMinimumWidth(), pushEnableIcon.getMinimumHeight());

        moveIcon = getResources().getDrawable(R.drawable.ym_home_move);
        moveIcon.setBounds(0, 0, moveIcon.getMinimumWidth(), moveIcon.getMinimumHeight());
        moveEnableIcon = getResources().getDrawable(R.drawable.ym_home_move_enable);
        moveEnableIcon.setBounds(0, 0, moveEnableIcon.getMinimumWidth(), moveEnableIcon.getMinimumHeight());

        renameIcon = getResources().getDrawable(R.drawable.ym_home_rename);
        renameIcon.setBounds(0, 0, renameIcon.getMinimumWidth(), renameIcon.getMinimumHeight());
        renameEnableIcon = getResources().getDrawable(R.drawable.ym_home_rename_enable);
        renameEnableIcon.setBounds(0, 0, renameEnableIcon.getMinimumWidth(), renameEnableIcon.getMinimumHeight());

        super.onStart();
    }

    @Override
    public void bindView() {
        setContentView(R.layout.homestroage_main);
        spinIcon = (ImageView) findViewById(R.id.spin);
        spinIcon.setVisibility(View.VISIBLE);
        spinIcon.setImageResource(R.drawable.spin_down);
        // The initial title matches cloudMode being true.
        setTitle(0, "云空间", R.drawable.transfer_icon);
        popWindow = (LinearLayout) findViewById(R.id.hm_popWindow);
        popTitle = (LinearLayout) findViewById(R.id.poptitle);
        popTitleText = (TextView) findViewById(R.id.text);
        popTitleImage = (ImageView) findViewById(R.id.image);
        storageContent = (LinearLayout) findViewById(R.id.storagecontent);
        transferContainer = (LinearLayout) findViewById(R.id.fragment_transfer);
        innerContent = (LinearLayout) findViewById(R.id.innercontent);
        backText = (TextView) findViewById(R.id.hm_tv_back);

        secondaryMenu = (LinearLayout) findViewById(R.id.sec_menu);
        cancelLayout = (LinearLayout) findViewById(R.id.storage_cancel);
        chooseText = (TextView) findViewById(R.id.Storage_choose);
        createFolderIcon = (ImageView) findViewById(R.id.storage_create_folder);
        uploadText = (TextView) findViewById(R.id.tv_upload);

        storageSecMenu = (LinearLayout) findViewById(R.id.home_sto_secMenu);
        bottomMenu = (LinearLayout) findViewById(R.id.bottom_menu);
        fileActionGroup = (RadioGroup) findViewById(R.id.fileaction_menu);
        downloadButton = (RadioButton) findViewById(R.id.home_download);
        pushButton = (RadioButton) findViewById(R.id.home_push);
        moveButton = (RadioButton) findViewById(R.id.home_move);
        renameButton = (RadioButton) findViewById(R.id.rename_file);
        deleteButton = (RadioButton) findViewById(R.id.del_file);
    }

    @Override
    public void initData() {
        cloudSpaceFragment = new CloudSpaceFragment();
        fragmentManager = getSupportFragmentManager();
        // Puts the cloud fragment into the shared container and resets the toolbars to the
        // secondary menu with the tab bar visible.
        FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
        fragmentTransaction2.replace(R.id.fragment_cloudspace, cloudSpaceFragment);
        fragmentTransaction2.commit();
        showSecondaryMenu();
    }

    @Override
    public void setListener() {
        // The activity is the click listener for these views, and its onClick dispatches on the
        // view id.
        popWindow.setOnClickListener(this);
        popTitle.setOnClickListener(this);
        backText.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        uploadText.setOnClickListener(this);
        createFolderIcon.setOnClickListener(this);
        fileActionGroup.setOnCheckedChangeListener(this);

        spinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Reacts only while the storage view and the spin icon are visible, mirroring
                // titleTextAction: an open popup is closed, otherwise the popup opens, code 5 is
                // sent and the secondary menu is restored.
                if (innerContent.isShown() && spinIcon.isShown()) {
                    if (popWindow.isShown()) {
                        popWindow.setVisibility(View.GONE);
                        spinIcon.setImageResource(R.drawable.spin_down);
                    } else {
                        showPopup();
                        menuListener.onMenuAction(5);
                        showSecondaryMenu();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onResume() {
        // While the transfer list is showing (storage view hidden), this restarts the upload
        // service that onPause stopped, creating its intent on first use.
        if (!innerContent.isShown()) {
            if (transferContainer.isShown()) {
                if (uploadIntent == null) {
                    uploadIntent = new Intent(this, HomeUploadToCloudService.class);
                }
                startService(uploadIntent);
            }
        }
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each action unchecks its button right away so the group does not keep a selection and
        // the same action can be tapped again. It then records a statistic and sends the action
        // code. Unknown ids, including an empty selection, do nothing.
        switch (checkedId) {
            case R.id.home_download:
                uncheckRadioButton(R.id.home_download, null);
                logStatistic("cloud_download");
                menuListener.onMenuAction(6);
                break;
            case R.id.home_push:
                logStatistic("cloud_dlna");
                uncheckRadioButton(R.id.home_push, null);
                menuListener.onMenuAction(7);
                break;
            case R.id.rename_file:
                uncheckRadioButton(R.id.rename_file, null);
                logStatistic("cloud_rename");
                menuListener.onMenuAction(9);
                break;
            case R.id.home_move:
                logStatistic("cloud_move");
                uncheckRadioButton(R.id.home_move, null);
                menuListener.onMenuAction(8);
                break;
            case R.id.del_file:
                logStatistic("cloud_del");
                uncheckRadioButton(R.id.del_file, null);
                menuListener.onMenuAction(16);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // super.onClick runs before the dispatch, so base-class handling of shared views comes
        // first.
        switch (v.getId()) {
            case R.id.poptitle:
                toggleStorageMode();
                break;
            case R.id.hm_tv_back:
                menuListener.onMenuAction(1);//返回
                break;
            case R.id.storage_create_folder:
                menuListener.onMenuAction(2);
                break;
            case R.id.tv_upload:
                // Only the statistic depends on the mode: "cloud_add_yun" is logged in cloud mode
                // and "cloud_add_jtcc" in home storage, and code 3 is sent in both.
                if (cloudMode) {
                    logStatistic("cloud_add_yun");
                } else {
                    logStatistic("cloud_add_jtcc");
                }
                menuListener.onMenuAction(3);
                break;
            case R.id.storage_cancel:
                // Cancel sends code 5 and hides the edit toolbar, showing the secondary menu
                // again.
                menuListener.onMenuAction(5);
                showSecondaryMenu();
                break;
            case R.id.Storage_choose:
                menuListener.onMenuAction(4);
                break;
            case R.id.hm_popWindow:
                // Tapping the popup backdrop closes it and resets the spin arrow to point down.
                popWindow.setVisibility(View.GONE);
                spinIcon.setImageResource(R.drawable.spin_down);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void leftIconAction(View v) {
        // Returns to the storage view, if the transfer list was showing, before the base class
        // handles the left icon.
        showStorageView();
        super.leftIconAction(v);
    }

    @Override
    public void titleTextAction(View v) {
        super.titleTextAction(v);
        // Acts only while the storage view and the spin icon are visible.
        if (innerContent.isShown() && spinIcon.isShown()) {
            if (popWindow.isShown()) {
                popWindow.setVisibility(View.GONE);
                spinIcon.setImageResource(R.drawable.spin_down);
            } else {
                showPopup();
                menuListener.onMenuAction(5);
                showSecondaryMenu();
            }

        }
    }

    @Override
    public void rightIconAction(View v) {
        super.rightIconAction(v);
        logStatistic("cloud_cslb");
        // Opens the transfer list and resets the toolbar to the secondary menu.
        showTransferList();
        showSecondaryMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In the storage view it first closes an open popup, otherwise it
        // sends code 1. In the transfer list it returns to the storage view. Other keys return
        // false without calling super.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (innerContent.isShown()) {
                    if (popWindow.isShown()) {
                        popWindow.setVisibility(View.GONE);
                        spinIcon.setImageResource(R.drawable.spin_down);
                    } else {
                        menuListener.onMenuAction(1);//返回
                    }
                } else {
                    showStorageView();
                }
                ret = true;
                break;
        }
        return ret;
    }

    private void startDlnaSearch() {
        searchDlnaIntent = new Intent(this, SearchDLNADeviceService.class);
        startService(searchDlnaIntent);
    }

    private void startWifiInfoService() {
        wifiInfoIntent = new Intent(this, GetWifiInfoService.class);
        startService(wifiInfoIntent);
    }

    //显示传输列表
    public void showTransferList() {

        // The popup is closed before the list is shown, so it cannot stay open behind the transfer
        // view.
        popWindow.setVisibility(View.GONE);
        spinIcon.setImageResource(R.drawable.spin_down);
        if (uploadIntent == null) {
            uploadIntent = new Intent(CalvaNixActy.this, HomeUploadToCloudService.class);
        }
        startService(uploadIntent);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transferFragment == null) {
            transferFragment = new TransferTabulationFragment();
        }
        // One TransferTabulationFragment is created lazily and reused each time the list is shown.
        transaction.replace(R.id.fragment_transfer, transferFragment).commit();
        innerContent.setVisibility(View.GONE);
        transferContainer.setVisibility(View.VISIBLE);
        setTitle(R.drawable.ym_any_back, "传输列表", 0);
        // The spin icon is hidden, so the spin and title handlers ignore taps until
        // showStorageView makes it visible again.
        spinIcon.setVisibility(View.GONE);
        // The transfer key (and its word) is not shown inside the transfer list.
        rightIcon.setVisibility(View.GONE);

    }

    public void setMenuListener(MenuActionListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    protected void onDestroy() {
        // Both intents are created in onStart, so they are set by the time the activity is
        // destroyed.
        stopService(searchDlnaIntent);
        stopService(wifiInfoIntent);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // The upload service stops whenever the activity leaves the foreground; onResume restarts
        // it only if the transfer list is still showing.
        stopUploadService();
        super.onPause();
    }

    public void logStatistic(String eventId) {
        // The event id is trimmed before it is sent.
        Statistics.onEvent(this, eventId.trim());
    }

    public void showSecondaryMenu() {
        // Hides the edit toolbar and cancel control, shows the secondary menu and shows the shared
        // tab menu.
        bottomMenu.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        secondaryMenu.setVisibility(View.VISIBLE);
        TabMenuActivity.showTabMenu();
    }

    public void showEditMenu() {
        // Push is enabled only in cloud mode. Download, move, rename and delete are always enabled
        // when the edit menu opens.
        setPushEnabled(cloudMode);
        setDownloadEnabled(true);
        setMoveEnabled(true);
        setRenameEnabled(true);
        enableDelete();

        bottomMenu.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.VISIBLE);
        secondaryMenu.setVisibility(View.GONE);
        // The tab menu and back text are hidden while editing; showSecondaryMenu brings the tab
        // menu back.
        TabMenuActivity.hideTabMenu();
        backText.setVisibility(View.GONE);
    }

    public void setDownloadEnabled(boolean isEnabled) {
        // Styling goes through group child 0 and enabling through downloadButton, so the layout
        // must keep download as the first child. The full order is 0 download, 1 push, 2 rename, 3
        // move, 4 delete.
        if (isEnabled) {
            ((RadioButton) fileActionGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_646464));
            ((RadioButton) fileActionGroup.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, saveIcon, null, null);
            downloadButton.setEnabled(true);
        } else {
            ((RadioButton) fileActionGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_CCCCCC));
            ((RadioButton) fileActionGroup.getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, saveEnableIcon, null, null);
            downloadButton.setEnabled(false);
        }
    }

    public void setPushEnabled(boolean isEnabled) {
        // Uses child 1 of the group, which must be the push button.
        if (isEnabled) {
            ((RadioButton) fileActionGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_646464));
            ((RadioButton) fileActionGroup.getChildAt(1)).setCompoundDrawablesWithIntrinsicBounds(null, pushIcon, null, null);
            pushButton.setEnabled(true);
        } else {
            ((RadioButton) fileActionGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.color_CCCCCC));
            ((RadioButton) fileActionGroup.getChildAt(1)).setCompoundDrawablesWithIntrinsicBounds(null, pushEnableIcon, null, null);
            pushButton.setEnabled(false);
        }
    }

    public void setMoveEnabled(boolean isEnabled) {
        // Uses child 3 of the group, which must be the move button.
        if (isEnabled) {
            ((RadioButton) fileActionGroup.getChildAt(3)).setTextColor(getResources().getColor(R.color.color_646464));
            ((RadioButton) fileActionGroup.getChildAt(3)).setCompoundDrawablesWithIntrinsicBounds(null, moveIcon, null, null);
            moveButton.setEnabled(true);
        } else {
            ((RadioButton) fileActionGroup.getChildAt(3)).setTextColor(getResources().getColor(R.color.color_CCCCCC));
            ((RadioButton) fileActionGroup.getChildAt(3)).setCompoundDrawablesWithIntrinsicBounds(null, moveEnableIcon, null, null);
            moveButton.setEnabled(false);
        }
    }

    public void setRenameEnabled(boolean isEnabled) {
        // Uses child 2 of the group, which must be the rename button.
        if (isEnabled) {
            ((RadioButton) fileActionGroup.getChildAt(2)).setTextColor(getResources().getColor(R.color.color_646464));
            ((RadioButton) fileActionGroup.getChildAt(2)).setCompoundDrawablesWithIntrinsicBounds(null, renameIcon, null, null);
            renameButton.setEnabled(true);
        } else {
            ((RadioButton) fileActionGroup.getChildAt(2)).setTextColor(getResources().getColor(R.color.color_CCCCCC));
            ((RadioButton) fileActionGroup.getChildAt(2)).setCompoundDrawablesWithIntrinsicBounds(null, renameEnableIcon, null, null);
            renameButton.setEnabled(false);
        }
    }

    /**
     * Restores only the text color of child 4; the delete icon is not swapped.
     */
    public void enableDelete() {
        ((RadioButton) fileActionGroup.getChildAt(4)).setTextColor(getResources().getColor(R.color.color_646464));
        deleteButton.setEnabled(true);
    }

    private void uncheckRadioButton(int btnId, View container) {
        RadioButton btn = null;
        // With no container the button is looked up in the activity's own view tree, which is what
        // every caller here does.
        if (container != null) {
            btn = (RadioButton) (container.findViewById(btnId));
        } else {
            btn = (RadioButton) findViewById(btnId);
        }
        if (btn.isChecked()) {
            btn.setChecked(false);
        }
    }

    private void showStorageView() {
        // Runs only when the transfer list is showing, so repeated back or left-icon presses in
        // the storage view do not rebuild the fragment.
        if (!innerContent.isShown()) {
            innerContent.setVisibility(View.VISIBLE);
            transferContainer.setVisibility(View.GONE);
            spinIcon.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Resource 0 clears the left icon, and the back text is hidden again.
            leftIcon.setImageResource(0);
            backText.setVisibility(View.GONE);
            if (cloudMode) {
                // A new fragment for the current mode is committed each time, so the storage view
                // reloads instead of reusing the earlier instance.
                cloudSpaceFragment = new CloudSpaceFragment();
                fragmentTransaction.replace(R.id.fragment_cloudspace, cloudSpaceFragment);
                fragmentTransaction.commit();
                setTitle(0, "云空间", R.drawable.transfer_icon);
            } else {
                homeSpaceFragment = new HomeSpaceFragment();
                fragmentTransaction.replace(R.id.fragment_cloudspace, homeSpaceFragment);
                fragmentTransaction.commit();
                setTitle(0, "家庭存储", R.drawable.transfer_icon);
            }
            // Leaving the transfer list also stops the upload service.
            stopUploadService();

        }
    }

    private void stopUploadService() {
        if (uploadIntent != null) {
            stopService(uploadIntent);
        }
    }


    private void showPopup() {
        // The popup offers the other mode: it shows "家庭存储" while in cloud mode and "云空间" while in
        // home storage. Tapping it calls toggleStorageMode.
        spinIcon.setImageResource(R.drawable.spin_up);
        if (cloudMode) {
            popTitleText.setText("家庭存储");
            popTitleImage.setImageResource(R.drawable.net_home_storage_press);
        } else {
            popTitleText.setText("云空间");
            popTitleImage.setImageResource(R.drawable.ym_home_yun);
        }

        popWindow.setVisibility(View.VISIBLE);
    }

    /**
     * 启动插件
     */
    public void launchPlugin(final String packageName, final Handler handler, final int what) {
        // Both callbacks send the same empty message, so the handler hears of completion either
        // way and has to tell success from failure by other means.
        MyRequestUtil myRequest = new MyRequestUtil();
        myRequest.pluginAction(CalvaNixActy.this, packageName, "com.chinatelecom.all.smartgateway.calvanix", false, new
                PlugAtionListener() {
                    @Override
                    public void error(int responseCode, String result) {
                        handler.sendEmptyMessage(what);
                    }

                    @Override
                    public void backResult(int backResult) {
                        handler.sendEmptyMessage(what);
                        // Only a successful result records the "home_cloud_plugin" preference as
                        // true.
                        SharePrefUtils.putBoolean3("home_cloud_plugin", true);
                    }
                });
    }

    public void toggleStorageMode() {
        // Branches on the mode being left. The flag is inverted only afterwards, so a call while
        // cloudMode is true installs HomeSpaceFragment and leaves cloudMode false.
        if (cloudMode) {//家庭存储
            logStatistic("cloud_family_storage");
            setTitle(0, "家庭存储", R.drawable.transfer_icon);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            homeSpaceFragment = new HomeSpaceFragment();
            fragmentTransaction.replace(R.id.fragment_cloudspace, homeSpaceFragment);
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved, where the plain commit used elsewhere would throw.
            fragmentTransaction.commitAllowingStateLoss();
        } else {//云空间
            setTitle(0, "云空间", R.drawable.transfer_icon);
            cloudSpaceFragment = new CloudSpaceFragment();
            FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
            fragmentTransaction2.replace(R.id.fragment_cloudspace, cloudSpaceFragment);
            fragmentTransaction2.commitAllowingStateLoss();
        }
        spinIcon.setImageResource(R.drawable.spin_down);
        spinIcon.setVisibility(View.VISIBLE);
        cloudMode = !cloudMode;
        popWindow.setVisibility(View.GONE);
        // The storage secondary menu is shown again after every switch.
        storageSecMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 201 is acted on, and it closes this activity; requestCode is not
        // checked.
        switch (resultCode) {
            case 201:
                finish();
                break;
            default:
                break;
        }
    }
}
