/*
 * Runs one push of local media to the screen off the UI thread: onPreExecute shows the loading
 * tip, doInBackground calls the activity's image or video push routine and, for images, builds a
 * gallery adapter around the current item, and onPostExecute shows that gallery, starts playback,
 * or shows a retry message with the result code. A result of 0 means success; any other value,
 * including the local codes -100, -105 and -110, is shown as a failure. The task reads and writes
 * activity fields directly, and on success copies the pushed list and index into the shared
 * ItvData state.
 */
package com.ctc.melvetra.itv.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ctc.melvetra.itv.adapter.ImageAdapter;
import com.ctc.melvetra.itv.aidl.service.ItvData;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.widget.AppLog;

import java.util.ArrayList;

class MiHuaConsoleActivity$7 extends AsyncTask<Void, Void, Integer> {
  /**
   * Size of the list the current index refers to: currentFileList when isTyc is set, mLocalImages
   * otherwise.
   */
  int listSize;
  /**
   * Paths handed to the adapter: up to three images around the current one when isTyc is false,
   * and left empty when it is true; onPostExecute reads its size to choose the gallery selection.
   */
  ArrayList<String> tempPaths;
  /**
   * Wrap-around indexes of the items before and after mCurrentOperIndex.
   */
  int pre;
  int next;
  
  @Override
  protected Integer doInBackground(Void... params) {
    int shuaiResult = 0;
    if (isLocalImage) {
      int setSDcardResult = 0;
      // When a previous image session is being rebuilt, the push call is skipped and counted as a
      // success.
      if (activity.isRebuildImage) {
        setSDcardResult = 0;
      } else {
        setSDcardResult = activity.dealImgShuai(mediaPath);
      }
      shuaiResult = setSDcardResult;
      if (shuaiResult == 0) {
        // An index of -1 means no item is selected, so the task fails with -100 before touching
        // any list.
        if (activity.mCurrentOperIndex == -1) {
          AppLog.error(MiHuaConsoleActivity.class, " currentOperIndex = "
              + activity.mCurrentOperIndex);
          shuaiResult = -100;
        } else {
          if (activity.shuaiPingType == -1) {
            shuaiResult = -105;
          } else {
            if (activity.isTyc) {
              if (activity.currentFileList == null) {
                return -110;
              } else {
                listSize = activity.currentFileList.size();
              }
            } else {
              if (activity.mLocalImages == null) {
                return -110;
              } else {
                listSize = activity.mLocalImages.size();
              }
            }
            // 处理推送图片数据
            tempPaths = new ArrayList<String>();
            // Worked example with listSize 5: index 0 gives pre 4 and next 1, index 4 gives pre 3
            // and next 0, and index 2 gives pre 1 and next 3.
            if (activity.mCurrentOperIndex == 0) {
              // 是第一个
              pre = listSize - 1;
              next = activity.mCurrentOperIndex + 1;
            } else if (activity.mCurrentOperIndex == listSize - 1) {
              // 是最后一个
              pre = listSize - 2;
              next = 0;
            } else {
              pre = activity.mCurrentOperIndex - 1;
              next = activity.mCurrentOperIndex + 1;
            }
            // With three or more items the gallery holds only previous, current and next, so the
            // current image sits at position 1. With one or two items the whole list is used.
            if (listSize >= 3) {
              if (!activity.isTyc) {
                // 不是同屏
                tempPaths.add(activity.mLocalImages.get(pre).getPath());
                tempPaths.add(activity.mLocalImages
                    .get(activity.mCurrentOperIndex).getPath());
                tempPaths.add(activity.mLocalImages.get(next).getPath());
              }
            } else if (listSize == 1) {
              // 只有一张图
              if (!activity.isTyc) {
                tempPaths.add(activity.mLocalImages.get(0).getPath());
              }
            } else if (activity.mLocalImages.size() == 2) {
              // 只有两张图
              if (!activity.isTyc) {
                tempPaths.add(activity.mLocalImages.get(0).getPath());
                tempPaths.add(activity.mLocalImages.get(1).getPath());
              }
            }
            AppLog.info(
                MiHuaConsoleActivity.class,
                "doinback mCurrentOperIndex = " + activity.mCurrentOperIndex
                    + ",pre=" + pre + ",next=" + next);
            // The adapter and its images, sized to the activity's image width and height, are
            // built on the background thread; the adapter is attached to the gallery only in
            // onPostExecute.
            gfAdapter = new ImageAdapter(activity, activity.isTyc, tempPaths);
            gfAdapter.createImages(activity.mLM_imageWidth,
                activity.mLM_imageHeight);
            if (activity.isTyc) {
              // 同屏
              gfAdapter.setSetGFSelection(new MiHuaConsoleActivity$7$1(this));
            }
          }
        }
      }
    } else {
      shuaiResult = activity.dealVideoShuai(mediaPath);
    }
    return shuaiResult;
  }
  
