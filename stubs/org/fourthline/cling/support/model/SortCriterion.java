// Stand-in for Cling's SortCriterion: one sort property, ascending or not.
package org.fourthline.cling.support.model;

public class SortCriterion {
	protected final boolean ascending;
	protected final String propertyName;

	public SortCriterion(boolean ascending, String propertyName) {
		this.ascending = ascending;
		this.propertyName = propertyName;
	}

	public boolean isAscending() {
		return ascending;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
