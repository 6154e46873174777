/*
 * Seek bar whose value runs from 10 to 90 instead of from 0. Progress is stored as the value minus
 * the minimum, so the maximum is 80. Every setValue refreshes an optional label that shows the
 * value followed by the localized seconds unit. The static defaultValue of 15 is applied when each
 * instance is built.
 */
package ru.pribedex.andrey;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

public class BufferBar extends SeekBar  {
    private int maxValue = 90;
    private int minValue = 10;

    private TextView textView;
	public static int defaultValue = 15;
	static boolean changed = false;
	
    public BufferBar(Context context) {
        super(context);
        initRange();
    }

    public BufferBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRange();
    }

    @TargetApi(21)
	public BufferBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRange();
    }

    public BufferBar(Context context, AttributeSet attrs,
                    int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initRange();
    }

    /**
     * Init Seekbar min&max values
     */
    private void initRange() {
        // Example: setMax(80) then setValue(15) stores progress 5. Before setTextView is called
        // the label update does nothing, because textView is still null.
        setMax(maxValue - minValue);
        setValue(defaultValue);
    }
	
    public void updateLabel() {
		if (textView!=null) textView.setText(getValue() + " " +  getResources().getString(R.string.sec));
	}
	
    /**
     * Get the Seekbar current value of the range 
     */
    public int getValue() {
        // Progress 0 maps to 10 and progress 80 maps to 90.
        return getProgress() + minValue;
    }
 
    public void setTextView(TextView tv) {
		textView = tv;
		updateLabel();
	}
    
    /**
     * Set the Seekbar current value of the range.
     */
    public void setValue(int value) {
		// SeekBar clamps progress to 0..max, so a value below 10 or above 90 ends up at the
		// nearest bound.
		setProgress(value - minValue);
		updateLabel();
    }
}
