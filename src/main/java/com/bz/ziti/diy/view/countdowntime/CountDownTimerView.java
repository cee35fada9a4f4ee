/*
 * Shows the remaining time in a single white-on-dark TextView added to this layout, starting at
 * 00:00:00.
 */
package com.bz.ziti.diy.view.countdowntime;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown shown as HH:mm:ss.
 */
public class CountDownTimerView extends BaseCountDownTimerView {
    private final TextView timeView;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setBackgroundColor(Color.parseColor("#333333"));
        timeView.setPadding(8, 2, 8, 2);
        addView(timeView);
        // The base constructor does not call showTime, so the first text is set here, after
        // timeView exists.
        showTime(0);
    }

    @Override
    protected void showTime(long mills) {
        long seconds = mills / 1000;
        // 3,725,999 ms gives 3725 s and shows "01:02:05"; hours do not wrap, so 100 h shows
        // "100:00:00".
        timeView.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
