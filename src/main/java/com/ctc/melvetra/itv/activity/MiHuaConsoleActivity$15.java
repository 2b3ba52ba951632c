/*
 * On a worker thread, passes 0 to CtrlPointPause and then records isPlaying as true on the
 * activity.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$15
  extends Thread
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$15(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void run()
  {
    Ctrlptjni.CtrlPointPause(0);
    this.this$0.isPlaying = true;
  }
}
