/*
 * View group that places visible children left to right and wraps to a new row when the next child
 * would pass the right padding edge. onMeasure measures each child and stores lineHeight, the
 * tallest child plus the vertical spacing. onLayout reuses that one value as every row's height,
 * so measuring must run before layout. Spacing comes from two styleable attributes read as integer
 * strings, or is zero.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context) {
		super(context);
		setSpacing(0, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	/**
	 * Attributes are read as strings and parsed with Integer.parseInt, so a non-numeric value
	 * throws NumberFormatException. A missing attribute becomes 0.
	 */
	protected void readAttributes(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		String hSpacing = arr.getString(R.styleable.FlowLayout_horizontalSpacing);
		String vSpacing = arr.getString(R.styleable.FlowLayout_verticalSpacing);
		if (hSpacing != null && vSpacing != null) {
			setSpacing(Integer.parseInt(vSpacing), Integer.parseInt(hSpacing));
		} else {
			setSpacing(vSpacing != null ? Integer.parseInt(vSpacing) : 0,
					hSpacing != null ? Integer.parseInt(hSpacing) : 0);
		}
		// The TypedArray must be recycled after reading, and nothing is read from it afterwards.
		arr.recycle();
	}

	protected void setSpacing(int vSpacing, int hSpacing) {
		this.horizontalSpacing = hSpacing;
		this.verticalSpacing = vSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: with an inner width of 300, spacing 10 and three children 120 wide, x goes 0,
		// then 130, then 260. Since 260 + 120 > 300, the third child wraps to the next row.
		final int width = r - l;
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// GONE children take no space and leave xpos unchanged.
			if (child.getVisibility() != GONE) {
				int childw = child.getMeasuredWidth();
				int childh = child.getMeasuredHeight();
				if (xpos + childw > width - getPaddingRight()) {
					xpos = getPaddingLeft();
					ypos += lineHeight;
				}
				child.layout(xpos, ypos, xpos + childw, ypos + childh);
				xpos += childw + horizontalSpacing;
			}
		}
	}

	private int lineHeight;

	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		int height = MeasureSpec.getSize(hSpec) - getPaddingTop() - getPaddingBottom();
		int width = MeasureSpec.getSize(wSpec) - getPaddingLeft() - getPaddingRight();

		int count = getChildCount();
		int xpos = getPaddingLeft();
		int ypos = getPaddingTop();

		int childHeightMeasureSpec;
		// Under AT_MOST children may take up to the available height. Otherwise they are measured
		// with no height limit, including under EXACTLY.
		if (MeasureSpec.getMode(hSpec) == MeasureSpec.AT_MOST) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		// lineHeight is reset on every pass and only grows within it, so one tall child raises the
		// height of every row.
		this.lineHeight = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {

				child.measure(MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.AT_MOST), childHeightMeasureSpec);
				int childw = child.getMeasuredWidth();
				this.lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
						+ verticalSpacing);

				// This is the same wrap rule as in onLayout, written relative to the left padding.
				if (xpos + childw > width + getPaddingLeft()) {
					xpos = getPaddingLeft();
					ypos += lineHeight;
				}

				xpos += childw + horizontalSpacing;
			}
		}
		
		// An UNSPECIFIED height uses the content height, and AT_MOST uses the smaller of content
		// and limit. EXACTLY keeps the spec size less vertical padding. Content height counts from
		// the top padding.
		if ( View.MeasureSpec.getMode( hSpec ) == View.MeasureSpec.UNSPECIFIED ) {
			height = ypos + lineHeight;
	   }
	   else if ( View.MeasureSpec.getMode( hSpec ) == View.MeasureSpec.AT_MOST ) {
	       if ( ypos + lineHeight < height ) {
	           height = ypos + lineHeight;
	       }
	 }
	height = height + 5;
		// The measured width is always the full spec size, whatever the children need.
		setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height);
	}
}
