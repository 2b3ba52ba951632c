/*
 * Supplies BaseMainActivity's hooks for one camera, passed as a serialized QGBean under
 * "CameraBean". init sets the file helper, the name and the default picture. loadCover prefers the
 * bean's own cover and falls back to the base cover. setIntent sends menu choices to the media or
 * setting screen, attaching the same bean.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;

import com.melvetra.base.camera.activity.BaseMainActivity;
import com.melvetra.base.camera.qingguo.bean.QGBean;
import com.melvetra.base.camera.util.QingGuoFile;
import com.melvetra.base.camera.util.QingGuoUtil;
import com.melvetra.utils.ImageLoaderUtils;

public class SmartQGMainActivity extends BaseMainActivity {

    QGBean cameraBean;
    QingGuoUtil qingGuoUtil;

    @Override
    public void init() {
        // The extra is required: if it is missing, cameraBean is null and getId() on the next line
        // throws.
        cameraBean = (QGBean) getIntent().getSerializableExtra("CameraBean");
        qingGuoUtil = QingGuoUtil.getInstance();
        util = new QingGuoFile(cameraBean.getId());
        name = cameraBean.getName();
        mainIv.setImageResource(pic);
    }

    @Override
    public void loadCover() {
        if (cameraBean.getCover() == null) {
            super.loadCover();
        } else {
            // The default picture doubles as the placeholder while the cover image loads.
            ImageLoaderUtils.displayImageWithPlaceholder(this,cameraBean.getCover(), mainIv, pic);
        }
    }

    @Override
    public int getMessage() {
        return 0;
    }

    @Override
    public void updateCover() {
        loadCover();
    }

    @Override
    public Intent setIntent(Intent i, int which) {
        // which 1 opens media and 2 opens settings; 3 and any other value return null, so there is
        // no history screen for this camera.
        switch (which) {
            case 1:
                i.setClass(this, SmartQGMediaActivity.class);
                i.putExtra("CameraBean", cameraBean);
                return i;
            case 2:
                i.setClass(this, SmartQGSettingActivity.class);
                i.putExtra("CameraBean", cameraBean);
                return i;
            case 3:
                return null;
        }
        return null;
    }

    @Override
    public int setPic() {
        return R.drawable.qg_camera_fm;
    }


}
