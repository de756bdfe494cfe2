/*
 * Lets the user choose special car or carpool, then swaps itself for TakeOrderFragment in the
 * id_bottom container, passing on the order string it was created with plus the chosen type. The
 * right title button returns to the default fragment.
 */
package com.beltevan.yitongzhuanche_customer.ui.fra;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.util.ScreenUtils;

@SuppressLint("NewApi")
public class RideTypeFragment extends Fragment implements OnClickListener {

	private MainActivity mainActivity;
	private View v;
	private String objString;

	private View mVCarpolling;// 拼车
	private View mVSpecialCar;// 专车

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_ride_type, container, false);
		if (getArguments() != null) {
			objString = getArguments().getString("objString");
		}
		init();
		return v;
	}

	private void init() {
		mainActivity = (MainActivity) this.getActivity();
		ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0,
				ScreenUtils.getViewHeight(v));
		mVCarpolling = v.findViewById(R.id.ll_carpolling);// 拼车
		mVSpecialCar = v.findViewById(R.id.ll_special_car);// 专车
		mainActivity.setTitle(R.string.place_ride_type);
		mainActivity.setRightText(R.string.return_str);
		mainActivity.mVBanners.setVisibility(View.GONE);
		mainActivity.mBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					mainActivity.setDefaultFragment();
			}
		});
		System.out.println(mVCarpolling==null);
		mVCarpolling.setOnClickListener(this);
		mVSpecialCar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Special car maps to type "1" and carpool to "2"; these strings are what
		// TakeOrderFragment receives.
		switch (v.getId()) {
		case R.id.ll_special_car:// 专车
			toTakeOrder("1");
			break;
		case R.id.ll_carpolling:// 拼车
			toTakeOrder("2");
			break;
		}
	}
	public void toTakeOrder(String chooseType){
		FragmentManager fm = mainActivity.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		TakeOrderFragment fragment = TakeOrderFragment.newInstance(objString,chooseType);
		// replace removes this fragment from id_bottom, and the transaction is not added to the
		// back stack.
		transaction.replace(R.id.id_bottom, fragment);
		transaction.commit();
	}
	
	/**
	 * objString is only forwarded, never parsed here, and stays null if no arguments were set.
	 */
	public static RideTypeFragment newInstance(String objString) {
		RideTypeFragment fragment = new RideTypeFragment();
		Bundle args = new Bundle();
		args.putString("objString", objString);
		fragment.setArguments(args);
		return fragment;
	}
}
