/*
 * Shows an order's progress as two radio groups inflated from a layout, one for car icons and one
 * for button labels, which setState keeps in step. Every constructor runs init, so both groups are
 * found before any call to setState.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.beltevan.yitongzhuanche_customer.R;

public class OrderStateView extends FrameLayout {
	
	private Context context;
	private RadioGroup carRadioGroup;
	private RadioGroup buttonRadioGroup;
	
	/**
	 * Stage codes accepted by setState; OrderTrackActivity reduces server status codes to this 0
	 * to 2 range with a modulo 3.
	 */
	public static final int ORDER_DRIVER_AGREE = 0;
	public static final int ORDER_PASSENGER_ABOARD = 1;
	public static final int ORDER_ARRIVE_SUCCESS = 2;

	public OrderStateView(Context context) {
		super(context);
		init(context);
	}
	
	public OrderStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public OrderStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Inflates with this view as parent, so the radio groups become children of this FrameLayout
	 * and findViewById can reach them.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.order_state_view, this);
		
		carRadioGroup = (RadioGroup) findViewById(R.id.rg_car_state);
		buttonRadioGroup = (RadioGroup) findViewById(R.id.rg_button_state);
	}
	
	/**
	 * Checks the matching button in both groups so they show the same stage; a value outside 0 to
	 * 2 falls to default and leaves the current selection unchanged.
	 */
	public void setState(int state) {
		switch (state) {
		case ORDER_DRIVER_AGREE:
			carRadioGroup.check(R.id.car_driver_agree);
			buttonRadioGroup.check(R.id.btn_driver_agree);
			break;
		case ORDER_PASSENGER_ABOARD:
			carRadioGroup.check(R.id.car_passenger_aboard);
			buttonRadioGroup.check(R.id.btn_passenger_aboard);
			break;
		case ORDER_ARRIVE_SUCCESS:
			carRadioGroup.check(R.id.car_arrive_success);
			buttonRadioGroup.check(R.id.btn_arrive_success);
			break;
		default:
			break;
		}
	}

}
