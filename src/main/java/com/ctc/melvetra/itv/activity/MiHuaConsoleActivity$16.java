/*
 * Clears mute and applies a volume captured at construction, so later changes to the activity's
 * currentVolume do not affect this run.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$16
  extends Thread
{
  private final int currentVolume;
  
  MiHuaConsoleActivity$16(MiHuaConsoleActivity activity, int vol)
  {
    this.currentVolume = vol;
  }
  
  public void run()
  {
    Ctrlptjni.CtrlPointSetMute(0);
    Ctrlptjni.CtrlPointSetVolume(this.currentVolume);
  }
}
