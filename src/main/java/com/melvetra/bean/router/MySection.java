/*
 * Grouped-list row for BaseRecyclerViewAdapterHelper's SectionEntity. A row is either a header
 * carrying count text and a more flag, or an item wrapping one ClientItemDT.
 */
package com.melvetra.bean.router;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<ClientItemDT> {
    public String headerNum;
    private boolean isMore;

    public MySection(boolean isHeader, String header, String headNum, boolean isMore) {
        super(isHeader, header);
        this.headerNum = headNum;
        this.isMore = isMore;
    }

    /**
     * Item rows leave headerNum null and isMore false.
     */
    public MySection(ClientItemDT t) {
        super(t);
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
