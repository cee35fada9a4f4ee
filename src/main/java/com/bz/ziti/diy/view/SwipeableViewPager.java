/*
 * When swiping is off, both touch hooks return false without reaching ViewPager's handling, so
 * drags never move pages and touches are left to other views.
 */
package com.bz.ziti.diy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose finger swiping can be switched off; pages then change only through setCurrentItem.
 */
public class SwipeableViewPager extends ViewPager {
    /**
     * It starts true, so the view acts like a plain ViewPager until switched off.
     */
    private boolean swipeable = true;

    public SwipeableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also means the rest of a gesture after its first event is not
        // delivered to this view.
        return swipeable && super.onTouchEvent(ev);
    }
}
