/*
 * Shows a five-step order progress bar, where each step has a point image, a connecting line (all
 * but the last) and a label, and moves a car icon to the current step. init runs from every
 * constructor: it inflates the layout and stores each step's views in a map, in step order, in the
 * views list. setCheck then reads that list by step index to colour labels, mark earlier steps
 * finished and place the car.
 */
package com.beltevan.yitongzhuanche_customer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单状态界面
 *
 */
public class OrderStateView extends FrameLayout {

    /**
     * Kept from init so setCheck can look up colour resources.
     */
    private Context context;

    /**
     * These match the order of the steps added to views in init, from 0 to 4.
     */
    public static int ORDER_CREATE = 0;
    /**
     * setCheck compares its flag with these values and also uses the flag directly as an index
     * into views, so each value must equal its step's position in that list.
     */
    public static int ORDER_DRIVER_AGREE = 1;
    public static int ORDER_PAY_SUCCESS = 2;
    public static int ORDER_ARRIVE_SUCCESS = 3;
    public static int ORDER_IS_COMMENT = 4;

    /**
     * Hidden for the first and last steps; for the steps in between, setCheck shows it and moves
     * it sideways.
     */
    private ImageView mIvCar;

    // 定义一个集合存储控件
    private ArrayList<HashMap<String, View>> views = new ArrayList<HashMap<String, View>>();

