/*
 * Wraps a NumberScroller widget as a BaseView, keeping its string attributes and turning them into
 * typed calls on the widget. show() applies all stored attributes at once: it sizes the widget
 * with init() before any other setter and ends with a single refreshView(). The value, range,
 * enable, focus colour, pointer-visibility and enlarge setters change the live widget, and when
 * isFresh is false they also keep the string so a later show() applies it again. Touch callbacks
 * copy the progress into operaValue, which getValue() returns, and then run the conditions of
 * matching "move" or "up" listeners.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.text.TextUtils;

import com.garrevan.lib.action.Listener;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.widget.custom.NumberScroller;

public class NumberScrollerView extends BaseView {
    /**
     * Raw attribute strings; each is parsed only in show() or in its own setter, and a null or
     * empty string leaves the widget's own setting in place.
     */
    private String focusSize;
    private String focusColor;
    private String lineColor;
    private String lineWidth;
    private String lineHeight;
    private String pointerWidth;
    private String pointerHeight;
    private String pointer;
    private String touchable;
    private String isPointerVisible;
    private String step1;
    private String step2;
    private String step3;
    private String length;
    private String isEnlarge;


    public NumberScrollerView(Context context) {
        super(context);
        view = new NumberScroller(context);
        view.setId(viewIdCounter);
    }

    @Override
    public void setValue(String value, boolean isFresh) {
        super.setValue(value, isFresh);
        if(AppUtils.isNumber(value)) {
            ((NumberScroller)view).setProgress(Integer.parseInt(value));
        }
    }

    @Override
    public void setMin(String min, boolean isFresh) {
        super.setMin(min, isFresh);
        if(AppUtils.isNumber(min)) {
            ((NumberScroller)view).setMin(Integer.parseInt(min));
        }
    }

    @Override
    public void setMax(String max, boolean isFresh) {
        super.setMax(max, isFresh);
        if(AppUtils.isNumber(max)) {
            ((NumberScroller)view).setMax(Integer.parseInt(max));
        }
    }

    @Override
    public void setEnable(String enable,boolean isFresh) {
        super.setEnable(enable,isFresh);
        // Only the exact strings "true" and "false" change touchability; any other non-empty text
        // is stored by the base but has no effect here.
        if (!TextUtils.isEmpty(enable)){
            if ("true".equals(enable)){
                ((NumberScroller)view).setTouchable(true);
            }else if ("false".equals(enable)){
                ((NumberScroller)view).setTouchable(false);
            }
        }
    }


    public void  setFocusColor(String focusColor,boolean isFresh){
        // With isFresh false the string is remembered for the next show(); with isFresh true it
        // only changes the live widget, and a later show() reapplies the remembered colour.
        if (!isFresh){
            this.focusColor = focusColor;
        }
        if (!TextUtils.isEmpty(focusColor)){
            ((NumberScroller)view).setFocusColor(focusColor);
            ((NumberScroller)view).refreshView();
        }
    }

    public void setPointerVisible(String isPointerVisible,boolean isFresh){
        if(!isFresh) {
            this.isPointerVisible = isPointerVisible;
        }
        // refreshView() runs for any non-empty string, even one that matched neither branch.
        if (!TextUtils.isEmpty(isPointerVisible)) {
            if ("true".equals(isPointerVisible)) {
                ((NumberScroller)view).setPointerVisible(true);
            }else if ("false".equals(isPointerVisible)){
                ((NumberScroller) view).setPointerVisible(false);
            }
            ((NumberScroller) view).refreshView();
        }
    }
    public void setEnlarge(String isEnlarge,boolean isFresh){
        if(!isFresh){
            this.isEnlarge = isEnlarge;
        }
        if (!TextUtils.isEmpty(isEnlarge)) {
            if ("true".equals(isEnlarge)) {
                ((NumberScroller)view).setEnlarge(true);
            }else if ("false".equals(isEnlarge)){
                ((NumberScroller) view).setEnlarge(false);
            }
            ((NumberScroller) view).refreshView();
        }
    }

    @Override
    public String getValue() {
        return operaValue;
    }

    @Override
    public void setEventListener() {
        ((NumberScroller) view).setOnViewChangedListener(new NumberScroller.OnViewChangedListener() {
            @Override
            public void onProgressTrackingTouch(int progress) {
                if(listeners == null) {
                    return;
                }

                for(final Listener listener : listeners) {
                    if(listener.getType().equals("move")) {
                        operaValue = String.valueOf(progress);
                        DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition());
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(int progress) {
                if(listeners == null) {
                    return;
                }

                for(final Listener listener : listeners) {
                    if(listener.getType().equals("up")) {
                        operaValue = String.valueOf(progress);
                        DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition());
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

        NumberScroller wheelView = (NumberScroller) view;

        // init() gets the layout size rounded to whole pixels and runs before every other setter
        // here.
        wheelView.init(AppUtils.roundToInt(width), AppUtils.roundToInt(height));

        // Max is set before min, and both go straight through Integer.parseInt, so a non-integer
        // string throws here instead of being skipped as in setMax() or setMin().
        if(!TextUtils.isEmpty(max)) {
            wheelView.setMax(Integer.parseInt(max));
        }

        if(!TextUtils.isEmpty(min)) {
            wheelView.setMin(Integer.parseInt(min));
        }
        if(!TextUtils.isEmpty(step1)){
            wheelView.setVelocityStep1(Integer.parseInt(step1));
        }
        if (!TextUtils.isEmpty(step2)){
            wheelView.setVelocityStep2(Integer.parseInt(step2));
        }
        if(!TextUtils.isEmpty(step3)){
            wheelView.setVelocityStep3(Integer.parseInt(step3));
        }
        if (! TextUtils.isEmpty(length)){
            wheelView.setLength(Integer.parseInt(length));
        }
        // size is used only when it differs from -100000 and is cast straight to int, while
        // focusSize is first scaled through xmlContainer.scaleSize.
        if (size != -100000){
            wheelView.setTextSize((int)size);
        }
        if(!TextUtils.isEmpty(focusSize)) {
            wheelView.setTextFocusSize((int) xmlContainer.scaleSize(focusSize));
        }
        if(!TextUtils.isEmpty(color)) {
            wheelView.setColor(color);
        }
        if(!TextUtils.isEmpty(focusColor)){
            wheelView.setFocusColor(focusColor);
        }
        if (!TextUtils.isEmpty(lineColor)){
            wheelView.setLineColor(lineColor);
        }
        if (! TextUtils.isEmpty(lineWidth)){
            wheelView.setLineWidth(Integer.parseInt(lineWidth));
        }
        if (! TextUtils.isEmpty(lineHeight)){
            wheelView.setLineHeight(Integer.parseInt(lineHeight));
        }
        if (! TextUtils.isEmpty(pointerWidth)){
            wheelView.setPointerWidth(Float.parseFloat(pointerWidth));
        }
        if (! TextUtils.isEmpty(pointerHeight)){
            wheelView.setPointerHeight(Float.parseFloat(pointerHeight));
        }

        if (!TextUtils.isEmpty(pointer)){
            wheelView.setPointerImg(loadImg(pointer));
        }

        // enable is applied before touchable, so when both hold "true" or "false" the touchable
        // attribute wins.
        if (!TextUtils.isEmpty(enable)){
            if ("true".equals(enable)){
                wheelView.setTouchable(true);
            }else if ("false".equals(enable)){
                wheelView.setTouchable(false);
            }
        }

        if (!TextUtils.isEmpty(touchable)){
            if ("true".equals(touchable)){
                wheelView.setTouchable(true);
            }else if ("false".equals(touchable)){
                wheelView.setTouchable(false);
            }
        }
        if (!TextUtils.isEmpty(isPointerVisible)){
            if ("true".equals(isPointerVisible)){
                wheelView.setPointerVisible(true);
            }else if ("false".equals(isPointerVisible)){
                wheelView.setPointerVisible(false);
            }
        }

        if (!TextUtils.isEmpty(isEnlarge)){
            if ("true".equals(isEnlarge)){
                wheelView.setEnlarge(true);
            }else if ("false".equals(isEnlarge)){
                wheelView.setEnlarge(false);
            }
        }

        // Progress is set last, after range, steps and length; operaValue takes the raw value even
        // when it is empty, so getValue() can return an empty or null string.
        if (!TextUtils.isEmpty(value)){
            wheelView.setProgress(Integer.parseInt(value));
        }
        operaValue = value;

        wheelView.refreshView();
    }
}
