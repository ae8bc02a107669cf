/*
 * Compound view that shows an image button and a vertical seek bar in a wrapper, and hides or
 * shows the bar and its wrapper on each tap of the image. Every constructor routes to initView,
 * which inflates the layout and wires the toggle, and seek events are passed through to the inner
 * bar.
 */
package com.quararia.mobile.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.quararia.mobile.R;

public class BoomSeekbar extends LinearLayout {
    private VerticalSeekBar seekbar;

    private ImageView ivsetspeed;

    private VerticalSeekBarWrapper wrapper;

    /**
     * Tracks whether the bar is shown; it starts false, so the first tap sets both views to
     * VISIBLE and the second sets them to GONE.
     */
    private boolean isSeekbarVisbil;

    public BoomSeekbar(Context context) {
        super(context);
        initView(context);
    }

    public BoomSeekbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoomSeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, which
        // is why findViewById on this view finds them next.
        LayoutInflater.from(context).inflate(R.layout.comb_boom_seekbar, this, true);
        seekbar = findViewById(R.id.mySeekBar);
        ivsetspeed = findViewById(R.id.iv_setspeed);
        wrapper = findViewById(R.id.seekbarwrap);
        isSeekbarVisbil = false;
        ivsetspeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeekbarVisbil){
                    seekbar.setVisibility(GONE);
                    // The wrapper is toggled together with the bar so no empty wrapper space stays
                    // on screen.
                    wrapper.setVisibility(GONE);
                }else {
                    seekbar.setVisibility(VISIBLE);
                    wrapper.setVisibility(VISIBLE);
                }
                isSeekbarVisbil = !isSeekbarVisbil;
            }
        });
    }

    /**
     * Forwards the listener to the inner bar; safe to call any time after construction because
     * initView has already found it.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener mListener) {
        seekbar.setOnSeekBarChangeListener(mListener);
    }
}
