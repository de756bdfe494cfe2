/*
 * Feeds a looping banner view from a list of image paths: a non-empty list reports
 * Integer.MAX_VALUE items and every position is wrapped modulo the list size, so scrolling seems
 * endless. Images load through BitmapUtils with the base URI prefixed, showing the banner drawable
 * on failure.
 */
package com.beltevan.yitongzhuanche_customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.util.ImageUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ViewFlowAdapter extends BaseAdapter{  
	 private Context context;// 运行上下文    
	 private List<String> newsHome = null;
	 private BitmapUtils bitmapUtils;
	 
	 public ViewFlowAdapter(Context c,List<String> newsHome){
		 this.context = c;
		 this.newsHome = newsHome;
		 bitmapUtils = new BitmapUtils(this.context);
		 bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner);
	}
	/**
	 * Only swaps the list reference; later getCount and getView calls read the new list.
	 */
	public void setData( List<String> newsHome){
		this.newsHome = newsHome;
	}
	@Override
	public int getCount() {
		  return newsHome.size() == 0? 0: Integer.MAX_VALUE;//循环体的核心处理   
	}

	@Override
	public Object getItem(int position) {
		return newsHome.size() == 0? 0 :position % newsHome.size();
	}

	@Override
	public long getItemId(int position) {
		return newsHome.size() == 0? 0 :position % newsHome.size();	  
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(this.context, convertView, parent, R.layout.item_imge_viewflow);		
		ImageView mIvImg = helper.getView(R.id.iv_img);
		// Position 7 with 3 paths maps to index 1, so the images repeat in list order.
		bitmapUtils.display(mIvImg, ImageUtils.addImageBaseUri(newsHome.get(position % newsHome.size())));
		
		return helper.getView();

	}
}
