package com.velravik.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.google.gson.Gson;
import com.mycams.cams.R;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.module.MainActivity;
import com.velravik.cloud.activity.HistoryOrdersActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.device.RecordListActivity;
import com.velravik.video.cloud.CloudStateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.camera.config.DeviceHolder;

/** Me tab "my cloud": the devices' cloud state, the purchase page and its payments, the order history. */
@RunWith(RobolectricTestRunner.class)
public class CloudPurchaseTest {

    private String deviceId;
    private ActivityController<CloudStateActivity> cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
        DeviceHolder.deviceItems.clear();
        CloudTestSupport.login();
        deviceId = "CLD" + System.nanoTime();
        CloudTestSupport.addCamera(deviceId);
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    /** Me tab → "my cloud" → the list of the account's devices with their cloud state. */
    private CloudStateActivity openMyCloud() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.veldavio.microshare.R.id.tvTabMe).performClick();
        AppTestSupport.idle(300);
        main.findViewById(com.veldavio.microshare.R.id.llMyCloud).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudStateActivity.class.getName(), next.getComponent().getClassName());
        cloud = Robolectric.buildActivity(CloudStateActivity.class, next).setup();
        CloudStateActivity screen = cloud.get();
        CloudTestSupport.waitFor(() -> !screen.cloudInfos.isEmpty());
        return screen;
    }

    private String stateShown(CloudStateActivity screen) {
        ListView list = screen.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString();
    }

    /** A tap on the device opens its purchase page, which loads the stand-in's pay page. */
    private OrderDetailWebViewActivity openPurchase(CloudStateActivity screen) throws Exception {
        screen.listView.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailWebViewActivity order = Robolectric.buildActivity(OrderDetailWebViewActivity.class, next).setup().get();
        CloudTestSupport.waitFor(() -> order.baseUrl != null);
        assertNotNull("no pay server", order.baseUrl);
        return order;
    }

    private static String payPage(OrderDetailWebViewActivity order) throws Exception {
        return CloudTestSupport.post(order.baseUrl + order.payViewPath, new Gson().toJson(order.postEntity));
    }

    private static void click(OrderDetailWebViewActivity order, String url) {
        shadowOf(order.webView).getWebViewClient().shouldOverrideUrlLoading(order.webView, url);
    }

    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                assertEquals(View.VISIBLE, child.getVisibility());
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " shown");
    }

    @Test
    public void myCloudShowsUnpaidDeviceAndCardPaymentStaysUnpaid() throws Exception {
        CloudStateActivity screen = openMyCloud();
        assertEquals(1, screen.cloudInfos.size());
        assertEquals(screen.getString(R.string.cloud_state_not_open), stateShown(screen));

        OrderDetailWebViewActivity order = openPurchase(screen);
        String page = payPage(order);
        assertTrue(page, page.contains("not purchased (unpaid)"));
        assertEquals(deviceId, order.payPostEntity.device_id);

        click(order, CloudTestSupport.link(page, "Buy 30 days (card)"));
        Intent dropIn = shadowOf(order).getNextStartedActivity();
        assertEquals(DropInActivity.class.getName(), dropIn.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(DropInActivity.class, dropIn).setup().get();
        ShadowActivity cardShadow = shadowOf(card);
        shadowOf(order).receiveResult(dropIn, cardShadow.getResultCode(), cardShadow.getResultIntent());
        assertEquals(deviceId, order.braintreeOrder.device_id);
        assertFalse(order.isFinishing());

        cloud.pause().resume();
        CloudTestSupport.waitFor(() -> screen.loadingView.getVisibility() != View.VISIBLE);
        assertEquals(screen.getString(R.string.cloud_state_not_open), stateShown(screen));
    }

    @Test
    public void weChatPaymentAnswersUnpaid() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        OrderDetailWebViewActivity order = openPurchase(openMyCloud());
        assertEquals(1, order.payPostEntity.wxpay_app);
        String page = payPage(order);

        click(order, CloudTestSupport.link(page, "Buy 30 days (WeChat)"));
        assertTrue(order.wxPayPending);
        AppTestSupport.idle(500);
        assertFalse("WeChat gave no answer", order.wxPayPending);
        String answer = CloudTestSupport.post(order.baseUrl + OrderDetailWebViewActivity.ORDER_QUERY_PATH,
                new Gson().toJson(order.queryOrderPostEntity));
        assertTrue(answer, answer.contains("<b>unpaid</b>"));
    }

    @Test
    public void historyOrdersShowsNoOrders() throws Exception {
        OrderDetailWebViewActivity order = openPurchase(openMyCloud());
        clickText(order.titleBar, order.getString(com.velravik.cloud.R.string.orders));
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(HistoryOrdersActivity.class.getName(), next.getComponent().getClassName());
        HistoryOrdersActivity history = Robolectric.buildActivity(HistoryOrdersActivity.class, next).setup().get();
        assertFalse(history.isFinishing());
        String page = CloudTestSupport.post(next.getStringExtra(HistoryOrdersActivity.EXTRA_URL),
                new Gson().toJson(next.getSerializableExtra(HistoryOrdersActivity.EXTRA_REQUEST)));
        assertTrue(page, page.contains("No orders for"));
    }

    @Test
    public void deviceListCloudActionOpensRecordList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle(500);
        RecyclerView list = main.findViewById(com.veldavio.microshare.R.id.rvDevice);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        View row = list.getChildAt(0);
        assertEquals("Cam " + deviceId,
                ((TextView) row.findViewById(com.veldavio.microshare.R.id.tvEquName)).getText().toString());
        View cloudAction = row.findViewById(com.veldavio.microshare.R.id.llCloud);
        assertEquals(View.VISIBLE, cloudAction.getVisibility());
        cloudAction.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordListActivity.class.getName(), next.getComponent().getClassName());
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, next).setup().get();
        assertEquals(deviceId, records.device_id);
        assertEquals(records.getString(R.string.cloud_record), records.title.getText().toString());
    }
}
