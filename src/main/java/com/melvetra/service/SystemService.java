package com.melvetra.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The home storage's system service, bound while HomeStorage is open. Plain host: nothing in the
 * tree tells what it ran beside the UPnP service, see README.
 */
public class SystemService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
