package com.velravik.video.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mycams.cams.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.cloud.model.DeviceCloudInfo;
import com.velravik.video.cloud.presenter.CloudStatePresenter;
import com.velravik.video.cloud.presenter.CloudStatePresenterImpl;
import com.velravik.video.cloud.view.CloudStateView;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的云存：列出账号下设备的云存服务状态，点一台设备打开它的云存购买页
 */
public class CloudStateActivity extends Activity implements CloudStateView, VelravikCloudTitleBar.OnTitleViewClickListener {

    public VelravikCloudTitleBar titleBar;
    public ListView listView;
    public View loadingView;
    public TextView emptyView;
    public CloudStatePresenter presenter;
    public List<DeviceCloudInfo> cloudInfos = new ArrayList<>();
    public CloudStateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_state);
        titleBar = (VelravikCloudTitleBar) findViewById(R.id.cloud_state_titlebar);
        listView = (ListView) findViewById(R.id.cloud_state_list);
        loadingView = findViewById(R.id.cloud_state_loading);
        emptyView = (TextView) findViewById(R.id.cloud_state_empty);
        titleBar.setOnTitleViewClickListener(this);

        adapter = new CloudStateAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openOrder(cloudInfos.get(position));
            }
        });
        presenter = new CloudStatePresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从购买页回来时重新查询
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        presenter.loadCloudState(getDevices());
    }

    @Override
    protected void onDestroy() {
        if (presenter instanceof CloudStatePresenterImpl) {
            ((CloudStatePresenterImpl) presenter).mView = null;
        }
        super.onDestroy();
    }

    /**
     * 设备列表里的设备；列表还没加载时取缓存里的设备
     */
    private List<Device> getDevices() {
        List<Device> devices = new ArrayList<>();
        for (DeviceItem item : new ArrayList<>(DeviceHolder.deviceItems)) {
            if (item != null && item.getDnDevice() != null) {
                devices.add(item.getDnDevice());
            }
        }
        if (devices.isEmpty()) {
            devices.addAll(DeviceCache.getInstance().getAllDevices());
        }
        return devices;
    }

    private void openOrder(DeviceCloudInfo info) {
        if (info.getCloudState() == null || info.getCloudState() == com.velravik.video.cloud.model.CloudDetailState.NOT_SUPPORT) {
            Toast.makeText(this, R.string.cloud_state_not_support, Toast.LENGTH_SHORT).show();
            return;
        }
        Device device = info.getDevice();
        ServiceType serviceType = info.getCloudInfo() != null ? info.getCloudInfo().getServiceType() : ServiceType.IPCAM;
        List<ProductType> productTypes = device.getProductTypes();
        String[] classCode = new String[productTypes == null ? 0 : productTypes.size()];
        for (int i = 0; i < classCode.length; i++) {
            classCode[i] = productTypes.get(i).getCode();
        }
        OrderDetailWebViewActivity.startOrderForDevice(this, info.getDeviceId(), serviceType, deviceName(device),
                classCode, false, 0);
    }

    private static String deviceName(Device device) {
        String alias = device.getAlias();
        return alias == null || alias.isEmpty() ? device.getDeviceId() : alias;
    }

    private String stateText(DeviceCloudInfo info) {
        if (info.getCloudState() == null) {
            return "";
        }
        String state;
        switch (info.getCloudState()) {
            case NEAR_EXPIRE:
                state = getString(R.string.cloud_state_near_expire);
                break;
            case HAS_EXPIRED:
                state = getString(R.string.cloud_state_has_expired);
                break;
            case OPENED_NORMAL:
                state = getString(R.string.cloud_state_opened_normal);
                break;
            case NOT_OPEN:
                state = getString(R.string.cloud_state_not_open);
                break;
            default:
                state = getString(R.string.cloud_state_not_support);
                break;
        }
        if (info.getCloudInfo() != null && info.getCloudInfo().getExpireTime() > 0) {
            String until = DateFormat.getDateInstance().format(new Date(info.getCloudInfo().getExpireTime()));
            return getString(R.string.cloud_state_valid_until, state, until);
        }
        return state;
    }

    @Override
    public void onShowCloudState(List<DeviceCloudInfo> deviceCloudInfos) {
        cloudInfos = deviceCloudInfos == null ? new ArrayList<DeviceCloudInfo>() : deviceCloudInfos;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadCloudStateFailed(String errorDescription) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(cloudInfos.isEmpty() ? View.VISIBLE : View.GONE);
        if (errorDescription != null && !errorDescription.isEmpty()) {
            Toast.makeText(this, errorDescription, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShowCloudStateComplete() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(cloudInfos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTitleViewClick(VelravikCloudTitleBar.TitleView titleView) {
        if (titleView == VelravikCloudTitleBar.TitleView.LEFT_IMAGE_VIEW) {
            finish();
        }
    }

    public class CloudStateAdapter extends ArrayAdapter<DeviceCloudInfo> {

        CloudStateAdapter() {
            super(CloudStateActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1);
        }

        @Override
        public int getCount() {
            return cloudInfos.size();
        }

        @Override
        public DeviceCloudInfo getItem(int position) {
            return cloudInfos.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            DeviceCloudInfo info = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(deviceName(info.getDevice()));
            ((TextView) view.findViewById(android.R.id.text2)).setText(stateText(info));
            return view;
        }
    }
}
