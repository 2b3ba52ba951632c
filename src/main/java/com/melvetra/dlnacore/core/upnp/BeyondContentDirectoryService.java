/*
 * Answers UPnP ContentDirectory Browse requests for this device's media. Each call asks
 * ContainerFactory for the children of the requested object id and copies the child containers and
 * items into a DIDL document. It then serialises the document with Cling's DIDLParser and returns
 * it with the child count. Item links are built against this device's address on port 9090.
 */
package com.melvetra.dlnacore.core.upnp;

import com.melvetra.utils.WlanUtils;

import java.io.File;

import org.fourthline.cling.support.contentdirectory.AbstractContentDirectoryService;
import org.fourthline.cling.support.contentdirectory.ContentDirectoryErrorCode;
import org.fourthline.cling.support.contentdirectory.ContentDirectoryException;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.BrowseResult;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject.Class;
import org.fourthline.cling.support.model.SortCriterion;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

public class BeyondContentDirectoryService extends AbstractContentDirectoryService {

    public static final String ROOT = "0";
    /**
     * Object ids form a path under the root "0". With Android's "/" separator, AUDIO is "0/10",
     * VIDEO "0/20" and IMAGE "0/30".
     */
    public static final String AUDIO = ROOT + File.separator + "10";
    public static final String VIDEO = ROOT + File.separator + "20";
    public static final String IMAGE = ROOT + File.separator + "30";
    public static final Class AUDIO_CLASS = new Class("object.container.audio");
    public static final Class VIDEO_CLASS = new Class("object.container.video");

    @Override
    public BrowseResult browse(String objectID, BrowseFlag browseFlag,
            String filter, long firstResult, long maxResults,
            SortCriterion[] orderby) throws ContentDirectoryException {
        // The base URL is recomputed on every browse from the address WlanUtils reports, so item
        // links follow the current network address.
        Container container = ContainerFactory.createContainer(objectID,  "http://" + WlanUtils.getIPAddress(true) + ":9090");

        DIDLContent didl = new DIDLContent();

        for (Container c : container.getContainers()) {
            didl.addContainer(c);
        }

        for (Item i : container.getItems()) {
            didl.addItem(i);
        }
        int count = container.getChildCount();
        String result;
        try {
            result = new DIDLParser().generate(didl);
        } catch (Exception ex) {
            // A serialisation failure reaches the control point as a CANNOT_PROCESS error rather
            // than as an empty result.
            throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, ex.toString());
        }

        // All children go into one reply, so the same count is given as both the number returned
        // and the total matches. Browsing the root, for example, gives 2 and 2.
        return new BrowseResult(result, count, count);
    }

}
