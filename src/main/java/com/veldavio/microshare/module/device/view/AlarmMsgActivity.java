/*
 * Shows one camera's alarm log as a newest-first list, using one of two sources chosen in
 * onCreate. The first source is a device taken from DeviceHolder and queried with a CGI text
 * command through the device SDK. The second is a LocalDevice passed in the intent and queried
 * through DeviceSDK. Each reply path builds Alarm objects where the reply arrives, then on the UI
 * thread refills alarms in place, sorts it and rebinds the adapter. The header button opens a
 * confirmation dialog whose delete button posts a clear command through mainHandler. The lifecycle
 * methods cancel the device's suspend state on creation, suspend it again on destruction and
 * unregister the reply callback.
 */
package com.veldavio.microshare.module.device.view;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.device.lowpower.SuspendManager;
import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.common.adapter.RecyclerViewCommonAdapter;
import com.veldavio.common.irecyclerview.IRecyclerView;
import com.veldavio.common.irecyclerview.footer.LoadMoreFooterView;
import com.veldavio.common.widget.DividerItemDecoration;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.Alarm;
import com.veldavio.microshare.module.device.model.entity.AlarmMsg;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.constants.ErrorCodes;
import app.device.DeviceHelper2;
import app.service.AlarmPresenter;
import app.device.message.view.AlarmMsgView;
import app.core.common.listener.OnLoadMoreListener;
import app.core.common.listener.OnRefreshListener;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;
import ui.widget.tips.TipsHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rx.Subscriber;

/**
 * Alarm log screen for one camera. Cloud-logged-in devices (DeviceHolder.sdkType == 1) send CGI
 * commands over the extended-data channel, and replies arrive in extendDataCallback. Otherwise the
 * list comes from DeviceSDK parameter 24627 via onGetParamsResult. Either way the result fills
 * alarms, which backs the adapter.
 */
