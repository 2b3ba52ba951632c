// Stand-in for Cling's BrowseResult: the DIDL-Lite text with the counts returned and matched.
package org.fourthline.cling.support.model;

public class BrowseResult {
	protected final String result;
	protected final long count;
	protected final long totalMatches;

	public BrowseResult(String result, long count, long totalMatches) {
		this.result = result;
		this.count = count;
		this.totalMatches = totalMatches;
	}

	public String getResult() {
		return result;
	}

	public long getCount() {
		return count;
	}

	public long getTotalMatches() {
		return totalMatches;
	}
}
