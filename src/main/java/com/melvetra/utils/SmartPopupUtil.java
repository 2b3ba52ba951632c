/*
 * Builds full-screen help popups and shows them below an anchor view once the anchor has been laid
 * out. Every instance shares the static popupAfter and handler. The help buttons close it through
 * dismissWindowAfter, which also notifies the registered PopupListener.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

public class SmartPopupUtil {

	private Context mContext;
	private PopupWindow popupAdd;
	private PopupWindow popupHome;
	/**
	 * Static, so a popup created through one instance can be dismissed through another. Each
	 * makePopupAfter call replaces it.
	 */
	static PopupWindow popupAfter;
	static Handler mHandler = new Handler();
	PopupListener mListener;

	public SmartPopupUtil(Context context) {
		this.mContext = context;
	}

	public interface PopupListener {
		void makePopupAdd();

		void afterDismiss();

		void fastUion();
	}

	/**
	 * popDismiss
	 * 
	 * @param p
	 */
	private void dismissWindowPopup(PopupWindow p) {
		if (p != null) {
			p.dismiss();
		}
	}


	/** popAfter设置 */
	private static void showPopupAfter(View view) {
		// The MATCH_PARENT size passed here is then replaced by the explicit width and height
		// below.
		popupAfter = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupAfter.setWidth(AppConfig.screenWidth);
		// Fills the screen except for the status bar; for example, a 1920 px screen with a 72 px
		// status bar gives 1848 px.
		popupAfter.setHeight(AppConfig.screenHeight - AppConfig.statusBarHeight);
		// An empty background drawable lets the popup react to outside touches and the back key on
		// older Android versions.
		popupAfter.setBackgroundDrawable(new BitmapDrawable());
		popupAfter.setOutsideTouchable(true);
	}

	/**
	 * 关闭popAfter
	 */
	public void dismissWindowAfter() {
		// The listener is notified only when a popup was actually open; a second call does
		// nothing.
		if (popupAfter != null) {
			popupAfter.dismiss();
			popupAfter = null;
			if (mListener != null) {
				mListener.afterDismiss();
			}
		}
	}

	/**
	 * 
	 * @param anchor
	 *            锚点
	 * @param helps
	 *            帮助图片资源 id
	 * @param FastLinkSrc
	 *            未使用
	 */
	public void makePopupFastUnion1(View anchor, final int helps,
			int FastLinkSrc) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_smart_fast_union_help1, null);
		Button btn_over = (Button) view.findViewById(R.id.btn_next);
		ImageView iv_help = (ImageView) view.findViewById(R.id.iv_help);
		iv_help.setImageResource(helps);

		btn_over.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissWindowAfter();

			}
		});

		// Closing this popup notifies the listener only through afterDismiss.
		makePopupAfter(anchor, view);

	}

	/**
	 * 
	 * @param anchor
	 *            锚点
	 * @param id
	 *            第几张 string id
	 */
	private void makePopupFastUion2(View anchor, int id) {
		final View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_smart_fast_union_help2, null);
		ImageView iv_back = (ImageView) view.findViewById(R.id.back);
		TextView tv_help = (TextView) view.findViewById(R.id.tv_help);
		ImageView iv_fast = (ImageView) view.findViewById(R.id.Fastlink);

		// Only ids 1 and 3 change the text; any other id keeps the text set in the layout.
		if (1 == id) {
			tv_help.setText(R.string.help_fastunion);
		} else if (3 == id) {
			tv_help.setText(R.string.help_description);
		}

		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissWindowAfter();
			}
		});
		iv_fast.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 立即连接 */
				if (mListener != null) {
					// fastUion runs before dismissWindowAfter, so the listener receives fastUion
					// first and afterDismiss second.
					mListener.fastUion();
				}
				dismissWindowAfter();
			}
		});
		makePopupAfter(anchor, view);
	}

	/**
	 * Static, and usable without an instance, but then no listener is attached to the popup.
	 */
	public static void makePopupAfter(final View anchor, final View view) {
		showPopupAfter(view);
		// 等锚点布局完成后再显示
		Runnable run = new Runnable() {

			@Override
			public void run() {
				// While the anchor is null or has zero size, the check repeats every 5 ms on the
				// handler. The popup is shown only once the anchor has a real size.
				if (anchor != null && anchor.getWidth() > 0
						&& anchor.getHeight() > 0) {
					popupAfter.showAsDropDown(anchor);
					popupAfter.update();
					mHandler.removeCallbacks(this);
				} else {
					mHandler.postDelayed(this, 5);
				}
			}
		};
		mHandler.post(run);
	}

	public void setListener(PopupListener listener) {
		this.mListener = listener;

	}

}
