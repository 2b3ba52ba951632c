// Stand-in for Cling's DIDLObject: id, parent, title and UPnP class of a content-directory entry.
package org.fourthline.cling.support.model;

public abstract class DIDLObject {
	protected String id;
	protected String parentID;
	protected String title;
	protected Class clazz;

	public String getId() {
		return id;
	}

	public DIDLObject setId(String id) {
		this.id = id;
		return this;
	}

	public String getParentID() {
		return parentID;
	}

	public DIDLObject setParentID(String parentID) {
		this.parentID = parentID;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public DIDLObject setTitle(String title) {
		this.title = title;
		return this;
	}

	public Class getClazz() {
		return clazz;
	}

	public DIDLObject setClazz(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public static class Class {
		protected String value;

		public Class(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
