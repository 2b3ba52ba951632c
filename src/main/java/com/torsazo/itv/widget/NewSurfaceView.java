/*
 * A SurfaceView that registers itself as its own holder callback and tells one optional listener
 * when the surface has been created, so callers can wait for a usable surface before drawing
 * through getSurfaceHolder.
 */
package com.torsazo.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class NewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder holder;
	OnSurfaceCreatedListener listener;
	
	//激活监听接口
	public void setListener(OnSurfaceCreatedListener listener) {
		this.listener = listener;
	}
	//返回 SurfaceHolder
	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	//外部传入的监听接口对象, 必须实现 onCreateComplete方法
	public interface OnSurfaceCreatedListener { // 编程式接口
		public void onCreateComplete();
	}
	
	public NewSurfaceView(Context activity, AttributeSet attrs) {

		super(activity,attrs);
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("NewSurfaceView","surfaceCreated called");
		// A listener set after creation misses this call; without a listener the event is only
		// logged.
		if(listener != null)
			listener.onCreateComplete();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
