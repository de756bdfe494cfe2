/*
 * Vertical LinearLayout that wraps a subclass-created scrolling view, with a header indicator and
 * a footer indicator inflated from one layout. onInterceptTouchEvent records where the finger went
 * down. Through checkPullStart, it takes over the gesture once a move passes the touch slop at the
 * top edge (pull down) or the bottom edge (pull up), as the subclass reports. onTouchEvent then
 * drives updatePull, and on release calls startRefresh or onRefreshComplete. mPullState and
 * mRefreshing are shared by all these methods. While refreshing, touches are neither intercepted
 * nor handled until the caller calls onRefreshComplete.
 */
package com.beltevan.yitongzhuanche_customer.common.view.pullrefesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;

/**
 * 下拉刷新、上拉加载的容器：在顶部下拉松开时回调onPullDownToRefresh，在底部上拉松开时回调
 * onPullUpToRefresh；刷新结束后由调用者调用onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** 手指移动距离与指示条拉开距离之比 */
	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private View mHeaderLayout;
	private View mFooterLayout;
	private OnRefreshListener2<T> mOnRefreshListener;
	/**
	 * Records which indicator the current gesture or refresh belongs to: PULL_DOWN means the
	 * header, PULL_UP means the footer.
	 */
	private int mPullState = PULL_NONE;
	private boolean mRefreshing;
	private float mInitialY;
	private int mTouchSlop;
	/**
	 * The indicator distance, 50dp converted to pixels, at which the label switches to "release".
	 * At density 2 this is 100px, which with FRICTION 2.0 needs a 200px finger move.
	 */
	private int mReleaseDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mReleaseDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
		// createRefreshableView runs inside this superclass constructor, before the subclass's own
		// field initializers. mRefreshableView must be assigned before addLoadingLayouts, which
		// adds the indicators to it.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Inflating with this as parent and attachToRoot false resolves the layout params from the
		// XML root without adding the view. The subclass decides where the header and footer go.
		mHeaderLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		mFooterLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		addLoadingLayouts(mHeaderLayout, mFooterLayout);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 把头部、底部指示条放进可刷新的View */
	protected abstract void addLoadingLayouts(View header, View footer);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** 底部指示条变化后调用，让它留在可见处 */
	protected abstract void onFooterChanged();

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 显示刷新中并回调onPullDownToRefresh */
	public final void autoRefresh() {
		// Forcing PULL_DOWN makes startRefresh show the header and call onPullDownToRefresh.
		mPullState = PULL_DOWN;
		startRefresh();
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Also used internally when a pull is released short of the threshold. It hides both
	 * indicators and resets the state so the next gesture starts fresh.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPullState = PULL_NONE;
		mHeaderLayout.setVisibility(GONE);
		mFooterLayout.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The pull state is only reset when no refresh is running, so an ongoing refresh keeps its
		// direction. Returning true once a pull has started takes the rest of the gesture away
		// from the child view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = event.getY();
			if (!mRefreshing) {
				mPullState = PULL_NONE;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			checkPullStart(event);
		}
		return !mRefreshing && mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While a refresh runs, the container ignores touches so the inner view scrolls normally.
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN only reaches here if no child consumed it. Returning true makes sure the
			// following moves are delivered.
			mInitialY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			checkPullStart(event);
			if (mPullState != PULL_NONE) {
				updatePull(event.getY() - mInitialY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState != PULL_NONE) {
				// The release check uses the same finger-to-indicator scale as updatePull. At
				// density 2, a 200px finger move reaches the 100px release distance and starts the
				// refresh.
				if (Math.abs(event.getY() - mInitialY) / FRICTION >= mReleaseDistance) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}

	private void checkPullStart(MotionEvent event) {
		// The direction is decided once per gesture and never re-evaluated until the next
		// ACTION_DOWN or onRefreshComplete.
		if (mRefreshing || mPullState != PULL_NONE) {
			return;
		}
		// A positive dy means the finger moved down. It must pass the touch slop, and the inner
		// view must be at the matching edge.
		float dy = event.getY() - mInitialY;
		if (dy > mTouchSlop && isReadyForPullStart()) {
			mPullState = PULL_DOWN;
		} else if (dy < -mTouchSlop && isReadyForPullEnd()) {
			mPullState = PULL_UP;
		}
	}

	private void updatePull(float dy) {
		// The indicator moves at half the finger distance. Moving against the pull direction
		// counts as 0, so the "pull" label shows. Example at density 2: dy=260 gives distance 130,
		// which is past the 100 release distance, so the release label shows with 30px of extra
		// padding.
		int distance = (int) (Math.abs(dy) / FRICTION);
		boolean down = mPullState == PULL_DOWN;
		if (down ? dy < 0 : dy > 0) {
			distance = 0;
		}
		boolean release = distance >= mReleaseDistance;
		View indicator = down ? mHeaderLayout : mFooterLayout;
		setIndicator(indicator, down ? (release ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label)
				: (release ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_from_bottom_pull_label), false);
		int extra = Math.max(0, distance - mReleaseDistance);
		indicator.setPadding(0, down ? extra : 0, 0, down ? 0 : extra);
		// The footer sits at the end of the content, so the subclass must scroll it back into view
		// after its text or padding changes.
		if (!down) {
			onFooterChanged();
		}
	}

	private void startRefresh() {
		// mRefreshing is set first, so touch handling is shut off before the listener runs.
		mRefreshing = true;
		boolean down = mPullState == PULL_DOWN;
		View indicator = down ? mHeaderLayout : mFooterLayout;
		// Clears any extra padding left from the drag, so the refreshing indicator shows at its
		// natural size.
		indicator.setPadding(0, 0, 0, 0);
		setIndicator(indicator, down ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label, true);
		if (!down) {
			onFooterChanged();
		}
		if (mOnRefreshListener != null) {
			if (down) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * The indicator layout must contain views with ids pull_to_refresh_text and
	 * pull_to_refresh_progress. The progress view is shown only while refreshing.
	 */
	private static void setIndicator(View indicator, int textId, boolean refreshing) {
		((TextView) indicator.findViewById(R.id.pull_to_refresh_text)).setText(textId);
		indicator.findViewById(R.id.pull_to_refresh_progress).setVisibility(refreshing ? VISIBLE : GONE);
		indicator.setVisibility(VISIBLE);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
