package com.ctc.itv.yueme.customview.bannerview.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
