/*
 * Loads a camera's alarm and recording settings, lets the user edit them, and writes them back as
 * one JSON object. onCreate picks a transport from DeviceHolder.sdkType. With 1, it registers
 * mOnRecieveCallback for the device and sends a get_alarm_v1.cgi command. Otherwise it registers
 * this activity with DeviceSDK and requests a parameter. Either reply (mOnRecieveCallback for cmd
 * CMD_6038, or onGetParamsResult) copies the JSON keys into shared int and long fields and posts
 * message 1, so uiHandler hides the loading indicator and calls refreshViews. The switches and the
 * level picker edit those same fields, and the save operator runs sendAlarmSettings, which
 * rebuilds the weekday times, serializes the fields and sends them over the transport chosen in
 * onCreate.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements DeviceParamsCallback so that, on the non-sdkType-1 path, DeviceSDK can deliver the
 * loaded parameter through onGetParamsResult. Every setting lives in public int or long fields,
 * which both load paths, the switch listeners and sendAlarmSettings read and write directly.
 */
public class DNAlarmSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback
{
    public static final String TAG = "----DNAlarmSettingActivity";

    /**
     * Level text views, written both by the picker listener and by refreshViews after a load.
     */
    public TextView tvPirLevel, tvMotionLevel;
    public LinearLayout llPir, llMotion;

