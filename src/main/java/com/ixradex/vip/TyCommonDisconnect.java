/*
 * Performs a one-shot logout: saves the recorded credentials through CredentialStore, asks the
 * authenticator to log out, and marks the record disconnected when that succeeds. commonDisconnect
 * moves the work off the main thread, and disconnect does it under a process-wide lock. Afterwards
 * every field is cleared, so later calls on the same instance do nothing.
 */
package com.ixradex.vip;

import android.content.Context;
import android.os.Looper;

public class TyCommonDisconnect {

    /**
     * Static, so disconnects from all instances run one at a time.
     */
    private static final Object[] LOCK = new Object[0];
    private Context context;
    private UserRecord recorder;
    private CredentialStore store;
    private boolean initialized = false;
    private ChinanetAuthenticator authenticator;

    public TyCommonDisconnect(Context context) {
        super();
        this.context = context;
        try {
            // initialized is false in every new object, so this block always runs; a failure
            // inside is swallowed and leaves the later fields null.
            if (!initialized) {
                this.initialized = true;
                this.store = new CredentialStore(this.context.getApplicationContext());
                this.recorder = new UserRecord(this.context.getApplicationContext());
                this.authenticator = new ChinanetAuthenticator(this.context, new DialerCallback(this));
            }
        } catch (Exception e) {
        }
    }

    public void commonDisconnect() {
        try {
            // Android refuses network requests on the main thread, so the work is handed to a new
            // thread there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new DisconnectRunnable(this)).start();
            } else {
                disconnect();
            }
        } catch (Exception e) {

        }
    }

    final void disconnect() {
        try {
            synchronized (TyCommonDisconnect.LOCK) {
                if (recorder != null && initialized) {
                    recorder.load();
                    String userName = recorder.userName;
                    String password = recorder.password;
                    String simpleAuth = recorder.encodePassword(password);
                    if (null != store) {
                        // save is static; the store field only decides whether it is called.
                        CredentialStore.save(password, userName, simpleAuth);
                    }
                    // isAuthenticated performs the logout itself, so the record is marked
                    // disconnected only when the portal confirmed it.
                    if (TyCommonDisconnect.this.isAuthenticated()) {
                        if (recorder != null) {
                            recorder.disconnectTime = System.currentTimeMillis();
                            recorder.connected = false;
                            recorder.save();
                        }
                    }
                }
                try {
                    // Teardown runs even when recording was skipped, leaving the instance unusable
                    // for another disconnect.
                    if (initialized) {
                        store = null;
                        authenticator = null;
                        recorder = null;
                        initialized = false;
                        context = null;
                    }
                } catch (Exception ex) {

                }
            }
        } catch (Exception e) {

        }
    }

    private boolean isAuthenticated() {
        try {
            if (recorder != null) {
                recorder.load();
                if (!recorder.loggedIn) {
                    return false;
                }
                if (this.authenticator == null) {
                    return false;
                }
                // Returns the logout result, so true means the record said logged in and the
                // logoff request succeeded.
                return this.authenticator.logout2();
            }
        } catch (Exception e) {

        }
        return false;
    }
}
