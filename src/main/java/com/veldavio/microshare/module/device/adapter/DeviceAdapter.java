/*
 * Binds each device row of a list by filling an item layout from a DeviceItem and turning every
 * tappable area into a DeviceActionListener callback. convert picks one of three row kinds by the
 * item's device type (1, 15 or 10) and reads that kind's payload: platform Device, TDevice or
 * LocalDevice. From it, convert sets the name, status text, type icon, preview picture and which
 * action areas show. Private helpers turn product type and mode, online type, connection status
 * and battery level into resource IDs or strings. Rows appear only after updateDevices supplies a
 * list, since the constructor starts the adapter with an empty one.
 */
package com.veldavio.microshare.module.device.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.util.FileUtil;
import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.common.adapter.RecyclerViewCommonAdapter;
import com.veldavio.common.widget.ImageCacheView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.device.core.util.BitmapUtil;
import app.device.DeviceManager2;
import app.device.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表适配器
 */
public class DeviceAdapter extends RecyclerViewCommonAdapter<DeviceItem> {

    public static final String TAG = "----DeviceAdapter";

    /**
     * loginPrefs supplies the "loginuser" account that convert compares with a platform device's
     * owner account to decide owner or shared-row layout.
     */
    public SharedPreferences userPrefs = null;
    public SharedPreferences loginPrefs = null;
    /**
     * Taken from DeviceManager2.getInstance(); local-device rows use it to turn a LocalDevice into
     * the string resource for their status text.
     */
    public DeviceManager2 deviceManager;

    // 点击事件回调接口
    public interface DeviceActionListener {
        /**
         * actionType is one of the ACTION_ constants below, and position is the position convert
         * was called with when the row was bound, not looked up again at click time.
         */
        void onItemAction(int actionType, int position, DeviceItem deviceItem);
    }

    // 定义监听
    public DeviceActionListener listener;

    // 动作类型标识字段
    public final static int ACTION_CONTROL = 1;
    public final static int ACTION_EDIT = 2;
    public final static int ACTION_ALARM = 3;
    /**
     * Both the llShare and llShareM areas report this same code, so a listener cannot tell which
     * of the two was tapped.
     */
    public final static int ACTION_SHARE = 4;
    public final static int ACTION_DELETE = 5;
    public final static int ACTION_CLOUD = 6;
    public final static int ACTION_AP_CONFIG = 7;
    public final static int ACTION_PREVIEW = 8;
    public final static int ACTION_SETTING = 9;

    // 设置监听器
    public void setActionListener(DeviceActionListener listener) {
        // The click lambdas read this field when tapped, not when bound, so setting or replacing
        // the listener takes effect on rows already on screen; a null listener makes every tap do
        // nothing.
        this.listener = listener;
    }

