/*
 * Horizontal adapter view that keeps only the visible items as children and reuses the views it
 * scrolls off. Drags and flings only add distance to mDx and request a layout. onLayout then turns
 * mDx into a new mOffset, adds items on the right and then the left, clamps at both ends, drops
 * off-screen children and positions the rest. Views leaving the screen go to mRecycled and come
 * back as convertView in addChild. An adapter change or a size change empties the children and
 * rebuilds them from mFirstPos.
 */
package com.mivobex.myphotokeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laying its items out left to right, scrolled sideways by drag and fling. Only the items
 * in view are children; the adapter position of the first is mFirstPos, its left edge mOffset
 * (0 or less). A tap fires the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * mDx is scroll distance not yet applied, positive moving the content left; onLayout consumes
	 * it. mLastFlingX is the scroller x already counted.
	 */
	private int mFirstPos, mOffset, mDx, mLastFlingX;
	private boolean mDataChanged;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final Runnable mFlingStep = new Runnable() {
		public void run() {
			// Each step adds only the change in scroller x since the last step, then posts itself
			// again until the fling ends or forceFinished stops it.
			if (mScroller.computeScrollOffset()) {
				int x = mScroller.getCurrX();
				mDx += x - mLastFlingX;
				mLastFlingX = x;
				requestLayout();
				post(this);
			}
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling. Returning true is needed for the detector
				// to report the scroll, fling and tap that follow.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mDx += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastFlingX = 0;
				// The velocity is negated so a leftward swipe (negative velocityX) gives growing x
				// and positive mDx, the same sign onScroll uses.
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				post(mFlingStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Children stay in adapter order, so child i is position mFirstPos + i.
						int pos = mFirstPos + i;
						performItemClick(child, pos, mAdapter.getItemId(pos));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
		mRecycled.clear();
		// A new adapter starts at its first item with nothing pending.
		mFirstPos = mOffset = mDx = 0;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is intercepted, so children never get touches; taps reach items only through
		// onSingleTapUp.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mGesture.onTouchEvent(ev);
	}

	private View addChild(int pos, int index) {
		// poll gives null when nothing is recycled, so the adapter makes a new view.
		View child = mAdapter.getView(pos, mRecycled.poll(), this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		// A fixed width is kept exactly; otherwise the item takes its natural width. The height is
		// always the list's height.
		child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		return child;
	}

	private void recycle(int index) {
		mRecycled.add(getChildAt(index));
		removeViewsInLayout(index, 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		if (mDataChanged || changed) {
			mDataChanged = false;
			while (getChildCount() > 0) {
				recycle(0);
			}
			// Clamped so a shrunken adapter does not leave mFirstPos past its end.
			mFirstPos = Math.min(mFirstPos, count);
		}
		int w = getWidth();
		mOffset -= mDx;
		mDx = 0;
		// Fill to the right edge, then pull back if the last item ends short of it.
		int x = mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			x += getChildAt(i).getMeasuredWidth();
		}
		int pos = mFirstPos + getChildCount();
		while (x < w && pos < count) {
			x += addChild(pos++, -1).getMeasuredWidth();
		}
		// Example: width 300, and the last item ends at 250. mOffset grows by 50 so the last item
		// lines up with the right edge.
		if (pos >= count && x < w) {
			mOffset += w - x;
			mScroller.forceFinished(true);
		}
		// A gap opened on the left is filled with earlier items, each inserted at child index 0.
		while (mOffset > 0 && mFirstPos > 0) {
			mOffset -= addChild(--mFirstPos, 0).getMeasuredWidth();
		}
		// Too few items to fill the width: the first item sits at the left edge and any fling
		// stops.
		if (mOffset > 0) {
			mOffset = 0;
			mScroller.forceFinished(true);
		}
		// Drop the items now out of sight on either side.
		while (getChildCount() > 0 && mOffset + getChildAt(0).getMeasuredWidth() <= 0) {
			mOffset += getChildAt(0).getMeasuredWidth();
			recycle(0);
			mFirstPos++;
		}
		x = mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= w) {
				// i is stepped back because removing child i shifts the next child into index i.
				recycle(i--);
				continue;
			}
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
	}
}
