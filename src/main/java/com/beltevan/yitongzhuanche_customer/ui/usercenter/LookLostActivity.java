/*
 * Sends a free-text lost-item report through APIService.commitLostInfo. The submit control is the
 * top bar's right text button, and the screen closes only after the server accepts the report. On
 * failure the typed text stays so it can be sent again.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

public class LookLostActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_lost);

        initViews();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.text_right:
                submit();
                break;

            default:
                break;
        }
    }

    private void initViews() {

        topBarView = (TopBarView) findViewById(R.id.tbv_header);
        // This setTopBarToStatus overload also takes a right-button background and label. That
        // button's clicks reach onClick as R.id.text_right.
        topBarView.setTopBarToStatus(R.drawable.icon_back, R.drawable.cyan_hollow_button_selector, null, getResources().getString(R.string.submit), getResources().getString(R.string.look_lost), this);

        contentView = (EditText) findViewById(R.id.ev_content);
    }

    private void submit() {

        String content = contentView.getText().toString();

        if (StringUtils.isEmpty(content)) {
            ToastUtils.showMessage("提交内容不能为空!");
        } else if (content.length() > 100) {
            ToastUtils.showMessage("提交内容长度不能大于100字符!");
        } else {
            showProgressDialog(getString(R.string.wating));
            APIService.getInstance().commitLostInfo(content, new OnAPICallListener() {
                @Override
                public void onSuccess(String data) {
                    stopProgressDialog();
                    ToastUtils.showMessage("提交成功!");
                    finish();
                }

                @Override
                public void onFail(String info) {
                    // On failure the dialog closes and the text is kept for another attempt.
                    stopProgressDialog();
                    ToastUtils.showMessage(info);
                }
            });
        }
    }
}
