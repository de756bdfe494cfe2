/*
 * A menu screen whose rows open other screens. The use-help row opens an article in
 * WebViewActivity; the other rows open ProposalActivity, LookLostActivity and CallingActivity, and
 * the top bar's left button closes it. Only the article row passes extras ("url" and "title");
 * every other row starts its activity with a bare Intent.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.CallingActivity;

public class HelpActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private LinearLayout useHelpButton;
    private LinearLayout complaintSuggestButton;
    private LinearLayout lookLostButton;
    private LinearLayout contactClientButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        initViews();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;

            case R.id.ll_use_help:
                // The article path is already an absolute URL, built on PathConfig.API_BASE_PATH.
                openHtmlContent(PathConfig.USING_HELP_ARTICLE_PATH, getString(R.string.use_help));
                break;

            case R.id.ll_complaint_suggest:
                goSuggestPage();
                break;

            case R.id.ll_look_lost:
                goLostPage();
                break;

            case R.id.ll_contact_client:
                callService();
                break;

            default:
                break;
        }
    }

    /**
     * The four rows are registered here. The back button's click reaches onClick because this
     * activity is handed to setTopBarToStatus as its listener.
     */
    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, getResources().getString(R.string.help), this);

        useHelpButton = (LinearLayout) findViewById(R.id.ll_use_help);
        useHelpButton.setOnClickListener(this);

        complaintSuggestButton = (LinearLayout) findViewById(R.id.ll_complaint_suggest);
        complaintSuggestButton.setOnClickListener(this);

        lookLostButton = (LinearLayout) findViewById(R.id.ll_look_lost);
        lookLostButton.setOnClickListener(this);

        contactClientButton = (LinearLayout) findViewById(R.id.ll_contact_client);
        contactClientButton.setOnClickListener(this);
    }

    private void goSuggestPage() {
        Intent intent = new Intent(this, ProposalActivity.class);
        startActivity(intent);
    }

    private void goLostPage() {
        Intent intent = new Intent(this, LookLostActivity.class);
        startActivity(intent);
    }

    /**
     * Contacting support opens CallingActivity, where the company and number are chosen, instead
     * of dialing from this screen.
     */
    private void callService() {
        Intent intent = new Intent(this, CallingActivity.class);
        startActivity(intent);
    }

    /**
     * The path goes into the "url" extra unchanged, with no AppParameters.getAbsoluteUri step,
     * unlike AboutUsActivity's method of the same name.
     */
    private void openHtmlContent(String path, String title) {

        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", path);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
