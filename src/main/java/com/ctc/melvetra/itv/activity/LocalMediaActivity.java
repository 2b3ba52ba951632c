/*
 * Shows a summary of local media: an image count with a preview of the first image, and a video
 * count with a thumbnail and duration of the first video. doInit checks external storage, loads
 * localImages, firstVideo and videoCount on a background thread, and fills both panels on the UI
 * thread. Two content observers later reload the same package-private fields and call the same
 * fill methods. Tapping a panel opens LocalMediaDetailActivity with lm_sign set to 0 for images or
 * 1 for videos.
 */
package com.ctc.melvetra.itv.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.utils.BitmapScaleUtil;
import com.ctc.melvetra.itv.widget.Lunar;
import com.ctc.melvetra.itv.utils.MediaInfoUtils;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;

import java.util.List;

public class LocalMediaActivity extends BaseActivity {
    private TextView titleText;
    RelativeLayout rl_media_imglayout;
    private TextView tv_media_imgcount;
    RelativeLayout rl_media_videolayout;
    private TextView tv_media_videocount;
    private ImageView iv_media_imgs1;
    private ImageView iv_media_videos1;
    private Bundle bundle;

    private ImageLoaderHelper imageLoaderHelper;
    private TextView tv_spbg_time;
    private ImageContentObserver imageObserver;
    private VideoContentObserver videoObserver;
    
    /**
     * Written by the load in doInit and by ImageContentObserver; it stays null until a load
     * finishes, and fillImageData treats null or empty as no files.
     */
    List<LocalImageInfo> localImages;
    /**
     * Written together with videoCount by doInit's load and VideoContentObserver; fillVideoData
     * needs both to be set.
     */
    LocalVideoInfo firstVideo;
    int videoCount;


    @Override
    public void doInit(Bundle savedInstanceState) {
        imageLoaderHelper = new ImageLoaderHelper();
        String sdState = Environment.getExternalStorageState();
        // When storage is not mounted, only a toast is shown: nothing is loaded, no observer is
        // registered and the panels get no click listener, so onDestroy finds both observers null.
        if (!sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            this.makeToast("SDcard卡不存在");
        } else {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    localImages=MediaInfoUtils.getLocalImages(LocalMediaActivity.this);
                    firstVideo=MediaInfoUtils.getFirstVideoInfo(LocalMediaActivity.this);
                    videoCount=MediaInfoUtils.getVideosCount(LocalMediaActivity.this);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // These calls run in onPostExecute because they touch views, which the
                    // background step must not do.
                    fillImageData();
                    fillVideoData();
                    // The panels hidden in onPreExecute become visible again only after both have
                    // been filled.
                    rl_media_imglayout.setVisibility(View.VISIBLE);
                    rl_media_videolayout.setVisibility(View.VISIBLE);
                    hiddeProgress();
                    super.onPostExecute(result);
                }

                @Override
                protected void onPreExecute() {
                    // Both panels stay hidden while the query runs, so stale or empty counts are
                    // never shown.
                    rl_media_imglayout.setVisibility(View.GONE);
                    rl_media_videolayout.setVisibility(View.GONE);
                    showProgress();
                    super.onPreExecute();
                }
                
            }.execute();
            
            // 监听内容观察者
            imageObserver = new ImageContentObserver(this, new Handler());
            // The true flag also reports changes to individual items under the collection URI, and
            // the Handler created here delivers onChange on this thread.
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
            videoObserver = new VideoContentObserver(this, new Handler());
            getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);

            // 点击事件
            rl_media_imglayout.setOnClickListener(this);
            rl_media_videolayout.setOnClickListener(this);
        }
    }
    
    

    @Override
    public void requestData() {
    }

    @Override
    public void doInitFindView() {
        rl_media_imglayout = (RelativeLayout) findViewById(ViewIds.tv_rl_media_imglayout);
        tv_media_imgcount = (TextView) findViewById(ViewIds.tv_tv_media_imgcount);
        rl_media_videolayout = (RelativeLayout) findViewById(ViewIds.tv_rl_media_videolayout);
        tv_media_videocount = (TextView) findViewById(ViewIds.tv_tv_media_videocount);
        iv_media_imgs1 = (ImageView) findViewById(ViewIds.tv_iv_media_imgs1);
        iv_media_videos1 = (ImageView) findViewById(ViewIds.tv_iv_media_videos1);
        tv_spbg_time = (TextView) findViewById(ViewIds.tv_tv_spbg_time);
    }

    @Override
    protected int getContentView() {
        return LayoutIds.tv_activity_local_media;
    }

    
    /**
     * Only runs after localImages has been assigned, because it reads that list directly.
     */
    final void fillImageData(){
        // 图片数量
        if (localImages != null && localImages.size() > 0) {
            // 读第一张图片
            String imgsname1 = localImages.get(0).getPath();
            imageLoaderHelper.loadImage(iv_media_imgs1, "file://" + imgsname1, DrawableIds.tv_lm_pic_default);
            // For example, 12 images set the label to "12张".
            tv_media_imgcount.setText(localImages.size() + "张");
        } else {
            tv_media_imgcount.setText("(无文件)");
        }
    }
    
    final void fillVideoData(){
        // 视频数量
        if (firstVideo != null  &&  videoCount > 0) {
            // 读第一个视频
            Bitmap videoImgs = BitmapScaleUtil.createVideoThumbnail(firstVideo.getPath());
            // The thumbnail is built from the video path during this call, then extractThumbnail
            // scales and center-crops it to 90 by 100 pixels.
            videoImgs = ThumbnailUtils.extractThumbnail(videoImgs, 90, 100);
            iv_media_videos1.setImageBitmap(videoImgs);
            long time = firstVideo.getDuration();
            // The duration of the first video is passed to Lunar.getTime to produce the time label
            // text.
            tv_spbg_time.setText(Lunar.getTime(time));
            tv_media_videocount.setText(videoCount + "个");
        } else {
            tv_media_videocount.setText("(无文件)");
        }
    }
    

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The detail screen reads lm_sign to tell the two panels apart; ids that match neither
        // panel go to the base class handler.
        if (viewId == ViewIds.tv_rl_media_imglayout) {
            bundle = new Bundle();
            bundle.putInt("lm_sign", 0);
            openActivity(LocalMediaDetailActivity.class, bundle, 0);
        } else if (viewId == ViewIds.tv_rl_media_videolayout) {
            bundle = new Bundle();
            bundle.putInt("lm_sign", 1);
            openActivity(LocalMediaDetailActivity.class, bundle, 0);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the unmounted-storage path in doInit, where neither observer was
        // created; unregistering stops later changes from writing into this activity.
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }
        if (videoObserver != null) {
            getContentResolver().unregisterContentObserver(videoObserver);
        }
        super.onDestroy();
    }

    @Override
    public void preInitView() {
        // Sets the title text and shows the back button and status view from the shared title bar.
        titleText = (TextView) findViewById(ViewIds.tv_title_text);
        titleText.setText("本地媒体");
        titleText.setVisibility(View.VISIBLE);
        findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
        findViewById(ViewIds.tv_tv_status).setVisibility(View.VISIBLE);
    }

}
