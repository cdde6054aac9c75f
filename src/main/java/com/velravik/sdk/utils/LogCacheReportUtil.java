/*
 * Collects log lines and either appends them to a per-day text file or buffers them in memory for
 * upload, chosen by mIsSaveLocal. In local mode, insert writes each line to the day's file and
 * report only appends a marker line. In memory mode, insert keeps the newest DEFAULT_SIZE lines.
 * After five seconds, report snapshots the buffer and sends it in numbered chunks as query
 * parameters of GET requests to LOG_URL, then clear empties the buffer. The isReporting flag, set
 * by the report worker and reset by clear, makes insert drop lines during an upload.
 */
package com.velravik.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.platform.cache.UserCache;

import com.common.http.okhttp.client.interceptor.log.LogInterceptor;
import app.net.http.HttpClientFactory;
import app.net.http.HttpClientType;
import app.net.client.LoggingClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.functions.Action1;

public class LogCacheReportUtil {

    /**
     * Declared volatile so the double-checked read in getInstance sees a fully constructed
     * instance.
     */
    public static volatile LogCacheReportUtil mInstance;

    /**
     * The first caller creates the instance under the class lock, and later callers skip the lock
     * once the field is set.
     */
    public static LogCacheReportUtil getInstance() {
        if (mInstance == null) {
            synchronized (LogCacheReportUtil.class) {
                if (mInstance == null) {
                    mInstance = new LogCacheReportUtil();
                }
            }
        }

        return mInstance;
    }

    /**
     * log地址
     */
    public static final String LOG_URL = "https://log-report.example/api/pecker/app/v1/gw";

    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 缓存动作类型日志条数
     */
    public static int DEFAULT_SIZE = 2000;
    /**
     * Used only when mIsSaveLocal is false. insert appends at the tail and evicts from the head,
     * so the list holds lines in arrival order, oldest first.
     */
    public LinkedList<String> mLogCacheList = new LinkedList<>();

    /**
     * Log files go in a folder of this name under the package-named directory chosen by
     * getSaveDirPath, one file per day ending in SUFFIX.
     */
    public static final String LOG_DIR = "AppLog";
    public static final String SUFFIX = ".txt";

    /**
     * 上报日志的项目
     */
    public static final String PARAM_VER = "ver";//接口版本，当前为1.0.0
    public static final String PARAM_PECKER_TYPE = "pecker_type";//上报类型
    public static final String PARAM_PECKER_CODE = "pecker_code";//故障代码

    public static final String PARAM_APP_ID = "app_id";//应用ID
    public static final String PARAM_APP_TYPE = "app_type";// 终端类型
    public static final String PARAM_APP_VER = "app_ver";// 客户端版本号
    public static final String PARAM_APP_VER_ID = "app_ver_id";//客户端版本代码
    public static final String PARAM_NET_OPERATOR = "net_operator";// 当前网络运营商ID
    public static final String PARAM_NET_TYPE = "net_type";// 当前网络类型（WIFI，MOBILE等）
    public static final String PARAM_NET_QUALITY = "net_quality";// 当前网络质量
    public static final String PARAM_TERMINAL_BAND = "terminal_band";//终端品牌
    public static final String PARAM_TERMINAL_MODEL = "terminal_model";//终端型号
    public static final String PARAM_TERMINAL_OS_TYPE = "terminal_os_type";//终端操作系统类型
    public static final String PARAM_TERMINAL_OS_BIT = "terminal_os_bit";//终端操作系统位数
    public static final String PARAM_TERMINAL_OS_VER = "terminal_os_ver";//终端操作系统版本号
    public static final String PARAM_TERMINAL_IP = "terminal_ip";//终端IP

