/*
 * On a worker thread, passes 0 to CtrlPointSetMute and then records isMute as false on the
 * activity.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$12
  extends Thread
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$12(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void run()
  {
    Ctrlptjni.CtrlPointSetMute(0);
    this.this$0.isMute = false;
  }
}
