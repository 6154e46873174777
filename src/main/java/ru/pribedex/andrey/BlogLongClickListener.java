/*
 * Copies the text of the long-pressed view to the clipboard as plain text and confirms it with a
 * short toast in the app's language.
 */
package ru.pribedex.andrey;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Copies a blog entry's text to the clipboard.
 */
class BlogLongClickListener implements View.OnLongClickListener {
    final BlogActivity activity;

    BlogLongClickListener(BlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The view must be a TextView, or the cast throws ClassCastException.
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", ((TextView) v).getText()));
        Toast.makeText(activity, activity.getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        // True marks the long press as handled, so no click follows it.
        return true;
    }
}