    public static final String PARAM_TERMINAL_ID = "terminal_id";//设置使用PhoneUtil.getUniqueID返回值；
    public static final String PARAM_CMD = "cmd";// 执行的业务地址，上报95%；
    public static final String PARAM_ERR_CODE = "err_code";// APP的错误码；
    public static final String PARAM_ERR_TYPE = "err_type";// APP的错误类型；
    public static final String PARAM_LEVEL = "level";// 错误级别
    public static final String PARAM_USER_ID = "user_id";// 用户账号，上报“UserCache.getCache().getUser().getUserId()”
    public static final String PARAM_DEVICE_ID = "device_id";// 设备账号
    public static final String PARAM_DETAIL = "detail";// 较详细的错误信息


    /**
     * @param millis 毫秒
     * @param format 详见，SimpleDateFormat
     * @return 按自定义格式转换的字符串
     */
    private String formatTime(long millis, String format) {
        // A new SimpleDateFormat is built per call, so no instance of that non-thread-safe class
        // is shared; it uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(millis));
    }

    /**
     * Gives the file for the calendar day of millis, named by its yyyy-MM-dd date plus .txt, and
     * creates it empty if absent. Returns null when no directory can be named or creation throws
     * an IOException.
     */
    private File getLogFile(long millis) {
        String path = getSaveDirPath();
        if (path != null) {
            String logFileName = formatTime(millis, "yyyy-MM-dd") + SUFFIX;
            File logFile = new File(path, logFileName);
            if (logFile.exists() && logFile.isFile()) {
                return logFile;
            } else {
                try {
                    logFile.createNewFile();
                    return logFile;
                } catch (IOException e) {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    @SuppressLint("NewApi")
    private String getSaveDirPath() {
        // Without a context from Velravik.get() no directory can be named; the null then flows
        // through getLogFile and turns both write methods into no-ops.
        Context context = Velravik.get().getBuilder().getContext();
        if (context == null) return null;
        String path;
        // External storage is used when it is mounted or built-in (non-removable), otherwise the
        // app's internal files directory. Either way the path ends in packageName, then AppLog.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            path = Environment.getExternalStorageDirectory().getAbsoluteFile() +
                    File.separator + context.getPackageName() + File.separator + LOG_DIR;
        } else {
            path = context.getFilesDir().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + LOG_DIR;
        }
        File dir = new File(path);
        // Missing folders are created, and the path is returned whether or not mkdirs succeeded.
        if (!(dir.exists() && dir.isDirectory())) {
            dir.mkdirs();
        }
        return path;
    }


    /**
     * Created lazily on the first upload and reused for all later ones.
     */
    public OkHttpClient mOkHttpClient;

    /**
     * Sends one chunk of report text. All data, including detailInfo, travels as URL query
     * parameters: device and app facts read at send time plus fixed codes. The call is enqueued on
     * OkHttp's dispatcher, so this returns at once.
     */
    private void uploadToServer(String detailInfo, String deviceId) {
        if (null == mOkHttpClient) {
            mOkHttpClient = new LoggingClient(HttpClientFactory.create(HttpClientType.DEFAULT),
                    new LogInterceptor()).getClient();
        }

        Request.Builder builder = new Request.Builder();

        // LOG_URL is a constant, so parsing yields the same base URL for every chunk.
        HttpUrl parsed = HttpUrl.parse(LOG_URL);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        urlBuilder.addQueryParameter(PARAM_VER, "1.0.0");
        urlBuilder.addQueryParameter(PARAM_PECKER_TYPE, "3");
        urlBuilder.addQueryParameter(PARAM_PECKER_CODE, "31");
        urlBuilder.addQueryParameter(PARAM_APP_ID, MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext()));
        urlBuilder.addQueryParameter(PARAM_APP_TYPE, "2");
        urlBuilder.addQueryParameter(PARAM_APP_VER, AppUtil.getAppVersionName(Velravik.get().getBuilder().getContext()));
        urlBuilder.addQueryParameter(PARAM_APP_VER_ID, AppUtil.getAppVersionCode(Velravik.get().getBuilder().getContext()) + "");
        // The operator id is sent only on a mobile connection; otherwise the parameter is an empty
        // string.
        urlBuilder.addQueryParameter(PARAM_NET_OPERATOR, NetStateBaseUtil.isMobileConnected() ? PhoneUtil.getProvidersId() : "");
        // Wi-Fi takes precedence: WIFI if connected, else MOBILE, else NO NET.
        urlBuilder.addQueryParameter(PARAM_NET_TYPE, NetStateBaseUtil.isWifiConnected() ? "WIFI" : (NetStateBaseUtil.isMobileConnected() ? "MOBILE" : "NO NET"));
        urlBuilder.addQueryParameter(PARAM_NET_QUALITY, "-1");
        urlBuilder.addQueryParameter(PARAM_TERMINAL_BAND, PhoneUtil.getBrand());
        urlBuilder.addQueryParameter(PARAM_TERMINAL_MODEL, PhoneUtil.getModel());
        urlBuilder.addQueryParameter(PARAM_TERMINAL_OS_TYPE, "2");
        urlBuilder.addQueryParameter(PARAM_TERMINAL_OS_BIT, "32");
        urlBuilder.addQueryParameter(PARAM_TERMINAL_OS_VER, PhoneUtil.getAndroidVersion());
        urlBuilder.addQueryParameter(PARAM_TERMINAL_IP, PhoneUtil.getIpAddr());
        urlBuilder.addQueryParameter(PARAM_TERMINAL_ID, PhoneUtil.getUniqueID(Velravik.get().getBuilder().getContext()));
        urlBuilder.addQueryParameter(PARAM_CMD, "95%");
        urlBuilder.addQueryParameter(PARAM_ERR_CODE, "" + 0);
        urlBuilder.addQueryParameter(PARAM_ERR_TYPE, "err_type");
        urlBuilder.addQueryParameter(PARAM_LEVEL, "error");
        urlBuilder.addQueryParameter(PARAM_USER_ID, UserCache.getCache().getUser().getUserId());
        urlBuilder.addQueryParameter(PARAM_DEVICE_ID, deviceId);
        urlBuilder.addQueryParameter(PARAM_DETAIL, detailInfo);

        builder.url(urlBuilder.build());

        // No body or method is set, so Request.Builder produces a GET.
        Request request = builder.build();

        Call call = mOkHttpClient.newCall(request);
        // Both callbacks run on OkHttp's threads. A failed send is dropped with no retry, so that
        // chunk is lost.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the unread response releases its connection.
                response.close();
            }
        });
    }


    /**
     * 是否正在上报日志
     */
    public boolean isReporting = false;

    public boolean isReporting() {
        return isReporting;
    }

    /**
     * Set to true by the report worker when it takes its snapshot, and back to false by clear.
     */
    public void setReporting(boolean reporting) {
        isReporting = reporting;
    }

    /**
     * True by default: lines go to the day's file and report only writes a marker. False switches
     * insert to the in-memory buffer and report to network upload.
     */
    public boolean mIsSaveLocal = true;

    public void setSaveLocal(boolean isSaveLocal) {
        this.mIsSaveLocal = isSaveLocal;
    }

    /**
     * In memory mode, lines arriving while a report is running are discarded. Example with
     * DEFAULT_SIZE 2000: with 2000 lines buffered, one more insert polls the oldest, and the size
     * stays 2000.
     */
    public synchronized void insert(String log) {
        if (mIsSaveLocal) {
            writeLogToFile(log);
        } else {
            if (isReporting()) return;
            if (mLogCacheList.size() == DEFAULT_SIZE) {
                mLogCacheList.poll();
            }
            mLogCacheList.add(log);
        }
    }

    /**
     * Sequence number written into each chunk header; set to 1 at the start of every report and by
     * clear.
     */
    public int mPosition = 1;

    /**
     * deviceId goes into each request and each chunk header. uid is one random id that tags every
     * chunk of this report.
     */
    public synchronized void report(final String deviceId) {
        if (mIsSaveLocal) {
            write95EventLog();
        } else {
            final String uid = UUID.randomUUID().toString();
            // Emits one null item and runs the worker after a five-second delay, off the calling
            // thread, so lines inserted during that window are part of the snapshot.
            rx.Observable.just((Object) null)
                    .observeOn(rx.schedulers.Schedulers.io())
                    .delay(5L, TimeUnit.SECONDS)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            final LinkedList<String> logs;
                            // The flag and the snapshot are set under the same lock, so no insert
                            // can add a line between them. The loop then works on the copy, not
                            // the live list.
                            synchronized (LogCacheReportUtil.this) {
                                setReporting(true);
                                mPosition = 1;
                                logs = new LinkedList<>(mLogCacheList);
                            }
                            StringBuilder builder = null;
                            for (int i = 0; i < logs.size(); i++) {

                                if (builder == null) builder = new StringBuilder();

                                builder.append(logs.get(i));

                                // Flushes at i = 100, 200, and so on, so the first chunk holds
                                // entries 0 to 100 (101 lines) and later ones hold 100 each. With
                                // 250 lines, pos 1 carries 0 to 100, pos 2 carries 101 to 200, and
                                // the remaining 201 to 249 go out after the loop as pos 3.
                                if (i % 100 == 0 && i != 0) {
                                    // The header line carries uid, user id, device id and
                                    // position; the log lines after it are concatenated with no
                                    // separator added.
                                    builder.insert(0, "=====" + "Uid:" + uid + "==userId:" + UserCache.getCache().getUser().getUserId() + "==devId:" + deviceId + "==pos:" + mPosition++ + "\n");
                                    uploadToServer(builder.toString(), deviceId);
                                    builder = null;

                                    try {
                                        // A 50 ms pause follows each enqueued request. An
                                        // interrupt only prints its trace, and the loop continues.
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // Sends the lines left after the last full chunk. An empty snapshot
                            // leaves builder null, so nothing is sent, but clear still runs.
                            if (builder != null) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                builder.insert(0, "=====" + "Uid:" + uid + "==userId:" + UserCache.getCache().getUser().getUserId() + "==devId:" + deviceId + "==pos:" + mPosition++ + "\n");
                                uploadToServer(builder.toString(), deviceId);
                            }
                            // Because insert drops lines while reporting, the live buffer still
                            // equals the snapshot here. clear therefore discards what was just
                            // sent and lets insert buffer again.
                            clear();
                        }
                    }, new Action1<Throwable>() {
                        // Errors from the delayed pipeline are swallowed.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * Acts only in memory mode. In local mode the buffer, the reporting flag and the position
     * counter are left as they are.
     */
    public synchronized void clear() {
        if (!mIsSaveLocal) {
            mLogCacheList.clear();
            setReporting(false);
            mPosition = 1;
        }
    }

    /**
     *将95事件保存到本地
     */
    public void write95EventLog(){
        // Appends a fixed marker line, with no newline, to today's file. Does nothing if the file
        // cannot be obtained.
        File logFile = getLogFile(System.currentTimeMillis());
        if (logFile == null) return;
        try {
            // Only the FileWriter constructor can throw here. PrintWriter records write errors
            // internally instead of throwing them, so the catches below see constructor failures.
            FileWriter writer = new FileWriter(logFile, true);
            PrintWriter pWriter = new PrintWriter(writer);
            pWriter.append("@@@@@@@@@@@@@@@@@ 95 event happend @@@@@@@@@@@@@@@@@@@@@");
            pWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将日志写入本地文件夹
     * @param  log
     */
    public void writeLogToFile(String log) {
        // The text is appended exactly as given, so any line break must already be in log. When
        // called from insert, this runs while the instance lock is held.
        File logFile = getLogFile(System.currentTimeMillis());
        if (logFile == null) return;
        try {
            FileWriter writer = new FileWriter(logFile, true);
            PrintWriter pWriter = new PrintWriter(writer);
            pWriter.append(log);
            pWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
