/*
 * Parcelable.Creator for BLBaseResult: createFromParcel passes the parcel to the BLBaseResult
 * Parcel constructor, and newArray returns a BLBaseResult array of the given size, all slots null.
 */
package cn.com.broadlink.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {

        return createBaseResult(source);
    }

    @Override
    public final Object[] newArray(int size){

        return newBaseResultArray(size);
    }

    public final BLBaseResult createBaseResult(Parcel parcel){
        return new BLBaseResult(parcel);
    }

    public final BLBaseResult[] newBaseResultArray(int size){
        return new BLBaseResult[size];
    }
}
