/*
 * Loads the local video list on a worker thread and stores it in mLocalVideos before posting code
 * 78, so the list is set when 78 is handled.
 */
package com.ctc.melvetra.itv.activity;

import com.ctc.melvetra.itv.utils.MediaInfoUtils;

class MiHuaConsoleActivity$6
  extends Thread
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$6(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void run()
  {
    this.this$0.mLocalVideos = MediaInfoUtils.getLocalVideos(this.this$0);
    this.this$0.mihuaConsoleHandler.sendEmptyMessage(78);
  }
}
