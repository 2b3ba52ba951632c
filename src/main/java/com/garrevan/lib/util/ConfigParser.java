package com.garrevan.lib.util;

import com.garrevan.lib.action.BaseAction;
import com.garrevan.lib.action.Condition;
import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.action.Listener;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.tools.core.Logger;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 面板配置解析：设备文件夹中的 main.xml（主界面）与 preview.xml（预览），虚拟设备为
 * assets 中同名文件。节点名按约定映射到类：&lt;text&gt; 为 lib.widget.TextView，
 * &lt;send&gt; 为 lib.action.SendAction；&lt;if&gt;、&lt;elseIf&gt;、&lt;else&gt; 为条件，
 * &lt;listener&gt; 为事件监听，&lt;relation&gt; 中的 &lt;dvid&gt; 为数据点。
 */
public class ConfigParser {

	private static final String TAG = "ConfigParser";

	public static final String MAIN_FILE = "main.xml";

	public static final String PREVIEW_FILE = "preview.xml";

	/**
	 * 按节点名查找类，如 ("com.garrevan.lib.widget", "numberScroller", "View") 得到 NumberScrollerView。
	 */
	public static Class<?> resolveClass(String packageName, String nodeName, String suffix) {
		if (nodeName == null || nodeName.length() == 0) {
			return null;
		}
		String className = packageName + "." + Character.toUpperCase(nodeName.charAt(0)) + nodeName.substring(1)
				+ suffix;
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static boolean isConditionNode(String nodeName) {
		return "if".equals(nodeName) || "elseIf".equals(nodeName) || "else".equals(nodeName);
	}

	/**
	 * 解析一个节点下的条件与动作；节点自身的 condition 属性为条件表达式。解析出的动作也加入 actions（页面的动作表）。
	 */
	public static Condition parseCondition(Node node, List<BaseAction> actions) {
		Condition condition = new Condition();
		if (isConditionNode(node.getNodeName())) {
			condition.setType(node.getNodeName());
		}
		Node cdt = node.getAttributes() == null ? null : node.getAttributes().getNamedItem("condition");
		if (cdt != null) {
			condition.setCondition(cdt.getNodeValue());
		}
		List<BaseAction> conditionActions = new ArrayList<BaseAction>();
		List<Condition> conditions = new ArrayList<Condition>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (isConditionNode(child.getNodeName())) {
				conditions.add(parseCondition(child, actions));
			} else {
				BaseAction action = parseAction(child, actions);
				if (action != null) {
					conditionActions.add(action);
				}
			}
		}
		if (!conditionActions.isEmpty()) {
			condition.setActions(conditionActions);
		}
		if (!conditions.isEmpty()) {
			condition.setConditions(conditions);
		}
		return condition;
	}

	/**
	 * 按节点名创建动作，写入属性；子节点（如 condition、endCondition、callbackCondition）
	 * 解析为条件并交给同名的 setXxx(Condition)。
	 */
	private static BaseAction parseAction(Node node, List<BaseAction> actions) {
		Class<?> actionClass = resolveClass("com.garrevan.lib.action", node.getNodeName(), "Action");
		if (actionClass == null || !BaseAction.class.isAssignableFrom(actionClass)) {
			Logger.warn(TAG, "未知的节点：" + node.getNodeName());
			return null;
		}
		BaseAction action;
		try {
			action = (BaseAction) actionClass.newInstance();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage() + node.getNodeName());
			return null;
		}
		NamedNodeMap attrs = node.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			action.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String name = child.getNodeName();
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			try {
				Method method = actionClass.getMethod(setter, Condition.class);
				method.invoke(action, parseCondition(child, actions));
			} catch (Exception e) {
				Logger.warn(TAG, node.getNodeName() + " 不支持子节点 " + name);
			}
		}
		if (actions != null) {
			actions.add(action);
		}
		return action;
	}

	public static Listener parseListener(Node node, List<BaseAction> actions) {
		Listener listener = new Listener();
		NamedNodeMap attrs = node.getAttributes();
		Node type = attrs.getNamedItem("type");
		listener.setType(type == null ? "click" : type.getNodeValue());
		Node bind = attrs.getNamedItem("bind");
		if (bind != null) {
			listener.setBind(bind.getNodeValue());
		}
		listener.setCondition(parseCondition(node, actions));
		return listener;
	}

	/**
	 * 解析节点下所有的 &lt;listener&gt;；没有时返回 null。
	 */
	public static List<Listener> parseListeners(Node node, List<BaseAction> actions) {
		List<Listener> listeners = null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && "listener".equals(child.getNodeName())) {
				if (listeners == null) {
					listeners = new ArrayList<Listener>();
				}
				listeners.add(parseListener(child, actions));
			}
		}
		return listeners;
	}

	/**
	 * 解析 &lt;relation&gt; 下的 &lt;dvid id=".." value=".."&gt;，按 id 建表。
	 */
	public static Map<String, DvidInfo> parseDvids(Node node, XmlContainer container, List<BaseAction> actions) {
		Map<String, DvidInfo> dvids = new HashMap<String, DvidInfo>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE || !"dvid".equals(child.getNodeName())) {
				continue;
			}
			DvidInfo info = new DvidInfo();
			NamedNodeMap attrs = child.getAttributes();
			for (int j = 0; j < attrs.getLength(); j++) {
				info.setAttribute(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
			}
			info.setXmlContainer(container);
			info.setCondition(parseCondition(child, actions));
			if (info.getId() != null) {
				dvids.put(info.getId(), info);
			}
		}
		return dvids;
	}

	/** 加载设备主界面（页面名 "_main_" + 设备ID）。 */
	public static void loadMain(Device device) {
		Node root = readModel(device.getFolderName(), MAIN_FILE, false);
		if (root != null) {
			device.setMainContainer(new XmlContainer("_main_" + device.getId(), root, true));
		}
	}

	/** 加载设备预览（页面名为设备ID）。 */
	public static void loadPreview(Device device) {
		Node root = readModel(device.getFolderName(), PREVIEW_FILE, false);
		if (root != null) {
			device.setPreviewContainer(new XmlContainer(device.getId(), root, false));
		}
	}

	/** 加载虚拟设备界面，配置在 assets 中以 "_virtual_" 之后的名称为文件夹。 */
	public static XmlContainer loadVirtual(String id) {
		Node root = readModel(id.substring("_virtual_".length()), MAIN_FILE, true);
		return root == null ? null : new XmlContainer(id, root, true);
	}

	private static Node readModel(String folder, String fileName, boolean asset) {
		InputStream in = null;
		try {
			in = asset ? FileUtil.openAssetStream(folder, fileName) : FileUtil.openFileStream(folder, fileName);
			if (in == null) {
				Logger.error(TAG, "界面配置不存在：" + folder + "/" + fileName);
				return null;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// 禁止加载外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持时保持默认设置
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.parse(in).getDocumentElement();
		} catch (Exception e) {
			Logger.error(TAG, "界面配置解析失败：" + folder + "/" + fileName + " " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
