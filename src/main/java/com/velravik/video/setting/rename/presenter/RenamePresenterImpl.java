package com.velravik.video.setting.rename.presenter;

import com.velravik.video.cache.DeviceCache;
import com.velravik.video.setting.rename.RenameView;
import com.velravik.video.setting.rename.model.RenameModelImpl;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Renames a cloud device through the model; on success the cached device gets the new alias, so
 * the device list shows it.
 */
public class RenamePresenterImpl implements RenamePresenter {

    public RenameModelImpl model;
    public RenameView view;

    public RenamePresenterImpl(RenameModelImpl model, RenameView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void reName(String deviceId, String alias) {
        model.rename(deviceId, alias)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    DeviceCache.getInstance().updateDeviceAlias(deviceId, alias);
                    view.onGetAlias(alias);
                    view.onRenameSucc();
                }, throwable -> view.onRenameFail());
    }
}
