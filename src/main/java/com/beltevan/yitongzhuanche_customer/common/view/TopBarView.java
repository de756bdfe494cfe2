/*
 * Title bar built from one layout, with image and text slots on the left, middle and right. Every
 * setTopBarToStatus variant goes through setStatus, which shows or hides all six slots on each
 * call. Only the four side slots receive the listener, and the caller tells clicks apart by view
 * id.
 */
package com.beltevan.yitongzhuanche_customer.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;

/**
 * 通用标题栏：左右图片/文字按钮，中间标题或图片。点击交给调用者的监听，以各按钮的id区分。
 * 图片为0或-1、文字为null或空时隐藏对应按钮。
 */
public class TopBarView extends FrameLayout {
	private ImageView leftButton;
	private TextView leftText;
	private ImageView middleButton;
	private TextView middleText;
	private ImageView rightButton;
	private TextView rightText;
	private TextView rightPoint;

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as root places the layout's children inside this FrameLayout,
		// so the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.common_top_bar, this);
		leftButton = (ImageView) findViewById(R.id.btn_left);
		leftText = (TextView) findViewById(R.id.text_left);
		middleButton = (ImageView) findViewById(R.id.btn_middle);
		middleText = (TextView) findViewById(R.id.tv_middle);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		rightText = (TextView) findViewById(R.id.text_right);
		rightPoint = (TextView) findViewById(R.id.right_point);
	}

	/** 左右图片按钮，中间图片 */
	public void setTopBarToStatus(int leftImg, int rightImg, int middleImg, OnClickListener listener) {
		// Passing null texts hides the left and right text slots.
		setStatus(leftImg, null, rightImg, null, null, middleImg, listener);
	}

	/** 左右图片按钮，中间标题 */
	public void setTopBarToStatus(int leftImg, int rightImg, String title, OnClickListener listener) {
		setStatus(leftImg, null, rightImg, null, title, 0, listener);
	}

	/** 左图片和文字，右文字（rightImg为右文字的背景），中间标题 */
	public void setTopBarToStatus(int leftImg, int rightImg, String leftStr, String rightStr, String title, OnClickListener listener) {
		// Passing 0 hides the right image slot, so the right text acts as the button.
		setStatus(leftImg, leftStr, 0, rightStr, title, 0, listener);
		if (rightImg > 0) {
			// The background is replaced only for a positive id; otherwise it keeps whatever it
			// had before.
			rightText.setBackgroundResource(rightImg);
		}
	}

	/** 左图片和文字，右文字（rightImg为右文字的背景），中间图片 */
	public void setTopBarToStatus(int leftImg, int rightImg, String leftStr, String rightStr, int middleImg, OnClickListener listener) {
		setStatus(leftImg, leftStr, 0, rightStr, null, middleImg, listener);
		if (rightImg > 0) {
			rightText.setBackgroundResource(rightImg);
		}
	}

	public void setTitle(String title) {
		// Changes only the title text and leaves the middle image alone; an empty title hides the
		// text slot.
		showText(middleText, title, null);
	}

	/** 右上角的未读数标记 */
	public void setTopbarRightPoint(int count, boolean visible) {
		// The count is shown as plain text, so 12 becomes "12". The text is updated even when the
		// mark is hidden.
		rightPoint.setText(String.valueOf(count));
		rightPoint.setVisibility(visible ? VISIBLE : GONE);
	}

	private void setStatus(int leftImg, String leftStr, int rightImg, String rightStr, String title, int middleImg, OnClickListener listener) {
		showImage(leftButton, leftImg, listener);
		showText(leftText, leftStr, listener);
		showImage(rightButton, rightImg, listener);
		showText(rightText, rightStr, listener);
		showText(middleText, title, null);
		showImage(middleButton, middleImg, null);
	}

	private static void showImage(ImageView view, int resId, OnClickListener listener) {
		// Any positive id shows the image; 0, -1 or any other non-positive value hides it.
		if (resId > 0) {
			view.setImageResource(resId);
			// A null listener keeps whatever listener was set earlier. The middle slots therefore
			// get none from here, and hidden slots keep theirs.
			if (listener != null) {
				view.setOnClickListener(listener);
			}
			view.setVisibility(VISIBLE);
		} else {
			view.setVisibility(GONE);
		}
	}

	private static void showText(TextView view, String text, OnClickListener listener) {
		// TextUtils.isEmpty treats null and "" alike.
		if (!TextUtils.isEmpty(text)) {
			view.setText(text);
			if (listener != null) {
				view.setOnClickListener(listener);
			}
			view.setVisibility(VISIBLE);
		} else {
			view.setVisibility(GONE);
		}
	}
}
