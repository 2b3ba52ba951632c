/*
 * Runs once the image adapter reports that loading is complete, and re-selects the matching
 * gallery item.
 */
package com.ctc.melvetra.itv.activity;

import com.ctc.melvetra.itv.adapter.ImageAdapter$ImageLoadComplete;
import com.ctc.melvetra.itv.widget.AppLog;

class MiHuaConsoleActivity$7$1
  implements ImageAdapter$ImageLoadComplete
{
  final MiHuaConsoleActivity$7 this$1;
  
  MiHuaConsoleActivity$7$1(MiHuaConsoleActivity$7 outer)
  {
    this.this$1 = outer;
  }
  
  public void setSelection()
  {
    // With exactly three temp paths the window is previous, current and next, so slot 1 is
    // current; otherwise the gallery position equals mCurrentOperIndex itself.
    if (this.this$1.tempPaths.size() == 3) {
      this.this$1.this$0.mGalleryFlow.setSelection(1);
    } else {
      this.this$1.this$0.mGalleryFlow.setSelection(this.this$1.this$0.mCurrentOperIndex);
    }
    AppLog.info(MiHuaConsoleActivity.class, "mGalleryFlow setSelection over");
  }
}
