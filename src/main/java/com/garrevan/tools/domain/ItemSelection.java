/*
 * Pairs a label and a count with a set of item strings. count is stored separately, not taken from
 * the set's size, and getItems returns the stored set itself rather than a copy.
 */
package com.garrevan.tools.domain;

import java.util.HashSet;

public class ItemSelection {
    private int count;
    private String label;

    private HashSet<String> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public HashSet<String> getItems() {
        return items;
    }

    public void setItems(HashSet<String> items) {
        this.items = items;
    }
}
