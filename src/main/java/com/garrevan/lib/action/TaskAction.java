/*
 * A periodic task driven by ticks from CirculationTask. perform registers it once per name. Each
 * doAction tick counts up and runs condition every interval ticks, and clear unregisters the task
 * and runs endCondition.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.DeviceViewUpdater;

/**
 * 定时任务
 * 
 * 
 */
public class TaskAction extends BaseAction {
    /**
     * 间隔多久执行一次
     */
    private String interval = "100";
    /**
     * Set to interval on registration, so the first tick fires at once. With interval "100", count
     * goes 100 to 101 and runs, then resets to 0 and needs 100 more ticks.
     */
    private int count = 0;
    /**
     * Number of runs so far, reported by getValue.
     */
    private int doCount = 0;
    private Condition condition = null;
    /** 结束条件 */
    private Condition endCondition = null;
    private XmlContainer container = null;

    @Override
    public boolean perform(XmlContainer con, Context context, Object... params) {
        container = con;
        if (!CirculationTask.instance().isTaskExists(name)) {
            count = Integer.parseInt(interval);
            CirculationTask.instance().addTask(this);
        }
        return true;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setEndCondition(Condition condition) {
        this.endCondition = condition;
    }

    public String getInterval() {
        return interval;
    }

    @Override
    public void clear() {
        count = -1;
        doCount = 0;
        CirculationTask.instance().removeTask(this);
        DeviceViewUpdater.runCondition(container, endCondition);
    }

    @Override
    public String getValue() {
        return String.valueOf(doCount);
    }

    /**
     * Zero delays the next run by a full interval.
     */
    public void resetCount() {
        count = 0;
    }

    public XmlContainer getXmlContainer() {
        return container;
    }

    public void doAction() {
        count++;
        if (count >= Integer.parseInt(interval)) {
            count = 0;
            doCount++;
            DeviceViewUpdater.runCondition(container, condition);
        }
    }
}
