/*
 * Shows one promotional activity, passed in as the "activityInfo" intent extra, and lets a user
 * with a bound set-top box enter a phone number for its lottery. doInit loads the poster and, when
 * AppData.stbId is set, sends a status check through the shared MidAutumnActivityCallback. The
 * reply arrives in eventCheck, which either marks the activity as joined or reveals the phone
 * entry; eventPrize handles prize replies. Users with no box bound press the join button and go
 * through NewGuideActivity under request code 3, and onActivityResult then applies the same two
 * outcomes. The callback's check flag is set before every request, so it reflects only the latest
 * call.
 */
package com.torsazo.itv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.ActivitiesInfo;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.MidAutumn;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.http.callback.MidAutumnActivityCallback;
import com.torsazo.itv.http.json.MidautumnParser;
import com.torsazo.itv.http.request.BaseRequest;
import com.torsazo.itv.listener.OnMidAutumnListener;
import com.torsazo.itv.widget.AppLog;
import com.torsazo.itv.widget.ImageLoaderHelper;
import com.torsazo.itv.widget.StringUtils;

import java.io.Serializable;

/**
 * @ClassName: ActivityDetailActivity
 * @Description: 活动详情页面
 */
public class ActivityDetailActivity extends BaseActivity implements TextView.OnEditorActionListener,
        OnMidAutumnListener, ImageLoaderHelper.OnLoadBigImageListener {

    /** 返回按钮 */
    private ImageView btnBack;
    /** 活动海报 */
    private ImageView poster;
    /** 参加活动按钮 */
    private Button joinBtn;
    /** 填写手机号按钮 */
    private Button goLottery;
    /** 标题 */
    private TextView titleTxt;
    /** 已参加 */
    private ImageView joinedBadge;
    /** 输入手机号码 */
    private EditText phoneNo;
    /** 抽奖提示信息 */
    private TextView lotteryTips;
    /** 手机号、抽奖提示布局 */
    private RelativeLayout phoneLayout;
    /** 活动对象 */
    private ActivitiesInfo activityInfo;
    /** 活动回调 */
    private MidAutumnActivityCallback activityCallback;
    /** 中秋节检查请求 */
    private BaseRequest<MidautumnParser> midautumnCheckRequest;
    /** 活动请求 */
    private BaseRequest<MidautumnParser> midautumnRequest;

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_activity;
    }

    @Override
    public void doInitFindView() {
        joinedBadge = (ImageView) findViewById(R.id.image_joined_badge);
        poster = (ImageView) findViewById(R.id.activity_big_poster);
        joinBtn = (Button) findViewById(R.id.join_btn);
        phoneNo = (EditText) findViewById(R.id.et_phone_number);
        titleTxt = (TextView) findViewById(R.id.title_text);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        lotteryTips = (TextView) findViewById(R.id.lottery_tip);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        goLottery = (Button) findViewById(R.id.go_lottery);
    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        // One callback serves both the status check and the lottery submission, and setCheck is
        // called before each request to set its check flag for that call.
        activityCallback = new MidAutumnActivityCallback(this);
        // Without this extra the screen stays blank apart from a logged error, and no click
        // listeners are attached.
        Serializable serializable = getIntent().getSerializableExtra("activityInfo");
        if (serializable != null) {
            activityInfo = (ActivitiesInfo) serializable;
            titleTxt.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            titleTxt.setText(activityInfo.activityName);
            // The poster URL is the stored base URL followed by the relative file path. The
            // loading dialog opened here is closed in loadComplete, which this class receives as
            // the image listener.
            if (StringUtils.isNotEmpty(activityInfo.activityDetailPosterFile)) {
                showTipsDialog(getString(R.string.loading_wait));
                loadImage(
                        poster,
                        SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + activityInfo.activityDetailPosterFile,
                        R.drawable.today_point_pic_default, this);
            }
            // Only a bound box is checked, so the join button is hidden and the status is
            // requested at once. With no stbId, the join button stays as laid out.
            if (StringUtils.isNotEmpty(AppData.stbId)) {
                joinBtn.setVisibility(View.GONE);
                requestData();
            }
            btnBack.setOnClickListener(this);
            
            joinBtn.setOnClickListener(this);
            phoneNo.setOnEditorActionListener(this);
            goLottery.setOnClickListener(this);
        } else {
            AppLog.error(ActivityDetailActivity.class, "activityInfo null");
        }
    }

    /**
     * Sends the status check with an empty phone number and keeps the request so finish can cancel
     * it. eventCheck hides the progress shown here.
     */
    @Override
    public void requestData() {
        showProgress();
        activityCallback.setCheck(true);
        midautumnCheckRequest = RequestController.midAutumn(activityInfo.id, "", true, activityCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_btn:
                // 参加活动
                Bundle bundle = new Bundle();
                // These extras tell NewGuideActivity to bind for this activity, and request code 3
                // is matched in onActivityResult.
                bundle.putString("activityBind", "activityBind");
                bundle.putInt("activityId", activityInfo.id);
                openActivity(NewGuideActivity.class, bundle, 3);
                break;
            case R.id.go_lottery:
                gotoLottery();
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only join-flow results are handled, and only once a stbId exists. A "join" extra of true
        // shows the joined badge; anything else, including a null intent, reveals the phone entry.
        if (requestCode == 3) {
            if (StringUtils.isNotEmpty(AppData.stbId)) {// 已机顶盒绑定，提示参与抽奖
                if (data != null && data.getBooleanExtra("join", false)) {
                    // 图标隐藏“参加活动”、显示“已参加”
                    joinedBadge.setVisibility(View.VISIBLE);
                    joinBtn.setVisibility(View.GONE);
                    lotteryTips.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                } else {
                    // 图标隐藏“参加活动”、显示“填入参与抽奖的手机号”文本框和提示文字
                    joinBtn.setVisibility(View.GONE);
                    lotteryTips.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    goLottery.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_GO submits, but true is returned for every action, so each one counts as
        // consumed.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                // 抽奖
                gotoLottery();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Submits the typed number with the check flag cleared, then closes the screen at once without
     * waiting for a reply.
     */
    private void gotoLottery() {
        String phone = phoneNo.getText().toString();
        // Only the length is tested. "12345678901" (11 characters) is sent, while "1234567" only
        // shows the input hint and keeps the screen open.
        if (phone.length() == 11) {
            activityCallback.setCheck(false);
            // This request is not kept in a field, so the cancel calls in finish do not reach it.
            RequestController.midAutumn(activityInfo.id, phone, false, activityCallback);
            makeToast(getString(R.string.send_phone_tips));
            finish();
        } else {
            makeToast(getString(R.string.input_phone_tips));
        }
    }

    @Override
    public void eventPrize(boolean isSuccess, MidAutumn data) {
        // A prize dialog appears only for a successful reply with a positive praise count, which
        // is formatted into the tip. Praise 0 or a failed reply shows nothing.
        if (isSuccess && data != null) {
            if (data.praise > 0) {
                String tip = String.format(getString(R.string.lottery_bind_tips), data.praise);
                showCustomDialog(R.id.dialog_bind_lottery, tip, R.string.complete);
            }
        }
    }

    Dialog dialog;

    @Override
    public void onWarningDialogOK(int tipId, Bundle data) {
        if (tipId == R.id.dialog_bind_lottery) {
            if (dialog != null) {
                dialog.cancel();
            }
        } else {
            super.onWarningDialogOK(tipId, data);
        }
    }

    /**
     * A stored phone means the user already joined, so the badge replaces the entry controls.
     * Otherwise, or on failure, the phone entry and submit button appear; a successful reply with
     * null data changes nothing.
     */
    @Override
    public void eventCheck(boolean isSuccess, MidAutumn data) {
        hiddeProgress();
        if (isSuccess) {
            if (data != null) {
                if (StringUtils.isNotEmpty(data.phone)) {
                    // 图标隐藏“参加活动”、显示“已参加”
                    joinedBadge.setVisibility(View.VISIBLE);
                    joinBtn.setVisibility(View.GONE);
                    lotteryTips.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                } else {
                    // With no phone and zero praise, the request is sent again with the check flag
                    // cleared and a false third argument. It reuses midautumnCheckRequest so
                    // finish can still cancel it.
                    if (data.praise == 0) {
                        activityCallback.setCheck(false);
                        midautumnCheckRequest = RequestController.midAutumn(activityInfo.id, "", false, activityCallback);
                    }
                    // 图标隐藏“参加活动”、显示“填入参与抽奖的手机号”文本框和提示文字
                    joinBtn.setVisibility(View.GONE);
                    lotteryTips.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    goLottery.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 图标隐藏“参加活动”、显示“填入参与抽奖的手机号”文本框和提示文字
            joinBtn.setVisibility(View.GONE);
            lotteryTips.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            goLottery.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The poster container becomes visible only after the large image has finished loading.
     */
    @Override
    public void loadComplete() {
        hideTipsDialog();
        findViewById(R.id.layout_poster).setVisibility(View.VISIBLE);
    }
    
    /**
     * Stored requests are cancelled before the screen closes.
     */
    @Override
    public void finish() {
        RequestController.cancelRequest(midautumnCheckRequest);
        RequestController.cancelRequest(midautumnRequest);
        super.finish();
    }

}
