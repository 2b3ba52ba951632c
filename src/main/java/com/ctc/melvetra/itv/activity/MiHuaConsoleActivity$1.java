/*
 * Dispatches the console activity's UI and playback messages by msg.what code, reading and writing
 * the activity's fields directly. Codes 62, 64 and 90 move the seek bar and time labels. Code 60
 * sets the end label and the seek maximum, and 92 starts a new program. Code 70 shows the song
 * title and broadcasts play details, and 76 pushes the selected local image on a worker thread.
 * Code 132 schedules code 98, which finishes the activity, 1500 ms later on mihuaConsoleHandler.
 */
package com.ctc.melvetra.itv.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ctc.melvetra.itv.aidl.service.ItvData;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.widget.Lunar;

class MiHuaConsoleActivity$1
  extends Handler
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$1(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 98: 
      this.this$0.finish();
      return;
    case 66: 
      if (this.this$0.checkScheduledFuture != null) {
        // cancel(true) also interrupts the task if it is already running; a null future means
        // nothing is scheduled, so there is nothing to cancel.
        this.this$0.checkScheduledFuture.cancel(true);
      }
      return;
    case 90: 
      this.this$0.sb_pushlayout_seek.setProgress(this.this$0.currentMediaPosition);
      if (this.this$0.isLive)
      {
        // Live content shows its fixed start and end times instead of the current playback
        // position.
        this.this$0.tv_pushlayout_starttime.setText(Lunar.getTime(this.this$0.currentStartMillis));
        this.this$0.tv_pushlayout_endtime.setText(Lunar.getTime(this.this$0.currentEndMillis));
        return;
      }
      this.this$0.tv_pushlayout_starttime.setText(Lunar.getTime(this.this$0.currentMediaMillis));
      // position fully reached and not dragged by the user: refresh the play status
      if ((this.this$0.mediaPositionCache == 100) && (!this.this$0.isProgressFromUser))
      {
        Message refreshMsg = this.this$0.refreshHandler.obtainMessage(3);
        this.this$0.refreshHandler.sendMessage(refreshMsg);
      }
      return;
    case 92: 
      Program program = (Program)msg.obj;
      if (program != null)
      {
        // initProgram receives the new program while this.program still holds the previous one; a
        // null obj is ignored.
        this.this$0.initProgram(program);
        this.this$0.program = program;
        this.this$0.programStartPlay(true);
      }
      return;
    case 64: 
      // currentPb is scaled by 1000 before formatting, e.g. 75 becomes 75000; unlike code 62, this
      // redraws even when nothing changed.
      String time = Lunar.getTime(this.this$0.currentPb * 1000);
      this.this$0.tv_pushlayout_starttime.setText(time);
      this.this$0.sb_pushlayout_seek.setProgress(this.this$0.currentPb);
      return;
    case 132: 
      this.this$0.mihuaConsoleHandler.sendEmptyMessageDelayed(98, 1500L);
      return;
    case 62: 
      int progress = ((Integer)msg.obj).intValue();
      // obj must be an Integer. Equal progress skips the redraw; e.g. currentPb 70 and obj 75 sets
      // the label from 75000 and the bar to 75.
      if (progress != this.this$0.currentPb)
      {
        this.this$0.currentPb = progress;
        this.this$0.tv_pushlayout_starttime.setText(Lunar.getTime(progress * 1000));
        this.this$0.sb_pushlayout_seek.setProgress(this.this$0.currentPb);
      }
      return;
    case 80: 
      if (this.this$0.lii != null) {
        this.this$0.shuaiLocalMediaOrTyc(true, this.this$0.lii.getPath());
      }
      return;
    case 78: 
      if (this.this$0.lvi != null) {
        this.this$0.shuaiLocalMediaOrTyc(false, this.this$0.lvi.getPath());
      }
      return;
    case 60: 
      String endTime = (String)msg.obj;
      this.this$0.tv_pushlayout_endtime.setText(endTime);
      // Only the label text comes in obj, so max must be set on the activity before this message
      // is sent.
      this.this$0.sb_pushlayout_seek.setMax(this.this$0.max);
      return;
    case 88: 
      this.this$0.playDone();
      return;
    case 130: 
      this.this$0.ready2Reco();
      return;
    case 76: 
      // A message whose arg1 no longer matches mCurrentOperIndex is dropped, so a selection that
      // has since moved is not pushed.
      if (this.this$0.mCurrentOperIndex == ((Integer)msg.arg1).intValue())
      {
        final boolean isTyc = ((Boolean)msg.obj).booleanValue();
        // The index is copied into a final local so the worker uses the value checked here even if
        // mCurrentOperIndex changes later.
        final int index = this.this$0.mCurrentOperIndex;
        new Thread()
        {
          public void run()
          {
            // Nothing is done when the flag carried in obj is true or the image list has not been
            // loaded.
            if ((!isTyc) && (MiHuaConsoleActivity$1.this.this$0.mLocalImages != null))
            {
              String path = ((LocalImageInfo)MiHuaConsoleActivity$1.this.this$0.mLocalImages.get(index)).getPath();
              MiHuaConsoleActivity$1.this.this$0.dealImgShuai(path);
              ItvData.currentImageIndex = index;
            }
          }
        }.start();
      }
      return;
    case 96: 
      this.this$0.hideTopTip();
      return;
    case 94: 
      this.this$0.playDone();
      return;
    case 68: 
      this.this$0.currentVolume = msg.arg2;
      this.this$0.sb_kalaok_voice_control.setProgress(this.this$0.currentVolume);
      return;
    case 74: 
      // 0 and 8 are View.VISIBLE and View.GONE: the retry tip replaces the control bar.
      this.this$0.ll_pushlayout_tiplayout.setVisibility(0);
      this.this$0.tv_pushlayout_retry.setText("\u83b7\u53d6\u6b4c\u66f2\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
      this.this$0.ll_pushlayout_control.setVisibility(8);
      return;
    case 70: 
      // A null or empty name is replaced before display and stays replaced in songName.
      if (TextUtils.isEmpty(this.this$0.songName)) {
        this.this$0.songName = "unknow";
      }
      this.this$0.tv_pushlayout_songtitle.setText(this.this$0.songName);
      Intent intent = new Intent();
      intent.setAction("com.zalvafen.mihuatv");
      intent.putExtra("cmdtype", this.this$0.cmdtype);
      intent.putExtra("resultcode", 0);

      // breakpoint is always 0, e.g. contentid 123 gives
      // pushtype=7&cmdtype=1&programid=123&breakpoint=0.
      intent.putExtra("playurl", "pushtype=7&cmdtype=1&programid=" + this.this$0.contentid + "&breakpoint=" + 0);
      intent.putExtra("currentPlayItem", this.this$0.currentPlayItem);
      // Only receivers holding the named permission get this broadcast.
      this.this$0.sendBroadcast(intent, "com.ctc.itv.melvetra.broadcast.permission");
      return;
    case 72: 
      this.this$0.tv_pushlayout_tip.setText("\u6b63\u5728\u83b7\u53d6\u6b4c\u66f2\u4fe1\u606f...");
    }
  }
}
