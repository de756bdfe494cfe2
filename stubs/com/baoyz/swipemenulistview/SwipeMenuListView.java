// Stand-in for the SwipeMenuListView library (the app's fork with load-more): a long press on a row shows its menu items over the row's right end.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnLoadListener onLoadListener;
	private boolean loading;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The library opens a row's menu by swiping it sideways; here a long press opens it as a
		// popup, and an app calling setOnItemLongClickListener or setOnScrollListener itself
		// replaces these listeners.
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (menuCreator == null) {
					return false;
				}
				showMenu(view, position);
				return true;
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && !loading && onLoadListener != null
						&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
					loading = true;
					onLoadListener.onLoad();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setonLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	public void onLoadComplete() {
		loading = false;
	}

	private void showMenu(View row, final int position) {
		final SwipeMenu menu = new SwipeMenu(getContext());
		menuCreator.create(menu);
		List<SwipeMenuItem> items = menu.getMenuItems();
		LinearLayout bar = new LinearLayout(getContext());
		final PopupWindow popup = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
		int width = 0;
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			ImageView button = new ImageView(getContext());
			button.setBackground(item.background);
			button.setImageResource(item.icon);
			button.setScaleType(ImageView.ScaleType.CENTER);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			bar.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			width += item.width;
		}
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		// The bar is placed so its right edge meets the row's right edge and lies over the row,
		// not revealed beneath it.
		popup.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
	}
}
