/*
 * Builds a purchase menu from three collapsible header rows and five link rows in a fixed layout.
 * onCreate sets the title, then initViews looks up every view before bindListeners makes this
 * activity the click handler of each one, so the order of those two calls matters. A single
 * onClick dispatches by view id. Header rows flip the visibility of their child rows and swap the
 * arrow icon, and link rows hand a URL constant from SessionStore to WebViewActivity.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrevan.lib.view.WebViewActivity;
import com.melvetra.config.SessionStore;
import com.melvetra.root.BaseActivity;

/**
 * Lists purchase links grouped by brand. Brand headers expand and collapse their rows, and each
 * row opens WebViewActivity with "url" and "title".
 */
public class SmartBuyActivity extends BaseActivity {

	// BroadLink设备按钮
	private RelativeLayout broadbandLink;
	// 萤石摄像头按钮
	private RelativeLayout ysTypeCameraLayout;
	// 兰丁摄像头按钮
	private RelativeLayout ldTypeCameraLayout;
	// BroadLink设备
	private LinearLayout socketLayout, controlLayout, environmentLayout;
	// 萤石设备
	private LinearLayout yingshiLayout;
	// 兰丁设备
	private LinearLayout landingLayout;
	// BroadLink箭头图标
	private ImageView arrowImage;
	// 萤石箭头图标
	private ImageView arrowImageTwe;
	// 兰丁箭头图标
	private ImageView arrowImageLd;

	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.drawable.ym_any_back, "购买地址", 0);
		// initViews must run before bindListeners, because the listeners are attached to the
		// fields it fills; swapping them would call setOnClickListener on null.
		initViews();
		bindListeners();
	}

	// 找到布局中的views
	private void initViews() {
		broadbandLink = (RelativeLayout) findViewById(R.id.brodd_link_ll);
		ysTypeCameraLayout = (RelativeLayout) findViewById(R.id.ys_type_camera_id_ll);
		ldTypeCameraLayout = (RelativeLayout) findViewById(R.id.ld_type_camera_id_ll);
		// BroadLink
		socketLayout = (LinearLayout) findViewById(R.id.socket_id);
		controlLayout = (LinearLayout) findViewById(R.id.control_id);
		environmentLayout = (LinearLayout) findViewById(R.id.environment_id);
		// 萤石
		yingshiLayout = (LinearLayout) findViewById(R.id.yingshi_id);
		// 兰丁
		landingLayout = (LinearLayout) findViewById(R.id.landing_id);

		arrowImage = (ImageView) findViewById(R.id.iv_arrow);
		arrowImageTwe = (ImageView) findViewById(R.id.iv_arrow_twe);
		arrowImageLd = (ImageView) findViewById(R.id.iv_arrow_ld);
	}

	// 绑定监听器
	private void bindListeners() {
		broadbandLink.setOnClickListener(this);
		ysTypeCameraLayout.setOnClickListener(this);
		ldTypeCameraLayout.setOnClickListener(this);
		socketLayout.setOnClickListener(this);
		controlLayout.setOnClickListener(this);
		environmentLayout.setOnClickListener(this);
		yingshiLayout.setOnClickListener(this);
		landingLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new Bundle is made for each click. The header cases leave it unused.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 点击BroadLink设备
		case R.id.brodd_link_ll:
			// This header toggles two rows together; see toggleEnvironmentSection.
			toggleEnvironmentSection();
			break;
		// 点击萤石摄像头
		case R.id.ys_type_camera_id_ll:
			// Visibility is the only state kept: GONE means collapsed, and the arrow is set to
			// match on each tap. A row left INVISIBLE counts as expanded and becomes GONE on the
			// next tap.
			if (yingshiLayout.getVisibility() == View.GONE) {
				yingshiLayout.setVisibility(View.VISIBLE);
				arrowImageTwe.setImageResource(R.drawable.img_down_arrow);
			} else {
				yingshiLayout.setVisibility(View.GONE);
				arrowImageTwe.setImageResource(R.drawable.img_right_arrow);
			}
			break;
		// 点击兰丁摄像头
		case R.id.ld_type_camera_id_ll:
			// Same toggle as the header above, for the other camera section and its own arrow.
			if (landingLayout.getVisibility() == View.GONE) {
				landingLayout.setVisibility(View.VISIBLE);
				arrowImageLd.setImageResource(R.drawable.img_down_arrow);
			} else {
				landingLayout.setVisibility(View.GONE);
				arrowImageLd.setImageResource(R.drawable.img_right_arrow);
			}
			break;
		// 点击插座
		case R.id.socket_id:
			// Every purchase row uses the same two keys, "url" and "title"; a new row must use
			// them too.
			bundle.putString("url", SessionStore.SOCKET_BUY_URL);
			bundle.putString("title", "插座购买链接");
			this.doActivity(WebViewActivity.class, bundle);
			break;
		// 点击检测仪
		case R.id.control_id:
			bundle.putString("url", SessionStore.DETECTOR_BUY_URL);
			bundle.putString("title", "检测仪购买链接");
			this.doActivity(WebViewActivity.class, bundle);
			break;
		// 点击遥控
		case R.id.environment_id:
			bundle.putString("url", SessionStore.REMOTE_BUY_URL);
			bundle.putString("title", "遥控购买链接");
			this.doActivity(WebViewActivity.class, bundle);
			break;
		// 点击萤石
		case R.id.yingshi_id:
			bundle.putString("url", SessionStore.YINGSHI_BUY_URL);
			bundle.putString("title", "萤石购买链接");
			this.doActivity(WebViewActivity.class, bundle);
			break;
		// 点击兰丁
		case R.id.landing_id:
			bundle.putString("url", SessionStore.LANDING_BUY_URL);
			bundle.putString("title", "兰丁购买链接");
			this.doActivity(WebViewActivity.class, bundle);
			break;
		default:
			break;
		}
		// super.onClick runs after the switch for every id, including those handled above, so a
		// link row both opens the web page and reaches the superclass.
		super.onClick(v);
	}

	@Override
	public void leftIconAction(View v) {
		finish();
	}

	// 控制检测仪、遥控的显示与隐藏
	private void toggleEnvironmentSection() {
		// The arrow follows only controlLayout. environmentLayout flips from its own visibility,
		// so the two rows stay paired only if they start in the same state. socketLayout is not
		// toggled by this header.
		if (controlLayout.getVisibility() == View.GONE) {
			controlLayout.setVisibility(View.VISIBLE);
			arrowImage.setImageResource(R.drawable.img_down_arrow);
		} else {
			controlLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.img_right_arrow);
		}

		if (environmentLayout.getVisibility() == View.GONE) {
			environmentLayout.setVisibility(View.VISIBLE);
		} else {
			environmentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.smart_buy_type;
	}

}
