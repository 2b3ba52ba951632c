/*
 * On a worker thread, passes 1 to CtrlPointPause and then records isPlaying as false on the
 * activity.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$14
  extends Thread
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$14(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void run()
  {
    Ctrlptjni.CtrlPointPause(1);
    this.this$0.isPlaying = false;
  }
}
