/*
 * Captures key and touch input on a scrolling view and forwards it through Controller's static
 * send methods, while a separate non-touchable overlay window shows an indicator at the touch or
 * pointer position. The constructor calls init, which adds the indicator window; onTouchEvent then
 * relies on indicatorView and mLayoutParams already existing. Controller.touchMode picks the path:
 * in mode 1 finger drags move a remote pointer relatively, like a touchpad, and a short tap clicks
 * at it; in mode 0 each pointer of every event is copied into a multi-touch message. Coordinates
 * are scaled by server size over client size.
 */
package com.drarito.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.drarito.svr.pt.PtLocalInfoClick;
import com.drarito.svr.pt.PtLocalInfoMove;
import com.drarito.svr.pt.PtLocalInfoMulti;
import com.drarito.svr.pt.PtPointerCoords;
import com.drarito.svr.pt.PtPointerProperties;

public class myTouchView extends ScrollView {
	public final String TAG=myTouchView.class.getName();
	private boolean bInit=false;
	private Context myCnxt=null;
	private WindowManager mWndMngr=null;
	private WindowManager.LayoutParams mLayoutParams;
	
	public View indicatorView=null;
	/**
	 * Minimum travel in pixels, on either axis, before a move is forwarded and the indicator
	 * redrawn; smaller jitter is dropped.
	 */
	public final int POINTER_DISTANCE=5;
	/**
	 * Where the current finger went down, in view pixels; pointer mode measures drag offsets from
	 * here.
	 */
	private int downX;
	private int downY;
	/**
	 * Last position that was forwarded, used for the POINTER_DISTANCE threshold in both modes.
	 */
	private int moveX;
	private int moveY;
	/**
	 * Remote pointer position in client pixels; it persists across gestures and only changes on a
	 * drag release or syncPointer.
	 */
	private int x0=0;
	private int y0=0;
	
	public myTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		myCnxt=context;

