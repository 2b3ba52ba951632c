/*
 * Shows the main screen for one camera device passed in under the "CameraBean" extra. It sets up a
 * per-serial file helper and a placeholder image, then fetches the device cover URL on a worker
 * thread and shows the image back on the UI thread. Button types 1 to 4 become intents for the
 * media, settings, history and message screens, each carrying the current device. A result with
 * code 10001 can swap in an updated device, which later intents then forward.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.melvetra.base.camera.activity.BaseMainActivity;
import com.melvetra.base.camera.util.YingShiFile;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.yingshi.NotifierUtils;
import com.melvetra.utils.ImageLoaderUtils;
import com.melvetra.utils.LogUtils;

public class SmartYSMainActivity extends BaseMainActivity {

    EZDeviceInfo deviceInfo;
    YingShiUtil yingShiUtil;

    @Override
    public void init() {
        // The launching intent must carry the device under "CameraBean"; every method below reads
        // deviceInfo without a null check.
        deviceInfo = getIntent().getParcelableExtra("CameraBean");

        yingShiUtil = YingShiUtil.getInstance();

        // util and name are inherited fields, so the base screen works with files and a title
        // keyed to this device's serial.
        util = new YingShiFile(deviceInfo.getDeviceSerial());

        name = deviceInfo.getDeviceName();

        // pic is the inherited placeholder resource, shown until a cover URL has been fetched and
        // loaded.
        mainIv.setImageResource(pic);
    }

    @Override
    public void loadCover() {
        super.loadCover();
        // getCoverUrl runs on a new worker thread, and mainIv is only touched inside
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String coverUrl = yingShiUtil.getCoverUrl(deviceInfo.getDeviceSerial(), 0);
                LogUtils.error("YINGSHI", "CoverUrl:" + coverUrl);
                // A null URL leaves the placeholder in place with no message to the user.
                if (coverUrl != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoaderUtils.displayImageWithPlaceholder(SmartYSMainActivity.this, coverUrl, mainIv,pic);
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public int setPic() {
        return R.drawable.ys_logo;
    }

    @Override
    public Intent setIntent(Intent intent, int type) {
        // Any type other than 1 to 4 leaves the intent's target as the caller set it, but the
        // device extra is still attached.
        switch (type) {
            case 1:
                intent.setClass(this, SmartYSMediaActivity.class);
                break;
            case 2:
                intent.setClass(this, SmartYSSettingActicity.class);
                break;
            case 3:
                intent.setClass(this, SmartYSHistoryActivity.class);
                break;
            case 4:
                intent.setClass(this, SmartYSMessageActivity.class);
                break;
        }
        // Target screens read the device back under the same "CameraBean" key.
        intent.putExtra("CameraBean", deviceInfo);
        return intent;
    }

    @Override
    public void updateCover() {
        // Repeats the loadCover fetch but reports the outcome with toasts: a failed image load
        // reports that the cover is already current, and a completed load reports success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String coverUrl = yingShiUtil.getCoverUrl(deviceInfo.getDeviceSerial(), 0);
                LogUtils.error("YINGSHI", "CoverUrl:" + coverUrl);
                if (coverUrl != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoaderUtils.displayImageWithListener(SmartYSMainActivity.this, coverUrl, mainIv,pic, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    toast("已经是最新封面了");
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    toast("刷新成功");
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        }
                    });
                } else {
                    // A null URL gets the same message as a failed image load.
                    toast( "已经是最新封面了");
                }
            }
        }).start();
    }

    @Override
    public int getMessage() {
        // The count comes straight from NotifierUtils and is not stored on this screen.
        return NotifierUtils.getNum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10001 is used; other results, a null intent or a missing extra keep the
        // current deviceInfo.
        if (resultCode == 10001) {
            if (data != null) {
                EZDeviceInfo info = data.getParcelableExtra("CameraBean");
                if (info != null) {
                    deviceInfo = info;
                }
            }
        }
    }
}
