package com.garrevan.lib.domain;

public class Category
{
}
