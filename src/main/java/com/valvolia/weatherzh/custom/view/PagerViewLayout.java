/*
 * A ViewPager that owns its adapter over a list of page views and adds two touch behaviours. When
 * a listener is set, a vertical drag of more than 50 px reports a margin of one third of the drag
 * while moving, then once more with dismiss=true on release. When scrollEnable is false, the pager
 * neither intercepts nor handles touches, so pages cannot be swiped. init must run before
 * setListView, which uses the adapter directly.
 */
package com.valvolia.weatherzh.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvolia.weather.adapter.MyPagerAdapter;

import java.util.List;

public class PagerViewLayout extends ViewPager {
    /**
     * Drag threshold in raw px.
     */
    private static final int DEFAULE_MOVE = 50;
    /**
     * Created by the first init and reused after that.
     */
    MyPagerAdapter mAdapter;
    private int currentPosition = 0;
    private int currentIndex;
    private List<View> mViewList;
    private float downY;
    private float downX;
    private boolean scrollEnable = true;
    private float mStartY;
    private float mCurY;
    private OnScrollSetMaginTop mSetMaginTop;
    private int mNeedMoveTop;
    private int marginTop;

    public PagerViewLayout(Context context) {
        super(context);
    }

    public PagerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmSetMaginTop(OnScrollSetMaginTop mSetMaginTop) {
        this.mSetMaginTop = mSetMaginTop;
    }

    public void init(List<View> viewList) {
        this.mViewList = viewList;
        if (mAdapter != null) {
            // Clears the attached pages before the reused adapter receives the new list.
            removeAllViews();
            mAdapter.setmViewList(this.mViewList);
        } else
            mAdapter = new MyPagerAdapter(this.mViewList);
        // Sets the adapter again even when it is reused, so the pager rebuilds its pages and
        // returns to page 0.
        setAdapter(mAdapter);
        currentIndex = 0;
        setCurrentItem(currentIndex);
    }

    public void setListView(List<View> viewList) {
        this.mViewList = viewList;
        removeAllViews();
        mAdapter.setmViewList(this.mViewList);
        mAdapter.notifyDataSetChanged();
    }

    public List<View> getViewList() {
        return mViewList;
    }

    public void setCurrentIndex(int curIndex) {
        this.currentIndex = curIndex;
        // An index at or past the page count is stored but not applied.
        if (mAdapter != null && currentIndex < mAdapter.getCount()) {
            setCurrentItem(currentIndex);
        }
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a listener, events go straight to super.
        if (mSetMaginTop != null)
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = ev.getRawY();
                    mNeedMoveTop = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurY = ev.getRawY();
                    // Positive when dragging down.
                    mNeedMoveTop = (int) (mCurY - mStartY);
                    if (Math.abs(mNeedMoveTop) > DEFAULE_MOVE) {
                        // A 150 px drag reports 50. marginTop keeps its last value for the
                        // release.
                        marginTop = mNeedMoveTop / 3;
                        mSetMaginTop.onScroll(false, marginTop);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Uses the last MOVE's distance, which is reset only on DOWN.
                    if (Math.abs(mNeedMoveTop) > DEFAULE_MOVE) {
                        mSetMaginTop.onScroll(true, marginTop);
                    }
                    break;
            }
        // Always passed on, so paging still works alongside the margin reports.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnable) {
            // Returning false here and in onTouchEvent leaves the pager's own paging idle.
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downX = ev.getRawX();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                float upX = ev.getRawX();
                float upY = ev.getRawY();
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollSetMaginTop {
        /**
         * dismiss is false while moving and true once on release.
         */
        void onScroll(boolean dismiss, int margin);
    }

}
