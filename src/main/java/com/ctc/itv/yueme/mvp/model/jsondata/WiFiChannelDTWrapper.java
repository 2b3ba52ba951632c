/*
 * Bundles one band's channel data (name, current channel, SSID index, object path and scan scores)
 * and implements Parcelable. writeToParcel and the Parcel constructor use one shared field order.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Wifi信道2.4G、5G包装类
 * 
 *
 */
public class WiFiChannelDTWrapper implements Parcelable{
		public String mObjPath;
		public String mName;
		public int mCurChannel;
		public String mSSidIndex;
		public ArrayList<String> mChannelScanScore;
		/**
		 * The argument order (name, channel, index, path) differs from the parcel order, so mind
		 * it when calling.
		 */
		public WiFiChannelDTWrapper(String name,int curChannel,String ssidIndex,String path,ArrayList<String> channelScanScore){
			mName=name;
			mCurChannel=curChannel;
			mObjPath=path;
			mSSidIndex=ssidIndex;
			mChannelScanScore=channelScanScore;
		}

		/**
		 * Reads fields in the order writeToParcel writes them; both must change together.
		 */
		protected WiFiChannelDTWrapper(Parcel in) {
			mObjPath = in.readString();
			mName = in.readString();
			mCurChannel = in.readInt();
			mSSidIndex = in.readString();
			// A null list written by writeStringList comes back as null here.
			mChannelScanScore=in.createStringArrayList();
		}

		@Override
		public int describeContents() {
			// Returns 0 because no file descriptors are written.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mObjPath);
			dest.writeString(mName);
			dest.writeInt(mCurChannel);
			dest.writeString(mSSidIndex);
			dest.writeStringList(mChannelScanScore);
		}

		/**
		 * Android uses CREATOR to rebuild instances and typed arrays from a Parcel.
		 */
		public static final Creator<WiFiChannelDTWrapper> CREATOR = new Creator<WiFiChannelDTWrapper>() {
			@Override
			public WiFiChannelDTWrapper createFromParcel(Parcel in) {
				return new WiFiChannelDTWrapper(in);
			}

			@Override
			public WiFiChannelDTWrapper[] newArray(int size) {
				return new WiFiChannelDTWrapper[size];
			}
		};
}
