package com.garrevan.lib.widget;

public class SpinnerView extends BaseView
{
}
