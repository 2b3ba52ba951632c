// Stand-in for Cling's DIDLParser: writes containers and items as DIDL-Lite XML.
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

public class DIDLParser {
	public String generate(DIDLContent content) throws Exception {
		StringBuilder xml = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		for (Container container : content.getContainers()) {
			xml.append("<container id=\"").append(escape(container.getId())).append("\" parentID=\"")
					.append(escape(container.getParentID())).append("\" restricted=\"1\"");
			if (container.getChildCount() != null) {
				xml.append(" childCount=\"").append(container.getChildCount()).append('"');
			}
			xml.append('>').append(common(container)).append("</container>");
		}
		for (Item item : content.getItems()) {
			xml.append("<item id=\"").append(escape(item.getId())).append("\" parentID=\"").append(escape(item.getParentID()))
					.append("\" restricted=\"1\">").append(common(item));
			if (item.getResourceUrl() != null) {
				xml.append("<res protocolInfo=\"").append(escape(item.getProtocolInfo())).append("\">")
						.append(escape(item.getResourceUrl())).append("</res>");
			}
			xml.append("</item>");
		}
		return xml.append("</DIDL-Lite>").toString();
	}

	private static String common(DIDLObject object) {
		return "<dc:title>" + escape(object.getTitle()) + "</dc:title><upnp:class>"
				+ escape(object.getClazz() == null ? null : object.getClazz().getValue()) + "</upnp:class>";
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
