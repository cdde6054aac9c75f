/*
 * Lets the user pick which kind of device to add, then opens OneKeyCheckDeviceActivity for it.
 * initViews binds four layouts and tags each with its device type number. initData makes this
 * activity their click handler, and onClick reads the tag back and sends it on as the "deviceType"
 * extra.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;

/**
 * 一键绑定
 * 添加设备界面
 */

public class OneKeyChooseDeviceTypeActivity extends BaseActivity {

    public LinearLayout cameraLayout;
    public LinearLayout doorbellLayout;
    public LinearLayout batCameraLayout;
    public LinearLayout riCameraLayout;

    @Override
    public void initViews() {
        setTitle(getString(R.string.activity_choose_device_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);

        cameraLayout = findViewById(R.id.llCamera);
        doorbellLayout = findViewById(R.id.llDoorbell);
        batCameraLayout = findViewById(R.id.llBatCamera);
        riCameraLayout = findViewById(R.id.llRiCamera);


        // These tags are where the type numbers get attached. onClick casts the tag to int, so
        // every view registered with this handler needs an Integer tag.
        cameraLayout.setTag(16);
        doorbellLayout.setTag(22);
        batCameraLayout.setTag(21);
        riCameraLayout.setTag(23);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int type = (int) v.getTag();
        Intent intent = new Intent(this, OneKeyCheckDeviceActivity.class);
        intent.putExtra("deviceType", type);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_choose_device_type);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Uses the layout fields assigned in initViews.
        cameraLayout.setOnClickListener(this);
        doorbellLayout.setOnClickListener(this);
        batCameraLayout.setOnClickListener(this);
        riCameraLayout.setOnClickListener(this);
    }
}
