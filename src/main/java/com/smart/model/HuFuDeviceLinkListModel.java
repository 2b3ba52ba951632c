package com.smart.model;

import java.util.List;

/**
 * One node of the HuFu product list (CtSmartSdk.loadProductList): a brand or category with its
 * device models as children. The field names are the keys of the product list JSON.
 */
public class HuFuDeviceLinkListModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String modelId;
	private String icon;
	private String firm;
	private String product;
	private String model;
	private String addType;
	public List<HuFuDeviceLinkListModel> children;

	public String getModelId() {
		return modelId;
	}

	public String getIcon() {
		return icon;
	}

	public String getFirm() {
		return firm;
	}

	public String getProduct() {
		return product;
	}

	public String getModel() {
		return model;
	}

	public String getAddType() {
		return addType;
	}

}
