/*
 * Robolectric tests that change controls on SettingsActivity and check the "SettingsActivity"
 * preferences and the screens that read them. open() builds a new settings screen and keeps its
 * controller in screen, so screen.pause() saves the screen opened last. Language radios store at
 * once, while checks, the player choice and the bars are staged and saved only on pause. main()
 * binds the player before building MainActivity, and orientation() builds BlogActivity to read the
 * orientation it requests.
 */
package ru.pribedex.andrey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Controller of the most recently opened settings screen; pausing it commits the staged
     * values.
     */
    ActivityController<SettingsActivity> screen;

    SettingsActivity open() {
        screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        return screen.get();
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, the same file the other test classes open as
        // "SettingsActivity".
        return RuntimeEnvironment.getApplication().getSharedPreferences("SettingsActivity", 0);
    }

    static boolean checked(SettingsActivity s, int id) {
        return ((CompoundButton) s.findViewById(id)).isChecked();
    }

    static String text(SettingsActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    static MainActivity main() {
        AppStart.bindPlayer();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int orientation() {
        // Each call builds a new BlogActivity, so it reflects the preferences saved so far.
        return Robolectric.buildActivity(BlogActivity.class).setup().get().getRequestedOrientation();
    }

    // Each language radio stores its code and shows restart_app; the next screens use it and the list opens on its flag.
    @Test
    public void languageRadioStoresLanguageAndTheListOpensOnItsFlag() {
        SettingsActivity s = open();
        int[] radios = {R.id.enLangRadio, R.id.ruLangRadio, R.id.roLangRadio, R.id.elLangRadio, R.id.srLangRadio};
        String[] codes = {"en", "ru", "ro", "el", "sr"};
        for (int i = 0; i < radios.length; i++) {
            // The language is read back right after each click, with no pause, so the radios store
            // it at once.
            s.findViewById(radios[i]).performClick();
            assertEquals(codes[i], LocaleHelper.getLanguage(s));
        }
        // Only the dialog shown last is checked; each click may show one.
        assertEquals(s.getString(R.string.restart_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Reopening after Serbian was picked last must check its radio and run the screen with the
        // "sr" locale.
        s = open();
        assertTrue(checked(s, R.id.srLangRadio));
        assertEquals("sr", s.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Station logos = new Station();
        logos.name = "Логос";
        logos.language = "sr";
        // Replaces the static station list with one Serbian station, so the list opening on the
        // "sr" flag must show it first.
        MainActivity.stations = new ArrayList<>(List.of(logos));
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        assertEquals("sr", list.flagManager.getSelectedLanguage());
        assertEquals(logos, list.listView.getItemAtPosition(0));
    }

    // Greek or Serbian picked in the settings shows after a restart on the main screen and in every screen's title.
    @Test
    public void pickedLanguageShowsOnEveryScreenAfterARestart() {
        int[] radios = {R.id.elLangRadio, R.id.srLangRadio};
        String[] plays = {"Έναρξη", "Пусти"};
        List<Class<? extends Activity>> screens = List.of(ListActivity.class, BlogActivity.class, NotesActivity.class, SettingsActivity.class, MyRadioActivity.class);
        int[] titles = {R.string.select_radio, R.string.blog, R.string.notes, R.string.settings, R.string.my_radio};
        // Greek, then Serbian: each pick is followed by a new main screen, which stands for the
        // restart.
        for (int i = 0; i < radios.length; i++) {
            open().findViewById(radios[i]).performClick();
            MainActivity a = main();
            // The play button label is compared with literal translations, so the locale is proven
            // to apply to the layout.
            assertEquals(plays[i], a.playButton.getText().toString());
            assertEquals(a.getString(R.string.app_name), a.getTitle().toString());
            for (int j = 0; j < screens.size(); j++) {
                // Each title is compared with the string resolved in the main screen's resources,
                // which carry the same locale.
                assertEquals(a.getString(titles[j]), Robolectric.buildActivity(screens.get(j)).setup().get().getTitle().toString());
            }
        }
    }

    // The orientation radios set volume_bar_orientation, which the main screen's volume bar follows.
    @Test
    public void orientationRadiosSetTheMainScreensVolumeBar() {
        // The vertical radio is saved by the pause; the new main screen then uses the vertical bar
        // as volumeIndicator and hides the horizontal one.
        open().findViewById(R.id.verticalRadio).performClick();
        screen.pause();
        MainActivity a = main();
        assertEquals(R.id.volumeBarVertical, a.volumeIndicator.getId());
        assertEquals(View.GONE, a.findViewById(R.id.volumeBarHorizontal).getVisibility());
        SettingsActivity s = open();
        assertTrue(checked(s, R.id.verticalRadio));
        s.findViewById(R.id.horizontalRadio).performClick();
        screen.pause();
        // Only the pause stores "horizontal"; the click alone stages it.
        assertEquals("horizontal", prefs().getString("volume_bar_orientation", null));
    }

    // The buffer bar runs 10..90 s with its label, is kept, and the player takes it on its next start.
    @Test
    public void bufferIsKeptAndThePlayerTakesItOnItsNextStart() throws Exception {
        // This class has no @After, so the server is stopped in finally.
        StationServer server = AppStart.startServer();
        try {
            MainActivity a = main();
            AppStart.run(300);
            int rudder = MainActivity.findStationIndex("rudder");
            a.playStation(rudder, true);
            // Default buffer of 15000 ms before the setting is ever changed.
            assertEquals(15000, a.player.streamPlayer.getBufferMs());
            SettingsActivity s = open();
            // setValue clamps to the range: 5 becomes 10 s and 100 becomes 90 s.
            s.bufferBar.setValue(5);
            assertEquals("10 сек.", text(s, R.id.bufferLabel));
            s.bufferBar.setValue(100);
            assertEquals("90 сек.", text(s, R.id.bufferLabel));
            // Progress is offset by 10 from the value, so progress 30 gives 40 s.
            s.bufferBar.setProgress(30);
            assertEquals("40 сек.", text(s, R.id.bufferLabel));
            screen.pause();
            assertEquals(40, open().bufferBar.getValue());
            a.playStation(rudder, true);
            // The saved 40 s reaches the player as 40000 ms on its next start.
            assertEquals(40000, a.player.streamPlayer.getBufferMs());
        } finally {
            server.stop();
        }
    }

    // The sleep bar runs 1..120 min with its label, and the sleep timer takes it.
    @Test
    public void sleepBarSetsTheMinutesTheTimerTakes() {
        SettingsActivity s = open();
        // Default of 30 minutes when nothing is saved.
        assertEquals("30 мин.", text(s, R.id.sleepLabel));
        // Clamped into 1..120: 0 becomes 1 and 500 becomes 120.
        s.sleepBar.setValue(0);
        assertEquals(1, s.sleepBar.getValue());
        s.sleepBar.setValue(500);
        assertEquals(120, s.sleepBar.getValue());
        // Progress is offset by 1 from the value, so progress 44 gives 45 minutes.
        s.sleepBar.setProgress(44);
        assertEquals("45 мин.", text(s, R.id.sleepLabel));
        screen.pause();
        assertEquals(45, prefs().getInt("time_to_sleep", 0));
        MainActivity a = main();
        a.timerButton.performClick();
        // 45 minutes is 45 × 60000 = 2700000 ms left on the timer.
        assertEquals(45 * 60000L, a.sleepTimeLeft);
        assertEquals("Радио выключится через 45 мин.", ShadowToast.getTextOfLatestToast());
    }

    // Rotation, now-playing in the list and the player show the readers' defaults, are staged, saved on close and shown on reopening.
    @Test
    public void checksAndPlayerAreSavedOnCloseAndShownAgain() {
        MainActivity.blogEntries = null;
        SettingsActivity s = open();
        // Defaults: both checks off and the streaming player chosen.
        assertFalse(checked(s, R.id.autorotateCheck) || checked(s, R.id.nowPlayingCheck));
        assertTrue(checked(s, R.id.streamingRadio));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation());
        s.findViewById(R.id.autorotateCheck).performClick();
        s.findViewById(R.id.nowPlayingCheck).performClick();
        s.findViewById(R.id.mediaPlayerRadio).performClick();
        // Clicks are staged: nothing is stored before the pause.
        assertFalse(prefs().contains("player"));
        screen.pause();
        // A checked autorotate is stored as -1, the value of SCREEN_ORIENTATION_UNSPECIFIED that
        // BlogActivity then requests.
        assertEquals(-1, prefs().getInt("autorotate", 0));
        assertTrue(prefs().getBoolean("now_playing_in_stations_list", false));
        assertEquals("mediaplayer", prefs().getString("player", null));
        s = open();
        assertTrue(checked(s, R.id.autorotateCheck) && checked(s, R.id.nowPlayingCheck) && checked(s, R.id.mediaPlayerRadio));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, orientation());
    }
}
