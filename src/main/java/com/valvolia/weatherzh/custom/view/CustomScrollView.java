/*
 * A ScrollView that acts as a two-state pull-up panel. It is closed at scroll 0 and open at the
 * screen height minus the status bar, arrow, button and title bar heights. A click on barView
 * (wired up by setBarClick) toggles between the two states. Releasing a drag snaps to whichever
 * state the scroll position favours, and each release reports the state to openListener. At the
 * top or bottom edge, a drag also pulls the first child by 40% of the finger motion, and mHandler
 * then steps the child back to 0 every 20 ms. barView, openListener and mHeight must be set by the
 * caller.
 */
package com.valvolia.weatherzh.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvolia.weatherzh.utils.UIUtils;
import com.valvolia.weatherzh.utils.Util;

public class CustomScrollView extends ScrollView {
    /**
     * Only `what` value used by mHandler for the step-back loop.
     */
    private static final int MSG_REST_POSITION = 1;
    /**
     * Fraction of finger movement applied to the child while pulling.
     */
    private static final float SCROLL_RATIO = 0.4f;
    /**
     * Pulling stops once the child's offset reaches ±450 px; one large move can still pass this
     * bound.
     */
    private static final int MAX_SCROLL_HEIGHT = 450;
    /**
     * First child, captured in onFinishInflate; the pull and release logic runs only when it
     * exists.
     */
    private View mChildRootView;
    /**
     * Last touch Y, refreshed on DOWN and on every MOVE, so deltaY is measured per event.
     */
    private float mTouchY;
    /**
     * True while the step-back runs; a new pulling MOVE clears it, which stops the loop.
     */
    private boolean mTouchStop = false;
    private ViewGroup barView;
    private isOpenListener openListener;
    private boolean isOpen = false;
    /**
     * Supplied by the caller; used only for the upper bound of the open-state snap on release.
     */
    private int mHeight;
    private int mScreenHeight;
    private int bottomButtonHeight;
    private int centerArrowHeight;
    private int systemStateBarHeight;
    private int titleBarHeight;
    /**
     * The child's remaining offset and the per-step amount during the step-back.
     */
    private int mScrollY = 0;
    private int mScrollDy = 0;
    private Context mContext;
    // Moves the child view back to its rest position step by step.
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // The loop ends when the offset reaches 0 or when a new pull clears mTouchStop.
            if ((MSG_REST_POSITION == msg.what) && (mScrollY != 0)
                    && mTouchStop) {
                mScrollY = mScrollY - mScrollDy;
                // Clamps an overshoot past zero. For 25 px the step is 2: 25, 23, ..., 1, then -1
                // becomes 0, and the next message ends the loop.
                if ((mScrollDy < 0 && mScrollY > 0 || (mScrollDy > 0 && mScrollY < 0))) {
                    mScrollY = 0;
                }
                mChildRootView.scrollTo(0, mScrollY);
                // 20 ms per step; a 200 px offset with 20 px steps settles in about 200 ms.
                sendEmptyMessageDelayed(MSG_REST_POSITION, 20);
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewGroup getBarView() {
        return barView;
    }

    public void setBarView(ViewGroup barView) {
        this.barView = barView;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public isOpenListener getOpenListener() {
        return openListener;
    }

    public void setOpenListener(isOpenListener openListener) {
        this.openListener = openListener;
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        // Turns off the platform over-scroll effect; the child pull takes its place.
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        // The context must be an Activity for these casts.
        mScreenHeight = Util.getScreenHeight((Activity) context);

        bottomButtonHeight = Util.dip2px((Activity) context, 50);
        centerArrowHeight = Util.dip2px((Activity) context, 60);
        mContext = context;
        systemStateBarHeight = UIUtils.getSystemStatusBarHeight(getContext());
        titleBarHeight = Util.dip2px((Activity) context, 45);
    }

    /**
     * barView must be set before this call, and openListener before the first click.
     */
    public void setBarClick() {
        barView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                if (isOpen) {
                    msg.arg1 = 0;
                    isOpen = false;
                } else {
                    // Open target. For example, with status 72, arrow 180, button 150 and title
                    // 135 px on a 1920 px screen: 1920 - 72 - 180 - 150 - 135 = 1383.
                    msg.arg1 = mScreenHeight - systemStateBarHeight
                            - centerArrowHeight - bottomButtonHeight
                            - titleBarHeight;
                    isOpen = true;
                }
                openListener.isOpen(isOpen);
                // Posts the scroll so that smoothScrollTo runs on the next pass of the Handler's
                // looper, not inside the click callback.
                smoothScrollToHandle.sendMessage(msg);
            }
        });
    }

    private Handler smoothScrollToHandle = new Handler() {
        public void handleMessage(Message msg) {
            smoothScrollTo(0, msg.arg1);
        };
    };

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            mChildRootView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start Y here as well, because a child may consume DOWN so that onTouchEvent
        // never sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Panel logic runs first; super still performs normal scrolling for the same event.
        if (mChildRootView != null) {
            doTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Handles the touch gesture: pulls the child view while moving and
     * snaps open or closed on release.
     *
     * @param ev
     */
    private void doTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float nowY;
        int deltaY;
        Message msg = new Message();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                nowY = ev.getY();
                // Positive when the finger moves up.
                deltaY = (int) (mTouchY - nowY);
                mTouchY = nowY;
                if (isNeedMove()) {
                    int offset = mChildRootView.getScrollY();
                    if (offset < MAX_SCROLL_HEIGHT && offset > -MAX_SCROLL_HEIGHT) {
                        // For example, a 50 px upward move scrolls the child 20 px.
                        mChildRootView.scrollBy(0, (int) (deltaY * SCROLL_RATIO));
                        mTouchStop = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Saves the child's pull offset before the snap decision, for the step-back below.
                mScrollY = mChildRootView.getScrollY();
                if (isOpen) {
                    // When open: scrolled below a quarter screen closes the panel. Between a
                    // quarter screen and the bound using mHeight and 45 dp, it snaps open again.
                    // Past that bound, or exactly at a quarter, no scroll is sent.
                    if (getScrollY() < mScreenHeight / 4) {
                        msg.arg1 = 0;
                        isOpen = false;
                        smoothScrollToHandle.sendMessage(msg);
                    } else if (getScrollY() > mScreenHeight / 4
                            && getScrollY() < mScreenHeight
                            - systemStateBarHeight - mHeight
                            - Util.dip2px(mContext, 45)) {
                        msg.arg1 = mScreenHeight - systemStateBarHeight
                                - centerArrowHeight - bottomButtonHeight
                                - titleBarHeight;
                        smoothScrollToHandle.sendMessage(msg);
                    }
                } else {
                    // When closed: past a quarter screen opens the panel, otherwise it returns to
                    // 0.
                    if (getScrollY() > mScreenHeight / 4) {
                        msg.arg1 = mScreenHeight - systemStateBarHeight
                                - centerArrowHeight - bottomButtonHeight
                                - titleBarHeight;
                        isOpen = true;
                    } else {
                        msg.arg1 = 0;
                    }
                    smoothScrollToHandle.sendMessage(msg);
                }
                // Reported on every release, even when the state did not change.
                openListener.isOpen(isOpen);

                if (mScrollY != 0) {
                    mTouchStop = true;
                    // One tenth of the offset per step, for example 87 px gives 8 px steps.
                    mScrollDy = (int) (mScrollY / 10f);
                    if (mScrollDy == 0) // under 10 px it steps back 1 px at a time
                        mScrollDy = Integer.signum(mScrollY);
                    mHandler.sendEmptyMessage(MSG_REST_POSITION);
                }
                break;
            default:
        }
    }

    private boolean isNeedMove() {
        // The largest scroll position. If the child is shorter than this view, offset is negative
        // and only the top matches.
        int offset = mChildRootView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // true when scrolled to the top or to the bottom
        return scrollY == 0 || scrollY == offset;
    }

    public void fling(int velocityY) {
        // Quarter velocity shortens flings.
        super.fling(velocityY / 4);
    }

    /**
     * Receives the new open state after each toggle or release.
     */
    public interface isOpenListener {
        public void isOpen(boolean state);
    }

}
