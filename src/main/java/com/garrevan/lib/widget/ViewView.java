package com.garrevan.lib.widget;

public class ViewView extends BaseView
{
}
