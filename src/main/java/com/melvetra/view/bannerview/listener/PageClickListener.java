package com.melvetra.view.bannerview.listener;

public interface PageClickListener {
    void onPageClick(int position);
}
