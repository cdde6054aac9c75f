/*
 * Lists the accounts a device is shared with and lets the user add or remove them. onCreate takes
 * the current device from DeviceHolder, builds the list adapter and both dialogs, then asks the
 * presenter for the sharer list. onGetDevices stores that list in users and posts message 0, and
 * the handler then refreshes the list, the empty view and the count text. Adding goes through
 * shareDialog, where the typed account is passed to the presenter's checkUser, and a successful
 * share reloads the list. Removing starts from a row's tvNext, which records selectedUser and
 * opens deleteDialog; its OK button calls cancelDevice for that user.
 */
package com.veldavio.microshare.module.device.view.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.share.presenter.AddSharePresenter;
import com.velravik.video.share.presenter.AddSharerPresenterImpl;
import com.velravik.video.share.view.AddSharerViewInterface;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.camera.config.CommonUtil;
import app.camera.config.DeviceHolder;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.ui.adapter.CommonListAdapter;
import app.core.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareManagerActivity extends BaseActivity implements AddSharerViewInterface, View.OnClickListener {
    /**
     * Taken from DeviceHolder in onCreate; its id is passed to the fetch, share and cancel calls.
     */
    public Device device;
    public AddSharePresenter presenter;
    public ListView listView;
    public LinearLayout emptyLayout;
    public TextView tipsText;
    public TextView okButton;
    public Dialog deleteDialog;
    public TextView countText;
    /**
     * Starts empty in onCreate and is replaced by whatever onGetDevices receives, which may be
     * null.
     */
    public List<String> users;
    public Dialog shareDialog;
    public EditText accountEdit;
    public String inputAccount = "";
    public CommonListAdapter<String> adapter;
    /**
     * Account of the row tapped last; the delete confirmation acts on this value, so it is set
     * before deleteDialog opens.
     */
    public String selectedUser;
    // Message 0: the list of sharers has been loaded
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A null or empty list hides the list and the count and shows emptyLayout instead.
                if (users == null || users.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                    // With three users the text is n_share_count1, then " 3 ", then
                    // n_share_count2.
                    countText.setText(getResources().getString(R.string.n_share_count1) + " " + users.size() + " " + getResources().getString(R.string.n_share_count2));
                    adapter.setData(users);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * The adapter starts with an empty list; each row shows one account, and its tvNext opens the
     * delete confirmation for that account.
     */
    private void initListAdapter() {
        adapter = new CommonListAdapter<String>(ShareManagerActivity.this, new ArrayList<String>(), R.layout.lv_item_share) {
            @Override
            public void convert(ViewHolder holder, final String item) {
                holder.setText(R.id.tvName, item);
                holder.setOnClickListener(R.id.tvNext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.logDisabled(2, "SHIXSHARE onClick user:" + item);
                        selectedUser = item;
                        // The dialog opens only if it has been built and is not already showing;
                        // the tip quotes the tapped account.
                        if (deleteDialog != null && !deleteDialog.isShowing()) {
                            deleteDialog.show();
                            String shareTip = getResources().getString(R.string.n_share_show1) + " \"" + item + "\" ?";
                            tipsText.setText(shareTip);
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Both buttons of this dialog are handled by this activity's onClick, where tvDelete cancels
     * the share and tvCancel only dismisses.
     */
    private void initDeleteDialog() {
        deleteDialog = new Dialog(this, R.style.customDialog);
        // Touching outside the dialog does not close it.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setContentView(R.layout.dialog_delete_equ);
        deleteDialog.findViewById(R.id.tvCancel).setOnClickListener(this);
        deleteDialog.findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        okButton = (TextView) deleteDialog.findViewById(R.id.tvDelete);
        okButton.setText(R.string.n_share_ok);
        tipsText = (TextView) deleteDialog.findViewById(R.id.tvTips);
        Window window = deleteDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_scale);
        window.setGravity(Gravity.CENTER);
        okButton.setOnClickListener(this);
    }

    private void initShareDialog() {
        shareDialog = new Dialog(this, R.style.customDialog);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setContentView(R.layout.dn_dialog_share_device);
        accountEdit = (EditText) shareDialog.findViewById(R.id.etShareAccount);
        shareDialog.findViewById(R.id.tvQrcodeConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputAccount = accountEdit.getText().toString();
                // Accounts shorter than five characters get a toast and no presenter call, so
                // "abcd" is rejected while "abcde" goes on to checkUser.
                if (inputAccount != null && inputAccount.length() >=5) {
                    checkUser(inputAccount);
                } else {
                    showToast(R.string.share_show_dn, 1);
                }
            }
        });
        shareDialog.findViewById(R.id.tvCancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        accountEdit = (EditText) shareDialog.findViewById(R.id.etShareAccount);
    }

    @Override
    public void initViews() {
        setStatusBarColor(R.color.white);
        findViewById(R.id.ivOperator).setOnClickListener(this);
    }

    /**
     * Handles clicks from the activity's views and from both delete-dialog buttons; ivOperator and
     * ivadd both open shareDialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDelete:
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                // Runs after the dialog closes and uses the selectedUser set by the tapped row.
                presenter.cancelDevice(device.getDeviceId(), selectedUser);
                break;
            case R.id.ivOperator:
            case R.id.ivadd:
                if (shareDialog != null && !shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
            case R.id.tvCancel:
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
        // Every click is also passed on to BaseActivity.onClick after the switch.
        super.onClick(view);
    }

    /**
     * Views are looked up before initListAdapter sets the adapter on listView, and the presenter
     * is created before the first fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_m);
        // Throws if currentIndex is outside DeviceHolder.deviceItems.
        device = DeviceHolder.deviceItems.get(DeviceHolder.currentIndex).getDnDevice();
        users = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lvShare);
        emptyLayout = (LinearLayout) findViewById(R.id.lladd);
        countText = (TextView) findViewById(R.id.tv_share_count);
        // The count stays hidden until a non-empty list arrives.
        countText.setVisibility(View.GONE);
        findViewById(R.id.ivadd).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        initListAdapter();
        initShareDialog();
        initDeleteDialog();
        presenter = new AddSharerPresenterImpl(this);
        presenter.GetshareDevice(device.getDeviceId());
    }

    /**
     * Stores the list and leaves the view update to the handler, which runs on the looper that was
     * current when the activity was constructed.
     */
    @Override
    public void onGetDevices(List<String> _users) {
        users = _users;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The presenter receives the account with a fresh empty list; when presenter is null the check
     * is skipped without any message.
     */
    private void checkUser(String account) {
        List<String> emails = new ArrayList<>();
        if (presenter != null) {
            presenter.checkUser(account, emails);
        }
    }

    @Override
    public void onShareDevFailed(String errString) {
        showToast(errString, 3);
    }

    /**
     * Closes the share dialog and fetches the list again so that the new sharer appears through
     * onGetDevices.
     */
    @Override
    public void onShareDevSuccess(String string) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        showToast(R.string.success, 4);
        presenter.GetshareDevice(device.getDeviceId());
    }

    @Override
    public void onShowUserIsYourself(String errString) {
        showToast(R.string.not_share_for_yourself, 3);
    }

    @Override
    public void onShowUserNotExisted(String errString) {
        showToast(R.string.user_not_exist, 3);
    }

    /**
     * The checked account is shared right away, but only when device is set.
     */
    @Override
    public void onUserIsNewSharer(String account) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (device != null) {
            presenter.shareDevice(device.getDeviceId(), account);
        }
    }

    /**
     * An account that already shares the device closes the dialog with a toast, and no request is
     * sent.
     */
    @Override
    public void onUserIsYourSharer(String string) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        showToast(R.string.already_share, 1);
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
    }

    /**
     * Returns null because this screen keeps its own AddSharePresenter in a field.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

}
