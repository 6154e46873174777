/*
 * Robolectric tests of the sleep timer on the main screen. Before each test the server starts, the
 * player is bound, Vera is picked and playing, time_to_sleep is set to one minute and the volume
 * to 0.6. idle() moves the main looper clock, so each second's countdown tick and each fade step
 * run without real waiting. button() tells the on and off icons apart by the resource the timer
 * button's background came from.
 */
package ru.pribedex.andrey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    StationServer server;
    MainActivity a;

    @Before
    public void playVera() throws Exception {
        server = AppStart.startServer();
        AppStart.bindPlayer();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(300);
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selected_index", MainActivity.findStationIndex("vera")));
        AppStart.run(1500);
        assertEquals("play", state());
        // One minute keeps the countdown at 60000 ms.
        a.preferences.edit().putInt("time_to_sleep", 1).commit();
        // The fade and the restore are measured against this level.
        a.player.setVolume(0.6f);
    }

    @After
    public void stop() {
        server.stop();
    }

    String state() {
        return a.player.playbackState.getState();
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    int button() {
        return shadowOf(a.timerButton.getBackground()).getCreatedFromResId();
    }

    // A press counts down the set minutes a second a tick, then fades the volume out step by step and puts the player to sleep.
    @Test
    public void sleepsAfterTheSetTime() {
        a.timerButton.performClick();
        assertEquals(a.getString(R.string.program_will_sleep1) + " 1 " + a.getString(R.string.program_will_sleep2), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.timer128touched, button());
        idle(1000);
        // One tick after one second: 60000 − 1000 = 59000 ms left.
        assertEquals(59000, a.sleepTimeLeft);
        idle(60000);
        // At the end of the countdown the volume is still untouched; the fade has not started.
        assertEquals(0.6f, a.player.getVolume(), 0.001f);
        assertEquals("play", state());
        float last = 0.6f;
        int steps = 0;
        // At most 40 polls of 50 ms, 2 s in all; each drop while still playing counts as a step.
        for (int i = 0; i < 40 && state().equals("play"); i++) {
            idle(50);
            if (state().equals("play") && a.player.getVolume() != last) {
                assertTrue(a.player.getVolume() < last);
                last = a.player.getVolume();
                steps++;
            }
        }
        // Nine drops of 0.06, a tenth of 0.6, end at 0.6 − 9 × 0.06 = 0.06 before sleep.
        assertEquals(9, steps);
        assertEquals(0.06f, last, 0.001f);
        assertEquals("asleep", state());
        assertFalse(a.player.isPlaying());
        assertEquals(R.drawable.timer128, button());
        // Once asleep the volume is set back to 0.6, so the next play is not silent.
        assertEquals(0.6f, a.player.getVolume(), 0.001f);
        int toasts = ShadowToast.shownToastCount();
        // Pressing while asleep shows no toast, and after 70 s the timer is still off.
        a.timerButton.performClick();
        idle(70000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(a.sleepTimerOn);
        assertEquals(R.drawable.timer128, button());
        assertEquals("asleep", state());
    }

    // With the player gone the timer still counts down, and at its end only switches off.
    @Test
    public void timerWithoutPlayerSwitchesOff() {
        // Disconnecting every bound service connection leaves the activity with no player.
        for (ServiceConnection c : shadowOf(a.getApplication()).getBoundServiceConnections()) c.onServiceDisconnected(null);
        a.timerButton.performClick();
        // 62 s covers the 60 s countdown with room for its last tick.
        idle(62000);
        assertFalse(a.sleepTimerOn);
        assertEquals(R.drawable.timer128, button());
    }

    // A second press cancels the countdown, and during the fade gives the volume back.
    @Test
    public void secondPressCancels() {
        a.timerButton.performClick();
        idle(5000);
        // Cancelled 5 s in; the 70 s wait then shows nothing fires later.
        a.timerButton.performClick();
        assertEquals(a.getString(R.string.program_stop_sleep), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.timer128, button());
        idle(70000);
        assertEquals("play", state());
        assertEquals(0.6f, a.player.getVolume(), 0.001f);
        a.timerButton.performClick();
        // 61350 ms passes the 60 s countdown and goes on into the fade, so the volume has already
        // dropped below 0.5.
        idle(61350);
        assertTrue(a.player.getVolume() < 0.5f);
        a.timerButton.performClick();
        // Cancelling during the fade restores 0.6 at once, and the 2 s wait shows that no further
        // step runs.
        assertEquals(0.6f, a.player.getVolume(), 0.001f);
        idle(2000);
        assertEquals("play", state());
        assertEquals(0.6f, a.player.getVolume(), 0.001f);
    }
}
