/*
 * Plays one camera's live stream inside BasePlayActivity. getIntents reads the QGBean. init builds
 * a QGVideoView in rl_play and requests a play URL from QingGuoUtil. The asynchronous reply goes
 * to playFromResponse, which either starts the session or closes the screen. Recording, snapshot,
 * talk and quality hooks do nothing and return false or 0, and stop ends the session only once a
 * view exists.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.widget.RelativeLayout;

import com.melvetra.base.camera.activity.BasePlayActivity;
import com.melvetra.base.camera.jarLoader.QGSDKLoader;
import com.melvetra.base.camera.qingguo.bean.QGBean;
import com.melvetra.base.camera.qingguo.dex.QGResponse;
import com.melvetra.base.camera.qingguo.dex.QGVideoView;
import com.melvetra.base.camera.qingguo.dex.ResponesListener;
import com.melvetra.base.camera.util.CameraFile;
import com.melvetra.base.camera.util.QingGuoFile;
import com.melvetra.base.camera.util.QingGuoUtil;
import com.melvetra.utils.LogUtils;

import org.json.JSONObject;

public class SmartQGMediaActivity extends BasePlayActivity implements View.OnClickListener {

    static String TAG = "QINGGUO";
    QGBean cameraBean;
    QGVideoView videoView;
    CameraFile cameraFile;

    @Override
    public void getIntents() {
        cameraBean = (QGBean) getIntent().getSerializableExtra("CameraBean");
    }

    @Override
    public String title() {
        return cameraBean.getName();
    }

    @Override
    public void init() {
        // Uses cameraBean, so getIntents must already have run.
        cameraFile = new QingGuoFile(cameraBean.getId());
        initPlayView();
        QingGuoUtil.getInstance().getPlayUrl(cameraBean.getId(), new QGResponse(new ResponesListener() {

            @Override
            public void onResponse(String response) {
                playFromResponse(response);
            }
        }));
    }

    private void initPlayView() {
        // The video view goes in first and the base overlays follow, so mediafull, load and
        // full_line draw on top of the video.
        rl_play.removeAllViews();
        videoView = new QGVideoView(this);
        // -1 is MATCH_PARENT, and rules 9 and 10 are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP, which
        // pin the view to fill rl_play from its top-left corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);

        params.addRule(9);
        params.addRule(10);
        params.leftMargin = 0;
        params.topMargin = 0;

        videoView.setLayoutParams(params);
        rl_play.addView(videoView.getVideoView());
        rl_play.addView(mediafull);
        rl_play.addView(load);
        rl_play.addView(full_line);

        // The second setText overwrites the first, so the label ends up empty.
        load.setText("加载监控 15%");
        load.setText("");
    }

    @Override
    public boolean checkSDK() {
        return QGSDKLoader.getInstance().isLoader();
    }

    @Override
    public void startPlay() {

    }

    public void playFromResponse(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            // Only code 1320000 counts as success, and the stream address is then read from
            // result.rtmpUrl. Any other code, a missing key or text that is not JSON ends in
            // showPlayUrlError.
            if (jo.getInt("code") == 1320000) {// 正常
                LogUtils.error(TAG, "startPlay:" + jo.toString());
                String playUrl = jo.getJSONObject("result").getString("rtmpUrl");

                // The view is initialised with the camera id and 0 before startSession is given
                // the URL.
                videoView.init(cameraBean.getId(), 0);
                videoView.setCanScale(true);
                videoView.startSession(playUrl);
            } else {
                showPlayUrlError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showPlayUrlError();
        }

    }

    /**
     * Shows a "failed to get play link" toast and closes the screen, since there is nothing to
     * play.
     */
    void showPlayUrlError() {
        toast("获取播放链接失败");
        finish();
    }

    @Override
    public void stop() {
        // Guards the case where stop is called before init has created the view.
        if (videoView != null) {
            videoView.stopSession();
        }
    }

    @Override
    protected boolean canLx() {
        return false;
    }

    @Override
    protected boolean canDj() {
        return false;
    }

    @Override
    protected boolean canMode() {
        return false;
    }

    @Override
    public boolean startLocalVideoRecord() {
        return false;
    }

    @Override
    public boolean stopLocalVideoRecord() {
        return false;
    }

    @Override
    public boolean getPic() {
        return false;
    }

    @Override
    public int setVedioModel() {
        return 0;
    }

    @Override
    public boolean capturePic() {
        return false;
    }

    @Override
    public void setHighMode() {

    }

    @Override
    public void setLowMode() {

    }

    @Override
    public void setMidMode() {

    }

    @Override
    public boolean startTalk() {
        return false;
    }

    @Override
    public boolean stopTalk() {
        return false;
    }
}
