/*
 * EditText that shows a clear icon as its right compound drawable. Focus and text changes switch
 * the icon on or off, and an ACTION_UP over the icon clears the text. That in turn hides the icon
 * through onTextChanged.
 */
package com.beltevan.yitongzhuanche_customer.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.beltevan.yitongzhuanche_customer.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容。
 */
public class DeleteEditView extends EditText {
	private Drawable deleteDrawable;

	public DeleteEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		deleteDrawable = getResources().getDrawable(R.drawable.icon_delete);
		deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
		// The icon starts hidden because the field has no focus yet.
		setDeleteVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit area is the icon's width, ending at the right padding. With a width of 600,
			// a padding of 20 and an icon 40 wide, x from 540 to 580 clears the text.
			if (event.getX() <= right && event.getX() >= right - deleteDrawable.getBounds().width()) {
				setText("");
			}
		}
		// The event is always passed on, so normal cursor and focus handling still happens.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setDeleteVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// EditText's constructor can deliver onTextChanged before deleteDrawable is assigned, so
		// this guard skips those calls.
		if (deleteDrawable != null) {
			setDeleteVisible(hasFocus() && text.length() > 0);
		}
	}

	private void setDeleteVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], visible ? deleteDrawable : null, drawables[3]);
	}
}
