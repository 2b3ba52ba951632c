package com.melvetra.view.bannerview.holder;

/**
 * Makes one page holder for each banner page.
 */
public interface HolderCreator<H> {
    H createHolder();
}
