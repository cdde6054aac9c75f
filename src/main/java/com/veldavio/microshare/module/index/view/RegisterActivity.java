/*
 * Runs the sign-up and forgot-password screen, which this code fixes to email accounts by hiding
 * the account-type row. Tapping the get-code view asks VerifyAccountPresenterImpl to send a code
 * and starts a 60-second countdown on the handler. Tapping register checks the form, then asks
 * InputVerifycodePresenterImpl to check the code. When that check succeeds,
 * SetPasswordPresenterImpl creates the account, and the result callback saves the credentials and
 * opens the login screen. The account, password and code read on the register tap are shared by
 * these callbacks, and each presenter call first takes DeviceHolder.countryCode, if it is set, as
 * the country code.
 */
package com.veldavio.microshare.module.index.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.video.account.presenter.InputVerifycodePresenterImpl;
import com.velravik.video.account.presenter.SetPasswordPresenterImpl;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;
import com.velravik.video.account.view.IAccountView;
import com.velravik.video.account.view.IInputVerifycodeView;
import com.velravik.video.account.view.ISetPasswordView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.me.view.MenuHelepActivity;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.util.StringUtils;
import app.core.common.picker.OptionsPicker;
import app.core.module.account.register.presenter.RegisterPresenter;

import java.util.ArrayList;

