/*
 * Shows one of two bundled HTML pages in a WebView. A "putType" of 0 selects terms of service and
 * any other value selects privacy. onCreate reads the extra before initView and loadPageUrl,
 * because both branch on pageType. configureWebView runs before loading, so links clicked in the
 * page stay inside the WebView. The back button and the hardware back key both close the screen.
 */
package com.veldavio.microshare.module.me.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.video.base.context.BaseActivity;
import com.veldavio.microshare.R;

public class MenuHelepActivity extends BaseActivity implements View.OnClickListener {

	public WebView webView;
	public Button backButton;
	public int pageType = 0;
	public TextView titleView;
	public String pageTitle;
	public String urlText;
	
	/**
	 * Sets or clears only the translucent-status bit: on ORs it into the flags, and off ANDs with
	 * its complement, leaving all other flags untouched. It needs API 19.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		// 返回
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		titleView = (TextView) findViewById(R.id.tv_title);

		// Any non-zero pageType falls to the privacy title, matching the asset chosen in
		// loadPageUrl.
		if (pageType == 0) {
			titleView.setText(R.string.terms_of_service);
		} else {
			titleView.setText(R.string.privacy_protocol);
		}

	}

    private void initData() {

	}

    /**
     * close page
     */
    private void closePage() {
        finish();
    }

    /**
     * to set the webview to load the desired pages
     */
    private void configureWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new UrlLoadingClient());
    }

    /**
     * to load the url into the webview
     */
    private void loadPageUrl() {
        // app_cn is a string resource, so its value follows the device's resource configuration.
        // Only a value equal to "China", ignoring case, loads the non-_en asset.
        String lang = getResources().getString(R.string.app_cn);
        if (pageType == 0) {
            if(lang.equalsIgnoreCase("China"))
                webView.loadUrl(" file:///android_asset/readme1.html");
            else
                webView.loadUrl(" file:///android_asset/readme1_en.html");
        }
        else {
            if(lang.equalsIgnoreCase("China"))
                webView.loadUrl(" file:///android_asset/readme2.html");
            else
                webView.loadUrl(" file:///android_asset/readme2_en.html");
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            //返回页面
            case R.id.back:
                finish();

                break;


            default:
                break;
        }
    }

	/**
	 * Loads every clicked URL in this same WebView and returns true, so the navigation is not
	 * handed to another app.
	 */
	public class UrlLoadingClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			webView.loadUrl(url);
			return true;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menuhelpp);
        pageType = getIntent().getIntExtra("putType", 0);
        initView();
        configureWebView();
        initData();
        loadPageUrl();
    }
    @Override
    public void onRestart() {
        super.onRestart();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes at once rather than stepping back through WebView history; other
        // keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
