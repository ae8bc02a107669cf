/*
 * Cycles a TextSwitcher through an array of strings using a Handler that reposts one Runnable
 * after each step. setResources replaces the array and shows the current entry at once, and
 * setTextStillTime restarts the timer. Attaching and detaching the view restart and stop the
 * timer, so the cycle pauses while the view is detached and resumes with the last interval.
 */
package com.quararia.mobile.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Shows the texts given to setResources one after another. setTextStillTime starts the cycle and
 * sets how long (ms) each text stays; setResources may swap in new texts while it runs.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Bound to the thread that constructs the view, so the runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    private String[] resources = new String[0];
    /**
     * Holds -1 until setResources sets it to 0; each tick then advances it, for example 0, 1, 2, 0
     * with three texts.
     */
    private int index = -1;
    private int stillTime;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (resources.length > 0) {
                index = (index + 1) % resources.length;
                setText(resources[index]);
            }
            // Reposts even when the array is empty, so texts supplied later start cycling without
            // another call.
            handler.postDelayed(this, stillTime);
        }
    };

    public TextSwitchView(Context context) {
        super(context);
        setFactory(this);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setTextSize(14);
        return tv;
    }

    public void setResources(String[] res) {
        resources = res;
        // Keeps the position while it is still valid for the new array, so an update mid-cycle
        // does not jump back to the first text.
        if (index < 0 || index >= res.length) {
            index = 0;
        }
        if (res.length > 0) {
            // setCurrentText changes the text without the switch animation; only the timed steps
            // animate.
            setCurrentText(res[index]);
        }
    }

    public void setTextStillTime(int time) {
        stillTime = time;
        // Removing first leaves at most one pending callback, so repeated calls do not speed up
        // the cycle.
        handler.removeCallbacks(next);
        handler.postDelayed(next, stillTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A stillTime of 0 means the cycle was never started, so attaching alone does not start
        // it.
        if (stillTime > 0) {
            setTextStillTime(stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
