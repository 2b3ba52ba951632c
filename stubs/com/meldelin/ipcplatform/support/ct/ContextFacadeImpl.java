// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: its start-up.
package com.meldelin.ipcplatform.support.ct;

import com.meldelin.ipcplatform.facade.TWContextFacade;

public class ContextFacadeImpl implements TWContextFacade {
    @Override
    public boolean init() {
        return true;
    }

    /** The stand-in has no native module to load. */
    @Override
    public boolean loadJNIModule(String fpath) {
        return false;
    }
}
