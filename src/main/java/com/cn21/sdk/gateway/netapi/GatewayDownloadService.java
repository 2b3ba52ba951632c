/*
 * Declares a ranged gateway download: the caller names a file path, an offset and a length,
 * supplies the output stream, and is told of connection and progress through an observer.
 */
package com.cn21.sdk.gateway.netapi;

import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

public interface GatewayDownloadService extends BaseService<BasicServiceParams> {
    public long download(String filepath, long offset, long length, OutputStream os,
                         GatewayDownloadObserver observer) throws GatewayResponseException, IOException,
            CancellationException;

    public interface GatewayDownloadObserver {
        public void onConnected(GatewayDownloadService downloadService);

        /**
         * Each callback passes the service itself, so one observer can tell several downloads
         * apart.
         */
        public void onProgress(GatewayDownloadService downloadService, long mNeedUpLoadSize, long alreadyLoadSize);

    }
}
