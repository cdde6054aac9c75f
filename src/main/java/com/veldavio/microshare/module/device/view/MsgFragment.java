/*
 * Shows a message list whose first row is a fixed system-message entry, followed by one row per
 * device in DeviceHolder.deviceItems. The msgModes list is shared with the adapter and is refilled
 * in place whenever the fragment resumes or becomes unhidden. Tapping a row first checks internet
 * access. The first row opens the system message screen. Any other row looks up its device,
 * records DeviceHolder.currentIndex and sdkType, and opens the alarm message screen unless that
 * device is OFFLINE or OTHER.
 */
package com.veldavio.microshare.module.device.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.message.SystemMessageActivity;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.MsgMode;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.core.common.toast.ToastHelper;
import app.device.message.MessageAdapter;

import java.util.ArrayList;

public class MsgFragment extends Fragment {

    public static final String TAG = MsgFragment.class.getSimpleName();
    public ListView listView;
    /**
     * The adapter holds this same list instance, so rebuilds must mutate it rather than replace
     * it.
     */
    public ArrayList<MsgMode> msgModes = null;
    public MessageAdapter adapter;
    public SharedPreferences preferences;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };

    private void initView(View view) {

        preferences = getActivity().getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);

        listView = view.findViewById(R.id.list_msg);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {

            // This check runs before any branch, so without internet no row opens anything.
            if (!CommonUtil.hasInternetAccess()) {
                ToastHelper.showInfo(getContext(), R.string.add_no_internet_show).show();
                return;
            }

            //第0项为系统消息
            if (position == 0) {
                // The system row opens nothing when loginState is 300.
                if (DeviceHolder.loginState != 300) {
                    startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                }
            } else {
                // The row position is used directly as the index into msgModes because the adapter
                // is backed by that list.
                MsgMode mode = msgModes.get(position);
                Device device = null;
                if (DeviceHolder.deviceItems != null) {
                    // The loop has no break, so when several items match the id, the last match
                    // sets device and currentIndex. For example, matches at 1 and 4 leave
                    // currentIndex at 4. With no match, device stays null, currentIndex keeps its
                    // old value, and the alarm screen still opens.
                    for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                        DeviceItem item = DeviceHolder.deviceItems.get(i);
                        if (item.getDnDevice() != null && item.getDnDevice().getDeviceId().equalsIgnoreCase(mode.getDevId())) {
                            device = item.getDnDevice();
                            DeviceHolder.currentIndex = i;
                        }
                    }
                }

                // Only OTHER and OFFLINE block navigation; any other online type falls through to
                // the alarm screen.
                if (device != null && device.getOnlineType() == OnlineType.OTHER) {
                    ToastHelper.showWarning(getContext(), R.string.n_ap_status).show();
                    return ;
                } else if (device != null && device.getOnlineType() == OnlineType.OFFLINE) {
                    ToastHelper.showWarning(getContext(), R.string.device_status_not_online).show();
                    return ;
                }

                DeviceHolder.sdkType = 1;
                //报警消息页跳转
                startActivity(new Intent(getActivity(), AlarmMsgActivity.class));
            }

        });


    }


    /**
     * Refills msgModes with the system row first, then the filtered devices, and notifies the
     * adapter before and after the refill.
     */
    private void rebuildList() {

        if (msgModes == null)
            msgModes = new ArrayList<>();
        msgModes.clear();

        // An adapter created here is not attached to listView, because only initView calls
        // setAdapter.
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity(), msgModes);
        }
        adapter.notifyDataSetChanged();

        // The click handler recognises this row by position 0, not by these resource values.
        MsgMode mode = new MsgMode();
        mode.setDevName(getResources().getString(R.string.n_message_system));
        mode.setDevId(getResources().getString(R.string.n_message_system_1));
        msgModes.add(mode);

        if (DeviceHolder.deviceItems != null) {
            for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
                DeviceItem item = DeviceHolder.deviceItems.get(i);
                // indexOf is case-sensitive, so "BCM01" is skipped while "bcm01" is listed.
                if (item.getDnDevice() != null && item.getDnDevice().getDeviceId().indexOf("BCM") < 0 && item.getDnDevice().getDeviceId().indexOf("Mycam") < 0 ) {
                    mode = new MsgMode();
                    mode.setDevName(item.getDnDevice().getAlias());
                    mode.setDevId(item.getDnDevice().getDeviceId());
                    msgModes.add(mode);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh(){
        rebuildList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, null);
        // A fresh list and adapter are created before initView attaches the adapter to the
        // ListView.
        msgModes = new ArrayList<>();
        adapter = new MessageAdapter(getActivity(), msgModes);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        CommonUtil.logShix(1,"onHiddenChanged");
        // The list is rebuilt only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            rebuildList();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // The rebuild runs before super.onResume, so the list is current as the fragment resumes.
        rebuildList();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CommonUtil.logShix(1,"setUserVisibleHint");
    }

}
