package com.garrevan.lib.domain;

import java.util.ArrayList;

/**
 * 产品分类树的一个节点（产品分类包中的 json 节点）。
 */
public class Category {

	private String modelId;
	private String type;
	private String firm;
	private String product;
	private String model;
	private String desc;
	private String icon;
	private String name;
	private Category parent;
	private ArrayList<Category> children;

	public boolean hasChildren() {
		return children != null && !children.isEmpty();
	}

	public void addChild(Category child) {
		if (children == null) {
			children = new ArrayList<Category>();
		}
		children.add(child);
	}

	/**
	 * 在 category 的子孙节点中按 modelId 查找，先深度优先。
	 */
	public Category getChildByCode(String modelId, Category category) {
		if (modelId == null || category == null || category.children == null) {
			return null;
		}
		for (Category child : category.children) {
			if (modelId.equals(child.modelId)) {
				return child;
			}
			Category found = getChildByCode(modelId, child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public String getModelId() { return modelId; }
	public void setModelId(String modelId) { this.modelId = modelId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getFirm() { return firm; }
	public void setFirm(String firm) { this.firm = firm; }
	public String getProduct() { return product; }
	public void setProduct(String product) { this.product = product; }
	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Category getParent() { return parent; }
	public void setParent(Category parent) { this.parent = parent; }
	public ArrayList<Category> getChildren() { return children; }
	public void setChildren(ArrayList<Category> children) { this.children = children; }
}
