package ru.pribedex.andrey;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the radio button pressed feedback: touch down shows the touched background and touch up
 * restores the normal one.
 */
class RadioButtonTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	RadioButtonTouchListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		if ( action == MotionEvent.ACTION_DOWN ) {
			activity.radioButton.setBackgroundResource(R.drawable.radio128touched);
		}
		if ( action == MotionEvent.ACTION_UP ) {
			activity.radioButton.setBackgroundResource(R.drawable.radio128);
		}
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
 }
