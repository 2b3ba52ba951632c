/*
 * Lets the user change the upload and download speed limits of one online client, passed in as the
 * devItem extra. Moving either RangeBar copies its right pin label into the matching text view. On
 * Done, both texts are converted to bits and compared with the device's current limits; equal
 * values just close the screen. Changed values are sent through MyRequestUtil.setOnlineDevice, and
 * on success devItem is returned with result 1001. Error codes other than -1 go through
 * ActivityHandler to the token error handlers.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.appyvet.materialrangebar.RangeBar;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.interfac.SetOnlineDevListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.WeakHandler;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;

/**
 * One listener serves both bars, and onRangeChangeListener tells them apart by reference.
 */
public class NewDevSpeedActivity extends BaseActivity implements RangeBar.OnRangeBarChangeListener {

    private static final String tag = NewDevSpeedActivity.class.getName();
    @BindView(R.id.tv_upload_des)
    TextView mTvUploadDes;
    @BindView(R.id.seekbar_upload)
    RangeBar mRbSeekbarUpload;
    @BindView(R.id.tv_download_des)
    TextView mTvDownloadDes;
    @BindView(R.id.seekbar_download)
    RangeBar mRbSeekbarDownload;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_text)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    /**
     * Holds the activity only weakly, so a reply arriving after the screen is gone finds a null
     * ref and does nothing. onDestroy also clears the messages still queued.
     */
    public ActivityHandler handler;
    private ClientItemDT devItem;

    /**
     * Code -2 calls TokenError and code -1000 calls TokenError2. Any other code is ignored.
     */
    static class ActivityHandler extends WeakHandler<NewDevSpeedActivity> {

        ActivityHandler(NewDevSpeedActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final NewDevSpeedActivity activity = ref.get();
            if (activity != null) {
                switch (msg.what) {
                    case -2:
                        activity.TokenError();
                        break;
                    case -1000:
                        activity.TokenError2();
                        break;
                }

            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_dev_speed;
    }

    @Override
    public void bindView() {
        super.bindView();
        handler = new ActivityHandler(this);
        // May be null if the caller sent no devItem. Then initData keeps the layout's texts and
        // Done does nothing.
        devItem = (ClientItemDT) getIntent().getSerializableExtra("devItem");
        mRbSeekbarUpload.setOnRangeBarChangeListener(this);
        mRbSeekbarDownload.setOnRangeBarChangeListener(this);
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (devItem != null) {
            // A limit of 0 leaves the layout's default text in place. For example, MaxUSBandwidth
            // 0 keeps the original upload label.
            if (devItem.MaxUSBandwidth != 0) {
                mTvUploadDes.setText(StringUtils.formatBandwidth(devItem.MaxUSBandwidth));
            }
            if (devItem.MaxDSBandwidth != 0) {
                mTvDownloadDes.setText(StringUtils.formatBandwidth(devItem.MaxDSBandwidth));

            }
        }
    }

    private void initToolbar() {
        mToolbarTitle.setText(getString(R.string.speed_limit));
        mToolbarRight.setText(getString(R.string.done));
        mToolbarRight.setOnClickListener(this);
        mToolBar.setNavigationIcon(R.drawable.ym_any_back);
        // Back closes the screen without setting any result.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.toolbar_right)
    public void onCompletedBtnClick() {

        // The limits come from the labels, either the formatted values set in initData or a bar's
        // right pin value, so these texts must stay parseable by bandwidthToBits.
        String uploadStr = mTvUploadDes.getText().toString();
        String downloadStr = mTvDownloadDes.getText().toString();
        long upload = StringUtils.bandwidthToBits(uploadStr);
        long download = StringUtils.bandwidthToBits(downloadStr);
        if (devItem != null) {
            // Unchanged limits close the screen with no request and no result.
            if (devItem.MaxUSBandwidth == upload && devItem.MaxDSBandwidth == download) {
                finish();


            } else {
                // Copies the MAC, the access flags and the online notification setting from
                // devItem, so only the two limits differ.
                ClientItemDT clientItem = new ClientItemDT(devItem.MAC, devItem.InternetAccess, devItem.StorageAccess, upload, download, devItem.DeviceOnlineNofication);
                submitSpeedLimit(clientItem);
            }
        }
    }

    private void submitSpeedLimit(final ClientItemDT clientItem) {
        ProgressDialogUtils.show(this, "", true);
        Statistics.onEventWithLabel(this, "oLD_SettingSpeedLimit", "在线设备设置限速");
        MyRequestUtil.getIntance().setOnlineDevice(this, GetGenelUrl(), clientItem, "1", new SetOnlineDevListener() {
            @Override
            public void backResult(int dataCode, ClientItemDT clientItemDT) {
                ProgressDialogUtils.dismiss();
                LogUtils.info("MaxDSBandwidth = " + clientItemDT.MaxDSBandwidth + " MaxUSBandwidth = " + clientItemDT.MaxUSBandwidth);
                devItem.MaxUSBandwidth = clientItemDT.MaxUSBandwidth;
                devItem.MaxDSBandwidth = clientItemDT.MaxDSBandwidth;
                toast("设置成功");
                //将上一页面的对象传递给回调
                Intent intent = new Intent();
                intent.putExtra("devItem", devItem);
                setResult(1001, intent);
                finish();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                ProgressDialogUtils.dismiss();

                // -1 shows a retry toast. Every other code is posted to ActivityHandler, which
                // reacts only to -2 and -1000.
                if (errorCode == -1) {
                    toast("设置失败,请稍后重试");
                } else {
                    handler.sendEmptyMessage(errorCode);
                }
            }
        });
    }

    /**
     * Only the right pin value is used and the left pin is ignored. Each move overwrites the label
     * that Done will read.
     */
    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                      int rightPinIndex, String leftPinValue, String rightPinValue) {
        LogUtils.info(tag, "leftPinIndex:" + leftPinIndex + ",rightPinIndex:" + rightPinIndex + "----leftPinValue:" + leftPinValue + ",rightPinValue:" + rightPinValue);
        if (rangeBar == mRbSeekbarUpload) {
            mTvUploadDes.setText(rightPinValue);
        } else if (rangeBar == mRbSeekbarDownload) {
            mTvDownloadDes.setText(rightPinValue);
        }
    }
}
