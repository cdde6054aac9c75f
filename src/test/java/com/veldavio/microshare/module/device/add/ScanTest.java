package com.veldavio.microshare.module.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.core.base.net.http.HttpClient;
import app.core.common.util.PreferenceHelper;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.cache.DeviceCache;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.DeviceService;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.add.OneKeyAddDeviceVelravikAliasActivity;
import com.veldavio.microshare.module.device.view.add.QRCodeScanActivity;
import com.veldavio.microshare.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the scanners do with the text of a device QR code. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.grantAll();
    }

    @After
    public void uninstallSdk() {
        AppTestSupport.uninstallSdk();
    }

    private static Result qr(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void plainIdFromTheAddButtonOpensTheAliasScreenThatBindsIt() throws Exception {
        CloudDeviceTest.login(CloudDeviceTest.register());
        String id = "VRK" + System.nanoTime() + "ABCDEFGHJK";
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, AppTestSupport.addDeviceWay(3)).setup().get();
        capture.handleDecode(qr(id), null);
        Intent alias = shadowOf(capture).getNextStartedActivity();
        assertEquals(OneKeyAddDeviceVelravikAliasActivity.class.getName(), alias.getComponent().getClassName());
        Activity name = Robolectric.buildActivity(OneKeyAddDeviceVelravikAliasActivity.class, alias).setup().get();
        ((EditText) name.findViewById(R.id.etDeviceName)).setText("Gate");
        name.findViewById(R.id.tvSave).performClick();
        CloudDeviceTest.waitFor("bound", () -> DeviceCache.getInstance().getDevice(id) != null);
        assertEquals("Gate", DeviceCache.getInstance().getDevice(id).getAlias());
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        scan.onScanQRCodeSuccess(id);
        assertEquals(OneKeyAddDeviceVelravikAliasActivity.class.getName(), AppTestSupport.nextScreen(scan));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void otherJsonIsRefused() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.handleDecode(qr("{\"operation\":\"share\",\"key\":\"k1\"}"), null);
        capture.handleDecode(qr("{\"operation\":\"addDevice\"}"), null);
        AppTestSupport.idle(100);
        assertNull(AppTestSupport.nextScreen(capture));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addDeviceCodeBindsTheOwnersCamera() throws Exception {
        // The owner's camera on the app backend, and the QR code the backend hands out for it.
        CloudDeviceTest.login(CloudDeviceTest.register());
        String ownerToken = UserCache.getCache().getUser().getToken();
        LocalDevice camera = new LocalDevice();
        camera.setDeviceId("QRC" + System.nanoTime());
        camera.setDeviceName("Porch");
        camera.setDeviceType(16);
        camera.setDeviceMgrUser("admin");
        camera.setDeviceMgrUserPwd("pw");
        DeviceService service = new DeviceService();
        assertTrue(service.addOrUpdateDevice(camera, false, ownerToken).isSuccess());
        String code = JSON.parseObject(HttpClient.post("/v1/device/qrcode",
                "{\"deviceId\":\"" + camera.getDeviceId() + "\"}", ownerToken)).getString("resultData");

        // Another account scans it, as LoginActivity leaves it signed in.
        CloudDeviceTest.login(CloudDeviceTest.register());
        String token = PreferenceHelper.getInstance().getString("accessToken", "");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.handleDecode(qr(code), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Porch", ((TextView) dialog.findViewById(R.id.tvDeviceName)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        String[] next = new String[1];
        CloudDeviceTest.waitFor("bound", () -> next[0] != null || (next[0] = AppTestSupport.nextScreen(capture)) != null, 100);
        assertEquals(MainActivity.class.getName(), next[0]);
        assertEquals(camera.getDeviceId(), service.loadDevices(token).get(0).getDeviceId());
    }

    @Test
    public void scannerReadsTheNextCodeAfterARefusedOne() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.surfaceCreated(capture.previewView.getHolder());
        frame(capture, "{\"operation\":\"share\",\"key\":\"k1\"}");
        assertNull(AppTestSupport.nextScreen(capture));
        frame(capture, "VRK" + System.nanoTime());
        assertEquals(OneKeyAddDeviceVelravikAliasActivity.class.getName(), AppTestSupport.nextScreen(capture));
    }

    /** Shows the camera a QR code of text, as a landscape preview frame with the code in its middle. */
    private static void frame(CaptureActivity capture, String text) throws Exception {
        android.graphics.Point size = capture.getCameraManager().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.y / 2, size.y / 2);
        byte[] data = new byte[size.x * size.y * 3 / 2];
        java.util.Arrays.fill(data, (byte) 255);
        int left = (size.x - code.getWidth()) / 2, top = (size.y - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    data[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        shadowOf(capture.getCameraManager().getCamera()).invokePreviewCallback(data);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AppTestSupport.idle(50);
        }
    }
}
