// Stand-in for the WeChat SDK's WXMediaMessage: what is shared, with its title and description.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
}
