/*
 * Declares an activity with no members beyond BaseActivity's own.
 */
package com.ctc.itv.melvetra;

import android.view.View;

public class NewBinder extends BaseActivity implements View.OnClickListener {


}
