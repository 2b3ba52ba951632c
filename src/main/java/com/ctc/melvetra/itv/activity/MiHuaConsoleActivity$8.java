/*
 * Plays a song URL through the native control point on a background thread and, on success,
 * refreshes the volume and now-playing details. onPreExecute shows the loading tip and clears the
 * activity's content id; onPostExecute shows a failure tip for most error codes and then
 * broadcasts the result.
 */
package com.ctc.melvetra.itv.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.ctc.melvetra.itv.widget.AppLog;
import com.zalvafen.mihuatv.Ctrlptjni;

/**
 * Pushes a song URL to the player. The outcome is always broadcast, on success or failure, to
 * receivers holding the melvetra broadcast permission.
 */
class MiHuaConsoleActivity$8 extends AsyncTask<Void, Void, Integer> {
    @Override
    protected Integer doInBackground(Void... params) {
      // A result of 0 is success; any other value skips the follow-up queries and is returned for
      // onPostExecute to report.
      int result = Ctrlptjni.CtrlPointPlay(
        url, "video/mpeg",
          null, 1, 0);
      if (result == 0) {
        activity.mihuaConsoleHandler
            .sendEmptyMessage(72);
          // Once the play command is accepted, the current volume is sent to the handler in arg2
          // of message 68.
          int currentVolume = Ctrlptjni.CtrlPointGetVolume();
          Message volumMsg = Message.obtain();
          volumMsg.what = 68;
          volumMsg.arg2 = currentVolume;
          activity.mihuaConsoleHandler.sendMessage(volumMsg);
          // Waits three seconds before asking for the product info and letting the activity parse
          // it. This runs on the background thread, so onPostExecute is delayed by that time.
          SystemClock.sleep(3000);
          String playInfo=Ctrlptjni.CtrlPointGetProductInfo("pushtype=7&cmdtype=100");
          AppLog.info(MiHuaConsoleActivity.class,
              "currentPlayInfo= " + playInfo);
          activity.parseCurrentPlayInfo(playInfo);
      }
      return result;
    }
    
    @Override
    protected void onPreExecute() {
      activity.ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
      activity.ll_pushlayout_control.setVisibility(View.GONE);
      activity.ll_pushlayout_loading.setVisibility(View.VISIBLE);
      activity.tv_pushlayout_tip.setText("正在投放歌曲，请稍后...");
      activity.tv_pushlayout_retry.setVisibility(View.GONE);
      // Cleared before the push; the 724 branch in onPostExecute builds its replay URL from this
      // field.
      activity.contentid="";
      super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Integer result) {
      String url1 = url;
      if (result != 0) {
        // For result 724 with cmdtype 2, the broadcast URL becomes a replay request for the
        // current contentid from breakpoint 0, and no failure tip is shown in that case.
        if (724 == result) {
            if (activity.cmdtype == 2) {
                url1 = "pushtype=7&cmdtype=1&programid=" + activity.contentid + "&breakpoint=0";
            }
        } else if(721==result){
          //无权限
            activity.ll_pushlayout_loading.setVisibility(View.GONE);
            activity.tv_pushlayout_retry.setText("暂无权限");
            activity.tv_pushlayout_retry.setVisibility(View.VISIBLE);
        }else {
            activity.ll_pushlayout_loading.setVisibility(View.GONE);
            activity.tv_pushlayout_retry.setText("甩屏失败,result=" + result);
            activity.tv_pushlayout_retry.setVisibility(View.VISIBLE);
        }
      }
      // The broadcast carries the URL as reported, the raw result code, and the activity's current
      // item and play mode.
      Intent mihuaIntent = new Intent();
      mihuaIntent.setAction("com.zalvafen.mihuatv");
      mihuaIntent.putExtra("cmdtype", activity.cmdtype);
      mihuaIntent.putExtra("resultcode", result);
      mihuaIntent.putExtra("playurl", url1);
      mihuaIntent.putExtra("currentPlayItem",
          activity.currentPlayItem);
      mihuaIntent.putExtra("playModeId", activity.playModeId);
      activity.sendBroadcast(mihuaIntent, "com.ctc.itv.melvetra.broadcast.permission");
      super.onPostExecute(result);
    }
    
    
    private final String url;
    
    MiHuaConsoleActivity$8(MiHuaConsoleActivity activity,String url) {
      this.activity = activity;
        this.url = url;
    }
    
    private final MiHuaConsoleActivity activity;
    
   
  }
