// Stand-in for Cling's Item: a content-directory entry with the URL of its resource.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;

public class Item extends DIDLObject {
	protected String resourceUrl;
	protected String protocolInfo;

	public Item() {
	}

	public Item(String id, String parentID, String title, String resourceUrl, String protocolInfo, DIDLObject.Class clazz) {
		this.id = id;
		this.parentID = parentID;
		this.title = title;
		this.resourceUrl = resourceUrl;
		this.protocolInfo = protocolInfo;
		this.clazz = clazz;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public String getProtocolInfo() {
		return protocolInfo;
	}
}