    public DeviceAdapter(Context mContext) {
        super(mContext, R.layout.rv_item_equ, new ArrayList<DeviceItem>());
        userPrefs = mContext.getSharedPreferences("shix.bat", Context.MODE_PRIVATE);
        loginPrefs = mContext.getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);
        deviceManager = DeviceManager2.getInstance();
    }

    /**
     * Replaces the whole data set and refreshes every row, so each visible row is bound again and
     * its click handlers capture the new position and item.
     */
    public void updateDevices(List<DeviceItem> devList) {
        setData(devList);
        notifyDataSetChanged();
    }

    /**
     * Wires all nine action areas first, then fills the row for its kind. Each branch sets every
     * visibility it relies on, because a bound view may still carry the state of an earlier row.
     */
    @Override
    public void convert(RecycleViewHolder viewHolder, final DeviceItem deviceItem, final int position) {

        //控制
        LinearLayout llCZ = viewHolder.getView(R.id.llCZ);
        llCZ.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_CONTROL, position, deviceItem);
            }
        });

        // 编辑
        LinearLayout llEdit = viewHolder.getView(R.id.llEdit);
        llEdit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_EDIT, position, deviceItem);
            }
        });

        // 警告信息
        RelativeLayout rlAlarmMsg = viewHolder.getView(R.id.rlAlarmMsg);
        rlAlarmMsg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_ALARM, position, deviceItem);
            }
        });

        //分享
        LinearLayout llShare = viewHolder.getView(R.id.llShare);
        llShare.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_SHARE, position, deviceItem);
            }
        });

        //分享
        LinearLayout llShareM = viewHolder.getView(R.id.llShareM);
        llShareM.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_SHARE, position, deviceItem);
            }
        });


        //删除
        LinearLayout llDelete = viewHolder.getView(R.id.llDelete);
        llDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_DELETE, position, deviceItem);
            }
        });

        //云服务
        LinearLayout llCloud = viewHolder.getView(R.id.llCloud);
        llCloud.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_CLOUD, position, deviceItem);
            }
        });

        //AP配置
        LinearLayout llAPConfig = viewHolder.getView(R.id.llAPConfig);
        llAPConfig.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_AP_CONFIG, position, deviceItem);
            }
        });

        ImageCacheView equView = viewHolder.getView(R.id.ivEqu);
        equView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_PREVIEW, position, deviceItem);
            }
        });

        //设置
        RelativeLayout rlSetting = viewHolder.getView(R.id.rlSetting);
        rlSetting.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(ACTION_SETTING, position, deviceItem);
            }
        });

        ImageView devTypeIcon = viewHolder.getView(R.id.ivEquType);
        devTypeIcon.setVisibility(View.VISIBLE);
        // Type 1 rows read the platform Device, type 15 rows the TDevice and type 10 rows the
        // LocalDevice. Rows of any other type get click handlers and a visible type icon but no
        // other content or visibility changes.
        if (deviceItem.getDeviceType() == 1) {

            // 获取设备
            Device device = deviceItem.getDnDevice();
            viewHolder.setText(R.id.tvEquName, device.getAlias());
            // Battery and the new-firmware and password indicators never show for platform
            // devices, and settings stay hidden in both sub-branches below.
            viewHolder.getView(R.id.ivBattery).setVisibility(View.GONE);
            viewHolder.getView(R.id.ivNewWarn).setVisibility(View.GONE);
            viewHolder.getView(R.id.ivNewTips).setVisibility(View.GONE);
            rlSetting.setVisibility(View.GONE);

            //设备缩略图
            File previewPic;
            // Device IDs matching CameraConfig.isBcmOrMycamName get an AP-setup layout: only AP
            // configuration and the llV views show, the name carries the ID in parentheses, and
            // the status text is fixed to n_ap_status instead of the online state.
            if (CameraConfig.isBcmOrMycamName(device.getDeviceId())) {
                llCZ.setVisibility(View.GONE);
                llEdit.setVisibility(View.GONE);
                rlAlarmMsg.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                llShareM.setVisibility(View.GONE);
                llDelete.setVisibility(View.GONE);
                llCloud.setVisibility(View.GONE);
                llAPConfig.setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.llV1).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.llV2).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.llV3).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tvEquName, device.getAlias() + " (" + device.getDeviceId() + ")");

                int productType = CommonUtil.getProductType(viewHolder.getContext(), device.getDeviceId());
                int productMode = CommonUtil.getProductMode(viewHolder.getContext(), device.getDeviceId());
                devTypeIcon.setImageResource(getDeviceIconRes(productType, productMode));
                ((TextView) viewHolder.getView(R.id.tvState)).setText(R.string.n_ap_status);

                // This sub-branch reads the "<id>-Preview.jpg" picture, while the other platform
                // sub-branch starts from "<id>.jpg", so the two never share a preview file.
                previewPic = new File(StoragePaths.HEAD_PATH + device.getDeviceId() + "-Preview.jpg");
            } else {

                int productType = CommonUtil.getProductType(viewHolder.getContext(), device.getDeviceId());
                int productMode = CommonUtil.getProductMode(viewHolder.getContext(), device.getDeviceId());
                devTypeIcon.setImageResource(getDeviceIconRes(productType, productMode));
                llCZ.setVisibility(View.GONE);
                // Control shows only for product type 10 or above whose mode maps to code category
                // 8 or 9. For example, type 12 with a category-8 mode shows it, while type 5 hides
                // it whatever the mode.
                if (productType >= 10) {
                    int codeCategory = CameraConfig.getCodeCategory(productMode);
                    if (codeCategory == 8 || codeCategory == 9) {
                        llCZ.setVisibility(View.VISIBLE);
                    }
                }

                // 在线状态
                viewHolder.setText(R.id.tvState, getOnlineStatusText(viewHolder.getContext(), device.getOnlineType()));

                // 是否为设备拥有者
                boolean isOwner = false;
                // An empty or missing owner account leaves isOwner false, so such a device is laid
                // out as shared, and the shared label then ends with an empty owner name.
                if (!TextUtils.isEmpty(device.getOwnerAccount())) {
                    isOwner = device.getOwnerAccount().equals(loginPrefs.getString("loginuser", ""));
                }
                rlSetting.setVisibility(View.GONE);
                rlAlarmMsg.setVisibility(View.GONE);
                viewHolder.getView(R.id.ivAlarmTips).setVisibility(View.GONE);

                llEdit.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                viewHolder.getView(R.id.llV1).setVisibility(isOwner ? View.GONE : View.VISIBLE);
                viewHolder.getView(R.id.llV2).setVisibility(isOwner ? View.GONE : View.VISIBLE);
                viewHolder.getView(R.id.llV3).setVisibility(isOwner ? View.GONE : View.VISIBLE);
                viewHolder.getView(R.id.tvShareDStatus).setVisibility(isOwner ? View.GONE : View.VISIBLE);
                // The shared label is the n_dev_item_shared text followed directly by the owner
                // account. Owners get an empty text and the view is hidden for them anyway.
                String shareAccount = viewHolder.getContext().getResources().getString(R.string.n_dev_item_shared) + device.getOwnerAccount();
                viewHolder.setText(R.id.tvShareDStatus, isOwner ? "" : shareAccount);

                // Cloud service shows only to the owner and only when CameraConfig.isCodeNotSet
                // holds for the product mode, so a non-owner never sees it whatever the mode.
                llCloud.setVisibility((isOwner && CameraConfig.isCodeNotSet(productMode)) ? View.VISIBLE : View.GONE);
                rlAlarmMsg.setVisibility(View.GONE);
                llShare.setVisibility(View.GONE);
                llShareM.setVisibility(isOwner ? View.VISIBLE : View.GONE);
                llAPConfig.setVisibility(View.GONE);
                // Delete stays visible for owners and non-owners alike, while the owner alone gets
                // edit and the llShareM share entry.
                llDelete.setVisibility(View.VISIBLE);

                previewPic = new File(StoragePaths.HEAD_PATH + device.getDeviceId() + ".jpg");
                // The cover DeviceThumbLoader makes from the camera's first frame (DeviceFragment
                // starts it) shows when it is newer than the live view's snapshot.
                String cover = FileUtil.getDeviceThumbAbsolutePath(UserCache.getCache().getUser().getAccountName(), device.getDeviceId(), 1);
                // File.lastModified returns 0 for a missing file. So a cover that exists beats a
                // missing "<id>.jpg", and a missing cover never wins. For example, cover at 2000
                // ms and preview at 1000 ms picks the cover, and equal times keep the preview.
                if (cover != null && new File(cover).lastModified() > previewPic.lastModified()) {
                    previewPic = new File(cover);
                }
            }

            equView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Runs after either sub-branch, so it checks whichever file was chosen last, including
            // a cover that replaced the preview. Rows with no file get the n_dev_item_df
            // placeholder.
            if (previewPic.exists()) {
                equView.setImageBitmap(BitmapUtil.loadBitmap(previewPic.getAbsolutePath()));
            } else {
                equView.setImageResource(R.drawable.n_dev_item_df);
            }
        } else if (deviceItem.getDeviceType() == 15) {

            // Type 15 rows always show edit, delete and AP configuration and hide every other
            // action and the llV views, with no owner check.
            llCZ.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            rlAlarmMsg.setVisibility(View.GONE);
            llShare.setVisibility(View.GONE);
            llShareM.setVisibility(View.GONE);
            llDelete.setVisibility(View.VISIBLE);
            llCloud.setVisibility(View.GONE);
            llAPConfig.setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.llV1).setVisibility(View.GONE);
            viewHolder.getView(R.id.llV2).setVisibility(View.GONE);
            viewHolder.getView(R.id.llV3).setVisibility(View.GONE);

            TDevice dev = deviceItem.getTDevice();
            // The name is the fixed prefix "T11(" plus the device ID, and the status comes from
            // getConnectStatusText on the TDevice's numeric status.
            viewHolder.setText(R.id.tvEquName, "T11(" + dev.getDeviceID() + ")");
            viewHolder.setText(R.id.tvState, getConnectStatusText(viewHolder.getContext(), dev.getStatus()));

            equView.setScaleType(ImageView.ScaleType.FIT_XY);
            File previewPic = new File(StoragePaths.HEAD_PATH + dev.getDeviceID() + ".jpg");
            if (previewPic.exists()) {
                equView.setImageBitmap(BitmapUtil.loadBitmap(previewPic.getAbsolutePath()));
            } else {
                equView.setImageResource(R.drawable.n_dev_item_df);
            }
            // The type icon is always n_type_a79 for these rows, set after the preview so it
            // replaces any icon left from an earlier binding.
            devTypeIcon.setImageResource(R.drawable.n_type_a79);
        } else if (deviceItem.getDeviceType() == 10) {  //本地设备

            // 获取本地设备
            LocalDevice device = deviceItem.getLocalDevice();

            // 设置设备信息
            if (device.getDeviceType() == 39) {
                // Local devices of type 39 show their AP name in parentheses after the device
                // name; every other local type shows the name alone.
                viewHolder.setText(R.id.tvEquName, device.getDeviceName() + " (" + device.getDeviceAPName() + ")");
            } else {
                viewHolder.setText(R.id.tvEquName, device.getDeviceName());
            }

            // When DeviceHolder.loginState is 300, the icon follows the product type looked up by
            // the device's AP name. Otherwise it follows the LocalDevice's own type, with 16 and
            // 22 mapped and everything else using icon_dv_big.
            if (DeviceHolder.loginState == 300) {
                // 设备类型
                int productType = CommonUtil.getProductType(viewHolder.getContext(), device.getDeviceAPName());
                int mode = CommonUtil.getProductMode(viewHolder.getContext(), device.getDeviceAPName());
                if (productType == 110) {
                    // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so rows with
                    // no icon stay aligned with rows that have one.
                    devTypeIcon.setVisibility(View.INVISIBLE);
                } else if (productType == 0) {
                    devTypeIcon.setVisibility(View.VISIBLE);
                    devTypeIcon.setImageResource(R.drawable.icon_camera);
                } else if (productType == 1) {
                    devTypeIcon.setVisibility(View.VISIBLE);
                    devTypeIcon.setImageResource(R.drawable.icon_dv_big);
                } else if (productType == 2) {
                    devTypeIcon.setVisibility(View.VISIBLE);
                    // Product type 2 splits on mode: modes up to 3, including zero and negatives,
                    // use icon_deng and higher modes use icon_qiangj.
                    if (mode <= 3) {
                        devTypeIcon.setImageResource(R.drawable.icon_deng);
                    } else {
                        devTypeIcon.setImageResource(R.drawable.icon_qiangj);
                    }
                } else if (productType == 4) {
                    devTypeIcon.setVisibility(View.VISIBLE);
                    devTypeIcon.setImageResource(R.drawable.icon_dv_big);
                } else if (productType == 5) {
                    devTypeIcon.setVisibility(View.VISIBLE);
                    devTypeIcon.setImageResource(R.drawable.icon_bell_big);
                } else if (productType == 6) {
                    devTypeIcon.setVisibility(View.VISIBLE);
                    devTypeIcon.setImageResource(R.drawable.icon_camera);
                } else if (productType == 8) {
                    devTypeIcon.setVisibility(View.VISIBLE);
                    devTypeIcon.setImageResource(R.drawable.icon_camera);
                } else {
                    // Product types 3 and 7, negatives and anything above 8 other than 110 land
                    // here and hide the icon, as 110 does.
                    devTypeIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                int deviceType = device.getDeviceType();
                if (deviceType == 16) {        //clever ipc
                    devTypeIcon.setImageResource(R.drawable.icon_camera);
                } else if (deviceType == 22) {    //公版门铃
                    devTypeIcon.setImageResource(R.drawable.icon_bell_big);
                } else {
                    devTypeIcon.setImageResource(R.drawable.icon_dv_big);
                }
            }

            equView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A preview bitmap already held by the LocalDevice is used first. Otherwise the file
            // named by device ID plus AP name plus "-Preview.jpg" is tried, and the fallback
            // placeholder is home_nopicture rather than the n_dev_item_df used by the other row
            // kinds.
            if (device.getPreviewPic() != null) {
                equView.setImageBitmap(device.getPreviewPic());
            } else {
                File previewPic = new File(StoragePaths.HEAD_PATH + device.getDeviceId() + device.getDeviceAPName() + "-Preview.jpg");
                if (previewPic.exists()) {
                    equView.setImageBitmap(BitmapUtil.loadBitmap(previewPic.getAbsolutePath()));
                } else {
                    equView.setImageResource(R.drawable.home_nopicture);
                }
            }

            ((TextView) viewHolder.getView(R.id.tvState)).setText(viewHolder.getContext().getString(deviceManager.getStatusStringRes(device)));
            // Local devices always show the setting, alarm, edit and delete entries, while control,
            // cloud, sharing, AP configuration and the llV views stay hidden.
            rlSetting.setVisibility(View.VISIBLE);
            rlAlarmMsg.setVisibility(View.VISIBLE);

            llCZ.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            llDelete.setVisibility(View.VISIBLE);
            llAPConfig.setVisibility(View.GONE);
            viewHolder.getView(R.id.llV1).setVisibility(View.GONE);
            viewHolder.getView(R.id.llV2).setVisibility(View.GONE);
            viewHolder.getView(R.id.llV3).setVisibility(View.GONE);
            llCloud.setVisibility(View.GONE);
            llShare.setVisibility(View.GONE);
            llShareM.setVisibility(View.GONE);
            viewHolder.getView(R.id.tvShareDStatus).setVisibility(View.GONE);

            // 新固件、密码提示
            ImageView ivNewWarn = viewHolder.getView(R.id.ivNewWarn);
            ImageView ivNewTips = viewHolder.getView(R.id.ivNewTips);
            // The password warning needs status 204 together with an empty or weak password, and
            // it takes precedence over the firmware tip, so at most one of the two icons ever
            // shows.
            if (device.getDeviceStatus() == 204 && (device.isEmptyPassword() || device.isWeakPassword())) { //密码风险
                ivNewWarn.setVisibility(View.VISIBLE);
                ivNewTips.setVisibility(View.GONE);
            } else if (device.hasNewFirmware()) { //有新固件版本
                ivNewWarn.setVisibility(View.GONE);
                ivNewTips.setVisibility(View.VISIBLE);
            } else {
                ivNewTips.setVisibility(View.GONE);
                ivNewWarn.setVisibility(View.GONE);
            }

            // 若有告警信息则标记
            viewHolder.getView(R.id.ivAlarmTips).setVisibility(device.getAlarmNum() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /*细分类设备类图标资源*/
    private int getDeviceIconRes(int productType, int productMode) {
        // Product types below 10 pick the icon from the type itself, and productMode matters only
        // for type 2. From 10 up the product type is ignored and the icon follows
        // CameraConfig.getCodeCategory(productMode). For example, (2, 5) gives n_type_qj, and (15,
        // m) with m in category 3 gives n_type_a79.
        int rresultImage;
        if (productType < 10) {
            // Types 3 and 7 and negative types fall through to n_type_what, as do code categories
            // outside 0 to 9 in the other range.
            if (productType == 0 || productType == 1) {
                rresultImage=R.drawable.n_type_ipc;
            } else if (productType == 2) {
                if (productMode <= 3) {
                    rresultImage=R.drawable.icon_deng;
                } else {
                    rresultImage=R.drawable.n_type_qj;
                }
            } else if (productType == 4) {
                rresultImage=R.drawable.icon_dv_big;
            } else if (productType == 5) {
                rresultImage=R.drawable.n_type_bell;
            } else if (productType == 6 || productType == 8) {
                rresultImage=R.drawable.n_type_ipc;
            } else if (productType == 9) {
                rresultImage=R.drawable.n_type_my;
            } else {
                rresultImage=R.drawable.n_type_what;
            }
        } else {
            // Categories 6 to 9 share the n_type_qj icon with category 2, so the icon alone does
            // not tell these categories apart.
            int codeCategory = CameraConfig.getCodeCategory(productMode);
            switch (codeCategory) {
                case 0:
                    rresultImage=R.drawable.n_type_ipc;
                    break;
                case 1:
                    rresultImage=R.drawable.n_type_kpj;
                    break;
                case 2:
                    rresultImage=R.drawable.n_type_qj;
                    break;
                case 3:
                    rresultImage=R.drawable.n_type_a79;
                    break;
                case 4:
                    rresultImage=R.drawable.n_type_my;
                    break;
                case 5:
                    rresultImage=R.drawable.n_type_bell;
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                    rresultImage=R.drawable.n_type_qj;
                    break;
                default:
                    rresultImage=R.drawable.n_type_what;
                    break;
            }
        }
        return rresultImage;
    }

    /*设备在线状态*/
    private String getOnlineStatusText(Context context, OnlineType onlineType) {
        // n_ap_status is the default, so a null online type, or any value other than the three
        // handled cases, yields the same text the AP-setup rows show.
        int resultString = R.string.n_ap_status;
        if (onlineType != null) {
            switch (onlineType) {
                case OFFLINE:
                    resultString = R.string.device_status_offline;
                    break;
                case ONLINE:
                    resultString = R.string.device_status_online;
                    break;
                case SUSPEND:
                    resultString = R.string.device_status_sleep;
                    break;
            }
        }
        return context.getString(resultString);
    }

    public String getConnectStatusText(Context context, int status) {
        int resultString;
        System.out.println("status------------" + status);
        // Status codes 0 to 10 each map to their own string, and any other number, including
        // negatives, gives pppp_status_unknown. Code 6 is the one case that uses a device_ string
        // rather than a pppp_ string.
        switch (status) {
            case 2:
                resultString = R.string.pppp_status_online;
                break;
            case 0:
                resultString = R.string.pppp_status_connecting;
                break;
            case 1:
                resultString = R.string.pppp_status_initialing;
                break;
            case 3:
                resultString = R.string.pppp_status_connect_failed;
                break;
            case 4:
                resultString = R.string.pppp_status_disconnect;
                break;
            case 5:
                resultString = R.string.pppp_status_invalid_id;
                break;
            case 6:
                resultString = R.string.device_not_on_line;
                break;
            case 7:
                resultString = R.string.pppp_status_connect_timeout;
                break;
            case 8:
                resultString = R.string.pppp_status_connect_log_errer;
                break;
            case 9:
                resultString = R.string.pppp_status_connect_user_login;
                break;
            case 10:
                resultString = R.string.pppp_status_connect_pwd_cuo;
                break;
            default:
                resultString = R.string.pppp_status_unknown;
                break;
        }
        return context.getString(resultString);
    }

    public int getBatteryIconRes(int battery) {
        int resultRes;
        // Each threshold is an inclusive lower bound checked from the top. For example, 75 fails
        // 90 and passes 60, giving n_powr_60; exactly 20 gives n_powr_20; anything below 20,
        // negatives included, gives n_powr_10.
        if (battery >= 90) {
            resultRes = R.drawable.n_powr_100;
        } else if (battery >= 60) {
            resultRes = R.drawable.n_powr_60;
        } else if (battery >= 40) {
            resultRes = R.drawable.n_powr_40;
        } else if (battery >= 20) {
            resultRes = R.drawable.n_powr_20;
        } else {
            resultRes = R.drawable.n_powr_10;
        }
        return resultRes;
    }
}
