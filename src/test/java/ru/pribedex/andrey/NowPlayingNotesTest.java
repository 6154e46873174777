/*
 * Robolectric tests for the now-playing text, its refresh timing and the notes kept from it.
 * start() brings up a StationServer, binds the player service, builds MainActivity and lets its
 * startup work run, in that order. play() sends a list pick through onActivityResult. later()
 * moves the main looper clock and then lets fetch threads post their results. Tests share the
 * static MainActivity.stations and MainActivity.notes, and the "SettingsActivity" and
 * "ListActivity" preference files. The server is stopped after each test.
 */
package ru.pribedex.andrey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingNotesTest {
    /**
     * Expected text of The Rudder's page, used alone in the playback and notes tests and as the
     * last entry of PAGES.
     */
    static final String RUDDER = "Byzantine Chant - Cherubic Hymn in the Plagal First Tone";
    /**
     * Each pair is a station name and the exact text cleanText should return for its server page,
     * so each station's parser is checked against a known page.
     */
    static final String[][] PAGES = {{"Радонеж", "Всенощное бдение. Хор Сретенского монастыря"},
            {"Вера", "Светлый вечер. О семейных традициях"},
            {"Благо", "Православный календарь. Память святителя Николая Чудотворца"},
            {"Светлое радио", "Хор Валаамского монастыря - Херувимская песнь"},
            {"Логос", "Хор манастира Хиландар - Достојно јест"}, {"Πεμπτουσία", "Χορός Ψαλτών - Τη Υπερμάχω Στρατηγώ"},
            {"Putna", "Slujba Vecerniei de la Mănăstirea Putna"}, {"The Rudder", RUDDER}};
    /**
     * Set only by start(), so it stays null in tests that never call it.
     */
    StationServer server;

    @After
    public void stopServer() {
        // The null check covers tests that never start a server, such as refreshDelayByStation and
        // the notes screen test.
        if (server != null) server.stop();
    }

    /**
     * The server is started first, then the player is bound, then the activity is built; run(300)
     * lets the startup work finish before the test goes on.
     */
    MainActivity start() throws Exception {
        server = AppStart.startServer();
        AppStart.bindPlayer();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.run(300);
        return a;
    }

    /**
     * Linear search by display name over the full station list; an unknown name throws
     * AssertionError with that name, so a mistyped name fails at once.
     */
    static Station station(String name) {
        for (Station s : MainActivity.stations) if (s.name.equals(name)) return s;
        throw new AssertionError(name);
    }

    /**
     * Sends the same request code 1, RESULT_OK and "selected_index" extra that a list pick
     * returns, then allows 2000 ms for buffering to reach play.
     */
    static Station play(MainActivity a, String name) throws Exception {
        Station s = station(name);
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selected_index", MainActivity.indexOfStation(s)));
        AppStart.run(2000);
        return s;
    }

    /**
     * Private preference files of the application, named after the activity whose settings they
     * hold.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Moves the clock on by ms, then lets the fetch threads and the main looper work. */
    static void later(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppStart.run(1500);
    }

    /**
     * Checks visibility as well, because a hidden view can still hold old text.
     */
    static void assertShown(MainActivity a, String text) {
        assertEquals(text, a.nowPlayingText.getText().toString());
        assertEquals(View.VISIBLE, a.nowPlayingText.getVisibility());
    }

    // Playing shows the page's text on the station and the main screen, refreshes it after 10 s, pause hides it, invalid text stays hidden
    @Test
    public void playingShowsNowPlaying() throws Exception {
        MainActivity a = start();
        Station s = play(a, "The Rudder");
        assertEquals("play", a.player.playbackState.getState());
        assertEquals(RUDDER, s.nowPlaying);
        assertShown(a, RUDDER);
        // Points the station at another page, so only a refresh can change what is shown.
        s.url = a.getString(R.string.server) + "/np/logos.html";
        // 9000 ms then 1000 ms: the text is unchanged at 9 s and replaced at 10 s, which is the
        // refresh delay for this station.
        later(9000);
        assertShown(a, RUDDER);
        later(1000);
        // The comma-separated fields before the text stay because the page is read by The Rudder's
        // parsing; Logos's own entry in parsesEachStationKind yields only the text.
        assertShown(a, "4,1,23,500,4,128,Хор манастира Хиландар - Достојно јест");
        a.playButton.performClick();
        AppStart.run(300);
        assertEquals("pause", a.player.playbackState.getState());
        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
        assertEquals(View.INVISIBLE, a.nowPlayingText.getVisibility());
        // With the stream file as the page, the fetch gives no valid text, so nowPlaying becomes
        // "" and the view stays hidden while playing.
        s.url = a.getString(R.string.server) + "/stream.mp3";
        a.playButton.performClick();
        AppStart.run(2000);
        assertEquals("play", a.player.playbackState.getState());
        assertEquals("", s.nowPlaying);
        assertEquals(View.INVISIBLE, a.nowPlayingText.getVisibility());
    }

    // The refresh is reposted after 60, 30, 20 or 10 s by station name, and not at all once stopped
    @Test
    public void refreshDelayByStation() {
        // Only the update task is run, with no server, so just the scheduling is checked.
        RadioInfoFetcher f = new RadioInfoFetcher(RuntimeEnvironment.getApplication());
        List<Long> delays = new ArrayList<>();
        // postDelayed ends up in sendMessageAtTime; the override records the delay as target time
        // minus now and returns true without queuing, so no task ever runs.
        f.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message m, long at) {
                delays.add(at - SystemClock.uptimeMillis());
                return true;
            }
        };
        // One run per name, giving 60, 30, 20 and 10 s in this order; "Вера" also appears with 10
        // s in playingShowsNowPlaying.
        for (String name : new String[]{"Образ", "Благовестие", "Народное", "Вера"}) {
            f.station = new Station();
            f.station.name = name;
            f.updateTask.run();
        }
        // After stopped is set, a further run must add nothing, which keeps the list at four
        // entries.
        f.stopped = true;
        f.updateTask.run();
        assertEquals(Arrays.asList(60000L, 30000L, 20000L, 10000L), delays);
    }

    // Each station kind of the list reads its text from its page on the server
    @Test
    public void parsesEachStationKind() throws Exception {
        // start() is needed for the server pages and the loaded station list.
        start();
        for (String[] p : PAGES) {
            RadioInfoFetcher f = new RadioInfoFetcher(RuntimeEnvironment.getApplication());
            f.station = station(p[0]);
            // The station name is the assertion message, so a failure shows which parser broke.
            assertEquals(p[0], p[1], f.cleanText(f.fetchNowPlaying(false)));
        }
    }

    // cleanText drops ???, tags, «», Неизвестно and Prog. texts, turns --- into ". ", unescapes; isValidText rejects the rest
    @Test
    public void cleansAndValidatesText() {
        RadioInfoFetcher f = new RadioInfoFetcher(RuntimeEnvironment.getApplication());
        // Example: "??? - Песнь ???" loses both ??? runs and the dangling " - ", leaving "Песнь";
        // "&amp;" and "&#8212;" unescape to "&" and an em dash.
        String[][] cases = {{"??? - Песнь ???", "Песнь"}, {"Хор - ???", "Хор"}, {"<b>Хор</b>\n  Песнь", "Хор Песнь"},
                {"Хор---Песнь", "Хор. Песнь"}, {"Tom &amp; Jerry &#8212; Song", "Tom & Jerry — Song"},
                {"Prog. 12", ""}, {"«»Неизвестно - Песнь", "Песнь"}};
        for (String[] c : cases) assertEquals(c[0], c[1], f.cleanText(c[0]));
        // Rejected inputs are the empty string, leftover markup, a charset name, a run of question
        // marks and the Unicode replacement character U+FFFD.
        for (String bad : new String[]{"", "<html>", "utf-8", "Хор ????", "Хор \uFFFD"}) assertFalse(bad, f.isValidText(bad));
        assertTrue(f.isValidText("Хор. Песнь"));
    }

    // With the setting on, the list shows each station's text under its name; leaving the list stops the fetches
    @Test
    public void stationListShowsNowPlaying() throws Exception {
        start();
        // Both preferences are committed before ListActivity is built, so the list reads them when
        // it is set up; the "ru" flag limits it to Russian stations.
        prefs("SettingsActivity").edit().putBoolean("now_playing_in_stations_list", true).commit();
        prefs("ListActivity").edit().putString("flag", "ru").commit();
        ActivityController<ListActivity> c = Robolectric.buildActivity(ListActivity.class).setup();
        AppStart.run(2000);
        StationAdapter ad = c.get().stationAdapter;
        Map<String, String> expected = new HashMap<>();
        for (String[] p : PAGES) expected.put(p[0], p[1]);
        // Four of the PAGES stations carry the ru flag.
        assertEquals(4, ad.getCount());
        for (int i = 0; i < ad.getCount(); i++) {
            Station s = ad.getItem(i);
            // Each row is the station name, a newline, then its fetched text.
            assertEquals(s.name + "\n" + expected.get(s.name), ((TextView) ad.getView(i, null, c.get().listView)).getText().toString());
            // Clearing the texts lets the later check show that no fetch refilled them after the
            // pause.
            s.nowPlaying = "";
        }
        c.pause();
        // 10 s covers even the shortest refresh delay, so a running refresh would have filled the
        // texts again.
        later(10000);
        for (int i = 0; i < ad.getCount(); i++) assertEquals("", ad.getItem(i).nowPlaying);
    }

    // The note button saves nothing without text, then keeps the station's text once as the JSON array, with a toast
    @Test
    public void noteButtonKeepsNowPlayingOnce() throws Exception {
        MainActivity a = start();
        View note = a.findViewById(R.id.noteButton);
        // With no station playing there is no text, so the list stays empty and no "notes" key is
        // written.
        note.performClick();
        assertTrue(MainActivity.notes.isEmpty());
        assertFalse(prefs("SettingsActivity").contains("notes"));
        play(a, "The Rudder");
        note.performClick();
        // The second click with the same text adds nothing, so one entry remains.
        note.performClick();
        assertEquals(Arrays.asList(RUDDER), MainActivity.notes);
        // Stored as a JSON array of objects, each with a single "note" field.
        assertEquals(new JSONArray().put(new JSONObject().put("note", RUDDER)).toString(), prefs("SettingsActivity").getString("notes", null));
        assertEquals(a.getString(R.string.added_to_notes), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the container's children in order; each child is assumed to be a TextView.
     */
    static List<String> texts(NotesActivity n) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < n.container.getChildCount(); i++) texts.add(((TextView) n.container.getChildAt(i)).getText().toString());
        return texts;
    }

    // The notes screen lists saved notes, copies one on a long press, and deletes all only after yes
    @Test
    public void notesScreenListsCopiesAndDeletes() {
        // Seeds the same JSON shape that the note button writes.
        prefs("SettingsActivity").edit().putString("notes", "[{\"note\":\"Хор\"},{\"note\":\"Песнь\"}]").commit();
        NotesActivity n = Robolectric.buildActivity(NotesActivity.class).setup().get();
        assertEquals(Arrays.asList("Хор", "Песнь"), texts(n));
        // A long press on the second row copies that row's text to the clipboard.
        n.container.getChildAt(1).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) n.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Песнь", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(n.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        // The no button is tried before yes, because after yes there would be no notes left to
        // keep.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            n.findViewById(R.id.deleteButton).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(n.getString(R.string.confirm_deleting_notes), shadowOf(d).getMessage().toString());
            d.getButton(button).performClick();
            // Runs the work the dialog click posted before the view and preferences are checked.
            shadowOf(Looper.getMainLooper()).idle();
            boolean kept = button == AlertDialog.BUTTON_NEGATIVE;
            assertEquals(kept ? 2 : 0, texts(n).size());
            assertEquals(kept, prefs("SettingsActivity").contains("notes"));
        }
        // A fresh activity reads the preferences again, so an empty list shows the deletion was
        // saved.
        assertTrue(texts(Robolectric.buildActivity(NotesActivity.class).setup().get()).isEmpty());
    }
}
