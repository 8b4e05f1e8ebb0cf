/*
 * A SlidingDrawer subclass with no added behaviour. Its only constructor takes XML attributes, so
 * it is built by layout inflation.
 */
package com.valvolia.weatherzh.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * 定制抽屉
 */
public class CustomSlidingDrawer extends SlidingDrawer {

    /**
     * @param context Context.
     * @param attrs   AttributeSet.
     */
    public CustomSlidingDrawer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
