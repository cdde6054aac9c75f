/*
 * Adds a new device or edits an existing one; the boolean "edit" extra chooses which. On save, the
 * name and ID must not be empty. Edit mode rewrites the stored row and points the matching entries
 * of the shared DeviceHolder.deviceItems list at the edited device. Add mode stores a new TDevice
 * and appends a list entry if none with that ID exists. Both paths set DeviceHolder.needReload and
 * close the screen; a failed check returns without closing it.
 */
package com.veldavio.microshare.module.mj100;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.db.DeviceDb;
import com.veldavio.microshare.db.TDevice;
import com.veldavio.microshare.module.mj100.base.BaseActivity;

import app.camera.config.DeviceHolder;
import app.camera.config.DeviceItem;

/**
 * 编辑设备信息界面
 */
public class EditDeviceAct extends BaseActivity {
    public LinearLayout backLayout;
    public TextView titleView;
    public EditText nameEdit;
    public EditText idEdit;
    public EditText pwdEdit;
    public TextView saveButton;

    public boolean isEditMode = false;
    public TDevice device;

    @Override
    public void initData(Bundle savedInstanceState) {
        isEditMode = getIntent().getBooleanExtra("edit", false);
        titleView.setText(isEditMode ? R.string.edit_equ : R.string.add_equ);
        saveButton.setText(R.string.save);

        if (isEditMode) {//编辑设备
            // In edit mode the "device" extra must be present, because its fields are read at
            // once.
            device = (TDevice) getIntent().getSerializableExtra("device");
            nameEdit.setText(device.getDeviceName());
            idEdit.setText(device.getDeviceID());
            pwdEdit.setText(device.getPassWord());
        }
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        backLayout = findViewById(R.id.lyBack);
        titleView = findViewById(R.id.tvHeaderTitle);
        nameEdit = findViewById(R.id.etDeviceName);
        idEdit = findViewById(R.id.etDeviceID);
        pwdEdit = findViewById(R.id.etDevicePwd);
        saveButton = findViewById(R.id.tvOperator);

        backLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * 操作点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyBack:
                finish();
                break;
            case R.id.tvOperator:
                // Values are trimmed, so input made only of spaces counts as empty and fails the
                // checks below.
                String name = nameEdit.getText().toString().trim();
                String id = idEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.input_equ_name, 1);
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    showToast(R.string.input_equ_id, 1);
                    return;
                }

                if (isEditMode) {
                    // Read before the setters run, because setDeviceID may change the ID and the
                    // delete and the list lookup below need the old one.
                    String oldId = device.getDeviceID();
                    // The name and ID comparisons ignore case, so a change only in letter case, such
                    // as "cam" to "CAM", is not written back.
                    if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase(device.getDeviceName())) {
                        device.setDeviceName(name);
                    }
                    if (!TextUtils.isEmpty(id) && !id.equalsIgnoreCase(device.getDeviceID())) {
                        device.setDeviceID(id);
                    }
                    // Unlike the name and ID checks, the password comparison is case-sensitive,
                    // and an empty password is accepted.
                    if (!pwd.equals(device.getPassWord())) {
                        device.setPassWord(pwd);
                    }

                    // Edit mode saves the same TDevice object it received through the intent, in
                    // place of the row of its old ID.
                    DeviceDb.getInstance().deleteDevice(oldId);
                    DeviceDb.getInstance().saveDevice(device);
                    // The intent carried a copy: the list's row takes the edited device.
                    for (DeviceItem item : DeviceHolder.deviceItems) {
                        // Every entry with the old ID is pointed at the edited device, not just
                        // the first one.
                        if (item.getTDevice() != null && item.getTDevice().getDeviceID().equals(oldId)) {
                            item.tDevice = device;
                        }
                    }
                    DeviceHolder.needReload = true;
                } else {//如果是添加设备,则保存设备 到本地。
                    boolean alreadyListed = false;
                    // Add mode never overwrites. An ID already in the database only shows a toast,
                    // and the screen still closes at finish below.
                    if (!DeviceDb.getInstance().isExistDevice(id)) {
                        final TDevice device = new TDevice();
                        device.setDeviceID(id);
                        device.setDeviceName(name);
                        // Each new device gets the fixed user name "admin" and device type 15. The
                        // DeviceItem below gets the same type.
                        device.setUserName("admin");
                        device.setPassWord(pwd);
                        device.setDeviceType(15);
                        DeviceDb.getInstance().saveDevice(device);

                        // This is an exact ID match. If an item with the same ID is already listed,
                        // no DeviceItem is added.
                        for (DeviceItem item : DeviceHolder.deviceItems) {
                            if (item.getTDevice() != null
                                    && item.getTDevice().getDeviceID().equals(id)) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed) {
                            DeviceItem newItem = new DeviceItem(null, null, device, 15);
                            DeviceHolder.deviceItems.add(newItem);
                        }
                        DeviceHolder.needReload = true;
                    } else {
                        showToast(R.string.device_include, 1);
                    }
                }

                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_edit_device;
    }
}
