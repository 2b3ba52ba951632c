/*
 * Pairs a name with a list of ClientItemDT entries and makes the pair Parcelable. Only name is
 * written to and read from the Parcel, so an instance rebuilt through CREATOR has clientItemDTS
 * set to null.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClientItemDTWrapper implements Parcelable {


    public String name;
    public ArrayList<ClientItemDT> clientItemDTS;

    public ClientItemDTWrapper(String name,ArrayList<ClientItemDT> clientItemDTS) {
        this.name = name;
        this.clientItemDTS = clientItemDTS;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so a field added on one side must
     * be added on the other at the same position.
     */
    protected ClientItemDTWrapper(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClientItemDTWrapper> CREATOR = new Creator<ClientItemDTWrapper>() {
        @Override
        public ClientItemDTWrapper createFromParcel(Parcel in) {
            return new ClientItemDTWrapper(in);
        }

        @Override
        public ClientItemDTWrapper[] newArray(int size) {
            return new ClientItemDTWrapper[size];
        }
    };
}
