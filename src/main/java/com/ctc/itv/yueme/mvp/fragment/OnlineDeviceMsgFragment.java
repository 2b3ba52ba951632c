/*
 * Shows the details of one gateway client device, passed in as the fragment's serializable
 * argument, and lets the user rename it, blacklist or restore it, toggle its online notification
 * and set a camera or album avatar. Button handlers send requests through DeviceMsgPresenter,
 * whose DeviceMsgView callbacks write the outcome into deviceItem, set modified and redraw the
 * affected views. The avatar path is kept in PrefUtil under the device's MAC, and the camera and
 * album URIs are saved and restored across instance state. The fragment stays subscribed to
 * EventBus from onCreate to onDestroy to hear about changes made on sub-pages. If anything
 * changed, onDestroyView posts a refresh_client_item event carrying a category label.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.AppInitializer;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.TimeUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.manager.AppManager;
import com.ctc.itv.yueme.manager.ImageFileManager;
import com.ctc.itv.yueme.manager.ImagePicker;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.dialog.EditConfigDialog;
import com.ctc.itv.yueme.mvp.dialog.HeadPortraitDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;
import com.ctc.itv.yueme.mvp.fragment.presenter.DeviceMsgPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.DeviceMsgView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description 客户端设备列表的条目内容界面
 */
