package com.ctc.melvetra.itv.activity;

import android.os.Handler;
import android.os.Message;

import com.ctc.melvetra.itv.data.Program;

class MiHuaConsoleActivity$4
  extends Handler
{
  final MiHuaConsoleActivity this$0;
  
  MiHuaConsoleActivity$4(MiHuaConsoleActivity activity)
  {
    this.this$0 = activity;
  }
  
  public void handleMessage(Message msg)
  {
    // Success is arg1 equal to 0. Case 15 carries text, 16 a Program, and 128 passes arg1 on as
    // the error code.
    boolean result = msg.arg1 == 0;
    switch (msg.what)
    {
    case 128: 
      this.this$0.throwError(msg.arg1);
      break;
    case 15: 
      String str = (String)msg.obj;
      this.this$0.eventDlnaGetMediaInfo(result, str);
      break;
    case 16: 
      this.this$0.eventGetMediaInfoProgram(result, (Program)msg.obj);
    }
  }
}
