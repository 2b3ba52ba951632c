// Stand-in for Cling's AbstractContentDirectoryService: a UPnP content directory answers browse requests.
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.BrowseResult;
import org.fourthline.cling.support.model.SortCriterion;

public abstract class AbstractContentDirectoryService {
	public abstract BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
			long maxResults, SortCriterion[] orderby) throws ContentDirectoryException;
}
