// Stand-in for Aria's scheduler listener type, which the add list's generated download proxy extends; nothing here schedules downloads.
package com.arialyy.aria.core.scheduler;

public abstract class AbsSchedulerListener<TASK> {

    /** The object whose annotated download hooks the proxy calls. */
    public abstract void setListener(Object obj);
}