    /**
     * Message 1 means settings arrived: it hides loading and pushes the field values into the
     * views. Message 2 is the five-second fallback posted in onCreate and only hides loading,
     * whether or not a reply came. The no-argument Handler binds to the looper of the thread that
     * builds the activity.
     */
    public Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                hideLoading();
                refreshViews();
                break;
            case 2:
                hideLoading();
                break;
            }
        }
    };

    /**
     * Binds the views and installs the listeners. Each switch listener sets its own opened state
     * and writes 1 or 0 into the matching field, and some listeners also show or hide the row of
     * extra settings that belongs to that feature.
     */
    @Override
    public void initViews() {
        setTitle(getString(R.string.alarm_record_setting));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        setOperatorVisible(true);
        setOperatorText(getString(R.string.save));
        // The save operator's click reaches onClick with the id R.id.tvOperator, which starts
        // sendAlarmSettings.
        setOperatorOnClickListener(this);

        // Builds the shared level picker. onClick passes levelOptions to it again each time it
        // opens, so it shows the list that prepareData fills.
        initOptionsPicker();

        tvPirLevel = findViewById(R.id.tvPir);
        tvMotionLevel = findViewById(R.id.tvMo);

        llPir = findViewById(R.id.llPir);
        llMotion = findViewById(R.id.llMo);

        // Both rows open the same options picker; onClick sets pirSelected first so the selection
        // listener knows which level to update.
        llPir.setOnClickListener(this);
        llMotion.setOnClickListener(this);

        llAlarmTimer = (LinearLayout) findViewById(R.id.llalarm_timer);
        llAlarmMotion = (LinearLayout) findViewById(R.id.llalarm_motion);
        llAlarmPir = (LinearLayout) findViewById(R.id.llalarm_pir);

        llTimerWeek = (LinearLayout) findViewById(R.id.llalarm_timer_week);
        llTimerOther = (LinearLayout) findViewById(R.id.llalarm_timer_other);
        llPirOther = (LinearLayout) findViewById(R.id.llalarm_pir_other);
        llMotionOther = (LinearLayout) findViewById(R.id.llalarm_motion_other);

        switchTimer = (SwitchView) findViewById(R.id.svalarm_timer);
        // Timer switch: sets timerEnable and shows or hides the weekday row llTimerWeek.
        switchTimer.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchTimer.setOpened(true);
                timerEnable = 1;
                llTimerWeek.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchTimer.setOpened(false);
                timerEnable = 0;
                llTimerWeek.setVisibility(View.GONE);
            }
        });

        // Motion switch: sets motionEnable and shows the motion sensitivity row only while it is
        // on.
        switchMotion = (SwitchView) findViewById(R.id.svalarm_motion);
        switchMotion.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchMotion.setOpened(true);
                motionEnable = 1;
                llMotionOther.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchMotion.setOpened(false);
                motionEnable = 0;
                llMotionOther.setVisibility(View.GONE);
            }
        });

        // PIR switch: sets pirEnable and shows the PIR sensitivity row only while it is on.
        switchPir= (SwitchView) findViewById(R.id.svalarm_pir);
        switchPir.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchPir.setOpened(true);
                pirEnable = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_pir_enable:" + pirEnable);
                llPirOther.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchPir.setOpened(false);
                pirEnable = 0;
                llPirOther.setVisibility(View.GONE);
                CommonUtil.logShix(1, "SHIXTIME alarm_pir_enable:" + pirEnable);
            }
        });

        // Weekday switches 0 to 6 only set the weekNEnabled flags. sendAlarmSettings turns each
        // flag into a weekday time, or 0 when the flag is off.
        switchWeek0= (SwitchView) findViewById(R.id.svalarm_week0);
        switchWeek0.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchWeek0.setOpened(true);
                week0Enabled = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week0:" + week0Enabled);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchWeek0.setOpened(false);
                week0Enabled = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week0:" + week0Enabled);
            }
        });

        switchWeek1= (SwitchView) findViewById(R.id.svalarm_week1);
        switchWeek1.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchWeek1.setOpened(true);
                week1Enabled = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week1:" + week1Enabled);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchWeek1.setOpened(false);
                week1Enabled = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week1:" + week1Enabled);
            }
        });

        switchWeek2= (SwitchView) findViewById(R.id.svalarm_week2);
        switchWeek2.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchWeek2.setOpened(true);
                week2Enabled = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week2:" + week2Enabled);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchWeek2.setOpened(false);
                week2Enabled = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week2:" + week2Enabled);
            }
        });

        switchWeek3= (SwitchView) findViewById(R.id.svalarm_week3);
        switchWeek3.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchWeek3.setOpened(true);
                week3Enabled = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week3:" + week3Enabled);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchWeek3.setOpened(false);
                week3Enabled = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week3:" + week3Enabled);
            }
        });

        switchWeek4= (SwitchView) findViewById(R.id.svalarm_week4);
        switchWeek4.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchWeek4.setOpened(true);
                week4Enabled = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week4:" + week4Enabled);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchWeek4.setOpened(false);
                week4Enabled = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week4:" + week4Enabled);
            }
        });

        switchWeek5= (SwitchView) findViewById(R.id.svalarm_week5);
        switchWeek5.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchWeek5.setOpened(true);
                week5Enabled = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week5:" + week5Enabled);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchWeek5.setOpened(false);
                week5Enabled = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week5:" + week5Enabled);
            }
        });

        switchWeek6= (SwitchView) findViewById(R.id.svalarm_week6);
        switchWeek6.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchWeek6.setOpened(true);
                week6Enabled = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week6:" + week6Enabled);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchWeek6.setOpened(false);
                week6Enabled = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_week6:" + week6Enabled);
            }
        });


        // Rows holding the record switches for the timer, motion and PIR alarms.
        llTimerRecord = (LinearLayout) findViewById(R.id.llalarm_timer_record);
        llMotionRecord = (LinearLayout) findViewById(R.id.llalarm_motion_record);
        llPirRecord = (LinearLayout) findViewById(R.id.llalarm_pir_record);

        // The timer record switch also toggles llTimerWeek, as the timer switch does, so the row
        // follows whichever of the two switches changed last; after a load, refreshViews sets it
        // from timerRecord.
        switchTimerRecord = (SwitchView) findViewById(R.id.svalarm_timer_record);
        switchTimerRecord.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchTimerRecord.setOpened(true);
                timerRecord = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_record:" + timerRecord);
                llTimerWeek.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchTimerRecord.setOpened(false);
                timerRecord = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_timer_record:" + timerRecord);
                llTimerWeek.setVisibility(View.GONE);
            }
        });

        // Motion record switch: only sets motionRecord; it changes no row visibility.
        switchMotionRecord = (SwitchView) findViewById(R.id.svalarm_motion_record);
        switchMotionRecord.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchMotionRecord.setOpened(true);
                motionRecord = 1;
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchMotionRecord.setOpened(false);
                motionRecord = 0;
            }
        });

        // PIR record switch: only sets pirRecord.
        switchPirRecord= (SwitchView) findViewById(R.id.svalarm_pir_record);
        switchPirRecord.setOnStateChangedListener(new SwitchView.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchView switchView) {// 打开
                switchPirRecord.setOpened(true);
                pirRecord = 1;
                CommonUtil.logShix(1, "SHIXTIME alarm_pir_record:" + pirRecord);
            }

            @Override
            public void toggleToOff(SwitchView switchView) {// 关闭
                switchPirRecord.setOpened(false);
                pirRecord = 0;
                CommonUtil.logShix(1, "SHIXTIME alarm_pir_record:" + pirRecord);
            }
        });

        // The four buttons route to onClick, where date and time picker dialogs are shown.
        btnStartDate = (Button) findViewById(R.id.btn_start);
        btnStartDate.setOnClickListener(this);
        btnStartTime = (Button) findViewById(R.id.btn_start_time);
        btnStartTime.setOnClickListener(this);
        btnEndDate = (Button) findViewById(R.id.btn_end);
        btnEndDate.setOnClickListener(this);
        btnEndTime = (Button) findViewById(R.id.btn_end_time);
        btnEndTime.setOnClickListener(this);
    }

    /**
     * Reads the owner ID (-1 when the extra is missing) and the device type from the launching
     * intent. deviceType and deviceTypeExtra receive the same extra.
     */
    @Override
    public void prepareData(Bundle bundle) {
        userId = getIntent().getLongExtra("userId", -1);
        deviceTypeExtra = getIntent().getIntExtra("deviceType", 0);
        deviceType = getIntent().getIntExtra("deviceType", 0);

        // The list is created here if initViews has not already left one in place.
        if (levelOptions == null) {
            levelOptions = new ArrayList<>();
        }
        // The order high, middle, low makes index 0 the highest level. The picker listener relies
        // on this when it computes level = 2 - index, and refreshViews maps levels back to these
        // same strings.
        levelOptions.add(getString(R.string.select_voice_high));
        levelOptions.add(getString(R.string.select_voice_middle));
        levelOptions.add(getString(R.string.select_voice_low));
    }

    /**
     * The ...Other rows hold the extra settings for a feature and are visible only while that
     * feature's switch is on.
     */
    public LinearLayout llMotionRecord, llMotionOther;
    public LinearLayout llPirRecord, llPirOther;
    public LinearLayout llTimerRecord, llTimerOther;
    public LinearLayout llTimerWeek;

    public Button btnStartDate;
    public Button btnStartTime;
    public Button btnEndDate;
    public Button btnEndTime;
    /**
     * Date and time parts chosen in the pickers. Each pick is folded into startCalendar or
     * endCalendar and stored in startTimestamp or endTimestamp as seconds since the Unix epoch.
     */
    public int startYear, endYear;
    public int startMonth, endMonth;
    public int startDay, endDay;
    public int startHour, endHour;
    public int startMinute, endMinute;
    public int startTimestamp, endTimestamp;

    /**
     * Both calendars start at the moment of construction. A date pick changes only the date and a
     * time pick only the hour and minute, so the other fields, seconds included, keep their
     * earlier values.
     */
    public Calendar startCalendar = Calendar.getInstance();
    public Calendar endCalendar = Calendar.getInstance();
    public List<String> dayList;
    public List<String> yearList = null;
    public Spinner startSpinner;
    public Spinner endSpinner;

    /**
     * A single picker serves both the motion row and the PIR row.
     */
    public app.core.common.picker.OptionsPicker optionsPicker;
    /**
     * True while the PIR row opened the picker. The selection listener reads it to choose between
     * pirLevel and tvPirLevel, and motionLevel and tvMotionLevel.
     */
    public boolean pirSelected = false;

    public ArrayList<String> levelOptions;

    public SwitchView switchWeek0, switchWeek1, switchWeek2, switchWeek3;
    public SwitchView switchWeek4, switchWeek5, switchWeek6;
    public SwitchView switchTimer, switchMotion, switchPir, switchMotionRecord, switchPirRecord;
    public SwitchView switchTimerRecord;

    /**
     * Per-weekday flags, 1 on and 0 off. A load sets each one from the sign of the matching
     * weekNTime, and the weekday switches overwrite it.
     */
    public int week0Enabled, week1Enabled, week2Enabled, week3Enabled;
    public int week4Enabled, week5Enabled, week6Enabled;

    public LinearLayout llAlarmTimer, llAlarmMotion;
    public LinearLayout llAlarmPir;
    public DeviceSDK deviceSdk;
    /**
     * Owner ID from the intent, passed to every DeviceSDK get and set call.
     */
    public long userId;
    public int deviceType;
    /**
     * Captured at construction. onCreate reads the picker defaults and nowSeconds from it.
     */
    public Calendar nowCalendar = Calendar.getInstance();
    public int deviceTypeExtra;
    /**
     * Set only on the sdkType 1 path and read by refreshViews to decide whether the PIR switches
     * follow the loaded values. On the other path both stay 0, which lets them follow.
     */
    public int productType;
    public int productMode;
    public Device device;

    /**
     * No presenter: the activity talks to the device SDKs directly.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        
    }

    /**
     * Dispatches clicks from the date and time buttons, the save operator and the two level rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.btn_start:// 开始日期
            // The dialog opens on the current date taken in onCreate. Both month and monthOfYear
            // are 0-based, so the button text adds 1: monthOfYear 2 is shown as 3.
            new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                timeChanged = true;
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                // Calendar.set(year, month, day) leaves hour and minute untouched, so the date and
                // time pickers can be used in either order and both end up in startCalendar.
                startCalendar.set(startYear, startMonth, startDay); //android Calendar 月份从0月开始
                startTimestamp = (int) (startCalendar.getTimeInMillis() / 1000); //从1970年起的秒数
                btnStartDate.setText((year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                CommonUtil.logShix(1, "SHIXTIME year:" + year + "  monthOfYear:" + monthOfYear + "  dayOfMonth:" + dayOfMonth + "  alarm_timer_start_timer:" + startTimestamp);
            }, year, month, day).show();
            break;
        case R.id.btn_end:// 结束日期
            new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                timeChanged = true;
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                endCalendar.set(endYear, endMonth, endDay); //android Calendar 月份从0月开始
                endTimestamp = (int) (endCalendar.getTimeInMillis() / 1000);
                btnEndDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                CommonUtil.logShix(1, "SHIXTIME year:" + year + "  monthOfYear:" + monthOfYear + "  dayOfMonth:" + dayOfMonth + "  alarm_timer_end_timer:" + endTimestamp);
            }, year, month, day).show();
            break;
        case R.id.btn_start_time:// 开始时间
            // 24-hour dialog that opens on the current hour and minute. The button text is not
            // zero-padded, so 9 hours and 5 minutes is shown as 9:5.
            new TimePickerDialog(this, (view, hourOfDay, minute) -> {
                startHour = hourOfDay;
                startMinute = minute;
                timeChanged = true;
                // Only hour and minute change; the date set by the date picker stays.
                startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                startCalendar.set(Calendar.MINUTE, startMinute);
                startTimestamp = (int) (startCalendar.getTimeInMillis() / 1000);
                btnStartTime.setText(hourOfDay + ":" + minute);
                CommonUtil.logShix(1, "SHIXTIME hourOfDay:" + hourOfDay + "  minute:" + minute + "  alarm_timer_start_timer:" + startTimestamp);
            }, hour, minute, true).show();
            break;
        case R.id.btn_end_time:// 结束时间
            new TimePickerDialog(this, (view, hourOfDay, minute) -> {
                timeChanged = true;
                endHour = hourOfDay;
                endMinute = minute;
                endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                endCalendar.set(Calendar.MINUTE, endMinute);
                endTimestamp = (int) (endCalendar.getTimeInMillis() / 1000);
                btnEndTime.setText(hourOfDay + ":" + minute);
                CommonUtil.logShix(1, "SHIXTIME hourOfDay:" + hourOfDay + "  minute:" + minute + "  alarm_timer_end_timer:" + endTimestamp);
            }, hour, minute, true).show();
            break;
        // Save: writes the current fields to the device.
        case R.id.tvOperator:
            CommonUtil.logShix(1, "SHIXTIME nowLongTime:" + nowSeconds + "  alarm_timer_start_timer:" + startTimestamp + "  alarm_timer_end_timer:" + endTimestamp + "  alarm_pir_record:" + pirRecord);
            sendAlarmSettings();
            break;
        // Motion row: clears pirSelected so the chosen level goes to motionLevel.
        case R.id.llMo:
            pirSelected = false;
            optionsPicker.setTitle(getString(R.string.alarm_move_value));
            optionsPicker.setPicker(levelOptions);
            optionsPicker.show();
            break;
        // PIR row: sets pirSelected so the chosen level goes to pirLevel.
        case R.id.llPir:
            pirSelected = true;
            optionsPicker.setTitle(getString(R.string.alarm_pir_sensitivity));
            optionsPicker.setPicker(levelOptions);
            optionsPicker.show();
            break;
        default:
            break;
        }
    }

    public boolean timeChanged;
    /**
     * Placeholder defaults. onCreate replaces them with the current date and time before any
     * picker can open.
     */
    public int month = 6;
    public int year = 2018;
    public int day = 1;
    public int hour = 1;
    public int minute = 1;
    /**
     * Current Unix time in seconds, set in onCreate and logged on save.
     */
    public int nowSeconds = 0; //秒

    /**
     * Uses llAlarmPir and the viewPIR views, so those views must exist before the product-type
     * checks below run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alarm_dn);
        // Stays shown until uiHandler gets message 1 from a successful load or the delayed message
        // 2.
        showLoading(getString(R.string.loading_tips));

        timeChanged = false;

        // Defaults for the date and time pickers. Calendar.MONTH is 0-based, as DatePickerDialog
        // expects.
        year = nowCalendar.get(Calendar.YEAR);
        month = nowCalendar.get(Calendar.MONTH);
        day = nowCalendar.get(Calendar.DAY_OF_MONTH);
        hour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        minute = nowCalendar.get(Calendar.MINUTE);
        nowSeconds = (int) (nowCalendar.getTimeInMillis() / 1000); //得到UNIX时间秒数

        // 1: Velravik 设备
        if (DeviceHolder.sdkType == 1)
        {
            // Takes the device at DeviceHolder.currentIndex. sendAlarmSettings and onDestroy reuse
            // this field, so it must stay the same device for the life of the screen.
            device = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
            // Registered before the query is sent, so the reply cannot arrive before a listener is
            // in place.
            registerCallback(device.getDeviceId(), mOnRecieveCallback);
            String shix = "SHIX registerCallback  ID:" + device.getDeviceId();

            // The query goes out on channel 1 as the bytes of a CGI-style string. The settings
            // come back through mOnRecieveCallback; onNext below only sees the send result.
            SendExtendDataRequest request = new SendExtendDataRequest();
            request.setCh_no(1);
            final String command = "get_alarm_v1.cgi?user=admin&pwd=DEVICE_PASSWORD&";
            request.setData(command.getBytes());
            Velravik.get().getDeviceSdk()
                    .command().sendExtendData(device.getCmdDeviceInfo(), request)
                    .subscribe(new rx.Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            String shix = "SHIX " + e;
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseResultResponse) {
                            String shix = "SHIX send " + baseResultResponse.getCode() + " Len:" + command.length() + "  Send:"+command;
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

            // Product type and mode, looked up by device ID, set PIR visibility. Type 0 hides the
            // PIR row and its dividers, 5 shows the leave-message row, and 8 shows PIR only with
            // mode 6. Types 1 and 2, and any other value, keep the layout's defaults.
            productType = CommonUtil.getProductType(DNAlarmSettingActivity.this, device.getDeviceId());
            productMode = CommonUtil.getProductMode(DNAlarmSettingActivity.this, device.getDeviceId());
            CommonUtil.logShix(1, "SHIXMODE product_type:" + productType + "  product_mode:" + productMode);
            switch (productType)
            {
                case 0:
                    llAlarmPir.setVisibility(View.GONE);
                    findViewById(R.id.viewPIR1).setVisibility(View.GONE);
                    findViewById(R.id.viewPIR2).setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    break;
                case 5:
                    findViewById(R.id.llLeaveMsg).setVisibility(View.VISIBLE);
                    break;
                case 8:
                    if (productMode == 6)
                    {
                        llAlarmPir.setVisibility(View.VISIBLE);
                        findViewById(R.id.viewPIR1).setVisibility(View.VISIBLE);
                        findViewById(R.id.viewPIR2).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        llAlarmPir.setVisibility(View.GONE);
                        findViewById(R.id.viewPIR1).setVisibility(View.GONE);
                        findViewById(R.id.viewPIR2).setVisibility(View.GONE);
                    }
                    break;
            }
            // The same 5-second fallback as on the other path hides loading when the query fails
            // or the reply carries an error.
            uiHandler.sendEmptyMessageDelayed(2, 5000);
            // The Velravik path returns here, so deviceSdk is never created in this mode. onDestroy
            // and sendAlarmSettings branch on the same sdkType value and only touch deviceSdk
            // on the other path.
            return;
        }

        // On the DeviceSDK path, device type 8 hides the PIR row. refreshViews then leaves the PIR
        // switches as they are.
        if (deviceType == 8)
        {
            llAlarmPir.setVisibility(View.GONE);
            findViewById(R.id.viewPIR1).setVisibility(View.GONE);
            findViewById(R.id.viewPIR2).setVisibility(View.GONE);
        }

        String log = "onCreate: " + userId;
        // The callback is set before the request so onGetParamsResult can receive the reply.
        // Settings are read with parameter 24632, and sendAlarmSettings writes with 24633.
        deviceSdk = DeviceSDK.getInstance();
        deviceSdk.setDeviceParamsCallback(this);
        deviceSdk.getDeviceParam(userId, 24632);
        CommonUtil.logDisabled(1, "NEWALARM----发送新版报警协议获取:" + String.format("%x", 24632) + "  userId:" + userId);
        uiHandler.sendEmptyMessageDelayed(2, 5000);
    }

    //获取闹钟的星期几的具体值
    private void initWeekTimes() {
        // Midnight today in local time. MILLISECOND is not cleared, but integer division by 1000
        // drops it, so startTime1 is a whole second.
        Calendar cRightNow = Calendar.getInstance();
        cRightNow.set(Calendar.HOUR_OF_DAY, 0);
        cRightNow.set(Calendar.MINUTE, 0);
        cRightNow.set(Calendar.SECOND, 0);
        long startTime1 = cRightNow.getTimeInMillis()/1000;
        long startTime2 = cRightNow.getTimeInMillis()/1000L;
        CommonUtil.logDisabled(1, "TIMEZONE startTime1:" + startTime1);
        CommonUtil.logDisabled(1, "TIMEZONE startTime2:" + startTime2);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Each case moves back and
        // forward by whole days of 86400 s, so week0Time is local midnight of this week's Sunday
        // and week6Time is Saturday's. Example: on a Wednesday (4), week0Time = startTime1 -
        // 259200 (three days) and week3Time = startTime1.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        CommonUtil.logDisabled(1, "SHIXWEEK :" + dayOfWeek);
        switch (dayOfWeek)
        {
        case 1:
            week0Time = startTime1;
            week1Time = startTime1 + 86400;
            week2Time = startTime1 + 172800;
            week3Time = startTime1 + 259200;
            week4Time = startTime1 + 345600;
            week5Time = startTime1 + 432000;
            week6Time = startTime1 + 518400;
            break;
        case 2:
            week0Time = startTime1 - 86400;
            week1Time = startTime1;
            week2Time = startTime1 + 86400;
            week3Time = startTime1 + 172800;
            week4Time = startTime1 + 259200;
            week5Time = startTime1 + 345600;
            week6Time = startTime1 + 432000;
            break;
        case 3:
            week0Time = startTime1 - 172800;
            week1Time = startTime1 - 86400;
            week2Time = startTime1;
            week3Time = startTime1 + 86400;
            week4Time = startTime1 + 172800;
            week5Time = startTime1 + 259200;
            week6Time = startTime1 + 345600;
            break;
        case 4:
            week0Time = startTime1 - 259200;
            week1Time = startTime1 - 172800;
            week2Time = startTime1 - 86400;
            week3Time = startTime1;
            week4Time = startTime1 + 86400;
            week5Time = startTime1 + 172800;
            week6Time = startTime1 + 259200;
            break;
        case 5:
            week0Time = startTime1 - 345600;
            week1Time = startTime1 - 259200;
            week2Time = startTime1 - 172800;
            week3Time = startTime1 - 86400;
            week4Time = startTime1;
            week5Time = startTime1 + 86400;
            week6Time = startTime1 + 172800;
            break;
        case 6:
            week0Time = startTime1 - 432000;
            week1Time = startTime1 - 345600;
            week2Time = startTime1 - 259200;
            week3Time = startTime1 - 172800;
            week4Time = startTime1 - 86400;
            week5Time = startTime1;
            week6Time = startTime1 + 86400;
            break;
        case 7:
            week0Time = startTime1 - 518400;
            week1Time = startTime1 - 432000;
            week2Time = startTime1 - 345600;
            week3Time = startTime1 - 259200;
            week4Time = startTime1 - 172800;
            week5Time = startTime1 - 86400;
            week6Time = startTime1;
            break;
        default:
            break;
        }
        CommonUtil.logDisabled(1, "SHIXDNALARM startTime:" + startTime1 + "   "+week4Time+"  alarm_timer_week4_utc:" + week4Time);
    }

    /**
     * One-column cyclic wheel over levelOptions. The title is swapped in onClick for whichever row
     * opened it.
     */
    private void initOptionsPicker() {

        optionsPicker = new app.core.common.picker.OptionsPicker<>(this);
        optionsPicker.setCyclic(true);
        optionsPicker.setPicker(levelOptions);
        optionsPicker.setLabels("");
        optionsPicker.setTitle(getString(R.string.alarm_move_value));

        optionsPicker.setTitleSize(18.0F);
        optionsPicker.setTextSize(16.0F);
        optionsPicker.setTitleColor(R.color.z6);
        optionsPicker.setSubmitColor(R.color.green);

        optionsPicker.setCancelable(false);
        // Maps the wheel index to a level as 2 - index: high (0) gives 2, middle (1) gives 1 and
        // low (2) gives 0. The same list supplies the label.
        optionsPicker.setOnoptionsSelectListener((options1, options2, options3) -> {
            if (pirSelected)
            {
                String text = levelOptions.get(options1);
                tvPirLevel.setText(text);
                pirLevel = 2 - options1;
            }
            else
            {
                String text = levelOptions.get(options1);
                tvMotionLevel.setText(text);
                motionLevel = 2 - options1;
            }

            // Closes the picker after a choice, since it is shown non-cancelable.
            if (optionsPicker.isShowing())
            {
                optionsPicker.dismiss();
            }
        });
    }

    /**
     * Runs on the main thread through message 1 and copies the fields into the views. A level
     * outside 0 to 2 leaves its text as it was.
     */
    private void refreshViews() {
        switch (pirLevel)
        {
        case 2:
            tvPirLevel.setText(getResources().getString(R.string.select_voice_high));
            break;
        case 1:
            tvPirLevel.setText(getResources().getString(R.string.select_voice_middle));
            break;
        case 0:
            tvPirLevel.setText(getResources().getString(R.string.select_voice_low));
            break;
        }

        switch (motionLevel)
        {
        case 2:
            tvMotionLevel.setText(getResources().getString(R.string.select_voice_high));
            break;
        case 1:
            tvMotionLevel.setText(getResources().getString(R.string.select_voice_middle));
            break;
        case 0:
            tvMotionLevel.setText(getResources().getString(R.string.select_voice_low));
            break;
        }

        if (timerEnable == 0)
        {
            switchTimer.setOpened(false);
        }
        else
        {
            switchTimer.setOpened(true);
        }
        // The weekday row follows timerRecord, not timerEnable.
        if (timerRecord==0)
        {
            switchTimerRecord.setOpened(false);
            llTimerWeek.setVisibility(View.GONE); //定时录像--星期几等开关消失
        }
        else
        {
            switchTimerRecord.setOpened(true);
            llTimerWeek.setVisibility(View.VISIBLE);
        }

        if (motionEnable==0)
        {
            switchMotion.setOpened(false);
            llMotionOther.setVisibility(View.GONE);  //移动侦测--灵敏度等开关消失
        }
        else
        {
            switchMotion.setOpened(true);
            llMotionOther.setVisibility(View.VISIBLE);
        }

        if (motionRecord==0)
        {
            switchMotionRecord.setOpened(false);
        }
        else
        {
            switchMotionRecord.setOpened(true);
        }

        // Each weekday switch shows whether the loaded time for that day was positive.
        if (week0Enabled==0)
        {
            switchWeek0.setOpened(false);
        }
        else
        {
            switchWeek0.setOpened(true);
        }

        if (week1Enabled==0)
        {
            switchWeek1.setOpened(false);
        }
        else
        {
            switchWeek1.setOpened(true);
        }

        if (week2Enabled==0)
        {
            switchWeek2.setOpened(false);
        }
        else
        {
            switchWeek2.setOpened(true);
        }

        if (week3Enabled==0)
        {
            switchWeek3.setOpened(false);
        }
        else
        {
            switchWeek3.setOpened(true);
        }
        if (week4Enabled==0)
        {
            switchWeek4.setOpened(false);
        }
        else
        {
            switchWeek4.setOpened(true);
        }

        if (week5Enabled==0)
        {
            switchWeek5.setOpened(false);
        }
        else
        {
            switchWeek5.setOpened(true);
        }

        if (week6Enabled==0)
        {
            switchWeek6.setOpened(false);
        }
        else
        {
            switchWeek6.setOpened(true);
        }

        // For device type 8, and product type 8 unless its mode is 6 (the one with a PIR row), the
        // PIR switches keep their initial state. Their loaded values stay in the fields and are
        // sent back unchanged.
        if (deviceType != 8 && (productType != 8 || productMode == 6))
        {
            if (pirEnable==0)
            {
                switchPir.setOpened(false);
                llPirOther.setVisibility(View.GONE); //红外报警--灵敏度等开关消失
            }
            else
            {
                switchPir.setOpened(true);
                llPirOther.setVisibility(View.VISIBLE);
            }

            if (pirRecord==0)
            {
                switchPirRecord.setOpened(false);
            }
            else
            {
                switchPirRecord.setOpened(true);
            }
        }

    }

    /**
     * Runs initWeekTimes first, so the weekday times sent always come from the current week and
     * replace the values loaded from the device. The loaded values only set the on or off flags.
     */
    private void sendAlarmSettings() {
        initWeekTimes();

        try
        {
            JSONObject alarmObject = new JSONObject();
            // The alarm_timer_enable value sent always equals alarm_timer_record.
            timerEnable = timerRecord;
            alarmObject.put("alarm_timer_enable", timerEnable);
            alarmObject.put("alarm_timer_record", timerRecord);
            alarmObject.put("alarm_motion_enable", motionEnable);
            alarmObject.put("alarm_motion_record", motionRecord);
            alarmObject.put("alarm_pir_enable", pirEnable);
            alarmObject.put("alarm_pir_record", pirRecord);
            alarmObject.put("alarm_motion_level", motionLevel);
            alarmObject.put("alarm_pir_level", pirLevel);
            // 取一周内的秒数，0 表示关闭，因此开启时至少为 1
            if (week0Enabled == 0)
            {
                week0Time = 0;
            }
            else
            {
                // 7 * 24 * 3600 = 604800. For example, a time of 604800 * k + 172800 is sent as
                // 172800. A remainder of exactly 0 becomes 1, so an enabled day is never sent as
                // the value that means off.
                week0Time = week0Time % (7 * 24 * 3600);
                if(week0Time == 0) week0Time = 1;
            }
            if (week1Enabled == 0)
            {
                week1Time = 0;
            }
            else
            {
                week1Time = week1Time % (7 * 24 * 3600);
                if(week1Time == 0) week1Time = 1;
            }

            if (week2Enabled == 0)
            {
                week2Time = 0;
            }
            else
            {
                week2Time = week2Time % (7 * 24 * 3600);
                if(week2Time == 0) week2Time = 1;
            }
            if (week3Enabled == 0)
            {
                week3Time = 0;
            }
            else
            {
                week3Time = week3Time % (7 * 24 * 3600);
                if(week3Time == 0) week3Time = 1;
            }
            if (week4Enabled == 0)
            {
                week4Time = 0;
            }
            else
            {
                week4Time = week4Time % (7 * 24 * 3600);
                if(week4Time == 0) week4Time = 1;
            }
            if (week5Enabled == 0)
            {
                week5Time = 0;
            }
            else
            {
                week5Time = week5Time % (7 * 24 * 3600);
                if(week5Time == 0) week5Time = 1;
            }
            if (week6Enabled == 0)
            {
                week6Time = 0;
            }
            else
            {
                week6Time = week6Time % (7 * 24 * 3600);
                if(week6Time == 0) week6Time = 1;
            }

            alarmObject.put("alarm_timer_week0", week0Time);
            alarmObject.put("alarm_timer_week1", week1Time);
            alarmObject.put("alarm_timer_week2", week2Time);
            alarmObject.put("alarm_timer_week3", week3Time);
            alarmObject.put("alarm_timer_week4", week4Time);
            alarmObject.put("alarm_timer_week5", week5Time);
            alarmObject.put("alarm_timer_week6", week6Time);

            // The sdkType 1 path appends the JSON text directly after the trailing '&' of the
            // set_alarm_v1.cgi query, with no encoding, and sends it on channel 1.
            if (DeviceHolder.sdkType == 1) {
                SendExtendDataRequest request = new SendExtendDataRequest();
                request.setCh_no(1);
                final String command = "set_alarm_v1.cgi?user=admin&pwd=DEVICE_PASSWORD&" + alarmObject.toString();
                request.setData(command.getBytes());

                Velravik.get().getDeviceSdk()
                        .command().sendExtendData(device.getCmdDeviceInfo(), request)
                        .subscribe(new rx.Subscriber<BaseCmdResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                String shix = "SHIX " + e;
                            }

                            @Override
                            public void onNext(BaseCmdResponse baseResultResponse) {
                                String shix = "SHIX send " + baseResultResponse.getCode() + " Len:" + command.length() + "  Send:" + command;
                                // On the Velravik path the screen closes only once a response
                                // arrives in onNext. An error leaves it open.
                                finish();
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
            } else {
                // On the DeviceSDK path the screen closes right after handing off the write,
                // without waiting for onSetParamsResult.
                CommonUtil.logDisabled(1, "NEWALARM set:" + alarmObject.toString());
                deviceSdk.setDeviceParam(userId, 24633, alarmObject.toString());
                finish();
            }
        }
        catch (Exception e)
        {
            // Any exception thrown while building or sending shows a toast and leaves the screen
            // open for another try.
            showToast(R.string.alarm_set_failed, 3);
        }
    }

    /**
     * SimpleDateFormat.format(Object) takes a Number as milliseconds since the epoch, so callers
     * must pass milliseconds, not the second values used elsewhere in this class.
     */
    private String formatTime(long time) {
        CommonUtil.logShix(1, "SHIX recive result_time:" + time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 设置本地时区对应的时间
        sdf.setTimeZone(TimeZone.getDefault());
        CommonUtil.logShix(1, "SHIX recive TimeZone.getDefault():" + TimeZone.getDefault());
        return sdf.format(time);
    }

    /**
     * Weekday times in seconds. A load fills them from the device and only their sign is then
     * used. initWeekTimes rewrites them, and sendAlarmSettings reduces them to an offset within a
     * week.
     */
    public long week0Time, week1Time, week2Time, week3Time, week4Time, week5Time, week6Time;

    /**
     * Kept in a final field because registerCallback and unregisterCallback must be given the same
     * instance.
     */
    public final OnExtendDataCallback mOnRecieveCallback = new OnExtendDataCallback() {
        @Override
        public void onRecieve(String deviceId, MsgType msgtype, byte[] data) {
            String shix = "SHIX recive id:" + deviceId + "\n type:" + msgtype + "\nLen:" + data.length + "\n" + new String(data);
            // The reply bytes are decoded with the platform default charset and parsed as one JSON
            // object.
            final String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            final int result = jsonObject.getIntValue("result");
            // Only replies with result 0 go on to clear the loading indicator or update the
            // fields. Otherwise the delayed fallback posted in onCreate hides it.
            if (result != 0) {
                return;
            }
            // This callback is not assumed to run on the main thread. Views are only touched
            // through runOnUiThread or uiHandler, and uiHandler was created with the activity on the
            // main thread.
            runOnUiThread(() -> {
                hideLoading();
            });
            // A reply whose text is under 18 characters stops here, after loading has been hidden,
            // and leaves the fields unchanged.
            if (jsonStr.length() < 18) {
                return;
            }

            // Only cmd CMD_6038 updates the fields. Replies with any other cmd are ignored.
            int cmd = jsonObject.getIntValue("cmd");
            shix = "SHIX cmd:" + cmd;
            switch (cmd) {
                case CameraConfig.CMD_6038:
                    // fastjson's getIntValue gives 0 for a missing key. A value that cannot be
                    // turned into an int throws, and both levels then fall back to 0.
                    try {
                        motionLevel = jsonObject.getIntValue("alarm_motion_level");
                        pirLevel = jsonObject.getIntValue("alarm_pir_level");
                    } catch (Exception exception) {
                        motionLevel = 0;
                        pirLevel = 0;
                    }
                    timerEnable = timerRecord;
                    timerEnable = jsonObject.getIntValue("alarm_timer_enable");
                    timerRecord = jsonObject.getIntValue("alarm_timer_record");
                    motionEnable = jsonObject.getIntValue("alarm_motion_enable");
                    motionRecord = jsonObject.getIntValue("alarm_motion_record");
                    pirEnable = jsonObject.getIntValue("alarm_pir_enable");
                    pirRecord = jsonObject.getIntValue("alarm_pir_record");

                    // A day counts as enabled only when its stored time is positive; 0 or a
                    // negative number turns it off.
                    week0Time = jsonObject.getIntValue("alarm_timer_week0");
                    week1Time = jsonObject.getIntValue("alarm_timer_week1");
                    week2Time = jsonObject.getIntValue("alarm_timer_week2");
                    week3Time = jsonObject.getIntValue("alarm_timer_week3");
                    week4Time = jsonObject.getIntValue("alarm_timer_week4");
                    week5Time = jsonObject.getIntValue("alarm_timer_week5");
                    week6Time = jsonObject.getIntValue("alarm_timer_week6");
                    if (week0Time > 0)
                        week0Enabled = 1;
                    else
                        week0Enabled = 0;
                    if (week1Time > 0)
                        week1Enabled = 1;
                    else
                        week1Enabled = 0;
                    if (week2Time > 0)
                        week2Enabled = 1;
                    else
                        week2Enabled = 0;
                    if (week3Time > 0)
                        week3Enabled = 1;
                    else
                        week3Enabled = 0;
                    if (week4Time > 0)
                        week4Enabled = 1;
                    else
                        week4Enabled = 0;
                    if (week5Time > 0)
                        week5Enabled = 1;
                    else
                        week5Enabled = 0;
                    if (week6Time > 0)
                        week6Enabled = 1;
                    else
                        week6Enabled = 0;
                    // From here on timerEnable matches timerRecord, so refreshViews shows the
                    // timer switch and the timer record switch alike.
                    timerEnable = timerRecord;
                    // The fields are written on this callback's thread. The view update goes
                    // through uiHandler to the main thread.
                    uiHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Removes the listener from the SDK's per-device extend-data dispatcher. The ID and listener
     * must match those used in registerCallback.
     */
    private void unregisterCallback(String deviceId, OnExtendDataCallback receiveListener) {
        Velravik.get()
                .getDeviceSdk()
                .cbDispatcher()
                .extendDispatcher()
                .unregister(deviceId, receiveListener);
    }

    /**
     * Adds the listener to the dispatcher keyed by device ID, so replies from that device reach
     * mOnRecieveCallback.
     */
    private void registerCallback(String deviceId, OnExtendDataCallback receiveListener) {
        Velravik.get()
                .getDeviceSdk()
                .cbDispatcher()
                .extendDispatcher()
                .register(deviceId, receiveListener);
    }

    /**
     * Wraps a string list in an ArrayAdapter that uses the platform's simple spinner item and
     * dropdown layouts.
     */
    private ArrayAdapter<String> createSpinnerAdapter(List<String> yearsList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearsList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Enable and record fields hold 1 for on and 0 for off. The level fields hold 0 to 2, with 2
     * the highest.
     */
    public int timerEnable, timerRecord, motionEnable, motionRecord;
    public int pirEnable, pirRecord, motionLevel, pirLevel;

    /**
     * The DeviceSDK path's counterpart to mOnRecieveCallback. It checks no result or cmd key and
     * copies every value it is given, using the same key names and the same fallback for the
     * levels.
     */
    @Override
    public void onGetParamsResult(long userID, long paramID, String value) {
        String shix = "NEWALARM Get alarm param, reuslt:\n" + value;
        JSONObject dataObject = JSON.parseObject(value);
        try
        {
            motionLevel = dataObject.getIntValue("alarm_motion_level");
            pirLevel = dataObject.getIntValue("alarm_pir_level");
        }
        catch (Exception e)
        {
            motionLevel = 0;
            pirLevel = 0;
        }

        timerEnable = dataObject.getIntValue("alarm_timer_enable");
        timerRecord = dataObject.getIntValue("alarm_timer_record");
        motionEnable = dataObject.getIntValue("alarm_motion_enable");
        motionRecord = dataObject.getIntValue("alarm_motion_record");
        pirEnable = dataObject.getIntValue("alarm_pir_enable");
        pirRecord = dataObject.getIntValue("alarm_pir_record");

        week0Time = dataObject.getIntValue("alarm_timer_week0");
        week1Time = dataObject.getIntValue("alarm_timer_week1");
        week2Time = dataObject.getIntValue("alarm_timer_week2");
        week3Time = dataObject.getIntValue("alarm_timer_week3");
        week4Time = dataObject.getIntValue("alarm_timer_week4");
        week5Time = dataObject.getIntValue("alarm_timer_week5");
        week6Time = dataObject.getIntValue("alarm_timer_week6");

        if (week0Time > 0)
            week0Enabled = 1;
        else
            week0Enabled = 0;
        if (week1Time > 0)
            week1Enabled = 1;
        else
            week1Enabled = 0;
        if (week2Time > 0)
            week2Enabled = 1;
        else
            week2Enabled = 0;
        if (week3Time > 0)
            week3Enabled = 1;
        else
            week3Enabled = 0;
        if (week4Time > 0)
            week4Enabled = 1;
        else
            week4Enabled = 0;
        if (week5Time > 0)
            week5Enabled = 1;
        else
            week5Enabled = 0;
        if (week6Time > 0)
            week6Enabled = 1;
        else
            week6Enabled = 0;

        // Keeps the timer switch and the timer record switch in step, as the sdkType 1 callback
        // does.
        timerEnable = timerRecord;
        // Views are updated on the main thread through uiHandler, not on the caller's thread.
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Left empty: the save path has already finished the screen, and onDestroy clears this
     * callback.
     */
    @Override
    public void onSetParamsResult(long userId, long paramId, int result)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (DeviceHolder.sdkType == 1)
        {
            // Velravik mode has to unregister the callback it registered in onCreate, for the same
            // device ID.
            unregisterCallback(device.getDeviceId(), mOnRecieveCallback);
            uiHandler.removeMessages(2);
        }
        else
        {
            // Clears any pending message 1 or 2, so neither touches views after destruction.
            // Clearing the callback on the DeviceSDK singleton stops it from calling back into
            // this activity.
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            deviceSdk.setDeviceParamsCallback(null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
