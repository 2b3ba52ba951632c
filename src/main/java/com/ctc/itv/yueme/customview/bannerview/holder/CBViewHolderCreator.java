package com.ctc.itv.yueme.customview.bannerview.holder;

/** Makes a holder for each page of a banner. */
public interface CBViewHolderCreator<T> {
    T createHolder();
}
