package com.garrevan.lib.widget.page;

public class InfiniteScrollListView
{
}
