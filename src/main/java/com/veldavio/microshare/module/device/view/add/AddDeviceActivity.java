/*
 * Collects a device's id, name, type and manager password, then does one of three things. It adds
 * the device to the local device list, edits an existing entry, or, for long ids, checks internet
 * reachability and passes the id to a remote add or rename presenter. prepareData reads the
 * "isedit" extra into editType and picks the source record, and initViews relies on those fields
 * to fill the form. onResume switches the form into AP mode when DeviceHolder.loginState is 300.
 * save validates the input and either writes to DeviceHolder.deviceItems and DeviceManager
 * directly or waits for the presenter callbacks further down, with static DeviceHolder flags
 * carrying state to other screens.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.setting.rename.RenameView;
import com.velravik.video.setting.rename.model.RenameModelImpl;
import com.velravik.video.setting.rename.presenter.RenamePresenter;
import com.velravik.video.setting.rename.presenter.RenamePresenterImpl;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Firmware;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;
import app.constants.ErrorCodes;
import app.core.module.manager.DeviceManager;
import app.device.message.view.DeviceFirmwareView;
import app.video.device.add.presenter.AddPresenter;
import app.video.device.add.presenter.AddPresenterImpl;
import app.video.device.add.view.AddView;
import app.service.DevicePresenter;
import app.core.common.picker.OptionsPicker;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 添加设备界面
 */
public class AddDeviceActivity extends BaseActivity implements DeviceFirmwareView,AddView,RenameView{

	public EditText etDeviceId;
	public EditText etDeviceName;
	public EditText etDevicePwd;
	public TextView tvEquType ,tv_ap_ssid;
	public OptionsPicker typePicker;
	public Dialog tipsDialog;
	public TextView tvTipsTitle, tvTipsContent;
	public TDevice tDevice;
	public LocalDevice localDevice;
	public com.velravik.sdk.platform.entity.device.Device lanDevice;
	public String accessToken;
	/**
	 * Copies of the id and name kept for the long-id path, read later by the background task's
	 * onPostExecute and by onAddSuccess.
	 */
	public String pendingId="";
	public String pendingName = "";
	public AddPresenter addPresenter;
	public RenamePresenter renamePresenter;
	/**
	 * Written by the background ping in save and read in onPostExecute; save resets it to false
	 * before each attempt.
	 */
	public boolean online = false;
	public ArrayList<String> typeNames = new ArrayList<>();
	/**
	 * The picker maps rows 0 to 4 to codes 16, 22, 21, 23 and 33, and initViews maps them back; 39
	 * is set only for AP devices and has no row.
	 */
	public int deviceTypeCode = 16;//默认摄像头
	public String renameDeviceId;
	public boolean isEditMode;//是否是编辑模式
	/**
	 * Value of the "isedit" extra: 2 edits a LAN device, 3 a TDevice record, and anything else
	 * works on a LocalDevice; 1, 2 and 3 all force edit mode.
	 */
	public int editType=0;
	/**
	 * Set only in onResume when loginState is 300, and it decides which branch of save runs.
	 */
	public boolean isApConnect;
	public WifiManager wifiManager;
	public String apSsid;
	/**
	 * One dialog is reused by both help icons; onClick rewrites its title and text before each
	 * show, and its cancel button routes back to this activity's onClick.
	 */
	private void initDialog() {
		tipsDialog = new Dialog(this, R.style.customDialog);
		tipsDialog.setContentView(R.layout.dialog_tips);
		tipsDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
		tvTipsTitle = tipsDialog.findViewById(R.id.tvTitle);
		tvTipsContent = tipsDialog.findViewById(R.id.tvTips);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		// Both presenters are created here so that save and the rename path can use them once the
		// form is shown.
		addPresenter = new AddPresenterImpl(this);
		renamePresenter = new RenamePresenterImpl(new RenameModelImpl(), this);
		CommonUtil.logDisabled(1,"SHIX ADDDEVICES ONCreate");
	}

