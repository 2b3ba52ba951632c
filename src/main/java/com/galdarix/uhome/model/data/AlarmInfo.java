/*
 * Read-only name/value pair for one device alarm, mapped to the JSON keys name and value. toString
 * gives, for example, Alarm{name=a, value=1}.
 */
package com.galdarix.uhome.model.data;

import com.galdarix.library.json.annotation.JsonField;

/**
 * <p>
 * 设备报警信息
 * </p>
 */

public class AlarmInfo
{
    @JsonField(name = "name")
    private String name;

    @JsonField(name = "value")
    private String value;

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    @Override public String toString()
    {
        return "Alarm{" + "name=" + name + ", value=" + value + '}';
    }
}
