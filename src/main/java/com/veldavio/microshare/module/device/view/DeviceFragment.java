package com.veldavio.microshare.module.device.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.video.NDNCameraLiveActivity;
import com.velravik.video.cache.DeviceCache;
import com.velravik.video.device.RecordListActivity;
import com.velravik.video.device.constant.VideoDataType;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseFragment;
import com.veldavio.microshare.db.DeviceDb;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.device.adapter.DeviceAdapter;
import com.veldavio.microshare.module.device.model.DeviceService;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.add.AddDeviceActivity;
import com.veldavio.microshare.module.device.view.add.OneKeyCheckDeviceActivity;
import com.veldavio.microshare.module.device.view.add.OneKeyChooseDeviceTypeActivity;
import com.veldavio.microshare.module.device.view.add.QRCodeCheckDeviceActivity;
import com.veldavio.microshare.module.device.view.live.APCameraLiveActivity;
import com.veldavio.microshare.module.device.view.live.CameraLiveActivity;
import com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity;
import com.veldavio.microshare.module.device.view.setting.ShareManagerActivity;
import com.veldavio.microshare.module.mj100.CameraAct;
import com.veldavio.microshare.module.mj100.DeviceSettingsAct;
import com.veldavio.microshare.module.mj100.EditDeviceAct;
import com.veldavio.microshare.module.mj100.WifiSettingAct;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.zxing.CaptureActivity;

import app.cache.list.DeviceThumbLoader;
import app.cache.list.SharedCache;
import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.camera.config.DeviceRecord;
import app.core.common.util.PreferenceHelper;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.module.manager.DeviceManager;
import app.device.DeviceManager2;
import app.threads.ThreadPool;
import app.util2.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Device-list tab of MainActivity. It shows DeviceHolder.deviceItems through DeviceAdapter:
 * cloud devices (type 1) from the platform's device list (kept in DeviceCache), local P2P cameras
 * (type 10) from the phone's store (DeviceManager) and the account's list on the app backend
 * (DeviceService.loadDevices), and MJ100 devices (type 15) saved in DeviceDb.
 * Local cameras are created and connected through the device SDK; their status changes come back
 * on the SDK thread and are applied on the UI thread by a DeviceUpdateTask through the controller.
 */
