/*
 * A TextView that can only be inflated from layout XML, since it offers just the Context and
 * AttributeSet constructor.
 */
package com.bralerix.dubking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动的跑马灯：TextView 只在有焦点时滚动，这里始终算作有焦点
 */
public class MarqueeText extends TextView {
    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
