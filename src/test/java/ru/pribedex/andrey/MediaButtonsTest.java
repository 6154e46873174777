/*
 * Drives MyPlayer through its media session callback and system broadcasts while the station vera
 * plays, checking playback state, station skips, the remembered station and the foreground
 * notification. Each test starts from playVera, which starts the server, binds the player, opens
 * the main screen and picks vera the way a list result would.
 */
package ru.pribedex.andrey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;

import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonsTest {
    StationServer server;
    MyPlayer player;
    ShadowService service;

    @Before
    public void playVera() throws Exception {
        server = AppStart.startServer();
        ServiceController<MyPlayer> controller = AppStart.bindPlayer();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(300);
        MainActivity.selectLanguage("ru");
        // Hands the main screen the result a station list would return, with vera's index under
        // selected_index.
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selected_index", MainActivity.findStationIndex("vera")));
        // 1.5 s lets the stream start, so the state is play when each test begins.
        AppStart.run(1500);
        player = a.player;
        service = shadowOf(controller.get());
        // The screen's player must be the bound service instance, so checks made on either side
        // see the same object.
        assertSame(controller.get(), player);
        assertEquals("play", state());
    }

    @After
    public void stop() {
        server.stop();
    }

    String state() {
        return player.playbackState.getState();
    }

    boolean key(int code, int action, long downTime) {
        KeyEvent key = new KeyEvent(downTime, SystemClock.uptimeMillis(), action, code, 0);
        // The key is sent as ACTION_MEDIA_BUTTON with EXTRA_KEY_EVENT; eventTime is now and
        // downTime is the given value, so the gap between them is how long the key was held.
        boolean handled = player.mediaSession.getCallback().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
        // Runs the work the callback posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    void press(int code) {
        key(code, KeyEvent.ACTION_DOWN, SystemClock.uptimeMillis());
    }

    int nextRu(int from) {
        // Walks forward in a cycle from the station after from: with 5 stations and from 3 it
        // checks 4, then 0, then 1. It loops forever if no station has language ru.
        for (int i = from + 1; ; i++) {
            if (MainActivity.stations.get(i % MainActivity.stations.size()).language.equals("ru")) return i % MainActivity.stations.size();
        }
    }

    // Play/pause, play and pause each toggle; stop only pauses; a key-up changes nothing.
    @Test
    public void playKeysToggleAndStopPauses() {
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("pause", state());
        // Only the key-down counts; a key-up leaves the state unchanged.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_UP, SystemClock.uptimeMillis());
        assertEquals("pause", state());
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        // Stop on a paused player leaves it paused and never starts playback.
        assertEquals("pause", state());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(player.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals("pause", state());
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        // Pause on a paused player starts it, so pause toggles like play/pause.
        assertTrue(player.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        // In the same way, play on a playing player pauses it.
        assertEquals("pause", state());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        assertEquals("pause", state());
        assertEquals("vera", player.station.id);
    }

    // Mute and a short volume press skip to the next station of the list's language; a long press does not.
    @Test
    public void muteAndShortVolumePressSkip() throws Exception {
        int vera = player.stationIndex;
        press(KeyEvent.KEYCODE_VOLUME_MUTE);
        int next = nextRu(vera);
        assertEquals(next, player.stationIndex);
        assertTrue(player.isPlaying());
        long down = SystemClock.uptimeMillis();
        // Both the down and the up of a volume key report handled.
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_DOWN, down));
        // idleFor advances the clock, making this a 600 ms hold, which counts as long and does not
        // skip; the 400 ms hold below counts as short and skips, so the threshold lies between the
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.ACTION_UP, down));
        assertEquals(next, player.stationIndex);
        down = SystemClock.uptimeMillis();
        key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_DOWN, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        key(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.ACTION_UP, down);
        assertEquals(nextRu(next), player.stationIndex);
        assertEquals("ru", player.station.language);
        // The station reached by the skip starts playing once its stream loads.
        AppStart.run(1500);
        assertEquals("play", state());
    }

    // A station reached by a key is the last station: a new main screen keeps the player's index on it.
    @Test
    public void skippedStationIsTheLastStation() throws Exception {
        press(KeyEvent.KEYCODE_VOLUME_MUTE);
        String skipped = player.station.id;
        assertNotEquals("vera", skipped);
        // A fresh main screen binds the same player and must not move its index back from the
        // skipped station.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(300);
        assertSame(player, b.player);
        assertEquals(MainActivity.findStationIndex(skipped), player.stationIndex);
    }

    // Becoming noisy and a headset unplug pause a playing station and reset a retried stream url.
    @Test
    public void noisyAndHeadsetPlugPause() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A url that differs from the stream's own, as after a retry, so the reset to
        // currentStream.url can be seen.
        player.setStreamUrl(player.currentStream.url + ";");
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        AppStart.run(100);
        assertEquals("pause", state());
        assertEquals(player.currentStream.url, player.streamUrl);
        player.play();
        AppStart.run(1500);
        assertEquals("play", state());
        // state 0 means the headset was unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppStart.run(100);
        assertEquals("pause", state());
    }

    // Play holds the foreground with the station's notification; pause leaves it, keeping a notification; now playing rebuilds it only while playing.
    @Test
    public void notificationFollowsState() throws Exception {
        assertFalse(service.isForegroundStopped());
        Notification playing = service.getLastForegroundNotification();
        assertEquals(player.station.name, playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        PlaybackActions.broadcastNowPlaying(player, "Song");
        AppStart.run(100);
        // While playing, new now-playing text replaces the foreground notification with a new
        // object.
        assertNotSame(playing, service.getLastForegroundNotification());
        player.pause();
        AppStart.run(100);
        assertTrue(service.isForegroundStopped());
        // Foreground ends on pause, but the notification stays under id 5.
        assertFalse(service.getNotificationShouldRemoved());
        assertNotNull(shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5));
        playing = service.getLastForegroundNotification();
        PlaybackActions.broadcastNowPlaying(player, "Song");
        AppStart.run(100);
        assertTrue(service.isForegroundStopped());
        // While paused, now-playing text leaves the notification as it was.
        assertSame(playing, service.getLastForegroundNotification());
    }
}
