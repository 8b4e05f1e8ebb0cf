/*
 * Tracks one pull gesture through the states in state: DONE, PULL_To_REFRESH, RELEASE_To_REFRESH
 * and REFRESHING. onInterceptTouchEvent takes over a downward drag only when the content is at its
 * top. onTouchEvent then moves the header by changing its top margin and changes state through
 * setState. setState flips the arrow animation and updates the header. setPullDownElastic must be
 * called before any touch or finishRefresh, because those use mElastic and headHeight.
 */
package com.valvolia.weatherzh.custom.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

/**
 * A vertical layout whose header (an IPullDownElastic) sits above the top edge. Pulling down
 * while the content is scrolled to its top reveals the header; releasing it once fully shown
 * starts a refresh, which lasts until finishRefresh.
 */
public class PullDownScrollView extends LinearLayout {
	private RefreshListener refreshListener;
	private IPullDownElastic mElastic;
	/**
	 * The header's measured height. It is both the hiding margin and the pull distance needed to
	 * trigger a refresh.
	 */
	private int headHeight;
	private int state = IPullDownElastic.DONE;
	/**
	 * Set on ACTION_DOWN by whichever of the two touch methods sees it, and shared by both for
	 * measuring the drag.
	 */
	private float startY;
	private final int touchSlop;
	/**
	 * The forward rotation turns the arrow 180 degrees as the pull passes the threshold, and the
	 * reverse rotation turns it back.
	 */
	private final RotateAnimation animation, reverseAnimation;

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		animation = rotate(0, -180);
		reverseAnimation = rotate(-180, 0);
	}

	private static RotateAnimation rotate(float from, float to) {
		RotateAnimation a = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(250);
		// Fill-after keeps the arrow at its end angle once the 250 ms rotation finishes.
		a.setFillAfter(true);
		return a;
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setPullDownElastic(IPullDownElastic elastic) {
		mElastic = elastic;
		headHeight = elastic.getElasticHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headHeight);
		// A negative top margin equal to its own height places the header just above the visible
		// area.
		lp.topMargin = -headHeight;
		// The header goes in at index 0, so the content becomes child 1, which contentAtTop relies
		// on.
		addView(elastic.getElasticLayout(), 0, lp);
		elastic.changeElasticState(IPullDownElastic.DONE, false);
	}

	public void finishRefresh(String lastUpdateText) {
		mElastic.setLastUpdateText(lastUpdateText);
		mElastic.showLastUpdate(View.VISIBLE);
		setState(IPullDownElastic.DONE);
		// Offset 0 sets the margin back to -headHeight, which hides the header again.
		setHeaderOffset(0);
	}

	private void setHeaderOffset(int pulled) {
		View header = mElastic.getElasticLayout();
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		// For example, with headHeight 60: pulled 30 gives a margin of -30, so half the header
		// shows; pulled 60 gives a margin of 0, so the whole header shows.
		lp.topMargin = pulled - headHeight;
		header.setLayoutParams(lp);
	}

	private void setState(int newState) {
		// Returning early stops the arrow animation from restarting on every move event that stays
		// in the same state.
		if (newState == state) {
			return;
		}
		if (newState == IPullDownElastic.RELEASE_To_REFRESH) {
			mElastic.clearAnimation();
			mElastic.startAnimation(animation);
		} else if (state == IPullDownElastic.RELEASE_To_REFRESH) {
			mElastic.clearAnimation();
			mElastic.startAnimation(reverseAnimation);
		}
		mElastic.changeElasticState(newState, newState == IPullDownElastic.RELEASE_To_REFRESH);
		state = newState;
	}

	/** The content (the child after the header) is at its top when it is not scrolled. */
	private boolean contentAtTop() {
		View content = getChildAt(1);
		return content == null || content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh, touches go straight to the content and no new pull can start.
		if (state == IPullDownElastic.REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes over only a downward move larger than the system touch slop, and only while
			// the content is unscrolled. Upward moves and moves inside the slop stay with the
			// content.
			return ev.getY() - startY > touchSlop && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == IPullDownElastic.REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, so the header follows with some resistance.
			int pulled = (int) Math.max(0, (ev.getY() - startY) / 2);
			setHeaderOffset(pulled);
			// Reaching the full header height arms the refresh; falling back below it disarms it
			// again.
			setState(pulled >= headHeight ? IPullDownElastic.RELEASE_To_REFRESH
					: IPullDownElastic.PULL_To_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture ends the same way as a lifted finger, so a cancel while armed still
		// starts a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (state == IPullDownElastic.RELEASE_To_REFRESH) {
				setState(IPullDownElastic.REFRESHING);
				// Keeps the header fully shown for the whole refresh, until finishRefresh hides
				// it.
				setHeaderOffset(headHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setState(IPullDownElastic.DONE);
				setHeaderOffset(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface RefreshListener {
		void onRefresh(PullDownScrollView view);
	}
}
