package com.veldavio.microshare.module.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.add.AddDeviceActivity;
import com.veldavio.microshare.module.device.view.add.OneKeyChooseDeviceTypeActivity;
import com.veldavio.microshare.module.device.view.add.QRCodeCheckDeviceActivity;
import com.veldavio.microshare.module.device.view.add.SearchLanDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.camera.PlainCamera;

/** Sound pairing, QR pairing and the LAN search that ends both. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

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

    /** Clicks the view with the id on the screen and builds the screen it starts. */
    private static Activity next(Activity screen, int id, String expected) {
        screen.findViewById(id).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected, intent.getComponent().getClassName());
        try {
            return Robolectric.buildActivity(Class.forName(expected).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final String PKG = "com.veldavio.microshare.module.device.view.add.";

    @Test
    public void soundPairingSendsWifiToTheCameraThenSearches() throws Exception {
        PlainCamera camera = PlainCamera.nearby();
        Activity choose = Robolectric.buildActivity(OneKeyChooseDeviceTypeActivity.class).setup().get();
        Activity check = next(choose, R.id.llCamera, PKG + "OneKeyCheckDeviceActivity");
        assertEquals(16, check.getIntent().getIntExtra("deviceType", -1));
        Activity network = next(check, R.id.tvNext, PKG + "OneKeyNetworkConfigActivity");
        ((EditText) network.findViewById(R.id.etWifiName)).setText("HomeNet");
        ((EditText) network.findViewById(R.id.etWifiPwd)).setText("secret1");
        Activity sound = next(network, R.id.tvConnect, PKG + "OneKeySendSoundActivity");
        Activity pair = next(sound, R.id.tvConfirm, PKG + "OneKeyWifiPairActivity");
        assertEquals("secret1", pair.getIntent().getStringExtra("wifiPwd"));
        CloudDeviceTest.waitFor("camera heard the Wi-Fi", () -> camera.params().contains("\"ssid\":\"HomeNet\"")
                && camera.params().contains("\"wpa_psk\":\"secret1\"") && camera.params().contains("voice_data"), 100);
        Activity search = next(pair, R.id.tvScan, PKG + "SearchLanDeviceActivity");
        assertTrue(search.getIntent().getBooleanExtra("fromWifiPair", false));
    }

    @Test
    public void qrPairingDrawsTheWifiAsQrCode() throws Exception {
        Activity check = Robolectric.buildActivity(QRCodeCheckDeviceActivity.class, AppTestSupport.addDeviceWay(2)).setup().get();
        Activity network = next(check, R.id.tvNext, PKG + "QRCodeNetworkConfigActivity");
        ((EditText) network.findViewById(R.id.etWifiName)).setText("Home \"5G\"");
        ((EditText) network.findViewById(R.id.etWifiPwd)).setText("pa\\ss");
        Activity qr = next(network, R.id.tvConnect, PKG + "QRCodeGenerateActivity");
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(text);
        assertEquals("Home \"5G\"", json.getString("ssid"));
        assertEquals("pa\\ss", json.getString("psk"));
        next(qr, R.id.tvScan, PKG + "SearchLanDeviceActivity");
    }

    @Test
    public void lanSearchListsTheCamerasAndOpensTheAddScreen() throws Exception {
        PlainCamera camera = PlainCamera.nearby();
        PlainCamera other = PlainCamera.get("LAN" + System.nanoTime());
        PlainCamera.joinLan(other);
        Activity search = Robolectric.buildActivity(SearchLanDeviceActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvEqu);
        CloudDeviceTest.waitFor("cameras found", () -> list.getAdapter().getItemCount() == 2, 100);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(camera.id, ((TextView) list.getChildAt(0).findViewById(R.id.tvEquId)).getText().toString());
        assertEquals(other.id, ((TextView) list.getChildAt(1).findViewById(R.id.tvEquId)).getText().toString());
        list.getChildAt(0).performClick();
        Intent add = shadowOf(search).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(camera.id, ((LocalDevice) add.getSerializableExtra("device")).getDeviceId());
        Activity form = Robolectric.buildActivity(AddDeviceActivity.class, add).setup().get();
        assertEquals(camera.id, ((EditText) form.findViewById(R.id.etEquId)).getText().toString());
    }
}
