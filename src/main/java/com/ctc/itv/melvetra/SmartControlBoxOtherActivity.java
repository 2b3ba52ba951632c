/*
 * Drives a learnable remote for a set-top box. A click sends the key's saved infrared code to the
 * device, while a click on a key with no code, or any long press, shows a StudyDialog and starts a
 * study through SmartStudyAndSendCode. The result returns as a broadcast to BoxOtherReceiver,
 * which calls saveCode. SaveCodeThread then updates or inserts the row through the sender, whose
 * handler messages reach OtherResultHandler to reload savedCodes and repaint the keys. The busy
 * flag, shared with the receiver and the dialog cancel, allows one send or study at a time. A
 * title bar action clears all learned codes, and leaving broadcasts a refresh to the equipment
 * list.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.DeviceAddListener;
import com.melvetra.dialog.StudyDialog;
import com.melvetra.utils.SmartStudyAndSendCode;

import java.util.ArrayList;
import java.util.List;

public class SmartControlBoxOtherActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, DeviceAddListener {
    /**
     * 智能网络机顶盒-其他 实现功能：发送已保存的红外码 未保存或长按的按键学习红外码并保存
     */
    private Button mPowerSwitch;
    private Button mHome;
    private Button mMenu;
    private Button mBack;
    private Button mForward;
    private Button mVolumeUp;
    private Button mVolumeDown;
    private TextView mLeft;
    private TextView mRight;
    private TextView mTop;
    private TextView mDown;
    private TextView mCenter;
    ImageView middleImage;
    // 设备ID
    int deviceUrlId;
    // 控制器ID
    int controlUrlId;
    /**
     * The device MAC from the first matching control row, or null when none matched; sends and
     * studies receive it as is.
     */
    private String deviceAddress;
    private String title;
    DeviceDao codeStore;
    SmartStudyAndSendCode remoteSender;
    StudyDialog studyController;
    private BoxOtherReceiver receiver;
    /**
     * True while a study is pending, and it blocks new clicks and long presses. BoxOtherReceiver
     * clears it on success or failure, onStudyDialogCancel clears it, and a plain send clears it straight
     * away.
     */
    boolean busy;
    /**
     * Reassigned, not just refilled, by loadSavedCodes, so any reference held elsewhere keeps the
     * old list.
     */
    List<EntityCode> savedCodes = new ArrayList<EntityCode>();
    /**
     * Created with the activity on the main thread. Messages sent to it from SaveCodeThread or the
     * clear thread are therefore handled where views can be repainted.
     */
    Handler handler = new OtherResultHandler(this);

    private void initData() {
        deviceUrlId = this.getIntent().getIntExtra("device_url_id", -1);
        controlUrlId = this.getIntent().getIntExtra("control_url_id", -1);
        // A shared DeviceDao from getInstance, whereas the Huawei screen builds its own with new.
        codeStore = DeviceDao.getInstance(this);
        remoteSender = new SmartStudyAndSendCode(this, handler);
        studyController = new StudyDialog(this);
        // With the activity as listener, the dialog's cancel calls onStudyDialogCancel.
        studyController.setListener(this);
        // Runs after codeStore is set, because getCode returns early without it.
        getCode();
    }

    /**
     * Only seven buttons have a studied look. The five ring key ids, and any other id, match no
     * case and keep their current background.
     */
    private void setStudiedBackground(int id) {
        switch (id) {
            case R.id.power_switch:
                mPowerSwitch.setBackgroundResource(R.drawable.net_control_box_zhongxing_switch_bg);
                break;
            case R.id.box_menu:
                mMenu.setBackgroundResource(R.drawable.net_control_box_other_menu_study_bg);
                break;
            case R.id.box_home:
                mHome.setBackgroundResource(R.drawable.net_control_box_other_home_study_bg);
                break;
            case R.id.box_back:
                mBack.setBackgroundResource(R.drawable.net_control_box_other_back_study_bg);
                break;
            case R.id.box_forward:
                mForward.setBackgroundResource(R.drawable.net_control_box_other_forward_study_bg);
                break;
            case R.id.box_volume_down:
                mVolumeDown.setBackgroundResource(R.drawable.net_control_box_other_volumn_down_study_bg);
                break;
            case R.id.box_volume_up:
                mVolumeUp.setBackgroundResource(R.drawable.net_control_box_other_volumn_up_study_bg);
                break;
        }
    }

    /**
     * BoxOtherReceiver calls this on the main thread, so the lookup of an existing row for this
     * key and control runs here. Only the write moves to SaveCodeThread. A null code or a key of
     * -1 is passed on unchanged.
     */
    final void saveCode(final String code, final int id) {
        Log.i("dawn", "save code");
        if (codeStore == null) {
            return;
        }
        // The arguments follow the placeholder order, key first and control second; for key 7 on
        // control 12 they are {"7", "12"}.
        List<EntityCode> list = codeStore.queryCodes("key_id = ? and control_url_id = ? ", new String[]{id + "", controlUrlId + ""});
        SaveCodeThread save = new SaveCodeThread(this, id, code, list);
        save.start();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. The action string must match the one
     * passed to studyCode so that results reach BoxOtherReceiver.
     */
    private void registerReceiver2() {
        receiver = new BoxOtherReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.SmartControlBoxOtherActivity.BoxOtherReceiver");
        // From Android 13 on, the receiver is registered not exported, so other apps cannot
        // deliver this action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void initViews() {
        if (title == null || "".equals(title) || "null".equals(title)) {
            setTitle(this.getResources().getString(R.string.smart_box_other), R.drawable.ym_any_back, 0);
        } else {
            setTitle(title, R.drawable.ym_any_back, 0);
        }
        back_layout.setOnClickListener(new OtherBackClickListener(this));
        // The title bar's complete text is relabelled as the clear label and made visible. The
        // clear click itself is bound to the home_search layout below.
        TextView textView = (TextView) findViewById(R.id.complete);
        textView.setText("清除");
        textView.setVisibility(View.VISIBLE);
        LinearLayout deleteLayout = (LinearLayout) findViewById(R.id.home_search);
        deleteLayout.setOnClickListener(new HomeSearchClickListener(this));
        mPowerSwitch = (Button) findViewById(R.id.power_switch);
        mHome = (Button) findViewById(R.id.box_home);
        mMenu = (Button) findViewById(R.id.box_menu);
        mBack = (Button) findViewById(R.id.box_back);
        mForward = (Button) findViewById(R.id.box_forward);
        mVolumeUp = (Button) findViewById(R.id.box_volume_up);
        mVolumeDown = (Button) findViewById(R.id.box_volume_down);
        mLeft = (TextView) findViewById(R.id.box_left);
        mRight = (TextView) findViewById(R.id.box_right);
        mTop = (TextView) findViewById(R.id.box_top);
        mDown = (TextView) findViewById(R.id.box_down);
        mCenter = (TextView) findViewById(R.id.box_center);
        middleImage = (ImageView) findViewById(R.id.box_middle);
        bindClicks();
        bindTouches();
    }

    /**
     * Ring keys also take clicks and long presses from bindClicks. These touch listeners only pass
     * events to BoxRingTouchListener with the middle image.
     */
    private void bindTouches() {
        mLeft.setOnTouchListener(new LeftStudyTouchListener(this));
        mRight.setOnTouchListener(new RightStudyTouchListener(this));
        mTop.setOnTouchListener(new TopStudyTouchListener(this));
        mDown.setOnTouchListener(new DownStudyTouchListener(this));
        mCenter.setOnTouchListener(new CenterStudyTouchListener(this));
    }

    /**
     * Every key, ring keys included, gets both a click and a long click, so any key can be
     * relearned by holding it.
     */
    private void bindClicks() {
        mPowerSwitch.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mVolumeUp.setOnClickListener(this);
        mVolumeDown.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mTop.setOnClickListener(this);
        mDown.setOnClickListener(this);
        mCenter.setOnClickListener(this);
        mPowerSwitch.setOnLongClickListener(this);
        mHome.setOnLongClickListener(this);
        mMenu.setOnLongClickListener(this);
        mBack.setOnLongClickListener(this);
        mForward.setOnLongClickListener(this);
        mVolumeUp.setOnLongClickListener(this);
        mVolumeDown.setOnLongClickListener(this);
        mLeft.setOnLongClickListener(this);
        mRight.setOnLongClickListener(this);
        mTop.setOnLongClickListener(this);
        mDown.setOnLongClickListener(this);
        mCenter.setOnLongClickListener(this);
    }

    /**
     * Broadcasts the refresh command on the equipment list's receiver action. Both back paths call
     * it as the screen closes.
     */
    final void sendHomeRefresh() {
        Intent i = new Intent();
        i.setAction("com.EquipmentListFragment.HomeReceiver");
        i.putExtra("command", "refresh");
        sendBroadcast(i);
    }

    /**
     * Takes only the first control row for this id, leaving deviceAddress and title unset when
     * there is none.
     */
    private void getCode() {
        if (codeStore == null) {
            return;
        }
        List<EntityControl> list = codeStore.queryControls("control_url_id = ?", new String[]{controlUrlId
                + ""});
        if (list != null && list.size() > 0) {
            EntityControl entity = list.get(0);
            deviceAddress = entity.getDevice_mac();
            title = entity.getControl_name();
        }
    }

    /**
     * Repaints from the database. With no saved rows, all seven buttons reset to their defaults;
     * otherwise only keys that have a row are switched to the studied look. For example, after a
     * clear leaves no rows, message 65539 resets every button, while one saved menu code changes
     * just the menu button. This relies on queryCodes returning a list rather than null.
     */
    final void loadSavedCodes() {
        savedCodes.clear();
        // Rows whose code_url_id is 0 or -1 are not counted as saved, so their keys do not get the
        // studied look.
        savedCodes = codeStore.queryCodes("control_url_id = ? and code_url_id != ? and code_url_id != ?", new String[]{controlUrlId + "", "0", "-1"});
        if (savedCodes.size() == 0) {
            setDefaultBackgrounds();
        }
        for (int i = 0; i < savedCodes.size(); i++) {
            setStudiedBackground(savedCodes.get(i).getKey_id());
        }
    }

    private void setDefaultBackgrounds() {
        mPowerSwitch.setBackgroundResource(R.drawable.net_control_box_other_switch_bg);
        mMenu.setBackgroundResource(R.drawable.net_control_box_other_menu_bg);
        mHome.setBackgroundResource(R.drawable.net_control_box_other_home_bg);
        mBack.setBackgroundResource(R.drawable.net_control_box_other_back_bg);
        mForward.setBackgroundResource(R.drawable.net_control_box_other_forward_bg);
        mVolumeDown.setBackgroundResource(R.drawable.net_control_box_other_volumn_down_bg);
        mVolumeUp.setBackgroundResource(R.drawable.net_control_box_other_volumn_up_bg);
    }

    /**
     * StudyDialog cancel callback: it stops the study, clears busy so keys respond again, and
     * cancels the sender.
     */
    @Override
    public void onStudyDialogCancel() {
        studyController.dismissDialog();
        busy = false;
        remoteSender.studyCodePause();
    }

    /**
     * Any open study dialog is closed and the study paused, even after finish, so neither outlives
     * the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendHomeRefresh();
        finish();
        if (studyController != null) {
            studyController.dismissDialog();
            remoteSender.studyCodePause();
        }
    }

    /**
     * hasCode looks up this key's saved code for this control. A null or empty result sends the
     * key down the study path. While busy, clicks are dropped rather than queued.
     */
    @Override
    public void onClick(View v) {
        if (!busy) {
            busy = true;
            int keyId = v.getId();
            String saved = remoteSender.hasCode(codeStore, controlUrlId, keyId);
            // On the send path busy is released right after the call. On the study path it stays
            // set until BoxOtherReceiver or onStudyDialogCancel clears it.
            if (!TextUtils.isEmpty(saved)) {
                remoteSender.SendCode(deviceAddress, saved);
                busy = false;
            } else {
                // 没有保存的红外码时进入学习
                studyController.showDialog();
                // The first argument is the action registerReceiver2 listens for, so the result
                // reaches BoxOtherReceiver. The receiver reads keyId from the result, and the -1
                // is passed through unchanged.
                remoteSender.studyCode("com.SmartControlBoxOtherActivity.BoxOtherReceiver", deviceUrlId, -1, deviceAddress, keyId);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.net_control_box_other);
        initData();
        initViews();
        registerReceiver2();
        loadSavedCodes();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate.
        unregisterReceiver(receiver);
    }
    @Override
    public boolean onLongClick(View v) {
        // A long press relearns even keys that already have a saved code. Like onClick's study
        // path, it sets busy.
        if (!busy) {
            busy = true;
            studyController.showDialog();
            remoteSender.studyCode("com.SmartControlBoxOtherActivity.BoxOtherReceiver", deviceUrlId, -1, deviceAddress, v.getId());
        }
        // Returning true consumes the long press, so Android does not also deliver onClick when
        // the finger lifts.
        return true;
    }
    /**
     * The code helper's reports: a code saved, changed or cleared (65539) repaints the keys; a
     * save (65635, 65636) or a clear (65541) that failed is told.
     */
    static class OtherResultHandler extends Handler {
        private final SmartControlBoxOtherActivity activity;

        OtherResultHandler(SmartControlBoxOtherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message value, including other reports from the sender, is ignored.
            switch (msg.what) {
                case 65539:
                    activity.loadSavedCodes();
                    break;
                case 65541:
                case 65635:
                case 65636:
                    activity.toast(activity.getString(R.string.fail));
                    break;
                default:
                    break;
            }
        }
    }

    /** Saves a learned code: the key's stored code is replaced, or a new code is added. */
    static class SaveCodeThread extends Thread {
        private final SmartControlBoxOtherActivity activity;
        private final int keyId;
        private final String code;
        /**
         * The query result from saveCode, read before the thread starts; only its first row is
         * ever changed.
         */
        private final List<EntityCode> stored;

        SaveCodeThread(SmartControlBoxOtherActivity activity, int keyId, String code, List<EntityCode> stored) {
            this.activity = activity;
            this.keyId = keyId;
            this.code = code;
            this.stored = stored;
        }

        @Override
        public void run() {
            // Update path: the existing row keeps its other fields and only its code changes.
            // Relearning an already saved key with a long press ends here.
            if (stored != null && stored.size() > 0) {
                EntityCode entity = stored.get(0);
                entity.setInfrared_code(code);
                activity.remoteSender.updateCodeToDBAndUrl(activity.codeStore, entity, activity.controlUrlId, activity.handler);
            } else {
                // Insert path: a new row with an empty name and paths, tied to this control and
                // device by their ids.
                EntityCode entity = new EntityCode();
                entity.setKey_id(keyId);
                entity.setCode_name("");
                entity.setInfrared_code(code);
                entity.setFile_path("");
                entity.setDownload_path("");
                entity.setControl_url_id(activity.controlUrlId);
                entity.setDevice_url_id(activity.deviceUrlId);
                activity.remoteSender.insertCodeToDBAndUrl(activity.codeStore, entity, activity.handler);
            }
        }
    }

    /** The title bar's clear: every learned key of this remote is forgotten. */
    static class HomeSearchClickListener implements View.OnClickListener {
        private final SmartControlBoxOtherActivity activity;

        HomeSearchClickListener(SmartControlBoxOtherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // clearCode runs off the main thread and gets the activity along with the handler; its
            // outcome reaches OtherResultHandler.
            new Thread() {
                public void run() {
                    activity.remoteSender.clearCode(activity.codeStore, activity.controlUrlId, activity.handler, activity);
                }
            }.start();
        }
    }

    /** The title bar's back arrow leaves as the back key does, with the list refresh. */
    static class OtherBackClickListener implements View.OnClickListener {
        private final SmartControlBoxOtherActivity activity;

        OtherBackClickListener(SmartControlBoxOtherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * Same direction numbers as the Huawei screen: 1 top, 2 down, 3 left, 4 right, 5 centre, each
     * with the shared middle image.
     */
    static class LeftStudyTouchListener extends BoxRingTouchListener {
        LeftStudyTouchListener(SmartControlBoxOtherActivity activity) {
            super(activity.middleImage, 3);
        }
    }

    static class RightStudyTouchListener extends BoxRingTouchListener {
        RightStudyTouchListener(SmartControlBoxOtherActivity activity) {
            super(activity.middleImage, 4);
        }
    }

    static class TopStudyTouchListener extends BoxRingTouchListener {
        TopStudyTouchListener(SmartControlBoxOtherActivity activity) {
            super(activity.middleImage, 1);
        }
    }

    static class DownStudyTouchListener extends BoxRingTouchListener {
        DownStudyTouchListener(SmartControlBoxOtherActivity activity) {
            super(activity.middleImage, 2);
        }
    }

    static class CenterStudyTouchListener extends BoxRingTouchListener {
        CenterStudyTouchListener(SmartControlBoxOtherActivity activity) {
            super(activity.middleImage, 5);
        }
    }
}
