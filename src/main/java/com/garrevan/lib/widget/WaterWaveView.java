/*
 * Connects string attributes to a WaterWave custom view. The numeric setters forward parsed values
 * at once. setPupple and setPuppleNum act only when both the image and the count are present, and
 * they re-initialise the wave at the current width and height before changing the bubble images.
 * show() initialises the wave, applies every stored attribute, saves the value in operaValue for
 * getValue, and finishes with refreshView.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.widget.custom.WaterWave;

/**
 * 水波控件
 */
public class WaterWaveView extends BaseView {

    /**
     * An image reference passed to loadImg; puppleNum holds the bubble count as a string.
     */
    private String pupple;
    private String puppleNum;
    private String waveHeight;
    private String waveWidth;

    public WaterWaveView(Context context) {
        super(context);
        view = new WaterWave(context);
        view.setId(viewId);
    }

    @Override
    public void setValue(String value, boolean isInit) {
        super.setValue(value, isInit);
        // Values that are not numeric are still stored by the base class but are not forwarded to
        // the wave.
        if (AppUtils.isNumber(value)) {
            ((WaterWave) view).setProgress(Integer.parseInt(value));
        }
    }

    @Override
    public void setMin(String min, boolean isInit) {
        super.setMin(min, isInit);
        if (AppUtils.isNumber(min)) {

            ((WaterWave) view).setMin(Integer.parseInt(min));

        }
    }

    @Override
    public void setMax(String max, boolean isInit) {
        super.setMax(max, isInit);
        if (AppUtils.isNumber(max)) {
            ((WaterWave) view).setMax(Integer.parseInt(max));
        }
    }

    @Override
    public void setColor(String color, boolean isInit) {
        super.setColor(color, isInit);
        if (!TextUtils.isEmpty(color)) {
            ((WaterWave) view).setColor(color);
        }
    }

    public void setPuppleNum(String puppleNum, boolean isInit) {
        // During init the field is left alone, and the value already stored is used.
        if (!isInit) {
            this.puppleNum = puppleNum;
        }
        // Does nothing until both the count and the image are set.
        if (TextUtils.isEmpty(this.puppleNum) || TextUtils.isEmpty(pupple)) {
            return;
        }
        int num = TextUtils.isEmpty(this.puppleNum) ? 0 : Integer.parseInt(this.puppleNum);
        Drawable drawable = loadImg(pupple);
        ((WaterWave) view).init(AppUtils.roundToInt(width), AppUtils.roundToInt(height));
        ((WaterWave) view).setPuppleList(drawable, num);
    }

    public void setPupple(String pupple, boolean isInit) {
        if (!isInit) {
            this.pupple = pupple;
        }
        if (TextUtils.isEmpty(pupple) || TextUtils.isEmpty(puppleNum)) {
            return;
        }
        // changePupple only swaps the image, while setPuppleNum rebuilds the bubble list with a
        // count.
        Drawable drawable = loadImg(pupple);
        ((WaterWave) view).init(AppUtils.roundToInt(width), AppUtils.roundToInt(height));
        ((WaterWave) view).changePupple(drawable);
    }

    @Override
    public void show() {
        super.show();
        WaterWave w = ((WaterWave) view);
        // init runs first with the rounded width and height, as both bubble setters also do before
        // changing the wave.
        w.init(AppUtils.roundToInt(width), AppUtils.roundToInt(height));
        if (!TextUtils.isEmpty(max)) {
            w.setMax(Integer.parseInt(max));
        }
        if (!TextUtils.isEmpty(min)) {
            w.setMin(Integer.parseInt(min));
        }
        if (!TextUtils.isEmpty(waveWidth)) {
            // Converted to pixels by xmlContainer.parseSize and truncated to int.
            w.setmWaveWidth((int) xmlContainer.parseSize(waveWidth));
        }
        if (!TextUtils.isEmpty(waveHeight)) {
            w.setmWaveWidth((int) xmlContainer.parseSize(waveHeight));
        }
        if (!TextUtils.isEmpty(color)) {
            w.setColor(color);
        }
        if (!TextUtils.isEmpty(pupple)) {
            // A missing count defaults to 1 here, whereas setPuppleNum does nothing without a
            // count.
            int num = TextUtils.isEmpty(puppleNum) ? 1 : Integer.parseInt(puppleNum);
            w.setPuppleList(loadImg(pupple), num);
        }
        if (!TextUtils.isEmpty(value)) {
            w.setProgress(Integer.parseInt(value));
        }
        // getValue returns this copy, which is the value as of the last show().
        operaValue = value;
        w.refreshView();
    }

    @Override
    public String getValue() {
        return operaValue;
    }
}
