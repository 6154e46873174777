/*
 * Gives the notes button pressed feedback: touch down shows the touched background and touch up
 * restores the normal one.
 */
package ru.pribedex.andrey;

import android.view.MotionEvent;
import android.view.View;

class NotesButtonTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	NotesButtonTouchListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		if ( action == MotionEvent.ACTION_DOWN ) {
			activity.notesButton.setBackgroundResource(R.drawable.notes_touched);
		}
		if ( action == MotionEvent.ACTION_UP ) {
			activity.notesButton.setBackgroundResource(R.drawable.notes);
		}
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
 }
