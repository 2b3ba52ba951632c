/*
 * Clears mute and reapplies the activity's currentVolume on a worker thread; the volume is read
 * when run executes, not at construction.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$13
  extends Thread
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$13(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void run()
  {
    Ctrlptjni.CtrlPointSetMute(0);
    Ctrlptjni.CtrlPointSetVolume(this.this$0.currentVolume);
  }
}
