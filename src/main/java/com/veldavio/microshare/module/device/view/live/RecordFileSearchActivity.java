/*
 * Lets the user pick a day, lists the recorded video files a camera holds for that day, and opens
 * playback for a tapped file. DeviceHolder.sdkType chooses between two device back ends. When it
 * is 1, a CGI-style text command is sent as extended data, and the JSON reply reaches
 * extendDataCallback, which turns it into RecordFile items. Otherwise
 * DeviceSDK.searchRecordFileByTime is called, and results come back through
 * onSearchRecordFileResult. Both paths reverse the list and hand it to recordAdapter, whose
 * convert maps each file's numeric type to a label and icon. The search bounds, offsets and UTC
 * formatters are set in prepareData and read by initViews, the date picker and the search click.
 */
package com.veldavio.microshare.module.device.view.live;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.device.RecordActivity;
import com.velravik.video.device.constant.VideoDataType;
import com.veldavio.common.adapter.MultiItemTypeAdapter;
import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.common.adapter.RecyclerViewCommonAdapter;
import com.veldavio.common.widget.DividerItemDecoration;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.sdk.entity.RecordFile;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import lib.common.ui.picker.TimePickerView;
import app.core.common.util.CollectionUtil;
import app.core.base.mvp.presenter.BasePresenter;
import app.device.search.RecordSearchSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Subscriber;

import org.joda.time.DateTime;

/**
 * 回放录像搜索
 *
 */
public class RecordFileSearchActivity extends BaseActivity implements DeviceSDK.RecordFileCallback {
    private static final String TAG ="----RecordFileSearchActivity";

    /**
     * Device entry taken from DeviceHolder in onCreate, and only when sdkType is 1; otherwise it
     * stays null. Its uses in item click, search and onDestroy all sit inside sdkType==1 branches.
     */
    Device device =null;
    /**
     * Read from the "userId" extra, with -1 when absent. It is passed to the DeviceSDK search and
     * command calls and forwarded to PlayRecordFileActivity.
     */
    private long userId;
    /**
     * Device offset from UTC in seconds, taken from the "deviceUTCOffset" extra. Its default,
     * 28800, is 8 * 3600, which is eight hours. On the path where sdkType is not 1, it is added to
     * each start time before formatting.
     */
    private int utcOffset = 28800;
    /**
     * Taken from the "product_type" extra. On the path where sdkType is not 1, it selects which
     * file-type table convert uses.
     */
    private int productType = 0;
    /**
     * Start of the search window in epoch milliseconds. Every place that sets it also sets dayEnd
     * exactly 86,400,000 ms later, and both are sent to the device as whole seconds.
     */
    private DateTime dayStart;
    private DateTime dayEnd;
    private TextView startTimeText;

    /**
     * Both formatters are switched to UTC in prepareData, so the offset added by hand is the only
     * zone shift applied. For example, a start of 0 s with an offset of 28800 formats as 08:00:00.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TimePickerView datePicker;
    private TimePickerView timePicker;

    /**
     * Last list built by extendDataCallback. The exception path in that callback shows it again
     * instead of a fresh result.
     */
    private List<RecordFile> recordFiles;

    private RecyclerView recordList;
    private RecyclerViewCommonAdapter<RecordFile> recordAdapter;
    private LinearLayout noRecordLayout;

    /**
     * Set on the first search tap so that the DeviceSDK callback is registered only once.
     * onDestroy reads it to decide whether there is a DeviceSDK callback to clear.
     */
    private boolean searchStarted =false;

    /**
     * Offset in seconds used for list labels and the date label on the sdkType 1 path. prepareData
     * copies utcOffset into it, and onCreate also assigns the stored per-device value on that
     * path, so whichever of the two runs later wins.
     */
    int timeOffset = 28800;
    /**
     * Filled in onCreate from per-device stored settings when sdkType is 1. deviceType picks the
     * file-type table in convert, while productMode is only stored.
     */
    int deviceType;
    int productMode;


