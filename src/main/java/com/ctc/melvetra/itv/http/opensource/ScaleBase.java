package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout around one scrolling view (the scaleable view) that stretches it a little when the
 * user pulls past its top or bottom and tells its listener which way; the listener calls
 * onScaleComplete to let it spring back.
 */
public abstract class ScaleBase<T extends View> extends LinearLayout {

	public interface OnScaleListener {
		void onScaleUp();

		void onScaleDown();
	}

	/** How far a pull stretches the view, as a share of the finger's travel. */
	private static final float STRETCH = 0.3f;

	protected T scaleableView;
	private OnScaleListener onScaleListener;
	/** Which pulls stretch the view (the standalone copy's modes), kept for its screens. */
	private int refreshMode;
	private boolean disableScrollingWhileScaleing;
	private boolean scaling;
	private float downY;
	private final int touchSlop;

	public ScaleBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public ScaleBase(Context context, int mode) {
		this(context);
		setRefreshMode(mode);
	}

	public ScaleBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleableView = createScaleableView(context, attrs);
		addView(scaleableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createScaleableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getScaleableView() {
		return scaleableView;
	}

	public final void setOnScaleListener(OnScaleListener listener) {
		onScaleListener = listener;
	}

	public final void setRefreshMode(int mode) {
		refreshMode = mode;
	}

	public final int getRefreshMode() {
		return refreshMode;
	}

	public final void setDisableScrollingWhileScaleing(boolean disable) {
		disableScrollingWhileScaleing = disable;
	}

	/** Lets the stretched view spring back. */
	public final void onScaleComplete() {
		scaleableView.setTranslationY(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			scaling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			scaling = (dy > touchSlop && isReadyForPullDown()) || (-dy > touchSlop && isReadyForPullUp());
			break;
		default:
			break;
		}
		return scaling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scaling) {
			return super.onTouchEvent(event);
		}
		float dy = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scaleableView.setTranslationY(dy * STRETCH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scaling = false;
			if (onScaleListener == null) {
				onScaleComplete();
			} else if (dy > 0) {
				onScaleListener.onScaleDown();
			} else {
				onScaleListener.onScaleUp();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