public class AlarmMsgActivity extends BaseActivity<AlarmPresenter> implements AlarmMsgView,
        OnRefreshListener, OnLoadMoreListener,
        DeviceSDK.DeviceParamsCallback {
    public LinearLayout noDataLayout;
    public IRecyclerView recyclerView;

    /**
     * Created in initAdapter with an empty list. Each reply then passes alarms through setData, so
     * the rows always show that one shared list.
     */
    public RecyclerViewCommonAdapter<Alarm> adapter;

    public LoadMoreFooterView loadMoreFooter;

    /**
     * Read from preferences in prepareData and passed to presenter.loadAlarmMsgs when showResult
     * reloads after a successful operation.
     */
    public String accessToken;

    // 页号
    public int page;

    public TextView headerOperatorView;

    /**
     * Assigned only in the sdkType == 1 branch of onCreate. When it stays null, the operator
     * button is hidden and onClick will not open the clear dialog from the header.
     */
    public Device cloudDevice;

    /**
     * Flipped by each toggleSelectAll call; the checkbox state is set from it rather than read
     * back from the view.
     */
    public boolean allSelected;

    public CheckBox selectAllCheckBox;

    public LinearLayout deleteLayout;

    public TextView selectAllView;

    public TextView deleteMsgView;

    /**
     * Built once in initViews. Its cancel and delete buttons are routed to onClick by view id.
     */
    public Dialog deleteDialog;

    /**
     * Iterated by toggleSelectAll to fill selectedMsgs, keyed by each message's alarm id.
     */
    public List<AlarmMsg> alarmMsgs;

    /**
     * Backing list shared with the adapter. Replies clear and refill this same instance on the UI
     * thread instead of assigning a new list.
     */
    public List<Alarm> alarms = new ArrayList<Alarm>();
    public JCVideoPlayerStandard videoPlayer;
    /**
     * Its time zone is set to UTC at the end of onCreate, so row times are printed as UTC
     * wall-clock time, not in the phone's zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // 选中的消息
    public Map<Integer, AlarmMsg> selectedMsgs = new HashMap<Integer, AlarmMsg>();
    /**
     * Thumbnail per alarm id, filled by mainHandler message 1. Set to null in onDestroy, which is
     * why the handler checks for null before use.
     */
    public Map<Integer, Bitmap> thumbnails = new HashMap<Integer, Bitmap>();

    /**
     * Cleared by showResult after a successful operation, together with the selection and the
     * delete bar.
     */
    public boolean editMode = false;

    /**
     * Firmware version string read from shared preferences under "commonSYSVER" plus the device
     * id. It defaults to an empty string, which fails the length check in onCreate.
     */
    public String sysVersion = "";
    public static final String LOG_TAG = "AlarmMsgActivity";
    /**
     * Set true only by the version check in onCreate; when true, the clear button in the header is
     * hidden.
     */
    public boolean isOldFirmware = false;
    public LocalDevice localDevice;
    public String deviceId;
    public DeviceHelper2 deviceHelper;

    /**
     * Created during activity construction, so it is bound to the main looper and handleMessage
     * runs on the UI thread. That is why background threads post thumbnails here.
     */
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: // Thumbnail of alarm msg.
                // Posted only by loadThumbnail: arg1 holds the AlarmMsg id and obj holds the
                // Bitmap, which is null when no frame could be read.
                int alarmMsgId = msg.arg1;
                Bitmap thumbnail = (Bitmap) msg.obj;
                // onDestroy sets thumbnails to null. A message posted afterwards by a
                // still-running thumbnail thread recreates the map here.
                if (thumbnails == null) {
                    thumbnails = new HashMap<Integer, Bitmap>();
                }
                // Only the first non-null thumbnail for an id is kept. A later message for the
                // same id does not replace it.
                if (thumbnails.get(alarmMsgId) == null) {
                    thumbnails.put(alarmMsgId, thumbnail);
                }
                adapter.notifyDataSetChanged();

                break;

            case 2: // clear alarm message
                // Clears the log on the device, channel 1. Only a cloud device can reach here,
                // because the clear button is shown only when cloudDevice exists.
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                String strCMD = "set_alarmlogclr.cgi?user=admin&pwd=YOUR_PASSWORD&";
                request.setData(strCMD.getBytes());
                // The command is sent to the cloud device's command info. Its reply only signals
                // that the send succeeded and is not parsed.
                Velravik.get().getDeviceSdk().command()
                        .sendExtendData(cloudDevice.getCmdDeviceInfo(), request)
                        .subscribe(new Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                String strInfo = "SHIXAlarm111 " + e;
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                // The subscriber's thread is not the UI thread by guarantee, so
                                // the list and adapter are changed through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing the shared list, rather than assigning a new
                                        // one, keeps alarms and the adapter's data in step for the
                                        // next reply.
                                        alarms.clear();
                                        adapter.setData(alarms);
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                                String strInfo1 = "SHIXAlarm111 send " + baseCmdResponse.getCode() + " Len:" + strCMD.length() + "  Send:" + strCMD;
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                break;
            }
        }

    };

    @Override
    public void prepareData(Bundle savedInstanceState) {
        accessToken = PreferenceHelper.getInstance().getString("accessToken", "");
        // An empty or missing token shows a toast and closes the screen, because the presenter
        // reload in showResult needs it.
        if (StringUtils.isEmpty(accessToken)) {
            showToast(R.string.no_user_profile, 1);
            finish();
        }

        // Hidden later by hideLoading in one of three places: onGetParamsResult, a reply with
        // result 0 in extendDataCallback, or the send error in onCreate.
        showLoading(getString(R.string.loading_tips));

        // 页号从1开始
        page = 1;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.equ_alarm_msg));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        findViewById(R.id.ivBack).setOnClickListener(this);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        // The header button reads as clear here. onCreate may then hide it, either for old
        // firmware or when there is no cloud device.
        setOperatorText(getString(R.string.message_clear));
        setOperatorOnClickListener(this);
        headerOperatorView = findViewById(R.id.tvOperator);
        videoPlayer = findViewById(R.id.jcVideoPlayer);
        initDeleteDialog();
        noDataLayout = findViewById(R.id.llNoData);

        recyclerView = findViewById(R.id.rvMsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDividerColor(R.color.bg_trans);
        itemDecoration.setDividerHeight(0);
        recyclerView.addDecoration(itemDecoration);

        // Kept so onRefresh can hide the footer and mark it as at the end.
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        selectAllCheckBox = findViewById(R.id.cbSelectAll);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        deleteMsgView = findViewById(R.id.tvDeleteMsg);
        deleteLayout = findViewById(R.id.llDelete);
        selectAllView = findViewById(R.id.tvSelectAll);
        // Pull-to-refresh is turned off, so onRefresh is not expected to be reached from a pull
        // gesture.
        recyclerView.setRefreshEnabled(false);
    }

    @Override
    public void initData() {
        // Both views are handled by the shared onClick by view id, alongside the header and dialog
        // buttons.
        deleteMsgView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
    }

    @Override
    public void showAlarmMsgs(List<AlarmMsg> msgs, boolean reload) {
    }

    @Override
    public void showResult(boolean success, String errorCode) {
        // A failure maps the error code to a message resource and shows it as a toast. Selection
        // and edit state are left unchanged.
        if (!success) {
            showToast(getString(ErrorCodes.getErrorMessageRes(errorCode)), 3);
        } else {
            // On success the edit state is reset and page 1 is reloaded through the presenter for
            // deviceId. That id is set only in the local-device branch of onCreate.
            selectedMsgs.clear();
            editMode = false;
            deleteLayout.setVisibility(View.GONE);
            setOperatorText(getString(R.string.edit));
            selectAllCheckBox.setChecked(false);
            page = 1;
            presenter.loadAlarmMsgs(deviceId, page, accessToken);
        }
    }

    private void initAdapter() {
        // The adapter starts with an empty list; the real data arrives later through
        // setData(alarms).
        adapter = new RecyclerViewCommonAdapter<Alarm>(this,
                R.layout.rv_item_alarm_msg, new ArrayList<Alarm>()) {
            @Override
            public void convert(RecycleViewHolder holder, Alarm alarm, int position) {
                TextView tvTitle = holder.getView(R.id.tvTitle);
                // Alarm types 41 to 46 each select a title resource. Type 46 and any unlisted
                // value show the same external-alarm text, so an unknown type still gets a title.
                switch (alarm.getAlarmType()) {
                case 41:
                    tvTitle.setText(getString(R.string.alarm_msg_ring));
                    break;

                case 42:
                    tvTitle.setText(getString(R.string.alarm_msg_pir));
                    break;

                case 43:
                    tvTitle.setText(getString(R.string.alarm_msg_low_battery));
                    break;

                case 44:
                    tvTitle.setText(getString(R.string.alarm_msg_equ_move));
                    break;

                case 45:
                    tvTitle.setText(getString(R.string.warn_message_motion));
                    break;

                case 46:
                    tvTitle.setText(getString(R.string.alarm_msg_external_alarm_ring));
                    break;
                default:
                    tvTitle.setText(getString(R.string.alarm_msg_external_alarm_ring));
                    break;

                }

                TextView tvCreateTime = holder.getView(R.id.tvCreateTime);
                try {

                    // Date takes milliseconds, so the stored time is treated as seconds. For
                    // example, 1000 becomes 1000000 ms, which prints as 1970-01-01 00:16:40 in
                    // UTC.
                    tvCreateTime
                            .setText(dateFormat.format(new Date(alarm.getAlarmTime() * 1000)));
                } catch (Exception e) {
                    // If formatting throws, the row shows an empty time instead of failing the
                    // bind.
                    tvCreateTime.setText("");
                }

            }

        };

        recyclerView.setIAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Refresh brings no new data here, so the load-more footer is hidden and set to its end
        // state.
        loadMoreFooter.setVisibility(View.GONE);
        loadMoreFooter.setStatus(LoadMoreFooterView.State.THE_END);
    }

    @Override
    public AlarmPresenter createPresenter() {
        return new AlarmPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivBack:
            finish();
            break;

        case R.id.tvOperator:
            // The header clear opens the dialog only for a cloud device with at least one alarm
            // listed. Otherwise the click does nothing.
            if (cloudDevice != null && alarms != null && alarms.size() > 0) {
                deleteDialog.show();

            }

            break;

        case R.id.tvDeleteMsg:
            // Unlike the header button, this path opens the dialog without checking for a cloud
            // device or a non-empty list.
            deleteDialog.show();
            break;

        case R.id.tvSelectAll:
            toggleSelectAll();
            break;

        case R.id.tvCancel:
            deleteDialog.dismiss();
            break;

        case R.id.tvDelete:
            deleteDialog.dismiss();
            // The clear goes through mainHandler (what 2) so it runs after the dialog has been
            // dismissed.
            mainHandler.sendEmptyMessageDelayed(2, 0);
            break;

        default:
            break;
        }
    }

    private void toggleSelectAll() {
        // The first call selects every entry of alarmMsgs, keyed by alarm id. The next call clears
        // the selection and unchecks the box.
        allSelected = !allSelected;

        if (allSelected) {
            selectAllCheckBox.setChecked(true);
            for (AlarmMsg alarmMsg : alarmMsgs) {
                if (selectedMsgs != null) {
                    // Ids already selected keep their existing entry. A duplicate id in alarmMsgs
                    // therefore keeps the first message seen.
                    if (selectedMsgs.get(alarmMsg.getAlarmId()) == null) {
                        selectedMsgs.put(alarmMsg.getAlarmId(), alarmMsg);
                    }
                } else {
                    selectedMsgs.put(alarmMsg.getAlarmId(), alarmMsg);
                }
            }
        } else {
            selectAllCheckBox.setChecked(false);
            if (selectedMsgs != null) {
                selectedMsgs.clear();
            }
        }
        // The whole list is redrawn so every row reflects the new selection.
        adapter.notifyDataSetChanged();
    }

    private void initDeleteDialog() {
        // The dialog uses the customDialog style and the delete-confirmation layout.
        deleteDialog = new Dialog(this, R.style.customDialog);
        deleteDialog.setContentView(R.layout.dialog_delete_equ);
        deleteDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        deleteDialog.findViewById(R.id.tvDelete).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A requested landscape orientation gets a transparent status bar; any other orientation
        // returns to the yellow set in initViews.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setStatusBarColor(android.R.color.transparent);
        } else {
            setStatusBarColor(R.color.yellow);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_msg);

        // The adapter must exist before either request is sent, because both reply paths call
        // adapter.setData.
        initAdapter();

        if (1 == DeviceHolder.sdkType) {
            // The device is taken from the shared DeviceHolder list at currentIndex, not from the
            // intent.
            cloudDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            isOldFirmware = false;
            sysVersion = CommonUtil.getSharedString(this, "commonSYSVER" + cloudDevice.getDeviceId(), "");
            // Old firmware means a version containing 51.1.18 or 51.1.26 whose fourth and fifth
            // dot parts are 1 and 27. For example, "51.1.18.1.27" splits into 51, 1, 18, 1, 27,
            // which gives iV1 1 and iV2 27 and sets isOldFirmware.
            if ((sysVersion.length() > 3) && ((0 <= sysVersion.indexOf("51.1.18")) || (0 <= sysVersion.indexOf("51.1.26")))) {
                CommonUtil.logShix(1, "SHIXSYS 1 sys_ver:" + sysVersion);
                String[] sVerList = sysVersion.split("\\.");
                CommonUtil.logShix(1, "SHIXSYS count:" + sVerList.length);
                if (sVerList.length > 4) {
                    for (String tVal : sVerList) {
                        System.out.println("SHIXSYS  :" + tVal);
                    }

                    int iV1 = Integer.parseInt(sVerList[3]);
                    int iV2 = Integer.parseInt(sVerList[4]);
                    CommonUtil.logShix(1, "SHIXSYS  iV1:" + iV1 + "   iV2:" + iV2);
                    if ((iV1 == 1) && (iV2 == 27)) {
                        isOldFirmware = true;
                    }
                }
            } else {
                CommonUtil.logShix(1, "SHIXSYS  null");
            }
            // For old firmware the clear button is hidden from the header.
            if (isOldFirmware) {
                setOperatorVisible(false);
            }
            // If the current device is in a suspended state, its suspend is cancelled so it can
            // answer commands. onDestroy suspends it again.
            if (DeviceHolder.currentIndex < DeviceHolder.deviceItems.size()) {
                if ((DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice() != null)
                        && DeviceFeatureHelper.isSuspend(DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice())) {
                    SuspendManager.suspend(DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice(),
                            SuspendLevel.CANCEL_SUSPEND);
                }
            }
            DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendHeat(true);

            String strID = cloudDevice.getDeviceId();
            // The callback is registered before the request is sent, so a reply arriving right
            // after the send has a receiver.
            registerExtendCallback(strID, extendDataCallback);
            String strRgst = "SHIXAlarm registerCallback  ID:" + strID;
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            String strCMD = "get_alarmlog.cgi?user=admin&pwd=YOUR_PASSWORD";
            request.setData(strCMD.getBytes());

            Velravik.get()
                    .getDeviceSdk()
                    .command()
                    .sendExtendData(cloudDevice.getCmdDeviceInfo(), request)
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            String strInfo = "SHIXAlarm " + e;
                            runOnUiThread(() -> {
                                hideLoading();
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            });
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            String strInfo = "SHIXAlarm send " + baseCmdResponse.getCode() + " Len:" + strCMD.length() +
                                    "  Send:" + strCMD;
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });

        } else {
            // The local path reads the device from the "device" intent extra and sets this
            // activity as the receiver of parameter results.
            localDevice = (LocalDevice) getIntent().getSerializableExtra("device");
            deviceId = localDevice.getDeviceId();
            DeviceSDK.getInstance().setDeviceParamsCallback(this);

            String strInfo1 = "Start to get alarm log";
            strInfo1 += ", userId:" + localDevice.getUserId();

            // The log is requested by the device's user id. onGetParamsResult matches the result
            // against this same id and parameter number.
            DeviceSDK.getInstance().getDeviceParam(localDevice.getUserId(), 24627);
        }

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Without a cloud device, there is no clear command to send, so the header button is
        // hidden.
        if (cloudDevice == null) {
            setOperatorVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are removed so a queued clear or thumbnail update does not run
        // after destruction.
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);

        }
        thumbnails.clear();
        thumbnails = null;
        // The session id in DeviceHolder is reset to 0 when the screen closes.
        DeviceHolder.sessionId = 0;
        if (null != cloudDevice) {
            // This restores the suspend state cancelled in onCreate. The same callback instance is
            // then unregistered for the device id.
            if (DeviceFeatureHelper.isSuspend(cloudDevice)) {
                SuspendManager.suspend(cloudDevice, SuspendLevel.SUSPEND);
            }
            unregisterExtendCallback(cloudDevice.getDeviceId(), extendDataCallback);
        }
    }

    @Override
    public void onGetParamsResult(long userId, long paramType, String paramJson) {
        // Loading is hidden for every result, including results meant for another user id or
        // parameter.
        hideLoading();
        String strInfo = "onGetParamsResult";
        strInfo += ", userId:" + userId;
        strInfo += ", paramType:" + paramType;
        strInfo += ", param:\n" + paramJson;
        // Only a non-empty result for this device's user id and parameter 24627 is parsed.
        // Anything else shows the empty view.
        if ((userId == localDevice.getUserId()) && (paramType == 24627L) && !StringUtils.isEmpty(paramJson)) {
            final List<Alarm> newAlarms = new ArrayList<Alarm>();
            JSONArray array = JSON.parseArray(paramJson);
            for (int i = 0; i < array.size(); i++) {
                JSONObject entry = array.getJSONObject(i);
                Alarm alarm = new Alarm();
                // Each array element supplies its own id, type and time fields; the id comes from
                // the element's logalarmcount value.
                alarm.setAlarmId(entry.getIntValue("logalarmcount"));
                alarm.setAlarmType(entry.getIntValue("logalarmtype"));
                alarm.setAlarmTime(entry.getLongValue("logalarmtime"));
                newAlarms.add(alarm);
            }

            // The list is refilled, sorted and rebound on the UI thread, because this callback's
            // thread is not guaranteed to be the main one.
            runOnUiThread(() -> {
                alarms.clear();
                alarms.addAll(newAlarms);
                sortAlarms(alarms);
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                adapter.setData(alarms);
                adapter.notifyDataSetChanged();

            });
        } else {
            runOnUiThread(() -> {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public void onSetParamsResult(long userId, long paramType, int result) {

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the shared tips view and releases any playing videos.
        TipsHolder.tipsView = null;
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Reads the first available frame of the alarm video on a new thread and posts it to
     * mainHandler as what 1. p and pos are not used.
     */
    private void loadThumbnail(final AlarmMsg alarmMsg, int p, int pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap thumbnail = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // On API 14 and later, the overload that takes a header map is used; older
                        // releases use the plain path form.
                        retriever.setDataSource(alarmMsg.getAlarmVideo(), new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(alarmMsg.getAlarmVideo());
                    }
                    thumbnail = retriever.getFrameAtTime();
                } catch (RuntimeException ex) {
                    // No frame could be read; the thumbnail stays null.
                } finally {
                    try {
                        // The retriever is released whether or not a frame was read.
                        retriever.release();
                    } catch (RuntimeException | java.io.IOException ex) {
                        // Ignore failures while cleaning up.
                    }
                }

                // The message is sent even when thumbnail is null, so the list still redraws.
                Message msg = mainHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = alarmMsg.getAlarmId();
                msg.obj = thumbnail;
                mainHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The callback is registered with the SDK's extended-data dispatcher, keyed by device id.
     * Replies for that id then reach onRecieve.
     */
    private void registerExtendCallback(String devId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(devId, callback);
    }

    /**
     * Unregistering needs the same device id and callback instance used to register, which is why
     * extendDataCallback is a final field.
     */
    private void unregisterExtendCallback(String devId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(devId, callback);
    }

    /**
     * Parses each reply as JSON text and acts only when result is 0. It then ignores replies
     * shorter than 18 characters and builds a list only for cmd 0x6033.
     */
    public final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String devId, MsgType type, byte[] data) {
            // The bytes are decoded with the platform default charset before JSON parsing.
            String strData = new String(data);
            JSONObject reply = JSON.parseObject(strData);

            int ret = reply.getIntValue("result");
            if (0 == ret) {
                // 隐藏loading界面
                runOnUiThread(() -> hideLoading());


                int iLen = strData.length();
                if (iLen < 18) {
                    return;
                }
                int cmd = reply.getIntValue("cmd");
                String strInfo = "SHIXAlarm111 cmd:" + Integer.toHexString(cmd);
                if (cmd == 0x6033) // get alarm count and list.
                {
                    final List<Alarm> newAlarms = new ArrayList<Alarm>();
                    //Get the number of alarm
                    int alarmCount = reply.getIntValue("logalarmcount");
                    String strInfo2 = "logalarmcount:" + alarmCount;
                    CommonUtil.logShix(1, strInfo2);
                    // Entries are read by indexed keys. For example, logalarmcount 2 reads
                    // logalarmtype[0], logalarmtime[0], logalarmtype[1] and logalarmtime[1],
                    // giving ids 0 and 1 before sorting.
                    for (int i = 0; i < alarmCount; i++) {
                        String strAlarmType = "";
                        strAlarmType = "logalarmtype[" + i + "]";

                        String strAlarmTime = "logalarmtime[" + i + "]";

                        Alarm alarm = new Alarm();
                        alarm.setAlarmId(i);
                        alarm.setAlarmType(reply.getIntValue(strAlarmType));
                        alarm.setAlarmTime(reply.getLongValue(strAlarmTime));
                        newAlarms.add(alarm);
                    }

                    // The refill happens on the UI thread and matches the local-device path:
                    // clear, add, sort newest first, show the list, then rebind.
                    runOnUiThread(() -> {
                        alarms.clear();
                        alarms.addAll(newAlarms);
                        sortAlarms(alarms);
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        adapter.setData(alarms);
                        adapter.notifyDataSetChanged();


                    });
                }


            }
        }
    };

    // Sorts the alarms newest first.
    private void sortAlarms(List<Alarm> alarMsgs) {
        Collections.sort(alarMsgs, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm alarm1, Alarm alarm2) {
                // Descending by time: a negative diff means alarm1 is older, so alarm1 sorts after
                // alarm2.
                long diff = alarm1.getAlarmTime() - alarm2.getAlarmTime();
                // With times 100 and 200, diff is -100, so 1 is returned and the alarm at 200
                // comes first. Returning only the sign avoids narrowing the long difference to an
                // int.
                if (diff < 0) {
                    return 1;
                } else if (diff > 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

}
