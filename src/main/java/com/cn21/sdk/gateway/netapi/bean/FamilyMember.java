/*
 * Holds one family member's profile as public fields and lets it travel between Android components
 * as a Parcel or through Java serialization. writeToParcel and the Parcel constructor handle the
 * six fields in the same order: two longs, then four strings. CREATOR calls that constructor when
 * Android rebuilds an instance or an array.
 */
package com.cn21.sdk.gateway.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FamilyMember implements Parcelable, Serializable{

    public long userId;
    public long userRole;
    public String remarkName;
    public String account;
    public String createTime;
    public String headPortraitUrl;

    public FamilyMember() {
        super();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any added field must be written here and read in the Parcel constructor at the same
     * position, or every later field reads shifted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(userRole);
        dest.writeString(remarkName);
        dest.writeString(account);
        dest.writeString(createTime);
        dest.writeString(headPortraitUrl);
    }

    public FamilyMember(Parcel source) {
        userId = source.readLong();
        userRole = source.readLong();
        remarkName = source.readString();
        account = source.readString();
        createTime = source.readString();
        headPortraitUrl = source.readString();
    }

    public static final Parcelable.Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
        public FamilyMember createFromParcel(Parcel source) {
            return new FamilyMember(source);
        }
    };
}
