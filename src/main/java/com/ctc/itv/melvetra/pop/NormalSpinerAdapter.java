/*
 * Spinner adapter for String items; all of its behaviour comes from AbstractSpinerAdapter, and it
 * is built from just a Context.
 */
package com.ctc.itv.melvetra.pop;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{

    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
