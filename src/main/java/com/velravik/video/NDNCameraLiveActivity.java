/*
 * Live-view screen for one camera in one of two modes. In AP mode, device_id is a hotspot name and
 * video comes through DeviceSDK and DeviceHelper2 into a GLSurfaceView. In cloud mode, a
 * DeviceHolder entry plays through VideoPresenter into SPlayer, and settings go out as CGI-style
 * extend data. Status replies reach extendDataCallback (cloud) or onGetParamsResult (AP); both
 * fill the same state fields and call refreshMoreUi, which redraws on the UI thread. Bottom-bar
 * buttons act through onTouch and touchView, everything else through onClick. onCreate picks the
 * mode, onResume starts playback, onPause stops it, and onDestroy unregisters listeners and ends
 * the AP poll thread.
 */
package com.velravik.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velravik.player.SPlayer;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.video.broadcast.ForceLogoutBroadcastFinishReceiver;
import com.velravik.video.device.constant.VideoDataType;
import com.velravik.video.device.lowpower.SuspendManager;
import com.velravik.video.device.presenter.impl.VideoPresenter;
import com.velravik.video.device.view.IPlayerGestureView;
import com.mycams.cams.R;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.module.device.view.AlarmMsgActivity;
import com.veldavio.microshare.module.device.view.add.ApSettingActivity;
import com.veldavio.microshare.module.device.view.live.RecordFileSearchActivity;
import com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity;
import com.veldavio.microshare.module.device.view.setting.UserSettingActivity;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.veldavio.microshare.sdk.entity.RecordFile;
import com.veldavio.microshare.util.media.GLRender;

import app.camera.config.CameraConfig;
import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.ui.view.ScreenType;
import media.player.core.listener.MediaState;
import app.device.DeviceHelper2;
import app.device.DeviceManager2;
import app.core.main.util.TimeUtils;
import app.util2.FlingGestureListener.FlingCallback;
import app.core.common.util.StatusBarUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the listener for clicks, touches, long clicks, SDK playback,
 * record-file, device-status and parameter callbacks, and gesture events. Many of these interface
 * methods are left with empty bodies below, so only the overridden ones with code have any effect.
 */
