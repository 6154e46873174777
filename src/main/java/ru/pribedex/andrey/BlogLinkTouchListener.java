/*
 * Opens the link of the blog entry at a fixed index of MainActivity.blogEntries in a viewing
 * activity when the finger lifts from the view.
 */
package ru.pribedex.andrey;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Opens a blog entry's link in the browser when the link is released.
 */
class BlogLinkTouchListener implements View.OnTouchListener {
    final BlogActivity activity;
    final int index;

    BlogLinkTouchListener(BlogActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.blogEntries[index].link)));
        }
        // Returning true consumes every touch event, including the down and move events that start
        // nothing, so the view never sees a click or long press of its own.
        return true;
    }
}
