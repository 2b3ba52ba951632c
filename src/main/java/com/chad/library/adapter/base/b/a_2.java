/*
 * Holds an integer state, 1 by default, and applies it to a view holder by flagging at most one of
 * three view ids supplied by subclasses as true and the others as false; state 1 flags none of
 * them.
 */
package com.chad.library.adapter.base.b;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class a_2 {
    private int a = 1;
    private boolean b = false;

    public void a(int animationType){
        // Values other than 1 to 4 are stored but make the switch in a(BaseViewHolder) leave the
        // views untouched.
        this.a = animationType;
    }

    public int a(){
        return this.a;
    }

    @LayoutRes
    public abstract int c();

    @IdRes
    protected abstract int d();
    @IdRes
    protected abstract int e();
    @IdRes
    protected abstract int f();

    public void a(BaseViewHolder viewHolder){
        // Example: state 3 passes true only for the e() view and false for the d() and f() views.
        switch (a){
            case 1:
                a(viewHolder, false);
                b(viewHolder, false);
                c(viewHolder, false);
                break;
            case 2:
                a(viewHolder, true);
                b(viewHolder, false);
                c(viewHolder, false);
                break;
            case 3:
                a(viewHolder, false);
                b(viewHolder, true);
                c(viewHolder, false);
                break;
            case 4:
                a(viewHolder, false);
                b(viewHolder, false);
                c(viewHolder, true);
                break;
        }
    }

    private void a(BaseViewHolder viewHolder, boolean isCustom){
        int id = d();
        viewHolder.b(id, isCustom);
    }

    private void b(BaseViewHolder viewHolder, boolean isCustom){
        int id = e();
        viewHolder.b(id ,isCustom);
    }

    private void c(BaseViewHolder viewHolder, boolean isCustom){
        int id = f();
        // An f() of 0 means the subclass has no third view, so it is skipped rather than looked
        // up.
        if (id != 0) {
            viewHolder.b(id, isCustom);
        }
    }

    public final boolean b(){
        // With no third view (f() is 0) this reports true regardless of the b flag, which starts
        // as false.
        if (f() == 0){
            return true;
        }
        return b;
    }
}
