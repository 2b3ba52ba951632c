/*
 * Shows a device's help page in a web view. The screen layout is inflated, and both back controls
 * finish the screen. The "deviceId" intent extra picks a device from the manager, and that
 * device's folder name locates a local help.html under the cloud window directory.
 */
package com.garrevan.lib.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garrevan.lib.R;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.tools.core.Constants;

public class HelpView extends BaseContainer implements View.OnClickListener {
	
	@Override
	@SuppressLint("SdCardPath")
	protected void loadViewLayout() {
		setContentView(R.layout.help_page);
		
		LinearLayout pageLayout = (LinearLayout) findViewById(R.id.page_help);
		android.webkit.WebView help_content = (android.webkit.WebView) pageLayout.findViewById(R.id.help_content);
		ImageButton btn_help_back = (ImageButton) pageLayout.findViewById(R.id.btn_help_back);
		android.widget.TextView text_help_back = (android.widget.TextView) pageLayout.findViewById(R.id.text_help_back);
		
		btn_help_back.setOnClickListener(this);
		text_help_back.setOnClickListener(this);
		
		// The extra must name a device the manager knows, because getFolderName is called on the
		// result without a null check.
		String deviceId = getIntent().getStringExtra("deviceId");
		String folderName = DeviceManager.getInstance().getDevice(deviceId).getFolderName();
		
		WebSettings settings = help_content.getSettings();
		String url = "file://" + Constants.cloudWindowDir + "/" + folderName + "/help/help.html";
		settings.setDefaultTextEncodingName("utf-8");
		// A plain WebViewClient keeps link navigation inside this web view.
		help_content.setWebViewClient(new WebViewClient());
		help_content.loadUrl(url);
	}
	
	/**
	 * A click on either back control closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	
}
