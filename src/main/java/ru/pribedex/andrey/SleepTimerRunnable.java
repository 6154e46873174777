package ru.pribedex.andrey;

class SleepTimerRunnable implements Runnable {
  final MainActivity activity;
  SleepTimerRunnable(MainActivity activity){
    this.activity = activity;
  }
  public void run() {
    DebugLog.log("timer run: " + activity.sleepTimeLeft);
    // Each run subtracts 1000 ms, so the countdown holds only while runs are one second apart.
    activity.sleepTimeLeft = activity.sleepTimeLeft - 1000;
    // Exactly 0 still reposts, so the fade starts one tick after zero.
    if (activity.sleepTimeLeft < 0) { // timeout
      DebugLog.log("Timeout, make slowly volume down");
      activity.sleepHandler.removeCallbacks(this);  // do not call timer later
	  activity.fadeVolume = activity.currentVolume; // set current volume
      // With no player there is nothing to fade: the timer only switches off.
      if (activity.player == null) {
        activity.stopSleepTimer();
      } else {
        activity.playerVolume = activity.player.getVolume();
        activity.fadeHandler.postDelayed(activity.fadeRunnable, 100); //100 milis to slowly change the volume
      }
	  new ErrorNotifier("Sleep timer finished", activity.getApplicationContext());  //debugging
    } else { // not timeout. check again after 1000 milis
      activity.sleepHandler.postDelayed(this, 1000);
    }
  }
};
