/*
 * Advances the local playback clock by one tick and posts message 90 so the activity can redraw
 * the position from the updated fields.
 */
package com.ctc.melvetra.itv.activity;

class MiHuaConsoleActivity$LocalUpdateProgramCommand
  implements Runnable
{
  @Override
  public void run()
  {
    // For live content, the whole start-to-end window moves forward one second with the clock.
    if (this.activity.isLive)
    {
      this.activity.currentStartMillis = this.activity.currentStartMillis + 1000;
      this.activity.currentEndMillis = this.activity.currentEndMillis + 1000;
    }
    // Media time moves by currentSpeed seconds unless the play button is selected and the speed is
    // 1.
    if ((!this.activity.iv_console_play.isSelected()) || (this.activity.currentSpeed != 1)) {
      this.activity.currentMediaMillis = this.activity.currentMediaMillis + this.activity.currentSpeed * 1000;
    }
    // Media time is capped at the end time, except while an image session is being rebuilt or when
    // the end time is 0.
    if ((!this.activity.isRebuildImage) && (this.activity.currentEndMillis != 0L) && (this.activity.currentMediaMillis > this.activity.currentEndMillis)) {
      this.activity.currentMediaMillis = this.activity.currentEndMillis;
    }
    // The position is a percentage of the window; for example, start 0, end 200000 and media 50000
    // give 25. It is computed from the values as they stand before the negative clamps below.
    this.activity.currentMediaPosition = ((int)(100.0F * (float)(this.activity.currentMediaMillis - this.activity.currentStartMillis) / (float)(this.activity.currentEndMillis - this.activity.currentStartMillis)));
    this.activity.mediaPositionCache = this.activity.currentMediaPosition;
    if (this.activity.currentStartMillis < 0L) {
      this.activity.currentStartMillis = 0;
    }
    if (this.activity.currentMediaMillis < 0L) {
      this.activity.currentMediaMillis = 0;
    }
    this.activity.mihuaConsoleHandler.sendEmptyMessage(90);
  }
  
  final MiHuaConsoleActivity activity;
  
  MiHuaConsoleActivity$LocalUpdateProgramCommand(MiHuaConsoleActivity activity)
  {
    this.activity = activity;
  }
}
