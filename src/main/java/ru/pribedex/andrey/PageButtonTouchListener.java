/*
 * Gives the page button pressed feedback: touch down shows the touched background and touch up
 * restores the normal one.
 */
package ru.pribedex.andrey;

import android.view.MotionEvent;
import android.view.View;

class PageButtonTouchListener implements View.OnTouchListener {
  final MainActivity activity;
  PageButtonTouchListener(MainActivity activity){
    this.activity = activity;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int action = event.getActionMasked();
    if ( action == MotionEvent.ACTION_DOWN ) {
      activity.pageButton.setBackgroundResource(R.drawable.page128touched);
    }
    if ( action == MotionEvent.ACTION_UP ) {
      activity.pageButton.setBackgroundResource(R.drawable.page128);
    }
    // Returning false leaves the event unconsumed, so click listeners still fire.
    return false;
  }
 }
