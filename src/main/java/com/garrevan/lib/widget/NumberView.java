/*
 * Wraps a NumberPicker so it scrolls through a list of strings, built either from the
 * comma-separated dispArray or from the numbers min to max in steps of step. calcDispValues()
 * rebuilds that list and sets the picker range to its indexes, so the picker's own value is always
 * an index. setValue() and show() convert a number to an index with (value - min) / step, clamped
 * to the list. show() also restyles the picker by writing into its private paint and divider
 * fields through reflection. The value-change listener stores the chosen entry in operaValue and
 * runs "change" conditions, while the scroll listener hides the centre EditText during a scroll
 * and runs "up" conditions once it stops.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.garrevan.lib.action.Listener;
import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.util.font.TypefaceLoader;
import com.garrevan.lib.widget.custom.NumberPicker;
import com.garrevan.tools.core.Logger;

import java.lang.reflect.Field;

public class NumberView extends BaseView implements NumberPicker.OnScrollListener {
    private static final String TAG = "NumberView";

    /**
     * Strings the picker shows, indexed by picker value; null until calcDispValues() succeeds.
     */
    private String[] dispValues;
    /**
     * When not empty, the entries come from this text, min is forced to "0", and onValueChange()
     * stores the index rather than the entry.
     */
    private String dispArray;
    private String dividerColor = null;
    private String centerSize = "30";
    private String centerColor = "#E8374A";
    private String textColor;
    private String fontFace;

    /**
     * Parsed with Boolean.parseBoolean, so any text other than "true" (ignoring case) turns off
     * the leading zero.
     */
    private String fixZero = "true";
    /**
     * Set by onScrollStateChange() so that onValueChange() does not show the centre EditText while
     * the wheel is still moving.
     */
    private boolean isScrolling;

    public NumberView(Context context){
        super(context);
        view = new NumberPicker(context);

        //禁止NumberPicker自动弹出输入框
        NumberPicker picker = (NumberPicker) view;
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view.setId(viewIdCounter);

        /*
         * 默认值，xml中未设定时计算显示内容也不会失败（step必须>0）
         */
        min = "0";
        max = "100";
        step = "1";
    }

    @Override
    public View updateView(View view) {
        // A fresh NumberPicker is made when no view is passed in.
        return super.updateView(view == null ? new NumberPicker(context) : view);
    }

    @Override
    public String getValue() {
        // An empty value falls back to min and is stored, so later reads return the same thing.
        if(TextUtils.isEmpty(operaValue)) {
            operaValue = min;
        }

        return operaValue;
    }

    @Override
    public void setValue(String value, boolean isFresh) {
        if(TextUtils.isEmpty(value)) {
            value = min;
        }

        super.setValue(value, isFresh);
        if(!AppUtils.isNumber(value)) {
            Logger.error(TAG, "NumberView的值必须为数字" + value);
            return;
        }

        NumberPicker wheelView = (NumberPicker) view;
        // The step check only logs. A value off the step grid still goes on and is rounded down by
        // the integer division below: value 7 with min 0 and step 3 logs an error and selects
        // index 2; decimals are first truncated by the int cast.
        int intStep = Integer.parseInt(step);
        double numValue = Double.parseDouble(value);
        int intValue = (int)numValue;
        if (intValue % intStep != 0) {
            Logger.error(TAG, "无效的NumberView值" + value);
        }
        // The list is built here only if it does not exist yet; if building fails, the picker is
        // left untouched.
        if(dispValues == null && !calcDispValues(wheelView)) {
            return;
        }

        // Clamping keeps the index in 0..length-1, so a value below min selects the first entry
        // and one above max selects the last.
        wheelView.setValue(Math.min(Math.max((intValue - Integer.parseInt(min))/intStep, 0), dispValues.length - 1));
    }

    @Override
    public void setMax(String max, boolean isFresh) {
        super.setMax(max, isFresh);
    }

    @Override
    public void setMin(String min, boolean isFresh) {
        super.setMin(min, isFresh);
    }

    @Override
    public void setStep(String step, boolean isFresh) {
        super.setStep(step, isFresh);
    }

    /**
     * 调用此方法计算下拉框显示的内容
     */
    public void refresh()  {
        // The boolean result is ignored; after a failure dispValues is null, and the next
        // setValue() tries to build it again.
        calcDispValues((NumberPicker) view);
    }

    @Override
    public void setEventListener() {
       ((NumberPicker) view).setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The centre EditText is shown again only when no scroll is in progress and
                // centerSize is set; during a scroll, onScrollStateChange() controls it.
                for (int i = 0; i < picker.getChildCount(); i++) {
                    View view = picker.getChildAt(i);
                    if(view instanceof EditText) {
                        if (!isScrolling){
                            if(centerSize != null){
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                }

                // With dispArray set, the stored value is the index newVal; otherwise it is the
                // displayed string, e.g. "05" when fixZero pads the number 5.
                if(!TextUtils.isEmpty(dispArray) ){
                    operaValue = String.valueOf(newVal);
                } else {
                    operaValue = String.valueOf(dispValues[newVal]);
                }

                if(listeners == null) {
                    return;
                }

                for(final Listener listener : listeners) {
                    if(listener.getType().equals("change")) {
                        DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition());
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        NumberPicker wheelView = (NumberPicker) view;
        wheelView.setOnScrollListener(this);
        Logger.debug(TAG, "Step=" + step + " min=" + min + " max=" + max);
        // If the list cannot be built (max below min, or step not above zero), nothing is selected
        // or styled.
        if(!calcDispValues(wheelView)) {
            return;
        }
        if(TextUtils.isEmpty(value)) {
            value = min;
            wheelView.setValue(0);
        }

        /*
         * 解析并检查默认值
         */
        if(value.contains("{") || value.contains("@")) {
            String realValue = ExpressionUtil.resolvePlaceholders(xmlContainer, value);
            if(realValue == null || realValue.equals(value)) {
                //屏蔽{}表达式
                value = min;
            } else {
                value = realValue;
            }
        }

        // Anything AppUtils.isDigits rejects falls back to min, so the Integer.parseInt below only
        // gets a checked string or min.
        if(!AppUtils.isDigits(value)) {
            Logger.error(TAG, "value值错误：" + value);
            value = min;
        }

        operaValue = value;
        wheelView.setValue(Math.min(Math.max((Integer.parseInt(value) -
                Integer.parseInt(min))/Integer.parseInt(step), 0), dispValues.length - 1));

        // centerSize starts as "30", so this styling block runs unless it has been cleared.
        if(!TextUtils.isEmpty(textColor) || !TextUtils.isEmpty(centerSize) || !TextUtils.isEmpty(fontFace)) {
            //非选中项样式
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);

            // size is used only when it differs from -100000 and is applied unscaled, while the
            // centre text size goes through xmlContainer.scaleSize.
            if(size != -100000) {
                p.setTextSize(size);
            }

            if(!TextUtils.isEmpty(textColor)) {
                p.setColor(Color.parseColor(textColor));
            }

            if(!TextUtils.isEmpty(fontFace)) {
                p.setTypeface(TypefaceLoader.loadTypeface(context, fontFace));
            } else {
                Typeface typeFace = TypefaceLoader.getDefaultTypeface();
                if(typeFace != null) {
                    p.setTypeface(typeFace);
                }
            }

            // The paint is written into the picker's private mSelectorWheelPaint field by
            // reflection; after that, only the first EditText child gets the centre size, colour
            // and typeface.
            resetProperty(wheelView, "mSelectorWheelPaint", p);
            //选中的样式
            for (int i = 0; i < wheelView.getChildCount(); i++) {
                View view = wheelView.getChildAt(i);
                if(view instanceof EditText) {
                    EditText picker = (EditText) view;
                    picker.setFocusable(true);
                    picker.setGravity(Gravity.CENTER);
                    picker.setTextSize(TypedValue.COMPLEX_UNIT_PX, xmlContainer.scaleSize(centerSize));
                    picker.setTextColor(Color.parseColor(centerColor));

                    Typeface typeFace = null;
                    if(!TextUtils.isEmpty(fontFace)) {
                        typeFace = TypefaceLoader.loadTypeface(context, fontFace);
                    } else {
                        typeFace = TypefaceLoader.getDefaultTypeface();
                    }

                    if(typeFace != null) {
                        picker.setTypeface(typeFace);
                    }

                    break;
                }
            }
        }
        if(dividerColor != null) {
            Object drawable = null;
            // A value starting with "#" is parsed as a colour and anything else is loaded as an
            // image; either is written into the picker's mSelectionDivider field.
            if(dividerColor.startsWith("#")) {
                drawable = new ColorDrawable(Color.parseColor(dividerColor));
            } else {
                drawable = loadImg(dividerColor);
            }

            resetProperty(wheelView, "mSelectionDivider", drawable);
        }
    }

    private void resetProperty(Object instance, String fieldName, Object value) {
        // getDeclaredFields() sees only fields declared by the runtime class itself, not inherited
        // ones. The first field with a matching name is set, and failures are only printed, so a
        // name or type that does not fit leaves the picker unchanged without any error reaching
        // the caller.
        Field[] fields = instance.getClass().getDeclaredFields();
        for (Field f : fields) {
            if (f.getName().equals(fieldName)) {
                f.setAccessible(true);

                try {
                    f.set(instance, value);
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private boolean calcDispValues(NumberPicker wheelView) {
        // Cleared first so that a failed build leaves dispValues null rather than holding a stale
        // list.
        dispValues = null;
        if (!TextUtils.isEmpty(dispArray)) {
            dispValues = dispArray.split(",");
            for (int i = 0; i < dispValues.length; i++) {
                if(dispValues[i].startsWith("@")) {
                    // Entries starting with "@" are replaced by the localized string for the
                    // current page.
                    dispValues[i] = I18nResources.getLocalizedString(xmlContainer.getPageName(), dispValues[i]);
                }

            }
            min = "0";
        } else {
            int intStep = Integer.valueOf(step);
            int numMax = Integer.valueOf(max);
            int numMin = Integer.valueOf(min);

            if(numMax < numMin) {
                Logger.error(TAG, "NumberView:最大值不能小于最小值");
                return false;
            }
            if(intStep <= 0) {
                Logger.error(TAG, "NumberView步长不能小于或等于0" + step);
                return false;
            }

            // Example: min 0, max 10 and step 3 give (10-0)/3+1 = 4 entries, and the remainder of
            // 1 adds a fifth. Entries 0, 3, 6 and 9 become "00", "03", "06" and "09", and the
            // fifth, 12, exceeds max, so it becomes "10". An uneven range therefore still ends on
            // max.
            int count = (numMax-numMin)/intStep + 1;

            if ((numMax-numMin)%intStep != 0) {
                count += 1;
            }

            dispValues = new String[count];
            for(int i = 0; i < count; i++) {
                int curNum = i * intStep + numMin;
                if(curNum <= numMax) {
                    // When fixZero is "true", one leading "0" is added to any number below 10.
                    if(curNum < 10 && Boolean.parseBoolean(fixZero)) {
                        dispValues[i] = "0" + String.valueOf(curNum);
                    } else {
                        dispValues[i] = String.valueOf(curNum);
                    }
                } else {
                    dispValues[i] = max;
                }
            }
        }
        // Displayed values are cleared, the range is set to 0..length-1, and then the new array is
        // assigned, so picker values are always indexes into dispValues.
        wheelView.setDisplayedValues(null);
        wheelView.setMinValue(0);
        wheelView.setMaxValue(dispValues.length - 1);
        wheelView.setDisplayedValues(dispValues);
        return true;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            if(v instanceof EditText) {
                final EditText picker = (EditText)v;
                // State 0 ends a scroll: the centre EditText comes back when centerSize is set,
                // and each "up" listener's condition is posted 100 ms later. States 1 and 2 hide
                // the EditText. Only the first EditText child is handled.
                if (scrollState == 0) {
                    isScrolling = false;
                    if(centerSize != null) {
                        picker.setVisibility(View.VISIBLE);
                    }

                    if(listeners == null) {
                        return;
                    }

                    /*
                     * 如果设置了onUp触发器则在停止滑动后再执行它
                     *   */
                    for(final Listener listener : listeners) {
                        if(listener.getType().equals("up")) {
                            // Each "up" listener gets its own delayed post on a Handler for the
                            // current thread's looper; the final loop variable lets each Runnable
                            // capture its own listener.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition());
                                }
                            }, 100);
                        }
                    }
                } else if (scrollState == 1) {
                    //正在滚动
                    isScrolling = true;
                    picker.setVisibility(View.GONE);
                } else if (scrollState == 2) {
                    isScrolling = true;
                    picker.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
