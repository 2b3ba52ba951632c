package com.ctc.melvetra.itv.activity;

import android.os.Handler;
import android.os.Message;

import org.apache.commons.a.a;

class MiHuaConsoleActivity$3
  extends Handler
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$3(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void handleMessage(Message msg)
  {
    // arg1 of 0 means success, and obj carries the reply text for every case.
    boolean result = msg.arg1 == 0;
    String res = (String)msg.obj;
    switch (msg.what)
    {
    case 128: 
      this.this$0.throwError(msg.arg1);
      break;
    case 2: 
      this.this$0.eventDlnaPlay(result, res);
      break;
    case 3: 
      this.this$0.eventDlnaPause(result, res);
      break;
    case 4: 
      this.this$0.eventDlnaStop(result, res);
      break;
    case 5: 
      this.this$0.eventDlnaSetTransportUrl(result, res);
      break;
    case 6: 
      this.this$0.eventDlnaSetMute(result, res);
      break;
    case 7: 
      this.this$0.eventDlnaSetVolume(result, res);
      break;
    case 8: 
      this.this$0.eventDlnaSeek(result, res);
      break;
    case 9: 
      this.this$0.eventDlnaOrder(result, res);
      break;
    case 10: 
      this.this$0.eventDlnaGetMute(result, res);
      break;
    case 11: 
      // Splits the reply on dashes into at most three fields. Extra parts are dropped and missing
      // ones stay 00:00:00, so "a-b" fills only the first two. If a.b(res) is false, all three
      // stay at their defaults.
      String[] times = new String[] { "00:00:00", "00:00:00", "00:00:00" };
      if (a.b(res))
      {
        String[] result_msg = res.split("-");
        for (int j = 0; (j < result_msg.length) && (j < times.length); j++) {
          times[j] = result_msg[j];
        }
      }
      this.this$0.eventDlnaGetPositionInfo(result, times[0], times[1], times[2]);
      break;
    case 12: 
      this.this$0.eventDlnaGetTransportInfo(result, res);
      break;
    case 13: 
      this.this$0.eventDlnaGetVolume(result, res);
      break;
    case 14: 
      this.this$0.eventDlnaGetProductInfo(result, res);
    }
  }
}
