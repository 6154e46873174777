package ru.pribedex.andrey;

import android.util.Log;

import java.util.Arrays;

class BlogLoader implements b.a.d.b.r {
    final MainActivity activity;
    BlogLoader(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(b.a.d.b.c_2 dataSnapshot) {
        // With no children, nothing happens and the existing entries are kept.
        if (dataSnapshot.b() > 0) {
            try {
                // The array is sized for every child; skipped entries leave slots that are trimmed
                // below.
                MainActivity.blogEntries = new BlogEntry[(int)dataSnapshot.b()];
                int entriesNumber = 0;
                for (b.a.d.b.c_2 snapshot : dataSnapshot.a()) {
                    BlogEntry entry = snapshot.a(BlogEntry.class);
                    // entries with weight -1 are skipped
                    if (!entry.weight.isEmpty() && Integer.parseInt(entry.weight) == -1) {
                        continue;
                    }
                    MainActivity.blogEntries[entriesNumber] = entry;
                    entriesNumber++;
                }
                // drop the empty slots left by skipped entries before sorting
                MainActivity.blogEntries = Arrays.copyOf(MainActivity.blogEntries, entriesNumber);
                Arrays.sort(MainActivity.blogEntries, new WeightComparator(this));
                // The view is shown only after entries are sorted, so the list refreshes in weight
                // order.
                activity.showView(activity.contentView);
                MainActivity.refreshList();
                activity.onEntriesLoaded();
            } catch (Exception e) {
                e.printStackTrace();
                new ErrorNotifier("Exception getting from DB: " + e.getMessage(), activity);
            }
        }
    }
    @Override
    public void a(b.a.d.b.d_2 databaseError) {
        // Loading was cancelled, log a message and report it
        Log.w("PribeDex", "loadPost:onCancelled", databaseError.b());
        new ErrorNotifier("Error getting from DB", activity);
    }
}
