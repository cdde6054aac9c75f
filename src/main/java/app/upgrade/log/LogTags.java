package app.upgrade.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.firmware.db.DeviceUpgradeRecord;
import app.firmware.db.FirmwareRecord;
import app.firmware.model.UpgradeCheckResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 固件升级记录：每台设备的升级状态和时间（表 f）、按 tag 和设备保存的检查结果、已下载的固件文件。
 * 升级状态：0 已是最新，1 有新固件，2 升级中，4 升级失败
 */
public class LogTags {

    public static final String TAG = "firmware";

    private static final String PREFS_CHECK_RESULT = "upgrade_check_result";

    private static final Gson GSON = new Gson();

    public static void setUpgradeState(Context context, String devId, int state, long time) {
        DeviceUpgradeRecord record = new DeviceUpgradeRecord(devId, state, time);
        if (record.update(context) <= 0) {
            record.save(context);
        }
    }

    public static int getUpgradeState(Context context, String devId) {
        return DeviceUpgradeRecord.getState(context, devId);
    }

    public static long getUpgradeStateTime(Context context, String devId) {
        return DeviceUpgradeRecord.getUpgradeTime(context, devId);
    }

    public static Map<String, Integer> getUpgradeStates(Context context, List<String> devIds) {
        return DeviceUpgradeRecord.getStatesByDeviceIds(context, devIds);
    }

    /** 同 setUpgradeState */
    public static void setStatus(Context context, String devId, int state, long time) {
        setUpgradeState(context, devId, state, time);
    }

    /** 同 getUpgradeState */
    public static int getStatus(Context context, String devId) {
        return getUpgradeState(context, devId);
    }

    /** 同 getUpgradeStateTime */
    public static long getStatusTime(Context context, String devId) {
        return getUpgradeStateTime(context, devId);
    }

    /**
     * 保存一条检查结果，设备id取自 result.getVersion()。replaceAll 为 true 时先清掉该设备在此 tag 下的
     * 全部结果；否则只替换当前固件类型（currentRom 的 fwType）相同的那一条，其余保留。
     */
    public static synchronized void saveCheckResult(Context context, String tag, UpgradeCheckResult result, boolean replaceAll) {
        if (result == null) {
            return;
        }
        String devId = result.getVersion();
        List<UpgradeCheckResult> list = replaceAll ? new ArrayList<UpgradeCheckResult>()
                : getUpgradeList(context, tag, devId);
        int romType = romTypeOf(result);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (romTypeOf(list.get(i)) == romType) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.set(index, result);
        } else {
            list.add(result);
        }
        prefs(context).edit().putString(key(tag, devId), GSON.toJson(list)).apply();
    }

    /**
     * 没有结果时返回空列表
     */
    public static synchronized List<UpgradeCheckResult> getUpgradeList(Context context, String tag, String devId) {
        String json = prefs(context).getString(key(tag, devId), null);
        List<UpgradeCheckResult> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GSON.fromJson(json, new TypeToken<List<UpgradeCheckResult>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        return list != null ? list : new ArrayList<UpgradeCheckResult>();
    }

    /**
     * 当前固件类型为 romType 的那条结果，没有时返回 null
     */
    public static UpgradeCheckResult getUpgradeItem(Context context, String tag, String devId, int romType) {
        for (UpgradeCheckResult result : getUpgradeList(context, tag, devId)) {
            if (romTypeOf(result) == romType) {
                return result;
            }
        }
        return null;
    }

    public static void saveFirmwareRecord(Context context, String url, String md5, String fileName, String filePath) {
        new FirmwareRecord(url, md5, fileName, filePath).save(context);
    }

    public static FirmwareRecord getFirmwareRecord(Context context, String url, String md5) {
        return FirmwareRecord.find(context, url, md5);
    }

    private static int romTypeOf(UpgradeCheckResult result) {
        return result.getCurrentRom() != null ? result.getCurrentRom().getFwType() : -1;
    }

    private static String key(String tag, String devId) {
        return tag + "_" + devId;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_CHECK_RESULT, Context.MODE_PRIVATE);
    }
}
