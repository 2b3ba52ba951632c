/*
 * Base activity that owns a progress dialog, a broadcast handler registered for the activity's
 * lifetime, and template hooks that subclasses fill in. onCreate records the activity in static
 * context fields, registers the handler, then calls loadViewLayout, findViewById, setListener and
 * processLogic in that order. The handler finishes the activity on certain message codes and
 * passes the rest to handleMsg.
 */
package com.garrevan.lib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.message.progress.ProgressMessage;
import com.garrevan.lib.core.CustomDialog;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ViewFactory;
import com.garrevan.tools.cache.BroadcastHandler;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

public class BaseActivity extends Activity {
	
	protected static String TAG = "BaseActivity";
	protected CustomDialog dialog = null;
	/**
	 * Static, so it is shared by all subclasses; it points at the activity most recently created
	 * or resumed.
	 */
	protected static Context context;
	
	public LayoutInflater inflater;

    protected Bundle savedInstanceState = null;
	
	
	public CustomDialog getDialog(){
		return dialog;
	}

	/**
	 * Any dialog already shown is dismissed before a new one is made, so one dialog at most is
	 * open per activity.
	 */
	public void showDialog(String title){
		closeDialog();
		dialog = ViewFactory.createDefault(this);
		dialog.setTitle(title);
		dialog.show();
	}

	public void showDialog(String title,int timeout,boolean cancelable){
		closeDialog();
		dialog = ViewFactory.createDefault(this);
		dialog.setTitle(title);
		dialog.setTimeout(timeout);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/**
	 * The dismissed dialog stays referenced, so getDialog can still return it.
	 */
	public void closeDialog(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	
	protected BroadcastHandler handler = new BroadcastHandler(){       
       @Override
       public void dispatchMessage(Message msg){
    	   switch (msg.what) {
    	   // Codes 1001 and 1021 close the dialog and finish the activity.
    	   case 1001:
    	   case 1021:
    		   closeDialog();
    		   exit();
    		   break;
		   case 9019:
			   ProgressMessage progress = (ProgressMessage)msg.obj;
			   	// Finishes only when the progress message's did equals MessageHub.name. Otherwise
			   	// there is no break, so control falls through to default and handleMsg still
			   	// receives the message.
			   	if (progress != null && MessageHub.name !=null&& MessageHub.name.equals(progress.getDid())) {
			   		closeDialog();
			   		exit();
			   		break;
				}
		   default:
			   handleMsg(msg); 
    	       break;
           }
       }
   };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;

		context = this;
		MessageHub.context=this;
		inflater = LayoutInflater.from(this);
		
		addSelf();
		initView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
        MessageHub.context=this;
        CloudApplication.cloudService.loadDevices();
        if(CloudApplication.startupDone)
            DeviceManager.getInstance().resubscribeOnline();

    }

    private void initView() {
		loadViewLayout();
		findViewById();
		setListener();
		// An exception from processLogic is logged and swallowed, so onCreate completes even if a
		// subclass's setup fails.
		try {
			processLogic();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "processLogic()出现了异常 "+e.getMessage());
		}
	}
	
	protected void addSelf(){
		handler.addSelf(handler);
	}
	
	protected void removeSelf(){
		handler.removeCallbacksAndMessages(null);
		handler.removeSelf(handler);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		//应用不在前台时执行
		if(!AppUtils.isAppInForeground(this)){
			CloudApplication.cloudReady =false;
			CloudApplication.cloudService.setFlag(true);
		}
	}
	
	@Override
	protected void onDestroy(){
		closeDialog();
		// Clears the shared context only if it still points here, so a newer activity's reference
		// is kept.
		if(context == this){
			context = null;
		}
		super.onDestroy();
		// Pending messages are dropped before the handler is unregistered.
		removeSelf();
	}
	

	protected void findViewById() {
		
	}

	protected void loadViewLayout() {
		
	}
	
	
	protected void processLogic() throws Exception {
		
	}

	protected void setListener() {
		
	}

	protected void handleMsg(Message msg) {
		// override it!
	}
	
	public void exit(){
		this.finish();
	}
	
	/**
	 * 显示带错误信息的toast
	 */
	protected void showErrorMsg(Object obj){
		if(obj!=null){
			// obj must be a String; null is ignored.
			String error = (String)obj;
			AppUtils.showToast(error);
		}
	}

}
