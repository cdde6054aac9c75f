/*
 * Encodes the Wi-Fi name and password it is given as a QR code for the device to scan. onCreate
 * builds a short JSON text with ssid and psk fields, escapes both values, and draws it into a 300
 * dp square bitmap. The scan button then opens SearchLanDeviceActivity and finishes this screen.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;
import app.scan.QrCodes;
import app.core.common.util.DensityUtils;
import app.core.common.util.StringUtils;

/**
 *  二维码配网界面
 */
public class QRCodeGenerateActivity extends BaseActivity {

    private ImageView qrCodeImage;

    private String ssid;

    private String password;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_config);
        qrCodeImage = findViewById(R.id.ivQRCode);
        ssid = getIntent().getStringExtra("wifiName");
        password = getIntent().getStringExtra("wifiPwd");
        // With no name there is nothing to encode, so the screen closes before any QR work.
        if (StringUtils.isEmpty(ssid)) {
            finish();
            return;
        }

        // Example: name a"b and password x give {"ssid":"a\"b", "psk":"x"}; String.format prints a
        // null password as the text null.
        String content = String.format("{\"ssid\":\"%s\", \"psk\":\"%s\"}", escapeJson(ssid), escapeJson(password));
        // The same pixel size for width and height keeps the code square.
        int qrSize = DensityUtils.dp2px(QRCodeGenerateActivity.this, 300);
        Bitmap bitmap = QrCodes.createQrBitmap(content, qrSize, qrSize, null);
        qrCodeImage.setImageBitmap(bitmap);
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before each quote would itself be doubled. For example, a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.activity_connect_wifi_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
    }

    @Override
    public void initData() {
        findViewById(R.id.tvScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QRCodeGenerateActivity.this, SearchLanDeviceActivity.class);
                startActivity(intent);
                // Finishing takes the QR screen off the back stack, so back from the search does
                // not return to it.
                finish();
            }
        });
    }
}
