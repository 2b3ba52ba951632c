package com.ctc.itv.melvetra;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {  
	
    /**
     * Starts this app's launch activity whenever this callback runs.
     */
    @Override  
    public void a(cn.sharesdk.wechat.utils.e resp) {  
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())); 
        
    }  
    
	@Override
	public void b(cn.sharesdk.wechat.utils.e resp) {
		// Shows a toast only when resp.e is a cn.sharesdk.wechat.utils.a. Any other type is
		// ignored.
		if (resp != null && resp.e != null) {
			if (resp.e instanceof cn.sharesdk.wechat.utils.a) {
				cn.sharesdk.wechat.utils.a openidMessage = (cn.sharesdk.wechat.utils.a) resp.e;
				Toast.makeText(this, openidMessage.a, Toast.LENGTH_SHORT).show();
			}
		}
			
	}
}
