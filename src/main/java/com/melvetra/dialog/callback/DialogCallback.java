package com.melvetra.dialog.callback;

/**
 * Marker interface for dialog callbacks.
 */
public interface DialogCallback {
}
