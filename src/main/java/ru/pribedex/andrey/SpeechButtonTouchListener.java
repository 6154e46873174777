package ru.pribedex.andrey;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the speech button pressed feedback: touch down shows the touched background and touch up
 * restores the normal one.
 */
class SpeechButtonTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	SpeechButtonTouchListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		if ( action == MotionEvent.ACTION_DOWN ) {
			activity.speechButton.setBackgroundResource(R.drawable.speech_touched);
		}
		if ( action == MotionEvent.ACTION_UP ) {
			activity.speechButton.setBackgroundResource(R.drawable.speech);
		}
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
 }
