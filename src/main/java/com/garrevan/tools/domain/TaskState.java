/*
 * Tracks one task's message, start time, done and cancelled flags and a Result. validate and
 * onFinish are hooks: validate returns true and onFinish does nothing.
 */
package com.garrevan.tools.domain;

import com.garrevan.tools.result.Result;

public class TaskState {
    protected String message = null;
    protected long startTime = 0;
    //是否完成
    protected boolean done = false;
    //是否中断
    protected boolean cancelled = false;
    protected Result result;

    public TaskState() {
    }

    public String getMessage() {
        return message;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 一些状态需要用户确认时使用
     */
    public boolean validate(byte[] account, byte[] flag) {
        // Ignores both arrays and returns true, so any state passes.
        return true;
    }

    /**
     * Empty here; nothing in this class calls it.
     */
    public void onFinish() {
    }


}