		init();//execute init() anyway
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG,"KeyDown: "+keyCode+" rc:"+event.getRepeatCount());
		// Holding back until the repeat count passes 3 broadcasts the Finish action; the key still
		// reaches the superclass.
		if(KeyEvent.KEYCODE_BACK==keyCode&&event.getRepeatCount()>3){//send finish broadcast intent
			myCnxt.sendBroadcast(new Intent("com.drarito.controller.Finish"));
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d(TAG,"KeyUp: "+keyCode+" rc:"+event.getRepeatCount());
		// Every released key, back included, is forwarded to the server by its key code.
		Controller.sendKey2Server(keyCode);
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		Log.d(TAG,"KeyLongPress: "+keyCode+" rc:"+event.getRepeatCount());
		return super.onKeyLongPress(keyCode, event);
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d(TAG, "onDetachedFromWindow was called");
		bInit=false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent mEvent) {
		float x;
		float y;
		int action;
		int metaState;
		int pointerCount;
		boolean drawPointer=true;
		
		Log.d(TAG,"action: "+mEvent.getAction()
				+" X: "+mEvent.getX()
				+" Y: "+mEvent.getY()
				+" downTime: "+mEvent.getDownTime()
				+" eventTime: "+mEvent.getEventTime()
				+" sysTime: "+SystemClock.uptimeMillis()
				+" metaState: "+mEvent.getMetaState()
				+" count: "+mEvent.getPointerCount());
		
		action=mEvent.getAction();
		x=mEvent.getX();
		y=mEvent.getY();
		metaState=mEvent.getMetaState();
		pointerCount=mEvent.getPointerCount();

		if(1==Controller.touchMode){//pointer mode
			PtLocalInfoMove ptMove=new PtLocalInfoMove();
			switch(action){
			case MotionEvent.ACTION_DOWN:
				// Remembers the finger position but draws the indicator at the stored pointer,
				// since a new touch must not make the pointer jump.
				downX=moveX=(int) x;
				downY=moveY=(int) y;
				x=x0;
				y=y0;
				
				// Example: x0=100, clientWidth 720, serverWidth 1920 gives roughly 266 on the
				// server.
				ptMove.x=x0*Controller.serverWidth/Controller.clientWidth;
				ptMove.y=y0*Controller.serverHeight/Controller.clientHeight;
				Controller.sendMoveOnly2Server(ptMove);
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: down at 200, finger now at 260, x0=100 gives 160, which is clamped into
				// 0..clientWidth-1 before scaling.
				if(Math.abs(moveX-(int)x)>=POINTER_DISTANCE
						||Math.abs(moveY-(int)y)>=POINTER_DISTANCE){
					moveX=(int) x;
					moveY=(int) y;
					ptMove.x=((int)x)-downX+x0;
					if(ptMove.x<0){
						ptMove.x=0;
					}else if(ptMove.x>=Controller.clientWidth){
						ptMove.x=Controller.clientWidth-1;
					}
					ptMove.y=((int)y)-downY+y0;
					if(ptMove.y<0){
						ptMove.y=0;
					}else if(ptMove.y>=Controller.clientHeight){
						ptMove.y=Controller.clientHeight-1;
					}
					x=ptMove.x;
					y=ptMove.y;
					
					ptMove.x=ptMove.x*Controller.serverWidth/Controller.clientWidth;
					ptMove.y=ptMove.y*Controller.serverHeight/Controller.clientHeight;
					Controller.sendMoveOnly2Server(ptMove);
				}else{
					drawPointer=false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release within 3 pixels of the down point on both axes is a tap: it clicks at
				// the pointer without moving it.
				if(Math.abs(x-downX)<=3&&Math.abs(y-downY)<=3){
					PtLocalInfoClick ptClick=new PtLocalInfoClick();
					ptClick.x=x0*Controller.serverWidth/Controller.clientWidth;
					ptClick.y=y0*Controller.serverHeight/Controller.clientHeight;
					ptClick.metaState=metaState;
					Controller.sendClick2Server(ptClick);
					x=x0;
					y=y0;
				}else{
					ptMove.x=((int)x)-downX+x0;
					if(ptMove.x<0){
						ptMove.x=0;
					}else if(ptMove.x>=Controller.clientWidth){
						ptMove.x=Controller.clientWidth-1;
					}
					ptMove.y=((int)y)-downY+y0;
					if(ptMove.y<0){
						ptMove.y=0;
					}else if(ptMove.y>=Controller.clientHeight){
						ptMove.y=Controller.clientHeight-1;
					}
					// Saves the clamped end position as the new pointer origin, so the next drag
					// continues from here.
					x=x0=(int)ptMove.x;
					y=y0=(int)ptMove.y;
					
					ptMove.x=ptMove.x*Controller.serverWidth/Controller.clientWidth;
					ptMove.y=ptMove.y*Controller.serverHeight/Controller.clientHeight;
					Controller.sendMoveOnly2Server(ptMove);
				}
				break;
			// Other actions, such as cancel or secondary pointers, are neither sent nor drawn in
			// pointer mode.
			default:
				drawPointer=false;
				break;
			}
		}else if(0==Controller.touchMode){//full multi-touch mode
			PtLocalInfoMulti ptInfoMulti=new PtLocalInfoMulti(pointerCount);
			ptInfoMulti.action=action;
			// Each pointer keeps its index in both lists, so ppList and pcList entries at the same
			// position describe the same pointer.
			for(int i=0;i<pointerCount;i++){
				MotionEvent.PointerProperties pp=new MotionEvent.PointerProperties();
				mEvent.getPointerProperties(i, pp);
				PtPointerProperties ptPp=new PtPointerProperties();
				ptPp.id=pp.id;
				ptPp.toolType=pp.toolType;
				ptInfoMulti.ppList.add(i,ptPp);

				MotionEvent.PointerCoords pc=new MotionEvent.PointerCoords();
				mEvent.getPointerCoords(i, pc);
				PtPointerCoords ptPc=new PtPointerCoords();
				ptPc.x=pc.x*Controller.serverWidth/Controller.clientWidth;
				ptPc.y=pc.y*Controller.serverHeight/Controller.clientHeight;
				ptPc.pressure=pc.pressure;
				ptPc.size=pc.size;
				ptPc.touchMajor=pc.touchMajor;
				ptPc.touchMinor=pc.touchMinor;
				ptPc.toolMajor=pc.toolMajor;
				ptPc.toolMinor=pc.toolMinor;
				ptPc.orientation=pc.orientation;
				ptInfoMulti.pcList.add(i,ptPc);
			}
			ptInfoMulti.metaState=metaState;
			ptInfoMulti.buttonState=mEvent.getButtonState();
			ptInfoMulti.xPrecision=mEvent.getXPrecision();
			ptInfoMulti.yPrecision=mEvent.getYPrecision();
			ptInfoMulti.deviceId=mEvent.getDeviceId();
			ptInfoMulti.edgeFlags=mEvent.getEdgeFlags();
			ptInfoMulti.flags=mEvent.getFlags();
			
			// Single-finger moves are throttled by POINTER_DISTANCE; down, up and any multi-finger
			// event are always sent.
			if(1==pointerCount){//1 point
				if(MotionEvent.ACTION_MOVE==action){
					if(Math.abs(moveX-(int)x)>=POINTER_DISTANCE
							||Math.abs(moveY-(int)y)>=POINTER_DISTANCE){
						Controller.sendMultiMotionEvent2Server(ptInfoMulti);
						moveX=(int) x;
						moveY=(int) y;
					}else{
						drawPointer=false;
					}
				}else{
					Controller.sendMultiMotionEvent2Server(ptInfoMulti);
					moveX=(int) x;
					moveY=(int) y;
				}
			}else{//more points
				Controller.sendMultiMotionEvent2Server(ptInfoMulti);
			}
			
			// The indicator shows on the first finger down and hides on release without being
			// moved there.
			switch(action){
			case MotionEvent.ACTION_DOWN:
				indicatorView.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
				indicatorView.setVisibility(View.INVISIBLE);
				drawPointer=false;
				break;
			default:
				break;
			}
		}

		Log.d(TAG, "drawPointer: "+drawPointer
				+"indicatorView visible: "+indicatorView.getVisibility());
		// Places the indicator's overlay window at x and y, which hold the client-space pointer in
		// mode 1 or the raw touch in mode 0.
		if(drawPointer){
			mLayoutParams.x = (int) x;
			mLayoutParams.y = (int) y;
			mWndMngr.updateViewLayout(indicatorView, mLayoutParams);
		}
		
		// Returns true so this view keeps receiving the rest of each gesture.
		return true;
	}
	
	/**
	 * Adopts the indicator's current window position as the pointer origin, so later pointer-mode
	 * drags start from where it is drawn.
	 */
	public void syncPointer(){
		x0=mLayoutParams.x;
		y0=mLayoutParams.y;
	}
	
	/**
	 * bInit lets the window setup run once per instance, since adding the indicator view twice
	 * would need a second removal.
	 */
	private void init(){
		if(!bInit){
			bInit=true;
		}else{
			return;
		}
		
		mWndMngr=(WindowManager) myCnxt.getSystemService("window");
		mLayoutParams=new WindowManager.LayoutParams();

		mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.gravity=Gravity.LEFT|Gravity.TOP;
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		// Not focusable and not touchable, the overlay never takes touches or keys from this view
		// underneath it.
		mLayoutParams.flags =
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		
		indicatorView=LayoutInflater.from(myCnxt.getApplicationContext()).
				inflate(Controller.res_controller_indicator, null);
		
		mWndMngr.addView(indicatorView, mLayoutParams);
	}
}
