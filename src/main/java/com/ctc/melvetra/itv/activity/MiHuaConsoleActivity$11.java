/*
 * On a worker thread, passes 1 to CtrlPointSetMute and then records isMute as true on the
 * activity.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$11
  extends Thread
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$11(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void run()
  {
    Ctrlptjni.CtrlPointSetMute(1);
    this.this$0.isMute = true;
  }
}