/**
 * The activity is passed to all three presenters as their view, so every presenter result comes
 * back through the interface callbacks below.
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter>
		implements IAccountView,
		IInputVerifycodeView,
		ISetPasswordView {

	public TextView tvEmailType;
	public TextView tvPhoneType;
	public ImageView ivEmailType;
	public ImageView ivPhoneType;
	public EditText etAccount;
	public EditText etPwd;
	public EditText etCode;
	public ImageView ivShowPwd;
	public boolean isShow = false;
	public TextView tvGetCode;
	/**
	 * Seconds left before the get-code view is enabled again; each get-code tap resets it to 60
	 * and the handler lowers it by one per message.
	 */
	public int second = 60;
	public TextView tvAreaCode;
	public View lineAreaCode;
	public LinearLayout llReType;
	public CheckBox checkBoxRead;
	
	/**
	 * Set on the register tap and read again by the later callbacks, so the account is created
	 * with the values from that tap even if the fields change afterwards.
	 */
	public String currentAccount;
	public String currentPwd;
	public String currentCode;
	
	public VerifyAccountPresenterImpl verifyAccountPresenter;
	public InputVerifycodePresenterImpl inputVerifycodePresenterImpl;
	public SetPasswordPresenterImpl setPasswordPresenterImpl;
	
	//最后决定使用哪个类型
	public String registType = "PHONE";
	/**
	 * Only isPhone is read by the register checks: it decides whether the email format test runs.
	 */
	public boolean isPhone = true;

	public OptionsPicker oPickerArea;

	public ArrayList<String> pickerItems = new ArrayList<>();

	public TextView tvArea;
	/**
	 * Starts as an empty CountryCode; noyifyCurrentCountryCode replaces it, and so does
	 * DeviceHolder.countryCode whenever that is non-null.
	 */
	public CountryCode selectedCountryCode = new CountryCode();


	public SharedPreferences userinfo;

	/** Intent extra: VerifyAccountPresenterImpl.REGIST_SEND_CODE (default) or FORGOT_SEND_CODE. */
	public static final String EXTRA_SEND_TYPE = "sendType";
	/**
	 * Selects the title, the verify type and the send mode passed to the presenters; initViews
	 * reads it from the intent.
	 */
	public int sendType = VerifyAccountPresenterImpl.REGIST_SEND_CODE;
	
	/**
	 * Drives the countdown: the tap sends message 1 at once, which shows 59; each later message
	 * comes 1000 ms after the last. When second reaches 0, the view shows the resend text and is
	 * enabled again.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
			case 1:
				second--;
				if (second<=0) {
					tvGetCode.setText(R.string.getagain);
					tvGetCode.setEnabled(true);
				}else {
					tvGetCode.setText(second+getString(R.string.second));
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
		}
		
	};

	@Override
	public void initViews() {
		// A missing extra falls back to registration mode.
		sendType = getIntent().getIntExtra(EXTRA_SEND_TYPE, VerifyAccountPresenterImpl.REGIST_SEND_CODE);
		setTitle(getString(sendType == VerifyAccountPresenterImpl.FORGOT_SEND_CODE ? R.string.forget_pwd : R.string.register_account));
		setBackVisible(true);
		setBackImageResource(R.drawable.live_back);
		setStatusBarColor(R.color.yellow);
		tvEmailType = findViewById(R.id.tvEmailType);
		tvPhoneType = findViewById(R.id.tvPhoneType);
		ivEmailType = findViewById(R.id.ivEmailType);
		ivPhoneType = findViewById(R.id.ivPhoneType);
		etAccount = findViewById(R.id.etAccount);
		etPwd = findViewById(R.id.etPwd);
		etCode = findViewById(R.id.etCode);
		ivShowPwd = findViewById(R.id.ivShowPwd);
		tvGetCode = findViewById(R.id.tvGetCode);
		tvAreaCode = findViewById(R.id.tvAreaCode);
		lineAreaCode = findViewById(R.id.lineAreaCode);
		checkBoxRead = findViewById(R.id.checkBoxRead);
		llReType = (LinearLayout) findViewById(R.id.llyRegisterType);
		tvArea = (TextView) findViewById(R.id.tvArea);
		// The area code text is filled in only when the device country is already known.
		if (DeviceHolder.countryCode!=null){
			CommonUtil.logShix(1,"ACMECOUN 111"+DeviceHolder.countryCode.getRegionCode()+"   "
					+ DeviceHolder.countryCode.getPhoneCode()+
					"   "+DeviceHolder.countryCode.getRegionName());
			tvAreaCode.setText("+"+DeviceHolder.countryCode.getPhoneCode());
		}


		// Email mode is set here whatever the layout shows: the phone area-code views are hidden
		// and the email tab is marked.
		llReType.setVisibility(View.GONE);
		//最后隐藏注册类型选择框，暂时只用邮箱注册

		registType = "EMAIL";
		isPhone = false;
		tvAreaCode.setVisibility(View.GONE);
		lineAreaCode.setVisibility(View.GONE);
		setTypeTabSelected(tvEmailType, tvPhoneType, ivEmailType, ivPhoneType);
		etAccount.setHint(getString(R.string.hint_input_email));
		etAccount.setText("");


	}

	@Override
	public void initData() {
		findViewById(R.id.llPhone).setOnClickListener(this);
		findViewById(R.id.llEmail).setOnClickListener(this);
		findViewById(R.id.tvRegister).setOnClickListener(this);
		ivShowPwd.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		findViewById(R.id.llChooseArea).setOnClickListener(this);
		findViewById(R.id.tvRead1).setOnClickListener(this);
		findViewById(R.id.tvRead2).setOnClickListener(this);
	}

	@Override
	public RegisterPresenter createPresenter() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// These preferences get the login user and password once an account is created.
		userinfo = getSharedPreferences("loguserpwd",Context.MODE_PRIVATE);
		verifyAccountPresenter = new VerifyAccountPresenterImpl(this);
		// The answer comes back through noyifyCurrentCountryCode.
		verifyAccountPresenter.getCurrentCountryCode();
		inputVerifycodePresenterImpl = new InputVerifycodePresenterImpl(this);
		setPasswordPresenterImpl = new SetPasswordPresenterImpl(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llChooseArea:
			oPickerArea.show();
			break;
		case R.id.llPhone:
			registType = "PHONE";
			isPhone = true;
			tvAreaCode.setVisibility(View.VISIBLE);
			lineAreaCode.setVisibility(View.VISIBLE);
			setTypeTabSelected(tvPhoneType, tvEmailType, ivPhoneType, ivEmailType);
			etAccount.setHint(getString(R.string.hint_input_phone));
			etAccount.setText("");
			break;
			
		case R.id.llEmail:
			registType = "EMAIL";
			isPhone = false;
			tvAreaCode.setVisibility(View.GONE);
			lineAreaCode.setVisibility(View.GONE);
			setTypeTabSelected(tvEmailType, tvPhoneType, ivEmailType, ivPhoneType);
			etAccount.setHint(getString(R.string.hint_input_email));
			etAccount.setText("");
			break;

		case R.id.tvRegister:
			// The agreement checkbox is checked before any field is read, so an unchecked box
			// stops the flow with only a toast.
			if (!checkBoxRead.isChecked()){
				showToast(R.string.privacy_terms_no, 1);
				return;
			}else {
			currentAccount = etAccount.getText().toString().replaceAll("＠", "@").trim();
			currentPwd = etPwd.getText().toString();
			currentCode = etCode.getText().toString();
			
			
			if(StringUtils.isEmpty(currentAccount)){
				showToast(R.string.hint_input_account, 1);
				return;
			}
			
			// In phone mode the account is only checked for being non-empty.
			if (!isPhone) {
				if (!StringUtils.isEmail(currentAccount)) {
					showToast(R.string.email_account_correct, 1);
					return;
				}
			}
			
			if(StringUtils.isEmpty(currentPwd)){
				showToast(R.string.hint_pwd, 1);
				return;
			}
			
			// Passwords shorter than six characters are refused: "abc12" fails and "abc123"
			// passes.
			if(currentPwd.length()<6){
				showToast(R.string.regist_pwd_len_show, 1);
				return;
			}
			
			if(StringUtils.isEmpty(currentCode)){
				showToast(R.string.hint_validate_code, 1);
				return;
			}
			// This loading indicator stays up until a failed code check or the create-account
			// result hides it.
			showLoading(getString(R.string.registering));
				CommonUtil.logShix(1, "注册 account："+currentAccount+" code:"+selectedCountryCode.getPhoneCode()+"  code:"+currentCode);
				// The device's country code, when set, takes the place of the one the presenter
				// supplied.
				CountryCode currentcode =DeviceHolder.countryCode;
				if (currentcode!=null)
					selectedCountryCode = currentcode;
				CommonUtil.logShix(1,"ACMECOUN  "+selectedCountryCode.getPhoneCode());


				// The verify type follows sendType; the answer comes back through
				// notifyCheckVerifyCodeResult.
				inputVerifycodePresenterImpl.checkVerifyCode(selectedCountryCode.getPhoneCode(), currentCode,
						sendType == VerifyAccountPresenterImpl.FORGOT_SEND_CODE ? VerifyType.USER_FIND_PWD_VERIFY : VerifyType.USER_REGIST_VERIFY, currentAccount);
			}
			break;
		case R.id.ivShowPwd:
			// The eye icon switches between masked and plain text and swaps its image to match.
			if(isShow){
				isShow = false;
				ivShowPwd.setImageResource(R.drawable.btn_eye);
				etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else {
				isShow = true;
				ivShowPwd.setImageResource(R.drawable.btn_eye_selected);
				etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			// 切换后将EditText光标置于末尾
	    	CharSequence charSequence = etPwd.getText();
	    	// Moves the cursor to the end of the password after the switch, so typing goes on
	    	// after the existing text.
	    	Selection.setSelection(etPwd.getText(), charSequence.toString().length());
			break;
		case R.id.tvGetCode:
			// The countdown restarts from 60 on each tap. The view is disabled and the countdown
			// starts right after the request is sent, without waiting for its result.
			second = 60;
			currentAccount = etAccount.getText().toString().replaceAll("＠", "@").trim();
			
			if(StringUtils.isEmpty(currentAccount)){
				showToast(R.string.hint_input_account, 1);
				return;
			}
			CountryCode currentcode =DeviceHolder.countryCode;
			if (currentcode!=null)
				selectedCountryCode = currentcode;
			CommonUtil.logShix(1,"ACMECOUN  "+selectedCountryCode.getPhoneCode());
			verifyAccountPresenter.verifyAccountLegal(currentAccount, sendType,
					selectedCountryCode, MetaDataUtil.getCoreCode(this));
			tvGetCode.setEnabled(false);
			handler.sendEmptyMessage(1);
			break;
		case R.id.tvRead1:
			Intent termsIntent = new Intent(this, MenuHelepActivity.class);
			// putType 0 and 1 tell MenuHelepActivity which of the two linked pages to show.
			termsIntent.putExtra("putType",0);
			startActivity(termsIntent);
			break;
		case R.id.tvRead2:
			Intent privacyIntent = new Intent(this, MenuHelepActivity.class);
			privacyIntent.putExtra("putType",1);
			startActivity(privacyIntent);
			break;

		}
	}

	/**
	 * The chosen tab gets color z2 and a visible mark. The other gets z3 and an INVISIBLE mark,
	 * which still takes up layout space.
	 */
	private void setTypeTabSelected(TextView selectedText, TextView otherText, ImageView selectedMark, ImageView otherMark) {
		selectedText.setTextColor(getResources().getColor(R.color.z2));
		otherText.setTextColor(getResources().getColor(R.color.z3));
		selectedMark.setVisibility(View.VISIBLE);
		otherMark.setVisibility(View.INVISIBLE);
	}

	private void onAreaSelected(int position) {}

	@Override
	public void sendVerifycodeResult(String error) {
		CommonUtil.logShix(1, "sendVerifycodeResult:"+error);
		// Only the exact string "SUCCESS" counts as sent. Any other value stops the countdown,
		// enables the get-code view again and is shown as the toast text.
		if (error.equals("SUCCESS")){
			inputVerifycodePresenterImpl.countDownResend();
		}else {
			handler.removeMessages(1);
			tvGetCode.setEnabled(true);
			hideLoading();
			showToast(error, 3);
		}
	}

	@Override
	public void showSendVerifycodeProgressBar() {
		CommonUtil.logShix(1, "showSendVerifycodeProgressBar");
	}

	@Override
	public void hideSendVerifycodeProgressBar() {
		CommonUtil.logShix(1, "hideSendVerifycodeProgressBar");
	}

	@Override
	public void notifyCheckVerifyCodeResult(String error) {
		CommonUtil.logShix(1, "notifyCheckVerifyCodeResult:"+error);
			// A passed check goes on straight to account creation with the values saved on the
			// register tap and the newest country code.
			if (error.equals("SUCCESS")){
				CommonUtil.logShix(1, "创建 account:"+currentAccount+"  code:"+currentCode+"  countryCode:"+selectedCountryCode);
				CountryCode currentcode =DeviceHolder.countryCode;
				if (currentcode!=null)
					selectedCountryCode = currentcode;
				CommonUtil.logShix(1,"ACMECOUN  "+selectedCountryCode.getPhoneCode());
				setPasswordPresenterImpl.createAccount(currentAccount, currentPwd, currentCode, selectedCountryCode, sendType);
			}else {
				hideLoading();
				showToast(error, 3);
			}
	}

	@Override
	public void showCountryFlag() {
		CommonUtil.logShix(1, "showCountryFlag");
	}

	@Override
	public void showCountryCode() {
		CommonUtil.logShix(1, "showCountryCode");
	}

	@Override
	public void noyifyCurrentCountryCode(CountryCode countryCode) {
		String message = "ACMECOUN  "+selectedCountryCode.getPhoneCode();
		// Stores the country code the presenter reports, which the presenter calls use unless
		// DeviceHolder.countryCode is set.
		selectedCountryCode = countryCode;
	}
	
	
	@Override
	public void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType illegalType) {

		CommonUtil.logShix(1,"notifyIllegalAccount");
		
	}

	@Override
	public void notifyCreateAccountResult(String error) {
		hideLoading();
		CommonUtil.logShix(1, "notifyCreateAccountResult:"+error);
		// On success the account and password are saved for the login screen.
		if (error.equals("SUCCESS")){
			showToast(R.string.success, 4);
			SharedPreferences.Editor editor = userinfo.edit();
			editor.putString("loginuser",currentAccount);
			editor.putString("loginpwd", currentPwd);
			editor.commit();
			Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
			// The task is cleared, so pressing back from the login screen does not return to this
			// form.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			this.finish();
		}else {
			hideLoading();
			showToast(error, 3);
		}
	}

	@Override
	public void notifyResendVerifyCodeState(int resultCode) {
		CommonUtil.logShix(1, "notifyResendVerifyCodeState:"+resultCode);
	}

	@Override
	public void hideIllegalLayout() {
		CommonUtil.logShix(1, "hideIllegalLayout");
	}

	@Override
	public void hideCountry() {
		CommonUtil.logShix(1, "hideCountry");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so the handler does not update views after the activity
		// is destroyed.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

}
