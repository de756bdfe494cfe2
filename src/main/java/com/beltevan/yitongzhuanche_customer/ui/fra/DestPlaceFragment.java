/*
 * Bottom panel that lists destination lines for the chosen departure city and moves on to
 * RideTypeFragment when an opened line is picked. If a city is set, a background thread polls
 * LocalParameter every 100 ms until initialisation succeeds, then posts message 1 to the handler,
 * which requests the first 5 lines from offset 0. The reply (type 1) gets an extra "other cities"
 * entry appended; tapping that last cell requests the lines from offset 5 with no count (type 2),
 * which then replace the grid. The volatile isAlive flag is shared by the poll thread and
 * onDestroyView, and after each load or failure the map's bottom margin is set to this panel's
 * height.
 */
package com.beltevan.yitongzhuanche_customer.ui.fra;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.library.base.view.UnScrollGridView;
import com.base.library.iosdialog.AlertDialog;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.adapter.DestPlaceAdapter;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.beltevan.yitongzhuanche_customer.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DestPlaceFragment extends Fragment implements View.OnClickListener, IHttpCallSuccessed {

	private View rootView;
	private MainActivity mainActivity;

	private UnScrollGridView mGvDestPlaces; // 目的地GridView
	private TextView mTvInfo; // 第一个提示文本
	private DestPlaceAdapter destPlaceAdapter; // 目的地Adapter
	/**
	 * Read by the polling thread and written from the UI side, hence volatile; clearing it ends
	 * the loop on its next check.
	 */
	private volatile boolean isAlive = true; // 线程开关
	/**
	 * Stays true when no arguments were given; with arguments but no "hasCity" key, getBoolean
	 * yields false.
	 */
	private boolean hasCity = true; // 判断是否选择了出发城市
	private List<JSONObject> destPlaceData = new ArrayList<>(); // 目的地列表数据
	/**
	 * Paging offset sent to cclineList: 0 for the first page, 5 once the "other cities" entry is
	 * tapped.
	 */
	private int start = 0; // 请求的起始位置

	public DestPlaceFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dest_place, container, false);
		// 接受传递过来的信息
		if (getArguments() != null) {
			hasCity = getArguments().getBoolean("hasCity");
		}
		init();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置地图的显示区域
		ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0, ScreenUtils.getViewHeight(rootView));
	}

	private void init() {
		mainActivity = (MainActivity) getActivity();
		mGvDestPlaces = (UnScrollGridView) rootView.findViewById(R.id.gv_places);
		mTvInfo = (TextView) rootView.findViewById(R.id.tv_info);
		if (hasCity) {
			mTvInfo.setText(R.string.place_choose_dest);
			// 开启线程，每100ms判断初始化是否成功
			new Thread() {
				public void run() {
					while (isAlive) {
						if (LocalParameter.getInstance().isInitSuccessed()) {
							// The flag is cleared before sending, so the loop exits after this
							// pass and message 1 goes out only once.
							isAlive = false;
							handler.sendEmptyMessage(1);
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		} else { // 否则提示还没有选择出发城市
			mTvInfo.setText(R.string.place_choose_no_dest);
		}

	}

	// 线程中获取数据
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 获取目的地列表数据
				// Requests 5 lines from the current offset; type 1 routes the reply to the first
				// case of onSuccess.
				HttpService.get().cclineList(LocalParameter.getInstance().getId(), start + "", "5",
						DestPlaceFragment.this, 1);
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void onSuccess(String data, int type) {
		switch (type) {
		case 1: // 目的地列表数据
			destPlaceData = JSON.parseArray(data, JSONObject.class);
			// The appended entry is always last, so with 5 lines returned the grid has 6 cells and
			// position 5 (size − 1) is "other cities".
			destPlaceData.add(initOtherCity()); // 其他选项
			destPlaceAdapter = new DestPlaceAdapter(getActivity(), R.layout.item_dest_place_gv, destPlaceData);
			mGvDestPlaces.setAdapter(destPlaceAdapter);
			mGvDestPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (destPlaceData.size() - 1 == position) { // 其他选项
						mainActivity.setRightText(R.string.return_str);
						mainActivity.mVBanners.setVisibility(View.GONE);
						mainActivity.mBtnRight.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mainActivity.setDefaultFragment();
							}
						});
						start = 5;
						HttpService.get().cclineList(LocalParameter.getInstance().getId(), start + "", null,
								DestPlaceFragment.this, 2);

					} else {
						destPlaceClick(position);
					}
				}
			});

			// 设置地图的显示区域
			ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0, ScreenUtils.getViewHeight(rootView));
			break;
		case 2: // 目的地列表数据
			if (start == 5) {
				// Replaces the list with the second batch, so the first five lines and the "other
				// cities" entry are no longer shown.
				destPlaceData = JSON.parseArray(data, JSONObject.class);
			}
			destPlaceAdapter = new DestPlaceAdapter(getActivity(), R.layout.item_dest_place_gv, destPlaceData);
			mGvDestPlaces.setAdapter(destPlaceAdapter);
			mGvDestPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					destPlaceClick(position);
				}
			});

			// 设置地图的显示区域
			ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0, ScreenUtils.getViewHeight(rootView));
			break;
		}
	}

	/**
	 * 点击目的地，跳转到车型选择页面
	 * 
	 * @param position
	 */
	private void destPlaceClick(int position) {
		// Only entries whose is_open is the string "1" advance; any other value, or a missing key,
		// shows the not-open dialog.
		if ("1".equals(destPlaceAdapter.getItem(position).getString("is_open"))) { // 已开通
			FragmentManager fm = mainActivity.getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// Stores the chosen line in LocalParameter and passes the same JSON text to
			// RideTypeFragment, which takes over the R.id.id_bottom container.
			LocalParameter.getInstance().setCclineObjInfo(destPlaceAdapter.getItem(position).toString()); // 把选择的专线存入本地
			RideTypeFragment rideTypeFragment = RideTypeFragment.newInstance(destPlaceAdapter.getItem(position).toString());
			transaction.replace(R.id.id_bottom, rideTypeFragment);
			transaction.commit();
		} else {
			new AlertDialog(getActivity()).builder().setMsg(getString(R.string.not_open)).show(); // 没有开通
		}
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 获取该实例对象，并携带参数
	 * 
	 * @param hasCity
	 */
	public static DestPlaceFragment newInstance(boolean hasCity) {
		DestPlaceFragment fragment = new DestPlaceFragment();
		Bundle args = new Bundle();
		args.putBoolean("hasCity", hasCity);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * 关闭 线程开关
	 */
	public void onDestroyView() {
		// 关闭 线程开关
		super.onDestroyView();
		// Stops the polling thread if initialisation never succeeded, so it cannot post to the
		// handler after the view is gone.
		isAlive = false;
	}

	/**
	 * 其他城市
	 */
	private JSONObject initOtherCity() {
		JSONObject objOtherCity = new JSONObject();
		objOtherCity.put("to_addr_name", "其他城市");
		objOtherCity.put("to_addr_logogram", "Other Cities");
		// Marked open so it would pass the is_open check, but tapping it is caught earlier in the
		// click listener as the last cell.
		objOtherCity.put("is_open", "1");
		return objOtherCity;
	}

	@Override
	public void onFail() {
		// A failed request still resizes the map to the panel's current height.
		ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0, ScreenUtils.getViewHeight(rootView));
	}

}
