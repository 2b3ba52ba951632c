/*
 * Polls the native control point once per run for the current song and playback position, and
 * reports what it finds to the activity's handler. When shuaiPingType is 2, it reads the product
 * info; if its ContentId differs from the activity's contentid, it looks up that id in mySongsInfo
 * and posts the match. It then reads the position info, sets the activity's max either from it or
 * from a fallback duration, and posts the elapsed seconds, or message 98 once the position reaches
 * max.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Message;
import android.text.TextUtils;

import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.Lunar;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.apache.commons.a.a;

class MiHuaConsoleActivity$CheckPbCommand
  implements Runnable
{
  @Override
  public void run()
  {
    String currentPlayInfo;
    if (this.activity.shuaiPingType == 2) {
      currentPlayInfo = Ctrlptjni.CtrlPointGetProductInfo("pushtype=7&cmdtype=100");
      AppLog.info(MiHuaConsoleActivity.class, "check currentPlayInfo= " + currentPlayInfo);
      if (a.d(currentPlayInfo)) {
        String currentContentId = a.a(currentPlayInfo, "ContentId=", "&");
        // A blank id, or one equal to the stored id, changes nothing, so the song list is scanned
        // only when the player reports a different song.
        if ((!TextUtils.isEmpty(currentContentId)) && (!currentContentId.equals(this.activity.contentid))) {
          AppLog.info(MiHuaConsoleActivity.class, "--更新当前歌曲 start");
          this.activity.contentid = currentContentId;
          if ((this.activity.mySongsInfo != null) && (this.activity.mySongsInfo.size() > 0)) {
            for (int i = 0; i < this.activity.mySongsInfo.size(); i++)
            {
              String song = (String)this.activity.mySongsInfo.get(i);
              // Each entry is read as contentId=songName. The first entry whose id matches
              // supplies songName, its index becomes currentPlayItem, and message 62 carrying 0
              // seconds is sent, followed by message 70.
              if ((!TextUtils.isEmpty(song)) && (this.activity.contentid.equals(song.split("=")[0])))
              {
                this.activity.songName = song.split("=")[1];
                this.activity.currentPlayItem = i;
                Message message = Message.obtain();
                message.obj = Integer.valueOf(0);
                message.what = 62;
                this.activity.mihuaConsoleHandler.sendMessage(message);
                this.activity.mihuaConsoleHandler.sendEmptyMessage(70);
                AppLog.info(MiHuaConsoleActivity.class, "--更新当前歌曲 end");
                break;
              }
            }
          }
        }
      }
      else
      {
        // Message 74 is sent instead of any song update.
        this.activity.mihuaConsoleHandler.sendEmptyMessage(74);
      }
    }
    currentPlayInfo = Ctrlptjni.CtrlPointGetPositionInfo();
    // The position info is expected to hold at least two '&'-separated key=value pairs. The first
    // value is reltime and the second is bpos.
    String reltime = positionValue(currentPlayInfo, 0);
    // A missing or zero reltime takes max from the local video's duration, or from currentDuration
    // when lvi is null. Otherwise max is Lunar.getMillis of reltime divided by 1000, and reltime
    // is also posted as message 60.
    if ((reltime == null) || ("00:00:00".equals(reltime)) || ("0:00:00.000".equals(reltime)))
    {
      if (this.activity.lvi != null) {
        this.activity.max = ((int)this.activity.lvi.getDuration());
      } else {
        this.activity.max = this.activity.currentDuration;
      }
    }
    else
    {
      this.activity.max = (Lunar.getMillis(reltime) / 1000);
      Message message = Message.obtain();
      message.obj = reltime;
      message.what = 60;
      this.activity.mihuaConsoleHandler.sendMessage(message);
    }
    AppLog.info(MiHuaConsoleActivity.class, "positionInfo= " + currentPlayInfo + ",max=" + this.activity.max);
    String bpos = positionValue(currentPlayInfo, 1);
    if ((bpos != null) && (!"00:00:00".equals(bpos)) && (!"0:00:00.000".equals(bpos))) {
      int seconds = Lunar.getMillis(bpos) / 1000;
      // When bpos reaches max, the handler gets message 98 instead of a position update; a max of
      // 0 turns this check off.
      if ((this.activity.max != 0) && (seconds >= this.activity.max)) {
        this.activity.mihuaConsoleHandler.sendEmptyMessage(98);
      } else {
        Message message = Message.obtain();
        message.obj = Integer.valueOf(seconds);
        message.what = 62;
        this.activity.mihuaConsoleHandler.sendMessage(message);
      }
    }
  }
  
  final MiHuaConsoleActivity activity;
  
  /**
   * Returns the value of the index-th '&'-separated pair, or null when info is null, has too few
   * pairs, or the pair has no '='. Example: "reltime=0:01:05&bpos=0:00:30" with index 1 gives
   * "0:00:30". Only the text between the first and second '=' is kept.
   */
  private static String positionValue(String info, int index)
  {
    if (info == null) {
      return null;
    }
    String[] pairs = info.split("&");
    if (pairs.length <= index) {
      return null;
    }
    String[] keyValue = pairs[index].split("=");
    return keyValue.length > 1 ? keyValue[1] : null;
  }
  
  MiHuaConsoleActivity$CheckPbCommand(MiHuaConsoleActivity activity)
  {
    this.activity = activity;
  }
}
