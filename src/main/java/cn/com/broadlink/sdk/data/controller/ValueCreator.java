/*
 * Parcelable.Creator behind BLStdData.Value.CREATOR: createFromParcel rebuilds a raw Value from
 * its Bundle and type, and newArray returns a Value array of the given size, all slots null.
 */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class ValueCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {

        return createValue(source);
    }

    @Override
    public final Object[] newArray(int size){

        return newValueArray(size);
    }

    public final BLStdData.Value createValue(Parcel parcel){
        return new BLStdData.Value(parcel);
    }

    public final BLStdData.Value[] newValueArray(int size){
        return new BLStdData.Value[size];
    }
}
