/*
 * Drives a WaveView's horizontal wave motion: the constructor builds an animator set once, start
 * makes the wave visible and plays it, and stop ends it.
 */
package com.melvetra.view.waveview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator{
    public WaveAnimator(WaveView waveView) {
        // Must be assigned before initAnimator, which targets this view.
        this.waveView=waveView;
        initAnimator();
    }
    WaveView waveView;

    private AnimatorSet animatorSet;

    public void start() {
        waveView.setShowWave(true);
        if(animatorSet!=null){
            animatorSet.start();
        }
    }

    private void initAnimator() {
        List<Animator> animators = new ArrayList<Animator>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // ObjectAnimator calls setWaveShiftRatio on the view by reflection; -1 repeats forever,
        // and each 4000 ms pass sweeps the ratio from 0 to 1 at constant speed.
        waveShiftAnim.setRepeatCount(-1);
        waveShiftAnim.setDuration(4000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);


        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    public void stop() {
        if(animatorSet!=null){
            // Stopping leaves the wave visible; only start changes its visibility.
            animatorSet.end();
        }
    }


}
