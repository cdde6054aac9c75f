package com.velravik.video.setting.rename.presenter;

public interface RenamePresenter {

    void reName(String deviceId, String alias);
}
