/*
 * Counts a variable toward an end value on a java.util.Timer. perform evaluates the start, step
 * and end, then schedules a task every interval seconds, starting at once. Each tick adds step and
 * runs condition; when the value equals end, it runs endCondition and cancels the timer. timer is
 * shared with clear under the object lock.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.tools.core.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器
 * 
 * 
 */
public class TimerAction extends BaseAction {
    private static final String TAG = TimerAction.class.getSimpleName();

    /** 间隔多久执行一次,单位s */
    private String interval = "1";
    private String var = null;
    private String step = null;
    private String end = null;
    private long intVar = 1;
    private int intStep = 1;
    private long intEnd = 0;
    /** 执行动作 */
    private Condition condition = null;
    /** 结束条件 */
    private Condition endCondition = null;
    private volatile Timer timer = null;
    /**
     * Set by clear, so a tick that starts after clearing returns without acting.
     */
    private boolean stop = false;

    @Override
    public boolean perform(final XmlContainer con, Context context, Object... params) {
        if (this.var == null) {
            return false;
        }
        
        // A running timer is not restarted: start, step and end are re-read, and the running task
        // keeps counting from the new values.
        if (timer != null) {
            Logger.warn(TAG, "Timer 正在执行中.");
            if (!initValue(con)) {
                return false;
            }
        } else {
            if (!initValue(con)) {
                return false;
            }
        }
        
        int intInterval = Integer.parseInt(this.interval);
        if (timer == null) {
            // The task keeps owner, so it only nulls timer while timer still refers to this run,
            // leaving a newer timer alone.
            final Timer owner = new Timer();
            synchronized (this) {
                timer = owner;
            }
            stop = false;
            TimerTask time = new TimerTask() {
                @Override
                public void run() {
                    if (stop) {
                        return;
                    }
                    // Reached when var starts equal to end: condition runs once and the timer
                    // stops without endCondition.
                    if (intVar == intEnd) {
                        // 执行动作
                        DeviceViewUpdater.runCondition(con, condition);
                        
                        synchronized (TimerAction.this) {
                            if (timer == owner) {
                                timer = null;
                            }
                        }
                        owner.cancel();
                        return;
                    }
                    
                    // With var 5, step -1 and end 0, ticks give 4, 3, 2, 1, 0 and run condition
                    // each time. At 0, endCondition also runs and the timer stops.
                    intVar += intStep;
                    // 执行动作
                    DeviceViewUpdater.runCondition(con, condition);
                    
                    /** 结束Timer */
                    if (intVar == intEnd) {
                        // 执行结束动作
                        DeviceViewUpdater.runCondition(con, endCondition);
                        
                        synchronized (TimerAction.this) {
                            if (timer == owner) {
                                timer = null;
                            }
                        }
                        owner.cancel();
                        Logger.warn(TAG, "Timer因为时间到而销毁.");
                    }
                }
            };
            // interval is in seconds and must be an integer string; the first tick has no delay.
            owner.schedule(time, 0, intInterval * 1000);
        }

        return true;
    }

    /**
     * var is evaluated with zero decimals, rounded down, and must be numeric. step and end are
     * replaced only when numeric; otherwise the previous or default values (1 and 0) stay.
     */
    private boolean initValue(XmlContainer con) {
        Logger.info(TAG, "Init timer value.");
        // 替换变量
        String var = ExpressionUtil.evaluateExpression(con, this.var, 0, "down");
        
        if (var == null || !AppUtils.isNumber(var)) {
            Logger.warn(TAG, "timer 参数 var=" + this.var + "格式错误");
            return false;
        }
        
        intVar = Long.parseLong(var);
        
        if (this.step != null && AppUtils.isNumber(this.step)) {
            intStep = Integer.parseInt(this.step);
        }
        
        if (this.end != null && AppUtils.isNumber(this.end)) {
            intEnd = Long.parseLong(this.end);
        }
        return true;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setEndCondition(Condition condition) {
        this.endCondition = condition;
    }
    
    @Override
    public String getValue() {
        return String.valueOf(intVar);
    }
    
    public boolean isRunning() {
        return timer != null;
    }
    @Override
    public synchronized void clear() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            stop = true;
            Logger.warn(TAG, "Timer " + this.name + "销毁.");
        }
    }
}