public class DeviceFragment extends BaseFragment implements DeviceAdapter.DeviceActionListener,
        DeviceSDK.DeviceStatusCallback {

    public static final String TAG = "----DeviceFragment";

    public RecyclerView recyclerView;
    public DeviceAdapter adapter;
    public DeviceController controller = new DeviceController();
    public DeviceService deviceService = new DeviceService();
    public SharedPreferences loginPrefs;
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean loading = false;
    // Local cameras whose SDK creation is under way.
    public Set<LocalDevice> connecting = Collections.synchronizedSet(new HashSet<LocalDevice>());

    // DeviceThumbLoader's broadcast: a camera's cover was saved.
    public BroadcastReceiver thumbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onIntentReceived(intent);
        }
    };

    public static DeviceController getController(DeviceFragment fragment) {
        return fragment.controller;
    }

    /**
     * Applies a changed local device to its row.
     */
    public class DeviceController {
        public void updateDevice(LocalDevice device) {
            if (adapter == null) {
                return;
            }
            for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                if (DeviceHolder.deviceItems.get(i).getLocalDevice() == device) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        loginPrefs = getActivity().getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);
        recyclerView = view.findViewById(R.id.rvDevice);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DeviceAdapter(getActivity());
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tvAddDevice).setOnClickListener(this);
        adapter.updateDevices(DeviceHolder.deviceItems);
        DeviceSDK.getInstance().addDeviceStatusCallback(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(thumbReceiver, new IntentFilter(DeviceThumbLoader.ACTION_UPDATE_THUMB), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(thumbReceiver, new IntentFilter(DeviceThumbLoader.ACTION_UPDATE_THUMB));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(thumbReceiver);
        adapter = null;
        super.onDestroyView();
    }

    /** The rows show the new cover. */
    @Override
    public void onIntentReceived(Intent intent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void fetchData() {
        reload();
    }

    /**
     * Shows the current list with the phone's stored devices, then asks the platform for the
     * account's cloud devices and the app backend for its local cameras. AP mode (300) has no
     * account, so nothing is asked there.
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        addStoredDevices();
        mergeCloudDevices(false);
        adapter.updateDevices(DeviceHolder.deviceItems);
        connectLocalDevices();
        if (DeviceHolder.loginState == 300 || !DeviceHolder.loggedIn || loading) {
            return;
        }
        loading = true;
        String accessToken = PreferenceHelper.getInstance().getString("accessToken", "");
        ThreadPool.getDefault().execute(() -> {
            boolean cloudLoaded = loadCloudDevices();
            List<LocalDevice> devices = null;
            try {
                devices = deviceService.loadDevices(accessToken);
            } catch (Exception e) {
                CommonUtil.logShix(1, TAG + " load devices failed: " + e.getMessage());
            }
            List<LocalDevice> result = devices;
            uiHandler.post(() -> {
                loading = false;
                if ((cloudLoaded || result != null) && adapter != null) {
                    mergeCloudDevices(cloudLoaded);
                    if (result != null) {
                        mergeLocalDevices(result);
                    }
                    adapter.updateDevices(DeviceHolder.deviceItems);
                    connectLocalDevices();
                }
            });
        });
    }

    /**
     * Asks the platform for the account's devices and their product config, which
     * GetDeviceListResult and GetProductConfigResult put into DeviceCache. After a restart with
     * the saved login the platform's latest user, still marked logged in, gives the token, as the
     * push receivers take it back.
     */
    private boolean loadCloudDevices() {
        User latest = UserCache.getCache().getLastestLoginUser();
        if (UserCache.getCache().getUser().getToken() == null && latest != null && latest.isLogin()) {
            AccountService.saveAccount(latest.getToken(), latest.getAccountName(), latest.getPassword(),
                    latest.getUserId(), true, latest.getIs_perfect());
        }
        try {
            List<String> deviceIds = Velravik.get().getDeviceInfoService().getDeviceList(0).toBlocking().first().getDeviceIds();
            if (!deviceIds.isEmpty()) {
                Velravik.get().getDeviceInfoService().getProductConfig(0, deviceIds).toBlocking().first();
            }
            return true;
        } catch (Exception e) {
            CommonUtil.logShix(1, TAG + " load cloud devices failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The platform's device cache is the cloud device list. When it holds devices, or the
     * platform has just answered, the type 1 rows are rebuilt from it (at the top of the list)
     * and saved under the login name, which WelcomeActivity reads on the next start.
     */
    private void mergeCloudDevices(boolean loaded) {
        List<Device> cloudDevices = DeviceCache.getInstance().getAllDevices();
        if (cloudDevices.isEmpty() && !loaded) {
            return;
        }
        Iterator<DeviceItem> it = DeviceHolder.deviceItems.iterator();
        while (it.hasNext()) {
            if (it.next().getDeviceType() == 1) {
                it.remove();
            }
        }
        String account = UserCache.getCache().getUser().getAccountName();
        for (int i = 0; i < cloudDevices.size(); i++) {
            DeviceHolder.deviceItems.add(i, new DeviceItem(cloudDevices.get(i), null, 1));
            // The camera's cover is made from its first frame unless a fresh one is saved.
            SharedCache.getInstance().submit(new DeviceThumbLoader(account, cloudDevices.get(i).getDeviceId(), 1, false));
        }
        saveDeviceRecords();
    }

    private void saveDeviceRecords() {
        String loginuser = loginPrefs.getString("loginuser", "");
        if (loginuser.length() == 0) {
            return;
        }
        ArrayList<DeviceRecord> records = new ArrayList<>();
        for (DeviceItem item : DeviceHolder.deviceItems) {
            if (item.getDeviceType() == 1 && item.getDnDevice() != null) {
                Device device = item.getDnDevice();
                records.add(new DeviceRecord(device.getDeviceId(), device.getAlias(), device.getOwnerAccount(), 1));
            }
        }
        PreferenceStore.putObject(getActivity(), loginuser, records);
    }

    /**
     * The phone's stored local cameras and saved MJ100 devices that the list doesn't hold yet,
     * as after a restart.
     */
    private void addStoredDevices() {
        for (LocalDevice device : DeviceManager.getInstance(getActivity()).getDevices()) {
            boolean known = false;
            for (DeviceItem item : DeviceHolder.deviceItems) {
                LocalDevice local = item.getLocalDevice();
                known |= local != null && local.getDeviceId().equalsIgnoreCase(device.getDeviceId())
                        && local.getDeviceAPName().equalsIgnoreCase(device.getDeviceAPName());
            }
            if (!known) {
                DeviceHolder.deviceItems.add(new DeviceItem(null, device, 10));
            }
        }
        for (TDevice device : DeviceDb.getInstance().getDevices()) {
            boolean known = false;
            for (DeviceItem item : DeviceHolder.deviceItems) {
                known |= item.getTDevice() != null && item.getTDevice().getDeviceID().equals(device.getDeviceID());
            }
            if (!known) {
                DeviceHolder.deviceItems.add(new DeviceItem(null, null, device, 15));
            }
        }
    }

    /**
     * Backend entries update the row with the same id (keeping its SDK connection and status);
     * new ones are added.
     */
    private void mergeLocalDevices(List<LocalDevice> devices) {
        for (LocalDevice device : devices) {
            LocalDevice known = null;
            for (DeviceItem item : DeviceHolder.deviceItems) {
                LocalDevice local = item.getLocalDevice();
                if (local != null && local.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                    known = local;
                }
            }
            if (known == null) {
                DeviceHolder.deviceItems.add(new DeviceItem(null, device, 10));
            } else {
                known.setDid(device.getDid());
                known.setDeviceName(device.getDeviceName());
                known.setDeviceMgrUser(device.getDeviceMgrUser());
                known.setDeviceMgrUserPwd(device.getDeviceMgrUserPwd());
                known.setDeviceType(device.getDeviceType());
            }
        }
    }

    /**
     * Local cameras not yet known to the SDK are created and connected, so the live view can
     * start on them. AP cameras (type 39) are reached through their own hotspot by the AP live
     * view instead.
     */
    private void connectLocalDevices() {
        for (DeviceItem item : DeviceHolder.deviceItems) {
            LocalDevice device = item.getLocalDevice();
            if (device != null && device.getUserId() <= 0 && device.getDeviceType() != 39
                    && connecting.add(device)) {
                ThreadPool.getDefault().execute(() -> {
                    if (device.getUserId() <= 0 && DeviceManager2.getInstance().createDevice(device)) {
                        DeviceManager2.getInstance().connectDevice(device);
                    }
                    connecting.remove(device);
                });
            }
        }
    }

    @Override
    public void onDeviceStatusChanged(long userId, int status) {
        for (DeviceItem item : new ArrayList<>(DeviceHolder.deviceItems)) {
            LocalDevice device = item.getLocalDevice();
            if (device != null && device.getUserId() == userId) {
                device.setDeviceStatus(status);
                uiHandler.post(new DeviceUpdateTask(this, device));
            }
        }
    }

    @Override
    public void onDeviceP2PModeChanged(long userId, int mode) {
        for (DeviceItem item : new ArrayList<>(DeviceHolder.deviceItems)) {
            LocalDevice device = item.getLocalDevice();
            if (device != null && device.getUserId() == userId) {
                device.setP2PMode(mode);
            }
        }
    }

    /**
     * The add button offers each way of adding a device (R.array.add_device_ways, in this order):
     * sound pairing, by ID, QR pairing, scanning the device's QR code, AP mode and an MJ100 device.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvAddDevice) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.add_equ)
                    .setItems(R.array.add_device_ways, (dialog, which) -> {
                        Class<?>[] screens = {OneKeyChooseDeviceTypeActivity.class, AddDeviceActivity.class,
                                QRCodeCheckDeviceActivity.class, CaptureActivity.class,
                                OneKeyCheckDeviceActivity.class, EditDeviceAct.class};
                        Intent intent = new Intent(getActivity(), screens[which]);
                        if (screens[which] == OneKeyCheckDeviceActivity.class) {
                            intent.putExtra("deviceType", 110); // its AP set-up
                        }
                        startActivity(intent);
                    }).show();
        }
    }

    @Override
    public void onItemAction(int actionType, int position, DeviceItem deviceItem) {
        // The detail screens read the device at currentIndex; sdkType tells them cloud (1) from
        // local (10).
        DeviceHolder.currentIndex = position;
        int type = deviceItem.getDeviceType();
        if (type == 1) {
            DeviceHolder.sdkType = 1;
        } else if (type == 10) {
            DeviceHolder.sdkType = 10;
        }
        Intent intent;
        switch (actionType) {
            case DeviceAdapter.ACTION_PREVIEW:
                openLiveView(deviceItem);
                break;
            case DeviceAdapter.ACTION_SETTING:
                if (type == 1) {
                    startActivity(new Intent(getActivity(), DeviceSettingsActivity.class));
                } else if (type == 10) {
                    intent = new Intent(getActivity(), DeviceSettingsActivity.class);
                    intent.putExtra("userId", deviceItem.getLocalDevice().getUserId());
                    intent.putExtra("deviceType", deviceItem.getLocalDevice().getDeviceType());
                    startActivity(intent);
                } else if (type == 15) {
                    intent = new Intent(getActivity(), DeviceSettingsAct.class);
                    intent.putExtra("device", deviceItem.getTDevice());
                    startActivity(intent);
                }
                break;
            case DeviceAdapter.ACTION_EDIT:
                intent = new Intent(getActivity(), AddDeviceActivity.class);
                if (type == 1) {
                    intent.putExtra("isedit", 2);
                } else if (type == 10) {
                    intent.putExtra("isedit", 1);
                    intent.putExtra("device", deviceItem.getLocalDevice());
                } else {
                    intent = new Intent(getActivity(), EditDeviceAct.class).putExtra("edit", true);
                    intent.putExtra("device", deviceItem.getTDevice());
                }
                startActivity(intent);
                break;
            case DeviceAdapter.ACTION_ALARM:
                intent = new Intent(getActivity(), AlarmMsgActivity.class);
                if (type == 10) {
                    intent.putExtra("device", deviceItem.getLocalDevice());
                }
                startActivity(intent);
                break;
            case DeviceAdapter.ACTION_SHARE:
                startActivity(new Intent(getActivity(), ShareManagerActivity.class));
                break;
            case DeviceAdapter.ACTION_CLOUD:
                RecordListActivity.startActivity(getActivity(), deviceItem.getDnDevice().getDeviceId(), VideoDataType.CLOUD);
                break;
            case DeviceAdapter.ACTION_AP_CONFIG:
                if (type == 1) {
                    intent = new Intent(getActivity(), NDNCameraLiveActivity.class);
                    intent.putExtra("apnowssid", deviceItem.getDnDevice().getDeviceId());
                    startActivity(intent);
                } else if (type == 15) {
                    intent = new Intent(getActivity(), WifiSettingAct.class);
                    intent.putExtra("device", deviceItem.getTDevice());
                    startActivity(intent);
                }
                break;
            case DeviceAdapter.ACTION_DELETE:
                showDeleteDialog(deviceItem);
                break;
        }
    }

    private void openLiveView(DeviceItem deviceItem) {
        Intent intent;
        if (deviceItem.getDeviceType() == 1) {
            Device device = deviceItem.getDnDevice();
            if (CameraConfig.isBcmOrMycamName(device.getDeviceId())) {
                // A camera hotspot: the live view works on the AP whose name is the id.
                intent = new Intent(getActivity(), NDNCameraLiveActivity.class);
                intent.putExtra("apnowssid", device.getDeviceId());
                startActivity(intent);
                return;
            }
            if (device.getOnlineType() == OnlineType.OTHER) {
                showToast(R.string.n_ap_status, 3);
                return;
            } else if (device.getOnlineType() == OnlineType.OFFLINE) {
                showToast(R.string.device_status_not_online, 3);
                return;
            }
            startActivity(new Intent(getActivity(), NDNCameraLiveActivity.class));
        } else if (deviceItem.getDeviceType() == 10) {
            LocalDevice device = deviceItem.getLocalDevice();
            if (device.getDeviceType() == 39) {
                intent = new Intent(getActivity(), APCameraLiveActivity.class);
                intent.putExtra("apnowssid", device.getDeviceAPName());
            } else {
                intent = new Intent(getActivity(), CameraLiveActivity.class);
                intent.putExtra("device", device);
            }
            startActivity(intent);
        } else if (deviceItem.getDeviceType() == 15) {
            intent = new Intent(getActivity(), CameraAct.class);
            intent.putExtra("device", deviceItem.getTDevice());
            startActivity(intent);
        }
    }

    private void showDeleteDialog(DeviceItem deviceItem) {
        Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
        dialog.setContentView(R.layout.dialog_delete_equ);
        ((TextView) dialog.findViewById(R.id.tvTips)).setText(R.string.delete_equ_tips);
        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvDelete).setOnClickListener(v -> {
            dialog.dismiss();
            deleteDevice(deviceItem);
        });
        dialog.show();
    }

    /**
     * Cloud devices are deleted on the platform, local cameras with a backend id on the app
     * backend; the row goes when that succeeds. Local-only entries are just removed.
     */
    private void deleteDevice(DeviceItem deviceItem) {
        String deviceId;
        if (deviceItem.getDeviceType() == 1) {
            deviceId = deviceItem.getDnDevice().getDeviceId();
        } else if (deviceItem.getDeviceType() == 10 && deviceItem.getLocalDevice().getDid() > 0) {
            deviceId = deviceItem.getLocalDevice().getDeviceId();
        } else {
            removeDevice(deviceItem);
            return;
        }
        showLoading(getString(R.string.dialog_please_wait));
        String accessToken = PreferenceHelper.getInstance().getString("accessToken", "");
        ThreadPool.getDefault().execute(() -> {
            boolean success = false;
            try {
                if (deviceItem.getDeviceType() == 1) {
                    Velravik.get().getDeviceInfoService().delDevice(0, deviceId).toBlocking().first();
                    success = true; // a refusal arrives as an error
                } else {
                    success = deviceService.deleteDevice(deviceId, accessToken).isSuccess();
                }
            } catch (Exception e) {
                CommonUtil.logShix(1, TAG + " delete device failed: " + e.getMessage());
            }
            boolean deleted = success;
            uiHandler.post(() -> {
                hideLoading();
                if (deleted) {
                    if (deviceItem.getDeviceType() == 1) {
                        DeviceCache.getInstance().removeDevice(deviceId);
                    }
                    removeDevice(deviceItem);
                } else {
                    showToast(R.string.delete_equ_failed, 2);
                }
            });
        });
    }

    private void removeDevice(DeviceItem deviceItem) {
        if (deviceItem.getLocalDevice() != null) {
            DeviceManager2.getInstance().closeAndDestroy(deviceItem.getLocalDevice());
            DeviceManager.getInstance(getActivity()).deleteDevice(deviceItem.getLocalDevice());
        }
        if (deviceItem.getTDevice() != null) {
            DeviceDb.getInstance().deleteDevice(deviceItem.getTDevice().getDeviceID());
        }
        DeviceHolder.deviceItems.remove(deviceItem);
        if (deviceItem.getDeviceType() == 1) {
            saveDeviceRecords();
        }
        if (adapter != null) {
            adapter.updateDevices(DeviceHolder.deviceItems);
        }
    }
}
