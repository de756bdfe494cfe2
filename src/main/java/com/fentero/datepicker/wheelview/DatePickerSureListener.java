/*
 * Callback that receives the picked date text, a now flag and the tapped view.
 */
package com.fentero.datepicker.wheelview;

import android.view.View;

public interface DatePickerSureListener {
	void onSureClick(boolean isNow, String dateTime, View v);
}
