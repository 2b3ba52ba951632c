package com.garrevan.lib.widget;

public class ItemView extends BaseView
{
}