    /**
     * Every constructor calls init, so views is filled whether the view is built in code or
     * inflated from XML.
     */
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
     * 初始化界面
     */
    @SuppressLint("CutPasteId")
    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this FrameLayout, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_order_state, this);

        // 获取控件
        mIvCar = (ImageView) findViewById(R.id.iv_car);

        /*
         * 初始化"用车申请"
         */
        HashMap<String, View> mapOrderCreate = new HashMap<String, View>();

        ImageView mIvOrderCreate = (ImageView) findViewById(R.id.iv_order_create);
        View mVLineOrderCreate = findViewById(R.id.line_order_create);
        TextView mTvOrderCreate = (TextView) findViewById(R.id.tv_order_create);
        // 装入集合
        mapOrderCreate.put("ponit", mIvOrderCreate);
        // setCheck reads each map back with these same three keys, spelled as they are here.
        mapOrderCreate.put("line", mVLineOrderCreate);
        mapOrderCreate.put("text", mTvOrderCreate);
        // 放入查询集合中
        views.add(mapOrderCreate);

        /*
         * 初始化"司机接单"
         */
        HashMap<String, View> mapDriverGet = new HashMap<String, View>();

        ImageView mIvDriverGet = (ImageView) findViewById(R.id.iv_order_driver_get);
        View mVLineDriverGet = findViewById(R.id.line_order_driver_get);
        TextView mTvDriverGet = (TextView) findViewById(R.id.tv_order_driver_get);
        // 装入集合
        mapDriverGet.put("ponit", mIvDriverGet);
        mapDriverGet.put("line", mVLineDriverGet);
        mapDriverGet.put("text", mTvDriverGet);
        // 放入查询集合中
        views.add(mapDriverGet);

        /*
         * 初始化"已搭乘"
         */
        HashMap<String, View> mapRided = new HashMap<String, View>();

        ImageView mIvRided = (ImageView) findViewById(R.id.iv_order_rided);
        View mVLineRided = findViewById(R.id.line_order_rided);
        TextView mTvRided = (TextView) findViewById(R.id.tv_order_rided);
        // 装入集合
        mapRided.put("ponit", mIvRided);
        mapRided.put("line", mVLineRided);
        mapRided.put("text", mTvRided);
        // 放入查询集合中
        views.add(mapRided);

        /*
         * 初始化"已到达"
         */
        HashMap<String, View> mapReached = new HashMap<String, View>();

        ImageView mIvReached = (ImageView) findViewById(R.id.iv_order_reached);
        View mVLineReached = findViewById(R.id.line_order_reached);
        TextView mTvReached = (TextView) findViewById(R.id.tv_order_reached);
        // 装入集合
        mapReached.put("ponit", mIvReached);
        mapReached.put("line", mVLineReached);
        mapReached.put("text", mTvReached);
        // 放入查询集合中
        views.add(mapReached);

        /*
         * 初始化"已点评"
         */
        HashMap<String, View> mapComment = new HashMap<String, View>();

        // This map gets no "line" entry, so map.get("line") returns null for it; setCheck checks
        // for that null before touching the line.
        ImageView mIvComment = (ImageView) findViewById(R.id.iv_order_comment);
        // 最后一项没有连线
        TextView mTvComment = (TextView) findViewById(R.id.tv_order_commented);
        // 装入集合
        mapComment.put("ponit", mIvComment);
        mapComment.put("text", mTvComment);
        // 放入查询集合中
        views.add(mapComment);
    }

    public void setCheck(int flag) {
        // The first step only hides the car and turns its own label red, then returns; it does not
        // reset any other step.
        if(flag == ORDER_CREATE) {
            mIvCar.setVisibility(View.INVISIBLE);
            TextView tvTxt = (TextView) views.get(0).get("text");
            tvTxt.setTextColor(Color.RED);
            return;
        }
        // For the comment step, every step is shown finished with a black line (where one exists)
        // and a black label, and only the last label is then turned red.
        if(flag == ORDER_IS_COMMENT) {
            for (HashMap<String, View> map : views) {
                ImageView pointImage = (ImageView) map.get("ponit");
                TextView tvText = (TextView) map.get("text");
                if (map.get("line") != null) {
                    map.get("line").setBackgroundResource(R.color.black);
                }
                pointImage.setImageResource(R.drawable.icon_finished);
                // A step that was current before had its point hidden; it shows again here.
                pointImage.setVisibility(View.VISIBLE);
                tvText.setTextColor(context.getResources().getColor(R.color.blackTextColor));
            }
            mIvCar.setVisibility(View.INVISIBLE);

            // Index 4 is the comment step, the last map added in init.
            TextView tvText = (TextView) views.get(4).get("text");
            tvText.setTextColor(context.getResources().getColor(R.color.red));
            return;
        }

        // Any other flag, which in practice means steps 1 to 3, is handled step by step: the
        // current step turns red and the steps before it are marked finished.
        for (int i = 0; i < views.size(); i++) {
            HashMap<String, View> map = views.get(i);
            ImageView pointImage = (ImageView) map.get("ponit");
            TextView tvTxt = (TextView) map.get("text");
            View mVLine = map.get("line");

            if(i == flag) {
                // The current step's point is removed, and the car placed below marks that step
                // instead.
                pointImage.setVisibility(View.GONE);
                tvTxt.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                pointImage.setVisibility(View.VISIBLE);
                tvTxt.setTextColor(context.getResources().getColor(R.color.blackTextColor));
                // With a flag of 1 to 3, the steps before it are at indexes 0 to 2. All of them
                // have a line, so each gets the black line and the finished icon.
                if(i < flag) {
                    if(mVLine != null) {
                        mVLine.setBackgroundResource(R.color.black);
                        pointImage.setImageResource(R.drawable.icon_finished);
                    }
                }
            }
        }

        mIvCar.setVisibility(View.VISIBLE);
        // Screen width minus 60dp, split into the four gaps between five points. For example, with
        // a 360px screen at density 1 this gives (360-60)/4 = 75px. For flag 2 the left margin is
        // then 75*2-20 = 130px.
        int lineWidth = (ScreenUtils.getScreenWidth(context)- ToolUtils.dip2px(context, 60))/4;
        ScreenUtils.setMargin(mIvCar, lineWidth*flag-ToolUtils.dip2px(context, 20), 0, 0, 0);
        ViewGroup.LayoutParams para = mIvCar.getLayoutParams();
        // The car's size is set to 15dp high and 40dp wide on every call that shows it.
        para.height = ToolUtils.dip2px(context, 15);
        para.width = ToolUtils.dip2px(context, 40);
        mIvCar.setLayoutParams(para);
    }
}
