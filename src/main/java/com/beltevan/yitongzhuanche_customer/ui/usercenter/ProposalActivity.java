/*
 * Lets the user type a complaint or suggestion and send it to the server. The top bar's left
 * button closes the screen and its right button runs submit. submit checks the text locally, shows
 * a progress dialog and calls offerProposal. The callback closes the dialog, then either finishes
 * the screen on success or shows the server's message on failure.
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

public class ProposalActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Both ids belong to the top bar's buttons, which report here because initViews passes
        // this as their listener.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right: // 提交
                submit();
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_header);
        // Sets a back icon, a hollow cyan right button labelled submit, and the complaint_suggest
        // title; this activity receives both button clicks.
        topBarView.setTopBarToStatus(R.drawable.icon_back,
                R.drawable.cyan_hollow_button_selector, null,
                getResources().getString(R.string.submit),
                getResources().getString(R.string.complaint_suggest), this);
        contentView = (EditText) findViewById(R.id.ev_content);
    }

    private void submit() {
        String content = contentView.getText().toString();
        // Empty text is refused before any request is made.
        if(StringUtils.isEmpty(content)) {
            ToastUtils.showMessage("提交内容不能为空!");
            return;
        }
        // The limit counts Java chars, so 100 chars pass and 101 are rejected.
        if(content.length() > 100) {
            ToastUtils.showMessage("提交内容长度不能大于100字符!");
            return;
        }
        // The dialog stays up until one of the two callbacks stops it, so both paths must call
        // stopProgressDialog.
        showProgressDialog(getString(R.string.wating));
        APIService.getInstance().offerProposal(content, new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                ToastUtils.showMessage("提交成功!");
                // The screen closes only on success; on failure the typed text stays in place for
                // another try.
                finish();
            }

            @Override
            public void onFail(String info) {
                stopProgressDialog();
                ToastUtils.showMessage(info);
            }
        });
    }
}
