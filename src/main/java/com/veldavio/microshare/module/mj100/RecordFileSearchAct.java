/*
 * Lets the user pick a start date for a search of the device's recorded files. initData reads the
 * device's UTC offset in seconds, sets startTime to today's local midnight and endTime to one day
 * later, and shows the date shifted by that offset. Tapping the date row opens a year-month-day
 * picker, which replaces the window with the picked day. No search is started here.
 */
package com.veldavio.microshare.module.mj100;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.module.mj100.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;

import lib.common.ui.picker.TimePickerView;

/**
 * 设备远程录像文件搜索界面
 */
public class RecordFileSearchAct extends BaseActivity {
    public LinearLayout backLayout;
    public TextView titleView;
    public TextView startTimeView;

    public TimePickerView timePicker;
    public DateTime startTime;
    public DateTime endTime;

    /**
     * initData sets this format to UTC, so the shown date is the UTC date of the instant after the
     * offset is added.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public int utcOffsetSeconds = 28800;
    public int deviceUtcOffset = utcOffsetSeconds;

    private void initTimePicker(){
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTime(startTime.toDate());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(date -> {
            // The displayed value is the picked instant plus the offset; for example, an offset of
            // 28800 s adds 28,800,000 ms before the UTC format is applied.
            DateTime shiftedStartTime = new DateTime(date.getTime() + utcOffsetSeconds * 1000);
            startTime = shiftedStartTime;
            startTimeView.setText(dateFormat.format(shiftedStartTime.toDate()));

            // The stored window starts at the picked instant itself and spans 86,400,000 ms, one
            // day.
            startTime = new DateTime(date.getTime());
            endTime = new DateTime(date.getTime() + 24*60*60 * 1000);
        });

        timePicker.setLabel("");
        timePicker.setTitle(getString(R.string.search_record_starttime));
        timePicker.setTitleSize(18.0F);
        timePicker.setContentSize(16.0F);
        timePicker.setTextColor(R.color.z6);
        timePicker.setTitleColor(R.color.green);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The same offset, 28800 by default, fills both offset fields.
        deviceUtcOffset = getIntent().getIntExtra("deviceUTCOffset", 28800);
        utcOffsetSeconds = deviceUtcOffset;

        titleView.setText(R.string.search_record_title);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        // 时分秒作以下处理
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = new DateTime(calendar.getTimeInMillis());
        endTime = new DateTime(startTime.getMillis() + 24 * 60 * 60 * 1000);

        // With the default offset, 28800 * 1000 = 28,800,000 ms is added in int arithmetic before
        // formatting.
        DateTime shiftedStartTime = new DateTime(startTime.getMillis() + utcOffsetSeconds * 1000);
        startTimeView.setText(dateFormat.format(shiftedStartTime.toDate()));

        // Must come after startTime is assigned, because the picker is seeded from it.
        initTimePicker();
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.lyBack);
        titleView = findViewById(R.id.tvHeaderTitle);
        startTimeView = findViewById(R.id.tvStartTime);

        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // Calls timePicker.show, so it relies on initData having built the picker.
        findViewById(R.id.llStartTime).setOnClickListener(view -> timePicker.show());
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
        return R.layout.act_record_file_search;
    }
}
