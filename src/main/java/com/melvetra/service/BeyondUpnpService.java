package com.melvetra.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.melvetra.dlnacore.core.server.AudioResourceServlet;
import com.melvetra.dlnacore.core.server.VideoResourceServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The home storage's DLNA media server, bound while HomeStorage is open: serves the phone's audio
 * and video files (com.melvetra.dlnacore) at http://<this device>:9090/audio/<id> and /video/<id>,
 * the addresses BeyondContentDirectoryService lists.
 */
public class BeyondUpnpService extends Service {
    public static final int PORT = 9090;
    private final IBinder binder = new Binder();
    private Server server;

    @Override
    public void onCreate() {
        super.onCreate();
        server = new Server(PORT);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(AudioResourceServlet.class, "/audio/*");
        context.addServlet(VideoResourceServlet.class, "/video/*");
        server.setHandler(context);
        try {
            server.start();
        } catch (Exception e) {
            Log.e("BeyondUpnpService", "media server not started", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        try {
            server.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
