/*
 * Binds each PoiInfo row to the item layout, putting the POI's name in tv_address and its address
 * in tv_address_detail. The QuickAdapter base holds the list that POIAddressActivity swaps out
 * with replaceAll.
 */
package com.beltevan.yitongzhuanche_customer.ui.common;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class POIAddressAdapter extends QuickAdapter<PoiInfo>{

	private Context context;
	
	public POIAddressAdapter(Context context, int layoutResId, List<PoiInfo> data){
		super(context, layoutResId, data);
		this.context = context;
	}
	
	@Override
	protected void convert(BaseAdapterHelper helper, PoiInfo item){
		helper.setText(R.id.tv_address, item.name);
    	helper.setText(R.id.tv_address_detail, item.address);
	}
}
