package com.ctc.itv.melvetra;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A direction or centre key of the old box remotes: while it is pressed the ring image behind the
 * keys shows that key lit (its background level: 1 top, 2 down, 3 left, 4 right, 5 centre, 0
 * none). The touch is never consumed, so the key's click still sends its code.
 */
class BoxRingTouchListener implements View.OnTouchListener {
    private final ImageView ring;
    private final int level;

    BoxRingTouchListener(ImageView ring, int level) {
        this.ring = ring;
        this.level = level;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (ring.getBackground() != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ring.getBackground().setLevel(level);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                ring.getBackground().setLevel(0);
            }
        }
        return false;
    }
}
