/*
 * Playback screen size plus a flag telling whether the latest size has been applied.
 */
package com.meldelin.ipcplatform.facade.entity.config;

public class PlayConfig  {
    private int PlayScreenWidth;
    private int PlayScreenHeight;
    
    private boolean isApply = true;
    
    public boolean isApply() {
        return this.isApply;
    }
    
    public int getPlayScreenWidth() {
        return PlayScreenWidth;
    }

    public void setPlayScreenWidth(int playScreenWidth) {
        PlayScreenWidth = playScreenWidth;
        // Any size change marks the config pending until updateApply sets the flag back; it starts
        // true, so a never-sized config counts as applied.
        this.isApply =false;
    }

    public int getPlayScreenHeight() {
        return PlayScreenHeight;
    }

    public void setPlayScreenHeight(int playScreenHeight) {
        PlayScreenHeight = playScreenHeight;
        this.isApply =false;
    }
    
    public synchronized void updateApply() {
        this.isApply =true;
    }
}
