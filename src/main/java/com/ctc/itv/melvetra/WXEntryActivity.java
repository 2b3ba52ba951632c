/*
 * Receives WeChat requests through ShareSDK's WechatHandlerActivity. A get-message request starts
 * this app's launch activity. A show-message request carrying a WXAppExtendObject shows its
 * extInfo in a toast.
 */
package com.ctc.itv.melvetra;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {  
	
    @Override  
    public void onGetMessageFromWXReq(cn.sharesdk.wechat.utils.WXMediaMessage resp) {  
        // The incoming message is not read. The app is simply brought up through its launcher
        // intent.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())); 
        
    }  
    
	@Override
	public void onShowMessageFromWXReq(cn.sharesdk.wechat.utils.WXMediaMessage resp) {
		// Shows a toast only when the message carries a WXAppExtendObject. Any other type is
		// ignored.
		if (resp != null && resp.mediaObject != null) {
			if (resp.mediaObject instanceof cn.sharesdk.wechat.utils.WXAppExtendObject) {
				cn.sharesdk.wechat.utils.WXAppExtendObject openidMessage = (cn.sharesdk.wechat.utils.WXAppExtendObject) resp.mediaObject;
				Toast.makeText(this, openidMessage.extInfo, Toast.LENGTH_SHORT).show();
			}
		}
			
	}
}
