// Stand-in for the SaiDa camera SDK (com.raycommtech.ipcam), which the app loads from a downloaded dex (no registry serves it).
package com.raycommtech.ipcam;

import android.os.Handler;
import android.view.SurfaceView;

/** Makes the fetcher of a camera's stream (direct or P2P). */
public final class MediaFetchFactory {
    private MediaFetchFactory() {
    }

    public static MediaFetch makeMeidaFetch(Handler handler, SurfaceView view, VideoInfo info) {
        return new MediaFetch(handler, view, info);
    }

    public static MediaFetch makeP2PMeidaFetch(Handler handler, SurfaceView view, VideoInfo info) {
        return new MediaFetch(handler, view, info);
    }
}