public class NDNCameraLiveActivity extends BaseVideoActivity implements View.OnClickListener, View.OnTouchListener,
		DeviceHelper2.PlaybackListener, DeviceSDK.RecordFileCallback, DeviceSDK.DeviceStatusCallback,
		DeviceSDK.PlayRecordCallback, FlingCallback, DeviceSDK.DeviceParamsCallback, IPlayerGestureView,
		View.OnLongClickListener {

	public static final String LOG_TAG = "----NDNCameraLiveActivity";
	/**
	 * touchView reads CODE_0 as a finger press (ACTION_DOWN) and CODE_1 as a release or cancel.
	 * Each bottom-bar button decides on which of the two it acts.
	 */
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	/**
	 * Static, so one listener is shared by every instance and stays set after this screen closes
	 * until setExtraDataListener replaces it. It receives each raw extend reply as text before any
	 * JSON check is made.
	 */
	public static ExtraDataListener extraDataListener;

	public TextView statusText;
	/**
	 * Every audio, talk and video state change appends one line here, and the whole buffer is
	 * shown again in statusText. Nothing in this class clears it, so it grows for the life of the
	 * activity.
	 */
	public StringBuffer stateLog = new StringBuffer("");
	public String newline = "\n";

	/**
	 * Set once in onCreate. Nearly every action branches on it: AP mode uses playerHelper and
	 * DeviceSDK, cloud mode uses videoPresenter and the extend-data command channel.
	 */
	public boolean apMode = false;

	public Dialog cameraPwdDialog;
	public Dialog pwdInputDialog;
	public EditText pwdEditText;//输入密码
	public Dialog apConfigDialog;
	public Dialog exitDialog;
	public Dialog extraDialog;
	/**
	 * Counts one-second ticks in StatusPollThread. A check runs on every fifth tick, and the count
	 * is reset to 0 while the screen is paused, so the first check after resuming comes five ticks
	 * later.
	 */
	public int loopCounter = 0;

	public LocalDevice localDevice;
	public DeviceManager2 deviceHelper;
	public GLSurfaceView glVideoView;
	public GLRender glRenderer;
	public DeviceHelper2 playerHelper;
	public WifiManager wifiManager;

	public LinearLayout videoLayout;
	public LinearLayout picLayout;
	public LinearLayout talkLayout;
	public LinearLayout audioLayout;
	public LinearLayout moreLayout;
	public LinearLayout bottomLayout;//竖屏时显示
	public LinearLayout landscapeBottomLayout;//横屏时显示
	public LinearLayout rightFrameLayout;
	public LinearLayout landscapeVideoLayout;
	public LinearLayout landscapePicLayout;
	public LinearLayout landscapeTalkLayout;
	public LinearLayout landscapeAudioLayout;
	public LinearLayout landscapeMoreLayout;

	public ImageView videoIcon;
	public ImageView picIcon;
	public ImageView talkIcon;
	public ImageView audioIcon;
	public ImageView moreIcon;
	public ImageView landscapeVideoIcon;
	public ImageView landscapePicIcon;
	public ImageView landscapeTalkIcon;
	public ImageView landscapeAudioIcon;
	public ImageView landscapeMoreIcon;

	public TextView videoLabel;
	public TextView picLabel;
	public TextView talkLabel;
	public TextView audioLabel;
	public TextView moreLabel;
	public TextView landscapeVideoLabel;
	public TextView landscapePicLabel;
	public TextView landscapeTalkLabel;
	public TextView landscapeAudioLabel;
	public TextView landscapeMoreLabel;

	public Button configButton;//AP模式下显示
	public Button touchButton;//触摸屏幕
	public Button fullscreenButton;
	public Button hlButton;
	public SPlayer player;

	public Device currentDevice;
	public boolean isOwner = true;
	public String loginUser = "";
	public ForceLogoutBroadcastFinishReceiver forceLogoutReceiver;
	/**
	 * Device time zone offset in seconds. The default 28800 is 8 hours (28800 / 3600). onCreate
	 * replaces it with the value saved under "common.tz" plus the device id, and each status reply
	 * that carries "tz" overwrites it again.
	 */
	public int timeZoneOffset = 28800;

	/**
	 * Preferences file holding the last battery status and capacity per device, under the keys
	 * "status" plus id and "capacity" plus id.
	 */
	public SharedPreferences statusPrefs;
	/**
	 * Loaded from CommonUtil in onCreate for cloud devices only, so in AP mode both start at 0. A
	 * status reply overwrites them, and refreshMoreUi uses them to decide which settings rows and
	 * battery views appear.
	 */
	public int productType = 0;
	public int productModel = 0;
	public int productLogFlag;
	public boolean spareFlag = false;
	/**
	 * Loop flag for StatusPollThread. It is set to true just before the thread starts and cleared
	 * in onDestroy, or by the thread itself when the phone leaves the camera's network.
	 */
	public boolean threadRunning = false;
	public boolean recording = false;
	public boolean paused = false;
	/**
	 * Makes the AP status query in StatusPollThread go out only once. It is reset only in
	 * onDestroy.
	 */
	public boolean statusRequested = false;
	public AudioManager audioManager;
	/**
	 * Gates the back icon (ivBack). In cloud mode onResume clears it and handler message 123 sets
	 * it again 2 s later, so the exit dialog cannot open during the first two seconds of playback.
	 */
	public boolean exitAllowed = true;
	public boolean landscape = false;
	public boolean highResolution = false;
	public boolean destroyed = false;
	public boolean wasTalking = false;
	public boolean wasAudioPlaying = false;
	public boolean wasStreamPlaying = false;
	public boolean wasPlayingRecord = false;
	public boolean audioStarted = false;
	public boolean talkStarted = false;
	/**
	 * Time of the last talk press and release, in milliseconds. Their difference decides whether
	 * cloud talk stops at once or 2 s after release.
	 */
	public long talkPressTime = 0L;
	public long talkReleaseTime = 0L;
	public int lightLevel;
	public int spareValue = 0;
	/**
	 * These device settings start at 0. When a status reply lacks the matching key, the parser
	 * sets -1, and refreshMoreUi treats a negative value as unsupported and hides that row.
	 */
	public int indicatorLightState = 0;
	public int infraredState = 0;
	public int solarModeValue = 0;
	public int solarLedStatus;
	public int doorLcdState = 0;
	/**
	 * Derived from videoMode rather than read directly. Modes 0 to 3 map to mirror and flip bits,
	 * and the switches send the recombined value back as parameter 5.
	 */
	public int mirrorState = 0;
	public int flipState = 0;
	/**
	 * -1 until a reply carries "videomode". While it stays negative, refreshMoreUi hides the
	 * mirror and flip rows.
	 */
	public int videoMode = -1;
	/**
	 * Both volumes must be 0 or more for refreshMoreUi to show the two volume seek bars. If either
	 * key is missing, both are set to -1.
	 */
	public int inVolume = -1;
	public int outVolume = -1;
	public int lcdPwm = 0;
	public String ccid = "";
	public int signal4g = -1;
	public String sysVersion = "";
	public int batteryStatus;
	public int batteryCapacity;
	public int recordSeconds;
	public int operatingMode;//运行模式 0 1
	public int arrayLightMode;//0 1 2 3
	/**
	 * Set by a long press on a PTZ direction button so that the matching release sends the paired
	 * stop command. It is cleared again on that release.
	 */
	public boolean longPressed = false;

	/**
	 * Runs on the thread that builds the activity, the main thread. Message 4 is the one-second
	 * record timer tick, and message 123 re-enables the exit dialog after onResume.
	 */
	public Handler handler = new Handler() {

		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		@Override
		public void handleMessage(Message message) {
			// Once onDestroy has run, pending messages are dropped. This also ends the
			// self-repeating timer chain.
			if (destroyed)
				return;
			switch (message.what) {
				case 4:
					// One tick adds one second; after 65 ticks recordSeconds is 65. The text comes
					// from TimeUtils.formatDuration.
					recordSeconds++;
					recordTimeText.setText(TimeUtils.formatDuration(recordSeconds));
					// The tick posts its own next tick. The chain ends only when stopRecordingTips
					// removes message 4, tvExit clears all messages, or destroyed is set.
					handler.sendEmptyMessageDelayed(4, 1000);
					break;
				case 123:
					// Posted 2 s after each cloud-mode onResume, which cleared the flag.
					exitAllowed = true;
					break;
				default:
					break;
			}
		}
	};

	public RelativeLayout headerLayout;
	public RelativeLayout bgLayout;
	public RelativeLayout rlyMainBg;
	public ImageView wifiSignalIcon;
	public TextView electricityText;
	public TextView lowBatteryText;
	public ImageView batteryIcon;
	public ImageView batteryChargingIcon;
	public LinearLayout batStatusLayout;
	public LinearLayout recordTipsLayout;
	public ImageView recordTipsIcon;
	public TextView recordTimeText;
	/**
	 * A 500 ms fade from opaque to clear that reverses forever, so the record icon blinks once per
	 * second. It is built in initBlinkAnimation and started by startRecordTimer.
	 */
	public AlphaAnimation blinkAnimation;
	//预置位Popup变量
	public View presetView;
	public PopupWindow presetPopup;
	public ImageButton presetCloseButton;
	public Button preset1Button;
	public Button preset2Button;
	public Button preset3Button;
	public Button preset4Button;
	public Button preset5Button;
	public Button preset6Button;
	public Button preset7Button;
	public Button preset8Button;
	public Button preset9Button;
	//云台PopupWindow
	public View cloudView;
	public PopupWindow cloudPopup;
	public FrameLayout cloudBgFrame;
	public ImageButton ptzUpButton;
	public ImageButton ptzDownButton;
	public ImageButton ptzLeftButton;
	public ImageButton ptzRightButton;
	public ImageButton cloudCloseButton;
	public ImageView zoomOutIcon;
	public ImageView zoomInIcon;
	public Button ptzCenterButton;
	public LinearLayout presetLayout;
	public LinearLayout cloudSetLayout;
	public LinearLayout ytDevLayout;

	//更多功能PopupWindow
	public View moreFunctionView;
	public PopupWindow moreFunctionPopup;
	public View solarLampView;
	public Button solarLampButton;
	public LinearLayout solarLampLayout;
	public LinearLayout seeLayout1;
	public LinearLayout seeLayout2;
	public LinearLayout seeLayout3;
	public SeekBar seekBar1;
	public SeekBar seekBar2;
	public SeekBar seekBar3;
	public TextView seekValue1Text;
	public TextView seekValue2Text;
	public TextView seekValue3Text;
	public View seeView1;
	public View seeView2;
	public View seeView3;
	public View seeView4;
	public View seeView5;
	public View seeView6;
	public View seeView7;
	public View seeView8;
	public Button ledModeButton;
	public Button workModeButton;
	public SwitchView indicatorLightSwitch;
	public SwitchView infraredLampSwitch;
	public LinearLayout indicatorLightLayout;
	public LinearLayout infraredLampLayout;
	public View lightView;
	public SwitchView lightSwitch;
	public LinearLayout mirrorLayout;
	public LinearLayout flippingLayout;
	public SwitchView mirrorSwitch;
	public SwitchView flippingSwitch;

	//太阳能模式
	public View solarSelectView;
	public PopupWindow solarModePopup;
	public Button solarMode1Button;
	public Button solarMode2Button;
	public Button solarMode3Button;
	//工作模式
	public View workModeView;
	public PopupWindow workModePopup;
	public Button workMode1Button;
	public Button workMode2Button;
	//阵列灯模式
	public View playSelectView;
	public PopupWindow arrayLightPopup;
	public Button arrayLight1Button;
	public Button arrayLight2Button;
	public Button arrayLight3Button;

	public LinearLayout videoModeLayout;
	public RadioGroup videoModeGroup;
	public RadioButton videoMode1Radio;
	public RadioButton videoMode2Radio;
	public RadioButton videoMode3Radio;
	public RadioButton videoMode4Radio;
	public View videoModeView;
	public RadioGroup batModeGroup;
	public RadioButton batModeRadio1;
	public RadioButton batModeRadio2;
	public LinearLayout batModeLayout;
	public View batModeView;

	/**
	 * 获取拓展指令返回数据
	 */
	public final OnExtendDataCallback extendDataCallback = new OnExtendDataCallback()
	{
		// Registered for the cloud device in onCreate and removed in onDestroy, and may run on an
		// SDK thread. It forwards the raw text, parses JSON, keeps only replies with result 0 that
		// are at least 40 characters long, and then handles the two status commands by cmd value.
		@Override
		public void onRecieve(String deviceId, MsgType msgtype, byte[] bytes)
		{
			// Replies can arrive after the screen closes. Each step that touches fields or views
			// checks destroyed, which onDestroy sets.
			if (destroyed) {
				return;
			}
			// The bytes are decoded with the platform default charset.
			String reply = new String(bytes);
			try {
				// The static listener runs before the result and length checks, so it also sees
				// failed and short replies.
				if (extraDataListener != null) {
					extraDataListener.onExtraData(reply);
				}
				JSONObject jsonobject = new JSONObject(reply);
				// getInt throws JSONException when "result" is missing. The catch at the end then
				// logs it and drops the reply.
				if (jsonobject.getInt("result") != 0)
					return;
				// A valid reply shorter than 40 characters is dropped here even when its result is
				// 0.
				if (reply.length() < 40) return;
				// A cmd value that matches neither case does nothing, and a missing cmd ends in
				// the JSONException catch.
				switch (jsonobject.getInt("cmd")) {

				// Battery-only reply. It updates the two battery fields and redraws, but nothing
				// is written to prefs here, unlike CMD_6001.
				case CameraConfig.CMD_6050:
					if (destroyed) {
						return;
					}
					try {
						// If "batcapacity" is missing, batteryStatus has already been replaced.
						// The exception is swallowed and refreshMoreUi is skipped, so the screen
						// shows the old capacity until the next reply.
						batteryStatus = jsonobject.getInt("batstatus");
						batteryCapacity = jsonobject.getInt("batcapacity");
						String str1 = "batstatus:" + batteryStatus + "  batcapacity:" + batteryCapacity;
						if (destroyed) {
							return;
						}
						// refreshMoreUi posts its work to the UI thread, so calling it from this
						// callback thread is allowed.
						refreshMoreUi();
					} catch (Exception localException) {
					}
					break;
				case CameraConfig.CMD_6001:
					if (destroyed) {
						return;
					}
					//显示电量
					try
					{
						// If either battery key is missing, the earlier values are kept and are
						// still written to prefs below.
						batteryStatus = jsonobject.getInt("batstatus");
						batteryCapacity = jsonobject.getInt("batcapacity");
						String str2_1 = "batstatus:" + batteryStatus +
								"  batcapacity:" + batteryCapacity;
					}
					catch (Exception localException) {
					}
					// commit writes synchronously. The raw capacity is stored before the
					// adjustment for models 81 and 90 further down, so prefs keep the value the
					// device reported.
					SharedPreferences.Editor localEditor = statusPrefs.edit();
					localEditor.putInt("status" + currentDevice.getDeviceId(), batteryStatus);
					localEditor.putInt("capacity" + currentDevice.getDeviceId(), batteryCapacity);
					localEditor.commit();

					try {
						// Saved so that onCreate can restore type and model before any reply
						// arrives the next time the screen opens.
						productType = jsonobject.getInt("product_type");
						productModel = jsonobject.getInt("product_model");
						CommonUtil.saveProductTypeAndMode(NDNCameraLiveActivity.this, currentDevice.getDeviceId(), productType, productModel);
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					// Models 81 and 90 show any capacity of 80 or more as full. For example, 85
					// becomes 100 and 79 stays 79. Only the in-memory field changes.
					if ((productModel == 81 || productModel == 90) && batteryCapacity >= 80) {
						batteryCapacity = 100;
					}
					try {
						// "light" is read again further down with the same fallback, so the second
						// read decides the final value.
						lightLevel = jsonobject.getInt("light");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						lightLevel = -1;
					}
					try
					{
						// Each optional key has its own try block so that a missing key only sets
						// its own field to -1, or to "" for strings, and the rest of the reply is
						// still read.
						signal4g = jsonobject.getInt("signal_4g");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						signal4g = -1;
					}
					try
					{
						solarLedStatus = jsonobject.getInt("solar_led_status");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						solarLedStatus = -1;
					}
					try
					{
						indicatorLightState = jsonobject.getInt("led_enable");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						indicatorLightState = -1;
					}
					try
					{
						infraredState = jsonobject.getInt("irled_mode");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						infraredState = -1;
					}
					try
					{
						solarModeValue = jsonobject.getInt("solar_led_mode");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						solarModeValue = -1;
					}
					try
					{
						lightLevel = jsonobject.getInt("light");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						lightLevel = -1;
					}
					try
					{
						operatingMode = jsonobject.getInt("bat_mode");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						operatingMode = -1;
					}
					try
					{
						arrayLightMode = jsonobject.getInt("arry_led");
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
						arrayLightMode = -1;
					}
					try
					{
						// Both volumes share one try block. If only "outvolume" is missing,
						// inVolume is first set and then reset to -1, so the pair always ends up
						// both valid or both -1.
						inVolume = jsonobject.getInt("involume");
						outVolume = jsonobject.getInt("outvolume");
					}
					catch (Exception localException)
					{
						inVolume = -1;
						outVolume = -1;
					}
					try
					{
						videoMode = jsonobject.getInt("videomode");
					}
					catch (Exception localException)
					{
						videoMode = -1;
					}
					try
					{
						doorLcdState = jsonobject.getInt("doorlcd");
					}
					catch (Exception localException)
					{
						doorLcdState = -1;
					}
					try
					{
						lcdPwm = jsonobject.getInt("lcdpwm");
					}
					catch (Exception localException)
					{
						lcdPwm = -1;
					}
					try
					{
						ccid = jsonobject.getString("ccid");
					}
					catch (Exception localException)
					{
						ccid = "";
					}
					try
					{
						sysVersion = jsonobject.getString("sys_ver");
					}
					catch (Exception localException)
					{
						sysVersion = "";
					}
					try
					{
						// On success the offset is also saved for the next onCreate and for the
						// playback screens that take it as an extra. When "tz" is absent, the
						// previous offset stays.
						timeZoneOffset = jsonobject.getInt("tz");
						CommonUtil.saveSharedValue(NDNCameraLiveActivity.this, "common.tz" + currentDevice.getDeviceId(), null, timeZoneOffset);
					} catch (Exception localException) {
					}
					// videoMode 0 to 3 splits into two bits: 0 gives neither, 1 mirror, 2 flip, 3
					// both. Any other value, including -1, leaves mirrorState and flipState as
					// they were.
					if (videoMode == 0) {
						mirrorState = 0;
						flipState = 0;
					} else if (videoMode == 1) {
						mirrorState = 1;
						flipState = 0;
					} else if (videoMode == 2) {
						mirrorState = 0;
						flipState = 1;
					} else if (videoMode == 3) {
						mirrorState = 1;
						flipState = 1;
					}

					if (destroyed) {
						return;
					}
					refreshMoreUi();

					CommonUtil.logDisabled(1, "SHIXNDEV product_type:" + CommonUtil.getProductType(NDNCameraLiveActivity.this, currentDevice.getDeviceId()));
					String idcc = "onRecieve: " + ccid;
					// The ICCID and system version are saved only when longer than three
					// characters, so the "" written on a missing key never overwrites a stored
					// value.
					if (ccid != null && ccid.length() > 3) {
						CommonUtil.saveSharedValue(NDNCameraLiveActivity.this, "commonICCI" + currentDevice.getDeviceId(), ccid, -1);
					}
					if (sysVersion != null && sysVersion.length() > 3) {
						CommonUtil.saveSharedValue(NDNCameraLiveActivity.this, "commonSYSVER" + currentDevice.getDeviceId(), sysVersion, -1);
					}
					break;
				}

			} catch (JSONException localJSONException) {
				// A body that is not JSON, or one lacking "result" or "cmd", ends here with
				// nothing updated after the listener call.
				localJSONException.printStackTrace();
			}
		}
	};

	/**
	 * Sets up the AP connection. It needs glVideoView from onCreate, and it must run before
	 * syncDeviceTime and startPlayback, which use localDevice and playerHelper. It builds a
	 * LocalDevice whose AP name is device_id, wires DeviceHelper2 to this activity's callbacks,
	 * and opens the device through the DeviceManager2 singleton.
	 */
	private void initApDevice() {
		glRenderer = new GLRender(glVideoView);
		// GLSurfaceView accepts setRenderer only once per view, so this method must not run twice
		// for the same glVideoView.
		glVideoView.setRenderer(glRenderer);

		DeviceSDK.getInstance();
		boolean init = DeviceSDK.isInit();
		String APpwd = "";
		if (!init) {
			// The SDK is initialised here only when nothing else has done so.
			DeviceSDK.init("");
		}

		localDevice = new LocalDevice();
		localDevice.setDeviceId("HSL-536863-NPHTG");
		localDevice.setDeviceName("Camera");
		// Hotspot names containing "Mycam_AP" use the password stored for that name, or "" when
		// none is stored. Every other AP name gets a fixed default.
		if (device_id.indexOf("Mycam_AP") >= 0) {
			String cmrpwd = CommonUtil.getProductPassword(this, device_id);
			if (cmrpwd != null) {
				APpwd = cmrpwd;
			}
		} else {
			APpwd = "a123";
		}
		CommonUtil.logShix(5, "alex pwd:***");
		localDevice.setDeviceMgrUserPwd(APpwd);
		localDevice.setDeviceMgrUser("admin");
		localDevice.setDeviceAPName(device_id);
		localDevice.setDeviceStatus(-1);
		localDevice.setDeviceType(39);

		// All three playback callbacks point at this activity, and the helper also exposes the
		// receivingVideo flag that StatusPollThread polls.
		playerHelper = new DeviceHelper2(this, localDevice);
		playerHelper.setPlaybackListener((DeviceHelper2.PlaybackListener) this);
		playerHelper.setPlayRecordCallback((DeviceSDK.PlayRecordCallback) this);
		playerHelper.setDeviceStatusCallback((DeviceSDK.DeviceStatusCallback) this);
		// Routes parameter replies, including the type 9985 status read, to onGetParamsResult.
		DeviceSDK.getInstance().setDeviceParamsCallback(this);

		deviceHelper = DeviceManager2.getInstance();
		// The device is recreated before it is opened. initPwdInputDialog repeats the same close,
		// recreate and open steps after the password changes.
		deviceHelper.recreateTestDevice(localDevice);
		deviceHelper.openDevice(localDevice);
	}

	/**
	 * Shared by both modes' recording paths through startRecordTimer and stopRecordingTips.
	 */
	private void initBlinkAnimation() {
		blinkAnimation = new AlphaAnimation(1, 0);
		blinkAnimation.setDuration(500);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
	}

	/**
	 * Needs currentDevice and player, so it runs only in the cloud branch of onCreate, after
	 * initView. The checks run in order: a device that is both IPC and HUB is classed as IPC_HUB
	 * before the garage and doorbell checks, and ONLINE_IPC is the fallback.
	 */
	private void initVideoPresenter() {
		VideoDataType videoDataType = VideoDataType.ONLINE_IPC;
		if (currentDevice.getProductTypes().contains(ProductType.IPC) && currentDevice.getProductTypes().contains(ProductType.HUB)) {
			videoDataType = VideoDataType.IPC_HUB;
		} else if (currentDevice.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
			videoDataType = VideoDataType.GARAGE;
		} else if (currentDevice.getProductTypes().contains(ProductType.DOORBELL)) {
			videoDataType = VideoDataType.DOORBELL;
		}
		CommonUtil.logSilent(1, "初始化videoPresenter  initPlay onlineIpc:" + videoDataType + "  ProductTypes():" + currentDevice.getProductTypes());
		// The presenter renders into SPlayer. initPlay calls setData and initPlay on it on every
		// resume.
		videoPresenter = new VideoPresenter(this, videoDataType, player);
	}

	/**
	 * Reuses the restart dialog layout with new texts. refreshMoreUi shows it in AP mode for model
	 * 35 with an empty password, and confirming opens UserSettingActivity for localDevice.
	 */
	private void initCameraPwdDialog() {
		cameraPwdDialog = new Dialog(this, R.style.customDialog);
		cameraPwdDialog.setContentView(R.layout.dialog_restart_equ);
		((TextView) cameraPwdDialog.findViewById(com.velravik.sdk.R.id.title)).setText(R.string.ap_camera_pwd_title);
		((TextView) cameraPwdDialog.findViewById(R.id.tvTips)).setText(R.string.ap_camera_pwd_msg);
		((TextView) cameraPwdDialog.findViewById(R.id.tvCancel)).setText(R.string.ap_camera_pwd_cancel);
		((TextView) cameraPwdDialog.findViewById(R.id.tvRestart)).setText(R.string.ap_camera_pwd_ok);
		cameraPwdDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cameraPwdDialog.dismiss();
			}
		});
		cameraPwdDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cameraPwdDialog.dismiss();
				Intent intent = new Intent(NDNCameraLiveActivity.this, UserSettingActivity.class);
				intent.putExtra("device", localDevice);
				startActivity(intent);
			}
		});
	}

	/**
	 * Shown by refreshMoreUi in AP mode when no product type or model is known. Confirming
	 * reconnects with the typed password.
	 */
	private void initPwdInputDialog() {
		pwdInputDialog = new Dialog(this, R.style.customDialog);
		pwdInputDialog.setContentView(R.layout.dialog_input_pwd);
		pwdEditText = (EditText) pwdInputDialog.findViewById(R.id.etPwdCamera);
		pwdInputDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pwdInputDialog.dismiss();
			}
		});
		pwdInputDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The order matters: the stream stops and the device closes before the password
				// changes, then the device is recreated and reopened, and the preview restarts on
				// the new session.
				pwdInputDialog.dismiss();

				String password = pwdEditText.getText().toString();
				if (password == null) {
					password = "";
				}
				playerHelper.stopPlayStream();
				deviceHelper.closeDevice(localDevice.getUserId());
				localDevice.setDeviceMgrUserPwd(password);
				deviceHelper.recreateTestDevice(localDevice);
				deviceHelper.openDevice(localDevice);
				// Stored under the AP name, which is where initApDevice looks it up for "Mycam_AP"
				// hotspots on the next launch.
				CommonUtil.saveProductPassword(NDNCameraLiveActivity.this, localDevice.getDeviceAPName(), password);
				// Only the saved values change here. The productType and productModel fields keep
				// their values until the next status reply.
				CommonUtil.saveProductTypeAndMode(NDNCameraLiveActivity.this, device_id, 10, 35);
				playerHelper.startPreview(glRenderer);
				syncDeviceTime();
			}
		});
	}

	/**
	 * Both buttons are handled by onClick, under tvCancel and tvExit.
	 */
	private void initExitDialog() {
		exitDialog = new Dialog(this, R.style.customDialog);
		exitDialog.setContentView(R.layout.dialog_exit_play);
		exitDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
		exitDialog.findViewById(R.id.tvExit).setOnClickListener(this);
	}

	/**
	 * Created only in AP mode, after initApDevice. refreshMoreUi checks for null before showing
	 * it, because cloud mode never creates it.
	 */
	private void initApConfigDialog() {
		apConfigDialog = new Dialog(this, R.style.customDialog);
		apConfigDialog.setContentView(R.layout.dialog_restart_equ);
		((TextView) apConfigDialog.findViewById(com.velravik.sdk.R.id.title)).setText(R.string.ap_dialog_config_show_title);
		((TextView) apConfigDialog.findViewById(R.id.tvTips)).setText(R.string.ap_dialog_config_show_mid);
		((TextView) apConfigDialog.findViewById(R.id.tvCancel)).setText(R.string.ap_dialog_config_show_no);
		((TextView) apConfigDialog.findViewById(R.id.tvRestart)).setText(R.string.ap_dialog_config_show_sure);
		apConfigDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				apConfigDialog.dismiss();
			}
		});
		apConfigDialog.findViewById(R.id.tvRestart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				apConfigDialog.dismiss();
				Intent intent = new Intent(NDNCameraLiveActivity.this, ApSettingActivity.class);
				intent.putExtra("device", localDevice);
				startActivity(intent);
			}
		});
	}

	/**
	 * Binds the main layout views. It must run before the popup builders and before the mode setup
	 * in onCreate, which use player, configButton, ytDevLayout and the bottom bars.
	 */
	private void initView() {
		TextView headerTitleText = (TextView) findViewById(R.id.tvHeaderTitle);

		// In AP mode currentDevice is null, so the title falls back to "AP".
		headerTitleText.setText(currentDevice != null ? currentDevice.getAlias() : "AP");
		wifiSignalIcon = (ImageView) findViewById(R.id.ivWifiSigne);
		ytDevLayout = (LinearLayout) findViewById(R.id.ll_ytdev);
		bgLayout = (RelativeLayout) findViewById(R.id.rlyBg);
		rlyMainBg = (RelativeLayout) findViewById(R.id.rlyMainBg);
		cloudSetLayout = (LinearLayout) findViewById(R.id.ll_cloudSet);
		// Handled in touchView, which opens the PTZ popup when the finger is lifted.
		cloudSetLayout.setOnTouchListener(this);
		lowBatteryText = (TextView) findViewById(R.id.tv_show_low);
		lowBatteryText.setVisibility(View.GONE);
		electricityText = (TextView) findViewById(R.id.tv_Electricity);
		batteryIcon = (ImageView) findViewById(R.id.ivBattery);
		batteryChargingIcon = (ImageView) findViewById(R.id.ivBatterying);
		touchButton = (Button) findViewById(R.id.btnTouch);
		touchButton.setOnClickListener(this);
		batStatusLayout = (LinearLayout) findViewById(R.id.ll_batstatus);
		recordTipsLayout = (LinearLayout) findViewById(R.id.llRecordTips);
		recordTipsIcon = (ImageView) findViewById(R.id.ivRecordTips);
		recordTimeText = (TextView) findViewById(R.id.tvRecordTime);
		bottomLayout = (LinearLayout) findViewById(R.id.shix_LL_buttom);
		landscapeBottomLayout = (LinearLayout) findViewById(R.id.ll_landscreen_buttom);
		rightFrameLayout = (LinearLayout) findViewById(R.id.ll_r_f);
		headerLayout = (RelativeLayout) findViewById(R.id.lyHeader);

		// SPlayer is the cloud-mode video surface; glVideoView plays the same role in AP mode.
		// onCreate shows one and hides the other.
		player = (SPlayer) findViewById(R.id.splayer);

		configButton = (Button) findViewById(R.id.btn_config);

		videoLayout = (LinearLayout) findViewById(R.id.ll_video);
		picLayout = (LinearLayout) findViewById(R.id.ll_pic);
		talkLayout = (LinearLayout) findViewById(R.id.ll_talk);
		audioLayout = (LinearLayout) findViewById(R.id.ll_audio);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		videoIcon = (ImageView) findViewById(R.id.im_video);
		picIcon = (ImageView) findViewById(R.id.im_pic);
		talkIcon = (ImageView) findViewById(R.id.im_talk);
		audioIcon = (ImageView) findViewById(R.id.im_audio);
		moreIcon = (ImageView) findViewById(R.id.im_more);
		videoLabel = (TextView) findViewById(R.id.tv_video);
		picLabel = (TextView) findViewById(R.id.tv_pic);
		talkLabel = (TextView) findViewById(R.id.tv_talk);
		audioLabel = (TextView) findViewById(R.id.tv_audio);
		moreLabel = (TextView) findViewById(R.id.tv_more);
		landscapeVideoLayout = (LinearLayout) findViewById(R.id.ll_video_l);
		landscapePicLayout = (LinearLayout) findViewById(R.id.ll_pic_l);
		landscapeTalkLayout = (LinearLayout) findViewById(R.id.ll_talk_l);
		landscapeAudioLayout = (LinearLayout) findViewById(R.id.ll_audio_l);
		landscapeMoreLayout = (LinearLayout) findViewById(R.id.ll_more_l);
		landscapeVideoIcon = (ImageView) findViewById(R.id.im_video_l);
		landscapePicIcon = (ImageView) findViewById(R.id.im_pic_l);
		landscapeTalkIcon = (ImageView) findViewById(R.id.im_talk_l);
		landscapeAudioIcon = (ImageView) findViewById(R.id.im_audio_l);
		landscapeMoreIcon = (ImageView) findViewById(R.id.im_more_l);
		landscapeVideoLabel = (TextView) findViewById(R.id.tv_video_l);
		landscapePicLabel = (TextView) findViewById(R.id.tv_pic_l);
		landscapeTalkLabel = (TextView) findViewById(R.id.tv_talk_l);
		landscapeAudioLabel = (TextView) findViewById(R.id.tv_audio_l);
		landscapeMoreLabel = (TextView) findViewById(R.id.tv_more_l);

		findViewById(R.id.ivOperator1).setOnClickListener(this);
		findViewById(R.id.ivOperator).setOnClickListener(this);
		hlButton = (Button) findViewById(R.id.btn_hl);

		fullscreenButton = (Button) findViewById(R.id.btn_full);
		fullscreenButton.setOnClickListener(this);
		hlButton.setOnClickListener(this);

		// The portrait rows also get onClick, but onClick has no case for them. They act through
		// onTouch, which consumes the press and release whenever it handles them.
		videoLayout.setOnClickListener(this);
		picLayout.setOnClickListener(this);
		talkLayout.setOnClickListener(this);
		audioLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		// Portrait and landscape rows share touchView cases, so both bars stay in step, and each
		// case updates the icons of both.
		videoLayout.setOnTouchListener(this);
		picLayout.setOnTouchListener(this);
		talkLayout.setOnTouchListener(this);
		audioLayout.setOnTouchListener(this);
		moreLayout.setOnTouchListener(this);
		landscapeVideoLayout.setOnTouchListener(this);
		landscapePicLayout.setOnTouchListener(this);
		landscapeTalkLayout.setOnTouchListener(this);
		landscapeAudioLayout.setOnTouchListener(this);
		landscapeMoreLayout.setOnTouchListener(this);
		configButton.setOnClickListener(this);

		statusText = (TextView) findViewById(R.id.textViewStatus);
		findViewById(R.id.ivBack).setOnClickListener(this);
	}

	/**
	 * Builds the nine-slot preset popup. Each slot sends click and long click to this activity,
	 * where handlePresetButton turns a tap into a recall and a long press into a save.
	 */
	public void initPresetPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		presetView = layoutInflater.inflate(R.layout.popup_preset, null);
		presetCloseButton = (ImageButton) presetView.findViewById(R.id.buttonClose1);
		presetCloseButton.setOnClickListener(this);
		preset1Button = (Button) presetView.findViewById(R.id.pre1);
		preset1Button.setOnClickListener(this);
		preset1Button.setOnLongClickListener(this);
		preset2Button = (Button) presetView.findViewById(R.id.pre2);
		preset2Button.setOnClickListener(this);
		preset2Button.setOnLongClickListener(this);
		preset3Button = (Button) presetView.findViewById(R.id.pre3);
		preset3Button.setOnClickListener(this);
		preset3Button.setOnLongClickListener(this);
		preset4Button = (Button) presetView.findViewById(R.id.pre4);
		preset4Button.setOnClickListener(this);
		preset4Button.setOnLongClickListener(this);
		preset5Button = (Button) presetView.findViewById(R.id.pre5);
		preset5Button.setOnClickListener(this);
		preset5Button.setOnLongClickListener(this);
		preset6Button = (Button) presetView.findViewById(R.id.pre6);
		preset6Button.setOnClickListener(this);
		preset6Button.setOnLongClickListener(this);
		preset7Button = (Button) presetView.findViewById(R.id.pre7);
		preset7Button.setOnClickListener(this);
		preset7Button.setOnLongClickListener(this);
		preset8Button = (Button) presetView.findViewById(R.id.pre8);
		preset8Button.setOnClickListener(this);
		preset8Button.setOnLongClickListener(this);
		preset9Button = (Button) presetView.findViewById(R.id.pre9);
		preset9Button.setOnClickListener(this);
		preset9Button.setOnLongClickListener(this);
		// A full-width popup. touchView shows it at the bottom of the screen, anchored to
		// headerLayout.
		presetPopup = new PopupWindow(presetView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		presetPopup.setAnimationStyle(R.style.MainAnimationPreview);
		presetPopup.setFocusable(true);
		presetPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		presetPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		presetPopup.setOutsideTouchable(true);
		presetPopup.setBackgroundDrawable(new ColorDrawable(0));
		presetView.setFocusableInTouchMode(true);
		// The menu key also closes the popup. Returning false lets the key continue to other
		// handlers.
		presetView.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				presetPopup.dismiss();
			}
			return false;
		});
		presetPopup.setOnDismissListener(() -> presetPopup.dismiss());
		// ACTION_OUTSIDE is delivered because outside touches are enabled. Returning false keeps
		// the popup's normal touch handling.
		presetPopup.setTouchInterceptor((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				presetPopup.dismiss();
			}
			return false;
		});
	}

	/**
	 * Builds the PTZ popup. A tap on a direction sends a one-step move through onClick. A long
	 * press sends a continuous start code, and the release sends the next code up to stop it: up
	 * uses 0 and 1, down 2 and 3, left 4 and 5, right 6 and 7.
	 */
	public void initCloudPopup() {
		// Reset so that a release does not send a stop code left over from an earlier popup.
		longPressed = false;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		cloudView = layoutInflater.inflate(R.layout.popup_cloud, null);
		cloudBgFrame = (FrameLayout) cloudView.findViewById(R.id.fl_bg);
		ptzUpButton = (ImageButton) cloudView.findViewById(R.id.btnPtz_up);
		ptzDownButton = (ImageButton) cloudView.findViewById(R.id.btnPtz_down);
		ptzLeftButton = (ImageButton) cloudView.findViewById(R.id.btnPtz_left);
		ptzRightButton = (ImageButton) cloudView.findViewById(R.id.btnPtz_right);
		cloudCloseButton = (ImageButton) cloudView.findViewById(R.id.buttonClose);
		zoomOutIcon = (ImageView) cloudView.findViewById(R.id.btnPtz_small);
		zoomInIcon = (ImageView) cloudView.findViewById(R.id.btnPtz_large);
		ptzCenterButton = (Button) cloudView.findViewById(R.id.btnPtz_cer);
		presetLayout = (LinearLayout) cloudView.findViewById(R.id.ll_preset);
		presetLayout.setOnTouchListener(this);
		ptzUpButton.setOnClickListener(this);
		ptzDownButton.setOnClickListener(this);
		ptzLeftButton.setOnClickListener(this);
		ptzRightButton.setOnClickListener(this);
		cloudCloseButton.setOnClickListener(this);
		zoomOutIcon.setOnClickListener(this);
		zoomInIcon.setOnClickListener(this);
		ptzCenterButton.setOnClickListener(this);
		// Returning true consumes the long click, so no click and no one-step move follows it.
		ptzUpButton.setOnLongClickListener(v -> {
			longPressed = true;
			sendDecoderControl(0, 0);
			return true;
		});
		// The background swaps to the pressed-direction image for feedback. Press and release
		// return false so the button can still detect clicks and long clicks, while every other
		// action, such as a move, is consumed.
		ptzUpButton.setOnTouchListener((v, event) ->
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg_up);
					CommonUtil.vibrateShort(NDNCameraLiveActivity.this);
					return false;
				// A stop code is sent only when a long press started a continuous move.
				case MotionEvent.ACTION_UP:
				{
					if (longPressed)
					{
						longPressed = false;
						sendDecoderControl(0, 1);
					}
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg);
					return false;
				}
				default:
					return true;
			}
		});
		ptzDownButton.setOnLongClickListener(v -> {
			longPressed = true;
			sendDecoderControl(0, 2);
			return true;
		});
		ptzDownButton.setOnTouchListener((v, event) -> {
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg_down);
					CommonUtil.vibrateShort(NDNCameraLiveActivity.this);
					return false;
				case MotionEvent.ACTION_UP:
				{
					if (longPressed)
					{
						longPressed = false;
						sendDecoderControl(0, 3);
					}
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg);
					return false;
				}
				default:
					return true;
			}
		});
		ptzLeftButton.setOnLongClickListener(v -> {
			longPressed = true;
			sendDecoderControl(0, 4);
			return true;
		});
		ptzLeftButton.setOnTouchListener((v, event) -> {
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg_left);
					CommonUtil.vibrateShort(NDNCameraLiveActivity.this);
					return false;
				case MotionEvent.ACTION_UP:
				{
					if (longPressed)
					{
						longPressed = false;
						sendDecoderControl(0, 5);
					}
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg);
					return false;
				}
				default:
					return true;
			}
		});
		ptzRightButton.setOnLongClickListener(v ->
		{
			longPressed = true;
			sendDecoderControl(0, 6);
			return true;
		});
		ptzRightButton.setOnTouchListener((v, event) ->
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg_rigth);
					CommonUtil.vibrateShort(NDNCameraLiveActivity.this);
					return false;
				case MotionEvent.ACTION_UP:
				{
					if (longPressed)
					{
						longPressed = false;
						sendDecoderControl(0, 7);
					}
					cloudBgFrame.setBackgroundResource(R.drawable.n_ptz_bg);
					return false;
				}
				default:
					return true;
			}
		});

		// Opened by touchView from the PTZ row, at the bottom of the screen and anchored to
		// headerLayout.
		cloudPopup = new PopupWindow(cloudView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cloudPopup.setAnimationStyle(R.style.MainAnimationPreview);
		cloudPopup.setFocusable(true);
		cloudPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		cloudPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		cloudPopup.setOutsideTouchable(true);
		cloudPopup.setBackgroundDrawable(new ColorDrawable(0));
		cloudView.setFocusableInTouchMode(true);
		cloudView.setOnKeyListener((v, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				cloudPopup.dismiss();
			}
			return false;
		});
		cloudPopup.setOnDismissListener(() -> cloudPopup.dismiss());
		cloudPopup.setTouchInterceptor((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				cloudPopup.dismiss();
			}
			return false;
		});
	}

	private void initNoop() {
	}

	/**
	 * Holds the two operating-mode choices, which onClick turns into parameter 45 with value 0 or
	 * 1. It is opened from the work-mode button in the more panel.
	 */
	public void initModeSelectPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		workModeView = layoutInflater.inflate(R.layout.popup_mode_select1, null);
		workMode1Button = (Button) workModeView.findViewById(R.id.btn_modework1);
		workMode2Button = (Button) workModeView.findViewById(R.id.btn_modework2);
		workMode1Button.setOnClickListener(this);
		workMode2Button.setOnClickListener(this);
		// Sized to its content, unlike the full-width popups, and shown centred over configButton.
		workModePopup = new PopupWindow(workModeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		workModePopup.setAnimationStyle(R.style.MainAnimationPreview);
		workModePopup.setFocusable(true);
		workModePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		workModePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		workModePopup.setOutsideTouchable(true);
		workModePopup.setBackgroundDrawable(new ColorDrawable(0));
		workModeView.setFocusableInTouchMode(true);
		workModeView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					workModePopup.dismiss();
				}
				return false;
			}
		});
		workModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				workModePopup.dismiss();
			}
		});
		workModePopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					workModePopup.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Builds the settings panel. Each control updates its state field and then calls contrDev with
	 * a parameter code: 44 array light, 45 battery mode, 47 indicator light, 48 infrared, 41 door
	 * light, 5 mirror and flip, 24 and 25 volumes, 40 screen brightness. Rows are shown or hidden
	 * later by refreshMoreUi.
	 */
	public void initMoreFunctionPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		moreFunctionView = layoutInflater.inflate(R.layout.popup_more_funtion, null);
		seeView1 = moreFunctionView.findViewById(R.id.viewSee1);
		seeView2 = moreFunctionView.findViewById(R.id.viewSee2);
		seeView3 = moreFunctionView.findViewById(R.id.viewSee3);
		seeView4 = moreFunctionView.findViewById(R.id.viewSee4);
		seeView7 = moreFunctionView.findViewById(R.id.viewSee7);
		seeView8 = moreFunctionView.findViewById(R.id.viewSee8);
		indicatorLightLayout = (LinearLayout) moreFunctionView.findViewById(R.id.ll_indicatorlight);
		infraredLampLayout = (LinearLayout) moreFunctionView.findViewById(R.id.ll_infraredlamp);
		indicatorLightSwitch = (SwitchView) moreFunctionView.findViewById(R.id.sv_indicatorlight);
		infraredLampSwitch = (SwitchView) moreFunctionView.findViewById(R.id.sv_infraredlamp);
		solarLampLayout = (LinearLayout) moreFunctionView.findViewById(R.id.llSee_solarlamp);
		solarLampView = moreFunctionView.findViewById(R.id.viewSee_solarlamp);
		solarLampButton = (Button) moreFunctionView.findViewById(R.id.btn_solarlamp);
		solarLampButton.setOnClickListener(this);
		seeLayout1 = (LinearLayout) moreFunctionView.findViewById(R.id.llSee1);
		seeLayout2 = (LinearLayout) moreFunctionView.findViewById(R.id.llSee2);
		seeLayout3 = (LinearLayout) moreFunctionView.findViewById(R.id.llSee3);
		seekBar1 = (SeekBar) moreFunctionView.findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) moreFunctionView.findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) moreFunctionView.findViewById(R.id.seekBar3);
		seekValue1Text = (TextView) moreFunctionView.findViewById(R.id.tvSee1);
		seekValue2Text = (TextView) moreFunctionView.findViewById(R.id.tvSee2);
		seekValue3Text = (TextView) moreFunctionView.findViewById(R.id.tvSee3);

		// The volume bars run from 0 to 31 and the brightness bar from 0 to 255. Values from a
		// reply are passed to setProgress, which clamps them into these ranges.
		seekBar1.setMax(31);
		seekBar2.setMax(31);
		seekBar3.setMax(255);
		ledModeButton = (Button) moreFunctionView.findViewById(R.id.btn_led_mode);
		workModeButton = (Button) moreFunctionView.findViewById(R.id.btn_work);
		ledModeButton.setOnClickListener(this);
		workModeButton.setOnClickListener(this);

		lightView = moreFunctionView.findViewById(R.id.ll_light);
		lightSwitch = (SwitchView) moreFunctionView.findViewById(R.id.sv_light);
		mirrorLayout = (LinearLayout) moreFunctionView.findViewById(R.id.ll_mirror);
		flippingLayout = (LinearLayout) moreFunctionView.findViewById(R.id.ll_flipping);
		seeView5 = moreFunctionView.findViewById(R.id.viewSee5);
		seeView6 = moreFunctionView.findViewById(R.id.viewSee6);
		flippingSwitch = (SwitchView) moreFunctionView.findViewById(R.id.sv_flipping);
		mirrorSwitch = (SwitchView) moreFunctionView.findViewById(R.id.sv_mirror);

		videoModeGroup = (RadioGroup) moreFunctionView.findViewById(R.id.group_videmode);
		videoMode1Radio = (RadioButton) moreFunctionView.findViewById(R.id.rb1_videomode);
		videoMode2Radio = (RadioButton) moreFunctionView.findViewById(R.id.rb2_videomode);
		videoMode3Radio = (RadioButton) moreFunctionView.findViewById(R.id.rb3_videomode);
		videoMode4Radio = (RadioButton) moreFunctionView.findViewById(R.id.rb4_videomode);

		batModeLayout = (LinearLayout) moreFunctionView.findViewById(R.id.llSee_batmode);
		videoModeLayout = (LinearLayout) moreFunctionView.findViewById(R.id.llSee_videomode);
		batModeView = moreFunctionView.findViewById(R.id.viewSee_batmode);
		videoModeView = moreFunctionView.findViewById(R.id.viewSee_videomode);

		// These four buttons send the same one-step codes as the PTZ popup's direction taps in
		// onClick: 0 up, 2 down, 4 left, 6 right.
		moreFunctionView.findViewById(R.id.btn1).setOnClickListener(v -> sendDecoderControl(1, 0));
		moreFunctionView.findViewById(R.id.btn2).setOnClickListener(v -> sendDecoderControl(1, 2));
		moreFunctionView.findViewById(R.id.btn3).setOnClickListener(v -> sendDecoderControl(1, 4));
		moreFunctionView.findViewById(R.id.btn4).setOnClickListener(v -> sendDecoderControl(1, 6));
		// Although the group is named for video mode, its four radios set arrayLightMode to 0 to 3
		// and send parameter 44.
		videoModeGroup.setOnCheckedChangeListener((group, checkedId) -> {
			if (checkedId == videoMode1Radio.getId()) {
				arrayLightMode = 0;
				contrDev(44, arrayLightMode);
			} else if (checkedId == videoMode2Radio.getId()) {
				arrayLightMode = 1;
				contrDev(44, arrayLightMode);
			} else if (checkedId == videoMode3Radio.getId()) {
				arrayLightMode = 2;
				contrDev(44, arrayLightMode);
			} else if (checkedId == videoMode4Radio.getId()) {
				arrayLightMode = 3;
				contrDev(44, arrayLightMode);
			}
		});

		batModeGroup = (RadioGroup) moreFunctionView.findViewById(R.id.group_batmode);
		batModeRadio1 = (RadioButton) moreFunctionView.findViewById(R.id.rb1_batmode);
		batModeRadio2 = (RadioButton) moreFunctionView.findViewById(R.id.rb2_batmode);
		// Sets operatingMode to 0 or 1 and sends it as parameter 45, the same command as the
		// work-mode popup buttons.
		batModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == batModeRadio1.getId()) {
					operatingMode = 0;
					contrDev(45, operatingMode);
				} else if (checkedId == batModeRadio2.getId()) {
					operatingMode = 1;
					contrDev(45, operatingMode);
				}
			}

		});

		// Each switch sets its own visual state, updates the field and sends the new 0 or 1
		// straight away.
		indicatorLightSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOff(SwitchView paramSwitchView) {
				indicatorLightSwitch.setOpened(false);//关
				indicatorLightState = 0;
				contrDev(47, indicatorLightState);
			}

			@Override
			public void toggleToOn(SwitchView paramSwitchView) {
				indicatorLightSwitch.setOpened(true);//开
				indicatorLightState = 1;
				contrDev(47, indicatorLightState);
			}
		});

		infraredLampSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOff(SwitchView paramSwitchView) {
				infraredLampSwitch.setOpened(false);//关
				infraredState = 0;
				contrDev(48, infraredState);
			}

			@Override
			public void toggleToOn(SwitchView paramSwitchView) {
				infraredLampSwitch.setOpened(true);//开
				infraredState = 1;
				contrDev(48, infraredState);
			}

		});

		lightSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOff(SwitchView paramSwitchView) {
				lightSwitch.setOpened(false);//灯光开关
				doorLcdState = 0;
				contrDev(41, doorLcdState);
			}

			@Override
			public void toggleToOn(SwitchView paramSwitchView) {
				lightSwitch.setOpened(true);//开
				doorLcdState = 1;
				contrDev(41, doorLcdState);
			}
		});
		mirrorSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOff(SwitchView paramSwitchView) {
				mirrorSwitch.setOpened(false);//Mirror关
				mirrorState = 0;
				// Mirror and flip travel together as parameter 5, with value mirror + 2 × flip.
				// For example, turning mirror off while flip is on sends 0 + 2 = 2, and turning it
				// on with flip on sends 3.
				if (mirrorState == 0 && flipState == 1) {
					contrDev(5, 2);
				} else if (mirrorState == 0 && flipState == 0) {
					contrDev(5, 0);
				}
			}

			@Override
			public void toggleToOn(SwitchView paramSwitchView) {
				mirrorSwitch.setOpened(true);//开
				mirrorState = 1;
				if (mirrorState == 1 && flipState == 1) {
					contrDev(5, 3);
				} else if (mirrorState == 1 && flipState == 0) {
					contrDev(5, 1);
				}
			}

		});
		flippingSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOff(SwitchView paramSwitchView) {
				flippingSwitch.setOpened(false);//Flipping关
				flipState = 0;
				// This is the same encoding from the flip side: flip off with mirror on sends 1,
				// and both off sends 0.
				if (mirrorState == 1 && flipState == 0) {
					contrDev(5, 1);
				} else if (mirrorState == 0 && flipState == 0) {
					contrDev(5, 0);
				}
			}

			@Override
			public void toggleToOn(SwitchView paramSwitchView) {
				flippingSwitch.setOpened(true);//开
				flipState = 1;
				if (mirrorState == 1 && flipState == 1) {
					contrDev(5, 3);
				} else if (mirrorState == 0 && flipState == 1) {
					contrDev(5, 2);
				}
			}

		});

		// While dragging, only the label follows the thumb. A calls from refreshMoreUi to
		// setProgress update the label without firing onStopTrackingTouch, so they send nothing.
		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar paramSeekBar, int progress, boolean paramBoolean) {
				seekValue1Text.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar paramSeekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// One command per drag, sent with the final value when the finger lifts.
				contrDev(24, seekBar.getProgress());
			}

		});
		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar paramSeekBar, int progress, boolean paramBoolean) {
				seekValue2Text.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar paramSeekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				contrDev(25, seekBar.getProgress());
			}

		});
		seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar paramSeekBar, int progress, boolean paramBoolean) {
				seekValue3Text.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar paramSeekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				contrDev(40, seekBar.getProgress());
			}

		});

		moreFunctionView.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionPopup.dismiss();
			}
		});
		// Closes the panel and opens the record-file search. The extras passed depend on the mode.
		moreFunctionView.findViewById(R.id.buttonSD).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreFunctionPopup.dismiss();
				// AP mode passes the SDK user id and the product type saved under the AP name.
				// Cloud mode passes only the time zone offset.
				if (apMode) {
					DeviceHolder.sdkType = 10;
					Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
					intent.putExtra("userId", localDevice.getUserId());
					// This local variable shadows the productType field, so the field is not
					// changed here.
					int productType = CommonUtil.getProductType(NDNCameraLiveActivity.this, localDevice.getDeviceAPName());
					intent.putExtra("product_type", productType);
					CommonUtil.logSilent(1, "SHIXPLAYBACK :" + productType);
					intent.putExtra("deviceUTCOffset", timeZoneOffset);
					CommonUtil.logShix(1, "PLAYBECKTIME:" + timeZoneOffset);
					NDNCameraLiveActivity.this.startActivity(intent);
				} else {
					DeviceHolder.sdkType = 1;
					Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
					intent.putExtra("deviceUTCOffset", timeZoneOffset);
					NDNCameraLiveActivity.this.startActivity(intent);
				}
			}
		});
		moreFunctionPopup = new PopupWindow(moreFunctionView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moreFunctionPopup.setAnimationStyle(R.style.MainAnimationPreview);
		moreFunctionPopup.setFocusable(true);
		moreFunctionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		moreFunctionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		moreFunctionPopup.setOutsideTouchable(true);
		moreFunctionPopup.setBackgroundDrawable(new ColorDrawable(0));
		moreFunctionView.setFocusableInTouchMode(true);
		moreFunctionView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					moreFunctionPopup.dismiss();
				}
				return false;
			}
		});
		moreFunctionPopup.setOnDismissListener(() -> moreFunctionPopup.dismiss());
		moreFunctionPopup.setTouchInterceptor((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				moreFunctionPopup.dismiss();
			}
			return false;
		});
	}

	/**
	 * Three solar lamp modes, which onClick sends as parameter 49 with values 0 to 2. It is opened
	 * from the solar lamp button in the more panel.
	 */
	public void initSolarSelectPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		solarSelectView = layoutInflater.inflate(R.layout.popup_solar_select, null);
		solarMode1Button = (Button) solarSelectView.findViewById(R.id.btn_modesl1);
		solarMode1Button.setOnClickListener(this);
		solarMode2Button = (Button) solarSelectView.findViewById(R.id.btn_modesl2);
		solarMode2Button.setOnClickListener(this);
		solarMode3Button = (Button) solarSelectView.findViewById(R.id.btn_modesl3);
		solarMode3Button.setOnClickListener(this);

		// A content-sized popup, shown centred over configButton like the other selection popups.
		solarModePopup = new PopupWindow(solarSelectView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		solarModePopup.setAnimationStyle(R.style.MainAnimationPreview);
		solarModePopup.setFocusable(true);
		solarModePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		solarModePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		solarModePopup.setOutsideTouchable(true);
		solarModePopup.setBackgroundDrawable(new ColorDrawable(0));
		solarSelectView.setFocusableInTouchMode(true);
		solarSelectView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					solarModePopup.dismiss();
				}
				return false;
			}
		});
		solarModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				solarModePopup.dismiss();
			}
		});
		solarModePopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					solarModePopup.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Array light choices, handled in onClick.
	 */
	public void initPlaySelectPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		playSelectView = layoutInflater.inflate(R.layout.popup_play_select1, null);
		arrayLight1Button = (Button) playSelectView.findViewById(R.id.btn_work1);
		arrayLight2Button = (Button) playSelectView.findViewById(R.id.btn_work2);
		arrayLight3Button = (Button) playSelectView.findViewById(R.id.btn_work3);
		// The buttons send 0, 1 and 3 in that order; value 2 is never sent from here.
		// refreshMoreUi likewise labels only 0, 1 and 3.
		arrayLight1Button.setOnClickListener(this);
		arrayLight2Button.setOnClickListener(this);
		arrayLight3Button.setOnClickListener(this);

		arrayLightPopup = new PopupWindow(playSelectView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrayLightPopup.setAnimationStyle(R.style.MainAnimationPreview);
		arrayLightPopup.setFocusable(true);
		arrayLightPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		arrayLightPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		arrayLightPopup.setOutsideTouchable(true);
		arrayLightPopup.setBackgroundDrawable(new ColorDrawable(0));
		playSelectView.setFocusableInTouchMode(true);
		playSelectView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					arrayLightPopup.dismiss();
				}
				return false;
			}
		});
		arrayLightPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				arrayLightPopup.dismiss();
			}
		});
		arrayLightPopup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					arrayLightPopup.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * These fling and playback-position callbacks do nothing on this screen.
	 */
	@Override
	public void onFlingStarted(int paramInt) {}

	@Override
	public void onPlayPosition(int paramInt) {}

	@Override
	public void onFlingPrepared(int paramInt) {}

	@Override
	public void onFlingEnded(int paramInt) {}

	@Override
	public void onInitComplete() {}

	/**
	 * Acts only while the portrait bar is hidden, that is in landscape, where it shows or hides
	 * the landscape bar. The btnTouch button does the same in onClick.
	 */
	@Override
	public void onSingleClick(String paramString) {
		CommonUtil.logSilent(1, " onSingleClick3");
		if (!(this.bottomLayout.isShown())) {
			if (landscapeBottomLayout.isShown()) {
				landscapeBottomLayout.setVisibility(View.GONE);
			} else {
				landscapeBottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDoubleClick() {
		CommonUtil.logSilent(1, " onDoubleClick3");
	}

	/**
	 * Cloud-mode start, called from each onResume. It marks the list entry for keep-alive, sizes
	 * the presenter for a 16:9 single view at screen width, and for a device that is not offline
	 * prepares and then starts the video after a short delay.
	 */
	private void initPlay() {
		// Uses DeviceHolder.currentIndex, which onCreate has already checked against the list
		// size. onDestroy clears this flag for the same index.
		DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendHeat(true);
		DisplayMetrics displayMetrics = getDisplayMetrics();

		videoPresenter.setData(device_id);
		// The height follows from width ÷ (16 / 9). A 1080 px wide screen gets a video area about
		// 607 px high.
		videoPresenter.initPlay(displayMetrics.widthPixels, 16 / 9f, ScreenType.One);
		CommonUtil.logSilent(1, "播放视频 playVideo ID:" + device_id);
		// An offline device only gets the presenter setup above; no video is requested.
		if (currentDevice.getOnlineType() != OnlineType.OFFLINE) {
			videoPresenter.prepare();
			CommonUtil.logSilent(1, "播放视频 prepare ID:" + device_id);
			CommonUtil.logSilent(1, "播放视频 startVideo ID:" + device_id);
			// Product type 8 waits 200 ms and every other type 500 ms before startVideo. Each
			// delayed task checks destroyed because the screen may close first.
			if (productType == 8) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (destroyed)
							return;
						videoPresenter.startVideo();
						CommonUtil.logSilent(1, "SHIXCRASH  playVideo startVideo:" + device_id);
					}
				}, 200);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (destroyed)
							return;
						videoPresenter.startVideo();
						CommonUtil.logSilent(1, "SHIXCRASH  playVideo startVideo:" + device_id);
					}
				}, 500);
			}
		}
	}

	/**
	 * Guarded by the null check so it registers at most once. The receiver is built with this
	 * activity and listens on the app's local broadcast channel.
	 */
	private void registerForceLogoutReceiver() {
		if (forceLogoutReceiver != null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.velravik.video.force_logout");
		forceLogoutReceiver = new ForceLogoutBroadcastFinishReceiver(this);
		// Local broadcasts stay inside the app. unregisterForceLogoutReceiver undoes this in
		// onDestroy.
		android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver, intentFilter);
	}

	/**
	 * Sets up the screen and picks AP or cloud mode. In either mode, views and popups are built
	 * before anything that uses them.
	 */
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// Keeps the display on for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera_live_dn_n);
		setStatusBarColor(R.color.white);
		String AP_NOW_SSID = getIntent().getStringExtra("apnowssid");
		String createInfo = "onCreate: SHIXCRASH  onCreate AP_NOW_SSID:" + AP_NOW_SSID + "  SystemValue.shix_position：" + DeviceHolder.currentIndex;

		// An "apnowssid" extra naming an AP SSID selects AP mode, with that SSID as device_id.
		// Otherwise the current entry of DeviceHolder.deviceItems is used, and the screen closes
		// when the list is empty or the position is out of range.
		if (AP_NOW_SSID != null && CameraConfig.isBcmOrMycamName(AP_NOW_SSID)) {
			// In AP mode currentDevice stays null, so any code touching currentDevice must be on a
			// cloud-only path.
			this.device_id = AP_NOW_SSID;
		} else {
			// An empty list or an out-of-range position closes the screen before any view work.
			if (DeviceHolder.deviceItems.size() == 0) {
				finish();
				return;
			}
			if (DeviceHolder.currentIndex >= DeviceHolder.deviceItems.size()) {
				finish();
				return;
			}
			this.currentDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
			String deviceInfo = "onCreate: " + this.currentDevice.toString();
			forceLogoutReceiver = null;
			this.device = this.currentDevice;
			this.device_id = this.currentDevice.getDeviceId();
			// Cached type and model let refreshMoreUi and the PTZ row choice work before the first
			// status reply.
			this.productType = CommonUtil.getProductType(this, this.currentDevice.getDeviceId());
			this.productModel = CommonUtil.getProductMode(this, this.currentDevice.getDeviceId());
			if (this.currentDevice == null) {
				finish();
			}
		}

		CommonUtil.logSilent(1, "SHIXCRASH  onCreate device_id:" + device_id);
		productLogFlag = CommonUtil.getSharedInt(this, "SAVE_PRODUCT_ISLOG", 0);
		productLogFlag = 0;
		// Private per-app preferences, written by both status parsers.
		this.statusPrefs = getSharedPreferences("shix.bat", MODE_PRIVATE);

		audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		glVideoView = (GLSurfaceView) findViewById(R.id.glVideo);

		landscape = false;//横屏标记
		destroyed = false;
		// initView must come first: the popup builders attach listeners to views, and the mode
		// setup below changes their visibility.
		initView();
		initBlinkAnimation();
		initMoreFunctionPopup();
		initModeSelectPopup();
		initPlaySelectPopup();
		initSolarSelectPopup();
		initCloudPopup();
		initPresetPopup();
		initNoop();
		initExitDialog();//退出对话框
		initCameraPwdDialog();//设备密码更改提示框
		initPwdInputDialog();//手动输入AP设备密码弹窗
		// The offset saved by an earlier status reply, or 8 hours (28800 s) when none is saved.
		timeZoneOffset = CommonUtil.getSharedInt(this, "common.tz" + device_id, 28800);
		// The mode follows device_id, which is either the AP SSID from the intent or the cloud
		// device id.
		if (CameraConfig.isBcmOrMycamName(device_id)) {
			apMode = true;
			glVideoView.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
			// "Mycam_AP" hotspots hide the AP configuration button. Other AP names show it.
			if (device_id.indexOf("Mycam_AP") >= 0) {
				configButton.setVisibility(View.GONE);
			} else {
				configButton.setVisibility(View.VISIBLE);
			}

			findViewById(R.id.ivOperator).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.ivOperator1)).setImageResource(R.drawable.n_play_setting);
			// initApDevice must come before syncDeviceTime, which uses localDevice and also
			// requests the status read answered in onGetParamsResult.
			initApDevice();
			syncDeviceTime();
			initApConfigDialog();//AP模式切换客户端提示对话框

			// The flag is set before start so the thread's loop condition is true on its first
			// check.
			threadRunning = true;
			new StatusPollThread().start();
			touchButton.setVisibility(View.VISIBLE);//触摸视图
			ytDevLayout.setVisibility(View.GONE);
		} else {
			// The PTZ row appears only for models in the lowerU code group. refreshMoreUi applies
			// the same rule again once a reply updates productModel.
			if (CameraConfig.isCodeGroupLowerU(productModel)) {
				ytDevLayout.setVisibility(View.VISIBLE);
			} else {
				ytDevLayout.setVisibility(View.GONE);
			}
			apMode = false;
			glVideoView.setVisibility(View.GONE);
			player.setVisibility(View.VISIBLE);
			configButton.setVisibility(View.GONE);
			findViewById(R.id.ivOperator).setVisibility(View.VISIBLE);

			// Registered before playback starts, so the status reply requested when video reaches
			// RUNNING is received.
			registerExtendListener(currentDevice.getDeviceId(), extendDataCallback);
			registerForceLogoutReceiver();

			initVideoPresenter();//初始化播放器
			touchButton.setVisibility(View.GONE);//触摸视图
			// Only the account stored as "loginuser" that matches the device owner keeps the
			// settings icon. A null owner account never matches.
			loginUser = getSharedPreferences("loguserpwd", MODE_PRIVATE).getString("loginuser", "");
			isOwner = true;
			if (!loginUser.equals(currentDevice.getOwnerAccount()))
				isOwner = false;
			if (!isOwner) {
				findViewById(R.id.ivOperator1).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ivOperator1).setVisibility(View.VISIBLE);
			}
		}
		CommonUtil.logSilent(1, "SHIXCRASH  onCreateend device_id:" + device_id);
	}

	/**
	 * Stops everything that playback started, so that onResume can start it again from scratch.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// In AP mode, paused stops StatusPollThread from counting ticks until onResume clears it.
		if (apMode) {
			this.paused = true;
			wasAudioPlaying = playerHelper.isAudioPlaying();
			wasTalking = playerHelper.isTalking();
			wasStreamPlaying = playerHelper.isStreamPlaying();
			wasPlayingRecord = playerHelper.isPlayingRecord();
			// A running AP recording is ended and its icons and timer reset, so no recording
			// continues in the background.
			if (this.playerHelper.isRecordingVideo()) {
				this.videoIcon.setImageResource(R.drawable.n_play_buttom_video);
				this.videoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
				this.landscapeVideoIcon.setImageResource(R.drawable.n_play_buttom_video);
				this.landscapeVideoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
				this.playerHelper.stopVideoRecord();
				this.stopRecordingTips();
				this.recording = false;
			}
			if (wasAudioPlaying && playerHelper != null) {
				CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayAudio start");
				stopApAudio();
				CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayAudio end");
			}
			if (wasTalking && playerHelper != null) {
				stopApTalk();
			}
			if (wasStreamPlaying && playerHelper != null) {
				CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayVideo start");
				playerHelper.stopPlayStream();
				CommonUtil.logShix(1, "SHIXAP  deviceHelper.stopPlayVideo end");
			}
		} else {
			// clickRecord is used both to start and to end recording, so it is called here only
			// when a recording is STARTED or RUNNING.
			if (this.videoPresenter != null) {
				switch (this.videoPresenter.getRecordState()) {
				case STARTED:
				case RUNNING:
					this.videoPresenter.clickRecord();
					this.stopRecordingTips();
					this.videoIcon.setImageResource(R.drawable.n_play_buttom_video);
					this.videoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
					this.landscapeVideoIcon.setImageResource(R.drawable.n_play_buttom_video);
					this.landscapeVideoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
					this.recording = false;
					break;
				default:
					break;
				}
			}
			if (this.videoPresenter != null) {
				if (this.audioStarted) {
					this.videoPresenter.stopAudio();
				}

				if (this.talkStarted) {
					this.videoPresenter.stopTalk();
				}
				// Video data and video are stopped after audio and talk. onResume calls initPlay
				// again to restart them.
				this.videoPresenter.stopVideoData();
				this.videoPresenter.stopVideo(false);
				CommonUtil.logSilent(1, "Velravik-JNI 我增加的打印 videoPresenter.stopVideo");
			}
		}
	}

	/**
	 * AP mode restarts the preview and lets the poll thread count again. Cloud mode restarts
	 * playback through initPlay and blocks the exit icon for 2 s.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (apMode) {
			startPlayback();
			paused = false;
		} else {
			initPlay();
			// Cleared before message 123 is posted. The message restores it 2 s later unless the
			// screen has been destroyed.
			exitAllowed = false;
			if (!destroyed) {
				this.handler.sendEmptyMessageDelayed(123, 2000);
			}
		}
		// Runs only when a presenter exists. After returning in landscape, the video keeps a 16:9
		// width centred on screen.
		if (landscape && videoPresenter != null) {
			DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
			// Landscape keeps 16:9 by deriving the width from the height: 1080 px high gives 1920
			// px wide, and the height fills the parent (MATCH_PARENT).
			int width = (int) (displaymetrics.heightPixels * 1.7777778F);
			FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
			layoutparams.gravity = Gravity.CENTER;
			glVideoView.setLayoutParams(layoutparams);
			touchButton.setLayoutParams(layoutparams);
			player.setLayoutParams(layoutparams);
		}
	}

	/**
	 * Tears down whatever the chosen mode set up. destroyed is set before super.onDestroy so that
	 * late SDK callbacks, delayed tasks and handler messages see it and stop.
	 */
	@Override
	public void onDestroy() {
		// A shared value in DeviceHolder that is reset whenever this screen closes.
		DeviceHolder.playingState = 0;
		// Cloud mode removes the force-logout receiver and the extend listener for this device,
		// and may put the device to sleep.
		if (!apMode) {
			unregisterForceLogoutReceiver();
			if (currentDevice != null && currentDevice.getDeviceId() != null) {
				unregisterExtendListener(currentDevice.getDeviceId(), extendDataCallback);
				// Devices reported by DeviceFeatureHelper as suspendable are sent to SUSPEND level
				// when the screen closes.
				if (DeviceFeatureHelper.isSuspend(currentDevice)) {
					SuspendManager.suspend(currentDevice, SuspendLevel.SUSPEND);//使设备进入低功耗状态
					CommonUtil.logSilent(1, "velravik-jni  我增加的打印  SuspendManager.suspend(dnSHIXDevice, SuspendLevel.SUSPEND)");
				}
				// Clears the keep-alive flag set in initPlay and re-enables push for this list
				// entry. It assumes DeviceHolder.currentIndex still points at the same device.
				DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendHeat(false);
				DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendPush(true);
			}
			destroyed = true;
		} else {
			// AP mode releases the helper, stops the poll thread through threadRunning, and clears
			// the video flag.
			if (playerHelper != null) {
				playerHelper.release();
			}
			statusRequested = false;
			threadRunning = false;
			playerHelper.receivingVideo = false;
			destroyed = true;
		}
		super.onDestroy();
	}

	/**
	 * Sends one device setting as {"param": param, "value": value}. In AP mode it goes through DeviceSDK
	 * parameter type 8230 for the local user id. Otherwise the JSON is appended to a
	 * camera_control.cgi query and sent as extend data on channel 1. Results are only logged, and
	 * callers have already changed their local state before calling.
	 */
	private void contrDev(final int param, final int value) {
		// In AP mode the setting goes straight to DeviceSDK and nothing is sent over the extend
		// channel.
		if (apMode) {
			try {
				JSONObject localJSONObject = new JSONObject();
				localJSONObject.put("param", param);
				localJSONObject.put("value", value);
				// Parameter type 8230 carries these settings for the AP session's user id. The
				// outcome would arrive in onSetParamsResult, which is empty.
				DeviceSDK.getInstance().setDeviceParam(this.localDevice.getUserId(), 8230, localJSONObject.toString());
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
			return;
		}
		// All the work happens in onPreExecute, which runs on the calling thread, the UI thread.
		// doInBackground does nothing; the send is asynchronous because it goes through an rx
		// subscription.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				JSONObject localJSONObject = new JSONObject();
				try {
					localJSONObject.put("param", param);
					localJSONObject.put("value", value);
				} catch (JSONException localJSONException) {
					localJSONException.printStackTrace();
				}
				// For example, contrDev(45, 1) appends a JSON object with param 45 and value 1
				// after the fixed user and password query fields.
				String controlCmd = "camera_control.cgi?user=admin&pwd=a123&" + localJSONObject.toString();
				SendExtendDataRequest request = new SendExtendDataRequest();
				request.setCh_no(1);
				request.setData(controlCmd.getBytes());
				// Channel 1 carries the command. Errors and response codes are only logged, and
				// local state has already been changed.
				Velravik.get().getDeviceSdk().command().sendExtendData(currentDevice.getCmdDeviceInfo(), request)
						.subscribe(new rx.Subscriber<BaseCmdResponse>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								CommonUtil.logShix(1, "SHIXINFO onError e=" + e.getMessage());
							}

							@Override
							public void onNext(BaseCmdResponse response) {
								CommonUtil.logShix(1, "SHIXINFO   send " + response.getCode());
							}
						});

			}

			@Override
			protected Void doInBackground(Void... paramArrayOfVoid) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}
		}.execute(new Void[0]);
	}

	/**
	 * Only the nine preset buttons register this listener. Returning true consumes the long press,
	 * so no click, and no recall, follows the save.
	 */
	@Override
	public boolean onLongClick(View v) {
		handlePresetButton(v.getId(), true);
		return true;
	}

	/**
	 * Maps a press to CODE_0 and a release or cancel to CODE_1 for touchView. In cloud mode all
	 * bottom-bar touches are ignored until showVideoState reports RUNNING and sets isPlaying.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean touchResult = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false here lets the view handle the event itself, but onClick has no cases
			// for these rows, so nothing happens.
			if (!apMode && !this.isPlaying) {
				return false;
			}
			return touchView(v, CODE_0);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!apMode && !this.isPlaying) {
				return false;
			}
			return touchView(v, CODE_1);

		}
		// Moves and other actions return false and are not consumed.
		return touchResult;
	}

	@SuppressLint("ResourceAsColor")
	private boolean touchView(View v, int action) {
		CommonUtil.logDisabled(1, "SHIXNDEV  touchView:" + action);
		switch (v.getId()) {
		case R.id.ll_video:
		case R.id.ll_video_l:
			if (action == CODE_0) {
				// AP recording follows the helper's own state. Starting also starts AP audio
				// playback and stopping stops it, so sound runs while recording.
				if (apMode) {
					if (playerHelper.isRecordingVideo()) {
						videoIcon.setImageResource(R.drawable.n_play_buttom_video);
						videoLabel.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
						landscapeVideoIcon.setImageResource(R.drawable.n_play_buttom_video);
						landscapeVideoLabel.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
						playerHelper.stopVideoRecord();
						stopApAudio();
						stopRecordingTips();
						recording = false;
					} else {
						videoIcon.setImageResource(R.drawable.n_play_buttom_videoing);
						videoLabel.setTextColor(getResources().getColor(R.color.red));
						landscapeVideoIcon.setImageResource(R.drawable.n_play_buttom_videoing);
						landscapeVideoLabel.setTextColor(getResources().getColor(R.color.red));
						// The helper starts recording before the timer, and recording marks the
						// screen as busy for the more and settings buttons.
						playerHelper.startVideoRecord();
						startApAudio();
						startRecordTimer();
						recording = true;
					}
				} else {
					// The visual change and audio follow the presenter's current state, and the
					// same clickRecord call below then begins or ends recording.
					switch (this.videoPresenter.getRecordState()) {
					case RUNNING:
					case STARTED:
						CommonUtil.logShix(1, "stopRecord");
						this.videoIcon.setImageResource(R.drawable.n_play_buttom_video);
						this.videoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
						this.landscapeVideoIcon.setImageResource(R.drawable.n_play_buttom_video);
						this.landscapeVideoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
						this.stopRecordingTips();
						recording = false;
						if (this.videoPresenter != null) {
							this.videoPresenter.stopAudio();
						}
						break;
					case STOPPED:
					case IDLE:
						CommonUtil.logShix(1, "startRecord");
						this.videoIcon.setImageResource(R.drawable.n_play_buttom_videoing);
						this.videoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
						this.landscapeVideoIcon.setImageResource(R.drawable.n_play_buttom_videoing);
						this.landscapeVideoLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
						// The counter is reset here and again in startRecordTimer. The first tick
						// arrives one second later.
						this.recordSeconds = 0;
						startRecordTimer();
						recording = true;
						if (this.videoPresenter != null) {
							this.videoPresenter.startAudio();
						}
						break;
					default:
						break;
					}
					// Called after the switch for every state, including ones not listed above.
					this.videoPresenter.clickRecord();
				}
			}

			break;
		case R.id.ll_pic:
		case R.id.ll_pic_l:
			if (action == CODE_0) {
				try {
					// MediaPlayer.create returns null when it fails. The exception that follows is
					// caught, and the capture below still runs. The player releases itself when
					// the sound ends.
					MediaPlayer shutterSound = MediaPlayer.create(getApplicationContext(), R.raw.photoshutter);
					shutterSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							shutterSound.release();
						}
					});
					shutterSound.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The success message appears before the capture call, and the capture result is
				// not checked here.
				showToast(R.string.take_picture_success, 4);
				this.picIcon.setImageResource(R.drawable.n_play_buttom_pic);

				this.landscapePicIcon.setImageResource(R.drawable.n_play_buttom_pic);
				// Any exception thrown by an AP snapshot is swallowed.
				if (apMode) {
					try {
						playerHelper.captureSnapshot();
					} catch (Exception e) {

					}
				} else {
					this.videoPresenter.capture();
				}
			} else {
				this.picIcon.setImageResource(R.drawable.n_play_buttom_pic);
				this.picLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));

				this.landscapePicIcon.setImageResource(R.drawable.n_play_buttom_pic);
				this.landscapePicLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
			}
			break;
		case R.id.ll_talk:
		case R.id.ll_talk_l:
			{
				String Send = "touchView: " + action;
				// Talk is push-to-talk: it starts on press and ends on release.
				if (action == CODE_0) {//按下时记录时间
					talkPressTime = System.currentTimeMillis();
					this.talkIcon.setImageResource(R.drawable.n_play_buttom_talking);
					this.talkLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
					this.landscapeTalkIcon.setImageResource(R.drawable.n_play_buttom_talking);
					this.landscapeTalkLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
					if (apMode) {
						startApTalk();
					} else {
						if (this.videoPresenter != null) {
							this.talkStarted = true;
							this.videoPresenter.startTalk();
						}
					}
				} else {//松开时记录时间
					talkReleaseTime = System.currentTimeMillis();
					this.talkIcon.setImageResource(R.drawable.n_play_buttom_talk);
					this.talkLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));

					this.landscapeTalkIcon.setImageResource(R.drawable.n_play_buttom_talk);
					this.landscapeTalkLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
					// AP talk ends at once on release. Cloud talk ends at once only when held
					// longer than 3000 ms.
					if (apMode) {
						stopApTalk();
					} else if (talkReleaseTime - talkPressTime > 3000) {
						if (this.videoPresenter != null) {
							this.talkStarted = false;
							this.videoPresenter.stopTalk();
						}
					} else {
						// 按住时间短于3秒时, 2秒后再停止对讲
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... paramArrayOfVoid) {
								try {
									// The sleep runs on a background thread. onPostExecute then
									// stops talk on the UI thread about 2 s after release.
									Thread.sleep(2000L);
								} catch (InterruptedException localInterruptedException) {
									localInterruptedException.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								// talkStarted is cleared before stopTalk, so showTalkState no
								// longer retries a failed start.
								if (videoPresenter != null) {
									talkStarted = false;
									videoPresenter.stopTalk();
									CommonUtil.logShix(1, "SHIXTALK stopTalk()");
								}
								super.onPostExecute(result);
							}

						}.execute(new Void[0]);
					}
				}
			}
			break;
		case R.id.ll_audio:
		case R.id.ll_audio_l:
			CommonUtil.logDisabled(1, "SHIXNDEV  ll_audio touchView:" + action);
			if (action == CODE_0) {
				if (apMode) {
					// AP listening follows the helper's state. audioStarted is kept in step
					// because the more and settings buttons are blocked while it is true.
					if (playerHelper.isAudioPlaying()) {
						stopApAudio();
						this.audioLabel.setText(R.string.n_play_buttom_audio);
						this.landscapeAudioLabel.setText(R.string.n_play_buttom_audio);
						this.audioIcon.setImageResource(R.drawable.n_play_buttom_audionormal);
						this.audioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
						this.landscapeAudioIcon.setImageResource(R.drawable.n_play_buttom_audionormal);
						this.landscapeAudioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
						audioStarted = false;
					}
					else {
						startApAudio();
						this.audioLabel.setText(R.string.n_play_buttom_audio_no);
						this.landscapeAudioLabel.setText(R.string.n_play_buttom_audio_no);
						this.audioIcon.setImageResource(R.drawable.n_play_buttom_audiopress);
						this.audioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
						this.landscapeAudioIcon.setImageResource(R.drawable.n_play_buttom_audiopress);
						this.landscapeAudioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
						audioStarted = true;
					}
				} else if (audioStarted) {
					audioStarted = false;
					if (this.videoPresenter != null) {
						this.videoPresenter.stopAudio();
						CommonUtil.logDisabled(1, "SHIXNDEV  ll_audio stopAudio");
						this.audioIcon.setImageResource(R.drawable.n_play_buttom_audionormal);
						this.audioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
						this.landscapeAudioIcon.setImageResource(R.drawable.n_play_buttom_audionormal);
						this.landscapeAudioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_normal));
						this.audioLabel.setText(R.string.n_play_buttom_audio);
						this.landscapeAudioLabel.setText(R.string.n_play_buttom_audio);
					}

				} else {
					// The flag is set before the null check, so it becomes true even when no
					// presenter exists.
					audioStarted = true;

					if (this.videoPresenter != null) {
						this.videoPresenter.startAudio();
						// Communication mode with Bluetooth SCO turned off sends sound to the
						// loudspeaker, or to a wired headset when one is plugged in.
						audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

						audioManager.stopBluetoothSco();
						audioManager.setBluetoothScoOn(false);

						// isWiredHeadsetOn decides whether the loudspeaker is switched on.
						if (audioManager.isWiredHeadsetOn()) {
							audioManager.setSpeakerphoneOn(false);
						} else {
							audioManager.setSpeakerphoneOn(true);
						}
						CommonUtil.logDisabled(1, "SHIXNDEV  ll_audio startAudio");
						this.audioLabel.setText(R.string.n_play_buttom_audio_no);
						this.landscapeAudioLabel.setText(R.string.n_play_buttom_audio_no);
						this.audioIcon.setImageResource(R.drawable.n_play_buttom_audiopress);
						this.audioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));
						this.landscapeAudioIcon.setImageResource(R.drawable.n_play_buttom_audiopress);
						this.landscapeAudioLabel.setTextColor(this.getResources().getColor(R.color.color_n_play_buttom_press));

					}
				}
			}
			break;
		case R.id.ll_more:
		case R.id.ll_more_l:
			// Blocked while recording or listening, on both press and release, with a short
			// message. The touch is still consumed.
			if (this.recording) {
				showToast(R.string.recording_stop, 1);
				return true;
			} else if (this.audioStarted) {
				showToast(R.string.sound_stop, 1);
				return true;
			}
			if (action == CODE_0) {
				this.moreLabel.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
				this.landscapeMoreLabel.setTextColor(getResources().getColor(R.color.color_n_play_buttom_press));
			} else {
				this.moreLabel.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));
				this.landscapeMoreLabel.setTextColor(getResources().getColor(R.color.color_n_play_buttom_normal));

				// Opens the record-file search on release. AP mode adds the session user id and
				// the product type saved under the AP name.
				if (apMode) {
					DeviceHolder.sdkType = 10;
					Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
					intent.putExtra("userId", localDevice.getUserId());
					int productType = CommonUtil.getProductType(NDNCameraLiveActivity.this, localDevice.getDeviceAPName());
					intent.putExtra("product_type", productType);
					intent.putExtra("deviceUTCOffset", timeZoneOffset);
					String s = "touchView: " + "PLAYBECKTIME:" + timeZoneOffset + " product_type:" + productType;
					startActivity(intent);
				} else {
					DeviceHolder.sdkType = 1;
					Intent intent = new Intent(NDNCameraLiveActivity.this, RecordFileSearchActivity.class);
					intent.putExtra("deviceUTCOffset", timeZoneOffset);
					intent.putExtra("product_type", productType);
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_preset:
			// Both PTZ popups open on release, at the bottom of the screen and anchored to
			// headerLayout, and only once they have been built.
			if (action == CODE_1) {
				if (presetPopup != null) {
					presetPopup.showAtLocation(this.headerLayout, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		case R.id.ll_cloudSet:
			if (action == CODE_1) {
				if (cloudPopup != null) {
					cloudPopup.showAtLocation(this.headerLayout, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Back never leaves the screen directly. In landscape it returns to portrait; otherwise it
	 * shows the exit dialog, without the exitAllowed check that ivBack uses.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.landscape) {
				toggleFullscreen(false);
				this.landscape = false;
			} else {
				this.exitDialog.show();
			}
			// Returning true consumes the back key, so the default finish is skipped.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used by onResume in AP mode. It needs glRenderer and playerHelper from initApDevice.
	 */
	private void startPlayback() {
		playerHelper.startPreview(glRenderer);
	}

	/**
	 * Swaps between the portrait layout, with header, bottom bar and a 16:9 video area, and the
	 * full-screen landscape layout with the landscape bar. Only glVideoView and touchButton get
	 * new layout params here; onResume also resizes player.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String notchInfo = "onConfigurationChanged: " + hasNotchInScreen(this);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape = false;
			headerLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			landscapeBottomLayout.setVisibility(View.GONE);
			// Portrait height is width × 9 / 16. On a 1080 px wide screen that is 607.5, truncated
			// to 607 px.
			int videoHeight = (int) (getResources().getDisplayMetrics().widthPixels * (9 / 16f));
			setStatusBarColor(R.color.white);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			FrameLayout.LayoutParams videoLayoutparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, videoHeight);
			videoLayoutparams.gravity = Gravity.CENTER;
			// Gravity CENTER keeps the video centred within its FrameLayout parent.
			glVideoView.setLayoutParams(videoLayoutparams);
			touchButton.setLayoutParams(videoLayoutparams);
			fullscreenButton.setText(R.string.n_play_full);
			if (apMode) {//AP模式下
				if (device_id.indexOf("Mycam_AP") >= 0) {
					// INVISIBLE keeps the button's space in portrait, while landscape removes it
					// entirely with GONE.
					configButton.setVisibility(View.INVISIBLE);
				} else {
					configButton.setVisibility(View.VISIBLE);
				}
			} else {
				touchButton.setVisibility(View.GONE);
				if (CameraConfig.isCodeGroupLowerU(productModel)) {
					ytDevLayout.setVisibility(View.VISIBLE);
				} else {
					ytDevLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Landscape hides the header and portrait bar, turns the status bar transparent and
			// sets the fullscreen flag.
			fullscreenButton.setText(R.string.n_play_sport);
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			landscape = true;
			rlyMainBg.setBackgroundColor(getResources().getColor(R.color.black));
			headerLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			landscapeBottomLayout.setVisibility(View.VISIBLE);
			setStatusBarColor(R.color.transcolor);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Both dimensions fill the parent in landscape, so the video takes up the whole
			// screen.
			FrameLayout.LayoutParams videoLayoutparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			videoLayoutparams.gravity = Gravity.CENTER;
			glVideoView.setLayoutParams(videoLayoutparams);
			touchButton.setLayoutParams(videoLayoutparams);
			if (apMode) {//AP模式下
				configButton.setVisibility(View.GONE);
			} else {
				touchButton.setVisibility(View.GONE);
				ytDevLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Handles clicks from the main views, the dialogs and every popup, all routed to this one
	 * method.
	 */
	@Override
	public void onClick(View v) {
		// Runs for every click. It does nothing for ids that are not preset buttons, which is why
		// the switch below has no preset cases.
		handlePresetButton(v.getId(), false);
		switch (v.getId()) {
			case R.id.ivBack:
				// exitAllowed is false for 2 s after each cloud-mode resume.
				if (exitAllowed) {
					exitDialog.show();
				}
				break;
			case R.id.tvCancel:
				exitDialog.dismiss();
				break;
			case R.id.tvExit:
				// Removing every handler message stops the record timer and drops a pending
				// message 123 before the screen finishes.
				handler.removeCallbacksAndMessages(null);
				exitDialog.dismiss();
				Intent intent = new Intent(NDNCameraLiveActivity.this, MainActivity.class);
				// CLEAR_TOP returns to an existing MainActivity and closes the screens above it in
				// the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.ivOperator1:
				// Settings are blocked while recording or listening, with a short message.
				if (recording) {//视频录制
					showToast(R.string.recording_stop, 1);
					return;
				} else if (audioStarted) {
					showToast(R.string.sound_stop, 1);
					return;
				}
				if (apMode) {
					DeviceHolder.sdkType = 10;
					Intent settingsIntent = new Intent(NDNCameraLiveActivity.this, DeviceSettingsActivity.class);
					settingsIntent.putExtra("device", localDevice);
					startActivity(settingsIntent);
					break;
				} else if (!isPlaying) {
					return;
				} else {
					DeviceHolder.sdkType = 1;
					Intent settingsIntent = new Intent(NDNCameraLiveActivity.this, DeviceSettingsActivity.class);
					startActivity(settingsIntent);
				}
				break;
		case R.id.ivOperator:
			Intent alarmIntent = new Intent(getApplicationContext(), AlarmMsgActivity.class);
			// The activity is started from the application context, which Android allows only with
			// FLAG_ACTIVITY_NEW_TASK.
			alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (apMode) {
				DeviceHolder.sdkType = 10;
				alarmIntent.putExtra("device", localDevice);
			} else {
				DeviceHolder.sdkType = 1;
			}
			startActivity(alarmIntent);
			break;
		case R.id.btn_full:
			// In cloud mode fullscreen needs live video. toggleFullscreen only requests the
			// orientation, and the layout follows in onConfigurationChanged.
			if (!this.apMode && !this.isPlaying)
				return;
			if (!this.landscape) {
				toggleFullscreen(true);
				this.landscape = true;
			} else {
				toggleFullscreen(false);
				this.landscape = false;
			}
			break;
			case R.id.btn_hl:
				// highResolution starts false, so the first tap switches to high: stream type 0 in
				// AP mode, or setLiveResolution(0), which sends 3. The next tap goes back to 2.
				if (this.highResolution) {
					if (apMode) {
						hlButton.setText(R.string.n_play_l);
						playerHelper.changeStreamType(2);
					} else {
						if (!this.isPlaying)
							return;
						hlButton.setText(R.string.n_play_l);
						setLiveResolution(2);
					}
					highResolution = false;
				} else {
					if (apMode) {
						hlButton.setText(R.string.n_play_h);
						playerHelper.changeStreamType(0);
					} else {
						if (!this.isPlaying)
							return;
						hlButton.setText(R.string.n_play_h);
						setLiveResolution(0);
					}
					highResolution = true;
				}
				break;
		case R.id.btnPtz_cer:
			// One-step PTZ commands (step 1): 132 for the centre button, 131 and 130 for the two
			// zoom icons, and 0, 2, 4, 6 for the directions.
			sendDecoderControl(1, 132);
			break;
		case R.id.btnPtz_small:
			sendDecoderControl(1, 131);
			break;
		case R.id.btnPtz_large:
			sendDecoderControl(1, 130);
			break;
		case R.id.btnPtz_up:
			sendDecoderControl(1, 0);
			break;
		case R.id.btnPtz_down:
			sendDecoderControl(1, 2);
			break;
		case R.id.btnPtz_left:
			sendDecoderControl(1, 4);
			break;
		case R.id.btnPtz_right:
			sendDecoderControl(1, 6);
			break;
		case R.id.buttonClose:
			cloudPopup.dismiss();
			break;
		case R.id.buttonClose1:
			presetPopup.dismiss();
			break;

		// Each popup choice closes its popup, stores the value and sends it with contrDev, so the
		// panel shows the choice before the device confirms it.
		case R.id.btn_modework1:
			workModeButton.setText(R.string.Operating_mode_1);
			workModePopup.dismiss();
			operatingMode = 0;
			contrDev(45, operatingMode);
			break;
		case R.id.btn_modework2:
			workModeButton.setText(R.string.Operating_mode_2);
			workModePopup.dismiss();
			operatingMode = 1;
			contrDev(45, operatingMode);
			break;
		case R.id.btn_work: 			   //工作模式按钮
			workModePopup.showAtLocation(this.configButton, Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_modesl1:
			solarModePopup.dismiss();
			solarModeValue = 0;
			contrDev(49, solarModeValue);
			solarLampButton.setText(R.string.Solar_mode1);
			break;
		case R.id.btn_modesl2:
			solarModePopup.dismiss();
			solarModeValue = 1;
			contrDev(49, solarModeValue);
			solarLampButton.setText(R.string.Solar_mode2);
			break;
		case R.id.btn_modesl3:
			solarModePopup.dismiss();
			solarModeValue = 2;
			contrDev(49, solarModeValue);
			solarLampButton.setText(R.string.Solar_mode3);
			break;
		case R.id.btn_solarlamp:
			solarModePopup.showAtLocation(this.configButton, Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_work1:
			ledModeButton.setText(R.string.Array_light_mode_1);
			arrayLightPopup.dismiss();
			arrayLightMode = 0;
			contrDev(44, arrayLightMode);
			break;
		case R.id.btn_work2:
			ledModeButton.setText(R.string.Array_light_mode_2);
			arrayLightPopup.dismiss();
			arrayLightMode = 1;
			contrDev(44, arrayLightMode);
			break;
		case R.id.btn_work3:
			ledModeButton.setText(R.string.Array_light_mode_3);
			arrayLightPopup.dismiss();

			// The third array light choice sends 3, the same value refreshMoreUi maps back to this
			// button's label.
			arrayLightMode = 3;
			contrDev(44, arrayLightMode);
			break;
		case R.id.btn_led_mode: 			   //阵列灯模式按钮
			arrayLightPopup.showAtLocation(this.configButton, Gravity.CENTER, 0, 0);
			break;
		case R.id.btnTouch:
			// Like onSingleClick, this toggles the landscape bar only while the portrait bar is
			// hidden.
			if (!bottomLayout.isShown()) {
				if (landscapeBottomLayout.isShown()) {
					landscapeBottomLayout.setVisibility(View.GONE);
				} else {
					landscapeBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_config:
			if (apMode) {//ap模式
				Intent apSettingsIntent = new Intent(NDNCameraLiveActivity.this, ApSettingActivity.class);
				apSettingsIntent.putExtra("device", localDevice);
				startActivity(apSettingsIntent);
			}
			break;
		default:
			break;
		}

	}

	// 预置位按钮: 长按设置预置位, 单击调用预置位
	private void handlePresetButton(int id, boolean longPress) {
		// Preset slot n, from 1 to 9, uses command 30 + 2 × (n − 1) on long press and the next odd
		// number on tap. Slot 4 gives 36 to save and 37 to recall.
		switch (id) {
		case R.id.pre1:
			if (longPress)
				sendPresetCommand(3, 30);
			else
				sendPresetCommand(2, 31);
			break;
		case R.id.pre2:
			if (longPress)
				sendPresetCommand(3, 32);
			else
				sendPresetCommand(2, 33);
			break;
		case R.id.pre3:
			if (longPress)
				sendPresetCommand(3, 34);
			else
				sendPresetCommand(2, 35);
			break;
		case R.id.pre4:
			if (longPress)
				sendPresetCommand(3, 36);
			else
				sendPresetCommand(2, 37);
			break;
		case R.id.pre5:
			if (longPress)
				sendPresetCommand(3, 38);
			else
				sendPresetCommand(2, 39);
			break;
		case R.id.pre6:
			if (longPress)
				sendPresetCommand(3, 40);
			else
				sendPresetCommand(2, 41);
			break;
		case R.id.pre7:
			if (longPress)
				sendPresetCommand(3, 42);
			else
				sendPresetCommand(2, 43);
			break;
		case R.id.pre8:
			if (longPress)
				sendPresetCommand(3, 44);
			else
				sendPresetCommand(2, 45);
			break;
		case R.id.pre9:
			if (longPress)
				sendPresetCommand(3, 46);
			else
				sendPresetCommand(2, 47);
			break;
		default:
			break;
		}
	}

	/**
	 * Action 2 recalls and action 3 saves, with a vibration. Both send the command as a one-step
	 * decoder control, and any other action does nothing.
	 */
	private void sendPresetCommand(int action, int command) {
		// In AP mode sendDecoderControl returns at once, yet the message below is still shown.
		if (action == 2) {
			sendDecoderControl(1, command);
			showToast(R.string.n_play_pre_get, 1);
		} else if (action == 3) {
			CommonUtil.vibrateShort(this);
			sendDecoderControl(1, command);
			showToast(R.string.n_play_pre_set, 1);
		}
	}

	/**
	 * Each audio state change is appended to the visible state log.
	 */
	@Override
	public void showAudioState(MediaState state) {
		super.showAudioState(state);
		this.stateLog.append("Audio :" + state + this.newline);
		this.statusText.setText(this.stateLog);
	}

	/**
	 * Appends the talk state and, for START_FAIL, starts talk again while talkStarted is true.
	 * That retry repeats on each failure until a release clears the flag.
	 */
	@Override
	public void showTalkState(MediaState state) {
		super.showTalkState(state);
		this.stateLog.append("Talk :" + state + this.newline);
		switch (state) {
			case START_FAIL:
				if (this.talkStarted && (this.videoPresenter != null)) {
					this.videoPresenter.startTalk();
				}
				break;
			default:
				break;
		}
		this.statusText.setText(this.stateLog);
	}

	/**
	 * Tracks whether cloud video is live. isPlaying controls the touch controls, fullscreen, the
	 * resolution switch and settings.
	 */
	@Override
	public void showVideoState(String deviceId, MediaState state) {
		super.showVideoState(deviceId, state);
		this.stateLog.append("Video :" + state + this.newline);
		switch (state) {
			// On RUNNING the presenter takes a snapshot, the list entry's push flags are updated,
			// and a status request is sent. Its reply fills the settings through
			// extendDataCallback.
			case RUNNING:
				this.isPlaying = true;
				if (this.videoPresenter != null) {
					this.videoPresenter.snapHead();
				}
				// These list flags are shared through DeviceHolder and use the index checked in
				// onCreate.
				DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendPush(false);
				DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).setSendPush1(true);
				// Sent on every RUNNING state, so each restart of playback refreshes the device
				// status.
				sendStatusRequest();
				break;
			case STARTED:
			case STOPPED:
			case START_FAIL:
			case TIME_OUT:
				// STARTED also counts as not playing, so controls stay disabled until RUNNING.
				this.isPlaying = false;
				break;
			default:
				break;
		}
		this.statusText.setText(this.stateLog);
	}

	/**
	 * Returns the current Wi-Fi network name without its quotes, or "null ssid" when Wi-Fi is off.
	 * StatusPollThread uses it to decide whether the phone is still on the camera's network.
	 */
	private String readWifiSsid() {
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String result = "null ssid";
		// The result stays "null ssid" when Wi-Fi is disabled, and StatusPollThread then treats
		// the camera network as left.
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			// When the reported name is not a recognised AP name, the saved network with the same
			// network id supplies the name instead.
			if (!CameraConfig.isBcmOrMycamName(ssid)) {
				int id = wifiInfo.getNetworkId();
				List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
				for (WifiConfiguration wifiConfiguration : list) {
					if (wifiConfiguration.networkId == id) {
						ssid = wifiConfiguration.SSID;
						break;
					}
				}
			}
			if (ssid != null) {
				int n = ssid.length();
				// getSSID wraps names in double quotes. For example, "\"Home\"" becomes "Home",
				// and a name without quotes is returned as is.
				result = ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, n - 1) : ssid;
			}
		}
		return result;
	}

	/**
	 * Removing message 4 ends the one-second tick chain. INVISIBLE keeps the tip's space in the
	 * layout.
	 */
	private void stopRecordingTips() {
		recordTipsIcon.clearAnimation();
		handler.removeMessages(4);
		recordTipsLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * The counter and label reset before the first tick arrives one second later, which then shows
	 * one second.
	 */
	private void startRecordTimer() {
		recordTipsLayout.setVisibility(View.VISIBLE);
		Message message = handler.obtainMessage(4);
		handler.sendMessageDelayed(message, 1000);
		recordTimeText.setText("00:00");
		recordSeconds = 0;
		recordTipsIcon.startAnimation(blinkAnimation);
	}

	/**
	 * These four wrappers are used only in AP mode and need playerHelper from initApDevice.
	 */
	private void startApAudio() {
		playerHelper.startAudioPlay();
	}

	private void startApTalk() {
		playerHelper.startTalk();
	}

	private void stopApAudio() {
		playerHelper.stopAudioPlay();
	}

	private void stopApTalk() {
		playerHelper.stopTalk();
	}

	/**
	 * Clearing the field lets a second call, or a later register call, see that no receiver is
	 * registered.
	 */
	private void unregisterForceLogoutReceiver() {
		if (forceLogoutReceiver != null) {
			android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);
			forceLogoutReceiver = null;
		}
	}

	/**
	 * The dispatcher keys callbacks by device id. Unregistering needs the same callback instance,
	 * which is why extendDataCallback is a final field.
	 */
	private void registerExtendListener(String deviceId, OnExtendDataCallback extendDataCallback) {
		Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, extendDataCallback);
	}

	private void unregisterExtendListener(String deviceId, OnExtendDataCallback extendDataCallback) {
		Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, extendDataCallback);
	}

	/**
	 * The AP counterpart of extendDataCallback. It fills the same state fields from a parameter
	 * reply and then redraws, but it has no 81/90 capacity adjustment and does not read the ICCID,
	 * version, light or several lamp keys.
	 */
	@Override
	public void onGetParamsResult(long userId, long paramType, String params) {
		String resultInfo = "onGetParamsResult : " + params + " paramType:" + paramType + " userId:" + userId;
		// Only type 9985 for this AP session's user id is parsed; syncDeviceTime requests exactly
		// this type.
		if (paramType == 9985L && localDevice.getUserId() == userId) {
			JSONObject statusJson;
			try {
				statusJson = new JSONObject(params);
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
				return;
			}
			try
			{
				// Type, model, time zone and battery share one try block, so a missing key skips
				// every read after it. With no "tz", for example, battery values are neither read
				// nor saved.
				productType = statusJson.getInt("product_type");
				productModel = statusJson.getInt("product_model");
				CommonUtil.saveProductTypeAndMode(NDNCameraLiveActivity.this, device_id, productType, productModel);

				timeZoneOffset = statusJson.getInt("tz");
				CommonUtil.saveSharedValue(NDNCameraLiveActivity.this, "common.tz" + device_id, null, timeZoneOffset);

				batteryStatus = statusJson.getInt("batstatus");
				batteryCapacity = statusJson.getInt("batcapacity");
				SharedPreferences.Editor localEditor = statusPrefs.edit();
				localEditor.putInt("status" + device_id, batteryStatus);
				localEditor.putInt("capacity" + device_id, batteryCapacity);
				localEditor.commit();
			}
			catch (Exception localException)
			{
			}
			// Each later key falls back to -1 on its own, so refreshMoreUi hides only the
			// unsupported rows.
			try
			{
				signal4g = statusJson.getInt("signal_4g");
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
				signal4g = -1;
			}
			try
			{
				inVolume = statusJson.getInt("involume");
				outVolume = statusJson.getInt("outvolume");
			}
			catch (Exception localException)
			{
				inVolume = -1;
				outVolume = -1;
			}
			try
			{
				videoMode = statusJson.getInt("videomode");
			}
			catch (Exception localException)
			{
				videoMode = -1;
			}
			try
			{
				doorLcdState = statusJson.getInt("doorlcd");
			}
			catch (Exception localException)
			{
				doorLcdState = -1;
			}
			try
			{
				solarLedStatus = statusJson.getInt("solar_led_status");
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
				solarLedStatus = -1;
			}
			try
			{
				lcdPwm = statusJson.getInt("lcdpwm");
			}
			catch (Exception localException)
			{
				lcdPwm = -1;
			}
			try
			{
				operatingMode = statusJson.getInt("bat_mode");
			}
			catch (Exception localException)
			{
				operatingMode = -1;
			}
			try
			{
				arrayLightMode = statusJson.getInt("arry_led");
			}
			catch (Exception localException)
			{
				arrayLightMode = -1;
			}
			// The volumes and video mode are read a second time with the same fallbacks, so these
			// second reads decide the final values.
			try
			{
				inVolume = statusJson.getInt("involume");
				outVolume = statusJson.getInt("outvolume");
			}
			catch (Exception localException)
			{
				inVolume = -1;
				outVolume = -1;
			}
			try
			{
				videoMode = statusJson.getInt("videomode");
			}
			catch (Exception localException)
			{
				videoMode = -1;
			}
			// The same 0 to 3 mapping as the cloud parser. A missing video mode keeps the old
			// mirror and flip values.
			if (videoMode == 0) {
				mirrorState = 0;
				flipState = 0;
			} else if (videoMode == 1) {
				mirrorState = 1;
				flipState = 0;
			} else if (videoMode == 2) {
				mirrorState = 0;
				flipState = 1;
			} else if (videoMode == 3) {
				mirrorState = 1;
				flipState = 1;
			}
			// Parameter replies can arrive after the screen closes.
			if (destroyed) {
				return;
			}
			refreshMoreUi();
		}
	}

	/**
	 * Replies to setDeviceParam, including contrDev and syncDeviceTime in AP mode, are ignored.
	 */
	@Override
	public void onSetParamsResult(long paramLong1, long paramLong2, int paramInt) {
	}

	@Override
	public void onPlayTimeChanged(long paramLong1, long paramLong2, String paramString) {
	}

	/**
	 * Cloud-only resolution switch. Value 0 is sent as 3 and any other value unchanged, so 2 gives
	 * {"live_res":2} on channel 1.
	 */
	private void setLiveResolution(int resolution) {
		// The command is a CGI-style query with fixed credentials followed by a small JSON body.
		String resolutionCmd = "bat_door_control.cgi?user=admin&pwd=a123&{\"live_res\":" + (resolution == 0 ? 3 : resolution) + "}";
		String retInfo = "dnRET: " + resolutionCmd;
		CommonUtil.logShix(1, "SHIX send " + resolutionCmd);
		SendExtendDataRequest request = new SendExtendDataRequest();
		request.setCh_no(1);
		request.setData(resolutionCmd.getBytes());
		Velravik.get().getDeviceSdk().command().sendExtendData(currentDevice.getCmdDeviceInfo(), request)
				.subscribe(new rx.Subscriber<BaseCmdResponse>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							CommonUtil.logShix(1, "SHIX sendExtendData" + e);
						}

						@Override
						public void onNext(BaseCmdResponse response) {
							CommonUtil.logSilent(1, "SHIX send " + response.getCode() + " Len:41  Send:" + resolutionCmd);
						}
				});
	}

	/**
	 * Does nothing in AP mode. Otherwise it sends a decoder-control command with the command code
	 * and step, through the same extend channel as contrDev. Step 1 is used for taps and presets;
	 * step 0 for long-press start and stop pairs.
	 */
	private void sendDecoderControl(final int step, final int cmd) {
		if (apMode)
			return;
		Map<String, Integer> map = new HashMap<>();
		map.put("command", cmd);
		map.put("onestep", step);
		// fastjson serialises the map into the JSON body that follows the query fields.
		String decoderCmd = "decoder_control.cgi?user=admin&pwd=a123&" + JSON.toJSONString(map);
		CommonUtil.logShix(1, "SHIX CGI_SET_DECORD_CONTROL: " + decoderCmd);
		SendExtendDataRequest request = new SendExtendDataRequest();
		request.setCh_no(1);
		request.setData(decoderCmd.getBytes());
		Velravik.get().getDeviceSdk().command().sendExtendData(currentDevice.getCmdDeviceInfo(), request)
				.subscribe(new rx.Subscriber<BaseCmdResponse>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							CommonUtil.logShix(1, "SHIXYT onError e=" + e.getMessage());
						}

						@Override
						public void onNext(BaseCmdResponse response) {
							CommonUtil.logShix(1, "SHIXYT 云台控制 send " + response.getCode());
						}
				});
	}

	/**
	 * Receives each raw extend reply string, set through setExtraDataListener.
	 */
	public interface ExtraDataListener {
		void onExtraData(String data);
	}

	/**
	 * AP-only. It first asks for the status parameters, type 9985, then pushes the phone's clock
	 * and zone to the camera with NTP off. It needs localDevice from initApDevice.
	 */
	private void syncDeviceTime() {
		String paramsInfo = "getParmsAp: " + this.localDevice.getUserId();
		// The reply comes back through onGetParamsResult.
		DeviceSDK.getInstance().getDeviceParam(this.localDevice.getUserId(), 9985);
		// getRawOffset excludes daylight saving. A phone at UTC+8 sends 28800.
		int utcOffsetSeconds = TimeZone.getDefault().getRawOffset() / 1000;
		// Seconds since the epoch, cast to int.
		int utcTimeSeconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("now", utcTimeSeconds);
			localJSONObject.put("timezone", utcOffsetSeconds);
			// NTP is disabled and the server left empty, so the camera keeps the time sent here.
			localJSONObject.put("ntp_enable", 0);
			localJSONObject.put("ntp_svr", "");
			DeviceSDK.getInstance().setDeviceParam(this.localDevice.getUserId(), 8213, localJSONObject.toString());
			CommonUtil.logSilent(1, "SHIX APTIME:" + localJSONObject.toString());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	/**
	 * Device status and mode change callbacks are left empty, so connection state is tracked only
	 * by StatusPollThread.
	 */
	@Override
	public void onDeviceP2PModeChanged(final long paramLong, final int paramInt) {

	}

	@Override
	public void onDeviceStatusChanged(final long paramLong, int paramInt) {

	}

	@Override
	public void onPlayStatusChanged(final long paramLong1, final long paramLong2, String paramString) {
	}

	@Override
	public void onSearchRecordFileResult(long paramLong, List<RecordFile> list) {
	}

	/**
	 * Redraws the battery, signal and settings rows from the shared state fields. It may be called
	 * from SDK threads, so all work is posted to the UI thread.
	 */
	private void refreshMoreUi() {
		String status = "rehreshMoreUi: " + productType + "  product_model:" + productModel + " isApPlay:" + apMode;
		// The lambda reads the fields when it runs, not when it is posted, so a newer reply can
		// change what is drawn.
		runOnUiThread(() -> {

			// The PTZ row rule is applied again once a reply has updated productModel.
			if (!apMode) {
				if (CameraConfig.isCodeGroupLowerU(productModel)) {
					ytDevLayout.setVisibility(View.VISIBLE);
				} else {
					ytDevLayout.setVisibility(View.GONE);
				}
			}

			// Battery views for product type 10 with a category 4 or group G model. Other products
			// use the simpler branch further down.
			if (productType == 10 && ((CameraConfig.getCodeCategory(productModel) == 4) || (CameraConfig.isCodeGroupG(productModel)))) {
				if (productType >= 10 && CameraConfig.isCodeGroupLowerZ(productModel)) {
					// The low-battery warning appears only for lowerZ models below 20% outside AP
					// mode. For example, 19% shows it and 20% does not.
					if (batteryCapacity < 20 && !apMode) {
						this.lowBatteryText.setVisibility(View.VISIBLE);
					} else {
						this.lowBatteryText.setVisibility(View.GONE);
					}
				} else {
					this.lowBatteryText.setVisibility(View.GONE);
				}
				// A negative capacity hides the battery block in this branch.
				if (batteryCapacity >= 0) {
					this.batStatusLayout.setVisibility(View.VISIBLE);
					// E41 models add the solar LED state to the percentage. An unknown state shows
					// only the percentage.
					if (CameraConfig.isCodeE41(productModel)) {
						String solarStsStr = "";
						if (solarLedStatus == 0) {
							solarStsStr = batteryCapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status0);
						} else if (solarLedStatus == 1) {
							solarStsStr = batteryCapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status1);
						} else if (solarLedStatus == 2) {
							solarStsStr = batteryCapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status2);
						} else {
							solarStsStr = batteryCapacity + "%";
						}

						this.electricityText.setText(solarStsStr);
					} else if (CameraConfig.isCodeGroupLowerI(productModel)) {
						this.electricityText.setVisibility(View.INVISIBLE);
					} else {
						String batStsStr = batteryCapacity + "%";
						if (CameraConfig.isCodeGroupD(productModel)) {
							batStsStr = "";
						}
						this.electricityText.setText(batStsStr);
					}
					// lowerI uses the two-level icon; other models use the five-level one.
					if (CameraConfig.isCodeGroupLowerI(productModel)) {
						this.batteryIcon.setImageResource(getBatteryIconResSimple(batteryCapacity));
					} else {
						this.batteryIcon.setImageResource(getBatteryIconRes(batteryCapacity));
					}
					if (batteryStatus == 1) {
						this.batteryChargingIcon.setVisibility(View.VISIBLE);
					} else {
						this.batteryChargingIcon.setVisibility(View.INVISIBLE);
					}
				} else {
					this.batStatusLayout.setVisibility(View.GONE);
				}
			} else if ((this.batteryCapacity == 0) && !CameraConfig.isCodeGroupLowerF(productModel)) {
				this.batStatusLayout.setVisibility(View.GONE);
			} else {
				this.batStatusLayout.setVisibility(View.VISIBLE);
				if (CameraConfig.isCodeE41(productModel)) {
					String solarStsStr = "";
					if (solarLedStatus == 0) {
						solarStsStr = batteryCapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status0);
					} else if (solarLedStatus == 1) {
						solarStsStr = batteryCapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status1);
					} else if (solarLedStatus == 2) {
						solarStsStr = batteryCapacity + "%  " + getResources().getString(R.string.Solar_led_status) + getResources().getString(R.string.Solar_led_status2);
					} else {
						solarStsStr = batteryCapacity + "%";
					}

					this.electricityText.setText(solarStsStr);
				} else {
					String batStsStr = batteryCapacity + "%";
					if (CameraConfig.isCodeGroupD(productModel)) {
						batStsStr = "";
					}
					this.electricityText.setText(batStsStr);
				}
				this.batteryIcon.setImageResource(getBatteryIconRes(batteryCapacity));
				if ((this.batteryStatus == 1)) {
					this.batteryChargingIcon.setVisibility(View.VISIBLE);
				} else {
					this.batteryChargingIcon.setVisibility(View.INVISIBLE);
				}
			}
			// lowerG models never show the battery block, whatever the branch above decided.
			if (CameraConfig.isCodeGroupLowerG(productModel)) {
				this.batStatusLayout.setVisibility(View.GONE);
			}
			// The signal icon appears only in cloud mode, for lowerV or lowerF models, once a
			// non-negative signal has been reported.
			if (!this.apMode && (this.signal4g >= 0) && (CameraConfig.isCodeGroupLowerV(productModel) || CameraConfig.isCodeGroupLowerF(productModel))) {
				this.wifiSignalIcon.setVisibility(View.VISIBLE);
				this.wifiSignalIcon.setImageResource(getSignalIconRes(this.signal4g));
			} else {
				this.wifiSignalIcon.setVisibility(View.GONE);
			}
			// Labels exist for array light values 0, 1 and 3. The radio rows, held in the layout
			// named for video mode, show only for lowerS models.
			if (arrayLightMode >= 0) {
				if (arrayLightMode == 0) {
					ledModeButton.setText(R.string.Array_light_mode_1);
				} else if (arrayLightMode == 1) {
					ledModeButton.setText(R.string.Array_light_mode_2);
				} else if (arrayLightMode != 2 && arrayLightMode == 3) {
					ledModeButton.setText(R.string.Array_light_mode_3);
				}
				// A later category 4 branch can hide these rows again.
				if (CameraConfig.isCodeGroupLowerS(productModel)) {
					videoModeLayout.setVisibility(View.VISIBLE);
					videoModeView.setVisibility(View.VISIBLE);

				} else {
					videoModeLayout.setVisibility(View.GONE);
					videoModeView.setVisibility(View.GONE);

				}
			} else {
				videoModeLayout.setVisibility(View.GONE);
				videoModeView.setVisibility(View.GONE);
			}
			// A negative state hides the row. Nothing in this method shows it again, so a row
			// stays hidden even if a later reply reports the key.
			if (indicatorLightState >= 0) {
				if (indicatorLightState == 0) {
					indicatorLightSwitch.setOpened(false);
				} else {
					indicatorLightSwitch.setOpened(true);
				}
			} else {
				// The divider and the row are hidden together.
				seeView7.setVisibility(View.GONE);
				indicatorLightLayout.setVisibility(View.GONE);
			}
			if (infraredState >= 0) {
				if (infraredState == 0) {
					infraredLampSwitch.setOpened(false);
				} else {
					infraredLampSwitch.setOpened(true);
				}
			} else {
				seeView8.setVisibility(View.GONE);
				infraredLampLayout.setVisibility(View.GONE);
			}
			if (solarModeValue >= 0) {
				if (solarModeValue == 0) {
					solarLampButton.setText(R.string.Solar_mode1);
				} else if (solarModeValue == 1) {
					solarLampButton.setText(R.string.Solar_mode2);
				} else if (solarModeValue == 2) {
					solarLampButton.setText(R.string.Solar_mode3);
				}
			} else {
				solarLampView.setVisibility(View.GONE);
				solarLampLayout.setVisibility(View.GONE);
			}
			// Battery mode radios show only for group H models that report a mode.
			if (operatingMode >= 0) {
				if (operatingMode == 0) {
					workModeButton.setText(R.string.Operating_mode_1);
				} else if (operatingMode == 1) {
					workModeButton.setText(R.string.Operating_mode_2);
				}
				// The work-mode button label is set for modes 0 and 1 even when the rows are
				// hidden.
				if (CameraConfig.isCodeGroupH(productModel)) {
					batModeLayout.setVisibility(View.VISIBLE);
					batModeView.setVisibility(View.VISIBLE);
				} else {
					batModeLayout.setVisibility(View.GONE);
					batModeView.setVisibility(View.GONE);
				}
			} else {
				batModeLayout.setVisibility(View.GONE);
				batModeView.setVisibility(View.GONE);
			}

			// Both volumes must be reported. Their values go into the seek bars and labels without
			// sending any command back.
			if ((inVolume >= 0) && (outVolume >= 0)) {
				this.seeView1.setVisibility(View.VISIBLE);
				this.seeView2.setVisibility(View.VISIBLE);
				this.seeView3.setVisibility(View.VISIBLE);
				this.seeLayout1.setVisibility(View.VISIBLE);
				this.seeLayout2.setVisibility(View.VISIBLE);
				seekBar1.setProgress(inVolume);
				seekBar2.setProgress(outVolume);
				this.seekValue1Text.setText(String.valueOf(inVolume));
				this.seekValue2Text.setText(String.valueOf(outVolume));
			} else {
				this.seeView1.setVisibility(View.GONE);
				this.seeView2.setVisibility(View.GONE);
				this.seeView3.setVisibility(View.GONE);
				this.seeLayout1.setVisibility(View.GONE);
				this.seeLayout2.setVisibility(View.GONE);
			}

			// Category 4 products with type 10 or above show the door light switch and brightness
			// bar. They hide mirror, flip, video-mode and battery-mode rows.
			if (productType >= 10 && CameraConfig.getCodeCategory(productModel) == 4) {
				this.mirrorLayout.setVisibility(View.GONE);
				this.flippingLayout.setVisibility(View.GONE);
				this.seeView5.setVisibility(View.GONE);

				this.seeLayout3.setVisibility(View.VISIBLE);
				this.seeView4.setVisibility(View.VISIBLE);
				this.lightView.setVisibility(View.VISIBLE);

				if (doorLcdState == 1) {
					lightSwitch.setOpened(true);//开
				} else {
					lightSwitch.setOpened(false);//关
				}
				seekBar3.setProgress(lcdPwm);
				seekValue3Text.setText(String.valueOf(lcdPwm));

				videoModeLayout.setVisibility(View.GONE);
				videoModeView.setVisibility(View.GONE);
				batModeLayout.setVisibility(View.GONE);
				batModeView.setVisibility(View.GONE);
			} else {
				// All other products show mirror and flip, set from the bits derived from
				// videoMode.
				this.seeView5.setVisibility(View.VISIBLE);
				this.mirrorLayout.setVisibility(View.VISIBLE);
				this.flippingLayout.setVisibility(View.VISIBLE);

				this.seeLayout3.setVisibility(View.GONE);
				this.seeView4.setVisibility(View.GONE);
				this.lightView.setVisibility(View.GONE);

				if (mirrorState == 0) {
					mirrorSwitch.setOpened(false);
				} else {
					mirrorSwitch.setOpened(true);
				}

				if (flipState == 0) {
					flippingSwitch.setOpened(false);
				} else {
					flippingSwitch.setOpened(true);
				}
			}

			// An unreported video mode hides mirror and flip, overriding the branch above.
			if (videoMode < 0) {
				mirrorLayout.setVisibility(View.GONE);
				flippingLayout.setVisibility(View.GONE);
			}

			// The dialogs below run only in AP mode.
			if (this.apMode) {
				// Any product type other than 2 on a non-"Mycam_AP" hotspot brings up the dialog
				// offering the AP configuration screen.
				if (productType != 2 && device_id.indexOf("Mycam_AP") < 0) {
					if (this.apConfigDialog != null && !this.apConfigDialog.isShowing()) {
						this.apConfigDialog.show();
					}
				} else {
					this.configButton.setVisibility(View.INVISIBLE);
					// In AP mode both values start at 0 and onCreate does not load them, so 0 and
					// 0 here mean the reply carried neither. The user is then asked for the camera
					// password.
					if (productModel == 0 && this.productType == 0) {
						if (pwdInputDialog != null && !pwdInputDialog.isShowing()) {
							pwdInputDialog.show();
						}
					}
					// The stored password is "" when none was saved for the hotspot name, which
					// triggers the prompt to set one.
					if (productModel == 35 && localDevice.getDeviceMgrUserPwd().equalsIgnoreCase("") && device_id.indexOf("Mycam_AP") >= 0) {
						if (this.cameraPwdDialog != null && !this.cameraPwdDialog.isShowing()) {
							this.cameraPwdDialog.show();
						}
					}
				}
			}
		});
	}

	/**
	 * Maps signal4g to an icon resource. lowerF models get five levels: 1 or less, 2, 3, 4, and 5
	 * or more. Other models get three: 3 or less, 4, and 5 or more.
	 */
	public int getSignalIconRes(int paramInt) {
		if (CameraConfig.isCodeGroupLowerF(this.productModel)) {
			if (this.signal4g <= 1) {
				return R.drawable.hsl_4h_1;
			}
			if (this.signal4g <= 2) {
				return R.drawable.hsl_4h_2;
			}
			if (this.signal4g <= 3) {
				return R.drawable.hsl_4h_3;
			}
			if (this.signal4g <= 4) {
				return R.drawable.hsl_4h_4;
			}
			return R.drawable.hsl_4h_5;
		}

		// The first two checks return the same icon, so values up to 3 share it. For example, 1
		// and 3 both give n_wifis_2.
		if (this.signal4g <= 2) {
			return R.drawable.n_wifis_2;
		}
		if (this.signal4g <= 3) {
			return R.drawable.n_wifis_2;
		}
		if (this.signal4g <= 4) {
			return R.drawable.n_wifis_3;
		}
		return R.drawable.n_wifis_4;
	}

	/**
	 * Asks a cloud device for its status. The JSON reply arrives through extendDataCallback, and
	 * only the send result is seen here.
	 */
	private void sendStatusRequest() {
		SendExtendDataRequest request = new SendExtendDataRequest();
		request.setData("get_status.cgi?user=admin&pwd=a123".getBytes());
		Velravik.get().getDeviceSdk().command().sendExtendData(this.currentDevice.getCmdDeviceInfo(), request)
				.subscribe(new rx.Subscriber<BaseCmdResponse>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							String str4 = "SHIX " + e;
						}

						@Override
						public void onNext(BaseCmdResponse response) {
							CommonUtil.logSilent(1, "SHIXGET1 send " + response.getCode() + " Len:34  Send:get_status.cgi?user=admin&pwd=a123");
						}
				});
	}

	/**
	 * Looks up a vendor notch utility class by reflection and calls its static method. Any
	 * failure, such as the class being absent, returns false.
	 */
	public static boolean hasNotchInScreen(Context context) {
		try {
			Class<?> notchUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
			return (Boolean) notchUtil.getMethod("hasNotchInScreen").invoke(notchUtil);
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Replaces the single static listener; passing null clears it.
	 */
	public static void setExtraDataListener(ExtraDataListener extraDataListener) {
		NDNCameraLiveActivity.extraDataListener = extraDataListener;
	}

	/**
	 * Five icons with thresholds 90, 60, 40 and 20. For example, 59 maps to the 40 icon, 19 to the
	 * 10 icon, and negative values to the lowest.
	 */
	public int getBatteryIconRes(int capacity) {
		if (capacity >= 90) {
			return R.drawable.n_powr_100;
		}
		else if (capacity >= 60) {
			return R.drawable.n_powr_60;
		}
		else if (capacity >= 40) {
			return R.drawable.n_powr_40;
		}
		else if (capacity >= 20) {
			return R.drawable.n_powr_20;
		}
		else {
			return R.drawable.n_powr_10;
		}
	}

	/**
	 * Two-level icon for lowerI models: 20 or more shows full, lower shows the lowest.
	 */
	public int getBatteryIconResSimple(int capacity) {
		if (capacity >= 20)
			return R.drawable.n_powr_100;
		return R.drawable.n_powr_10;
	}

	/**
	 * Changes only the background, the battery text colour and the requested orientation. The
	 * layout swap follows in onConfigurationChanged.
	 */
	private void toggleFullscreen(boolean fullscreen) {
		if (fullscreen) {
			this.bgLayout.setBackground(getResources().getDrawable(R.drawable.black_color));
			this.electricityText.setTextColor(getResources().getColor(R.color.white));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置为横屏
		} else {
			this.bgLayout.setBackground(getResources().getDrawable(R.drawable.n_play_bg));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置为竖屏
			this.electricityText.setTextColor(getResources().getColor(R.color.alpha_60));

		}
	}

	/**
	 * On Android M and above, or on the ROMs StatusBarUtil recognises, status bar icons are made
	 * dark and the colour is set with alpha 0. Older systems get a plain colour.
	 */
	public void setStatusBarColor(int statusColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				|| StatusBarUtil.isMiui()
				|| StatusBarUtil.isFlyme()) {
			// 设置状态栏字体深色
			StatusBarUtil.setLightMode(this);
			StatusBarUtil.setStatusBarColorAlpha(this, getResources().getColor(statusColor), 0f);
		} else {
			StatusBarUtil.setStatusBarColor(this, getResources().getColor(statusColor));
		}
	}

	/**
	 * AP模式下每5秒检查一次设备连接, 在onDestroy()中退出
	 */
	public class StatusPollThread extends Thread {
		/**
		 * Ticks once a second and runs a check on every fifth unpaused tick while the password
		 * dialog is closed. A check sends the status query once when video is arriving; otherwise
		 * it reads the Wi-Fi name to decide whether to keep waiting or close the screen.
		 */
		@Override
		public void run() {
			super.run();
			while (threadRunning) {
				try {
					// An interrupt only logs and the loop goes on; the loop ends only through
					// threadRunning.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Re-checked after the sleep so that the thread exits within about a second of
				// onDestroy.
				if (!threadRunning) return;
				// While paused, the counter stays at 0, so checks resume five ticks after
				// onResume.
				if (paused) {
					loopCounter = 0;
					continue;
				}
				loopCounter++;
				// For example, ticks 5, 10 and 15 run checks and ticks 1 to 4 skip. A visible
				// password dialog also skips the check, leaving time to type.
				if ((loopCounter % 5 != 0) || pwdInputDialog.isShowing()) {
					continue;
				}

				// receivingVideo is set by the helper and cleared at the end of every check, so
				// each 5 s window needs a fresh heartbeat. The status request goes out only once,
				// because statusRequested is reset only in onDestroy.
				if (playerHelper != null && playerHelper.receivingVideo) {
					if (!statusRequested) {
						statusRequested = true;
						deviceHelper.queryStatusAsync(localDevice.getUserId());
					}
					// Stops early if onDestroy ran while the query was being sent.
					if (!threadRunning) return;
				} else if (playerHelper != null && !playerHelper.receivingVideo) {
					if (!threadRunning) return;
					String ssid = readWifiSsid();
					// With no heartbeat, staying on a "BCM_" network only counts the miss in
					// DeviceHolder.bcmRetryCount. Any other network stops polling and closes the
					// screen, except for "Mycam_AP" hotspots. This includes Wi-Fi being off, which
					// reads as "null ssid".
					if (ssid != null && ssid.length() > 0 && ssid.startsWith("BCM_")) {
						DeviceHolder.bcmRetryCount++;
					} else {
						// finish must run on the UI thread. Clearing threadRunning there also ends
						// this loop after the current tick. "Mycam_AP" hotspots stop polling but
						// keep the screen open.
						runOnUiThread(() -> {
							threadRunning = false;
							if (device_id.indexOf("Mycam_AP") < 0) {
								finish();
							}
						});
					}
				}

				// Cleared after every check, so the helper must set it again before the next one
				// five ticks later.
				playerHelper.receivingVideo = false;
			}
		}
	}
}
