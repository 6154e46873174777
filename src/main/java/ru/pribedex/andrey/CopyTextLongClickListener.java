/*
 * Long-clicking a text view on the notes screen copies its text to the system clipboard and shows
 * a short copied toast. The toast is shown before the copy is attempted.
 */
package ru.pribedex.andrey;

import android.content.ClipData;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class CopyTextLongClickListener implements View.OnLongClickListener {
  final NotesActivity activity;
  CopyTextLongClickListener(NotesActivity activity){
    this.activity = activity;
  }
  @Override
  public boolean onLongClick(View v) {
		Toast.makeText(activity, activity.getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
		TextView tv = (TextView) v;
    String text = (String) tv.getText();
		// Before Honeycomb only the older text-only clipboard manager exists. Newer versions store
		// the text as a plain-text ClipData labelled Copied Text.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE); 
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);            
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);                
		}		
    // Returning false leaves the long click unconsumed.
    return false;
  }
 }
