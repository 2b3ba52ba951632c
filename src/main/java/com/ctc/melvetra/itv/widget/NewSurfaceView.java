/*
 * Provides a SurfaceView that registers itself as its own holder's callback and forwards the
 * surface-created event to an optional listener. A caller sets the listener, then waits for
 * onCreateComplete before drawing into the holder returned by getSurfaceHolder.
 */
package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class NewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder holder;
    OnSurfaceCreatedListener listener;

    public NewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    public void setListener(OnSurfaceCreatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("NewSurfaceView", "surfaceCreated called");
        // With no listener set at creation time the event is dropped; a listener set afterwards is
        // not called for the existing surface.
        if (listener != null) {
            listener.onCreateComplete();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public interface OnSurfaceCreatedListener {
        void onCreateComplete();
    }

}
