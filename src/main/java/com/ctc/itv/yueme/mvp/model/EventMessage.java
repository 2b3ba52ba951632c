package com.ctc.itv.yueme.mvp.model;

/** An event between screens: its type, its data and, for some types, a second piece of data. */
public class EventMessage {
    public String type;
    public Object data;
    public Object extra;

    public EventMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public EventMessage(String type, Object data, Object extra) {
        this(type, data);
        this.extra = extra;
    }
}
