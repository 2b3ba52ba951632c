// Stand-in for Cling's BrowseFlag.
package org.fourthline.cling.support.model;

public enum BrowseFlag {
	METADATA, DIRECT_CHILDREN
}
