package com.velravik.cloud.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.pay.base.BasePayWebPagePostEntity;
import com.velravik.cloud.pay.base.BaseQueryOrderPostEntity;
import com.velravik.cloud.pay.base.NewPostEntity;
import com.velravik.cloud.pay.braintree.BraintreeOrderEntity;
import com.velravik.cloud.pay.braintree.HistoryOrdersRequest;
import com.velravik.cloud.pay.braintree.UpdatePaymentMethodEntity;
import com.velravik.cloud.pay.paypal.PayPalQueryOrderPostEntity;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.ClientTokenHelper;
import com.velravik.sdk.cloud.v5.ClientTokenResponse;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.result.cloud.GetPayWebServersResult;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.sdk.utils.PhoneUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.util.AppUtils;
import app.util.Logger;
import com.velravik.cloud.activity.PayWebAction;
import app.net.http.HttpClientFactory;
import app.net.http.HttpClientType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import rx.functions.Func1;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailWebViewActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener {

    public static final String EXTRA_DEVICE_ID = "DEVICE_ID";
    public static final String EXTRA_ORDER_TYPE = "ORDER_TYPE";
    public static String PAY_WAP_ACTION_PREFIX = "http://velravik_pay_wap/?action_status=";

    public static final String PAY_VIEW_PATH = "/Danapay/View/view";
    public static final String ORDER_LIST_PATH = "/Danacloud/Cloudorder/showOrderlist";
    public static final String WEB_VIEW_PATH = "/Danacloud/Cloudorder/webView";
    public static final String ORDER_QUERY_PATH = "/Danacloud/Cloudorder/orderQuery";
    public static final int ORDER_TYPE_DEVICE_MODE = 1;
    public static final int ORDER_TYPE_CLOUD_MODE = 2;
    public static final int ORDER_TYPE_USER_CLOUD = 3;
    public static final int ORDER_TYPE_EXTRA = 4;
    public static final int ORDER_TYPE_NONE = 0;
    public static final int ORDER_TYPE_DEFAULT = 1;
    public static final int ORDER_TYPE_RETURN = 1;
    public static final int ORDER_TYPE_SERVICE = 2;

    public String baseUrl;
    public String payViewPath = PAY_VIEW_PATH;
    public WebView webView;
    public ProgressBarDeterminate progressBar;
    public VelravikCloudTitleBar titleBar;
    public int orderType = ORDER_TYPE_CLOUD_MODE;
    public boolean loadingInProgress = false;
    public boolean isActivity = false;
    public int activityId = 0;
    public ServiceType serviceType;
    public String deviceId;
    public UserCloudInfo userCloudInfo;
    public String viewType;


    public BasePayWebPagePostEntity payPostEntity;
    public BaseQueryOrderPostEntity queryOrderPostEntity;

    // 支付页面服务器返回的版本号
    public int apiVersion = 1;

    public IWXAPI wxApi;
    public WxPayReceiver wxPayReceiver;
    public NewPostEntity postEntity;
    public ClientTokenResponse clientTokenResponse;
    public BraintreeOrderEntity braintreeOrder;
    public boolean externalUrlLoaded = false;
    public boolean wxPayPending = false;

    public boolean pageFinished = false;

    private volatile String currentPageUrl;

    public String deviceName;


    public PayWebAction actionType = PayWebAction.NORMAL;

    @Override
    public void onTitleViewClick(VelravikCloudTitleBar.TitleView titleView) {
        if (titleView == VelravikCloudTitleBar.TitleView.LEFT_IMAGE_VIEW) {
            onBackPressed();
        } else if (titleView == VelravikCloudTitleBar.TitleView.RIGHT_TEXT_VIEW
                && TextUtils.equals(getResources().getString(com.velravik.cloud.R.string.orders), titleBar.getRightText())) {
            openOrderList();
        }
    }


    public class ImageJsBridge {

        @JavascriptInterface
        public String getRtImg(int index) throws JSONException {
            if (!isPayServerPage(currentPageUrl)) {
                return new JSONObject().put("imgData", "").toString();
            }
            String username = UserCache.getCache().getUser().getAccountName();
            File storageRoot = Environment.getExternalStorageDirectory();
            String CACHE_DIR = "com.velravik.unify";
            String imgPath = storageRoot + File.separator + CACHE_DIR + File.separator + username + File.separator + "cache" + File.separator
                    + OrderDetailWebViewActivity.this.payPostEntity.device_id + "_" + index + ".png";
            File imgFile = new File(imgPath);
            String imgData = "";
            if (imgFile.exists()) {
                if (imgFile.isFile()) {
                    Bitmap originalBitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    try {
                        originalBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);// 加载流
                    } catch (OutOfMemoryError error) {
                        System.gc();
                    } catch (Exception e) {
                        System.gc();
                    }
                    if (originalBitmap == null) {
                        throw new IllegalArgumentException("argument bitmap is null!!! ");
                    }
                    ByteArrayOutputStream baos = null;
                    try {
                        baos = new ByteArrayOutputStream();
                        originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        baos.flush();
                        baos.close();
                        byte[] bitmapBytes = baos.toByteArray();
                        imgData = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                    } catch (Exception e) {

                    } finally {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String string = "{" +
                        "'imgData':" + "'" + imgData + "'" +
                        "}";
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(string);
                return jsonObject.toString();
            } else {
                String string =
                        "{" +
                                "\"imgData\":\"" + imgData + "\"" +
                                "}";
                JSONObject jsonObject = new JSONObject(string);
                return jsonObject.toString();
            }
        }
    }


    private boolean isPayServerPage(String url) {
        if (url == null || baseUrl == null) {
            return false;
        }
        String baseHost = Uri.parse(baseUrl).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private String queryPayPalOrder(String paymentId) {
        ((PayPalQueryOrderPostEntity) queryOrderPostEntity).payment_id = paymentId;
        Gson converter = new GsonBuilder().disableHtmlEscaping().create();
        return converter.toJson(queryOrderPostEntity);
    }

    private String buildOrderQueryBody() {
        Gson converter = new GsonBuilder().disableHtmlEscaping().create();
        return converter.toJson(queryOrderPostEntity);
    }

    private void fillOrderFromUrlParams(String url) {
        Map<String, String> params = parseQueryParams(url);
        queryOrderPostEntity.order_id = params.get("order_id");
        queryOrderPostEntity.pay_method = params.get("pay_method");
        queryOrderPostEntity.device_name = params.get("device_name");
        queryOrderPostEntity.service_name = params.get("service_name");
        queryOrderPostEntity.time_len = TextUtils.isEmpty(params.get("time_len")) ? 0 : Integer.parseInt(params.get("time_len"));
        queryOrderPostEntity.price = params.get("price");
    }


    private void fillFromCloudInfo(UserCloudInfo cloudInfo) {
        payPostEntity.country = "";

        payPostEntity.device_id = cloudInfo.getDeviceId();

        payPostEntity.cloud_info_id = cloudInfo.getId();
        payPostEntity.p_order_id = cloudInfo.getOrderId();
        payPostEntity.service_type = cloudInfo.getServiceType().getNum();
        payPostEntity.expire_time = String.valueOf(cloudInfo.getExpireTime() / 1000);

    }

    private void fillFromDevice(String device_id, ServiceType serviceType) {
        payPostEntity.country = "";

        payPostEntity.device_id = device_id;

        payPostEntity.cloud_info_id = "";
        payPostEntity.p_order_id = "";
        payPostEntity.service_type = serviceType.getNum();
        payPostEntity.expire_time = String.valueOf(-1);

    }

    private void fillFromServiceType(ServiceType serviceType) {
        payPostEntity.country = "";
        payPostEntity.device_id = "";

        payPostEntity.cloud_info_id = "";
        payPostEntity.p_order_id = "";
        ServiceType numType;
        if (serviceType == null) {
            numType = ServiceType.IPCAM;
        } else {
            numType = serviceType;
        }
        payPostEntity.service_type = numType.getNum();
        payPostEntity.expire_time = String.valueOf(-1);
    }

    private void openOrderList() {
        HistoryOrdersRequest request = new HistoryOrdersRequest();
        request.token = UserCache.getCache().getUser().getToken();
        request.language = "EN";
        request.device_id = payPostEntity.device_id;
        request.device_name = payPostEntity.device_name;
        request.p_order_id = payPostEntity.p_order_id;

        HistoryOrdersActivity.start(this, request, baseUrl + ORDER_LIST_PATH);
    }

    @SuppressLint("AddJavascriptInterface")
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(false);

        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.addJavascriptInterface(new ImageJsBridge(), "dnjs");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFinished) {
                    sendPayFinishAnalytics();
                    pageFinished = true;
                }
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("danales://")) {
                    webView.postUrl(baseUrl + payViewPath, EncodingUtils.getBytes(encodePostParams(payPostEntity), "utf-8"));
                    return true;
                }
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    openAlipayIntent(url);
                } else if (url.contains(PAY_WAP_ACTION_PREFIX)) {
                    handlePayResult(url);

                    if (url.contains("pay_method=wxpay") && url.contains("trade_status=3")) {
                        handleWeChatPay(url);
                    } else if (url.contains("pay_method=paypal") && url.contains("trade_status=3")) {
                        fillOrderFromUrlParams(url);
                    } else if (url.contains("pay_method=braintree") && url.contains("trade_status=3")) {
                        startBraintreePayment(url);
                    }

                    PayWebAction webAction = parseWebAction(url);
                    if (webAction == PayWebAction.NORMAL) {
                        actionType = webAction;
                    } else if (webAction == PayWebAction.RETURN_APP_IMMEDIATELY) {
                        if (!url.contains("pay_method=wxpay") && !url.contains("pay_method=paypal")) {
                            //只在非微信和非paypal支付的时候才直接返回app
                            if (orderType == ORDER_TYPE_CLOUD_MODE || orderType == ORDER_TYPE_DEFAULT) {
                                closeActivity();
                            } else {
                                finish();
                            }
                        }
                    } else if (webAction == PayWebAction.MODIFY_BACK_BUTTON_TO_BACK_APP) {
                        loadingInProgress = true;
                        actionType = webAction;
                    } else if (webAction == PayWebAction.NO_ACTION) {
                        actionType = webAction;
                    } else if (webAction == PayWebAction.MODIFY_BACK_BUTTON_TO_RELOAD) {
                        actionType = webAction;
                    }
                    return true;
                } else if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                } else if (url.contains(".tenpay.com") || url.contains(".weixin.qq.com")) {
                    loadHtmlFromUrl(url);
                } else {
                    externalUrlLoaded = false;
                    webView.loadUrl(url);
                    return true;
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
    }

    public void loadHtmlFromUrl(final String postUrl) {
        rx.Observable.just((Object) null).map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                String ref = "pay.example";
                if (apiVersion == 2) {
                    ref = "https://cn-pay.pay.example";
                }

                okhttp3.Call call = HttpClientFactory.create(HttpClientType.DEFAULT).newCall(
                        new Request.Builder()
                                .url(postUrl)
                                .addHeader("Referer", ref)
                                .build()
                );
                try {
                    return call.execute().body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String result) {
                        if (result != null) {
                            webView.loadDataWithBaseURL(postUrl, result, "text/html", "utf-8", null);
                        }
                    }
                });
    }

    public String getLocaleCode() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String testMsg = "language" + language + "; country " + country;
        if (language.equalsIgnoreCase("ja")) {//日语
            return "JA-JP";
        } else if (language.equalsIgnoreCase("en")) {//英语
            return "EN-US";
        } else if (language.equalsIgnoreCase("ko")) {//韩语
            return "KO-KR";
        } else if (language.equalsIgnoreCase("fr")) {//法语
            return "FR-FR";
        } else if (language.equalsIgnoreCase("es")) {//西班牙语
            return "ES-ES";
        } else if (language.equalsIgnoreCase("it")) {//意大利语
            return "IT-IT";
        } else if (language.equalsIgnoreCase("ru")) {//俄语
            return "RU-RU";
        } else if (language.equalsIgnoreCase("pl")) {//波兰语
            return "PL-PL";
        } else if (language.equalsIgnoreCase("de")) {//德语
            return "DE-DE";
        } else if (language.equalsIgnoreCase("cs")) {//捷克语
            return "CS-CS";
        } else if (language.equalsIgnoreCase("zh")) {
            if (country.equalsIgnoreCase("CN")) {//简体中文
                return "ZH-CN";
            }
            return "ZH-TW";//繁体中文
        } else {//其它
            return "EN-US";
        }

    }

    private String extractPayMethod(String url) {
        if (url == null) return null;
        if (url.contains("pay_method=")) {
            int index = url.indexOf("pay_method=");
            if (index > -1) {
                String payMethod = url.substring(index + "pay_method=".length());
                index = payMethod.indexOf("&");
                if (index > -1) {
                    return payMethod.substring(0, index);
                }
                return payMethod;
            }
        }
        return null;
    }

    private void handlePayResult(String url) {
        int tradeStatus = extractTradeStatus(url);
        String payMethod = extractPayMethod(url);
        if (tradeStatus == 1) {
            sendPayResultAnalytics(payMethod, tradeStatus);
        }
    }

    private int extractTradeStatus(String url) {
        if (url == null) return -1;
        if (url.contains("trade_status=")) {
            int index = url.indexOf("trade_status=");
            if (index > -1) {
                char charAt = url.charAt(index + "trade_status=".length());
                int status = -1;
                try {
                    status = Integer.parseInt(String.valueOf(charAt));
                } catch (NumberFormatException e) {
                    status = -1;
                }
                return status;
            }
        }
        return -1;
    }

    private void openUriSilently(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    private void openAlipayIntent(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            new AlertDialog.Builder(this)
                    .setMessage("未检测到支付宝客户端,请安装后重试.")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    private boolean isWeChatAvailable() {
        return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
    }

    private void startBraintreePayment(String url) {
        Logger.d("Braintree", url);
        braintreeOrder = buildBraintreeOrder(url);
        showBraintreeDropIn(clientTokenResponse.clientToken());
    }

    private BraintreeOrderEntity buildBraintreeOrder(String url) {
        Map<String, String> params = parseQueryParams(url);
        BraintreeOrderEntity braintreeOrder = new BraintreeOrderEntity();
        braintreeOrder.service_id = TextUtils.isEmpty(params.get("service_id")) ? 0 : Integer.parseInt(params.get("service_id"));
        braintreeOrder.time_len = TextUtils.isEmpty(params.get("time_len")) ? 0 : Integer.parseInt(params.get("time_len"));
        braintreeOrder.space_size = TextUtils.isEmpty(params.get("space_size")) ? 0 : Integer.parseInt(params.get("space_size"));
        braintreeOrder.currency = params.get("currency");
        braintreeOrder.country = params.get("country");
        braintreeOrder.recurring = params.get("recurring");
        braintreeOrder.cycle_id = params.get("cycle_id");
        braintreeOrder.device_id = params.get("device_id");
        braintreeOrder.trial = TextUtils.isEmpty(params.get("trial")) ? 0 : Integer.parseInt(params.get("trial"));
        braintreeOrder.purpose = params.get("purpose");

        braintreeOrder.language = params.get("language");
        braintreeOrder.device_name = params.get("device_name");
        braintreeOrder.customer_id = clientTokenResponse.customerId();
        braintreeOrder.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        braintreeOrder.token = UserCache.getCache().getUser().getToken();
        braintreeOrder.version = getAppVersionInfo();
        braintreeOrder.service_type = TextUtils.isEmpty(params.get("service_type")) ? -1 : Integer.parseInt(params.get("service_type"));
        braintreeOrder.cloud_info_id = params.get("cloud_info_id");
        braintreeOrder.p_order_id = params.get("p_order_id");
        braintreeOrder.attach_params = params.get("attach_params");
        return braintreeOrder;
    }

    private Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        String[] query = url.split("&");
        for (String q : query) {
            String[] param = q.split("=");
            if (param.length == 2) {
                params.put(param[0], decodeUrlParam(param[1]));
            } else {
                params.put(param[0], "");
            }
        }
        return params;
    }

    private String decodeUrlParam(String param) {
        try {
            return URLDecoder.decode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private PayReq buildWxPayRequest(String url) {
        Map<String, String> params = parseQueryParams(url);


        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.nonceStr = params.get("noncestr");
        req.packageValue = params.get("package");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");

        queryOrderPostEntity.order_id = params.get("order_id");
        queryOrderPostEntity.pay_method = params.get("pay_method");
        queryOrderPostEntity.device_name = params.get("device_name");
        queryOrderPostEntity.service_name = params.get("service_name");
        queryOrderPostEntity.time_len = TextUtils.isEmpty(params.get("time_len")) ? 0 : Integer.parseInt(params.get("time_len"));
        queryOrderPostEntity.price = params.get("price");

        return req;
    }

    private void sendPayResultAnalytics(String payMethod, int tradeStatus) {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type", 1);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("tradeStatus", tradeStatus);
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void sendPayFinishAnalytics() {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type", 2);
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void sendOpenAnalytics() {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type", 0);
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }

    public String getAppVersionInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ApplicationInfo applicationInfo = getApplicationInfo();
            PackageManager packageManager = getPackageManager();
            String appLabel = applicationInfo.loadLabel(packageManager).toString();
            return appLabel + "_" + packageInfo.versionName + "_" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.velravik.cloud.R.layout.velravik_cloud_activity_order_detail_webview);

        initViews();

        initPayParams(getPackageName(), UserCache.getCache().isAutoPay());

        initData();

        configureWebView();

        if (TextUtils.equals(viewType, "view_V5")) {
            loadClientToken();
        } else {
            loadPayWebServers();
        }

        sendOpenAnalytics();
    }


    private void initViews() {
        webView = (WebView) findViewById(com.velravik.cloud.R.id.velravik_cloud_order_detail_webview);
        progressBar = (ProgressBarDeterminate) findViewById(com.velravik.cloud.R.id.velravik_cloud_loading_progress);
        titleBar = (VelravikCloudTitleBar) findViewById(com.velravik.cloud.R.id.velravik_cloud_transport_main_titlebar);
        titleBar.setOnTitleViewClickListener(this);
    }

    private void initPayParams(String appPackageName, boolean isAutoPay) {
        viewType = "view_V5";
        payPostEntity = new BasePayWebPagePostEntity();
        queryOrderPostEntity = new BaseQueryOrderPostEntity();
        payPostEntity.user_name = UserCache.getCache().getUser().getAccountName();
        payPostEntity.app_core = Velravik.get().getBuilder().getApiType().getNum();
        payPostEntity.client_id = MetaDataUtil.getClientId(this);

        payPostEntity.app_did = PhoneUtil.getAppDid();

        payPostEntity.language = getLocaleCode();
        payPostEntity.core_code = Velravik.get().getBuilder().getEnterpriseCode();

        payPostEntity.os = 0;
        payPostEntity.version = getAppVersionInfo();
        payPostEntity.token = UserCache.getCache().getUser().getToken();
        payPostEntity.package_name = appPackageName;
        if (AppUtils.isWeChatInstalled(getApplicationContext())) {
            payPostEntity.wxpay_app = 1;
            payPostEntity.wxpay_h5 = 1;
            payPostEntity.wxpay_appid = "YOUR_WECHAT_APP_ID";
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            registerWxPayReceiver();
        } else {
            payPostEntity.wxpay_app = 0;
            payPostEntity.wxpay_h5 = 0;
            payPostEntity.wxpay_appid = "";
        }
        if (AppUtils.isAlipayInstalled(getApplicationContext())) {
            payPostEntity.alipay_app = 1;
        } else {
            payPostEntity.alipay_app = 0;
        }

        if (queryOrderPostEntity != null) {
            queryOrderPostEntity.user_name = UserCache.getCache().getUser().getAccountName();
            queryOrderPostEntity.app_core = Velravik.get().getBuilder().getApiType().getNum();

            queryOrderPostEntity.app_did = PhoneUtil.getAppDid();
            queryOrderPostEntity.country = "";
            queryOrderPostEntity.language = getLocaleCode();
            queryOrderPostEntity.os = 0;
            queryOrderPostEntity.token = UserCache.getCache().getUser().getToken();
        }
    }

    private String encodePostParams(BasePayWebPagePostEntity payParams) {
        Gson converter = new GsonBuilder().disableHtmlEscaping().create();
        if (apiVersion == 2) {
            postEntity.params_obj = payParams;
        } else {
            postEntity.params = converter.toJson(payParams);
        }
        return converter.toJson(postEntity);
    }

    private void initData() {

        isActivity = getIntent().getBooleanExtra("is_activity", false);
        activityId = getIntent().getIntExtra("activity_id", 0);

        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_SERVICE);
        deviceName = getIntent().getStringExtra(Constants.EXTRA_DEVICE_NAME);
        payPostEntity.class_code = getIntent().getStringArrayExtra(Constants.EXTRA_DEVICE_CLASS_CODE);
        payPostEntity.device_name = deviceName == null ? "" : deviceName;

        if (orderType == ORDER_TYPE_SERVICE) {
            serviceType = (ServiceType) getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);

            fillFromServiceType(serviceType);
        } else if (orderType == ORDER_TYPE_USER_CLOUD) {
            deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
            serviceType = (ServiceType) getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);

            fillFromDevice(deviceId, serviceType);
        } else if (orderType == ORDER_TYPE_EXTRA) {
            userCloudInfo = (UserCloudInfo) getIntent().getSerializableExtra(Constants.EXTRA_USER_CLOUD_INFO);

            fillFromCloudInfo(userCloudInfo);
        }

        if (queryOrderPostEntity != null) {
            if (serviceType != null) {
                queryOrderPostEntity.service_type = serviceType.getNum();
            } else if (userCloudInfo != null) {
                queryOrderPostEntity.service_type = userCloudInfo.getServiceType().getNum();
            }
        }

        postEntity = new NewPostEntity();
        postEntity.activity = isActivity;
        postEntity.activity_id = activityId;
        postEntity.view_str = viewType;
    }

    private void loadClientToken() {
        ClientTokenResponse clientTokenResponse = UserCache.getCache().getClientTokenResponse();
        if (clientTokenResponse != null) {
            this.clientTokenResponse = clientTokenResponse;
            loadPayWebServers();
        } else {
            ClientTokenHelper.fetchClientToken(false, new ClientTokenHelper.ClientTokenCallback() {
                @Override
                public void clientToken(final ClientTokenResponse token) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (token == null) {
                                finish();
                            } else {
                                OrderDetailWebViewActivity.this.clientTokenResponse = token;
                                loadPayWebServers();
                            }
                        }
                    });
                }
            });
        }
    }

    private void loadPayWebServers() {
        loading();
        Velravik.get().getCloudService()
                .getPayWebServers(1, 1, 2)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<GetPayWebServersResult>() {
                    @Override
                    public void call(GetPayWebServersResult result) {
                        cancelLoading();

                        List<PayWebServer> servers = result.getPayWebServersList();
                        if (servers != null && servers.size() > 0) {
                            PayWebServer server = servers.get(0);
                            baseUrl = server.getUrlStringWithPath("");
                            payViewPath = server.getPath();
                            apiVersion = server.getVersion();

                            webView.postUrl(baseUrl + payViewPath, EncodingUtils.getBytes(encodePostParams(payPostEntity), "utf-8"));

                            String url = baseUrl + payViewPath;
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        finish();
                    }
                });
    }

    private void registerWxPayReceiver() {
        wxPayReceiver = new WxPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXPayonRespAction");
        registerReceiver(wxPayReceiver, filter);
    }

    private void unregisterWxPayReceiver() {
        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        switch (actionType) {
            case NORMAL:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
                break;
            case RETURN_APP_IMMEDIATELY:

                break;
            case MODIFY_BACK_BUTTON_TO_BACK_APP:
                if (orderType == ORDER_TYPE_CLOUD_MODE || orderType == ORDER_TYPE_DEFAULT) {
                    closeActivity();
                } else {
                    finish();
                }
                break;
            case NO_ACTION:

                break;
            case MODIFY_BACK_BUTTON_TO_RELOAD:
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    private void handleWeChatPay(String url) {
        if (!AppUtils.isInstalled(getApplicationContext(), "com.tencent.mm")) {
            Toast.makeText(this, com.velravik.cloud.R.string.not_install_this_app, Toast.LENGTH_SHORT).show();
            webView.postUrl(baseUrl + ORDER_QUERY_PATH, EncodingUtils.getBytes(encodePostParams(payPostEntity), "utf-8"));
            return;
        }
        PayReq req = buildWxPayRequest(url);
        if (req != null) {
            wxPayPending = true;
            wxApi.sendReq(req);
        }
    }

    public void postOrderQuery(final String url, final String body) {
        rx.Observable.just((Object) null).map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                String ref = "pay.example";
                if (apiVersion == 2) {
                    ref = "https://cn-pay.pay.example";
                }
                OkHttpClient client = HttpClientFactory.create(HttpClientType.DEFAULT);
                RequestBody requestBody= RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
                okhttp3.Call call = client.newCall(
                        new Request.Builder()
                                .post(requestBody)
                                .url(url)
                                .addHeader("Referer", ref)
                                .build()
                );
                try {
                    Response response = call.execute();
                    CookieSyncManager.createInstance(OrderDetailWebViewActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();
                    cookieManager.setCookie(url,response.header("Set-Cookie"));
                    CookieSyncManager.getInstance().sync();
                    String result = response.body().string();
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String result) {
                        if (result != null) {
                            webView.loadDataWithBaseURL(url, result, "text/html", "utf-8", null);
                        }
                    }
                });
    }

    // 从 URL 中解析 action_status 参数
    private PayWebAction parseWebAction(String url) {
        if (url == null) return PayWebAction.NORMAL;
        if (url.contains(PAY_WAP_ACTION_PREFIX)) {
            int index = url.indexOf(PAY_WAP_ACTION_PREFIX);
            if (index > -1) {
                String actionStatus = url.substring(index + PAY_WAP_ACTION_PREFIX.length());
                index = actionStatus.indexOf("&");
                if (index > -1) {
                    return PayWebAction.getWebAction(actionStatus.substring(0, index));
                } else {
                    return PayWebAction.getWebAction(actionStatus);
                }
            }
        }
        return PayWebAction.NORMAL;
    }

    public class WxPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            wxPayPending = false;
            int errCode = intent.getIntExtra("WXPayonRespErrCode", 0);
            if (errCode == -2) {
                webView.postUrl(baseUrl + payViewPath, EncodingUtils.getBytes(encodePostParams(payPostEntity), "utf-8"));
            } else {
                webView.postUrl(baseUrl + ORDER_QUERY_PATH, EncodingUtils.getBytes(buildOrderQueryBody(), "utf-8"));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                String stringNonce = result.getPaymentMethodNonce().getNonce();

                Logger.d("Braintree", "nonce received");
                submitBraintreeNonce(stringNonce);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.d("Braintree", "the user canceled");
                webView.postUrl(baseUrl + payViewPath, EncodingUtils.getBytes(encodePostParams(payPostEntity), "utf-8"));
            } else {
                Object error = data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                if (error instanceof String) {
                    String e = (String) error;
                    Logger.d("Braintree", "error:" + e);
                } else if (error instanceof Exception) {
                    Exception e = (Exception) error;
                    Logger.d("Braintree", "error:" + e.getMessage());
                }
                webView.postUrl(baseUrl + payViewPath, EncodingUtils.getBytes(encodePostParams(payPostEntity), "utf-8"));
            }
            UserCache.getCache().setClientTokenResponse(null);
            ClientTokenHelper.fetchClientToken(true,null);
        }
    }

    private void submitBraintreeNonce(String nonce) {
        if (braintreeOrder != null) {
            GsonBuilder provider = new GsonBuilder();
            provider.disableHtmlEscaping();

            String createPath = "/Braintree/V5/createTransaction";
            String updatePath = "/Braintree/V5/updatePaymentMethod";
            if (apiVersion == 2) {
                createPath = "/Danapay/View/braintreeBackResult";
                updatePath = "/Danapay/Pay/updatePaymentMethod";
            }
            if ("create".equals(braintreeOrder.purpose)) {
                braintreeOrder.nonce = nonce;
                webView.postUrl(baseUrl + createPath, EncodingUtils.getBytes(provider.create().toJson(braintreeOrder), "utf-8"));
            } else if ("change".equals(braintreeOrder.purpose)) {
                updatePaymentMethod(new UpdatePaymentMethodEntity(braintreeOrder.cycle_id, braintreeOrder.token, braintreeOrder.customer_id, nonce), baseUrl+updatePath);
            }
        }
    }

    private void showBraintreeDropIn(String clientToken) {
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken(clientToken);
        Intent intent = dropInRequest
                .getIntent(this);
        startActivityForResult(intent, 1);
    }

    private void updatePaymentMethod(final UpdatePaymentMethodEntity updatePaymentMethodEntity, final String url) {
        loading();
        OkHttpClient client = HttpClientFactory.create(HttpClientType.DEFAULT);
        final Gson converter = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),converter.toJson(updatePaymentMethodEntity));
        okhttp3.Call call = client.newCall(
                new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build()
        );
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                cancelLoading();
                String msg = e.getMessage() == null ? "unknown" : e.getMessage();
                Logger.d("Braintree", "UpdatePaymentMethod失败：" + msg);
                final String errorMessage = msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OrderDetailWebViewActivity.this.getApplicationContext(), getResources().getString(com.velravik.cloud.R.string.change_payment_method_failed) + errorMessage, Toast.LENGTH_SHORT).show();
                        OrderDetailWebViewActivity.this.webView.postUrl(OrderDetailWebViewActivity.this.baseUrl + OrderDetailWebViewActivity.this.payViewPath, EncodingUtils.getBytes(OrderDetailWebViewActivity.this.encodePostParams(OrderDetailWebViewActivity.this.payPostEntity), "utf-8"));
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                cancelLoading();
                final boolean success = response.isSuccessful();
                Logger.d("Braintree", "UpdatePaymentMethod" + (success ? "成功：" : "失败：" + response.code() + " ") + response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OrderDetailWebViewActivity.this.getApplicationContext(), success ? com.velravik.cloud.R.string.change_payment_method_successfully : com.velravik.cloud.R.string.change_payment_method_failed, Toast.LENGTH_SHORT).show();
                        OrderDetailWebViewActivity.this.webView.postUrl(OrderDetailWebViewActivity.this.baseUrl + OrderDetailWebViewActivity.this.payViewPath, EncodingUtils.getBytes(OrderDetailWebViewActivity.this.encodePostParams(OrderDetailWebViewActivity.this.payPostEntity), "utf-8"));
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterWxPayReceiver();
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wxPayPending) {
            webView.postUrl(baseUrl + ORDER_QUERY_PATH, EncodingUtils.getBytes(buildOrderQueryBody(), "utf-8"));
        }
    }

    public static void startOrderForDevice(Activity context, String deviceId, ServiceType serviceType, String deviceName, String[] class_code, boolean isActivity, int activityId) {
        Intent intent = new Intent(context, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_USER_CLOUD);
        intent.putExtra(Constants.EXTRA_SERVICE_TYPE, serviceType);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra("is_activity", isActivity);
        intent.putExtra("activity_id", activityId);
        if (deviceName != null) {
            intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
        }
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, class_code);
        context.startActivity(intent);
    }

    public static void startOrderForUserCloud(Activity context, UserCloudInfo cloudInfo, String deviceName, String[] class_code, boolean isActivity, int activityId) {
        Intent intent = new Intent(context, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_EXTRA);
        intent.putExtra(Constants.EXTRA_USER_CLOUD_INFO, cloudInfo);
        intent.putExtra("is_activity", isActivity);
        intent.putExtra("activity_id", activityId);
        if (deviceName != null) {
            intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
        }
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, class_code);
        context.startActivity(intent);
    }
}
