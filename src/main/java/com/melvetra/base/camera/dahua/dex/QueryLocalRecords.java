/*
 * Ties BaseRequest to the SDK class whose name setClassName returns.
 */
package com.melvetra.base.camera.dahua.dex;

public class QueryLocalRecords extends BaseRequest {
    @Override
    String setClassName() {
        return "com.lechange.opensdk.api.bean.QueryLocalRecords";
    }
}
