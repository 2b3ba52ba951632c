/*
 * Shows and edits the upload and download speed limits of one client device, which arrives as a
 * serializable argument, and submits changes through LimitSpeedPresenter. onViewCreated fills the
 * labels and seek bars from the device's MaxUSBandwidth and MaxDSBandwidth, then attaches
 * listeners that snap each bar to one of six stops and rewrite its label. The on/off image toggles
 * limitEnabled, which decides whether confirming sends the label speeds or zero for both. The
 * presenter answers in onSetLimitSpeedResult, which updates the shared ClientItemDT, broadcasts it
 * on EventBus and closes the page.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.fragment.presenter.LimitSpeedPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.SpeedLimitView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

import org.greenrobot.eventbus.EventBus;

public class LimitSpeedFragment extends WrappedFragment implements SpeedLimitView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.toolbar_right)
    TextView mTvEdit;
    @BindView(R.id.tv_upload_speed_value)
    TextView mTvUploadSpeed;
    @BindView(R.id.tv_download_speed_value)
    TextView mTvDownloadSpeed;
    @BindView(R.id.seekbar_upload)
    AppCompatSeekBar mSeekBarUpload;
    @BindView(R.id.seekbar_download)
    AppCompatSeekBar mSeekBarDownload;
    @BindView(R.id.rl_upload_limit_speed)
    RelativeLayout mRlUploadSpeed;
    @BindView(R.id.rl_download_limit_speed)
    RelativeLayout mRlDownloadSpeed;
    @BindView(R.id.iv_device_limit_btn)
    ImageView mIvOpenLimitSpeedBtn;

    /**
     * Device being edited, read in onCreate. onSetLimitSpeedResult writes the new limits back into
     * this same object before posting it, so whoever receives the event sees the updated values.
     */
    private ClientItemDT clientItem;
    /**
     * Whether a limit is on. When false, confirming sends 0 for both directions, which is the same
     * pair that onViewCreated reads as no limit.
     */
    private boolean limitEnabled;

    /**
     * Last progress reported by each bar, from 0 to 100. The stop-touch handlers read both values
     * to decide whether confirm stays enabled.
     */
    private int uploadProgress;
    private int downloadProgress;

    @Override
    protected BasePresenter2 createPresenter() {
        return createLimitSpeedPresenter();
    }

    /**
     * The factory is kept separate so a subclass can supply its own presenter. onConfirmBtnClick
     * casts presenter to LimitSpeedPresenter, so any replacement must be that type.
     */
    protected LimitSpeedPresenter createLimitSpeedPresenter() {
        return new LimitSpeedPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_limit_speed_layout;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so clientItem is set before onViewCreated fills the views from it. If
        // the argument is absent, clientItem stays null and the fill-in block in onViewCreated is
        // skipped.
        clientItem=(ClientItemDT) getSerializableArgument();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        if(clientItem!=null){
            // Both limits at 0 is taken as no limit at all: the rows are hidden and the labels are
            // left unset, so they keep their layout text. A single non-zero value turns limiting
            // on and shows both rows; e.g. an upload of 0 with a download limit still shows the
            // upload row with formatSpeed(0).
            if (clientItem.MaxUSBandwidth == 0 && clientItem.MaxDSBandwidth == 0) {
                limitEnabled=false;

                mRlUploadSpeed.setVisibility(View.GONE);
                mRlDownloadSpeed.setVisibility(View.GONE);
            } else {
                limitEnabled=true;

                mTvUploadSpeed.setText(StringUtil.formatSpeed(clientItem.MaxUSBandwidth));
                mRlUploadSpeed.setVisibility(View.VISIBLE);

                mTvDownloadSpeed.setText(StringUtil.formatSpeed(clientItem.MaxDSBandwidth));
                mRlDownloadSpeed.setVisibility(View.VISIBLE);

            }


            // Confirm starts enabled only when a limit is on. The seek bar handlers decide it
            // again after each drag.
            mTvEdit.setEnabled(limitEnabled);

            Drawable drawable = limitEnabled ? getResources().getDrawable(R.drawable.button_on) : getResources().getDrawable(R.drawable.button_off);

            mIvOpenLimitSpeedBtn.setImageDrawable(drawable);


            // The seek bars are positioned from the formatted label text, not the raw bandwidth.
            // This keeps bar and label on the same stop. The listeners are not set yet, so
            // uploadProgress and downloadProgress are seeded here from the bars.
            String uploadSpeedTxt = mTvUploadSpeed.getText().toString();
            String downloadSpeedTxt = mTvDownloadSpeed.getText().toString();
            mSeekBarUpload.setProgress(StringUtil.speedToProgress(uploadSpeedTxt));
            mSeekBarDownload.setProgress(StringUtil.speedToProgress(downloadSpeedTxt));
            uploadProgress = mSeekBarUpload.getProgress();
            downloadProgress = mSeekBarDownload.getProgress();

        }

        // onProgressChanged also fires for the setProgress calls in the stop handler, so after a
        // snap uploadProgress holds the stop value rather than the raw drag position.
        mSeekBarUpload.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                uploadProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // There are six stops, at progress 0, 20, 40, 60, 80 and 100, and each catches the
                // range around it. E.g. a release at 35 is over 30 and at most 50, so the bar
                // jumps to 40 and the label reads 1MB/s. onConfirmBtnClick parses this label text,
                // so the labels here and StringUtil.parseSpeed must agree.
                if (10 >= uploadProgress) {
                    seekBar.setProgress(0);
                    mTvUploadSpeed.setText("10KB/s");
                } else if (10 < uploadProgress && 30 >= uploadProgress) {
                    seekBar.setProgress(20);
                    mTvUploadSpeed.setText("100KB/s");
                } else if (30 < uploadProgress && 50 >= uploadProgress) {
                    seekBar.setProgress(40);
                    mTvUploadSpeed.setText("1MB/s");
                } else if (50 < uploadProgress && 70 >= uploadProgress) {
                    seekBar.setProgress(60);
                    mTvUploadSpeed.setText("2MB/s");
                } else if (70 < uploadProgress && 90 >= uploadProgress) {
                    seekBar.setProgress(80);
                    mTvUploadSpeed.setText("5MB/s");
                } else if (90 < uploadProgress) {
                    seekBar.setProgress(100);
                    mTvUploadSpeed.setText("无限制");
                }

                // Confirm is disabled only when both bars sit at the unlimited stop 100. Any other
                // pair keeps it enabled, including both bars at 0.
                if ((100 == uploadProgress) && (100 == downloadProgress)) {
                    mTvEdit.setEnabled(false);
                } else {
                    mTvEdit.setEnabled(true);
                }
            }
        });

        mSeekBarDownload.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                downloadProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses the same stop table as the upload bar. Keep the two in step, because
                // speedToProgress in onViewCreated places both bars with one mapping.
                if (10 >= downloadProgress) {
                    seekBar.setProgress(0);
                    mTvDownloadSpeed.setText("10KB/s");
                } else if (10 < downloadProgress && 30 >= downloadProgress) {
                    seekBar.setProgress(20);
                    mTvDownloadSpeed.setText("100KB/s");
                } else if (30 < downloadProgress && 50 >= downloadProgress) {
                    seekBar.setProgress(40);
                    mTvDownloadSpeed.setText("1MB/s");
                } else if (50 < downloadProgress && 70 >= downloadProgress) {
                    seekBar.setProgress(60);
                    mTvDownloadSpeed.setText("2MB/s");
                } else if (70 < downloadProgress && 90 >= downloadProgress) {
                    seekBar.setProgress(80);
                    mTvDownloadSpeed.setText("5MB/s");
                } else if (90 < downloadProgress) {
                    seekBar.setProgress(100);
                    mTvDownloadSpeed.setText("无限制");
                }

                if ((100 == uploadProgress) && (100 == downloadProgress)) {
                    mTvEdit.setEnabled(false);
                } else {
                    mTvEdit.setEnabled(true);
                }
            }
        });
    }


    @Override
    protected String getPageName() {
        return LimitSpeedFragment.class.getSimpleName();
    }

    /**
     * Back navigation hands control to the host through callback rather than removing the fragment
     * here.
     */
    private void initViews(){
        mTvEdit.setText("确定");
        mTitleName.setText(getString(R.string.device_limit_speed));
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBack();
            }
        });
    }

    @OnClick(R.id.iv_device_limit_btn)
    public void OnBtnOpenDeviceLimitClick() {
        // Only flips visibility and the image. The chosen speeds stay in the labels, so turning
        // the limit back on restores them for the next confirm.
        limitEnabled=!limitEnabled;

        mRlUploadSpeed.setVisibility(limitEnabled?View.VISIBLE:View.GONE);

        mRlDownloadSpeed.setVisibility(limitEnabled?View.VISIBLE:View.GONE);

        Drawable drawable=limitEnabled?getResources().getDrawable(R.drawable.button_on):getResources().getDrawable(R.drawable.button_off);

        mIvOpenLimitSpeedBtn.setImageDrawable(drawable);

    }

    @OnClick(R.id.toolbar_right)
    public void onConfirmBtnClick(){
        long uploadSpeed,downloadSpeed;

        // With the limit off, both directions are sent as 0, matching the both-zero check in
        // onViewCreated.
        if(!limitEnabled){
            uploadSpeed=0;
            downloadSpeed=0;
        }else{
            String uploadSpeedTxt = mTvUploadSpeed.getText().toString();
            String downloadSpeedTxt = mTvDownloadSpeed.getText().toString();

            uploadSpeed = StringUtil.parseSpeed(uploadSpeedTxt);
            downloadSpeed = StringUtil.parseSpeed(downloadSpeedTxt);
        }

        // Comparing against the device's current values skips the presenter call when nothing
        // changed. E.g. turning the limit off on a device already at 0/0 just closes the page.
        if(uploadSpeed==clientItem.MaxUSBandwidth&&downloadSpeed==clientItem.MaxDSBandwidth){
            //如果没改变判断直接返回
            callback.onBack();
            return;
        }

        ((LimitSpeedPresenter)presenter).setLimitSpeed(clientItem,uploadSpeed,downloadSpeed);

    }

    @Override
    public void onSetLimitSpeedResult(boolean isSuc, long uploadSpeed, long downloadSpeed, String resultTxt) {
        // The presenter calls this after setLimitSpeed. On success the new limits are stored on
        // clientItem before the event is posted, so earlier screens receive the updated data, and
        // then the page closes. On failure the page stays open so the user can confirm again.
        if(isSuc){
            ToastUtil.show(getActivity(),"设置成功");

            clientItem.MaxUSBandwidth=uploadSpeed;
            clientItem.MaxDSBandwidth=downloadSpeed;

            Analytics.onEvent(getContext(),"LB_CDevices_SpeedLimit_Commit","设备限速提交");
            //通知之前界面更新限速信息。
            EventBus.getDefault().post(new EventMessage("set_limit_speed",clientItem));

            callback.onBack();
        }else{
            LogUtil.log("SetLimitSpeed Failed:----"+resultTxt);
            ToastUtil.show(getActivity(),"设置失败");
        }
    }
}
