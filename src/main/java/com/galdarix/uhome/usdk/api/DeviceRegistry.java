/*
 * Holds state for a DeviceService implementation: a location permission list, an initialization
 * flag that starts false, devices keyed by string, and a Handler bound to the main looper. The
 * protected constructor limits creation to this package or subclasses.
 */
package com.galdarix.uhome.usdk.api;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.trace.Tracer;
import com.galdarix.uhome.usdk.api.interfaces.DeviceService;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceRegistry implements DeviceService {

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private AtomicBoolean initialized = new AtomicBoolean(false);

    private HashMap<String, ConfigurableDevice> devices = new HashMap<>();

    private MainHandler handler = new MainHandler();

    protected DeviceRegistry() {

    }

    private class MainHandler extends Handler {

        private Tracer logger = new Tracer();

        protected MainHandler() {
            // Binding to the main looper means anything posted to this handler runs on the UI
            // thread.
            super(Looper.getMainLooper());
        }
    }

}
