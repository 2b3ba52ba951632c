/*
 * Parcelable.Creator for BLDNADevice: createFromParcel builds a device through its Parcel
 * constructor, and newArray returns a BLDNADevice array of the requested size with every slot
 * null.
 */
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source){

        return createDevice(source);
    }

    @Override
    public final Object[] newArray(int size){

        return newDeviceArray(size);
    }

    public final BLDNADevice createDevice(Parcel parcel){
        return new BLDNADevice(parcel);
    }

    public final BLDNADevice[] newDeviceArray(int size){
        return new BLDNADevice[size];
    }
}