    /**
     * Reads dayStart here and in initDatePicker, so prepareData must have set it before
     * this runs.
     */
    @Override
    public void initViews() {

        setTitle(getString(R.string.search_record_title));

        setBackVisible(true);
        setBackToMain(false, this);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorImageVisible(false);

        startTimeText = findViewById(R.id.tvStartTime);

        // The picker is seeded from dayStart, so prepareData must already have run. Its listener
        // writes startTimeText, which is looked up just above.
        initDatePicker();

        recordList = findViewById(R.id.rvRecord);
        recordList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with an empty list, and results arrive later through setData. The
        // same numeric file type means different things per device family. For example, code 1
        // shows the motion label under deviceType 5 but the timed label under deviceType 8, so
        // each family has its own switch.
        recordAdapter = new RecyclerViewCommonAdapter<RecordFile>(RecordFileSearchActivity.this, R.layout.rv_record_item, new ArrayList<RecordFile>()){
            @Override
            public void convert(RecycleViewHolder holder, RecordFile recordFile, int position) {
                TextView tvFileName = holder.getView(R.id.tvFileName);
                TextView tvFileType = holder.getView(R.id.tvFileType);
                ImageView ivIcon = holder.getView(R.id.ivIcon);

                CommonUtil.logShix(1,"File  recordFile.getFileType():"+recordFile.getFileType()+"  product_type:"+productType);

                int fileType;
                int fileIcon;

                // On the sdkType 1 path, labels use timeOffset and the table is chosen by
                // deviceType in this order: 5, 2, 8, 10 or more, then all other values. The other
                // path uses utcOffset and productType.
                if (DeviceHolder.sdkType==1){//velravik

                    String msg = "xyz dn tvFileName.setText acmeUtcOffset="+timeOffset;
                    if (deviceType==5){
                        CommonUtil.logShix(1,"File  recordFile.getFileType() 1");
                        // Seconds are turned into milliseconds before the offset is added.
                        // timeOffset * 1000 is int arithmetic: 28800 gives 28,800,000, far below
                        // the int limit for any real zone offset.
                        tvFileName.setText(dateTimeFormat.format(new Date(recordFile.getStartTime() * 1000 + timeOffset * 1000)));
                        // For deviceType 5, codes 0 to 5 each get their own label and icon. Any
                        // other code falls back to the timed label and icon.
                        switch (recordFile.getFileType()) {
                            case 0:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 1:
                                fileType = R.string.n_file_type_2;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 2:
                                fileType = R.string.n_file_type_3;
                                fileIcon = R.drawable.video_icon_warning;
                                break;
                            case 3:
                                fileType = R.string.n_file_type_4;
                                fileIcon = R.drawable.video_icon_mes;
                                break;
                            case 4:
                                fileType = R.string.n_file_type_5;
                                fileIcon = R.drawable.video_icon_pir;
                                break;
                            case 5:
                                fileType = R.string.n_file_type_6;
                                fileIcon = R.drawable.video_icon_bell;
                                break;
                            default:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                        }
                        tvFileType.setText(fileType);
                        ivIcon.setImageResource(fileIcon);
                    }else if (deviceType==2){
                        CommonUtil.logShix(1,"File  recordFile.getFileType() 2");
                        tvFileName.setText(dateTimeFormat.format(new Date(recordFile.getStartTime() * 1000 + timeOffset * 1000)));
                        // The deviceType 2 table is the deviceType 5 table except that code 2
                        // shows the timed label and icon instead of type 3 with the warning icon.
                        switch (recordFile.getFileType()) {
                            case 0:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 1:
                                fileType = R.string.n_file_type_2;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 2:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 3:
                                fileType = R.string.n_file_type_4;
                                fileIcon = R.drawable.video_icon_mes;
                                break;
                            case 4:
                                fileType = R.string.n_file_type_5;
                                fileIcon = R.drawable.video_icon_pir;
                                break;
                            case 5:
                                fileType = R.string.n_file_type_6;
                                fileIcon = R.drawable.video_icon_bell;
                                break;
                            default:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                        }
                        tvFileType.setText(fileType);
                        ivIcon.setImageResource(fileIcon);
                    }else if (deviceType==8){
                        CommonUtil.logShix(1,"File  recordFile.getFileType() 3");
                        tvFileName.setText(dateTimeFormat.format(new Date(recordFile.getStartTime() * 1000 + timeOffset * 1000)));
                        // deviceType 8 numbers its codes from 1. Codes 32 and 48 share the bell
                        // entry with 6. Unknown codes get the type 7 label with the message icon,
                        // unlike the timed fallback used for deviceTypes 5 and 2.
                        switch (recordFile.getFileType()) {
                            case 1:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 2:
                                fileType = R.string.n_file_type_2;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 3:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 4:
                                fileType = R.string.n_file_type_4;
                                fileIcon = R.drawable.video_icon_mes;
                                break;
                            case 5:
                            case 16://相当于5
                                fileType = R.string.n_file_type_5;
                                fileIcon = R.drawable.video_icon_pir;
                                break;
                            case 6:
                            case 32:
                            case 48:
                                fileType = R.string.n_file_type_6;
                                fileIcon = R.drawable.video_icon_bell;
                                break;
                            default:
                                fileType = R.string.n_file_type_7;
                                fileIcon = R.drawable.video_icon_mes;
                        }
                        tvFileType.setText(fileType);
                        ivIcon.setImageResource(fileIcon);
                    }else {
                        CommonUtil.logShix(1,"File  recordFile.getFileType() 4");
                        // Any deviceType other than 5, 2 or 8 reaches here. Values of 10 and above
                        // use the next table, and the rest, such as 0, 3 or 9, use the one after
                        // it.
                        if (deviceType>=10) {

                            CommonUtil.logShix(1,"File  recordFile.getFileType() 5");
                            tvFileName.setText(dateTimeFormat.format(new Date(recordFile.getStartTime() * 1000 + timeOffset * 1000)));
                            // Codes 3 and 17 reuse the timed label but with the motion and PIR
                            // icons. Code 8 maps to the message entry, and unknown codes fall back
                            // to timed.
                            switch (recordFile.getFileType()) {
                                case 1:
                                    fileType = R.string.n_file_type_1;
                                    fileIcon = R.drawable.video_icon_time;
                                    break;
                                case 2:
                                    fileType = R.string.n_file_type_2;
                                    fileIcon = R.drawable.video_icon_move;
                                    break;
                                case 3:
                                    fileType = R.string.n_file_type_1;
                                    fileIcon = R.drawable.video_icon_move;
                                    break;
                                case 4:
                                    fileType = R.string.n_file_type_1;
                                    fileIcon = R.drawable.video_icon_time;
                                    break;
                                case 8:
                                    fileType = R.string.n_file_type_4;
                                    fileIcon = R.drawable.video_icon_mes;
                                    break;
                                case 17:
                                    fileType = R.string.n_file_type_1;
                                    fileIcon = R.drawable.video_icon_pir;
                                    break;
                                case 32:
                                case 48:
                                    fileType = R.string.n_file_type_6;
                                    fileIcon = R.drawable.video_icon_bell;
                                    break;
                                case 16:

                                    fileType = R.string.n_file_type_5;
                                    fileIcon = R.drawable.video_icon_pir;
                                    break;
                                default:
                                    fileType = R.string.n_file_type_1;
                                    fileIcon = R.drawable.video_icon_time;
                            }
                            tvFileType.setText(fileType);
                            ivIcon.setImageResource(fileIcon);
                        }else {
                            CommonUtil.logShix(1,"File  recordFile.getFileType() 6");
                            tvFileName.setText(dateTimeFormat.format(new Date(recordFile.getStartTime() * 1000 + timeOffset * 1000)));
                            // This table accepts both the small codes 3 to 6 and the codes 16, 32
                            // and 48. Unknown codes get the type 7 label with the message icon.
                            switch (recordFile.getFileType()) {
                                case 1:
                                    fileType = R.string.n_file_type_1;
                                    fileIcon = R.drawable.video_icon_time;
                                    break;
                                case 2:
                                    fileType = R.string.n_file_type_2;
                                    fileIcon = R.drawable.video_icon_move;
                                    break;
                                case 16:
                                    fileType = R.string.n_file_type_5;
                                    fileIcon = R.drawable.video_icon_pir;
                                    break;
                                case 48:
                                case 32:
                                    fileType = R.string.n_file_type_6;
                                    fileIcon = R.drawable.video_icon_bell;
                                    break;
                                case 3:
                                    fileType = R.string.n_file_type_3;
                                    fileIcon = R.drawable.video_icon_warning;
                                    break;
                                case 4:
                                    fileType = R.string.n_file_type_4;
                                    fileIcon = R.drawable.video_icon_mes;
                                    break;
                                case 5:
                                    fileType = R.string.n_file_type_5;
                                    fileIcon = R.drawable.video_icon_pir;
                                    break;
                                case 6:
                                    fileType = R.string.n_file_type_6;
                                    fileIcon = R.drawable.video_icon_bell;
                                    break;
                                default:
                                    fileType = R.string.n_file_type_7;
                                    fileIcon = R.drawable.video_icon_mes;
                            }
                            tvFileType.setText(fileType);
                            ivIcon.setImageResource(fileIcon);
                        }
                    }

                }else {
                    CommonUtil.logShix(1,"File  recordFile.getFileType() 7");
                    String msg = "xyz dn tvFileName.setText utcOffset="+utcOffset;
                    // On this path, the time label is set once before the table is chosen, using
                    // utcOffset rather than timeOffset.
                    tvFileName.setText(dateTimeFormat.format(new Date(recordFile.getStartTime() * 1000 + utcOffset * 1000)));
                    CommonUtil.logShix(1,"PLAYBECKTIME1:"+utcOffset);
                    CommonUtil.logSilent(1,"ACMEPLAYBACK1:"+productType);
                    // Matches the deviceType 10-and-above table code for code. The only difference
                    // is that unknown codes get type 7 with the message icon instead of the timed
                    // fallback.
                    if (productType>=10){


                        switch (recordFile.getFileType()) {
                            case 1:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 2:
                                fileType = R.string.n_file_type_2;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 16:
                                fileType = R.string.n_file_type_5;
                                fileIcon = R.drawable.video_icon_pir;
                                break;
                            case 48:
                            case 32:
                                fileType = R.string.n_file_type_6;
                                fileIcon = R.drawable.video_icon_bell;
                                break;
                            case 3:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 4:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 8:
                                fileType = R.string.n_file_type_4;
                                fileIcon = R.drawable.video_icon_mes;
                                break;
                            case 17:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_pir;
                                break;
                            default:
                                fileType = R.string.n_file_type_7;
                                fileIcon = R.drawable.video_icon_mes;
                        }
                    }else if (productType==2){

                        switch (recordFile.getFileType()) {
                            case 0:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 1:
                                fileType = R.string.n_file_type_2;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 2:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 3:
                                fileType = R.string.n_file_type_4;
                                fileIcon = R.drawable.video_icon_mes;
                                break;
                            case 4:
                                fileType = R.string.n_file_type_5;
                                fileIcon = R.drawable.video_icon_pir;
                                break;
                            case 5:
                                fileType = R.string.n_file_type_6;
                                fileIcon = R.drawable.video_icon_bell;
                                break;
                            default:
                                fileType = R.string.n_file_type_7;
                                fileIcon = R.drawable.video_icon_mes;
                        }

                    }else {
                        // Same mapping as the deviceType 8 table for codes 1 to 6, but without the
                        // 16, 32 and 48 aliases.
                        switch (recordFile.getFileType()) {
                            case 1:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_time;
                                break;
                            case 2:
                                fileType = R.string.n_file_type_2;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 3:
                                fileType = R.string.n_file_type_1;
                                fileIcon = R.drawable.video_icon_move;
                                break;
                            case 4:
                                fileType = R.string.n_file_type_4;
                                fileIcon = R.drawable.video_icon_mes;
                                break;
                            case 5:
                                fileType = R.string.n_file_type_5;
                                fileIcon = R.drawable.video_icon_pir;
                                break;
                            case 6:
                                fileType = R.string.n_file_type_6;
                                fileIcon = R.drawable.video_icon_bell;
                                break;
                            default:
                                fileType = R.string.n_file_type_7;
                                fileIcon = R.drawable.video_icon_mes;
                        }
                        CommonUtil.logShix(1,"File  recordFile.getFileType() 8");
                    }


                    // Every case, including each default, assigns both fileType and fileIcon, so
                    // they are always set before being used here.
                    tvFileType.setText(fileType);
                    ivIcon.setImageResource(fileIcon);
                }

            }
        };

        // On sdkType 1, a tap opens RecordActivity for the disk source with the file's start
        // second and its length. Otherwise the RecordFile itself goes to PlayRecordFileActivity as
        // an extra, together with userId and a display name.
        recordAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                if (DeviceHolder.sdkType==1){

                    RecordFile recordFile= (RecordFile) item;
                    // Length in the same units as the times. For example, start 100 and end 160
                    // give 60.
                    long recordTime =recordFile.getEndTime()-recordFile.getStartTime();
                    CommonUtil.logShix(1,
                            "FILEPLAY : StartTime:"+recordFile.getStartTime()+
                                    "  EndTime:"+recordFile.getEndTime()+" LEN:"+recordTime);
                    RecordActivity.startActivity(
                            RecordFileSearchActivity.this,
                            device.getDeviceId(),
                            VideoDataType.DISK,
                            recordFile.getStartTime(),
                            recordTime);

                }else {
                    Intent intent = new Intent(RecordFileSearchActivity.this, PlayRecordFileActivity.class);
                    RecordFile recordFile= (RecordFile) item;
                    String msg = "xyz recondefile not dn=" + JSON.toJSONString(recordFile);
                    intent.putExtra("userId", userId);
                    intent.putExtra("playRecordFile", recordFile);
                    // Formatted with utcOffset exactly like the row label on this path, so the
                    // name passed on matches the text the user tapped.
                    intent.putExtra("recordFileName", dateTimeFormat.format(new Date(recordFile.getStartTime() * 1000 + utcOffset * 1000)));
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Returning false leaves long presses unhandled, so nothing else reacts to them
                // here.
                return false;
            }
        });
        recordList.setAdapter(recordAdapter);

        DividerItemDecoration lineItemDecoration = new DividerItemDecoration(this,1);
        lineItemDecoration.setDividerColor(R.color.line_color);
        lineItemDecoration.setDividerHeight(1);
        recordList.addItemDecoration(lineItemDecoration);

        noRecordLayout =findViewById(R.id.llNoRecord);




        // dayStart is shifted by timeOffset and then formatted in UTC, which gives the same date
        // label the picker listener produces.
        DateTime displayDay = new DateTime(dayStart.getMillis() + timeOffset * 1000);
        startTimeText.setText(dateFormat.format(displayDay.toDate()));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_file_search);

        if (DeviceHolder.sdkType==1){
            device=DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            // Per-device offset stored under "common.tz" plus the device id. It defaults to 8 *
            // 3600 seconds.
            timeOffset = CommonUtil.getSharedInt(this, "common.tz"+device.getDeviceId(), 8*3600);

            String msg = "xyz dn CommonUtil.GetCommonShareIntValue acmeUtcOffset="+timeOffset;

            // Search replies on the sdkType 1 path arrive only through this registration.
            // onDestroy unregisters the same final callback instance under the same id.
            registerExtendCallback(device.getDeviceId(),extendDataCallback);

            DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendHeat(true);
            // Both values are read per device id and decide which file-type table convert uses.
            deviceType=CommonUtil.getProductType(this,device.getDeviceId());
            productMode=CommonUtil.getProductMode(this,device.getDeviceId());

        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // On sdkType 1, the extended-data callback is always registered in onCreate, so it is
        // always removed. On the other path, the DeviceSDK callback exists only once a search has
        // set it.
        if (DeviceHolder.sdkType==1){
            unregisterExtendCallback(device.getDeviceId(), extendDataCallback);
        }else if (searchStarted){
            DeviceSDK.getInstance().setRecordFileCallback(null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both paths finish. The other path also restarts MainActivity with CLEAR_TOP, which drops
        // any activities above an existing MainActivity in the task. super.onKeyDown still runs
        // afterwards.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (DeviceHolder.sdkType==1){
                finish();
            }else{
                finish();
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (DeviceHolder.sdkType==1){

        }else{
            // On the path where sdkType is not 1, this pairs with sendDeviceCommand in onResume,
            // so the work is limited to the time the screen is in front.
            removeHandlerCallbacks();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (DeviceHolder.sdkType==1){

        }else{
            sendDeviceCommand(userId);
        }

    }

    @Override
    public void onSearchRecordFileResult(long userId, final List<RecordFile> recordFiles) {
        String msg = "onSearchRecordFileResult, file size:" + recordFiles.size();
        String msg1 = "xyz recondefile dn=" + JSON.toJSONString(recordFiles);
        hideLoading();
        runOnUiThread(()->{
            if (CollectionUtil.isEmpty(recordFiles)) {

                noRecordLayout.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.GONE);

            }else {
                noRecordLayout.setVisibility(View.GONE);
                recordList.setVisibility(View.VISIBLE);

                Collections.reverse(recordFiles);
                recordAdapter.setData(recordFiles);
                recordAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used. Device calls go straight to the SDKs from the activity.
        return null;
    }

    @Override
    public void initData() {

        // Each tap starts a new search for the current dayStart to dayEnd window and shows the
        // loading indicator. Results replace the whole list.
        findViewById(R.id.tvSearch).setOnClickListener(view -> {

            // Registration with DeviceSDK happens only on the first tap, and searchStarted stays
            // true for the life of the activity.
            if(!searchStarted){
                searchStarted =true;
                if(!(DeviceHolder.sdkType==1)){
                    DeviceSDK.getInstance().setRecordFileCallback(this);
                }
            }

            showLoading(getString(R.string.loading_tips));
            String msg1 = "xyz searchRecor record file utcOffset=" + utcOffset;

            if (DeviceHolder.sdkType==1){

                JSONObject jsonObject=new JSONObject();
                // Bounds are sent in whole seconds. For example, 86,400,000 ms becomes 86400.
                jsonObject.put("record_startime",dayStart.getMillis()/1000);
                jsonObject.put("record_endtime",dayEnd.getMillis()/1000);
                // The JSON object is appended directly as the last part of the query string. The
                // bytes are sent as extended data, and the file listing itself is parsed in
                // extendDataCallback.
                String content = "get_recordfile_bytime.cgi?user=admin&pwd=YOUR_PASSWORD&"+jsonObject.toString();
                String msg="Default "+content;
                SendExtendDataRequest sendExtendDataRequest = new SendExtendDataRequest();
                sendExtendDataRequest.setCh_no(1);
                sendExtendDataRequest.setData(content.getBytes());
                Velravik.get().getDeviceSdk().command()
                        .sendExtendData(device.getCmdDeviceInfo(), sendExtendDataRequest)
                        .subscribe(new RecordSearchSubscriber(this,content));

            }else {
                // Same second-based bounds as the other path. The answer arrives later in
                // onSearchRecordFileResult.
                DeviceSDK.getInstance().
                        searchRecordFileByTime(userId,
                                dayStart.getMillis() / 1000,
                                dayEnd.getMillis() / 1000);
            }


        });

        findViewById(R.id.llStartTime).setOnClickListener(view -> {
            // Choosing a date only changes the window and label. A new search runs only on the
            // next search tap.
            datePicker.show();
        });


    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);

        userId = getIntent().getLongExtra("userId", -1);
        // Offset in seconds from the extra, with a default of eight hours.
        utcOffset = getIntent().getIntExtra("deviceUTCOffset", 8 * 3600);//设备时区偏移


        timeOffset = utcOffset + 0;
        productType = getIntent().getIntExtra("product_type", 0);
        String msg = "initData: PLAYBECKTIME:"+utcOffset+"   product_type:"+productType;


        // With UTC formatters, a label shows the instant exactly as shifted by the added offset,
        // with no extra shift from the phone's zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Calendar.getInstance uses the phone's default zone, so dayStart is midnight today on the
        // phone and not on the device.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        dayStart = new DateTime(start.getTimeInMillis());
        // 24 * 60 * 60 * 1000 is 86,400,000 and fits in an int before it is added to the long
        // millisecond value.
        dayEnd = new DateTime(dayStart.getMillis() + 24 * 60 * 60 * 1000);

    }

    private void registerExtendCallback(String deviceId, OnExtendDataCallback callback) {
        // Keyed by device id. Unregistering needs the same id and the same callback object.
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
    }

    private void unregisterExtendCallback(String deviceId, OnExtendDataCallback callback) {
        Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
    }

    private void initDatePicker() {

        // A day-only picker, so the selected Date carries no time of day chosen by the user.
        datePicker = new TimePickerView(RecordFileSearchActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        datePicker.setTime(dayStart.toDate());
        datePicker.setCyclic(false);
        datePicker.setCancelable(true);

        datePicker.setOnTimeSelectListener(date -> {
            // The label is built from the picked instant plus timeOffset. dayStart is then
            // reassigned to the unshifted instant. For example, a picked D ms with an offset of
            // 28800 gives a label formatted from D + 28,800,000, while the search sends D / 1000
            // to D / 1000 + 86400.
            dayStart=new DateTime(date.getTime()+timeOffset*1000);
            startTimeText.setText(dateFormat.format(dayStart.toDate()));
            dayStart=new DateTime(date.getTime());
            dayEnd = new DateTime(date.getTime() + 24 * 60 * 60 * 1000);
        });

        // An empty cancel text leaves the picker's cancel button blank.
        datePicker.setCancelText("");
        datePicker.setTitle(getString(R.string.search_record_starttime));
        datePicker.setTitleSize(18.0F);
        datePicker.setContentSize(16.0F);

        datePicker.setTitleColor(R.color.z6);
        datePicker.setTextColor(R.color.green);


    }



    /**
     * Receives every extended-data message for the registered device. Only a reply with result 0,
     * at least 40 characters long and with cmd CMD_6109 builds a list. CMD_6001, CMD_6002 and any
     * other cmd leave the list and the loading indicator unchanged.
     */
    private final OnExtendDataCallback extendDataCallback=new OnExtendDataCallback() {
        @Override
        public void onRecieve(String deviceId, MsgType msgType, byte[] bytes) {
            String msg="onRecieve: ACMESDFIL recive id:"+deviceId+"\n type:"+msgType+"\nLen:"+bytes.length+"\n"+new String(bytes);
            String strJson=new String(bytes);
            try{

                JSONObject jsonObject=JSON.parseObject(strJson);
                // fastjson's getIntValue reads a missing key as 0, so a reply without "result"
                // passes this check.
                int result=jsonObject.getIntValue("result");
                if(result==0){
                    if (strJson.length()<40) return;
                    int cmd=jsonObject.getIntValue("cmd");
                    switch(cmd){
                        case CameraConfig.CMD_6001:
                        case CameraConfig.CMD_6002:
                            break;
                        case CameraConfig.CMD_6109:

                            // The loading indicator is hidden only here and in the catch block, so
                            // ignored messages leave it showing.
                            hideLoading();
                            CommonUtil.logSilent(1,"ACMESDFILE:"+strJson);
                            List<RecordFile> files = new ArrayList<>();
                            // The reply is flat JSON with one set of indexed keys per file. For
                            // example, index 2 uses "record_starttime0[2]" and
                            // "record_endtime0[2]".
                            int record_num0=jsonObject.getIntValue("record_num0");
                            CommonUtil.logSilent(1,"ACMESDFILE recordnum:"+record_num0);
                            for(int j=0;j<record_num0;++j) {
                                CommonUtil.logSilent(1,"ACMESDFILE recordnum:"+j);
                                String record_name0="record_name0["+j+"]";
                                String record_size0="record_size0["+j+"]";
                                String record_starttime0="record_starttime0["+j+"]";
                                String record_endtime0="record_endtime0["+j+"]";
                                String record_alarm0="record_alarm0["+j+"]";
                                RecordFile recordFile = new RecordFile();
                                // The start time in seconds, as text, also serves as the file
                                // name.
                                recordFile.setFileName(Long.valueOf(jsonObject.getString(record_starttime0))+"");
                                // Long.valueOf throws NumberFormatException for a missing or
                                // non-numeric value. That drops the rest of this reply into the
                                // catch block.
                                recordFile.setStartTime(Long.valueOf(jsonObject.getString(record_starttime0)));
                                recordFile.setEndTime(Long.valueOf(jsonObject.getString(record_endtime0)));
                                CommonUtil.logShix(1,
                                        "FILE:" +
                                                "   StartTime:"+Long.valueOf(jsonObject.getString(record_starttime0))+
                                                "   EndTime:"+Long.valueOf(jsonObject.getString(record_endtime0))+
                                                "  Len:"+(recordFile.getEndTime()-recordFile.getStartTime()));
                                // Entries with an end time of 0 are skipped before their type is
                                // read or the day filter is applied.
                                if (recordFile.getEndTime() == 0) {
                                    CommonUtil.logSilent(1,"ACMESDFILE recordFile.getEndTime() == 0");
                                    continue;
                                }
                                // The alarm code read here is the number convert later maps to a
                                // label and icon.
                                recordFile.setFileType(jsonObject.getIntValue(record_alarm0));
                                // keep only files that start within the selected day
                                if (recordFile.getStartTime() * 1000 >= dayStart.getMillis() && recordFile.getStartTime() * 1000 <= dayStart.getMillis() + 86400000) {
                                    // Both bounds are inclusive. With dayStart at 0 ms, a start of
                                    // 86400 s is kept and a start of 86401 s is dropped.
                                    files.add(recordFile);
                                }
                            }

                            // Replaces the whole stored list. The list is reversed in place below,
                            // so the stored copy is in display order.
                            recordFiles = files;

                            // View changes are posted to the UI thread. An empty result hides the
                            // list and shows the no-record layout.
                            runOnUiThread(()->{
                                if (CollectionUtil.isEmpty(recordFiles)) {

                                    noRecordLayout.setVisibility(View.VISIBLE);
                                    recordList.setVisibility(View.GONE);

                                }else {
                                    noRecordLayout.setVisibility(View.GONE);
                                    recordList.setVisibility(View.VISIBLE);

                                    Collections.reverse(recordFiles);
                                    recordAdapter.setData(recordFiles);
                                    recordAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                    }
                }

            }catch (Exception e){

                // Any parse failure keeps the previously stored list and shows it again, already
                // in display order, so no second reverse is applied.
                CommonUtil.logShix(1,"ACMESDFILE onRecieve e="+e.getMessage());
                hideLoading();
                runOnUiThread(()->{
                    if (CollectionUtil.isEmpty(recordFiles)) {

                        noRecordLayout.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);

                    }else {
                        noRecordLayout.setVisibility(View.GONE);
                        recordList.setVisibility(View.VISIBLE);

                        recordAdapter.setData(recordFiles);
                        recordAdapter.notifyDataSetChanged();
                    }
                });


            }



        }

    };

    /**
     * Sends a camera_control command whose JSON carries param and value. The send is made in
     * onPreExecute, which runs on the thread calling execute, while doInBackground does nothing.
     * The response code and any error are only logged.
     */
    private void contrDev(int param,int value){
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }

            @Override
            protected void onPreExecute() {
                // The JSON is appended to the query string, as in the record search command, and
                // sent as extended data.
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("param",param);
                jsonObject.put("value",value);
                String content = "camera_control.cgi?user=admin&pwd=YOUR_PASSWORD&"+jsonObject.toString();
                SendExtendDataRequest sendExtendDataRequest = new SendExtendDataRequest();
                sendExtendDataRequest.setCh_no(1);
                sendExtendDataRequest.setData(content.getBytes());
                Velravik.get().getDeviceSdk().command()
                        .sendExtendData(device.getCmdDeviceInfo(), sendExtendDataRequest)
                        .subscribe(new Subscriber<BaseCmdResponse>(){
                            @Override
                            public void onError(Throwable e) {
                                CommonUtil.logShix(1,"ACMEINFO onError e="+e.getMessage());
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseCmdResponse) {
                                // The subscriber only logs the response code. Nothing in the
                                // activity changes on success or failure.
                                CommonUtil.logShix(1,"ACMEINFO   send "+baseCmdResponse.getCode());

                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
            }

        }.execute();

    }

}
