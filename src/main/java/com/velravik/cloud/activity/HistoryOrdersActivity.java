package com.velravik.cloud.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.pay.braintree.HistoryOrdersRequest;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

/**
 * The pay server's order history page: the request is posted as JSON to the order list URL.
 */
public class HistoryOrdersActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener {

    public static final String EXTRA_REQUEST = "HISTORY_ORDERS_REQUEST";
    public static final String EXTRA_URL = "HISTORY_ORDERS_URL";

    public WebView webView;
    public ProgressBarDeterminate progressBar;
    public VelravikCloudTitleBar titleBar;

    public static void start(Activity context, HistoryOrdersRequest request, String url) {
        Intent intent = new Intent(context, HistoryOrdersActivity.class);
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velravik.cloud.R.layout.velravik_cloud_activity_order_detail_webview);

        webView = (WebView) findViewById(com.velravik.cloud.R.id.velravik_cloud_order_detail_webview);
        progressBar = (ProgressBarDeterminate) findViewById(com.velravik.cloud.R.id.velravik_cloud_loading_progress);
        titleBar = (VelravikCloudTitleBar) findViewById(com.velravik.cloud.R.id.velravik_cloud_transport_main_titlebar);
        titleBar.setTitle(getString(com.velravik.cloud.R.string.orders));
        titleBar.setRightText(null);
        titleBar.setOnTitleViewClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        HistoryOrdersRequest request = (HistoryOrdersRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (request == null || url == null) {
            finish();
            return;
        }
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(request);
        webView.postUrl(url, body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onTitleViewClick(VelravikCloudTitleBar.TitleView titleView) {
        if (titleView == VelravikCloudTitleBar.TitleView.LEFT_IMAGE_VIEW) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
