/*
 * Builds a view tree for one page from a DOM node and then acts as the page's registry of named
 * views, view groups, actions and relation infos. The constructor takes the screen size from
 * ScreenHelper minus the status bar. parseDesign then reads the design size, picks a scale factor
 * and a scroll mode, and calls createView. createView walks the XML recursively, instantiating
 * widgets by tag name and handing listener and condition elements to ConfigParser together with
 * the shared action list. For main pages, expandContainer afterwards derives an extra vertical
 * stretch from the root's block children, and release clears all of it and destroys the root view.
 */
package com.garrevan.lib.service;

import android.content.Context;
import android.webkit.WebView;

import com.garrevan.lib.action.BaseAction;
import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.action.TimerAction;
import com.garrevan.lib.action.VarAction;
import com.garrevan.lib.core.DataProvider;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.ConfigParser;
import com.garrevan.lib.widget.BaseView;
import com.garrevan.lib.widget.BlockView;
import com.garrevan.lib.widget.ChartView;
import com.garrevan.lib.widget.LinearView;
import com.garrevan.lib.widget.ListView;
import com.garrevan.lib.widget.ViewView;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlContainer {

    /**
     * Views by name. registerView keeps the first view registered under a name and ignores later
     * duplicates; "root" is the top of the tree.
     */
    private Map<String, BaseView> views = new HashMap<String, BaseView>();

    /**
     * Set from a "relation" child in createView; a later "relation" element replaces the whole
     * map.
     */
    private Map<String, DvidInfo> dvidInfos = null;

    /**
     * Created lazily by addGroupedView, so getViewGroup returns null until the first group is
     * added.
     */
    private Map<String, List<BaseView>> viewGroups = null;

    /**
     * The single list handed to every ConfigParser call during parsing; release clears each action
     * and then empties the list.
     */
    private List<BaseAction> actions = null;

    /**
     * Design canvas size in design units; these defaults apply when the model node has no
     * designWidth or designHeight attribute.
     */
    private float designWidth = 720, designHeight = 1234;

    /**
     * Pixels. availableHeight is the screen height minus the status bar; layoutHeight equals it
     * unless scroll mode enlarges it to the design height scaled to the screen width.
     */
    private float screenWidth = 0, availableHeight = 0, layoutHeight = 0;

    private boolean allowZoom = false;

    private boolean useScroll = false;

    /**
     * scale maps design units to pixels; expendScale and expendPadding stay 0 unless
     * expandContainer runs.
     */
    private float scale = 0, expendScale = 0, expendPadding = 0;

    private String pageName = null;

    private boolean isMain = false;

    private BaseView textView = null;

    /**
     * Taken from MessageHub.context when the container is created and passed to every widget
     * constructor.
     */
    private Context context = MessageHub.context;

    public static final String TAG = "n";

    /**
     * The screen fields must be set before parseDesign, because the scale and scroll decisions
     * compare against them; the action list must exist before createView passes it to
     * ConfigParser.
     */
    public XmlContainer(String pageName, Node modelNode, boolean isMain) {

        screenWidth = ScreenHelper.getScreenWidth();

        availableHeight = ScreenHelper.getScreenHeight()
                - ScreenHelper.getStatusBarHeight();

        layoutHeight = availableHeight;

        actions = new ArrayList<BaseAction>();

        this.pageName = pageName;

        this.isMain = isMain;

        parseDesign(modelNode);
    }

    /**
     * A view with a null name is not registered, so findView cannot find it.
     */
    private void registerView(BaseView view) {

        if (views == null) {
            views = new HashMap<String, BaseView>();
        }

        if (view == null) {
            Logger.error(TAG, "Add view is null");
            return;
        }

        String name = view.getName();
        if (name != null && !views.containsKey(name)) {
            views.put(name, view);
        }
    }

    public void clearActions() {
        if (actions != null) {
            for (BaseAction action : actions) {
                action.clear();
            }
        }
    }

    /**
     * On a virtual page, a timer that is still running at release marks its device as needing a
     * new query before the timer is cleared. Only the root view is destroyed explicitly; the other
     * views are just dropped from the map.
     */
    public void release() {

        if (this != null && getPageName() != null) {
            AppState.getInstance().removeVars(this.getActions(), this.getPageName());
        }

        if (actions != null) {
            for (BaseAction action : actions) {

                if (isVirtual() && action instanceof TimerAction && ((TimerAction) action).isRunning()) {
                    Device device = DeviceManager.getInstance().getDevice(pageName);
                    if (device != null) {
                        device.setNeedReQuery(true);
                    }
                }

                action.clear();
            }
            actions.clear();
        }

        if (viewGroups != null) {
            viewGroups.clear();
        }

        if (views != null) {
            if (views.get("root") != null) {
                views.get("root").destory();
            }
            views.clear();
        }

        if (dvidInfos != null) {
            dvidInfos.clear();
        }

    }

    public BaseView getRootView() {
        return views.get("root");
    }

    public boolean hasRunningTimer() {
        if (actions == null) {
            return false;
        }

        for (BaseAction action : actions) {
            if (action instanceof TimerAction && ((TimerAction) action).isRunning()) {
                return true;
            }
        }

        return false;
    }

    /**
     * VarAction entries are skipped, so a var never matches by name; the first other action with
     * an equal name wins.
     */
    public BaseAction findAction(String actionName) {
        if (actions == null || actionName == null) {
            return null;
        }

        for (BaseAction action : actions) {
            if (action instanceof VarAction) {
                continue;
            }

            if (actionName.equals(action.getName())) {
                return action;
            }
        }

        return null;
    }

    /**
     * Views are searched before actions, so a view and an action that share a name resolve to the
     * view; the match is cast to DataProvider.
     */
    public DataProvider findComponent(String componentName) {

        if (findView(componentName) != null) {
            return (DataProvider) findView(componentName);
        }

        if (findAction(componentName) != null) {
            return (DataProvider) findAction(componentName);
        }

        return null;

    }

    public BaseView findView(String viewName) {

        if (viewName == null) {
            return null;
        }

        return views.get(viewName);
    }

    /**
     * Returns the Android WebView held by the first widget of this package's WebView type found
     * while iterating the hash map, so which one is returned when there are several does not
     * follow insertion order.
     */
    public WebView findWebView() {
        for (String key : views.keySet()) {
            BaseView baseView = findView(key);
            if (baseView instanceof com.garrevan.lib.widget.WebView) {
                return (WebView) baseView.getView();
            }
        }

        return null;
    }

    public DvidInfo getDvidInfo(String varname) {
        if (varname == null) {
            return null;
        }

        if (dvidInfos == null) {
            return null;
        }

        return dvidInfos.get(varname);
    }

    /**
     * Appends to the list for componentName, creating the list on first use; the same view can be
     * added more than once.
     */
    public void addGroupedView(String componentName, BaseView view) {

        if (viewGroups == null) {
            viewGroups = new HashMap<String, List<BaseView>>();
        }

        if (viewGroups.containsKey(componentName)) {
            viewGroups.get(componentName).add(view);
        } else {
            List<BaseView> group = new ArrayList<BaseView>();
            group.add(view);
            viewGroups.put(componentName, group);
        }
    }

    /**
     * Does nothing until setTextView has supplied the title view.
     */
    public void setTitle(String title) {
        if (textView != null) {
            textView.setText(title, false);
        }
    }

    public void setTextView(BaseView textView) {
        this.textView = textView;
    }

    public List<BaseView> getViewGroup(String groupName) {
        if (viewGroups == null) {
            return null;
        }
        return viewGroups.get(groupName);
    }

    /**
     * Converts a design-unit string to pixels, e.g. "10" at scale 1.5 gives 15; a non-numeric
     * string throws NumberFormatException. The next three methods return the same result.
     */
    public float scaleSize(String size) {
        return Float.parseFloat(size) * scale;
    }

    public float parseSize(String size) {
        return scaleSize(size);
    }

    public float getSize(String size) {
        return scaleSize(size);
    }

    public float toPixel(String size) {
        return scaleSize(size);
    }

    /**
     * Uses the width ratio alone and ignores scale: on a 1080-pixel screen with a 720 design
     * width, "100" becomes 150.
     */
    public float scaleX(String locationX) {
        return Float.parseFloat(locationX) * screenWidth / designWidth;
    }

    /**
     * Uses available height over design height, so the result differs from scaleSize whenever
     * scale was taken from the width.
     */
    public float scaleY(String locationY) {
        return Float.parseFloat(locationY) * availableHeight / designHeight;
    }

    public float getExpendPadding() {
        return expendPadding;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * The page name is the id of the device the page belongs to; it also keys its resources,
     * texts and vars.
     */
    public String getDeviceId() {
        return pageName;
    }

    public String getDid() {
        return getDevice();
    }

    public String getResourceOwner() {
        return pageName;
    }

    public String getLocaleKey() {
        return pageName;
    }

    public String getDeviceFolder() {
        return pageName;
    }

    /**
     * The id of the page's device (the page name without its "_main_" prefix).
     */
    public String getDevice() {
        // Tries the live device first, then the cached one; when neither exists it falls back to
        // getPageId.
        Device device = DeviceManager.getInstance().getDevice(pageName);
        if (device == null) {
            device = DeviceManager.getInstance().findCachedDevice(pageName);
        }
        return device != null ? device.getId() : getPageId();
    }

    public String getPageId() {
        if (pageName.startsWith("_main_")) {
            return pageName.substring("_main_".length());
        } else if (pageName.startsWith("_virtual_")) {
            return pageName.substring("_virtual_".length());
        } else {
            return pageName;
        }
    }

    /**
     * Horizontal margin that centres the scaled design: a 1080 screen, 720 design width and scale
     * 1.2 give (1080 - 864) / 2 = 108. It is 0 whenever scale came from the width.
     */
    public int getOffsetX() {
        return (int) ((screenWidth - designWidth * scale) / 2);
    }

    public float getExpendScale() {
        return this.expendScale;
    }

    public boolean isVirtual() {
        return !this.isMain;
    }

    public boolean isScrolling() {
        return this.useScroll;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    private void parseDesign(Node modelNode) {

        NamedNodeMap attrMap = modelNode.getAttributes();

        for (int i = 0; i < attrMap.getLength(); i++) {
            Node attrNode = attrMap.item(i);

            if (attrNode.getNodeName().equals("designWidth")) {
                designWidth = Float.parseFloat(attrNode.getNodeValue());
            } else if (attrNode.getNodeName().equals("designHeight")) {
                designHeight = Float.parseFloat(attrNode.getNodeValue());
            } else if (attrNode.getNodeName().equals("allowZoom")) {
                allowZoom = Boolean.parseBoolean(attrNode.getNodeValue());
            }
        }

        // Taken when the design is relatively taller than the screen. For a 720x1234 design
        // (0.583) on 1080x1800 (0.6), a main page scales by height, 1800/1234 ≈ 1.459, leaving
        // side margins, while a virtual page scales by width, 1.5.
        if (designWidth / designHeight < screenWidth / availableHeight) { //小屏设计高屏处理
            if (isMain) {
                scale = availableHeight / designHeight;
            } else {
                scale = screenWidth / designWidth;
            }

            // When the height-to-width ratios differ by more than 0.18 and zoom is off, the page
            // scrolls instead. For a 720x1600 design on 1080x1800 the gap is 2.222 - 1.667 =
            // 0.556, so scale becomes 1.5 and layoutHeight becomes 2400.
            if (designHeight / designWidth - availableHeight / screenWidth > 0.18F && !allowZoom) {

                Logger.debug(TAG, "由于比例失衡过于严重采用滚动方式显示");

                useScroll = true;

                layoutHeight = screenWidth / designWidth * designHeight;

                scale = screenWidth / designWidth;
            }
        } else {
            // The design is at least as wide as the screen ratio, so fitting the width keeps the
            // scaled design height within availableHeight.
            scale = screenWidth / designWidth;
        }

        createView(modelNode);

        // Only main pages are stretched, and this must follow createView because it reads the
        // root's children.
        if (isMain) {
            expandContainer("root");
        }
    }

    /**
     * Tags whose element is built by a recursive createView and attached as a child of the current
     * view.
     */
    private boolean isLayoutTag(String nodeName) {
        return nodeName.equals("linear") || nodeName.equals("list") ||
                nodeName.equals("chart") || nodeName.equals("frame") ||
                nodeName.equals("block") || nodeName.equals("scroll") ||
                nodeName.equals("tabs") || nodeName.equals("tab");
    }

    /**
     * Recursively turns one element into a widget. "root", "page" and "tab" become LinearViews;
     * any other tag is resolved by ConfigParser to a class in com.garrevan.lib.widget and built
     * through its Context constructor. It returns null, skipping the whole subtree, when no view
     * can be made.
     */
    private BaseView createView(Node modelNode) {

        BaseView view = null;

        if (modelNode.getNodeName().equals("root")) {
            view = new LinearView(context);
            view.setName("root");
        } else if (modelNode.getNodeName().equals("page") || modelNode.getNodeName().equals("tab")) {
            view = new LinearView(context);
        } else {
            Class<?> viewClass = ConfigParser.resolveClass("com.garrevan.lib.widget", modelNode.getNodeName(), "View");
            if (viewClass != null) {
                try {
                    view = (BaseView) viewClass.getConstructor(Context.class).newInstance(context);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage() + modelNode.getNodeName());
                }
            }
        }

        NamedNodeMap attrMap = modelNode.getAttributes();

        if (view == null) {
            Logger.error(TAG, "未能解析View.");
            return null;
        }

        view.setXmlContainer(XmlContainer.this);

        for (int i = 0; i < attrMap.getLength(); i++) {
            Node attrNode = attrMap.item(i);

            view.setAttribute(attrNode.getNodeName(),
                    attrNode.getNodeValue());
        }

        // Registration happens before the children are built, so in this depth-first walk a parent
        // claims a shared name before its descendants.
        registerView(view);

        NodeList nodeList = modelNode.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            // Text, comment and other non-element nodes are skipped.
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            String nodeName = node.getNodeName();

            if (nodeName.equals("relation")) {
                dvidInfos = ConfigParser.parseDvids(node, XmlContainer.this,
                        actions);
            } else if (nodeName.equals("dialog") || nodeName.equals("commonDialog") || nodeName.equals("drop")
                    || nodeName.equals("spinner") || nodeName.equals("floatMenu") || nodeName.equals("page")) {
                // These elements are built and registered but not attached to the current view, so
                // they can be reached only by name through findView.
                createView(node);
            } else if (isLayoutTag(nodeName)) {
                BaseView childView = createView(node);
                if (childView != null) {
                    view.addChild(childView);
                }
            } else {

                // Any other tag is one of three things: a listener definition on the current view,
                // a logic or callback condition (cast to ListView or ChartView respectively), or a
                // leaf widget appended as a child.
                NamedNodeMap subAttrMap = node.getAttributes();
                BaseView extentView = null;

                if (node.getNodeName().equals("listener")) {
                    view.addListener(ConfigParser.parseListener(node, actions));
                    continue;
                } else if (node.getNodeName().equals("logic")) {
                    ((ListView) view).setLogic(ConfigParser.parseCondition(node, actions));
                    continue;
                } else if (node.getNodeName().equals("callback")) {
                    ((ChartView) view).setCallback(ConfigParser.parseCondition(node, actions));
                    continue;
                } else {
                    Class<?> extentViewClass = ConfigParser.resolveClass("com.garrevan.lib.widget", node.getNodeName(), "View");
                    if (extentViewClass != null) {
                        try {
                            extentView = (BaseView) extentViewClass.getConstructor(Context.class).newInstance(context);
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage() + node.getNodeName());
                        }
                    }
                }

                // Tags with no matching widget class are dropped together with their content.
                if (extentView == null) {
                    continue;
                }

                extentView.setXmlContainer(XmlContainer.this);

                for (int j = 0; j < subAttrMap.getLength(); j++) {
                    Node subAttrNode = subAttrMap.item(j);

                    extentView.setAttribute(subAttrNode.getNodeName(),
                            subAttrNode.getNodeValue());
                }

                view.addChild(extentView);
                registerView(extentView);

                // Leaf widgets are not walked recursively; their element is passed whole to
                // ConfigParser.parseListeners.
                extentView.setListeners(ConfigParser.parseListeners(node, actions));
            }

        }

        return view;
    }

    /**
     * Sums the heights of visible children of the named view whose exact class is BlockView or
     * ViewView, then takes the smaller of the ratio gap and the spare room per block height. For
     * 720x1234 on 1080x1800, needExpend is 0.047; with blocks 1500 high, calcExpend is 0.2. So
     * expendScale is 0.047, halved to 0.0236, and expendPadding is about 12.75. With no visible
     * blocks, calcExpend becomes float infinity (for a positive layoutHeight) and needExpend is
     * used.
     */
    public void expandContainer(String buildName) {

        List<BaseView> children = views.get(buildName).getChildren();

        if (children == null) {
            return;
        }

        int blockHeight = 0;

        for (BaseView child : children) {
            if (child.getClass() == BlockView.class || child.getClass() == ViewView.class) {
                if (child.getVisiable().equals("gone")) {
                    continue;
                }
                blockHeight += child.getH();
            }
        }

        float needExpend = designHeight / designWidth - availableHeight / screenWidth;
        float calcExpend = (layoutHeight - blockHeight) / blockHeight;

        expendScale = needExpend > calcExpend ? calcExpend : needExpend;

        Logger.debug(TAG, "NeedExpend=" + needExpend + "  calcExpend=" + calcExpend + "  expendScacle=" + expendScale);
        expendScale = expendScale / 2;
        expendPadding = (screenWidth * expendScale) / 2;
    }

    public List<BaseAction> getActions() {
        return actions;
    }

    public boolean isAllowZoom() {
        return allowZoom;
    }
}
