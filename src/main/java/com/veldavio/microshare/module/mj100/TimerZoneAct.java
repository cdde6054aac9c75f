/*
 * Shows the device time zone settings screen; it sets the header title, closes on the back button
 * and has no other actions.
 */
package com.veldavio.microshare.module.mj100;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.module.mj100.base.BaseActivity;

/**
 * 设备时区设置界面
 */
public class TimerZoneAct extends BaseActivity {
    public LinearLayout backLayout;
    public TextView titleView;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on initView having assigned titleView.
        titleView.setText(R.string.setting_timezone);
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
        return R.layout.act_timer_zone;
    }
}
