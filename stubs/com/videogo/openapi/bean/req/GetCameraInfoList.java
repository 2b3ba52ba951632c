// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the request for a page of cameras.
package com.videogo.openapi.bean.req;

public class GetCameraInfoList {
    int pageSize;
    int pageStart;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }
}
