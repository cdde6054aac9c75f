package com.velravik.cloud;

import static org.junit.Assert.assertNotNull;


import com.veldavio.microshare.AppTestSupport;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cache.DeviceCache;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** A signed-in account with a camera on the cloud stand-in, as the app holds them after login. */
final class CloudTestSupport {

    private CloudTestSupport() {
    }

    static <T> T await(Observable<T> observable) {
        return observable.timeout(20, TimeUnit.SECONDS).toBlocking().first();
    }

    /** Registers and signs in a new account (as LoginActivity does) and returns its name. */
    static String login() throws Exception {
        return AppTestSupport.signIn("cloud");
    }

    /** Binds a camera to the account and loads the account's device list into the device cache. */
    static Device addCamera(String id) {
        await(Velravik.get().getDeviceInfoService().addDevice(1, id, "Cam " + id, "", SubscripType.NOT_SUBSCRIBE));
        await(Velravik.get().getDeviceInfoService().getDeviceList(1));
        Device device = DeviceCache.getInstance().getDevice(id);
        assertNotNull(device);
        return device;
    }

    /** Runs the main looper until the condition holds (background calls answer meanwhile). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppTestSupport.idle(50);
            Thread.sleep(20);
        }
    }

    /** What the web view gets for a POST of body to url. */
    static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(page);
        }
        return page.toString("UTF-8");
    }

    /** The href of the page's link with that text (as the web view hands it to its client). */
    static String link(String page, String text) {
        int end = page.indexOf("\">" + text + "<");
        int start = page.lastIndexOf("href=\"", end) + 6;
        return page.substring(start, end).replace("&amp;", "&");
    }
}
