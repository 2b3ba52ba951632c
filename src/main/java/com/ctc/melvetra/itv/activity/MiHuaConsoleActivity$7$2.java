/*
 * Reacts to gallery selections of local images, sharing pre, next, listSize, firstPush and
 * gfAdapter with the enclosing listener and mCurrentOperIndex with the activity. Lists of three or
 * more are shown as a three-slot window. Picking slot 0 or 2 rotates the three indices around the
 * list, builds the newly exposed edge image and re-selects slot 1. A settled middle selection is
 * then pushed through a delayed message to mihuaConsoleHandler.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.widget.AppLog;

class MiHuaConsoleActivity$7$2
  implements AdapterView.OnItemSelectedListener
{
  final MiHuaConsoleActivity$7 this$1;
  
  MiHuaConsoleActivity$7$2(MiHuaConsoleActivity$7 outer)
  {
    this.this$1 = outer;
  }
  
  public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
  {
    AppLog.info(MiHuaConsoleActivity.class, "onPostExecute onItemSelected = " + position + ",pre=" + this.this$1.pre + ",current=" + this.this$1.this$0.mCurrentOperIndex + ",next=" + this.this$1.next);
    // Short lists are not windowed: after the first callback, each selection pushes the chosen
    // image directly.
    if (this.this$1.listSize < 3)
    {
      // The first callback only sets firstPush; later callbacks push.
      if (!this.this$1.firstPush)
      {
        this.this$1.firstPush = true;
      }
      else
      {
        // The push runs on a worker thread; position is captured now, but isTyc is read only when
        // the thread runs.
        new Thread()
        {
          public void run()
          {
            if (!MiHuaConsoleActivity$7$2.this.this$1.this$0.isTyc)
            {
              String subPath = ((LocalImageInfo)MiHuaConsoleActivity$7$2.this.this$1.this$0.mLocalImages.get(position)).getPath();
              MiHuaConsoleActivity$7$2.this.this$1.this$0.dealImgShuai(subPath);
            }
          }
        }.start();
      }
    }
    else
    {
      // the gallery always shows three items: previous, current and next
      if (position == 0)
      {
        // Moving left: e.g. listSize 5 with pre 2, current 3 and next 4 becomes pre 1, current 2
        // and next 3; pre 0 wraps to 4, giving current 0 and next 1.
        this.this$1.pre -= 1;
        if (this.this$1.pre < 0) {
          this.this$1.pre = (this.this$1.listSize - 1);
        }
        if (this.this$1.pre == this.this$1.listSize - 1)
        {
          this.this$1.this$0.mCurrentOperIndex = 0;
          this.this$1.next = (this.this$1.this$0.mCurrentOperIndex + 1);
        }
        else if (this.this$1.pre == this.this$1.listSize - 2)
        {
          // e.g. listSize 5 with pre 4 becomes pre 3, so current is 4 and next wraps to 0.
          this.this$1.next = 0;
          this.this$1.this$0.mCurrentOperIndex = (this.this$1.pre + 1);
        }
        else
        {
          this.this$1.next = (this.this$1.pre + 2);
          this.this$1.this$0.mCurrentOperIndex = (this.this$1.pre + 1);
        }
        String path = this.this$1.this$0.isTyc ? "" : ((LocalImageInfo)this.this$1.this$0.mLocalImages.get(this.this$1.pre)).getPath();
        
        // Passes the new previous image with flag 0, while the right-hand branch passes the new
        // next image with 1; with isTyc set the path is empty.
        this.this$1.gfAdapter.createPreNextImage(path, 0, this.this$1.this$0.mLM_imageWidth, this.this$1.this$0.mLM_imageHeight);
        
        // Re-centres the window so the current item sits in the middle slot again.
        this.this$1.this$0.mGalleryFlow.setSelection(1);
      }
      else if (position == 2)
      {
        // Moving right: e.g. listSize 5 with next 4 wraps to 0, giving current 4 and pre 3; next 0
        // becomes 1, with pre 4 and current 0.
        this.this$1.next += 1;
        if (this.this$1.next > this.this$1.listSize - 1) {
          this.this$1.next = 0;
        }
        if (this.this$1.next == 0)
        {
          this.this$1.this$0.mCurrentOperIndex = (this.this$1.listSize - 1);
          this.this$1.pre = (this.this$1.listSize - 2);
        }
        else if (this.this$1.next == 1)
        {
          this.this$1.pre = (this.this$1.listSize - 1);
          this.this$1.this$0.mCurrentOperIndex = (this.this$1.next - 1);
        }
        else
        {
          this.this$1.this$0.mCurrentOperIndex = (this.this$1.next - 1);
          this.this$1.pre = (this.this$1.next - 2);
        }
        String path = this.this$1.this$0.isTyc ? "" : ((LocalImageInfo)this.this$1.this$0.mLocalImages.get(this.this$1.next)).getPath();
        
        this.this$1.gfAdapter.createPreNextImage(path, 1, this.this$1.this$0.mLM_imageWidth, this.this$1.this$0.mLM_imageHeight);
        
        this.this$1.this$0.mGalleryFlow.setSelection(1);
      }
      AppLog.info(MiHuaConsoleActivity.class, "onpost select mCurrentOperIndex = " + this.this$1.this$0.mCurrentOperIndex + ",pre=" + this.this$1.pre + ",next=" + this.this$1.next);
      // The title follows mCurrentOperIndex after any rotation above; it is empty when isTyc is
      // set.
      String name = this.this$1.this$0.isTyc ? "" : ((LocalImageInfo)this.this$1.this$0.mLocalImages.get(this.this$1.this$0.mCurrentOperIndex)).getDisplayName();
      
      this.this$1.this$0.tv_lmimg_gallerytitle.setText(name);
      // Only a selection of the middle slot pushes, and the first such callback is skipped.
      if (position == 1) {
        if (!this.this$1.firstPush)
        {
          this.this$1.firstPush = true;
        }
        else
        {
          Message msg = Message.obtain();
          msg.what = 76;
          msg.arg1 = this.this$1.this$0.mCurrentOperIndex;
          msg.obj = Boolean.valueOf(this.this$1.this$0.isTyc);
          // The index in arg1 and isTyc in obj travel with a 1000 ms delay; the code-76 case drops
          // the message if the index has moved by then.
          this.this$1.this$0.mihuaConsoleHandler.sendMessageDelayed(msg, 1000L);
        }
      }
    }
  }
  
  public void onNothingSelected(AdapterView<?> arg0) {}
}
