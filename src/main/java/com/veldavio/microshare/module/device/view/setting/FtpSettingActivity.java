/*
 * Loads a device's FTP upload settings as parameter 8199, lets the user edit them and saves them
 * as parameter 8198. A FieldTextWatcher on each field writes that field into the shared model
 * after every change, so the save button only validates and serializes the model. The get reply is
 * parsed in the SDK callback, a zero port becomes 21, and uiHandler fills the fields; a 5-second
 * timeout message reports failure if no reply arrived. The save result returns through
 * onSetParamsResult and uiHandler, which closes the screen on success.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.FtpModel;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.core.common.util.StringUtils;
import app.core.base.mvp.presenter.BasePresenter;

/**
 * ftp设置界面
 *
 */
public class FtpSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {

	private DeviceSDK sdk;
	/**
	 * Starts as an empty model so the watchers and save have an object before any reply; a get
	 * reply replaces it and may set it to null.
	 */
	private FtpModel model = new FtpModel();
	
	private long userId;
	private int deviceType;
	/**
	 * Set when the matching 8199 reply arrives; the timeout message reads it before reporting
	 * failure.
	 */
	private boolean loaded = false;
	
	private EditText hostEdit;
	private EditText portEdit;
	private EditText userEdit;
	private EditText pwdEdit;
	private EditText timeEdit;