public class OnlineDeviceMsgFragment extends WrappedFragment
        implements DialogCallback, DeviceMsgView, EasyPermissions.PermissionCallbacks {

    private static final int RC_CAM_PIC = 0x12;
    private static final int RC_CAM_PERM = 0x7d;
    private static final int PICK_IMAGE = 0x13;
    private static final int PHOTO_CROP = 0x14;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_avatar)
    TextView mTvAvatar;
    @BindView(R.id.iv_edit_name)
    ImageView mIvEditName;
    @BindView(R.id.tv_dev_name)
    TextView mTvDevName;
    @BindView(R.id.rl_ip)
    RelativeLayout mRlIp;
    @BindView(R.id.rl_online_time)
    RelativeLayout mRlOnlineTime;
    @BindView(R.id.rl_brand)
    RelativeLayout mRlBrand;
    @BindView(R.id.rl_mac)
    RelativeLayout mRlMac;
    @BindView(R.id.tv_ip)
    TextView mTvIP;
    @BindView(R.id.ll_device_speed_layout)
    LinearLayout mLlDeviceSpeedLayout;
    @BindView(R.id.tv_onlie_time_pre)
    TextView mTvOnlineTimePre;
    @BindView(R.id.tv_online_time)
    TextView mTvOnlineTime;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.tv_mac)
    TextView mTvMac;
    @BindView(R.id.ll_device_setting)
    LinearLayout mLlDeviceSetting;
    @BindView(R.id.iv_black)
    ImageView mIvBlack;
    @BindView(R.id.tv_device_black)
    TextView mTvDeviceBlack;
    @BindView(R.id.iv_concern)
    ImageView mIvConcern;
    @BindView(R.id.tv_device_concern)
    TextView mTvDeviceConcern;
    @BindView(R.id.tv_download_speed)
    TextView mTvDownLoadSpeed;
    @BindView(R.id.tv_upload_speed)
    TextView mTvUploadSpeed;
    @BindView(R.id.card_limit_speed)
    CardView mCardLimitSpeed;
    @BindView(R.id.card_concern_device)
    CardView mCardConcernDevice;

    /**
     * Set after any successful change on this page. A later failed request leaves it set, so
     * an earlier success in the same visit still posts a refresh in onDestroyView.
     */
    private boolean modified = false;
    /**
     * The device being shown; may be null, so most handlers return early. Callbacks change its
     * fields in place, and a set_limit_speed event replaces it.
     */
    private ClientItemDT deviceItem;
    /**
     * Target of the camera capture, used later as the crop source; it is written to saved state
     * and read back in onCreate.
     */
    private Uri cameraUri;
    /**
     * Last URI received from the album or the crop step; saved in onSaveInstanceState and read
     * back in onViewStateRestored.
     */
    private Uri imagePickUri;
    private ImageFileManager imageFileManager;
    private ImagePicker imagePicker;

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_onlinedevice_msg_layout;
    }

    @Override
    protected String getPageName() {
        return "OnlineDeviceMsgFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, not onDestroyView, so events posted while this
        // fragment's view is gone are still received and still set modified.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("fragment:camera_uri");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // deviceItem is reassigned from the argument each time the view is created, and
        // refreshViews draws from that value.
        deviceItem = (ClientItemDT) getSerializableArgument();
        refreshViews();
    }

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter factory can be overridden, but every request call casts presenter to
     * DeviceMsgPresenter, so an override must return that type.
     */
    protected DeviceMsgPresenter newPresenter() {
        return new DeviceMsgPresenter();
    }

    private void refreshViews() {
        mIvEditName.setImageResource(R.drawable.edit);
        mToolBar.setNavigationIcon(R.drawable.ym_any_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.goBack();
            }
        });
        mRlBrand.setVisibility(View.GONE);
        mLlDeviceSpeedLayout.setVisibility(View.GONE);
        // Above gateway version 3 both the concern card and the settings area are shown. Otherwise
        // gateway info is initialised and settings appear only if currentGateway is then non-null,
        // while the concern card is INVISIBLE and keeps its space.
        if (AppConfig.gatewayVersion > 3) {
            mCardConcernDevice.setVisibility(View.VISIBLE);
            mLlDeviceSetting.setVisibility(View.VISIBLE);
        } else {
            AppManager.initGatewayInfo();
            if (AppConfig.currentGateway != null) {
                mLlDeviceSetting.setVisibility(View.VISIBLE);
            } else {
                mLlDeviceSetting.setVisibility(View.INVISIBLE);
            }
            mCardConcernDevice.setVisibility(View.INVISIBLE);
        }
        // The image helpers are created before the null check, so avatar picking still works
        // without a device item.
        imageFileManager = ImageFileManager.getInstance(getContext());
        imagePicker = new ImagePicker(this);
        if (deviceItem == null) return;
        //头像
        String userAvatar = PrefUtil.getString(deviceItem.MAC, "");
        if (!TextUtils.isEmpty(userAvatar)) {
            Glide.with(this)
                    .load(new File(userAvatar))
                    .bitmapTransform(new RoundedCornersTransformation(getActivity(), 20, 0,
                            RoundedCornersTransformation.CornerType.ALL))
                    .into(mIvAvatar);
            mTvAvatar.setVisibility(View.GONE);
        } else {
            mIvAvatar.setImageResource(R.drawable.img_avatar_default);
            mTvAvatar.setVisibility(View.VISIBLE);
        }
        //设备名称
        mTvDevName.setText(StringUtil.isEmpty(deviceItem.DevName) ?
                (StringUtil.isEmpty(deviceItem.HostName) ? "未知设备" : deviceItem.HostName) :
                deviceItem.DevName);
        // 上网IP
        boolean isDeviceForbidden = "0".equals(deviceItem.InternetAccess);
        setTextOrUnknown(mTvIP, deviceItem.IP);
        mRlOnlineTime.setVisibility(isDeviceForbidden ? View.GONE : View.VISIBLE);
        mRlIp.setVisibility(isDeviceForbidden ? View.GONE : View.VISIBLE);
        // Above version 1 both rows are reset by Active regardless of blacklisting: an inactive
        // device shows the offline time and hides the IP, and an active one shows both. Hiding for
        // blacklisted devices therefore holds only on version 1 and below.
        if (AppConfig.gatewayVersion > 1) {
            //型号
            setTextWithSuffix(mTvBrand, deviceItem.Brand, deviceItem.Model);
            final boolean active = 1 == deviceItem.Active;
            if (!active) {
                mRlOnlineTime.setVisibility(View.VISIBLE);
                mTvOnlineTimePre.setText(getString(R.string.outline_time));
                mTvOnlineTime.setText(TimeUtil.formatTime(deviceItem.LatestInactiveTime));
                mRlIp.setVisibility(View.GONE);
            } else {
                mRlOnlineTime.setVisibility(View.VISIBLE);
                mRlIp.setVisibility(View.VISIBLE);
                mTvOnlineTimePre.setText(getString(R.string.online));
                // OnlineTime arrives as a string, is parsed to a long and then formatted as a
                // duration.
                mTvOnlineTime.setText(StringUtil.formatDuration(StringUtil.toLong(deviceItem.OnlineTime)));
            }
        } else {
            //型号
            setTextWithSuffix(mTvBrand, deviceItem.Brand, deviceItem.DevType);
            mTvOnlineTimePre.setText(getString(R.string.online));
            mTvOnlineTime.setText(StringUtil.formatDuration(StringUtil.toLong(deviceItem.OnlineTime)));
        }
        //mac地址
        setTextOrUnknown(mTvMac, deviceItem.MAC);
        refreshStateIcons();
    }

    @OnClick(R.id.iv_edit_name)
    public void onIvEditNameClick() {
        if (deviceItem == null) return;
        // Identifier 3000 is matched in handleNameInput. The pattern accepts 1 to 21 characters,
        // and the field is prefilled with the displayed name, which may be the fallback text.
        EditConfigDialog.showDialog(3000L, getString(R.string.device_change_name),
                mTvDevName.getText().toString(), ".{1,21}",
                R.string.invalid_online_device_input_text,
                getChildFragmentManager());
    }

    @OnClick(R.id.card_black)
    public void onCardViewBlackClick() {
        if (deviceItem == null) return;
        // 判断是否是本机
        final String mac = AppInitializer.getMacAddress();
        final boolean isDeviceForbidden = "0".equals(deviceItem.InternetAccess);
        if (!isDeviceForbidden && isSameText(mac, deviceItem.MAC)) {
            ToastUtil.show(getActivity(), "本机设备不能拉黑！");
            return;
        }
        showLoading();
        // "2" is sent to restore access and "0" to block. A false return means a request is
        // already running, which is reported as busy.
        if (!((DeviceMsgPresenter) presenter).requestBlack(deviceItem, isDeviceForbidden ? "2" : "0")) {
            ToastUtil.show(getActivity(),"正在操作中，请稍后再试");
        }
    }

    @OnClick(R.id.card_concern_device)
    public void onCardViewConcernClick() {
        if (deviceItem == null) return;
        // A flag of "0" requests "true" and any other value requests "false"; onConcernResult maps
        // the reply back to "1" or "0".
        boolean isUnfocused = "0".equals(deviceItem.DeviceOnlineNofication);
        showLoading();
        if (!((DeviceMsgPresenter) presenter).requestConcern(deviceItem, isUnfocused ? "true" : "false")) {
            ToastUtil.show(getActivity(),"正在操作中，请稍后再试");
        }
    }

    // 头像操作监听
    private HeadPortraitDialog.OptionListener avatarDialogListener = new HeadPortraitDialog.OptionListener() {
        @Override
        public void onOptionClick(View view) {
            // The album opens directly, while the camera first goes through the permission check.
            switch (view.getId()) {
                case R.id.btn_album:      //相册
                    imagePicker.openAlbum();
                    break;
                case R.id.btn_camera:     //拍照
                    grantCameraPermission();
                    break;
            }
        }
    };

    @OnClick(R.id.img_avatar)
    public void onImgAvatarClick() {
        HeadPortraitDialog.newInstance(getChildFragmentManager())
                .setListener(avatarDialogListener)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK triggers the crop, which writes into the per-MAC avatar file at size
            // 300. With no device, getAvatarFile receives null.
            case RC_CAM_PIC:         //将照片写到头像文件
                Log.e("tags", "~~resultCode~~" + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    File saveAvatar = imageFileManager.getAvatarFile(deviceItem == null ? null : deviceItem.MAC);
                    imagePicker.cropImage(cameraUri, saveAvatar, 300);
                }
                break;
            case PICK_IMAGE:          //相册选择图片
                // Album results are judged by the presence of returned data, not by resultCode.
                if (data != null && data.getData() != null) {
                    imagePickUri = data.getData();
                    File saveAvatar = imageFileManager.getAvatarFile(deviceItem == null ? null : deviceItem.MAC);
                    imagePicker.cropImage(imagePickUri, saveAvatar, 300);
                }
                break;
            case PHOTO_CROP://裁剪
                Log.e("tags", "-裁剪-");
                // A crop that returns no data leaves the avatar unchanged.
                if (data != null) {
                    imagePickUri = data.getData();
                    saveCroppedAvatar(data);
                } else if (data == null) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    // 判断是否已经获取拍照权限，若没有获取过，那么进行权限获取
    @AfterPermissionGranted(RC_CAM_PERM)
    public void grantCameraPermission() {
        final String perm = Manifest.permission.CAMERA;
        if (EasyPermissions.hasPermissions(getActivity(), perm)) {
            takeCameraPhoto();
        } else {
            EasyPermissions.requestPermissions(this, "需要拍照权限", RC_CAM_PERM, perm);
        }
    }

    private void takeCameraPhoto() {
        // A new URI is created for each capture and kept in the field so the RC_CAM_PIC result can
        // crop that file.
        cameraUri = imageFileManager.createCameraImageUri();
        imagePicker.openCamera(cameraUri);
    }

    //请求权限的结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to the granted and denied callbacks and to the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.debug("onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.debug("onPermissionsDenied:" + requestCode + ":" + perms.size());
        // The settings dialog appears only for a permanent denial; an ordinary denial is only
        // logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("需要权限")
                    .setRationale("你需在设置页放开拍照权限")
                    .build().show();
        }
    }

    //显示并保存裁剪后的头像
    private void saveCroppedAvatar(Intent data) {
        // The image shown is the device's avatar file that the crop was told to write, not the Intent data.
        String avatarImagePath = imageFileManager.getAvatarFile(deviceItem == null ? null : deviceItem.MAC).getAbsolutePath();
        File avatarImage = new File(avatarImagePath);
        Glide.with(this)
                .load(avatarImage)
                .bitmapTransform(new RoundedCornersTransformation(getContext(), 20, 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .into(mIvAvatar);
        mTvAvatar.setVisibility(View.GONE);
        if (deviceItem != null) {
            // The same MAC key is read back by refreshViews. modified is set only when a device
            // exists, but the analytics event always fires.
            PrefUtil.putString(deviceItem.MAC, avatarImagePath);
            modified = true;
        }
        Analytics.onEvent(getContext(), "LB_CDevices_SetHeaderImage", "设备更换头像");
    }

    @OnClick(R.id.card_break_net)
    public void onCardViewBreakNetClick() {
        if (deviceItem == null) return;
        callback.openFragment("tywg:fragment_break_net_time_list", deviceItem.MAC, null);
    }

    @OnClick(R.id.card_limit_speed)
    public void onCardViewLimitSpeedClick() {
        // The speed page receives the whole item, and its set_limit_speed event later hands back
        // the updated item.
        callback.openFragment("tywg:fragment_limit_device_speed", deviceItem, null);
    }

    /**
     * Equality ignores case, so "AA:BB" matches "aa:bb".
     */
    public boolean isSameText(String lhs, String rhs) {
        return lhs.equalsIgnoreCase(rhs);
    }

    private void refreshStateIcons() {
        if (deviceItem == null) return;
        //拉黑状态
        boolean isDeviceForbidden = "0".equals(deviceItem.InternetAccess);
        mIvBlack.setImageResource(isDeviceForbidden ? R.drawable.pull_blacked_icon : R.drawable.pull_black);
        mTvDeviceBlack.setText(isDeviceForbidden ? R.string.device_already_black : R.string.device_black);
        //关注状态
        if (AppConfig.gatewayVersion > 3) {
            final boolean isFocused = "1".equals(deviceItem.DeviceOnlineNofication);
            mIvConcern.setImageResource(isFocused ? R.drawable.device_focused_icon : R.drawable.focus_device);
            mTvDeviceConcern.setText(isFocused ? R.string.concern_device_already : R.string.concern_device);
        }
    }

    /**
     * The same fallback text "未知设备" is used for the IP and MAC rows.
     */
    private void setTextOrUnknown(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setText("未知设备");
        } else {
            view.setText(value);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTextWithSuffix(TextView view, String name, String type) {
        if (TextUtils.isEmpty(name)) {
            view.setText("未知设备");
        } else {
            view.setText(name + "@" + type);
        }
    }

    /* DeviceMsgView ***************************************/

    @Override
    public void onConcernResult(boolean success, String result) {
        hideLoading();
        if (success) {
            // The request value "true" or "false" is turned back into the stored flag "1" or "0",
            // which refreshStateIcons reads.
            deviceItem.DeviceOnlineNofication = "true".equalsIgnoreCase(result) ? "1" : "0";
            if ("1".equals(deviceItem.DeviceOnlineNofication)) {
                Analytics.onEvent(getContext(), "LB_CDevices_PayAttention", "设备关注");
            }
            modified = true;
            refreshStateIcons();
        } else {
            LogUtil.error("关注设备失败：" + result);
            ToastUtil.show(getActivity(),"关注失败，请稍后再试");
        }
    }

    @Override
    public void onBlackResult(boolean success, String accessValue) {
        hideLoading();
        if (success) {
            // The value that was sent is stored as the new access state, and refreshStateIcons
            // treats only "0" as blocked.
            deviceItem.InternetAccess = accessValue;
            if ("0".equals(accessValue)) {
                Analytics.onEvent(getContext(), "LB_CDevices_PullBlack", "设备拉黑");
            }
            modified = true;
            refreshStateIcons();
        } else {
            LogUtil.error("操作设备失败：" + accessValue);
            ToastUtil.show(getActivity(),"操作失败");
        }
    }

    @Override
    public void onRenameResult(boolean success, String devname) {
        hideLoading();
        if (success) {
            // Only the name label is updated here, not the whole page.
            deviceItem.DevName = devname;
            modified = true;
            Analytics.onEvent(getContext(), "LB_CDevices_SetName", "设备改名");
            mTvDevName.setText(devname);
        } else {
            LogUtil.error("修改设备名称失败：" + devname);
            ToastUtil.show(getActivity(),"操作失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (deviceItem == null) return;
        // The label comes from the final device state. Blocked is checked first; above version 1,
        // Active 1 gives online and 0 gives offline, while any other value leaves the label empty;
        // otherwise the device counts as online.
        String deviceType = "";
        if ("0".equals(deviceItem.InternetAccess)) {         //表示设备为拉黑设备
            deviceType = "拉黑设备";
        } else if (AppConfig.gatewayVersion > 1) {
            if (1 == deviceItem.Active)
                deviceType = "在线设备";
            else if (0 == deviceItem.Active)
                deviceType = "离线设备";
        } else {
            deviceType = "在线设备";
        }
        if (modified) {
            EventBus.getDefault().post(new EventMessage("refresh_client_item", deviceType));
        }
    }

    /* DialogCallback **************************************/
    private String pendingDeviceName;

    @Override
    public void onDialogResult(long identifier, boolean success, Object result) {
        // The result is cast to String, so every dialog reporting here must return text.
        handleNameInput(identifier, success, (String) result);
    }

    public void handleNameInput(long identifier, boolean success, String result) {
        if (!success) return;
        // Only the rename dialog's identifier 3000 starts a request. The name is held in
        // pendingDeviceName and passed with the current item.
        if (identifier == 3000L) {
            pendingDeviceName = result;
            showLoading();
            ((DeviceMsgPresenter) presenter).requestRename(pendingDeviceName,deviceItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Runs on the main thread. set_limit_speed replaces deviceItem with the event's item,
        // while set_lanhost_time only marks a change; views are not redrawn here.
        final String cmd = event.type;
        if ("set_limit_speed".equals(cmd)) {
            modified = true;
            deviceItem = (ClientItemDT) event.data;
        } else if ("set_lanhost_time".equals(cmd)) {
            modified = true;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored pick URI overwrites the field only when one was saved.
            Parcelable imagePickViewState = savedInstanceState.getParcelable("fragment:image_pick");
            if (imagePickViewState != null) {
                imagePickUri = (Uri) imagePickViewState;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both URIs are saved, but cameraUri is read back earlier, in onCreate.
        outState.putParcelable("fragment:image_pick", imagePickUri);
        outState.putParcelable("fragment:camera_uri", cameraUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, ending delivery of events once the fragment itself
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
