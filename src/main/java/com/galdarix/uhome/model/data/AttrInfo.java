/*
 * Read-only name/value pair for one device attribute, mapped to the JSON keys name and value.
 * toString gives, for example, Attr{name=a, value=1}.
 */
package com.galdarix.uhome.model.data;

import com.galdarix.library.json.annotation.JsonField;

/**
 * <p>
 * 设备属性
 * </p>
 */

public class AttrInfo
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
        return "Attr{" + "name=" + name + ", value=" + value + '}';
    }
}
