package com.veldavio.microshare.module.index.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.account.presenter.LoginPresenterImpl;
import com.velravik.video.account.presenter.VerifyAccountPresenterImpl;
import com.velravik.video.account.view.ILoginView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.MainActivity;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;
import app.core.base.mvp.presenter.BasePresenter;

/**
 * Sign-in screen, opened by WelcomeActivity when no login is saved, after registering and after
 * signing out. The account and password saved in "loguserpwd" are filled in. A successful login
 * saves them again (WelcomeActivity reads them on the next start), keeps the account's access
 * token, marks the session logged in and opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements ILoginView {

	public EditText etAccount;
	public EditText etPwd;

	public String currentAccount;
	public String currentPwd;

	public LoginPresenterImpl loginPresenter;
	public SharedPreferences userinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userinfo = getSharedPreferences("loguserpwd", Context.MODE_PRIVATE);
		loginPresenter = new LoginPresenterImpl(this);
		setContentView(R.layout.activity_login);
		// The default country goes to DeviceHolder.countryCode, which RegisterActivity reads.
		loginPresenter.getCurrentCountryCode();
	}

	@Override
	public BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void initViews() {
		etAccount = findViewById(R.id.etAccount);
		etPwd = findViewById(R.id.etPwd);
		etAccount.setText(userinfo.getString("loginuser", ""));
		etPwd.setText(userinfo.getString("loginpwd", ""));
		findViewById(R.id.tvLogin).setOnClickListener(this);
		findViewById(R.id.tvRegister).setOnClickListener(this);
		findViewById(R.id.tvForgetPwd).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvLogin:
				currentAccount = etAccount.getText().toString().replaceAll("＠", "@").trim();
				currentPwd = etPwd.getText().toString();
				if (StringUtils.isEmpty(currentAccount)) {
					showToast(R.string.hint_input_account, 1);
					return;
				}
				if (StringUtils.isEmpty(currentPwd)) {
					showToast(R.string.hint_pwd, 1);
					return;
				}
				loginPresenter.login(currentAccount, currentPwd);
				break;
			case R.id.tvRegister:
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				break;
			case R.id.tvForgetPwd:
				// RegisterActivity and its presenters also serve the forgotten-password type.
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
						.putExtra(RegisterActivity.EXTRA_SEND_TYPE, VerifyAccountPresenterImpl.FORGOT_SEND_CODE));
				break;
		}
	}

	@Override
	public void showloading() {
		showLoading(getString(R.string.login_ing));
	}

	@Override
	public void hideloading() {
		hideLoading();
	}

	@Override
	public void notifyloginResult(String result) {
		CommonUtil.logShix(1, "notifyloginResult:" + result);
		if ("SUCCESS".equals(result)) {
			SharedPreferences.Editor editor = userinfo.edit();
			editor.putString("loginuser", currentAccount);
			editor.putString("loginpwd", currentPwd);
			editor.commit();
			// The platform keeps the token of the login in UserCache.
			PreferenceHelper.getInstance().putString("accessToken", UserCache.getCache().getUser().getToken());
			DeviceHolder.loggedIn = true;
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			this.finish();
		} else {
			showToast(result, 3);
		}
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
	public void showCountryCode() {
		CommonUtil.logShix(1, "showCountryCode");
	}

	@Override
	public void showCountryFlag() {
		CommonUtil.logShix(1, "showCountryFlag");
	}

	@Override
	public void noyifyCurrentCountryCode(CountryCode countryCode) {
		DeviceHolder.countryCode = countryCode;
	}
}
