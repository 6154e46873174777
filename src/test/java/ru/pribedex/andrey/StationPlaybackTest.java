/*
 * Robolectric tests of station picks, the list screen, the play and bitrate buttons, stream
 * failures and per-station volume, driving MainActivity and the MyPlayer service against a
 * StationServer. create() starts the server once, binds the player, creates the activity and
 * registers a receiver that appends every playerStateId broadcast to states. start() then takes
 * the activity to visible. Tests check states, toasts, playbackState and the foreground
 * notification. Teardown destroys the activity, then the service, then the server.
 */
package ru.pribedex.andrey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StationServer;

/**
 * Station list and playback through MainActivity and MyPlayer, stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
public class StationPlaybackTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Player state ids in broadcast order; tests clear it just before the step they check.
     */
    List<String> states = new ArrayList<>();
    StationServer server;
    ServiceController<MyPlayer> s;
    ActivityController<MainActivity> c;
    MainActivity m;
    ActivityController<ListActivity> lc;

    void create() throws Exception {
        // Starts the server only once, so a second create() after a relaunch reuses it.
        if (server == null) server = AppStart.startServer();
        // The flag is static and is reset so the new activity does not take the value left by an
        // earlier one.
        MainActivity.playerReady = false;
        s = AppStart.bindPlayer();
        c = Robolectric.buildActivity(MainActivity.class).create();
        m = c.get();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context x, Intent i) { states.add(i.getStringExtra("playerStateId")); }
        }, new IntentFilter(PlaybackActions.STATE_CHANGED));
    }

    void start() throws Exception {
        // c is null on the first start and after a test drops the activity to relaunch.
        if (c == null) create();
        c.start().resume().visible();
        AppStart.run(300);
    }

    @After
    public void stop() {
        if (c != null) c.destroy();
        if (s != null) s.destroy();
        if (server != null) server.stop();
    }

    SharedPreferences.Editor p(String name) { return app.getSharedPreferences(name, 0).edit(); }

    /**
     * Looks a station up by id in the full list, not by display name.
     */
    Station st(String id) { return MainActivity.stations.get(MainActivity.findStationIndex(id)); }

    String state() { return m.player.playbackState.getState(); }

    /**
     * Sends what a list pick returns but runs no background work; play() adds the 1500 ms for
     * buffering.
     */
    void pick(String id) { m.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selected_index", MainActivity.findStationIndex(id))); }

    void play(String id) throws Exception { pick(id); AppStart.run(1500); }

    ListActivity list() {
        m.radioButton.performClick();
        // Feeds the intent the radio button started into the list, so the list sees the same
        // extras; lc lets tests pause it.
        lc = Robolectric.buildActivity(ListActivity.class, shadowOf(m).getNextStartedActivity()).setup();
        return lc.get();
    }

    static void shows(ListActivity l, String flag) {
        int n = 0;
        // Counts every station of that language in the full list; the list must show exactly
        // those, all of that language.
        for (Station st : MainActivity.stations) if (st.language.equals(flag)) n++;
        assertEquals(n, l.listView.getCount());
        for (int i = 0; i < n; i++) assertEquals(flag, ((Station) l.listView.getItemAtPosition(i)).language);
    }

    void failed() {
        // A failed open shows open_error and leaves the player idle.
        assertEquals(app.getString(R.string.open_error), ShadowToast.getTextOfLatestToast());
        assertEquals("idle", state());
    }

    /**
     * The bitrate button is driven by an ACTION_UP touch at 0,0 rather than a click.
     */
    void bitrate() { m.bitrateButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); }

    // app language, then the kept flag; a flag with no stations closes the list
    @Test
    public void listFiltersByFlagAndKeepsIt() throws Exception {
        // With app language "el" and no kept flag, the list opens on the Greek flag.
        LocaleHelper.setLocale(app, "el");
        start();
        ListActivity l = list();
        shows(l, "el");
        for (String f : new String[]{"ru", "sr", "en", "ro", "myradio"}) {
            // Each flag view id is looked up as "flag_" plus the language code.
            l.findViewById(app.getResources().getIdentifier("flag_" + f, "id", app.getPackageName())).performClick();
            shows(l, f);
        }
        // The flag shown last is written only when the list pauses.
        lc.pause();
        assertEquals("myradio", app.getSharedPreferences("ListActivity", 0).getString("flag", null));
        l = list();
        assertTrue(l.isFinishing());
    }

    // the pick's full-list index plays it; the link opens only with a station
    @Test
    public void pickedStationPlays() throws Exception {
        p("ListActivity").putString("flag", "ru").commit();
        start();
        // With nothing playing, tapping the station name starts no activity.
        m.stationName.performClick();
        assertNull(shadowOf(m).getNextStartedActivity());
        ListActivity l = list();
        int i = 0;
        while (!((Station) l.listView.getItemAtPosition(i)).id.equals("radonezh")) i++;
        l.listView.performItemClick(null, i, 0);
        Intent r = shadowOf(l).getResultIntent();
        int k = r.getIntExtra("selected_index", -1);
        Station want = st("radonezh");
        assertTrue(l.isFinishing());
        // A position in the filtered list differs from the full-list index; the result carries the
        // full index, which maps to the same station object.
        assertNotEquals(i, k);
        assertSame(want, MainActivity.stations.get(k));
        m.onActivityResult(1, Activity.RESULT_OK, r);
        AppStart.run(1500);
        // A pick broadcasts buffering, then play.
        assertEquals(Arrays.asList("buffering", "play"), states);
        assertEquals(want.name, m.stationName.getText().toString());
        // The service's foreground notification shows the station name as title and its
        // description as text.
        Notification n = shadowOf(m.player).getLastForegroundNotification();
        assertFalse(shadowOf(m.player).isForegroundStopped());
        assertEquals(want.name, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(want.description, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        m.stationName.performClick();
        Intent v = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals(want.url, v.getDataString());
    }

    @Test
    public void playButtonPausesAndPlays() throws Exception {
        create();
        m.playButton.performClick();
        // Before start() the player is still null, and the click must not throw.
        assertNull(m.player);
        start();
        play("putna");
        m.playButton.performClick();
        AppStart.run(100);
        assertEquals("pause", state());
        assertEquals(app.getString(R.string.play), m.playButton.getText().toString());
        m.playButton.performClick();
        AppStart.run(1500);
        assertEquals("play", state());
        assertEquals(app.getString(R.string.pause), m.playButton.getText().toString());
    }

    @Test
    public void bitrateButtonPlaysNextStream() throws Exception {
        start();
        play("vera");
        // Vera starts on its 64 stream; one press moves to the 128 stream and keeps playing.
        assertEquals("64", m.bitrateButton.getText().toString());
        bitrate();
        AppStart.run(1500);
        assertTrue(m.player.streamUrl.endsWith("/vera128.mp3"));
        assertEquals("128", m.bitrateButton.getText().toString());
        assertEquals("play", state());
        play("radonezh");
        states.clear();
        // For radonezh the press leaves stream index 0 and broadcasts no state, so playback is not
        // restarted.
        bitrate();
        AppStart.run(300);
        assertEquals(0, m.player.streamIndex);
        assertTrue(states.isEmpty());
        // Only the array length matters: with three streams, 0 goes to 1 and the last index, 2,
        // wraps to 0.
        Station three = new Station();
        three.streams = new Station.Stream[3];
        assertEquals(1, three.nextStream(0));
        assertEquals(0, three.nextStream(2));
    }

    @Test
    public void failingStreamEndsIdle() throws Exception {
        start();
        // Points Putna's first stream at a path the server does not serve.
        st("putna").streams[0] = new Station.Stream("128", app.getString(R.string.server) + "/stream/none.ogg");
        play("putna");
        failed();
        ShadowToast.reset();
        // a url that ends with ";" has no retry left: one failure, told once, and no replay
        st("putna").streams[0] = new Station.Stream("128", app.getString(R.string.server) + "/stream/none.ogg;");
        play("putna");
        failed();
        // A single toast shows the failure was not retried.
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowToast.reset();
        server.stop();
        // Set to null so teardown skips stopping it again; Vera then fails with no server at all.
        server = null;
        play("vera");
        failed();
    }

    // an unopenable stream ends idle; a dead server restarts it
    @Test
    public void mediaPlayerErrors() throws Exception {
        // Chooses the MediaPlayer backend so ShadowMediaPlayer handles the streams.
        p("SettingsActivity").putString("player", "mediaplayer").commit();
        start();
        // Opening radonezh's first url throws an IOException, so the pick ends in the failure
        // state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(st("radonezh").streams[0].url), new IOException("404"));
        play("radonezh");
        failed();
        // Registered media info lets Putna's url prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(st("putna").streams[0].url), new ShadowMediaPlayer.MediaInfo());
        play("putna");
        assertEquals("play", state());
        states.clear();
        // A SERVER_DIED error makes the player reopen the stream: buffering, then play.
        shadowOf(m.player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        AppStart.run(300);
        assertEquals(Arrays.asList("buffering", "play"), states);
    }

    @Test
    public void lastStationPlaysOnNextLaunch() throws Exception {
        start();
        play("putna");
        // Dropping the activity and the service and clearing c makes start() build both anew, as a
        // new launch does.
        c.destroy();
        s.destroy();
        c = null;
        start();
        AppStart.run(1500);
        assertEquals("play", state());
        assertEquals("Putna", m.stationName.getText().toString());
    }

    @Test
    public void volumeBarKeptPerStationAndOutput() throws Exception {
        start();
        // Volume is kept per station and per output: Putna gets 5 on the speaker and 3 on the
        // wired headset, Vera gets 9.
        AudioManager am = m.audioManager;
        pick("putna");
        m.volumeIndicator.setProgress(5);
        am.setWiredHeadsetOn(true);
        m.volumeIndicator.setProgress(3);
        am.setWiredHeadsetOn(false);
        pick("vera");
        m.volumeIndicator.setProgress(9);
        pick("putna");
        // Back on Putna with the speaker, both the bar and the music stream return to 5.
        assertEquals(5, m.volumeIndicator.getProgress());
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        am.setWiredHeadsetOn(true);
        pick("putna");
        // With the headset on, Putna's own headset level of 3 is applied.
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
