/*
 * Screen that lists today's recordings for the current device, from cloud storage or from the SD
 * card. onCreate takes the device from DeviceHolder, creates a CloudAndSdPresenter and finds the
 * views. It then computes today's dates and asks the presenter for the storage state. The
 * presenter answers through showCloudInfo or showSDState, which request today's record list only
 * when the state allows it, and showRecordList fills the RecyclerView. Tapping a row opens
 * RecordActivity with that record's start time and length.
 */
package com.velravik.video.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.cloud.model.CloudDetailState;
import com.velravik.video.cloud.model.DeviceCloudInfo;
import com.velravik.video.device.adapter.RecordAdapter;
import com.velravik.video.device.bean.CloudRecordInfo;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.presenter.ICloudAndSDPresenter;
import com.velravik.video.device.presenter.impl.CloudAndSdPresenter;
import com.velravik.video.device.view.ICloudAndSdView;
import com.mycams.cams.R;

import app.camera.config.DeviceHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordListActivity extends BaseActivity implements ICloudAndSdView, RecordAdapter.OnItemClickListener {

    /**
     * Stores device_id and data_type extras on the intent; onCreate does not read them and takes
     * the device from DeviceHolder instead.
     */
    public static void startActivity(Context context, String deviceId, VideoDataType videoDataType) {
        Intent intent = new Intent();
        intent.setClass(context, RecordListActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("data_type", videoDataType);
        context.startActivity(intent);
    }

    public RecyclerView recyclerView;
    public RecordAdapter recordAdapter;
    public PullRefreshLayout pullRefresh;
    public TextView title;

    //云存时间
    public long startTime;
    //SD时间
    public int mYear, mMonth, mDay;
    public String device_id;
    public VideoDataType dataType;
    public ICloudAndSDPresenter cloudAndSDPresenter;
    public List<CloudRecordInfo> cloudRecordInfoList;

    public void onClickBack(View view) {
        this.finish();
    }

    /**
     * Truncates the current local time to midnight: at 15:42, startTime becomes that day's
     * 00:00:00.000 in milliseconds.
     */
    private void updateToday() {
        Calendar calendar = Calendar.getInstance();
        //云平台时间戳
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = calendar.getTimeInMillis();
        //sd卡服务器时间
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; for example, March becomes 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initData() {
        // DeviceHolder.deviceItems must hold an entry at DeviceHolder.currentIndex, otherwise get throws.
        device_id = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice().getDeviceId();
        // Set to CLOUD here, so resumeData takes the cloud branch and the DISK branch is not
        // reached from this screen.
        dataType = VideoDataType.CLOUD;
        cloudAndSDPresenter = new CloudAndSdPresenter(this,dataType);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        pullRefresh = (PullRefreshLayout) findViewById(R.id.pull_refresh);
        title = (TextView) findViewById(com.velravik.sdk.R.id.title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * updateToday runs first so that startTime and the SD date are current before the presenter
     * uses them, and setData gives the presenter the device before any state request.
     */
    private void resumeData() {
        updateToday();
        cloudAndSDPresenter.setData(device_id);
        if (dataType == VideoDataType.CLOUD) {
            cloudAndSDPresenter.getCloudState();
            title.setText(R.string.cloud_record);
        } else if (dataType == VideoDataType.DISK) {
            cloudAndSDPresenter.getSDState();
            title.setText(R.string.sd_record);
        }
    }

    /**
     * initData must run before resumeData, which needs the presenter. initView must also run
     * before it, because resumeData sets the title text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        ButterKnife.bind(this);

        initData();
        initView();
        resumeData();
    }

    /**
     * A null state makes this switch throw NullPointerException. Only NEAR_EXPIRE and
     * OPENED_NORMAL request records, passing today's midnight startTime and 1; the other states
     * end the flow with no list shown.
     */
    @Override
    public void showCloudInfo(DeviceCloudInfo deviceCloudInfo) {
        CloudDetailState cloudState = deviceCloudInfo.getCloudState();
        switch (cloudState) {
            case HAS_EXPIRED:
                //到期
                break;
            case NEAR_EXPIRE:
            case OPENED_NORMAL:
                //快到期和正常开通都走这里
                cloudAndSDPresenter.getCloudRecordList(startTime, 1);
                break;
            case NOT_OPEN:
                //未开通
                break;
            case NOT_SUPPORT:
                //不支持云存
                break;
        }
    }

    /**
     * A null or empty list leaves the RecyclerView's existing adapter as it was. A non-empty list
     * replaces it with a new RecordAdapter that reports taps to this activity.
     */
    @Override
    public void showRecordList(ArrayList<CloudRecordInfo> list) {
        cloudRecordInfoList = list;
        if (cloudRecordInfoList != null && cloudRecordInfoList.size() > 0) {

            recordAdapter = new RecordAdapter(this, cloudRecordInfoList);
            recordAdapter.setOnItemClickListener(this);
            //setting color of pull refresh
            pullRefresh.setColorSchemeColors(
                    getResources().getColor(android.R.color.holo_blue_light),
                    getResources().getColor(android.R.color.holo_orange_light),
                    getResources().getColor(android.R.color.holo_green_light)
            );

            recyclerView.setAdapter(recordAdapter);
        }
    }


    /**
     * Any sdc_size of zero or more triggers a request for today's SD records, using the year,
     * month and day set by updateToday.
     */
    @Override
    public void showSDState(GetBaseInfoResponse baseInfo) {
        if (baseInfo.getSdc_size() >= 0) {
            cloudAndSDPresenter.getSDRecordList(mYear, mMonth, mDay, 1);
        }
    }

    /**
     * position indexes cloudRecordInfoList, the list the current adapter was built from; the
     * record always opens as CLOUD data.
     */
    @Override
    public void onItemClick(int position) {
        CloudRecordInfo record = cloudRecordInfoList.get(position);
        RecordActivity.startActivity(this, device_id, VideoDataType.CLOUD, record.getStartTime(), record.getLength());
    }

    @Override
    public void selectDateTime(long time) {

    }
}
