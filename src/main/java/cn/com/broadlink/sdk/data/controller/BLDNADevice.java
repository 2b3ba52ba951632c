package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A BroadLink (DNA) device as the SDK reports it: its id and MAC, product id, name, type, key and
 * whether it is locked.
 */
public class BLDNADevice implements Parcelable {

    public static final Parcelable.Creator CREATOR = new DeviceCreator();

    private String did;
    private String mac;
    private String pid;
    private String name;
    private int type;
    private String key;
    private boolean lock;

    public BLDNADevice() {
    }

    public BLDNADevice(Parcel parcel) {
        did = parcel.readString();
        mac = parcel.readString();
        pid = parcel.readString();
        name = parcel.readString();
        type = parcel.readInt();
        key = parcel.readString();
        lock = parcel.readInt() != 0;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(mac);
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeInt(lock ? 1 : 0);
    }
}
