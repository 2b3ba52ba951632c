/*
 * Describes one gateway device with twelve string fields and one int online value, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the thirteen fields in
 * a fixed sequence, and CREATOR.createFromParcel reads them back in that same sequence into a
 * fresh instance. A Parcel carries no field names, so the two sequences must stay aligned.
 */
package com.smart.router.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GateWayDevice implements Parcelable{
	

	String device_type;
	String fwver;
	String hwver;
	String IP;
	String LOID;
	String model;
	String Name;
	int Online;
	String PlatformID;
	String ServerURL;
	String ServerURL1;
	String DownloadURL;
	String mac;
	
	
	/**
	 * Rebuilds an instance by reading in exactly the order writeToParcel writes. In both methods
	 * DownloadURL comes before ServerURL1, unlike the field declarations.
	 */
	public static final Parcelable.Creator<GateWayDevice> CREATOR = new Parcelable.Creator<GateWayDevice>(){  
		@Override  
		public GateWayDevice createFromParcel(Parcel source)
		{  
		GateWayDevice mGt = new GateWayDevice();  
		      mGt.device_type = source.readString(); 
		      mGt.fwver = source.readString();  
		      mGt.hwver = source.readString(); 
		      mGt.IP= source.readString(); 
		      mGt.LOID= source.readString(); 
		      mGt.model= source.readString(); 
		      mGt.Name= source.readString(); 
		      // Online is the only int field, so it needs readInt at this position. Any other read
		      // here would shift every later field.
		      mGt.Online= source.readInt(); 
		      mGt.PlatformID= source.readString(); 
		      mGt.ServerURL= source.readString(); 
		      mGt.DownloadURL = source.readString();
		      mGt.ServerURL1= source.readString(); 
		      mGt.mac= source.readString(); 
		return mGt;  
		 }  
		@Override  
		public GateWayDevice[] newArray(int size)
		{  
		return new GateWayDevice[size];  
		 }        
		};  
	
	
	

	/**
	 * Returns 0 because no field holds a file descriptor or other special object.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getDevice_type() {
		return device_type;
	}

	public String getDownloadURL() {
		return DownloadURL;
	}

	public String getFwver() {
		return fwver;
	}

	public String getHwver() {
		return hwver;
	}

	public String getIP() {
		return IP;
	}

	public String getLOID() {
		return LOID;
	}

	public String getMac() {
		return mac;
	}

	public String getModel() {
		return model;
	}

	public String getName() {
		return Name;
	}

	public int getOnline() {
		return Online;
	}

	public String getPlatformID() {
		return PlatformID;
	}

	public String getServerURL() {
		return ServerURL;
	}

	public String getServerURL1() {
		return ServerURL1;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public void setDownloadURL(String downloadURL) {
		DownloadURL = downloadURL;
	}

	public void setFwver(String fwver) {
		this.fwver = fwver;
	}

	public void setHwver(String hwver) {
		this.hwver = hwver;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public void setLOID(String lOID) {
		LOID = lOID;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setOnline(int online) {
		Online = online;
	}

	public void setPlatformID(String platformID) {
		PlatformID = platformID;
	}

	public void setServerURL(String serverURL) {
		ServerURL = serverURL;
	}

	public void setServerURL1(String serverURL1) {
		ServerURL1 = serverURL1;
	}

	/**
	 * Writes fields in the sequence createFromParcel reads them. Adding a field means inserting it
	 * at the same position in both methods. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(device_type);
		dest.writeString(fwver);
		dest.writeString(hwver);
		dest.writeString(IP);
		dest.writeString(LOID);
		dest.writeString(model);
		dest.writeString(Name);
		dest.writeInt(Online);
		dest.writeString(PlatformID);
		dest.writeString(ServerURL);
		dest.writeString(DownloadURL);
		dest.writeString(ServerURL1);
		dest.writeString(mac);
	}
	
	
	
	
	
	
}
