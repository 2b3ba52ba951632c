/*
 * Holds a device list result: an int code and a list of DeviceModel entries. Each DeviceModel
 * carries string identity and status fields, an int gateway and its own devs list, so devices can
 * nest to any depth. Getters and setters give access to every field. toString prints one device
 * and, through the list's own toString, each nested device in turn.
 */
package com.smart.model;

import java.io.Serializable;
import java.util.List;

public class HuFuDeviceListModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int code;
	private List<DeviceModel> devs;
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<DeviceModel> getDevs() {
		return devs;
	}

	public void setDevs(List<DeviceModel> devs) {
		this.devs = devs;
	}

	/**
	 * Non-static inner class, so each instance keeps a hidden reference to its
	 * HuFuDeviceListModel, and serializing a device also serializes that enclosing object.
	 */
	public class DeviceModel extends BaseModel implements Serializable  {
		
		private static final long serialVersionUID = 1L;
		private String bindTime;
		private String did;
		private String firm;
		private String model;
		private String modelId;
		private String name;
		private String online;
		private String product;
		private String resVer;
		
		private String sid;
		private String order;
		
		/**
		 * gateway is an int here, while HuFuDeviceAddModel keeps its gateway as a String.
		 */
		private int gateway;
		/**
		 * Child devices of this one; null unless set, and then printed as "null" by toString.
		 */
		private List<DeviceModel> devs;
		
		@Override
		public String toString() {
			return "bindTime = "+ bindTime + " did = "+ did + " firm = "+ firm +
					" model = "+ model + " modelId = "+ modelId + " name = "+ name + 
					" online = "+ online + " product = "+ product + " resVer = "+ resVer + 
					" sid = " + sid + " order = " + order + " gateway = " + gateway + " devs = " + devs;
		}
		
		public String getBindTime() {
			return bindTime;
		}
		public void setBindTime(String bindTime) {
			this.bindTime = bindTime;
		}
		public String getDid() {
			return did;
		}
		public void setDid(String did) {
			this.did = did;
		}
		public String getFirm() {
			return firm;
		}
		public void setFirm(String firm) {
			this.firm = firm;
		}
		public String getModel() {
			return model;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public String getModelId() {
			return modelId;
		}
		public void setModelId(String modelId) {
			this.modelId = modelId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getOnline() {
			return online;
		}
		public void setOnline(String online) {
			this.online = online;
		}
		public String getProduct() {
			return product;
		}
		public void setProduct(String product) {
			this.product = product;
		}
		public String getResVer() {
			return resVer;
		}
		public void setResVer(String resVer) {
			this.resVer = resVer;
		}
		public String getSid() {
			return sid;
		}
		public void setSid(String sid) {
			this.sid = sid;
		}
		public String getOrder() {
			return order;
		}
		public void setOrder(String order) {
			this.order = order;
		}
		public List<DeviceModel> getDevs() {
			return devs;
		}
		public void setDevs(List<DeviceModel> devs) {
			this.devs = devs;
		}
		public int getGateway() {
			return gateway;
		}
		public void setGateway(int gateway) {
			this.gateway = gateway;
		}

    }

}
