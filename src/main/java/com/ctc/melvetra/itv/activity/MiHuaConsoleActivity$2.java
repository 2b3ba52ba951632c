/*
 * Handles refresh codes: 1 requests position info and reposts itself every 30 seconds, 2 requests
 * product info for the URL in obj, and 3 reinitialises the play status.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Handler;
import android.os.Message;

import com.ctc.melvetra.itv.controller.DlnaCotroller;
import com.ctc.melvetra.itv.widget.AppLog;

class MiHuaConsoleActivity$2
  extends Handler
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$2(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void handleMessage(Message msg)
  {
    if (msg.what == 1)
    {
      AppLog.error("View", "position *** refreshed");
      DlnaCotroller.getPositionInfo(this.this$0);
      // Reposting from inside the handler keeps the poll running; without it, position is fetched
      // only once.
      Message message = this.this$0.refreshHandler.obtainMessage();
      message.what = 1;
      this.this$0.refreshHandler.sendMessageDelayed(message, 30000L);
    }
    else if (msg.what == 2)
    {
      // obj must be a String here, or the cast fails.
      String url = (String)msg.obj;
      DlnaCotroller.getProductInfo(url, this.this$0);
    }
    else if (msg.what == 3)
    {
      this.this$0.initPlayStatus();
    }
  }
}
