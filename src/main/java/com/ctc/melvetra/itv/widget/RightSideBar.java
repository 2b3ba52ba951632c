/*
 * Draws a vertical index strip and maps touches on it to entry indexes. The entries live in the
 * static rightIndex array shared by every instance, so setRightIndex on one bar changes what all
 * of them show. A touch sets choose, notifies the listener and shows the optional dialog text;
 * lifting the finger clears the highlight and hides the dialog.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class RightSideBar extends View{
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Static and shared across instances; setting it to null is handled like an empty index by
	 * both touch and drawing.
	 */
	public static Object[] rightIndex = {};
	/**
	 * Index of the highlighted entry, -1 when none is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	
	
	public RightSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RightSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightSideBar(Context context) {
		super(context);
	}
	
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if(RightSideBar.rightIndex != null && RightSideBar.rightIndex.length > 0){
        	final float y = event.getY();
        	final int oldChoose = choose;
        	final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        	// The touch height is scaled to one band per entry, e.g. height 400, 20 entries and y
        	// 130 give 6.5, truncated to 6; touches above or below the view fall out of range and
        	// are ignored.
        	final int c = (int) (y / getHeight() * RightSideBar.rightIndex.length);
        	switch (action) {
        	// ACTION_MOVE, ACTION_CANCEL and every other action share this branch, and the
        	// listener fires only when the index changes.
        	case MotionEvent.ACTION_DOWN:
        	default:
        		if (oldChoose != c) {
        			if (c >= 0 && c < RightSideBar.rightIndex.length) {
        				if (listener != null) {
        					listener.onTouchingLetterChanged(c);
        				}
        				if (mTextDialog != null) {
        					mTextDialog.setText(RightSideBar.rightIndex[c].toString());
        					mTextDialog.setVisibility(VISIBLE);
        				}
        				choose = c;
        				invalidate();
        			}
        		}
        		break;
        	case MotionEvent.ACTION_UP:
        		choose = -1;
        		invalidate();
        		if (mTextDialog != null) {
        			mTextDialog.setVisibility(INVISIBLE);
        			}
        		
        		break;
        	}
        }
    	// Every event is consumed, even with an empty index, so the gesture stays with this view.
    	return true;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(RightSideBar.rightIndex != null && RightSideBar.rightIndex.length>0){
			int height = getHeight();
			int width = getWidth();
			// Each entry gets an equal integer band with its text baseline at the band's bottom,
			// e.g. height 400 and 20 entries put entry 3's baseline at 80; left-over pixels stay
			// empty.
			int singleHeight = height / RightSideBar.rightIndex.length;
			for(int i=0; i<RightSideBar.rightIndex.length; i++){
				paint.setColor(Color.rgb(33, 65, 98));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				if (i == choose) {
					paint.setColor(Color.parseColor("#f37327"));
					paint.setFakeBoldText(true);
				}
				float mArray = width / 2	- paint.measureText(RightSideBar.rightIndex[i].toString()) / 2;
				canvas.drawText(RightSideBar.rightIndex[i].toString(), mArray, singleHeight*i+singleHeight, paint);
				// Resetting after each entry keeps the highlight colour and fake bold from
				// carrying into the next one.
				paint.reset();
			}
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
	public void setRightIndex(Object[] rightIndex){
		RightSideBar.rightIndex = rightIndex;
		invalidate();
	}
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(int index);
	}
	
}
