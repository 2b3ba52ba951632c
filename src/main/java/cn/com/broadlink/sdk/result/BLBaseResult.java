package cn.com.broadlink.sdk.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A BroadLink SDK call's result: status (0 success, negative an error code) and message.
 */
public class BLBaseResult implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BaseResultCreator();

    private int status;
    private String msg;

    public BLBaseResult() {
    }

    public BLBaseResult(Parcel parcel) {
        status = parcel.readInt();
        msg = parcel.readString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean succeed() {
        return status == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(msg);
    }
}
