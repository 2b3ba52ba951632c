/*
 * Converts a uSDKDeviceAttribute into a fresh OperArgs by copying its name and value, with no
 * validation and no other fields.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.model.data.OperArgs;

class OperArgsConverter implements Converter<uSDKDeviceAttribute, OperArgs> {

    @Override
    public OperArgs convert(uSDKDeviceAttribute src) {

        OperArgs dest = new OperArgs();
        dest.setName(src.getName());
        dest.setValue(src.getValue());
        return dest;
    }
}
