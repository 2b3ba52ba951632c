package com.melvetra.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The home storage's UPnP service, bound while HomeStorage is open. Plain host: the DLNA media
 * server it would run (com.melvetra.dlnacore) stays out of the build, see README.
 */
public class BeyondUpnpService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
