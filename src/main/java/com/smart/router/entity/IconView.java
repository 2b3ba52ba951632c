/*
 * Custom View that paints an icon tile. It draws a translucent white background, a bitmap scaled
 * into the middle of the view, a caption near the bottom, and an optional rounded message badge
 * above the icon. Every constructor calls initView, which builds the paints and sets text and
 * message to empty before any drawing. setText and setMessage invalidate the view; setImageBitmap
 * and setTextSize do not, so their effect waits for the next redraw.
 */
package com.smart.router.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ctc.itv.melvetra.R;

public class IconView extends View
{
	private Paint textPaint;
	private Paint msgPaint;
	private Paint msgBGPaint;
	private String text;
	private String message;
	/**
	 * Default sizes in pixels. setTextSize replaces both values and pushes them into the paints.
	 */
	private int textSize=80;
	private int msgBGColor;
	private int textColor;
	private int msgColor;
	private int msgSize=40;
	private Bitmap img;
	private boolean isPressed=false;
	private RectF rectf;
	private RectF rectf1;
	private Paint imgPaint;
	public IconView(Context context)
	{
		super(context);
		initView();
	}

	public IconView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public IconView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	public String getMessage()
	{
		return message;
	}

	public String getText()
	{
		return text;
	}

	public void initView()
	{
		textColor = Color.rgb(128, 128, 128);
		msgColor = Color.WHITE;
		msgBGColor = getResources().getColor(R.color.grid_item_bg);
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		msgPaint = new Paint();
		msgPaint.setTextSize(msgSize);
		msgPaint.setColor(msgColor);
		msgPaint.setStyle(Paint.Style.FILL);
		msgPaint.setTextAlign(Paint.Align.LEFT);
		msgBGPaint = new Paint();
		msgBGPaint.setColor(Color.BLACK);
		msgBGPaint.setStyle(Paint.Style.FILL);
		imgPaint = new Paint();
		imgPaint.setStyle(Paint.Style.FILL);
		imgPaint.setColor(Color.BLACK);
		text = "";
		message = "";
		rectf = new RectF();
		rectf1 = new RectF();
	}

	/**
	 * A null argument gives false, as String.equals does.
	 */
	public boolean isThisText(String text)
	{
		return this.text.equals(text);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Enables anti-aliasing and bitmap filtering for this pass, so the scaled bitmap and text
		// are smoothed.
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);
		float w = getWidth();
		float h = getHeight();
		// r is half the message text size and m is half of r. With the default msgSize of 40, r is
		// 20 and m is 10, giving a badge 40 high.
		float r = msgPaint.getTextSize()/2;
		float m = r*0.5f;
		// The icon fills the middle half of the width and the band from 20% to 70% of the height.
		// In a 200 by 200 view that is left 50, right 150, top 40, bottom 140.
		float imgL = w*0.25f;
		float imgR = w*0.75f;
		float imgT = h*0.2f;
		float imgB = h*0.7f;
		rectf1.left = imgL;
		rectf1.right = imgR;
		rectf1.top = imgT;
		rectf1.bottom = imgB;
		// the message badge sits above the top-right corner of the icon
		float top = imgT-r*2;
		float right = imgR;
		canvas.drawColor(0xAAFFFFFF);
		// img is drawn only once setImageBitmap has produced a bitmap.
		if (img != null)
		{
			canvas.drawBitmap(img, null, rectf1, imgPaint);
		}
		// The badge starts half the message width left of the icon's right edge, and its width is
		// the text width plus 2m.
		if (message.length() > 0)
		{
			float msgWidth = msgPaint.measureText(message);
			rectf.left = right-msgWidth/2;
			rectf.top = top;
			rectf.right = rectf.left+msgWidth+2*m;
			rectf.bottom = rectf.top+2*r;
			canvas.drawRoundRect(rectf, r, r, msgBGPaint);
		}
		// The message text is drawn even when empty, at the last rectf position. Its baseline at
		// top plus 1.6r sits inside the 2r-high badge.
		canvas.drawText(message, rectf.left+m, top+r*1.6f, msgPaint);
		canvas.drawText(text, w*0.5f, h*0.9f, textPaint);
	}

	public void setImageBitmap(AppItem mod)
	{
		// prefer the stored icon file when no resource id is set, else the resource, else the launcher icon
		String img_path = mod.getHome_icon_path();
		if (mod.getResbgId() == -1 && img_path != null && !img_path.equals(""))
		{
			// decodeFile returns null when the file cannot be decoded, leaving img null so onDraw
			// draws no icon.
			img = BitmapFactory.decodeFile(img_path);

		} else if (mod.getResbgId() != -1)
		{
			img = BitmapFactory.decodeResource(getResources(),
					mod.getResbgId());
		} else
		{
			img = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
		}
	}

	public void setIsPressed(boolean isPressed)
	{
		this.isPressed = isPressed;
	}

	public void setMessage(String message)
	{
		this.message = message;
		invalidate();
	}

	public void setText(String text)
	{
		this.text = text;
		invalidate();
	}

	/**
	 * msgSize also sets the badge geometry, because onDraw derives r from msgPaint's text size.
	 */
	public void setTextSize(int textSize,int msgSize)
	{
		this.textSize = textSize;
		this.msgSize = msgSize;
		msgPaint.setTextSize(this.msgSize);
		textPaint.setTextSize(textSize);
		
	}
}
