package com.ctc.itv.melvetra;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melvetra.root.BaseActivity;

/**
 * Of the four buttons, only button1 (captcha) and button3 (register) trigger requests. Clicks on
 * the others do nothing here.
 */
public class TyRegisterActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue requestQueue;
	private Button captchaButton;
	private Button secondaryButton;
	private Button registerButton;
	private Button fourthButton;
	private Handler handler = new CaptchaHandler(this);
	
	/**
	 * POSTs through the Volley queue made in bindView. The outcome reaches CaptchaSuccessListener
	 * or CaptchaErrorListener.
	 */
	public void requestCaptcha() {
		CaptchaRequest captchaRequest = new CaptchaRequest(this, Request.Method.POST, "https://open.e.189.cn/api/account/captcha.do", new CaptchaSuccessListener(this), new CaptchaErrorListener(this));
		requestQueue.add(captchaRequest);
	}
	
	public void register() {
		RegisterRequest registerRequest = new RegisterRequest(this, Request.Method.POST, "https://open.e.189.cn/api/account/register.do", new RegisterSuccessListener(this), new RegisterErrorListener(this));
		requestQueue.add(registerRequest);
	}
	
	/**
	 * This relies on bindView having assigned all four buttons. Any that is still null would throw
	 * here.
	 */
	@Override
	public void setListener() {
		captchaButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		fourthButton.setOnClickListener(this);
	}
	
	@Override
	public void bindView() {
		setContentView(R.layout.activity_tyregister);
		setTitle(R.drawable.ym_any_back, "修改密码", 0);
		// requestCaptcha and register both add to this queue, so it must exist before any click.
		requestQueue = Volley.newRequestQueue(this);
		captchaButton = (Button) findViewById(R.id.button1);
		secondaryButton = (Button) findViewById(R.id.button2);
		registerButton = (Button) findViewById(R.id.button3);
		fourthButton = (Button) findViewById(R.id.button4);
	}
	
	@Override
	public void leftIconAction(View view) {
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
}
