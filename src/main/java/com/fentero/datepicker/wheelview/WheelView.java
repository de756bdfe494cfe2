package com.fentero.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.fentero.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示 visibleItems 行，中间一行为当前项；拖动、快速滑动或点击上下的行都会改变当前项，停下时对齐到整行。
 */
public class WheelView extends View {
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int CENTER_TEXT_COLOR = 0xFF222222;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private int itemHeight;
	/** 相对当前项的像素偏移，正值表示内容向下移（露出前面的项） */
	private int scrollingOffset = 0;
	private int lastScrollY;
	private boolean justifying;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (justifying) {
				justifying = false;
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
		itemHeight = (int) (paint.getTextSize() * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScroller(false);
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int items = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
				if (items != 0) {
					setCurrentItem(currentItem + items);
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// 新数据项数变少时当前项落到最后一项
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围时循环滚轮取模，否则取最近的一端 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset = 0;
		changeItem(wrap(index));
		invalidate();
	}

	private int wrap(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			index %= count;
			return index < 0 ? index + count : index;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	private void changeItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int last = adapter.getItemsCount() - 1;
		if (!cyclic && pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (!cyclic && pos > last) {
			count = currentItem - last;
			pos = last;
		}
		int offset = scrollingOffset - count * itemHeight;
		// 非循环时不能越过两端
		if (!cyclic && ((pos == 0 && offset > 0) || (pos == last && offset < 0))) {
			offset = 0;
			scroller.forceFinished(true);
		}
		changeItem(wrap(pos));
		scrollingOffset = offset;
		invalidate();
	}

	/** 滚到最近的整行 */
	private void justify() {
		int delta = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		}
		if (delta != 0) {
			startScroller(true);
			scroller.startScroll(0, 0, 0, delta, 200);
		}
	}

	private void startScroller(boolean justify) {
		scroller.forceFinished(true);
		justifying = justify;
		lastScrollY = 0;
		removeCallbacks(animation);
		postOnAnimation(animation);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = itemHeight;
		if (adapter != null && adapter.getItemsCount() > 0) {
			width += (int) paint.measureText(adapter.getItemText(adapter.getItemsCount() - 1).toString());
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textOffset = -(fm.ascent + fm.descent) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (!cyclic && (index < 0 || index >= adapter.getItemsCount())) {
				continue;
			}
			float y = cy + i * itemHeight + scrollingOffset;
			paint.setColor(Math.abs(y - cy) < itemHeight / 2f ? CENTER_TEXT_COLOR : TEXT_COLOR);
			canvas.drawText(adapter.getItemText(wrap(index)).toString(), cx, y + textOffset, paint);
		}
		paint.setColor(LINE_COLOR);
		canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
		canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
	}
}
