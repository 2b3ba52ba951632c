/*
 * System event notification that holds one event string, serialized under system_event_notify.
 * setEvent stores only values that pass two checks.
 */
package com.galdarix.uhome.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.PatternConstants;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 系统事件通知
 *
 */
public class SystemEventNotify extends Request2 {

    @JsonField(name = "event")
    private String event;

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("system_event_notify", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    /**
     * @param event
     *            the event to set
     */
    public void setEvent(String event) {
        // The empty check runs first so that matches is never called on null, which would throw
        // NullPointerException instead of the intended IllegalArgumentException.
        if (TextUtils.isEmpty(event)) {
            throw new IllegalArgumentException("invalid event type:" + event);
        }
        // Unlike NetworkChangeNotify, the value is matched as given, without upper-casing, so its
        // case must already fit PatternConstants.LOCK_PATTERN.
        if (!event.matches(PatternConstants.LOCK_PATTERN)) {
            throw new IllegalArgumentException("invalid event type:" + event);
        }
        this.event = event;
    }

    @Override
    public String toString() {
        return "SystemEventNotify{" +
                "sn=" + getSn() +
                ", event=" + event +
                "}";
    }
}
