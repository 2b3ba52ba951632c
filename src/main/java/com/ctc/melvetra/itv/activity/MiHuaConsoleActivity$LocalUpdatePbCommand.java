/*
 * Adds one to the locally counted position on each run and asks the handler with message 64 to
 * show it. It stops asking once currentPb passes a positive max; with max at 0 or below, it posts
 * on every run.
 */
package com.ctc.melvetra.itv.activity;

class MiHuaConsoleActivity$LocalUpdatePbCommand
  implements Runnable
{
  @Override
  public void run()
  {
    this.activity.currentPb += 1;
    if ((this.activity.max <= 0) || (this.activity.currentPb <= this.activity.max)) {
      this.activity.mihuaConsoleHandler.sendEmptyMessage(64);
    }
  }
  
  final MiHuaConsoleActivity activity;
  
  MiHuaConsoleActivity$LocalUpdatePbCommand(MiHuaConsoleActivity activity)
  {
    this.activity = activity;
  }
}
