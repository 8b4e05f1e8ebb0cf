/*
 * Draws the adapter's items as text rows and turns gestures into a pixel offset, which scrollByPx
 * folds into whole-item changes of currentItem. Drags feed scrollByPx directly. A fling starts the
 * Scroller, and computeScroll replays its positions through the same method, so both paths share
 * offset, currentItem and the listener calls. Releasing without a fling, or a fling running out,
 * resets offset to zero so the current item sits centred in the highlighted band.
 */
package com.valvolia.weatherzh.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker showing five items of its adapter, the current one in the middle. Dragging or
 * flinging moves through the items, a tap on an item above or below selects it, and every change
 * of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private ProvinceWheelAdapter adapter;
	private int currentItem = 0;
	private float offset; // scroll past the current item, in px, at most half an item
	/**
	 * Scroller position already applied by computeScroll; reset to 0 with each fling because every
	 * fling starts at y 0.
	 */
	private int lastFlingY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector detector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 sp converted to pixels; onMeasure derives the preferred height from this size.
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling so the finger takes over from the current
				// offset.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dy is the distance since the previous event, positive when the finger moves up,
				// which brings later items toward the middle.
				scrollByPx(dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastFlingY = 0;
				// The velocity is negated to match onScroll's sign: an upward fling (negative vy)
				// yields growing y, that is later items. The wide bounds leave stopping at the
				// ends to scrollByPx.
				scroller.fling(0, 0, 0, (int) -vy, 0, 0, -1000000, 1000000);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Rows away from the centre, rounded: at height 200 an item is 40 px, so a tap at
				// y 150 gives (150 - 100) / 40 = 1.25, one item down.
				int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
				setCurrentItem(clamp(currentItem + steps));
				return true;
			}
		});
	}

	public void setViewAdapter(ProvinceWheelAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		invalidate();
	}

	/** Out-of-range indexes are ignored. */
	public void setCurrentItem(int index) {
		// An equal index is skipped too, so listeners hear only real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int clamp(int index) {
		// With no adapter the count is 0 and min gives -1, so the result is 0, which
		// setCurrentItem then ignores.
		return Math.max(0, Math.min(count() - 1, index));
	}

	private float itemHeight() {
		return getHeight() / (float) VISIBLE_ITEMS;
	}

	private void scrollByPx(float dy) {
		float h = itemHeight();
		offset += dy;
		// Whole items crossed move into currentItem and the remainder stays in offset, keeping it
		// within half an item. With h 40, offset 0 plus dy 25 rounds 0.625 to one item and leaves
		// 25 - 40 = -15, drawing the new item 15 px below the centre, where the old next item
		// already was.
		int target = clamp(currentItem + Math.round(offset / h));
		offset -= (target - currentItem) * h;
		setCurrentItem(target);
		// At the first or last item, scrolling further is dropped and a running fling stops.
		if ((currentItem == 0 && offset < 0) || (currentItem >= count() - 1 && offset > 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		// Checked after the detector: a fling begun by this ACTION_UP leaves the scroller running,
		// so the snap waits for computeScroll.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			offset = 0; // snap to the current item
			invalidate();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The scroller reports an absolute position, so only the change since the last frame
			// is applied.
			scrollByPx(y - lastFlingY);
			lastFlingY = y;
			if (scroller.isFinished()) {
				offset = 0;
			}
			// Keeps frames coming until computeScrollOffset returns false.
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// About 2.2 text heights per row; resolveSize keeps this within the parent's limit.
		int h = (int) (paint.getTextSize() * 2.2f * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setColor(Color.argb(40, 0, 0, 0));
		canvas.drawRect(0, cy - h / 2, getWidth(), cy + h / 2, paint);
		// Half the sum of ascent (negative) and descent; subtracting it from y puts the text's
		// vertical middle on y.
		float baseline = (paint.descent() + paint.ascent()) / 2;
		// i runs from -3 to 3, one row beyond each edge, so a row scrolling in is drawn before it
		// is fully inside.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count()) {
				continue;
			}
			// Rows shift opposite to offset.
			float y = cy + i * h - offset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index), cx, y - baseline, paint);
		}
	}
}
