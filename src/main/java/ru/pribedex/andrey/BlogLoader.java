/*
 * Receives a database snapshot of blog entries, keeps those whose weight is not -1, sorts them by
 * weight and publishes them in the shared MainActivity.blogEntries array. Only after that does it
 * show the content view, refresh the list and tell the activity that loading finished. Any failure
 * while reading, parsing or sorting is printed and reported through ErrorNotifier instead of
 * reaching the caller, and a cancelled read is logged and reported the same way.
 */
package ru.pribedex.andrey;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;

class BlogLoader implements ValueEventListener {
    final MainActivity activity;
    BlogLoader(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // An empty snapshot leaves the previous blogEntries array and the current view untouched.
        if (dataSnapshot.getChildrenCount() > 0) {
            try {
                // The array is sized for every child, and entriesNumber counts how many slots were
                // actually filled.
                MainActivity.blogEntries = new BlogEntry[(int)dataSnapshot.getChildrenCount()];
                int entriesNumber = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // A non-numeric weight makes parseInt throw, which aborts the whole load
                    // through the catch below.
                    BlogEntry entry = snapshot.getValue(BlogEntry.class);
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
                // The view switch and list refresh come after the array is complete and sorted, so
                // the list never reads a partly built array.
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
    public void onCancelled(DatabaseError databaseError) {
        // Loading was cancelled, log a message and report it
        Log.w("PribeDex", "loadPost:onCancelled", databaseError.toException());
        new ErrorNotifier("Error getting from DB", activity);
    }
}
