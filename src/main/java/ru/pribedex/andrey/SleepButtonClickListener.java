/*
 * Toggles the sleep timer from the main screen. While the player is asleep, a click does nothing
 * here.
 */
package ru.pribedex.andrey;

import android.view.View;
import android.widget.Toast;

class SleepButtonClickListener implements View.OnClickListener {
  final MainActivity activity;
  SleepButtonClickListener(MainActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    if ((activity.player==null) || (!activity.player.playbackState.getState().equals("asleep"))){ // if this button is not "wake up" a sleeping player
      if (activity.clickSoundOn) activity.playSound("click");
      activity.sleepTimerOn = !activity.sleepTimerOn;
      if (activity.sleepTimerOn) {
        // The delay is stored in minutes. Example: 15 becomes 15 * 60 * 1000 = 900000 ms in
        // sleepTimeLeft, and the first tick of sleepRunnable is posted one second later.
        int timerDelay = activity.preferences.getInt("time_to_sleep", SleepBar.defaultValue); //minutes
        Toast.makeText(activity, activity.getResources().getString(R.string.program_will_sleep1) + " " + timerDelay + " " + activity.getResources().getString(R.string.program_will_sleep2), Toast.LENGTH_SHORT).show();
        activity.timerButton.setBackgroundResource(R.drawable.timer128touched);
        activity.sleepTimeLeft =  timerDelay * 60 * 1000; // ms
        activity.sleepHandler.postDelayed(activity.sleepRunnable, 1000);
        new ErrorNotifier("Sleep pressed", activity.getApplicationContext());
      } else {
        // Turning the timer off cancels it through stopSleepTimer before the toast is shown.
        activity.stopSleepTimer();
        Toast.makeText(activity, activity.getResources().getString(R.string.program_stop_sleep) , Toast.LENGTH_SHORT).show();
      }
    }
  }
 }
