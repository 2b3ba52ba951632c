/*
 * Shows one notification passed in the "notify" intent extra. Title and time appear at once. For
 * type 1, the body is requested by id through CloudCommands and rendered as HTML when the reply
 * message arrives; for type 2, it is loaded straight from the notification's URL.
 */
package com.garrevan.lib.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garrevan.lib.R;
import com.garrevan.lib.domain.OfficialDetail;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.domain.OfficialInfo;

public class NotifyDetail extends BaseActivity {

	
	/**xml中变量*/
	private TextView titleView;
	private TextView timeView;
	private WebView webView;
	
	private OfficialInfo info;
	private int type;

	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.notify_detail);
	}

	@Override
	protected void findViewById() {
		titleView = (TextView)findViewById(R.id.notify_detail_title_txt);
		timeView = (TextView)findViewById(R.id.notify_detail_time_txt);
		webView = (WebView)findViewById(R.id.notify_detail_web);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void processLogic() throws Exception {
		// Without the extra the screen stays empty and no request is sent.
		info = (OfficialInfo)getIntent().getSerializableExtra("notify");
		if(info==null){
			return;
		}
		titleView.setText(info.getTitle());
		timeView.setText(info.getTime());
		type = info.getType();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link opens inside this WebView instead of being handed to another app.
					view.loadUrl(url);
					return true;
				}
		});
		// Any other type value leaves the web view blank.
		if(type==1){
			CloudCommands.sendNameRequest(info.getId());
		}else if(type==2){
			webView.loadUrl(info.getUrl());
		}
	}
	
	@Override
	protected void handleMsg(Message msg) {
		switch(msg.what){
			case 9044:
				// A null payload is ignored; otherwise the detail replaces the title and time
				// taken from the intent.
				if(msg.obj!=null){
					showDetail((OfficialDetail)msg.obj);
				}
				break;
			case 9045:
				// The error payload must be a String.
				String err = (String)msg.obj;
				AppUtils.showLongToast(err);
				break;
		}
	}
	

	@Override
	protected void setListener() {

	}
	
	private void showDetail(OfficialDetail detail){ 
		titleView.setText(detail.getTitle());
		timeView.setText(detail.getTime());
		webView.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
	}

}
