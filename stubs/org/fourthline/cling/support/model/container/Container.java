// Stand-in for Cling's Container: a content-directory folder with its child containers and items.
package org.fourthline.cling.support.model.container;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class Container extends DIDLObject {
	protected Integer childCount;
	protected List<Container> containers = new ArrayList<Container>();
	protected List<Item> items = new ArrayList<Item>();

	public Integer getChildCount() {
		return childCount;
	}

	public Container setChildCount(Integer childCount) {
		this.childCount = childCount;
		return this;
	}

	public List<Container> getContainers() {
		return containers;
	}

	public Container addContainer(Container container) {
		containers.add(container);
		return this;
	}

	public List<Item> getItems() {
		return items;
	}

	public Container addItem(Item item) {
		items.add(item);
		return this;
	}
}
