/*
 * Loads per-model device configuration from a config.xml file and caches it in a static map keyed
 * by model id. loadConfig parses the file and copies the root attributes onto a Config. It takes
 * the help element's inner markup as help text and turns each dvid under notify into a DvidInfo
 * with its condition. The lookups read that cache either directly or through a device's model id,
 * and return null until some loadConfig call has created the map.
 */
package com.garrevan.lib.service;

import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.util.ConfigParser;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.widget.Config;
import com.garrevan.tools.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeviceConfigLoader {

	private static final String TAG = "c";

	/**
	 * Created lazily by loadConfig. A later successful load for the same model id replaces the
	 * earlier entry.
	 */
	private static Map<String, Config> configs = null;

	public static Config getConfig(String modelId) {
		if (configs == null) {
			return null;
		}
		return configs.get(modelId);
	}

	public static Config getConfigByDevice(String deviceId) {
		if (configs == null || deviceId == null) {
			return null;
		}
		// The device must be known to DeviceManager; its model id, not the device id, is the cache
		// key.
		Device device = DeviceManager.getInstance().getDevice(deviceId);
		if (device == null) {
			return null;
		}
		return configs.get(device.getModelId());
	}

	private static String getHelpText(Node helpNode) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new DOMSource(helpNode), new StreamResult(baos));
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		// If the transform fails the buffer is empty, no closing tag is found and the result is
		// "". A self-closing help element gives "" too.
		String helpText = baos.toString();
		// Example: serialized output <?xml version="1.0"?><help lang="en"> Press <b>reset</b>
		// </help> yields "Press <b>reset</b>". The start is the first > after <help, which skips
		// any XML declaration, and the end is the last </help>.
		int end = helpText.lastIndexOf("</help>");
		if (end < 0) {
			return "";
		}
		// 取 <help> 标签内部的内容
		helpText = helpText.substring(helpText.indexOf(">", helpText.indexOf("<help")) + 1, end).trim();
		return helpText;
	}

	private static void parseDvids(Config config, Node notifyNode) {

		NodeList nodeList = notifyNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node dvidNode = nodeList.item(i);
			// Only element children named dvid count; text, comments and other elements under
			// notify are skipped.
			if (dvidNode.getNodeType() == Node.ELEMENT_NODE && dvidNode.getNodeName().equals("dvid")) {
				NamedNodeMap attrs = dvidNode.getAttributes();
				if (attrs != null) {
					DvidInfo dvidInfo = new DvidInfo();
					for (int j = 0; j < attrs.getLength(); j++) {
						Node attrNode = attrs.item(j);
						dvidInfo.setAttribute(attrNode.getNodeName(), attrNode.getNodeValue());
					}
					// All attributes are copied first, then the condition is parsed from the same
					// node before the info is added to config in document order.
					dvidInfo.setCondition(ConfigParser.parseCondition(dvidNode, null));
					config.addDvid(dvidInfo);
				}
			}
		}
	}

	public static boolean loadConfig(String modelId, String qrCode) {
		if (configs == null) {
			configs = new HashMap<String, Config>();
		}
		InputStream inputStream = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止加载外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持时保持默认设置
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The file is located through the qrCode argument, while the parsed result is cached
			// under modelId.
			inputStream = FileUtil.openFileStream(qrCode, "config.xml");
			if (inputStream == null) {
				Logger.error(TAG, "Device config xml load fail.");
				return false;
			}
			Document doc = builder.parse(inputStream);
			Node rootNode = doc.getDocumentElement();
			// A document whose root is not config falls through to return false without caching
			// anything.
			if (rootNode.getNodeName().equals("config")) {
				Config config = new Config();

				NamedNodeMap attrs = rootNode.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Node attrNode = attrs.item(i);
					config.setAttribute(attrNode.getNodeName(), attrNode.getNodeValue());
				}

				NodeList childNodeList = rootNode.getChildNodes();
				for (int i = 0; i < childNodeList.getLength(); i++) {
					Node childNode = childNodeList.item(i);
					if (childNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					String childNodeName = childNode.getNodeName();
					// Only help and notify children are read; other element names are ignored.
					if (childNodeName.equals("help")) {
						config.setHelp(getHelpText(childNode));
					} else if (childNodeName.equals("notify")) {
						parseDvids(config, childNode);
					}
				}

				configs.put(modelId, config);
				return true;
			}
		} catch (Exception e) {
			// Parse and I/O errors are printed and also end in false; the finally block closes the
			// stream on every path.
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
}
