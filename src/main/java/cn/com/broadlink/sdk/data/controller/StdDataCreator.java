/*
 * Parcelable.Creator behind BLStdData.CREATOR: createFromParcel delegates to the BLStdData Parcel
 * constructor, and newArray returns a BLStdData array of the given size, all slots null.
 */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class StdDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source){

        return createStdData(source);
    }

    @Override
    public final Object[] newArray(int size){

        return newStdDataArray(size);
    }

    public final BLStdData createStdData(Parcel parcel){
        return new BLStdData(parcel);
    }

    public final BLStdData[] newStdDataArray(int size){
        return new BLStdData[size];
    }
}
