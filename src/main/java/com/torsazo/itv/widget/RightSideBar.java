/*
 * Draws a vertical strip of index keys, each in an equal slice of the view's height, and maps a
 * finger's height on the strip to a key index. When the touched index changes, it tells the
 * listener, shows the key in an optional TextView and redraws with that key highlighted. Lifting
 * the finger clears the highlight and hides the TextView. The keys live in a static array, so
 * every instance draws and hit-tests against the same keys.
 */
package com.torsazo.itv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class RightSideBar extends View {
	public interface OnTouchingLetterChangedListener {

		public void onTouchingLetterChanged(int key);
	}

	/**
	 * Replaced by setRightIndex; a null or empty array makes both drawing and touch handling do
	 * nothing.
	 */
	public static Object[] indexKeys = {};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private Paint paint = new Paint();

	private TextView mTextDialog;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setRightIndex(Object[] keys) {
		indexKeys = keys;
		invalidate();
	}

	public RightSideBar(Context context) {
		super(context);
	}

	public RightSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Index of the highlighted key, or -1 when no finger is down.
	 */
	private int choose = -1;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(indexKeys != null && indexKeys.length>0){
			int height = getHeight();
			int width = getWidth();
			// Integer division: 540 px with 27 keys gives 20 px per slot, and each baseline sits
			// at the bottom of its slot, so key 0 draws at y 20 and key 26 at y 540.
			int singleHeight = height / indexKeys.length;
			for (int i = 0; i < indexKeys.length; i++) {
				paint.setColor(Color.rgb(33, 65, 98));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				if (i == choose) {
					paint.setColor(Color.parseColor("#f37327"));
					paint.setFakeBoldText(true);
				}
				float xPos = width / 2 - paint.measureText(indexKeys[i].toString()) / 2;
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(indexKeys[i].toString(), xPos, yPos, paint);
				// The reset stops the highlight colour and fake bold of the chosen key from
				// carrying over to the next key.
				paint.reset();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(indexKeys != null && indexKeys.length>0){
			final int action = event.getAction();
			final float y = event.getY();
			final int oldChoose = choose;
			final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
			// Example: y 105 on a 540 px strip with 27 keys gives 5.25, truncated to 5. A y at or
			// past the height gives an index out of range, which the bounds check below drops.
			final int c = (int) (y / getHeight() * indexKeys.length);

			switch (action) {
			case MotionEvent.ACTION_UP:
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				// Fires only when the finger enters a new slot, so moves within one slot call the
				// listener once; ACTION_CANCEL lands in this branch too.
				if (oldChoose != c) {
					if (c >= 0 && c < indexKeys.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(c);
						}
						if (mTextDialog != null) {
							mTextDialog.setText(indexKeys[c].toString());
							mTextDialog.setVisibility(View.VISIBLE);
						}
						choose = c;
						invalidate();
					}
				}
				break;
			}
		}
		// Every event is consumed, even with no keys, so nothing behind the bar sees touches on
		// it.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

}
