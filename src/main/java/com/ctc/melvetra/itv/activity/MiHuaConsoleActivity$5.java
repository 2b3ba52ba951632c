/*
 * Loads the local image list on a worker thread and stores it in mLocalImages before posting code
 * 80, so the list is set when 80 is handled.
 */
package com.ctc.melvetra.itv.activity;

import com.ctc.melvetra.itv.utils.MediaInfoUtils;

class MiHuaConsoleActivity$5
  extends Thread
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$5(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void run()
  {
    this.this$0.mLocalImages = MediaInfoUtils.getLocalImages(this.this$0);
    this.this$0.mihuaConsoleHandler.sendEmptyMessage(80);
  }
}