  @Override
  protected void onPreExecute() {
    activity.mihuaConsoleHandler
        .removeMessages(132);
    activity.hideTopTip();
    activity.ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
    activity.ll_pushlayout_loading.setVisibility(View.VISIBLE);
    activity.tv_pushlayout_retry.setVisibility(View.GONE);
    activity.ll_mhconsole_toplayout.setVisibility(View.GONE);
    activity.ll_pushlayout_control.setVisibility(View.GONE);
    String tips = "";
    if (isLocalImage) {
      tips = activity.isRebuildImage ? "正在恢复上次操作..."
          : "正在投放图片，请稍后...";
      tempPaths = null;
    } else {
      tips = "正在投放音视频，请稍后...";
    }
    activity.tv_pushlayout_tip.setText(tips);
    super.onPreExecute();
  }
  
  @Override
  protected void onPostExecute(Integer result) {
    if (result == 0) {
      if (isLocalImage) {
        // An image push clears the saved video list and saved program, so that ItvData holds only
        // the images just shown and their index.
        ItvData.mLocalVideos = null;
        ItvData.saveOperProgram = null;
        if (ItvData.mLocalImages != activity.mLocalImages) {
          ItvData.mLocalImages = activity.mLocalImages;
        }
        if (ItvData.currentImageIndex != activity.mCurrentOperIndex) {
          ItvData.currentImageIndex = activity.mCurrentOperIndex;
        }
        // 显示图片布局
        activity.ll_pushlayout_tiplayout.setVisibility(View.GONE);
        activity.rl_pushlayout_imglayout.setVisibility(View.VISIBLE);
        activity.ll_pushlayout_control.setVisibility(View.GONE);
        activity.mGalleryFlow.setAdapter(gfAdapter);
        activity.mGalleryFlow.setSpacing(-70);
        // After a previous session is restored, message 130 is sent again; removing it first
        // leaves only one copy in the queue.
        if (activity.isRebuildImage) {
          activity.mihuaConsoleHandler
              .removeMessages(130);
          activity.mihuaConsoleHandler
              .sendEmptyMessage(130);
          
        }
        // 判断同屏
        if (!activity.isTyc) {
          // 不是同屏
          if (tempPaths.size() == 3) {
            // Three paths means the current image is the middle one. Otherwise the gallery holds
            // the full list, so the list index itself is selected.
            activity.mGalleryFlow.setSelection(1);
          } else {
            activity.mGalleryFlow.setSelection(activity.mCurrentOperIndex);
          }
        }
        firstPush = false;
        activity.mGalleryFlow
            .setOnItemSelectedListener(new MiHuaConsoleActivity$7$2(this));
      } else {
        String fileNameStr = "";
        // The display name and the ItvData video state are taken only when isTyc is false, the
        // video list is non-empty and an index is set; otherwise playback starts with an empty
        // file name.
        if (!activity.isTyc) {
          if (activity.mLocalVideos != null && activity.mLocalVideos.size() > 0
              && activity.mCurrentOperIndex != -1) {
            LocalVideoInfo lvi = activity.mLocalVideos
                .get(activity.mCurrentOperIndex);
            fileNameStr = lvi != null ? lvi.getDisplayName() : "";
            ItvData.saveOperProgram = null;
            ItvData.mLocalImages = null;
            if (ItvData.mLocalVideos != activity.mLocalVideos) {
              ItvData.mLocalVideos = activity.mLocalVideos;
            }
            if (ItvData.currentVideoIndex != activity.mCurrentOperIndex) {
              ItvData.currentVideoIndex = activity.mCurrentOperIndex;
            }
          }
        }
        activity.needCheckDuration = false;
        activity.fileName = fileNameStr;
        activity.programStartPlay(false);
      }
    } else {
      activity.ll_pushlayout_loading.setVisibility(View.GONE);
      // The failing code is shown to the user, for example "甩屏失败,-110" when the image list was
      // null.
      activity.tv_pushlayout_retry.setText("甩屏失败," + result);
      activity.tv_pushlayout_retry.setVisibility(View.VISIBLE);
    }
    super.onPostExecute(result);
  }
  
  ImageAdapter gfAdapter;
  final MiHuaConsoleActivity activity;
  boolean firstPush;
  private final boolean isLocalImage;
  private final String mediaPath;
  
  /**
   * isLocalImage picks the image or the video path in all three callbacks; mediaPath is passed as
   * given to the activity's push routine.
   */
  MiHuaConsoleActivity$7(MiHuaConsoleActivity activity, boolean isLocalImage,
      String mediaPath) {
    this.activity = activity;
    this.isLocalImage = isLocalImage;
    this.mediaPath = mediaPath;
  }
}
