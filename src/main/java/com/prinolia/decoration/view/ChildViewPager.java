/*
 * ViewPager subclass that only passes both constructors through and adds no behaviour of its own.
 */
package com.prinolia.decoration.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 嵌套在商品详情页中的ViewPager
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
