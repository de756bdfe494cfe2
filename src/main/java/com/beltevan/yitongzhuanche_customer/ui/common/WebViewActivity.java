/*
 * Loads the page named by the "url" extra in a WebView with JavaScript on, under a top bar titled
 * by the "title" extra. The bar's back button closes the screen.
 */
package com.beltevan.yitongzhuanche_customer.ui.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

/**
 * 显示网页：extras "url"(绝对地址)、"title"
 */
public class WebViewActivity extends YTBaseActivity implements View.OnClickListener {

	private TopBarView topBarView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		topBarView = (TopBarView) findViewById(R.id.tbv_header);
		topBarView.setTopBarToStatus(R.drawable.icon_back, -1, getIntent().getStringExtra("title"), this);

		webView = (WebView) findViewById(R.id.wv_page);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// The activity registers itself only with the top bar, so btn_left is the one click
		// handled.
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}
}
