/*
 * Entry for sectioned client lists. A header entry carries its header text plus an extra title,
 * and an item entry wraps one ClientItemDT.
 */
package com.ctc.itv.yueme.mvp.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

public class MySection extends SectionEntity<ClientItemDT> {
    /**
     * Only the header constructor sets this, so it stays null for item entries.
     */
    public String title;

    public MySection(boolean isHeader, String header, String title) {
        super(isHeader, header);
        this.title = title;


    }

    public MySection(ClientItemDT clientItemDT) {
        super(clientItemDT);
    }


}
