/*
 * Mutable operation argument mapped to the JSON keys name and value. setName rejects a null or
 * empty name with IllegalArgumentException, while setValue accepts any value, including null.
 */
package com.galdarix.uhome.model.data;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonField;

/**
 * <p>
 * 操作参数
 * </p>
 *
 */

public class OperArgs
{

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "value")
    private String value;

    public void setName(String name)
    {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name should not be null");
        }
        this.name = name;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override public String toString()
    {
        return "OperArgs{" + "name=" + name + ", value=" + value + '}';
    }
}
