/*
 * Subclasses draw the time through showTime. setDownTime stores and shows the start value.
 * startDownTimer counts down from currentMills in one-second ticks and updates currentMills on
 * each tick, so calling it again after a cancel resumes from the time that was left.
 */
package com.bz.ziti.diy.view.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A view counting down from setDownTime's millis once started; tells its listener when it reaches 0.
 */
public abstract class BaseCountDownTimerView extends LinearLayout {

    public interface DownTimerViewListener {
        void onDownTimerFinish();
    }

    private CountDownTimer timer;
    private long currentMills;
    private DownTimerViewListener listener;

    public BaseCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the time left. */
    protected abstract void showTime(long mills);

    public void setDownTime(long mills) {
        currentMills = mills;
        showTime(mills);
    }

    public long getCurrentMills() {
        return currentMills;
    }

    public void setDownTimerListener(DownTimerViewListener listener) {
        this.listener = listener;
    }

    public void startDownTimer() {
        // Cancelling first keeps two timers from ticking into the same view.
        cancelDownTimer();
        timer = new CountDownTimer(currentMills, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // After setDownTime(5000), ticks report about 5000, 4000 and so on, each shown and
                // stored.
                currentMills = millisUntilFinished;
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick can still be above 0, for example 800 ms, so finishing sets and
                // shows 0 itself.
                currentMills = 0;
                showTime(0);
                // Clearing the field makes a later cancelDownTimer do nothing.
                timer = null;
                if (listener != null) {
                    listener.onDownTimerFinish();
                }
            }
        }.start();
    }

    public void cancelDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the ticks, while currentMills keeps the remaining time.
        cancelDownTimer();
        super.onDetachedFromWindow();
    }
}
