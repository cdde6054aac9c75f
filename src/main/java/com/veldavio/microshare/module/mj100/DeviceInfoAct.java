/*
 * Shows the device information screen: it sets the header title and shows a back button that
 * closes the screen.
 */
package com.veldavio.microshare.module.mj100;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.module.mj100.base.BaseActivity;

/**
 * 设备详细信息界面
 */
public class DeviceInfoAct extends BaseActivity {
    public LinearLayout backLayout;
    public TextView titleView;


    @Override
    public void initData(Bundle savedInstanceState) {
        // titleView is assigned only in initView, so this line relies on initView having run
        // first.
        titleView.setText(R.string.setting_equ_info);
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.lyBack);
        titleView = findViewById(R.id.tvHeaderTitle);

        backLayout.setVisibility(View.VISIBLE);
        
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyBack:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_device_info;
    }
}
