/*
 * Checks the blog path: MainActivity loads BlogEntry objects into the static blogEntries, its page
 * button shows whether there are unseen entries, and BlogActivity lists, links and copies them.
 * Each test sets blogEntries itself because the field is static and survives between tests. Some
 * tests hand BlogLoader a DataSnapshot built from JSON, which reaches the parsing directly.
 */
package ru.pribedex.andrey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

import server.StationServer;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    static BlogEntry entry(String title, String text, String link) {
        BlogEntry e = new BlogEntry();
        e.title = title;
        e.text = text;
        e.link = link;
        return e;
    }

    /**
     * Binds the player first so the screen gets one; this helper starts no server.
     */
    static ActivityController<MainActivity> start() {
        AppStart.bindPlayer();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static int background(View v) {
        // Returns the drawable resource id the background was created from, which tells the page
        // button's two images apart.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static String shown(View row, int... ids) {
        // Joins each view's text, or - when the view is not visible, with | in the order of ids.
        return Arrays.stream(ids).mapToObj(id -> (TextView) row.findViewById(id))
                .map(v -> v.getVisibility() == View.VISIBLE ? v.getText() : "-").collect(Collectors.joining("|"));
    }

    static boolean logged(String message) {
        // True if any log under the PribeDex tag starts with the message.
        return ShadowLog.getLogsForTag("PribeDex").stream().anyMatch(l -> l.msg.startsWith(message));
    }

    // Start loads the entries (-1 dropped, numeric order) and shows the marked page button; opening the blog marks them seen.
    @Test
    public void startLoadsEntriesAndOpeningTheBlogMarksThemSeen() throws Exception {
        StationServer server = AppStart.startServer();
        try {
            // Set to null so that the entries checked come from this start's load.
            MainActivity.blogEntries = null;
            ActivityController<MainActivity> c = start();
            MainActivity a = c.get();
            AppStart.run(1000);
            // The order 1,2,10 rather than 1,10,2 shows that weights are sorted as numbers, not as
            // text.
            assertEquals("1,2,10", Arrays.stream(MainActivity.blogEntries).map(e -> e.weight).collect(Collectors.joining(",")));
            assertEquals(View.VISIBLE, a.contentView.getVisibility());
            assertEquals(R.drawable.page128touched, background(a.pageButton));
            a.pageButton.performClick();
            Intent blog = shadowOf(a).getNextStartedActivity();
            assertEquals(BlogActivity.class.getName(), blog.getComponent().getClassName());
            Robolectric.buildActivity(BlogActivity.class, blog).setup();
            // The same value must be held in memory and stored under last_blog_entry_date_viewed.
            assertEquals(1775548800000L, MainActivity.lastBlogEntryDateViewed);
            assertEquals(1775548800000L, a.getSharedPreferences("SettingsActivity", 0).getLong("last_blog_entry_date_viewed", 0));
            // Pause and resume let the main screen redraw the button as seen.
            c.pause().resume();
            assertEquals(R.drawable.page128, background(a.pageButton));
        } finally {
            server.stop();
        }
    }

    // Each row shows what its entry has; a link opens a browser on release; a long press copies the text.
    @Test
    public void blogShowsEntriesOpensLinksAndCopiesText() {
        MainActivity.blogEntries = new BlogEntry[]{entry("Новость", "Текст", "https://example.org/a"), entry("", "Без ссылки", null), entry("Заголовок", null, "")};
        BlogActivity b = Robolectric.buildActivity(BlogActivity.class).setup().get();
        ViewGroup list = b.container;
        assertEquals("Новость|Текст|https://example.org/a", shown(list.getChildAt(0), R.id.title, R.id.text, R.id.link));
        // An empty title and a null link are both hidden.
        assertEquals("-|Без ссылки|-", shown(list.getChildAt(1), R.id.title, R.id.text, R.id.link));
        assertEquals("Заголовок|-|-", shown(list.getChildAt(2), R.id.title, R.id.text, R.id.link));
        View link = list.getChildAt(0).findViewById(R.id.link);
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Nothing opens on the press; the browser starts only on release.
        assertNull(shadowOf(b).getNextStartedActivity());
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent browser = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());
        list.getChildAt(1).findViewById(R.id.text).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Без ссылки", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // The database down is reported and leaves the entries; an entry whose weight is no number is reported, and the screen goes on.
    @Test
    public void databaseErrorsAreReported() throws Exception {
        BlogEntry[] before = MainActivity.blogEntries = new BlogEntry[]{entry("Было", "", "")};
        ActivityController<MainActivity> c = start();
        // Here the load fails and is logged, and blogEntries keeps the very array set before it.
        AppStart.run(500);
        assertTrue(logged("Error getting from DB"));
        assertSame(before, MainActivity.blogEntries);
        new BlogLoader(c.get()).onDataChange(new DataSnapshot(new JSONObject("{\"a\":{\"weight\":\"2\"},\"b\":{\"weight\":\"x\"}}")));
        assertTrue(logged("Exception getting from DB"));
        // Pause and resume must still work after the failed parse.
        c.pause().resume();
    }

    // Entries with an empty or no weight are not parsed for -1, are kept, and sort after the weighed ones.
    @Test
    public void entryWithoutWeightIsKept() throws Exception {
        MainActivity a = start().get();
        new BlogLoader(a).onDataChange(new DataSnapshot(new JSONObject("{\"a\":{\"title\":\"Без веса\"},\"b\":{\"weight\":\"\"},\"c\":{\"weight\":\"2\"}}")));
        assertFalse(logged("Exception getting from DB"));
        // Both unweighted entries end with an empty weight, since a null would join as null, and
        // they come after 2.
        assertEquals("2,,", Arrays.stream(MainActivity.blogEntries).map(e -> e.weight).collect(Collectors.joining(",")));
    }
}
