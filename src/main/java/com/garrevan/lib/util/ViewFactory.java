/*
 * Builds CustomDialog pages from a numeric type and keeps one current page in a static field. The
 * current page is dismissed before any new page is created.
 */
package com.garrevan.lib.util;

import android.content.Context;

import com.garrevan.lib.core.CustomDialog;
import com.garrevan.lib.core.CustomDialog.EditDialog;
import com.garrevan.lib.core.CustomDialog.EnvDialog;
import com.garrevan.lib.core.CustomDialog.GridDialog;
import com.garrevan.lib.core.CustomDialog.InputDialog;
import com.garrevan.lib.core.CustomDialog.ListDialog;
import com.garrevan.lib.core.CustomDialog.PicDialog;
import com.garrevan.lib.core.CustomDialog.ProcessDialog;
import com.garrevan.lib.core.CustomDialog.TipDialog;

public class ViewFactory {
    
    /**
     * Only createDefault stores into this field. Pages returned straight from createPage are not
     * tracked and are never dismissed here.
     */
    static CustomDialog current;
    
    /**
     * Dismisses the previous tracked page, then creates and tracks a type 0 ProcessDialog.
     */
    public static CustomDialog createDefault(Context ctx) {
        current = createPage(ctx, 0);
        return current;
    }
    
    /**
     * Dismisses the current page, then creates a page of the given type.
     */
    public static synchronized CustomDialog createPage(Context ctx, int pageType) {
        if(current!=null)
        {
            current.dismiss();
            current=null;
        }
        // Types 1 and 6 both give an EditDialog, with 6 passing true to it. Any unlisted type also
        // falls back to a plain EditDialog.
        switch (pageType) {
        case 0:
            return new ProcessDialog(ctx);
        case 1:
            return new EditDialog(ctx);
        case 2:
            return new TipDialog(ctx);
        case 3:
            return new ListDialog(ctx);
        case 4:
            return new InputDialog(ctx);
        case 5:
            return new PicDialog(ctx);
        case 6:
            return new EditDialog(ctx, true);
        case 7:
            return new GridDialog(ctx);
        case 8:
            return new EnvDialog(ctx);
        default:
            return new EditDialog(ctx);
        }
    }

}
