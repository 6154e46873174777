/*
 * SeekBar whose progress is the minute value minus minValue, so progress 0 to 119 maps to 1 to 120
 * minutes; setValue and getValue apply the shift and refresh the optional label.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * SeekBar for the sleep time, 1 to 120 minutes, stored as the value minus 1 in progress.
 */
public class SleepBar extends SeekBar {
    private int maxValue = 120;
    private int minValue = 1;

    private TextView textView;
    /**
     * Minutes; must lie between 1 and 120.
     */
    public static int defaultValue = 30;

    public SleepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A max of 119 gives 120 positions; the default 30 becomes progress 29.
        setMax(maxValue - minValue);
        setValue(defaultValue);
    }

    public void updateLabel() {
        // Skipped until a TextView is attached, as happens in the constructor.
        if (textView != null) textView.setText(getValue() + " " + getResources().getString(R.string.min));
    }

    public int getValue() {
        return getProgress() + minValue;
    }

    public void setTextView(TextView tv) {
        textView = tv;
        updateLabel();
    }

    public void setValue(int value) {
        setProgress(value - minValue);
        updateLabel();
    }
}
