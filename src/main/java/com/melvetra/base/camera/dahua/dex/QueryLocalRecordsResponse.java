/*
 * Hands an SDK object supplied by the caller to BaseResponse, with the class name that
 * setClassName returns.
 */
package com.melvetra.base.camera.dahua.dex;

public class QueryLocalRecordsResponse extends BaseResponse {
    public QueryLocalRecordsResponse(Object obj){
        super(obj);
    }

    @Override
    String setClassName() {
        return "com.lechange.opensdk.api.bean.QueryLocalRecords";
    }
}
