package ru.pribedex.andrey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.Collectors;

import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class MyRadioTest {
    static final String URL = "http://localhost:8642/stream/mine.mp3";
    StationServer server;
    MainActivity a;

    @Before
    public void start() throws Exception {
        MyRadioActivity.newEntry = new Station();
        server = AppStart.startServer();
        a = restart();
    }

    @After
    public void stop() {
        server.stop();
    }

    static MainActivity restart() throws Exception {
        AppStart.bindPlayer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(300);
        return main;
    }

    MyRadioActivity open() {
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
        return MyRadioActivity.loadEntries(a).stream().map(s -> s.name).collect(Collectors.joining(","));
    }

    // From the main screen: Save adds, saves and stays; OK saves the list and closes; Cancel closes keeping nothing new.
    @Test
    public void saveOkAndCancelFromTheMainScreen() {
        MyRadioActivity m = type(open(), "Моя волна", URL, R.id.saveButton);
        assertEquals("Моя волна", saved());
        assertFalse(m.isFinishing());
        assertTrue(MainActivity.findStationIndex("myradio:" + URL) >= 0);
        type(m, "Вторая", URL + "?2", R.id.okButton);
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertEquals("Моя волна", saved());
        m = type(open(), "Третья", URL + "?3", R.id.cancelButton);
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
        assertEquals("Моя волна", saved());
    }

    // Save without a name or without a url adds nothing.
    @Test
    public void saveWithoutNameOrUrlAddsNothing() {
        MyRadioActivity m = type(open(), "", URL, R.id.saveButton);
        type(m, "Моя волна", " ", R.id.saveButton);
        assertEquals("", saved());
        assertEquals(-1, MainActivity.findStationIndex("myradio:" + URL));
    }

    // A saved station is listed under the my-radio flag after a restart; picking it alerts an unpaying user and plays once paid.
    @Test
    public void savedStationListsAfterRestartAndPlaysOnlyWhenPaid() throws Exception {
        type(open(), "Моя волна", URL, R.id.saveButton);
        MainActivity.stations = null;
        a = restart();
        a.radioButton.performClick();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.flag_myradio).performClick();
        assertEquals(1, list.listV.getCount());
        assertEquals("Моя волна", ((Station) list.listV.getItemAtPosition(0)).name);
        list.listV.performItemClick(null, 0, 0);
        assertEquals(a.getString(R.string.listview_paid), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(list.isFinishing());
        MainApplication.fromActivity(a).getProxy().setPurchasedForTest("myradio", true);
        list.listV.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(MainActivity.findStationIndex("myradio:" + URL), result.getIntExtra("selected_index", -1));
        a.onActivityResult(1, Activity.RESULT_OK, result);
        AppStart.run(1500);
        assertEquals(URL, a.player.streamUrl);
        assertEquals("play", a.player.playbackState.getState());
    }
}
