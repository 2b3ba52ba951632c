package com.melvetra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvetra.bean.router.ClientItemDT;

/**
 * One device in the older client list (ClientStateListView): its name, type, MAC, IP, brand and
 * system, whether it is online, how it is connected (0: wired) and its right (1: blocked, the
 * blacklist's). It is the ClientItemDT that ClientItemActivity shows and hands back.
 */
public class ClientItem extends ClientItemDT implements Parcelable {
    private int online;
    private int right;

    public ClientItem(int online, int connectType, String devName, String devType, String MAC, String IP,
                      int right, String brand, String os) {
        super(MAC);
        this.online = online;
        this.ConnectType = connectType;
        this.DevName = devName;
        this.DevType = devType;
        this.IP = IP;
        this.right = right;
        this.Brand = brand;
        this.OS = os;
    }

    public int getConnectType() {
        return ConnectType;
    }

    public int getRight() {
        return right;
    }

    public String getDevName() {
        return DevName;
    }

    public void setDevName(String devName) {
        this.DevName = devName;
    }

    public String getDevType() {
        return DevType;
    }

    public String getMAC() {
        return MAC;
    }

    public String getIP() {
        return IP;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(online);
        out.writeInt(ConnectType);
        out.writeString(DevName);
        out.writeString(DevType);
        out.writeString(MAC);
        out.writeString(IP);
        out.writeInt(right);
        out.writeString(Brand);
        out.writeString(OS);
    }

    public static final Creator<ClientItem> CREATOR = new Creator<ClientItem>() {
        @Override
        public ClientItem createFromParcel(Parcel in) {
            return new ClientItem(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public ClientItem[] newArray(int size) {
            return new ClientItem[size];
        }
    };
}
