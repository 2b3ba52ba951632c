/*
 * Connects ELinkActivity to its layout. The constructor looks up each required view by id, assigns
 * it to the matching activity field, and attaches debouncing click listeners that forward taps to
 * the activity's annotated handlers; unbind reverses all of this. The four clickable views are
 * kept so unbind can detach their listeners. The one-argument constructor binds against the
 * window's decor view, so the activity's content must already be set.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class ELinkActivity_ViewBinding implements Unbinder {
	private ELinkActivity target;

	/**
	 * Clickable views retained only so that unbind can clear their listeners.
	 */
	private View toolImgRightView;
	private View sameWifiView;
	private View sameSwitchView;
	private View reDataView;

	@UiThread
	public ELinkActivity_ViewBinding(ELinkActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ELinkActivity_ViewBinding(final ELinkActivity target, View source) {
		this.target = target;

		View view;
		// Throws when the id is missing or the view has the wrong type, with a message naming the
		// field.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'title'", TextView.class);
		view = Utils.findRequiredView(source, R.id.toolbar_img_right, "field 'mImgToolRight' and method 'onToolImgRightClick'");
		target.mImgToolRight = Utils.castView(view, R.id.toolbar_img_right, "field 'mImgToolRight'", ImageView.class);
		toolImgRightView = view;
		// The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls the
		// handler only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onToolImgRightClick(p0);
			}
		});
		target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
		target.rl_has_data = Utils.findRequiredViewAsType(source, R.id.rl_has_data, "field 'rl_has_data'", RelativeLayout.class);
		target.ll_no_ap = Utils.findRequiredViewAsType(source, R.id.ll_no_ap, "field 'll_no_ap'", LinearLayout.class);
		target.text_no_ap = Utils.findRequiredViewAsType(source, R.id.text_no_ap, "field 'text_no_ap'", TextView.class);
		view = Utils.findRequiredView(source, R.id.same_wifi, "field 'same_wifi' and method 'sameWifi'");
		target.same_wifi = Utils.castView(view, R.id.same_wifi, "field 'same_wifi'", TextView.class);
		sameWifiView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.sameWifi(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.same_switch, "field 'same_switch' and method 'sameSwitch'");
		target.same_switch = Utils.castView(view, R.id.same_switch, "field 'same_switch'", TextView.class);
		sameSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.sameSwitch(p0);
			}
		});
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
		target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'tv_no_data'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'btn_no_data' and method 'reDataClick'");
		target.btn_no_data = Utils.castView(view, R.id.tv_no_data_btn, "field 'btn_no_data'", TextView.class);
		reDataView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.reDataClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ELinkActivity target = this.target;
		// A second call throws, because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clears every view field so the activity keeps no view references after unbinding.
		target.toolbar = null;
		target.title = null;
		target.mImgToolRight = null;
		target.rl_loading = null;
		target.rl_has_data = null;
		target.ll_no_ap = null;
		target.text_no_ap = null;
		target.same_wifi = null;
		target.same_switch = null;
		target.mRecyclerView = null;
		target.rl_no_data = null;
		target.tv_no_data = null;
		target.btn_no_data = null;

		// Detaches the listeners, which capture target, so the views stop calling into the
		// activity.
		toolImgRightView.setOnClickListener(null);
		toolImgRightView = null;
		sameWifiView.setOnClickListener(null);
		sameWifiView = null;
		sameSwitchView.setOnClickListener(null);
		sameSwitchView = null;
		reDataView.setOnClickListener(null);
		reDataView = null;
	}
}
