/*
 * Starts the given activity class from a main screen button, playing the click sound first when
 * that setting is on.
 */
package ru.pribedex.andrey;

import android.content.Intent;
import android.view.View;

/**
 * Opens one of the app's screens from a main screen button.
 */
class OpenScreenClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Class<?> screen;

    OpenScreenClickListener(MainActivity activity, Class<?> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (activity.clickSoundOn) activity.playSound("click");
        activity.startActivity(new Intent(activity, screen));
    }
}
