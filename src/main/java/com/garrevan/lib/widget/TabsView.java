package com.garrevan.lib.widget;

public class TabsView extends BaseView
{
}
