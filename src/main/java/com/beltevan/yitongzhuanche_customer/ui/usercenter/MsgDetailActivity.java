/*
 * Shows one message passed in through the intent's Serializable extra: its title, time and
 * content. Opening the screen also flags the message read, stores it in MessageCenter, and sends a
 * read request to the server.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.MessageCenter;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Message;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

public class MsgDetailActivity extends YTBaseActivity implements View.OnClickListener {

    /**
     * Must equal the key MsgCenterActivity uses when it starts this screen.
     */
    public static final String MESSAGE_MODEL_MARK = "message";

    private TopBarView topBarView;

    private TextView timeTextView;

    private TextView contentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        initViews();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        // Only the back button is set up here, and the title starts empty until initData fills it
        // from the message.
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, "", this);
        timeTextView = (TextView) findViewById(R.id.tv_time);
        contentTextView = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {
        // Assumes the intent carries extras. If the message itself is null, the views stay blank
        // and no read request is sent.
        Message message = (Message) getIntent().getExtras().getSerializable(MESSAGE_MODEL_MARK);

        if (message != null) {
            topBarView.setTitle(message.title);
            timeTextView.setText(message.getTime());
            // Two full-width spaces indent the first line of the content.
            contentTextView.setText("　　" + message.content);
            // The message is flagged read and stored in MessageCenter before the server answers,
            // so the list shows it as read even if the request then fails; the success callback
            // has nothing left to do.
            message.isReaded = 1;
            MessageCenter.getInstance().add(message);

            APIService.getInstance().readMessage(message.id, new OnAPICallListener() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFail(String info) {
                    ToastUtils.showMessage(info);
                }
            });
        }
    }

}
