package com.garrevan.lib.widget;

public class ProgressView extends BaseView
{
}
