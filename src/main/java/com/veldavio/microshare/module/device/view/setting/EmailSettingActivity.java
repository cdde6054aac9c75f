/*
 * Loads a device's SMTP email settings into a form, lets the user edit them and writes them back
 * to the device. onCreate asks DeviceSDK for parameter 8201 and arms a 5-second timeout message.
 * The reply comes in through onGetParamsResult, which parses it into the shared model and posts to
 * uiHandler to fill the form. The host and SSL rows share one OptionsPicker, and hostSelecting
 * records which list it is showing. Save copies the form into model, serializes it and sends it as
 * parameter 8200; the result returns through onSetParamsResult and uiHandler, which closes the
 * screen on success.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.EmailModel;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.core.common.picker.OptionsPicker;
import app.core.common.util.StringUtils;
import app.core.base.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * 设置邮箱界面
 */
public class EmailSettingActivity extends BaseActivity implements DeviceSDK.DeviceParamsCallback {

	/**
	 * Singleton shared with other screens; this activity registers itself as the params callback
	 * in onCreate and unregisters in onDestroy.
	 */
	private DeviceSDK sdk;
	/**
	 * Null until a get reply parses, or until chooseSsl or saveSettings creates an empty one; both
	 * filling and saving go through it.
	 */
	private EmailModel model;
	
	private long userId;
	private int deviceType;
	/**
	 * Set when the 8201 reply for this userId arrives; the timeout message reads it to decide
	 * whether to report a load failure.
	 */
	private boolean loaded = false;
	
	private TextView hostText;	//smtp host
	private TextView sslText;	//ssl
	private EditText senderEdit;  //发件人
	private EditText portEdit;	 //端口
	private EditText userEdit;	//用户
	private EditText pwdEdit;	//密码
	private EditText receiverOneEdit;   //收件人
	private EditText receiverTwoEdit;   //收件人
	private EditText receiverThreeEdit;   //收件人
	private EditText receiverFourEdit;   //收件人
	private SwitchView verifySwitch;  //验证按钮
	private LinearLayout userLayout;	//用户布局
	private LinearLayout pwdLayout;		//密码布局
	private View authLine;		//验证线
	
	private OptionsPicker optionPicker;
	private ArrayList<String> hostList;
	private ArrayList<String> sslList;
	/**
	 * True while the picker shows hostList, false while it shows sslList; the select listener
	 * reads it to know which list options1 indexes.
	 */
	private boolean hostSelecting;
	
	/**
	 * Mirrors the verify switch; when false, saveSettings blanks the SMTP user and password before
	 * sending.
	 */
	private boolean authEnabled = false;  //是否启用验证
	
