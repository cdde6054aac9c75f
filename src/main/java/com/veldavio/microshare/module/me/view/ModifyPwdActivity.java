/*
 * Changes the account password. Two fields take the old and new password, eye icons toggle
 * masking, and the finish button checks that both fields are non-empty before calling
 * ModifyPwdPresenter.modifyPwd with the stored access token. onModifyResult hides the loading
 * shown before the request, then either toasts the mapped error or toasts success and closes.
 * initData attaches listeners to views found in initViews, so it relies on initViews having run
 * first.
 */
package com.veldavio.microshare.module.me.view;

import android.os.Bundle;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.common.util.PreferenceHelper;
import app.core.common.util.StringUtils;
import app.constants.ErrorCodes;
import app.platform.main.module.me.contract.view.ModifyPwdView;
import app.platform.main.module.me.presenter.ModifyPwdPresenter;

public class ModifyPwdActivity extends BaseActivity<ModifyPwdPresenter> implements ModifyPwdView {
    /**
     * false means the field is masked and shows the plain eye icon; each flag flips on its icon's
     * click.
     */
    public boolean newPwdVisible = false;
    public boolean oldPwdVisible = false;
    public String accessToken;
    public ImageView showNewPwdIcon;
    public ImageView showOldPwdIcon;
    public EditText newPwdInput;
    public EditText oldPwdInput;

    @Override
    public void prepareData(Bundle savedInstanceState) {
        // Read once; if no token is stored it is the empty string, which is passed to the
        // presenter as is.
        accessToken = PreferenceHelper.getInstance().getString("accessToken", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.modify_pwd));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        showNewPwdIcon = findViewById(R.id.ivShowPwd);
        showOldPwdIcon = findViewById(R.id.ivShowOldPwd);
        newPwdInput = findViewById(R.id.etNewPwd);
        oldPwdInput = findViewById(R.id.etOldPwd);
    }

    @Override
    public void initData() {
        showNewPwdIcon.setOnClickListener(this);
        showOldPwdIcon.setOnClickListener(this);
        findViewById(R.id.tvFinish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String newPwd;
        switch (v.getId()) {
            case R.id.ivShowOldPwd:
                if (oldPwdVisible) {
                    oldPwdVisible = false;
                    showOldPwdIcon.setImageResource(R.drawable.btn_eye);
                    oldPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    oldPwdVisible = true;
                    showOldPwdIcon.setImageResource(R.drawable.btn_eye_selected);
                    // HideReturnsTransformationMethod shows the text in plain form, while
                    // PasswordTransformationMethod masks it again.
                    oldPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the text after the transformation changes, so
                // typing continues from there.
                Selection.setSelection(oldPwdInput.getText(), oldPwdInput.getText()
                        .toString().length());
                break;
            case R.id.ivShowPwd:
                if (newPwdVisible) {
                    newPwdVisible = false;
                    showNewPwdIcon.setImageResource(R.drawable.btn_eye);
                    newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    newPwdVisible = true;
                    showNewPwdIcon.setImageResource(R.drawable.btn_eye_selected);
                    newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                Selection.setSelection(newPwdInput.getText(), newPwdInput.getText().toString().length());
                break;
            case R.id.tvFinish:
                String oldPwd = oldPwdInput.getText().toString();
                newPwd = newPwdInput.getText().toString();
                // The old password is checked first and only for emptiness; for example, old "abc"
                // with an empty new field shows the new-password hint and sends no request.
                if (StringUtils.isEmpty(oldPwd)) {
                    showToast(R.string.hint_input_old_pwd, 1);
                    return;
                }
                if (StringUtils.isEmpty(newPwd)) {
                    showToast(R.string.hint_input_new_pwd, 1);
                    return;
                }
                // The loading indicator shown here is hidden in onModifyResult on both success and
                // failure.
                showLoading(getString(R.string.modify_pwd));
                presenter.modifyPwd(oldPwd, newPwd, accessToken);
                break;
        }
    }

    @Override
    public ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    public void onModifyResult(boolean isSuccess, String msg) {
        hideLoading();
        if (!isSuccess) {
            // On failure, msg is an error code that ErrorCodes maps to a string resource; on
            // success the screen closes.
            showToast(getString(ErrorCodes.getErrorMessageRes(msg)), 3);
        } else {
            showToast(R.string.modify_pwd_success, 1);
            finish();
        }
    }
}
