/*
 * Checks the own-station editor MyRadioActivity, opened from the main screen: what its buttons
 * store, how saved stations join MainActivity.stations under ids made of myradio: plus the url,
 * and how payment gates playing them. Each test gets a fresh server, bound player and main screen;
 * restart repeats the bind and the screen so a test can check what survives.
 */
package ru.pribedex.andrey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.Collectors;

import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class MyRadioTest {
    static final String URL = "http://localhost:8642/stream/mine.mp3";
    StationServer server;
    ActivityController<MainActivity> screen;
    MainActivity a;

    @Before
    public void start() throws Exception {
        // newEntry is static, so a fresh Station keeps one test's typing out of the next.
        MyRadioActivity.newEntry = new Station();
        server = AppStart.startServer();
        restart();
    }

    @After
    public void stop() {
        server.stop();
    }

    void restart() throws Exception {
        AppStart.bindPlayer();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        a = screen.get();
        AppStart.run(300);
    }

    MyRadioActivity open() {
        // The main screen is paused while the editor is open;
        // indexFollowsThePlayingStationAfterASave resumes it to see the save.
        screen.pause();
        a.speechButton.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyRadioActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyRadioActivity.class, intent).setup().get();
    }

    static MyRadioActivity type(MyRadioActivity m, String name, String url, int button) {
        m.nameField.setText(name);
        m.urlField.setText(url);
        m.findViewById(button).performClick();
        return m;
    }

    String saved() {
        // Names of the stored entries joined by commas, or an empty string when none are stored.
        return MyRadioActivity.loadEntries(a).stream().map(s -> s.name).collect(Collectors.joining(","));
    }

    // From the main screen: Save adds, saves and stays; OK saves the list and closes; Cancel closes keeping nothing new.
    @Test
    public void saveOkAndCancelFromTheMainScreen() {
        MyRadioActivity m = type(open(), "Моя волна", URL, R.id.saveButton);
        assertEquals("Моя волна", saved());
        // Save keeps the editor open, and the station can be found by its myradio: id at once.
        assertFalse(m.isFinishing());
        assertTrue(MainActivity.findStationIndex("myradio:" + URL) >= 0);
        type(m, "Вторая", URL + "?2", R.id.okButton);
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        // OK ends with RESULT_OK, yet the stored names stay the first one only, so the name typed
        // before OK is not added.
        assertEquals("Моя волна", saved());
        m = type(open(), "Третья", URL + "?3", R.id.cancelButton);
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
        // Cancel ends with RESULT_CANCELED and stores nothing.
        assertEquals("Моя волна", saved());
    }

    // Save without a name or without a url adds nothing.
    @Test
    public void saveWithoutNameOrUrlAddsNothing() {
        MyRadioActivity m = type(open(), "", URL, R.id.saveButton);
        // A url of one space counts as no url, just as the empty name did before it.
        type(m, "Моя волна", " ", R.id.saveButton);
        assertEquals("", saved());
        assertEquals(-1, MainActivity.findStationIndex("myradio:" + URL));
    }

    // A saved station is listed under the my-radio flag after a restart; picking it alerts an unpaying user and plays once paid.
    @Test
    public void savedStationListsAfterRestartAndPlaysOnlyWhenPaid() throws Exception {
        type(open(), "Моя волна", URL, R.id.saveButton);
        // Clearing the static list makes the restarted screen build it again, this time from
        // storage.
        MainActivity.stations = null;
        restart();
        a.radioButton.performClick();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The my-radio flag narrows the list to the one saved station.
        list.findViewById(R.id.flag_myradio).performClick();
        assertEquals(1, list.listView.getCount());
        assertEquals("Моя волна", ((Station) list.listView.getItemAtPosition(0)).name);
        list.listView.performItemClick(null, 0, 0);
        // While unpaid, the pick only shows the listview_paid alert, and the list stays open.
        assertEquals(a.getString(R.string.listview_paid), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(list.isFinishing());
        // setPurchasedForTest marks myradio as bought, so the same pick now closes the list with
        // the station's index.
        MainApplication.fromActivity(a).getProxy().setPurchasedForTest("myradio", true);
        list.listView.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(MainActivity.findStationIndex("myradio:" + URL), result.getIntExtra("selected_index", -1));
        // Handing the result to the main screen as request 1 plays the saved url.
        a.onActivityResult(1, Activity.RESULT_OK, result);
        AppStart.run(1500);
        assertEquals(URL, a.player.streamUrl);
        assertEquals("play", a.player.playbackState.getState());
    }

    // A saved station sorted before the one playing leaves the player's index on the station it plays.
    @Test
    public void indexFollowsThePlayingStationAfterASave() throws Exception {
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selected_index", MainActivity.findStationIndex("radonezh")));
        AppStart.run(300);
        // Saving Альфа puts it before radonezh, which shifts the indexes.
        type(open(), "Альфа", URL, R.id.saveButton);
        screen.resume();
        // After resume the player's index must still point to radonezh.
        assertEquals("radonezh", MainActivity.stations.get(a.player.stationIndex).id);
    }

    // With the my-radio flag remembered, an unpaying user's mute after a restart plays no own station.
    @Test
    public void rememberedMyRadioFlagSkipsNoOwnStationUnpaid() throws Exception {
        type(open(), "Моя волна", URL, R.id.saveButton);
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class).setup();
        list.get().findViewById(R.id.flag_myradio).performClick();
        // Pausing the list stores the flag choice.
        list.pause();
        AppStart.run(100);
        MainActivity.stations = null;
        restart();
        KeyEvent mute = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE);
        a.player.mediaSession.getCallback().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, mute));
        // Mute skips to another station, but an unpaid user must not land on a myradio station.
        assertNotEquals("myradio", a.player.station.language);
    }
}
