/*
 * Builds the blog screen from MainActivity.blogEntries. For each non-null entry it inflates an
 * entry layout, fills the title, text and link views, hides any whose value is null or empty, and
 * appends the layout to the container. It then records the newest entry date as viewed, both in
 * MainActivity's static field and in preferences under last_blog_entry_date_viewed.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BlogActivity extends AppCompatActivity {

	LinearLayout container;
	SharedPreferences preferences;
	View.OnLongClickListener longClickListener = new BlogLongClickListener(this);

	/**
	 * The base context is wrapped by LocaleHelper before the activity uses it, so resources load
	 * through the wrapped context.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleHelper.wrap(base));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferences = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
		// Orientation is requested before super.onCreate and inflation. A stored -1 leaves it
		// unspecified, 1 locks portrait, and any other value leaves the current request untouched.
		int autorotate = preferences.getInt("autorotate", SettingsActivity.defaultAutorotate);
	  if (autorotate == -1) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  	if (autorotate == 1) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog);
		setTitle(R.string.blog);

		// getSupportActionBar returns null when the theme has no action bar. The exception is
		// caught and logged, so the screen still builds without the up arrow.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

		container = (LinearLayout)findViewById(R.id.blog_container);
		
		int size=0;
		// A null entry array is treated as empty, so no entries are shown but the viewed-date step
		// below still runs.
		if (MainActivity.blogEntries != null) size = MainActivity.blogEntries.length;
		if (size>0){
			for (int i=0; i<size; i++) {
				if (MainActivity.blogEntries[i]!=null){
					LinearLayout layout = (LinearLayout)View.inflate(this, R.layout.blog_entry_layout, null);

					TextView contentView = (TextView)layout.findViewById(R.id.text);
					if ((MainActivity.blogEntries[i].text != null) && (MainActivity.blogEntries[i].text.length()>0)) {
						contentView.setText(MainActivity.blogEntries[i].text);
						contentView.setTextColor(Color.BLACK); //ARGB
						// Only entries that have text get the long-click listener; hidden text
						// views get none.
						contentView.setOnLongClickListener(longClickListener);
					} else {
						contentView.setVisibility(android.view.View.GONE);
					}
					
					TextView titleView = (TextView)layout.findViewById(R.id.title);
					if ((MainActivity.blogEntries[i].title != null) && (MainActivity.blogEntries[i].title.length()>0)) {
						titleView.setText(MainActivity.blogEntries[i].title);
					} else {
						titleView.setVisibility(android.view.View.GONE);
					}

					TextView linkView = (TextView)layout.findViewById(R.id.link);
					if ((MainActivity.blogEntries[i].link != null) && (MainActivity.blogEntries[i].link.length()>0)) {
						linkView.setText(MainActivity.blogEntries[i].link);
						linkView.setTextColor(Color.BLUE);
						linkView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
						// Each link gets its own listener holding the entry index i.
						linkView.setOnTouchListener(new BlogLinkTouchListener(this, i));
					} else {
						linkView.setText("");
						linkView.setVisibility(android.view.View.GONE);
					}
					
					layout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// Margins are raw pixel values in left, top, right, bottom order and are
						// not density-scaled.
						layoutParams.setMargins(5,10,5,20);
					container.addView(layout, layoutParams);
				}
			}
		}
		
		//set last shown blog entry date
		long lastBlogEntryDate = MainActivity.getLastBlogEntryDate();
		// A date of zero or less is not stored, so any earlier viewed date stays in place.
		if (lastBlogEntryDate > 0) {
			MainActivity.lastBlogEntryDateViewed = lastBlogEntryDate;
			preferences = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("last_blog_entry_date_viewed", MainActivity.lastBlogEntryDateViewed);
			// commit writes synchronously, so the value is saved before onCreate returns.
			editor.commit();			
		}
	}  

}
