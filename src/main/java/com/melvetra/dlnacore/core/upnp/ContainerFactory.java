/*
 * Builds the children for one ContentDirectory object id. The root gets two fixed sub-containers,
 * and the audio and video ids get items loaded through DlnaItemQuery with the given base URL. Any
 * other id yields an empty container. The returned container only holds children: its own id is
 * never set, and the browse service reads just its child lists and child count.
 */
package com.melvetra.dlnacore.core.upnp;

import com.melvetra.db.dlna.DlnaItemQuery;

import java.util.List;

import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

class ContainerFactory {
    static Container createContainer(String objectID, String baseUrl) {
        Container container = new Container();
        // Starting at 0 means an unrecognised id, IMAGE included, reports no children.
        container.setChildCount(0);
        if ("0".equals(objectID)) {// root
            Container audioContainer = new Container();
            audioContainer.setId(BeyondContentDirectoryService.AUDIO);
            audioContainer.setParentID(BeyondContentDirectoryService.ROOT);
            audioContainer.setClazz(BeyondContentDirectoryService.AUDIO_CLASS);
            audioContainer.setTitle("Audios");
            container.addContainer(audioContainer);
            // The count is kept by hand next to each add, so the root ends at 2 and an audio list
            // of 5 items ends at 5. The browse reply uses this number as its totals.
            container.setChildCount(container.getChildCount() + 1);

            Container videoContainer = new Container();
            videoContainer.setId(BeyondContentDirectoryService.VIDEO);
            videoContainer.setParentID(BeyondContentDirectoryService.ROOT);
            videoContainer.setClazz(BeyondContentDirectoryService.VIDEO_CLASS);
            videoContainer.setTitle("Videos");
            container.addContainer(videoContainer);
            container.setChildCount(container.getChildCount() + 1);
        } else if (BeyondContentDirectoryService.AUDIO.equals(objectID)) {
            List<Item> items = DlnaItemQuery.getAudioItems(baseUrl, BeyondContentDirectoryService.AUDIO);
            for (Item i : items) {
                container.addItem(i);
                container.setChildCount(container.getChildCount() + 1);
            }
        } else if (BeyondContentDirectoryService.VIDEO.equals(objectID)) {
            // The VIDEO id is passed along with the base URL, just as AUDIO is for audio items.
            List<Item> items = DlnaItemQuery.getVideoItems(baseUrl, BeyondContentDirectoryService.VIDEO);
            for (Item i : items) {
                container.addItem(i);
                container.setChildCount(container.getChildCount() + 1);
            }
        }
        return container;

    }
}
