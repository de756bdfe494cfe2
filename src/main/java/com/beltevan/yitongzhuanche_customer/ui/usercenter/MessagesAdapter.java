/*
 * Binds each Message to a list row through QuickAdapter's convert hook. It fills in the bracketed
 * title, the content and the formatted time, and colours the title by read state using the colour
 * resources from the stored Context.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.Context;

import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.beltevan.yitongzhuanche_customer.models.Message;

import java.util.List;

public class MessagesAdapter extends QuickAdapter<Message> {

    /**
     * Kept only to look up colour resources in convert.
     */
    private Context context;

    public MessagesAdapter(Context context, int layoutResId, List<Message> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Message item) {
        // For example, the title "Notice" shows as "[Notice]". The colour check below treats any
        // isReaded value other than 1 as unread, not only 0.
        helper.setText(R.id.tv_title, String.format("[%s]", item.title));
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_time, item.getTime());

        // Read messages get a muted title colour, unread ones the highlight colour
        if (item.isReaded == 1)
            helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.text_label_color));
        else
            helper.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.main_cyan_color));

    }
}
