/*
 * ListView-based pull container. The base class's indicators become non-selectable header and
 * footer rows of the list. The edge checks tell the base class when the list is scrolled fully to
 * its top or bottom, and onFooterChanged scrolls to the footer row.
 */
package com.beltevan.yitongzhuanche_customer.common.view.pullrefesh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView。指示条是列表的头部和底部，所以点击回调的position把头部算作第0行。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing attrs applies the XML attributes of this container to the inner ListView. The id
		// is set to android.R.id.list.
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void addLoadingLayouts(View header, View footer) {
		// Each indicator goes into its own FrameLayout, and that frame is the actual list row.
		// Passing false for isSelectable keeps the rows from being clicked or selected.
		FrameLayout headerFrame = new FrameLayout(getContext());
		headerFrame.addView(header);
		mRefreshableView.addHeaderView(headerFrame, null, false);
		FrameLayout footerFrame = new FrameLayout(getContext());
		footerFrame.addView(footer);
		mRefreshableView.addFooterView(footerFrame, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// An empty list (no child views) always counts as at the top. Otherwise position 0, the
		// header row, must be visible with its top not above the list's top padding.
		View first = mRefreshableView.getChildAt(0);
		return first == null || (mRefreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// getCount includes the header and footer rows, so the last position is the footer frame.
		// With no children, getChildAt(-1) returns null and the list counts as ready.
		int count = mRefreshableView.getChildCount();
		View last = mRefreshableView.getChildAt(count - 1);
		return last == null || (mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom());
	}

	@Override
	protected void onFooterChanged() {
		// Selecting the last row, the footer frame, scrolls the list so the footer indicator stays
		// on screen.
		mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
