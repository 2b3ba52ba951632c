/*
 * Calls CtrlPointPlay on a worker thread with a null first argument, type video/mpeg and the drag
 * time captured at construction.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$17
  extends Thread
{
  private final String dragTime;
  
  MiHuaConsoleActivity$17(MiHuaConsoleActivity activity, String dt)
  {
    this.dragTime = dt;
  }
  
  public void run()
  {
    Ctrlptjni.CtrlPointPlay(null, "video/mpeg", this.dragTime, 1, 0);
  }
}
