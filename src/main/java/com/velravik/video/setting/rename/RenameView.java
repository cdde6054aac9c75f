package com.velravik.video.setting.rename;

/**
 * What a screen that renames a cloud device is told.
 */
public interface RenameView {

    /** The alias the device has now. */
    void onGetAlias(String alias);

    void onRenameSucc();

    void onRenameFail();
}
