package com.garrevan.lib.widget.page;

public abstract class InfiniteScrollListAdapter
{
}
