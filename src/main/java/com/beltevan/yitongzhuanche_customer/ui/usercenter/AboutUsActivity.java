/*
 * Shows the installed version name and, from the update info JSON cached in AppParameters, marks
 * whether a newer version exists. The update row then either reports that the app is already up to
 * date or starts UpdateService with the download URL. The three article rows open WebViewActivity
 * with a URL built by AppParameters.getAbsoluteUri and a title. isNeedUpdate is set only by
 * updateVersionTips during onCreate, so doUpdate depends on that check having run. Both methods
 * read the same cached update info string.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.service.UpdateService;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;

public class AboutUsActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private LinearLayout lawClauseButton;
    private LinearLayout serviceProtocolButton;
    private LinearLayout aboutYTButton;
    private LinearLayout updateVersionButton;
    private TextView versionTextView;
    private TextView versionTipsTextView;

    /**
     * Installed version name, set in initDatas. updateVersionTips compares the cached version
     * against it, so it must be filled first.
     */
    private String currentVersion;
    /**
     * Becomes true only when the cached update info names a version newer than currentVersion.
     * While false, doUpdate never parses the update info.
     */
    private boolean isNeedUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();
        initDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;

            case R.id.ll_law:
                // Article paths are absolute already; openHtmlContent passes them through
                // getAbsoluteUri, which also serves server-relative paths.
                openHtmlContent(PathConfig.CLAUSE_ARTICLE_PATH, getString(R.string.law_clause));
                break;

            case R.id.ll_protocol:
                openHtmlContent(PathConfig.SERVICE_PROTOCOL_ARTICLE_PATH, getString(R.string.service_protocol));
                break;

            case R.id.ll_about_yt:
                openHtmlContent(PathConfig.ABOUT_YT_ARTICLE_PATH, getString(R.string.about));
                break;

            case R.id.ll_update:
                doUpdate();
                break;

            default:
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, getResources().getString(R.string.about), this);

        lawClauseButton = (LinearLayout) findViewById(R.id.ll_law);
        lawClauseButton.setOnClickListener(this);

        serviceProtocolButton = (LinearLayout) findViewById(R.id.ll_protocol);
        serviceProtocolButton.setOnClickListener(this);

        aboutYTButton = (LinearLayout) findViewById(R.id.ll_about_yt);
        aboutYTButton.setOnClickListener(this);

        updateVersionButton = (LinearLayout) findViewById(R.id.ll_update);
        updateVersionButton.setOnClickListener(this);

        versionTextView = (TextView) findViewById(R.id.tv_version);
        versionTipsTextView = (TextView) findViewById(R.id.tv_version_tips);
    }

    private void initDatas() {
        currentVersion = SystemUtils.getVersionName(AppContext.getInstance().getApplicationContext());
        // Shown with a "V" prefix; for example, version name 2.1.0 displays as V2.1.0.
        versionTextView.setText("V" + currentVersion);

        // Runs after currentVersion is set, since the comparison needs it.
        updateVersionTips();
    }

    /**
     * Builds the extras "url" and "title" for WebViewActivity. Unlike HelpActivity's method of the
     * same name, it first passes the path through AppParameters.getAbsoluteUri.
     */
    private void openHtmlContent(String path, String title) {

        String url = AppParameters.getAbsoluteUri(path);
        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void doUpdate() {

        // Without a newer version, only a toast is shown and nothing is parsed or started.
        if (!isNeedUpdate) {
            ToastUtils.showMessage("已经是最新版本!");
        } else {

            // Parsed again here instead of being kept from updateVersionTips. Because isNeedUpdate
            // is true, this string was non-empty when it was checked in onCreate.
            String updateInfoString = AppParameters.getInstance().getUpdateInfo();
            JSONObject updateInfo = JSON.parseObject(updateInfoString);
            String path = updateInfo.getString("url");

            // An empty download path gets a toast instead of starting the service.
            if (StringUtils.isEmpty(path)) {
                ToastUtils.showMessage("下载路径不正确!");
            } else {

                // The resolved URL goes to UpdateService as the "url" extra. This screen does not
                // follow the download after starting the service.
                String url = AppParameters.getAbsoluteUri(path);
                Intent updateIntent = new Intent(this, UpdateService.class);
                updateIntent.putExtra("url", url);

                startService(updateIntent);
            }
        }
    }

    private void updateVersionTips() {

        String updateInfoString = AppParameters.getInstance().getUpdateInfo();
        // With no cached update info, the tip keeps its layout text and isNeedUpdate stays false.
        if (!StringUtils.isEmpty(updateInfoString)) {
            JSONObject updateInfo = JSON.parseObject(updateInfoString);
            String newVersion = updateInfo.getString("version");

            // Compared part by part as numbers, so "1.10" is newer than "1.9".
            if (AppParameters.compareVersion(newVersion, currentVersion) > 0) {
                isNeedUpdate = true;
                versionTipsTextView.setText("有新版本");
                versionTipsTextView.setTextColor(getResources().getColor(R.color.main_cyan_color));
            }
        }
    }
}
