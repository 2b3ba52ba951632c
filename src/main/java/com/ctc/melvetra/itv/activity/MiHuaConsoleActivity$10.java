/*
 * Calls CtrlPointStop on its own thread; the activity argument is not kept.
 */
package com.ctc.melvetra.itv.activity;

import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$10
  extends Thread
{
  MiHuaConsoleActivity$10(MiHuaConsoleActivity activity) {}
  
  public void run()
  {
    Ctrlptjni.CtrlPointStop();
  }
}