	@Override
	public BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void initViews() {
		setTitle(getString(R.string.setting_ftp));
		setBackVisible(true);
		setBackImageResource(R.drawable.live_back);
		setStatusBarColor(R.color.yellow);
		setOperatorVisible(true);
		setOperatorText(getString(R.string.save));
		hostEdit = (EditText) findViewById(R.id.etHost);
		portEdit = (EditText) findViewById(R.id.etPort);
		userEdit = (EditText) findViewById(R.id.etUser);
		pwdEdit = (EditText) findViewById(R.id.etPwd);
		timeEdit = (EditText) findViewById(R.id.etTime);

		// Each watcher copies its field into model on every edit. setText in uiHandler also
		// triggers them, so filling the form writes the same values back.
		hostEdit.addTextChangedListener(new FieldTextWatcher(R.id.etHost));
		portEdit.addTextChangedListener(new FieldTextWatcher(R.id.etPort));
		userEdit.addTextChangedListener(new FieldTextWatcher(R.id.etUser));
		pwdEdit.addTextChangedListener(new FieldTextWatcher(R.id.etPwd));
		timeEdit.addTextChangedListener(new FieldTextWatcher(R.id.etTime));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_ftp);
		//get params
		showLoading(getString(R.string.loading_tips));
		sdk = DeviceSDK.getInstance();
		sdk.setDeviceParamsCallback(this);
		// Parameter 8199 is the read request; saving uses 8198.
		sdk.getDeviceParam(userId, 8199);
		// Message 2 fires after 5000 ms; it always hides the dialog and shows the failure toast
		// only when loaded is still false.
		uiHandler.sendEmptyMessageDelayed(2, 5000);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		sdk.setDeviceParamsCallback(null);
	}
	
	@Override
	public void prepareData(Bundle savedInstanceState) {
		userId = getIntent().getLongExtra("userId", -1);
		deviceType = getIntent().getIntExtra("deviceType", -1);
		startDeviceCommandLoop(deviceType);
	}
	
	@Override
	public void initData() {
		setOperatorOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (model != null) {
					// The upload interval must be between 1 and 3600 inclusive. An empty time
					// field stores 0, so it is rejected here.
					if (model.getUploadIntervalTime() < 1 || model.getUploadIntervalTime() > 3600) {
						showToast(R.string.ftp_max_time, 1);
						return;
					}
				}
				// An empty JSON string means serialization failed; the loading dialog is shown
				// only when a request is actually sent.
				String param = FtpModel.toJson(model);
				if (!StringUtils.isEmpty(param)) {
					showLoading("");
					sdk.setDeviceParam(userId, 8198, param);
				} else {
					showToast(R.string.ftp_setting_failed, 3);
				}
			}
		});
	}

	@Override
	public void onGetParamsResult(long userId, long type, String params) {
		String logger = "userId" + userId + "paramType" + type + "param" + params;
		if (type == 8199 && userId == this.userId) {
			loaded = true;
			hideLoading();
			try {
				model = FtpModel.jsonToModel(params);
				if(model != null){
					// A stored port of 0 is shown and kept as 21.
					if (model.getFtpPort() == 0) {
						model.setFtpPort(21);
					}
					// The form is filled only when parsing produced a model; a null result shows
					// no toast, and loaded is already true so the timeout stays silent.
					uiHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				showToast(R.string.ftp_getparams_failed,3);

			}
		}
	}

	@Override
	public void onSetParamsResult(long userId, long type, int result) {
		// Hides the dialog for every set reply, even one for another user or type.
		hideLoading();
		if (type == 8198 && userId == this.userId) {
			Message msg = uiHandler.obtainMessage(3, result, 1);
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		sendDeviceCommand(userId);
	}

	@Override
	public void onPause() {
		super.onPause();
		removeHandlerCallbacks();
	}

	private class FieldTextWatcher implements TextWatcher {
		
		/**
		 * The view id tells afterTextChanged which model field to update.
		 */
		private int fieldId;
		
		public FieldTextWatcher(int id) {
			fieldId = id;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String value = s.toString();
			// Rebuilds the model if a get reply left it null, so edits are not lost.
			if (model == null) {
				model = new FtpModel();
			}
			switch (fieldId) {
			case R.id.etHost: //ftp服务器地址
				model.setFtpServer(value);
				break;
				
			case R.id.etPort://ftp服务器端口
				// An empty port field stores 21.
				if (!TextUtils.isEmpty(value)) {
					model.setFtpPort(Integer.parseInt(value));
				} else {
					model.setFtpPort(21);
				}
				break;
				
			case R.id.etUser://ftp用户
				model.setFtpUser(value);
				break;
				
			case R.id.etPwd: //ftp密码
				model.setFtpPwd(value);
				break;
				
			case R.id.etTime: 
				String timeValue = s.toString();
				if (!TextUtils.isEmpty(timeValue)) {
					int uploadTime = Integer.parseInt(timeValue);
					// Over 3600 the field is cleared, which runs this watcher again with empty
					// text and stores 0; for example, typing 3601 leaves the field blank with an
					// interval of 0, which save rejects until a value from 1 to 3600 is entered.
					if (uploadTime > 3600) {
						timeEdit.setText("");
						showToast(R.string.ftp_max_time, 1);
					} else {
						model.setUploadIntervalTime(uploadTime);
					}
				} else {
					model.setUploadIntervalTime(0);
				}
				break;

			default:
				break;
			}
		}
	}

	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 填充界面数据
			case 1:
				if (model != null) {
					hostEdit.setText(model.getFtpServer() + "");
					Selection.setSelection(hostEdit.getText(), hostEdit.getText().toString().length());
					portEdit.setText(model.getFtpPort()+"");
					userEdit.setText(model.getFtpUser()+"");
					// A null or empty password is shown as an empty field.
					pwdEdit.setText(StringUtils.isEmpty(model.getFtpPwd()) ? "" :
							model.getFtpPwd()
							);

					// This setText also runs the watcher, so a loaded interval above 3600 is
					// cleared and the warning is shown.
					timeEdit.setText(model.getUploadIntervalTime()+"");

				}
				break;
			case 2:
				//参数获取超时
				hideLoading();
				if (!loaded) {
					showToast(R.string.ftp_getparams_failed, 3);
				}
				break;

			case 3: // setParams result
				int result = msg.arg1;
				// A result of 0 means failure; any other value counts as success and closes the
				// screen.
				if (result == 0) {
					// failed
					showToast(R.string.ftp_setting_failed, 3);
				} else {
					showToast(R.string.ftp_setting_success, 4);
					finish();
				}
				break;
			}
		}
	};
}
