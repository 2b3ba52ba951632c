/*
 * Sends captcha and register POST requests to the account server and shows what comes back.
 * bindView builds the Volley queue and finds four buttons. onClick acts on button1 (captcha) and
 * button3 (register); the other two have listeners but no action. Both requests take the same way
 * back: the success listener posts message 1 with the response text, the error listener posts
 * message 0, and CaptchaHandler turns either into a short toast.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

public class TyRegisterActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue requestQueue;
	private Button captchaButton;
	private Button secondaryButton;
	private Button registerButton;
	private Button fourthButton;
	/**
	 * Created on the main thread along with the activity, so toasts from the listeners' messages
	 * are shown there.
	 */
	Handler handler = new CaptchaHandler(this);
	
	public void requestCaptcha() {
		// The path is appended to the accountUrl setting as it stands, so the setting needs a
		// trailing slash for the two to join.
		CaptchaRequest captchaRequest = new CaptchaRequest(this, Request.Method.POST, AppConfig.setting("accountUrl") + "api/account/captcha.do", new CaptchaSuccessListener(this), new CaptchaErrorListener(this));
		requestQueue.add(captchaRequest);
	}
	
	public void register() {
		RegisterRequest registerRequest = new RegisterRequest(this, Request.Method.POST, AppConfig.setting("accountUrl") + "api/account/register.do", new RegisterSuccessListener(this), new RegisterErrorListener(this));
		requestQueue.add(registerRequest);
	}
	
	@Override
	public void setListener() {
		captchaButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		fourthButton.setOnClickListener(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_tyregister;
	}

	@Override
	public void bindView() {
		setTitle(R.drawable.ym_any_back, "修改密码", 0);
		// The queue has to exist before any click sends a request, because requestCaptcha and
		// register add to it directly.
		requestQueue = Volley.newRequestQueue(this);
		captchaButton = (Button) findViewById(R.id.button1);
		secondaryButton = (Button) findViewById(R.id.button2);
		registerButton = (Button) findViewById(R.id.button3);
		fourthButton = (Button) findViewById(R.id.button4);
	}
	
	@Override
	public void leftIconAction(View view) {
		// Back handling runs first, then the base class's own icon action.
		onBackPressed();
		super.leftIconAction(view);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// button2 and button4 reach default and do nothing.
		case R.id.button1:
			requestCaptcha();
			break;
		case R.id.button3:
			register();
			break;
		default:
			break;
		}
	}

	/** Shows the account server's answer (1) or that it could not be reached (0). */
	static class CaptchaHandler extends Handler {
		private final TyRegisterActivity screen;

		CaptchaHandler(TyRegisterActivity screen) {
			this.screen = screen;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any message other than 1 is shown as a network failure.
			screen.toast_short(msg.what == 1 ? (String) msg.obj : "网络异常，请稍后重试");
		}
	}

	/** The account server's captcha call. */
	static class CaptchaRequest extends StringRequest {
		CaptchaRequest(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}
	}

	/** The account server's register call. */
	static class RegisterRequest extends StringRequest {
		RegisterRequest(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
		}
	}

	/** Hands the server's answer to the screen's handler. */
	static class CaptchaSuccessListener implements Response.Listener<String> {
		private final TyRegisterActivity screen;

		CaptchaSuccessListener(TyRegisterActivity screen) {
			this.screen = screen;
		}

		@Override
		public void onResponse(String response) {
			screen.handler.obtainMessage(1, response).sendToTarget();
		}
	}

	/** Tells the screen's handler that the server could not be reached. */
	static class CaptchaErrorListener implements Response.ErrorListener {
		private final TyRegisterActivity screen;

		CaptchaErrorListener(TyRegisterActivity screen) {
			this.screen = screen;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			screen.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Register answers reuse the captcha listeners, so both are shown the same way.
	 */
	static class RegisterSuccessListener extends CaptchaSuccessListener {
		RegisterSuccessListener(TyRegisterActivity screen) {
			super(screen);
		}
	}

	static class RegisterErrorListener extends CaptchaErrorListener {
		RegisterErrorListener(TyRegisterActivity screen) {
			super(screen);
		}
	}
}
