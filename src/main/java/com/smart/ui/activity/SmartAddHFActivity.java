/*
 * Abstract add screen that keeps the base flow, leaving startConfig unimplemented.
 */
package com.smart.ui.activity;

public abstract class SmartAddHFActivity extends SmartAddActivity {


}
