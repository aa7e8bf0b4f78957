/*
 * Measures and lays out children with the same greedy rule. Children are taken in order, and GONE
 * ones are skipped. Each is placed after the previous one until one would overflow the available
 * width; that child starts the next row, below the tallest child of the current row. No margins or
 * gaps are added, so spacing must come from the children themselves.
 */
package com.belsaren.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row whenever the next one would not fit in
 * the width, like words in a paragraph. Used for the search history words.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// When the width is UNSPECIFIED there is no limit, so every child goes in one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test keeps a child wider than the row from wrapping before itself. For
			// example, with maxWidth 100, children 60, 50 and 120 give the rows [60], [50] and
			// [120].
			if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			widest = Math.max(widest, x);
		}
		// resolveSize keeps the wanted size within the parent's spec, so an EXACTLY spec wins over
		// the content size.
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// x counts from the left padding here, so only the right padding is taken from the right
		// edge. This gives the same wrap points as onMeasure's width minus both paddings.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			// x > getPaddingLeft() mirrors the x > 0 test in onMeasure, so a row's first child
			// never wraps.
			if (x > getPaddingLeft() && x + width > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + width, y + child.getMeasuredHeight());
			x += width;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
