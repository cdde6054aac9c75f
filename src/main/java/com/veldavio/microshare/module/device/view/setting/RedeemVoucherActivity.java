/*
 * Shows a SIM-card recharge or lookup page for a device's card inside a WebView. onCreate reads
 * the card number, display name and type code from the launching intent and sets up the WebView.
 * loadView then picks a base address by type code, may drop the card number's final character,
 * appends the number and loads the page. PayWebViewClient shows a progress dialog while each page
 * loads and hands app-launch and payment-scheme links to other activities. It reloads every other
 * link in place with a Referer header chosen by the same type code. Two helper methods query card
 * details over HTTP and then load whatever the shared url field holds.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.microshare.R;

import app.camera.config.CameraConfig;
import app.core.common.toast.ToastHelper;
import common.util.PasswordHasher;
import app.core.common.util.StringUtils;
import app.core.base.net.http.HttpClient;
import app.core.base.net.http.ResponseCallback;

import okhttp3.Call;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RedeemVoucherActivity extends Activity {

    public static final String TAG = "----RedeemVoucherActivity";
    /**
     * Three ICCID shapes, each a fixed four-digit prefix, a listed two-digit code and a tail of
     * set length. Only the third is used, in loadView: there a match keeps the number whole
     * instead of losing its final character.
     */
    public static final String ICCID_PATTERN_GROUP_1 = "^(8986)(03|11)(\\d{2})(\\d{11})$";
    public static final String ICCID_PATTERN_GROUP_2 = "^(8986)(01|06|09)(\\d{2})(\\d{11}|\\d{12})$";
    public static final String ICCID_PATTERN_GROUP_3 = "^(8986)(00|02|04|07|08)(\\w{13,14})$";

    public WebView webView;
    /**
     * Card number from the "ccid" intent extra. loadView and queryCardInfo may shorten it by one
     * trailing character before appending it to the address, and they write the shortened value
     * back into this field.
     */
    public String ccid;
    public String name;
    public TextView titleView;
    /**
     * Type code from the intent, 25 when the extra is absent. It selects the base address in
     * loadView and the Referer header in shouldOverrideUrlLoading, so both must see the same
     * CameraConfig checks in the same order.
     */
    public int type;
    /**
     * Base address for types that match none of the CameraConfig checks; the card number is
     * appended as the value of its last query parameter.
     */
    public String defaultUrl = "https://open.m-m10010.com/html/terminal/searchsims_h5.aspx?num_type=iccid&num=";
    /**
     * Address built by loadView or queryCardInfo and loaded into the WebView; fetchCardInfo loads
     * whatever this holds at the time it is called.
     */
    public String url;
    public SharedPreferences prefs;
    /**
     * Non-null only while a page is loading: created in onPageStarted and cleared in
     * onPageFinished. A second start before a finish therefore does not stack dialogs.
     */
    public ProgressDialog progressDialog;
    public Context context;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        context = this;
        // Private preferences store read only for the "loginuser" entry in loadView.
        prefs = getSharedPreferences("loguserpwd", MODE_PRIVATE);
        ccid = getIntent().getStringExtra("ccid");
        String log = "onCreate: " + ccid;
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 25);
        titleView = findViewById(R.id.tvHeaderTitle);
        webView = findViewById(R.id.webView1);
        initWebView();
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());

        loadView();
    }

    /**
     * Consumes the back key so it first steps back through the WebView history, and closes the
     * activity only when there is no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the address by type: each branch sets a base ending in a card-number parameter, then
     * the card number is appended. Trimming branches drop the last character, so a 20-character
     * number is sent as 19 characters. If the number is null or empty, the base is replaced by a
     * fixed search page with no parameter, and the branch choice has no effect.
     */
    private void loadView() {

        // Logged-in user name, or empty if none was saved; only the first branch embeds it, as a
        // path segment.
        String loginuser = prefs.getString("loginuser", "");
        if (CameraConfig.isCodeGroupLowerT(type)) {
            url = "http://openh5.szlaina.com/Index/indexForInventory/company_uuid/YOUR_COMPANY_UUID/contact_phone/19999999999/customer_id/" + loginuser + "/iccid/";
        } else if (CameraConfig.isCode86(type)) {
            url = "http://m2mwechat.sy666.com/m2m-wechat/wechatPay/wx/index?key=YOUR_API_KEY&auto=1&iccid=";

            // The emptiness guard matters: substring(0, length - 1) on an empty string would ask
            // for index -1 and throw.
            if (!TextUtils.isEmpty(ccid)) {
                ccid = ccid.substring(0, ccid.length() - 1);
            }
        } else if (CameraConfig.isCodeGroupLowerN(type)) {
            String log = "loadView: " + ccid + "  :" + (ccid != null && Pattern.matches(ICCID_PATTERN_GROUP_3, ccid));
            url = "http://wx.88iot.net/recharge/qryindex?iccid=";
            // A number matching the third ICCID shape is used whole; any other non-empty number
            // loses its final character.
            if (!TextUtils.isEmpty(ccid) && !Pattern.matches(ICCID_PATTERN_GROUP_3, ccid)) {
                ccid = ccid.substring(0, ccid.length() - 1);
            }
        } else if (CameraConfig.isCodeGroupLowerY(type)) {
            url = "http://iot.juzi1688.cn/dist/#/info?iccid=";
        } else {
            url = defaultUrl;
        }
        if (!StringUtils.isEmpty(ccid)) {
            url += ccid;
        } else {
            url = "http://open.m-m10010.com/Html/Terminal/searchsims_h5.aspx";
        }
        // The title shows the name extra only when one was passed; otherwise the layout's own
        // title text stays.
        if (name != null) {
            titleView.setText(name);
        }
        String log = "onCreate: " + url;
        webView.loadUrl(url);
    }


    /**
     * 初始化WebView
     */

    private void initWebView() {
        // Enables JavaScript, DOM storage and script-opened windows for the remote pages. It then
        // attaches PayWebViewClient so every navigation inside the view passes through its
        // overrides.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//允许JS执行

        settings.setAllowFileAccess(true);//允许访问文件
        settings.setBuiltInZoomControls(true);    // 若是为true，这放大 控制开启
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);          // 支持内容重新布局
        settings.setUseWideViewPort(true);     // 将图片调整到适合webview大小
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);       // 保存密码
        settings.setSaveFormData(true);         // 保存表单数据

        settings.setJavaScriptCanOpenWindowsAutomatically(true);   // 让JS 自动打开窗口

        settings.setLoadsImagesAutomatically(true);           //  设置是否自动加载图片，
        webView.setWebViewClient(new PayWebViewClient());
    }

    public class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webview, String url) {
            String log = "onPageFinished: SHIXPAY onPageFinished url:" + url;
            // Only the client tears the dialog down. Nulling the field lets the next onPageStarted
            // create a fresh one, and the WebView is re-enabled at the same point it was disabled
            // in onPageStarted.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
                webView.setEnabled(true);
            }
        }

        @Override
        public void onPageStarted(WebView webview, String url,
                                  Bitmap bitmap) {
            String log = "onPageStarted: SHIXPAY onPageStarted url:" + url;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(RedeemVoucherActivity.this);
                progressDialog.setMessage("");
                progressDialog.show();
                webView.setEnabled(false);
            }

            super.onPageStarted(webview, url, bitmap);

        }


        /**
         * Always returns true, so the WebView never follows a link by itself: each link is either
         * handed to another app or loaded again explicitly here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String log = "shouldOverrideUrlLoading: " + url;
            // Links containing the app-launch path are parsed as intent URIs. On API levels above
            // 23, the two parts are also matched separately, which catches links where they are
            // not adjacent.
            if (url.contains("platformapi/startApp")) {
                parseAndStartIntent(url);
            } else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startApp")) {
                parseAndStartIntent(url);
            } else if (url.startsWith("weixin://")) {
                // 调用第三方应用
                Intent intent = new Intent();
                // Links with this custom scheme cannot load in a WebView, so they go through
                // ACTION_VIEW to whichever app registers for the scheme.
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("WechatPay/Action/ConfirmOrderH5Pay")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                // Remaining links are reloaded with a Referer header naming the host of the type's
                // base address in loadView. The last type branch writes the header name in
                // lowercase, which HTTP treats the same. Unknown types load with no extra header.
                if (CameraConfig.isCodeGroupLowerT(type)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", "http://openh5.szlaina.com");
                    view.loadUrl(url, map);
                } else if (CameraConfig.isCode86(type)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", "http://m2mwechat.sy666.com");
                    view.loadUrl(url, map);
                } else if (CameraConfig.isCodeGroupLowerN(type)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", "http://wx.88iot.net");
                    view.loadUrl(url, map);
                } else if (CameraConfig.isCodeGroupLowerY(type)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("referer", "http://iot.juzi1688.cn");
                    view.loadUrl(url, map);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }

    /**
     * Parses an intent: URI into an Intent, adds BROWSABLE and clears component and selector. As a
     * result, the link can reach only activities that declare themselves browsable, never one
     * named in the URI. On success this activity closes; any parse or launch failure shows a
     * not-installed toast instead.
     */
    private void parseAndStartIntent(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showNormal(RedeemVoucherActivity.this, R.string.not_install_this_app).show();
        }
    }


    /**
     * Sends the card number inside a "key" parameter map to the card-info service. On code 0, it
     * rebuilds url from the returned operator value. Any other code switches to the fixed search
     * page and shows the server's msg text. In both cases the resulting url is loaded; the error
     * and failure callbacks only build a log string, so nothing loads then.
     */
    private void queryCardInfo(String iccid) {
        Map<String, String> param = new HashMap<>();
        param.put("card", iccid);
        HttpClient.getInstance()
                .newRequest()
                .params("key", param)
                .url("http://wx.88iot.net:8898/iot/card/queryCardInfo")
                .build()
                .call()
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(String strDataJson) {
                        String log = "onSuccess: " + strDataJson;
                        JSONObject jsonObject = JSON.parseObject(strDataJson);
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            JSONObject object = JSON.parseObject(data);
                            int operator = object.getIntValue("operator");
                            url = "http://wx.88iot.net/recharge/qryindex?iccid=";
                            // Any operator value other than 2 trims the stored ccid field, not the
                            // iccid argument, so the address depends on what loadView already did
                            // to ccid.
                            if (operator != 2 && !TextUtils.isEmpty(ccid)) {
                                ccid = ccid.substring(0, ccid.length() - 1);
                            }
                            url += ccid;
                            if (name != null) {
                                // The title switches to the card number, but only when a name
                                // extra was passed.
                                titleView.setText(ccid);
                            }
                            String successLog = "onSuccess: " + url + "  :" + operator;

                        } else {
                            url = "http://open.m-m10010.com/Html/Terminal/searchsims_h5.aspx";
                            String message = jsonObject.getString("msg");
                            ToastHelper.showNormal(context, message).show();
                        }
                        webView.loadUrl(url);
                    }

                    @Override
                    public void onError(int errorCode) {
                        String log = "onError: " + errorCode;
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        String log = "onFailure: " + e.getMessage();

                    }
                });
    }

    public String getCurrentTimestamp() {
        // Local time as year, month, day, 24-hour hour, minute and second, 14 digits with no
        // separators; fetchCardInfo uses it as the transaction id.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
    }

    /**
     * With a blank number the current url loads at once. Otherwise it signs the request fields and
     * sends all of them except the key, with the signature added, in a "key" parameter map. Only
     * response code 200 loads url; other codes show the server's message, and error or failure
     * loads nothing.
     */
    private void fetchCardInfo(String iccid) {
        if (StringUtils.isBlank(iccid)) {
            webView.loadUrl(url);
        } else {
            String userId = "YOUR_USER_ID";
            String token = getCurrentTimestamp();
            String key = "YOUR_SIGN_KEY";
            // The signature is computed over this exact string of name=value pairs joined by &.
            // Reordering, renaming or adding a pair changes the sign value sent with the same
            // fields.
            StringBuilder sourceBuilder = new StringBuilder();
            sourceBuilder.append("iccid=");
            sourceBuilder.append(iccid);
            sourceBuilder.append("&");
            sourceBuilder.append("transId=");
            sourceBuilder.append(token);
            sourceBuilder.append("&");
            sourceBuilder.append("userId=");
            sourceBuilder.append(userId);
            sourceBuilder.append("&");
            sourceBuilder.append("key=");
            sourceBuilder.append(key);
            String sign = PasswordHasher.sign(sourceBuilder.toString());
            Map<String, String> param = new HashMap<>();
            param.put("userId", userId);
            param.put("sign", sign);
            param.put("transId", token);
            param.put("iccid", iccid);
            HttpClient.getInstance()
                    .newRequest()
                    .params("key", param)
                    .url("http://iot.juzi1688.cn/wwhl/api/getCardInfo")
                    .build()
                    .call()
                    .execute(new ResponseCallback() {
                        @Override
                        public void onSuccess(String strDataJson) {
                            JSONObject jsonObject = JSON.parseObject(strDataJson);
                            if (jsonObject.getIntValue("code") == 200) {
                                webView.loadUrl(url);
                            } else {
                                String message = jsonObject.getString("message");
                                ToastHelper.showNormal(RedeemVoucherActivity.this, message).show();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
        }

    }
}
