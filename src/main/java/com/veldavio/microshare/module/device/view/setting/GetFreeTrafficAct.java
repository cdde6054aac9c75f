package com.veldavio.microshare.module.device.view.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldavio.microshare.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class GetFreeTrafficAct extends Activity {
    public static final String LOG_TAG = "----GetFreeTrafficAct";
    public String url;
    public WebView webView;
    /**
     * Non-null only while a page is loading: onPageStarted creates it and onPageFinished dismisses
     * and clears it, so its null state decides whether a new dialog is needed.
     */
    public ProgressDialog progressDialog;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }

    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);


        // 读取本地
        prefs = getSharedPreferences(
                "loguserpwd", MODE_PRIVATE);
        String cid = prefs.getString("loginuser", "");
        // An empty stored user gives an address ending in "/customer_id/". A missing "URL" extra
        // makes the prefix the text "null", by Java string concatenation.
        url = getIntent().getStringExtra("URL") + "/contact_phone/19999999999/customer_id/" + cid;

        webView = (WebView) findViewById(R.id.webView1);
        initWebSettings();
        // initWebSettings must run first so that PayWebViewClient is attached before this load.
        // This first load is not routed through shouldOverrideUrlLoading, so it gets no referer
        // header.
        webView.loadUrl(url);

        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling does not also run on
            // this path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only acts if a dialog exists, so a finish event with no matching start does nothing.
            // The view disabled in onPageStarted is enabled again here.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                webView.setEnabled(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Repeated starts before a finish reuse the existing dialog instead of stacking new
            // ones.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(GetFreeTrafficAct.this);
                progressDialog.setMessage("");
                progressDialog.show();
                webView.setEnabled(false);
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 支付宝
            if (url.contains("platformapi/startApp")) {
                launchIntentUrl(url);
            } else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi")
                    && url.contains("startApp")) {
                // On API levels above 23 the match is looser: "platformapi" and "startApp" may
                // appear anywhere in the URL, not only joined as one path.
                launchIntentUrl(url);
            }
            //微信
            else if (url.startsWith("weixin://")) {
                // If no app handles the scheme, the error is only logged and the page stays where
                // it was, because the navigation has already been claimed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.contains("WechatPay/Action/ConfirmOrderH5Pay")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("referer", "http://openh5.traffic.example");
                // Reloading with the header map attaches the referer to this request. Links on the
                // new page come back through this method again.
                view.loadUrl(url, map);
            }
            // Returning true on every branch means the WebView never loads a clicked URL on its
            // own. Even ordinary links are loaded only through the loadUrl call above.
            return true;
        }
    }

    /**
     * Returns 14 digits, from year down to seconds, in the device's default time zone.
     */
    public String getCurrentTime() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sf.format(System.currentTimeMillis());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new PayWebViewClient());
    }

    private void launchIntentUrl(String url) {
        try {
            // URI_INTENT_SCHEME parses intent:-style URLs together with their extras. Adding
            // BROWSABLE and clearing the component and selector limits the result to activities
            // that accept browsable links, not a target named in the URL.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            // The activity closes only after startActivity returns. A parse error or a missing
            // handler is caught and logged, and the page stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