	@Override
	public BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_email);
		//get params
		showLoading(getString(R.string.loading_tips));
		sdk = DeviceSDK.getInstance();
		sdk.setDeviceParamsCallback(this);
		// Parameter 8201 is the read request; its reply is matched in onGetParamsResult by type
		// and userId.
		sdk.getDeviceParam(userId, 8201);
		// Message 2 fires after 5000 ms; it always hides the loading dialog, but shows the failure
		// toast only if no matching reply has set loaded.
		uiHandler.sendEmptyMessageDelayed(2, 5000);
	}

	@Override
	public void initData() {
		findViewById(R.id.llHost).setOnClickListener(this);
		findViewById(R.id.llSsl).setOnClickListener(this);
	}
	
	@Override
	public void prepareData(Bundle savedInstanceState) {
		userId = getIntent().getLongExtra("userId", -1);
		deviceType = getIntent().getIntExtra("deviceType", -1);
		startDeviceCommandLoop(deviceType);
		if(hostList == null){
			hostList = new ArrayList<>();
		}
		// The picker returns a position in this list, and onOptionsSelect compares the chosen
		// entry with select_email_gmail to pick port 465, so the entries must stay in step with
		// those string resources.
		hostList.add(getString(R.string.select_email_163));
		hostList.add(getString(R.string.select_email_126));
		hostList.add(getString(R.string.select_email_21cn));
		hostList.add(getString(R.string.select_email_263));
		hostList.add(getString(R.string.select_email_eyou));
		hostList.add(getString(R.string.select_email_gmail));
		hostList.add(getString(R.string.select_email_qq));
		hostList.add(getString(R.string.select_email_sina));
		hostList.add(getString(R.string.select_email_sohu));
		hostList.add(getString(R.string.select_email_tom));
		hostList.add(getString(R.string.select_email_yahoo_com));
		hostList.add(getString(R.string.select_email_yeah));

		if(sslList == null){
			sslList = new ArrayList<>();
		}
		// chooseSsl maps these labels to smtpSsl 0, 1 and 2 by comparing strings, not by position.
		sslList.add(getString(R.string.select_ssl_none));
		sslList.add(getString(R.string.select_ssl_ssl));
		sslList.add(getString(R.string.select_ssl_tls));
	}
	
	@Override
	public void initViews() {
		setTitle(getString(R.string.setting_email));
		setBackVisible(true);
		setBackImageResource(R.drawable.live_back);
		setStatusBarColor(R.color.yellow);
		setOperatorVisible(true);
		setOperatorText(getString(R.string.save));
		setOperatorOnClickListener(this);
		// The picker is built with hostList, which prepareData fills.
		initOptionPicker();
		hostText = ((TextView)findViewById(R.id.tvHost));
		sslText = ((TextView)findViewById(R.id.tvSsl));
		pwdLayout = ((LinearLayout) findViewById(R.id.llStmpPwd));
		userLayout = ((LinearLayout) findViewById(R.id.llStmpUser));
		senderEdit = ((EditText) findViewById(R.id.etSender));
		portEdit = ((EditText) findViewById(R.id.etPort));
		userEdit = ((EditText) findViewById(R.id.etUser));
		pwdEdit = ((EditText) findViewById(R.id.etPwd));
		receiverOneEdit = ((EditText) findViewById(R.id.etReceiverOne));
		receiverTwoEdit = ((EditText) findViewById(R.id.etReceiverTwo));
		receiverThreeEdit = ((EditText) findViewById(R.id.etReceiverThree));
		receiverFourEdit = ((EditText) findViewById(R.id.etReceiverFour));
		authLine = findViewById(R.id.lineStmp);
		
		verifySwitch = (SwitchView)findViewById(R.id.svVerify);
		// The listener calls setOpened itself, then shows or hides the user row, password row and
		// divider together with authEnabled so the form and the saved flag agree.
		verifySwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView v) {
				//开启
				v.setOpened(true);
				authEnabled = true;
				userLayout.setVisibility(View.VISIBLE);
				pwdLayout.setVisibility(View.VISIBLE);
				authLine.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void toggleToOff(SwitchView v) {
				//关闭
				v.setOpened(false);
				authEnabled = false;
				userLayout.setVisibility(View.GONE);
				pwdLayout.setVisibility(View.GONE);
				authLine.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each picker row hides the keyboard and sets hostSelecting before swapping the picker's
		// list, so the select callback reads the same list the user saw.
		case R.id.llHost:
			//主机 
			hideSoftKeyboard();
			hostSelecting = true;
			optionPicker.setTitle(getString(R.string.email_smtp_host));
			optionPicker.setPicker(hostList);
			optionPicker.show();
			break;
		case R.id.llSsl:
			//ssl
			hideSoftKeyboard();
			hostSelecting = false;
			optionPicker.setTitle(getString(R.string.email_ssl));
			optionPicker.setPicker(sslList);
			optionPicker.show();
			break;
		case R.id.tvOperator:
			//保存参数 
			showLoading("");
			saveSettings();
			break;
		default:
			break;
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping all queued messages stops a pending timeout or fill from running after
		// destruction; clearing the callback stops SDK replies reaching this activity.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		sdk.setDeviceParamsCallback(null);
	}
	

	/*选择协议相应状态*/
	private void chooseSsl(String selectSsl){
		sslText.setText(selectSsl);
		// Creates the model if no get reply has parsed yet, so the chosen protocol is kept until
		// save.
		if(model == null){
			model = new EmailModel();
		}
		// NONE gives 0, SSL gives 1, TLS gives 2; any other text leaves smtpSsl unchanged.
		if(getString(R.string.select_ssl_none).equals(selectSsl)){
			model.setSmtpSsl(0);
		}else if(getString(R.string.select_ssl_ssl).equals(selectSsl)){
			model.setSmtpSsl(1);
		}else if(getString(R.string.select_ssl_tls).equals(selectSsl)){
			model.setSmtpSsl(2);
		}
	}

	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// All fields share the activity window, so any one field's window token closes the
		// keyboard.
		imm.hideSoftInputFromWindow(receiverOneEdit.getWindowToken(),0);
	}

	/*
	* 初始化选择器
	* */
	private void initOptionPicker() {
		optionPicker = new OptionsPicker<>(this);
		optionPicker.setCyclic(true);
		optionPicker.setPicker(hostList);
		optionPicker.setLabels("");
		optionPicker.setTitle(getString(R.string.email_smtp_host));
		optionPicker.setTitleSize(18f);
		optionPicker.setTextSize(16f);
		optionPicker.setTitleColor(R.color.z6);
		optionPicker.setSubmitColor(R.color.green);
		optionPicker.setCancelable(false);
		optionPicker.setOnoptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 is an index into whichever list was last passed to setPicker.
				if(hostSelecting){
					String selectHost = hostList.get(options1);
					// Gmail gets port 465 and every other host gets 25; for example, choosing the
					// qq entry writes 25 into the port field, which the user can still edit.
					if(selectHost.equals(getString(R.string.select_email_gmail))){
						setHostAndPort(selectHost,"465");
					}else {
						setHostAndPort(selectHost,"25");
					}
				}else{
					String selectSsl = sslList.get(options1);
					chooseSsl(selectSsl);
				}
				if(optionPicker.isShowing()){
					optionPicker.dismiss();
				}
			}
		});
	}

	/*
	* set host and port
	* */
	private void setHostAndPort(String host,String port){
		hostText.setText(host + "");
		portEdit.setText(port + "");
	}
	
	/*获取到相应参数信息*/
	private void fillFormFromModel() {
		if (model != null) {
			senderEdit.setText(model.getSender());
			// Moves the cursor to the end of the sender text.
			Selection.setSelection(senderEdit.getText(), senderEdit.getText().toString().length());
			hostText.setText(model.getSmtpServer());
			receiverOneEdit.setText(model.getReceiverOne());
			receiverTwoEdit.setText(model.getReceiverTwo());
			receiverThreeEdit.setText(model.getReceiverThree());
			receiverFourEdit.setText(model.getReceiverFour());
			portEdit.setText(String.valueOf(model.getSmtpPort()));
			int smtpSsl = model.getSmtpSsl();
			// Codes other than 0 to 2 leave the SSL label as it was.
			switch (smtpSsl){
				case 0:
					sslText.setText("NONE");
					break;
				case 1:
					sslText.setText("SSL");
					break;
				case 2:
					sslText.setText("TLS");
					break;
			}
			// Authentication counts as on when the device returns a non-empty SMTP user; the
			// switch, rows and authEnabled follow that, and the password is filled only in that
			// case.
			if (!TextUtils.isEmpty(model.getSmtpUser())) {
				verifySwitch.setOpened(true);
				authEnabled = true;
				userLayout.setVisibility(View.VISIBLE);
				pwdLayout.setVisibility(View.VISIBLE);
				authLine.setVisibility(View.VISIBLE);
				userEdit.setText(model.getSmtpUser());
				pwdEdit.setText(model.getSmtpPwd());
			} else {
				verifySwitch.setOpened(false);
				authEnabled = false;
				userLayout.setVisibility(View.GONE);
				pwdLayout.setVisibility(View.GONE);
				authLine.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 保存数据  8200
	 */
	private void saveSettings() {
		if(model == null){
			model = new EmailModel();
		}
		//发件人
		model.setSender(senderEdit.getText().toString());
		// The host is read from the label, so it holds whatever the picker or the loaded model
		// last put there.
		model.setSmtpServer(hostText.getText().toString());
		try {
			// The port is trimmed and parsed; empty or non-numeric text such as "25a" hides the
			// dialog, shows the failure toast and returns before anything is sent.
			model.setSmtpPort(Integer.parseInt((portEdit.getText().toString().trim())));
		} catch (NumberFormatException e) {
			hideLoading();
			showToast(R.string.email_setting_failed,3);
			return;
		}
		model.setSmtpUser(userEdit.getText().toString().trim());
		model.setSmtpPwd(pwdEdit.getText().toString().trim());
		model.setReceiverOne(receiverOneEdit.getText().toString().trim());
		model.setReceiverTwo(receiverTwoEdit.getText().toString().trim());
		model.setReceiverThree(receiverThreeEdit.getText().toString().trim());
		model.setReceiverFour(receiverFourEdit.getText().toString().trim());
		
		// With authentication off, the typed user and password are replaced by empty strings,
		// which fillFormFromModel later reads as authentication off.
		if (!authEnabled) {
			model.setSmtpUser("");
			model.setSmtpPwd("");
		}
		
		String param = EmailModel.toJson(model);
		// An empty JSON string means serialization failed, and nothing is sent to the device.
		if (!StringUtils.isEmpty(param)) {
			sdk.setDeviceParam(userId, 8200, param);
		} else {
			showToast(R.string.email_setting_failed,3);
		}
	}

	@Override
	public void onGetParamsResult(long userId, long type, String params) {
		String logger = "param" + params;
		// Only this screen's reply suppresses the timeout toast.
		if (type == 8201 && userId == this.userId) {
			loaded = true;
			hideLoading();
			try {
				// The form is filled through uiHandler, which runs on the thread that created the
				// activity, not in this callback.
				model = EmailModel.jsonToModel(params);
				uiHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				// loaded is already true here, so the timeout message stays silent and only this
				// toast reports the parse failure.
				showToast(R.string.email_getparams_failed,1);
			}
		}
	}

	@Override
	public void onSetParamsResult(long userId, long type, int result) {
		// Hides the dialog for every set reply, even one for another user or parameter type.
		hideLoading();
		if (type == 8200 && userId == this.userId) {
			// arg1 carries the device result; arg2 is set to 1 and not read by handleMessage.
			Message msg = uiHandler.obtainMessage(3, result, 1);
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Created with the no-argument constructor, it binds to the looper of the thread that
	 * constructs the activity; what 1 fills the form, 2 is the load timeout and 3 is the save
	 * result.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					fillFormFromModel();
					break;
				case 2:
					//参数获取超时
					hideLoading();
					if (!loaded) {
						showToast(R.string.email_getparams_failed,1);
					}
					break;

				case 3: //setParams result
					int result = msg.arg1;
					// A result of 0 means failure; any other value counts as success and closes
					// the screen.
					if (result == 0) {
						//failed
						showToast(R.string.email_setting_failed,3);
					} else {
						showToast(R.string.email_setting_success,4);
						finish();
					}
					break;
			}
		};
	};
}
