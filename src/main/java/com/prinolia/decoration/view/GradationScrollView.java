/*
 * ScrollView subclass with only pass-through constructors, so it behaves exactly as a plain
 * ScrollView.
 */
package com.prinolia.decoration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情页的ScrollView
 */
public class GradationScrollView extends ScrollView {

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
