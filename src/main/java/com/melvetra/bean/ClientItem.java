package com.melvetra.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device in the older client list (ClientStateListView): its name, type, MAC, IP, brand and
 * system, whether it is online, how it is connected (0: wired) and its right (1: blocked, the
 * blacklist's).
 */
public class ClientItem implements Parcelable {
    private int online;
    private int connectType;
    private String devName;
    private String devType;
    private String MAC;
    private String IP;
    private int right;
    private String brand;
    private String os;

    public ClientItem(int online, int connectType, String devName, String devType, String MAC, String IP,
                      int right, String brand, String os) {
        this.online = online;
        this.connectType = connectType;
        this.devName = devName;
        this.devType = devType;
        this.MAC = MAC;
        this.IP = IP;
        this.right = right;
        this.brand = brand;
        this.os = os;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getRight() {
        return right;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevType() {
        return devType;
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
        out.writeInt(connectType);
        out.writeString(devName);
        out.writeString(devType);
        out.writeString(MAC);
        out.writeString(IP);
        out.writeInt(right);
        out.writeString(brand);
        out.writeString(os);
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