	/** 主要是完成可能的view初始化工作 */
	@Override
	public void initViews() {

		// The title depends on isEditMode, which prepareData has already settled.
		setTitle(getString(isEditMode ? R.string.edit_equ : R.string.add_equ));
		setBackVisible(true);
		setBackImageResource(R.drawable.live_back);
		setStatusBarColor(R.color.yellow);
		//设置确定按钮
		setOperatorVisible(true);
		setOperatorText(getString(R.string.save));
		setOperatorOnClickListener(this);

		// 初始化滚轮
		initTypePicker();

		// 初始化dialog
		initDialog();

		tvEquType = findViewById(R.id.tvEquType);
		etDeviceId = findViewById(R.id.etEquId);
		etDeviceName = findViewById(R.id.etEquName);
		etDevicePwd = findViewById(R.id.etEquPwd);
		tv_ap_ssid = findViewById(R.id.tv_ap_ssid);
		// The three prefill blocks are keyed by editType: the TDevice block runs only for 3, the
		// LocalDevice block for anything but 2, and the LAN block only for 2. For 3, localDevice
		// is never assigned, so the second block is skipped.
		if (tDevice != null && editType == 3) {
			etDeviceId.setText(tDevice.getDeviceID());
			etDeviceName.setText(tDevice.getDeviceName());
			deviceTypeCode = tDevice.getDeviceType();
			etDevicePwd.setText(tDevice.getPassWord());
			// Moves the cursor to the end of the prefilled text so typing appends to it.
			Selection.setSelection(etDeviceId.getText(), etDeviceId.getText().toString().length());
			Selection.setSelection(etDeviceName.getText(), etDeviceName.getText().toString().length());
		}
		if(localDevice !=null && editType!=2) {
			etDeviceId.setText(localDevice.getDeviceId());
			etDeviceName.setText(localDevice.getDeviceName());
			deviceTypeCode = localDevice.getDeviceType();
			etDevicePwd.setText("" + localDevice.getDeviceMgrUserPwd());
			Selection.setSelection(etDeviceId.getText(), etDeviceId.getText().toString().length());
			Selection.setSelection(etDeviceName.getText(), etDeviceName.getText().toString().length());
		}

		//局域网使用成这种形式
		if (lanDevice != null && editType == 2){
			// LAN devices can only be renamed: the type and password rows are hidden and the id
			// field is greyed and made unfocusable, so save sends the id exactly as loaded.
			etDeviceId.setText(lanDevice.getDeviceId());
			etDeviceName.setText(lanDevice.getAlias());
			findViewById(R.id.llEquType).setVisibility(View.GONE);
			findViewById(R.id.layoutPwd).setVisibility(View.GONE);
			etDeviceId.setTextColor(Color.GRAY);
			etDeviceId.setFocusable(false);
			etDeviceId.setFocusableInTouchMode(false);
			etDeviceId.setClickable(false);
			etDeviceId.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// A long press copies the read-only id; returning false leaves the long click
					// unconsumed.
					if (copyToClipboard(lanDevice.getDeviceId())) {
						showToast(R.string.n_show_tost, 4);
					}
					return false;
				}
			});
		}

		
		// Shows the resolved type in the label and the wheel. The row indices must match the order
		// typeNames is filled in prepareData and the mapping in initTypePicker. Any other code,
		// including -1, leaves the label as laid out.
		switch (deviceTypeCode) {
		case 16:
			tvEquType.setText(getString(R.string.select_camera));
			typePicker.setSelectOptions(0);
			break;
		case 22:
			tvEquType.setText(getString(R.string.select_doorbell));
			typePicker.setSelectOptions(1);
			break;
		case 21:
			tvEquType.setText(getString(R.string.select_bat_cam));
			typePicker.setSelectOptions(2);
			break;
		case 23:
			tvEquType.setText(getString(R.string.select_ri_cam));
			typePicker.setSelectOptions(3);
			break;
		case 33:
			tvEquType.setText(getString(R.string.select_led_cam));
			typePicker.setSelectOptions(4);
			break;
     case 39:
            // Type 39 has no wheel row, so its selector row is hidden instead.
            findViewById(R.id.llEquType).setVisibility(View.GONE);
            break;
		default:
			break;
		}
		
		
		// 如果是编辑用户
		if (isEditMode && editType!=2 && editType!=3) {
			((TextView) findViewById(R.id.tvSysVersion)).setText(localDevice.getDeviceVersion());
			// Reached only for editType 0 or 1 in edit mode. The MCU version string is parsed as
			// decimal and shown in hex, so "255" displays as "ff"; an empty value leaves the text
			// view unchanged.
			TextView mcuVersion = findViewById(R.id.tvMcuVersion);
			if (!StringUtils.isEmpty(localDevice.getMcuVersion())) {
				mcuVersion.setText(Integer.toHexString(Integer.parseInt(localDevice.getMcuVersion())));
			}
			// These version rows appear only here, and onResume hides them again in AP mode.
			findViewById(R.id.llSysVersion).setVisibility(View.VISIBLE);
			findViewById(R.id.ivLine).setVisibility(View.VISIBLE);
			findViewById(R.id.llMcuVersion).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onAddError(String msg) {
		// Both add error callbacks clear the loading indicator shown by save's background task
		// before showing the message.
		hideLoading();
		showToast("Add Failed:" + msg, 3);
	}

	@Override
	public void onAddFailed(String msg) {
		hideLoading();
		showToast("add failed: " + msg, 3);
	}

	@Override
	public void onAddSuccess(String deviceId) {
		// Raises the shared deviceAdded flag, asks the presenter to finish the add with the id and
		// name kept by save, and returns to MainActivity.
		DeviceHolder.deviceAdded = true;
		addPresenter.addDevice(pendingId, pendingName);
		finish();
		startActivity(new Intent(AddDeviceActivity.this, MainActivity.class));
	}

	@Override
	public void onDeviceAddedByOther(String deviceId, String message) {
		// Each refusal callback clears loading and shows its own fixed message, ignoring the
		// passed text.
		hideLoading();
		showToast(R.string.dev_is_add_by_other, 1);
	}

	@Override
	public void onDeviceAddedBySelf() {
		hideLoading();
		showToast(R.string.dev_is_add_by_yourself, 1);
	}

	@Override
	public void onDeviceOffline(String message) {
		hideLoading();
		showToast(R.string.dev_is_offline, 1);
	}

	@Override
	public void onErrorMessage(String message) {
		// 显示错误提示
		showToast(message, 1);
	}

	@Override
	public DevicePresenter createPresenter() {
		// Returns a new DevicePresenter bound to this view on every call, separate from
		// addPresenter and renamePresenter.
		return new DevicePresenter(this);
	}

	@Override
	public void onClick(View v) {
		// Handles clicks on the dialog's cancel button, the type row, both help icons and the
		// toolbar save button, which initDialog, initViews and initData register.
		switch (v.getId()) {
		case R.id.tvCancel:
			tipsDialog.dismiss();
			break;
		case R.id.llEquType://类型选择
			// The keyboard is hidden first so the wheel opens without it covering the screen.
			hideKeyboard();
			typePicker.show();
			break;
		case R.id.ivIdTips:// id提示
			tvTipsTitle.setText(getString(R.string.equ_tips_id));
			tvTipsContent.setText(getString(R.string.equ_tips_id_details));
			tipsDialog.show();
			break;
		case R.id.ivPwdTips:// pwd提示
			tvTipsTitle.setText(getString(R.string.equ_tips_password));
			tvTipsContent.setText(getString(R.string.equ_tips_password_details));
			tipsDialog.show();
			break;
		case R.id.tvOperator:// 确定按钮
			CommonUtil.logDisabled(1,"SHIX ADDDEVICES onClick addEqu");
			save();
			break;
		default:
			break;
		}
	}
	/**
	 * Validates the form, then takes one of three paths. Ids longer than 20 characters go to the
	 * network path, AP connections store an entry with a fixed id, and the rest store a
	 * LocalDevice entry. The name is checked before the id, so a form with both fields empty
	 * reports the missing name.
	 */
	private void save() {

		online = false;
		String deviceId = etDeviceId.getText().toString().trim();
		String deviceName = etDeviceName.getText().toString().trim();
		String deviceMgrPassword = etDevicePwd.getText().toString().trim();
		if (StringUtils.isEmpty(deviceName)) {
			showToast(R.string.input_equ_name, 1);
			return;
		}

		if (StringUtils.isEmpty(deviceId)) {
			showToast(R.string.input_equ_id, 1);
			return;
		}
		CommonUtil.logDisabled(1,"SHIX ADDDEVICES onClick addEqu SystemValue.isLonginForAP :" + DeviceHolder.loginState);
		// In AP mode an empty password is replaced by a fixed default.
		if (DeviceHolder.loginState == 300) {// AP 模式
			if(deviceMgrPassword ==null || deviceMgrPassword.length()<1)
				deviceMgrPassword = "a123";
			CommonUtil.logDisabled(1,"SHIX ADDDEVICES user password1");
		} else {
			CommonUtil.logDisabled(1,"SHIX ADDDEVICES user password2");
		}

		// The 20-character test runs before the digit, count, type and format checks, so long ids
		// skip all of them. The ping runs on a background thread because the main thread may not
		// do network calls, while onPreExecute and onPostExecute run on the main thread and may
		// touch views.
		if (deviceId.length() > 20) {
			pendingId = deviceId;
			pendingName = deviceName;
			new AsyncTask<Void, Void, Void>() {
				@Override
				public Void doInBackground(Void... params) {
					// online becomes true if either host answers; the second ping runs only when
					// the first fails.
					if (CommonUtil.pingBaidu() || CommonUtil.pingQq()) {// 需要判断是否有网络
						online = true;
					}
					return null;
				}

				@Override
				public void onPreExecute() {
					showLoading("");
					super.onPreExecute();
				}

				@Override
				public void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);

					if (online) {
						// editType 2 renames the LAN device; every other type starts a remote add
						// by id, whose outcome arrives in onAddSuccess or one of the error
						// callbacks.
						if (pendingId != null && pendingId.length() > 20) {
							if (editType == 2) {//重命名
								renamePresenter.reName(pendingId, pendingName);
							} else {
								addPresenter.addDeviceById(
										pendingId);
							}

						}
					} else {
						showToast(R.string.add_no_internet_show, 1);
					}

				}
			}.execute();
			return;
		}

		// 设备id规则:必须要含有一位数字
		String idPrefix = deviceId;
		// Only the first 8 characters are searched for a digit, so "ABCDEFGH1" fails while "ABC1"
		// passes.
		if (deviceId.length() > 8) {
			idPrefix = deviceId.substring(0, 8);
		}
		boolean hasInt = false;
		for (int i = 0; i < idPrefix.length(); i++) {
			if (idPrefix.charAt(i) >= '0' && idPrefix.charAt(i) <= '9') {
				hasInt = true;
				break;
			}
		}
		if (!hasInt) {
			showToast(R.string.input_equ_id_error, 1);
			return;
		}

		// The 50-device limit counts the devices stored in DeviceManager, not the entries in
		// DeviceHolder.deviceItems.
		int deviceNum = DeviceManager.getInstance(this).getDevices().size();

		if (deviceNum >= 50) {// 添加数量50
			showToast(R.string.input_equ_max_num, 1);
			return;
		}

		// A code of -1 means no type has been chosen, so the save is refused.
		if (deviceTypeCode == -1) {
			showToast(R.string.input_equ_type, 1);
			return;
		}
		int idPartCount = 3;
		// Types 21 and 22 need an id that splits into exactly 3 parts on '-'. "AB-12-CD" gives 3
		// and passes, but "AB-12-" gives 2, because split drops trailing empty strings. Other
		// types keep idPartCount at 3 and always pass.
		if ((deviceTypeCode == 21) || (deviceTypeCode == 22)) {// //目前只支持一种方式的id
			idPartCount = deviceId.split("-").length;
		}
		if (idPartCount != 3) {
			showToast(R.string.input_equ_id_error, 1);
			return;
		}

		// Upper-casing happens after validation, so the stored id is normalized; the duplicate
		// checks below also ignore case.
		deviceId = deviceId.toUpperCase();// 统一

		// For a plain add a fresh LocalDevice is created; when editing, the passed record is
		// overwritten in place and keeps its other fields.
		if (localDevice == null) {
			localDevice = new LocalDevice();
		}

		String s = "user password:" + deviceMgrPassword;
		localDevice.setDeviceId(deviceId);
		localDevice.setDeviceName(deviceName);
		localDevice.setDeviceMgrUserPwd(deviceMgrPassword);
		// The manager user is always set to "admin".
		localDevice.setDeviceMgrUser("admin");



		// An AP connection proceeds only when the SSID read in onResume starts with BCM_. The
		// typed id is then replaced by a fixed id and the SSID is stored as the AP name, which
		// tells AP entries apart. Any other SSID returns here, after name, id and password were
		// already written into localDevice.
		if (isApConnect) {//ap模式点播
			if(apSsid!=null && apSsid.startsWith("BCM_")) {
				localDevice.setDeviceType(39);
				localDevice.setDeviceName(deviceName);
				localDevice.setDeviceId("HSL-536863-NPHTG");
				localDevice.setDeviceAPName(apSsid);
			} else {
				showToast(R.string.ap_connect_add_show, 1);
				return;
			}
		} else {
			localDevice.setDeviceType(deviceTypeCode);
		}

		String ss2 = "SHIXAP isEditDevice:" + isEditMode +"  isAPConnect:" + isApConnect;
		// When adding, an entry in deviceItems with the same id and AP name aborts the save;
		// otherwise the record is appended with flag 110. When editing, every matching entry is
		// updated in place and marked 111.
		if (isApConnect) {
			if (!isEditMode) {
				for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
					LocalDevice dev = DeviceHolder.deviceItems.get(i).getLocalDevice();
					if (dev != null) {
						CommonUtil.logShix(1,"SHIXAP  apname:" + localDevice.getDeviceAPName() + "  ap2:" + dev.getDeviceAPName());
						if (localDevice.getDeviceId().equalsIgnoreCase(dev.getDeviceId()) && localDevice.getDeviceAPName().equalsIgnoreCase(dev.getDeviceAPName())) {
							showToast(R.string.ap_add_have, 1);
							return;
						}
					}
				}
				localDevice.setIsAddOrEditeOrUpdate(110);
				DeviceItem deviceItem = new DeviceItem(null, localDevice, 10);

				DeviceHolder.deviceItems.add(deviceItem);

			} else {
				for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
					LocalDevice dev = DeviceHolder.deviceItems.get(i).getLocalDevice();
					if(dev==null)
						continue;
					if (isApConnect) {
						if (localDevice.getDeviceId().equalsIgnoreCase(dev.getDeviceId()) && localDevice.getDeviceAPName().equalsIgnoreCase(dev.getDeviceAPName())) {
							dev.setDeviceName(localDevice.getDeviceName());

							dev.setDeviceMgrUserPwd(localDevice.getDeviceMgrUserPwd());

							dev.setDeviceType(localDevice.getDeviceType());
							dev.setIsAddOrEditeOrUpdate(111);
						}
					} else {
						if (localDevice.getDeviceId().equalsIgnoreCase(dev.getDeviceId())) {
							dev.setDeviceName(localDevice.getDeviceName());

							dev.setDeviceMgrUserPwd(localDevice.getDeviceMgrUserPwd());

							dev.setDeviceType(localDevice.getDeviceType());
							dev.setIsAddOrEditeOrUpdate(111);
						}
					}
				}
			}
			// The record is saved to DeviceManager after deviceItems is updated; needReload is
			// then raised and MainActivity is opened.
			DeviceManager.getInstance(this).saveDevice(localDevice);

			finish();
			DeviceHolder.needReload = true;
			startActivity(new Intent(AddDeviceActivity.this, MainActivity.class));
		} else {
			if (!isEditMode) {
				// The non-AP add path first rejects an id DeviceManager already stores, before
				// scanning the in-memory list.
				if (DeviceManager.getInstance(this).getDeviceById(localDevice.getDeviceId()) != null) {
					showToast(R.string.input_equ_is_exist, 1);
					return;
				}
			}

			if (!isEditMode) {
				for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
					LocalDevice dev = DeviceHolder.deviceItems.get(i).getLocalDevice();
					if (dev != null) {
						CommonUtil.logShix(1,"SHIXAP  apname:" + localDevice.getDeviceAPName() + "  ap2:" + dev.getDeviceAPName());
						if (localDevice.getDeviceId().equalsIgnoreCase(dev.getDeviceId()) && localDevice.getDeviceAPName().equalsIgnoreCase(dev.getDeviceAPName())) {
							showToast(R.string.ap_add_have, 1);
							return;
						}
					}
				}
				localDevice.setIsAddOrEditeOrUpdate(110);
				DeviceItem deviceItem = new DeviceItem(null, localDevice, 10);

				DeviceHolder.deviceItems.add(deviceItem);

			} else {
				// Every entry with the same id, compared ignoring case, takes the new name,
				// password and type, so several matches are all updated.
				for (int i = 0; i < DeviceHolder.deviceItems.size(); i++) {
					LocalDevice dev = DeviceHolder.deviceItems.get(i).getLocalDevice();
					if(dev==null)
						continue;
					if (isApConnect) {
						if (localDevice.getDeviceId().equalsIgnoreCase(dev.getDeviceId()) && localDevice.getDeviceAPName().equalsIgnoreCase(dev.getDeviceAPName())) {
							dev.setDeviceName(localDevice.getDeviceName());

							dev.setDeviceMgrUserPwd(localDevice.getDeviceMgrUserPwd());

							dev.setDeviceType(localDevice.getDeviceType());
							dev.setIsAddOrEditeOrUpdate(111);
						}
					} else {
						if (localDevice.getDeviceId().equalsIgnoreCase(dev.getDeviceId())) {
							dev.setDeviceName(localDevice.getDeviceName());

							dev.setDeviceMgrUserPwd(localDevice.getDeviceMgrUserPwd());

							dev.setDeviceType(localDevice.getDeviceType());
							dev.setIsAddOrEditeOrUpdate(111);
						}
					}
				}
			}

			// Same ending as the AP branch: persist, close, raise needReload, return to
			// MainActivity.
			DeviceManager.getInstance(this).saveDevice(localDevice);

			finish();
			DeviceHolder.needReload = true;
			startActivity(new Intent(AddDeviceActivity.this, MainActivity.class));
		}
	}
	
	/**
	 * Returns the connected network's name, or an empty string when Wi-Fi is off, which onResume's
	 * BCM_ test treats as no device AP. It also stores the WifiManager in its field.
	 */
	private String getCurrentSsid() {
		String currentSsid = null;
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Check if wifi is enabled
		if (wifiManager.isWifiEnabled()) {
			currentSsid = wifiManager.getConnectionInfo().getSSID();

			int len = currentSsid.length();
			// Android wraps SSIDs in double quotes, so a name that starts and ends with a quote
			// loses its first and last character; a 6-character quoted name yields the 4
			// characters inside.
			if (((currentSsid.startsWith("\"")) && (currentSsid
					.endsWith("\"")))) {
				currentSsid = currentSsid.substring(1, len - 1);

			}
			return currentSsid;
		}
		return "";
	}
	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etDevicePwd.getWindowToken(), 0);
	}


	
	/**
	 * 初始化类型选择滚轮
	 */
	private void initTypePicker() {
		// Builds a cyclic wheel over typeNames that stays open when the user touches outside it.
		typePicker = new OptionsPicker<>(this);
		// 设置数据
		typePicker.setCyclic(true);
		typePicker.setPicker(typeNames);
		typePicker.setLabels("");
		typePicker.setTitle(getString(R.string.select_equ_type_title));
		typePicker.setTitleSize(18.0F);
		typePicker.setTextSize(16.0F);
		typePicker.setTitleBgColor(R.color.z6);
		typePicker.setTitleColor(R.color.green);
		// 设置外部触摸不能影藏
		typePicker.setCancelable(false);
		// 监听选择项点击事件
		typePicker.setOnoptionsSelectListener((options1, option2, option3) -> {
			// Maps the chosen row back to a type code in the order prepareData fills typeNames, so
			// row 1 gives 22 and the doorbell label. A row past 4 would change the label but keep
			// the previous code.
			String item = typeNames.get(options1);
			tvEquType.setText("" + item);
			if (options1 == 0) {// 摄像头
				deviceTypeCode = 16;
			} else if (options1 == 1) {// 门铃
				deviceTypeCode = 22;
			} else if (options1 == 2) {// 电池摄像头
				deviceTypeCode = 21;
			} else if (options1 == 3) {// RI摄像头
				deviceTypeCode = 23;
			} else if (options1 == 4) {// LED摄像头
				deviceTypeCode = 33;
			}
			// Closes the wheel after a pick so the label change is seen at once.
			if (typePicker.isShowing()) {
				typePicker.dismiss();
			}
		});

	}

	@Override
	public void prepareData(Bundle savedInstanceState) {
		// 获取accessToken
		accessToken = PreferenceHelper.getInstance().getString("accessToken", "");
		// Without a saved accessToken the screen toasts and finishes, but the rest of this method
		// still runs.
		if (StringUtils.isEmpty(accessToken)) {// 没登录
			showToast(R.string.no_user_profile, 1);
			finish();
		}

		// This order defines the wheel rows and must stay in step with the switch in initViews and
		// the listener in initTypePicker.
		typeNames.add(getString(R.string.select_camera));
		typeNames.add(getString(R.string.select_doorbell));
		typeNames.add(getString(R.string.select_bat_cam));
		typeNames.add(getString(R.string.select_ri_cam));
		typeNames.add(getString(R.string.select_led_cam));

		// A missing extra reads as 0, which is treated as a plain add or local edit.
		editType = getIntent().getIntExtra("isedit", 0);
		if (editType == 2) {
			// editType 2 takes the device at DeviceHolder.currentIndex, so that index must point
			// into deviceItems when this screen opens.
			lanDevice = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
		} else {
			if (editType != 3) {
				// For editType 0 or 1 the extra may be absent, leaving localDevice null for a
				// plain add; the block below then sets isEditMode from editType alone.
				localDevice = (LocalDevice) getIntent().getSerializableExtra("device");
				if (localDevice != null) {
					isEditMode = localDevice.getDid() > 0;
				}
			} else {
				this.tDevice = (TDevice)
						getIntent().getSerializableExtra("device");
			}

		}
		// Edit types 1, 2 and 3 raise the shared waitingRefresh flag; onDestroy lowers it again
		// only for 1 and 2.
		if(editType==1 || editType == 2 || editType == 3) {//远程编辑
			isEditMode = true;
			DeviceHolder.waitingRefresh = true;
			CommonUtil.logShix(1,"等待刷新操作 编辑用户  SystemValue.isWaitRefresh = true;");
		} else {
			isEditMode =false;
		}
		if(editType == 1 && isEditMode) {
			// Kept as the deviceId extra of the broadcast sent in showResetResult.
			renameDeviceId = localDevice.getDeviceId();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lowers the flag raised in prepareData once a remote or LAN edit screen is gone.
		if(editType==1 || editType == 2 ) {//远程编辑
			DeviceHolder.waitingRefresh = false;
			CommonUtil.logShix(1,"等待刷新操作 编辑用户  SystemValue.isWaitRefresh = true;");
		}
	}
	private boolean copyToClipboard(String text) {
		// Any exception from the clipboard becomes a false result, so the long-press handler shows
		// its toast only when the copy succeeded.
		try {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Label", text);
			clipboard.setPrimaryClip(clip);
			return true;
		}catch (Exception e){
			return false;
		}

	}
	@Override
	public void showResetResult(boolean success, String message) {
		hideLoading();
		// A failure message is mapped to a string resource through ErrorCodes.
		if (!success){
			showToast(getString(ErrorCodes.getErrorMessageRes(message)), 3);
			return;
		}
		if (success){
			// On success, localDevice is saved and add.or.update.device.action is broadcast
			// locally, carrying deviceId only in edit mode; MainActivity opens but this screen is
			// not finished here.
			Intent intent = new Intent();// 创建Intent对象
			intent.setAction("add.or.update.device.action");
			if (isEditMode){
				intent.putExtra("deviceId",renameDeviceId);
			}
			DeviceManager.getInstance(this).saveDevice(localDevice);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			startActivity(new Intent(AddDeviceActivity.this, MainActivity.class));
		}
	}
	@Override
	public void onSaveSuccess() {
		// The toast is shown before loading is cleared; the screen stays open.
		showToast(R.string.success, 4);
		hideLoading();
	}

	/**
	 * These view callbacks do nothing on this screen.
	 */
	@Override
	public void showBindResult(boolean success, String msg) {

	}

	@Override
	public void showLocalDevices(List<LocalDevice> devices, boolean success) {

	}

	@Override
	public void showUnbindResult(boolean success, String msg) {

	}

	@Override
	public void showLoadResult(boolean success, String msg) {

	}

	@Override
	public void showFirmwares(Map<String, List<Firmware>> firmwares) {

	}

	@Override
	public void initData() {
		// Registers the clicks that onClick routes; the tips dialog and toolbar button are
		// registered in initViews.
		findViewById(R.id.llEquType).setOnClickListener(this);
		findViewById(R.id.ivIdTips).setOnClickListener(this);
		findViewById(R.id.ivPwdTips).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// AP mode is worked out again on every resume, so switching Wi-Fi and coming back updates
		// apSsid and the form.
		isApConnect = false;
		if (DeviceHolder.loginState == 300) {// AP 模式
			// save() turns away an SSID that is not a device AP; only the label needs the check.
			isApConnect = true;
			// In AP mode the type and id rows are hidden, because save replaces both with the AP
			// values.
			findViewById(R.id.llEquType).setVisibility(View.GONE);
			findViewById(R.id.llEquID).setVisibility(View.GONE);
			apSsid = getCurrentSsid();
			if(apSsid!=null && apSsid.startsWith("BCM_")) {
				tv_ap_ssid.setVisibility(View.VISIBLE);
				tv_ap_ssid.setText("" + apSsid);
			} else {
				tv_ap_ssid.setVisibility(View.GONE);
			}
			if(isEditMode) {
				tv_ap_ssid.setVisibility(View.GONE);
			}
			findViewById(R.id.llSysVersion).setVisibility(View.GONE);
			findViewById(R.id.ivLine).setVisibility(View.GONE);
			findViewById(R.id.llMcuVersion).setVisibility(View.GONE);
			// Fills the hidden id field with the fixed AP id so save's empty-id and format checks
			// pass.
			etDeviceId.setText("HSL-536863-NPHTG");
		}
		// TDevice edits keep their loaded type, so the type selector row is hidden.
		if(editType==3) {
			findViewById(R.id.llEquType).setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetAlias(String alias) {
		// Only logs the alias; nothing on the form changes.
		CommonUtil.logShix(1,"onGetAlias:" + alias);
	}

	@Override
	public void onRenameSucc() {
		CommonUtil.logShix(1,"重命名成功");
		// A successful rename just closes the screen, without clearing the loading shown by save.
		finish();
	}


	@Override
	public void onRenameFail() {
		CommonUtil.logShix(1,"重命名失败");
		// Clears loading and shows a fixed failure message, leaving the form open to retry.
		hideLoading();
		showToast("rename failed", 3);
	}

}
