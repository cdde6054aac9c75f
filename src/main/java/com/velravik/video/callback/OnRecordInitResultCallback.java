package com.velravik.video.callback;

/**
 * Tells whether a recording could be started.
 */
public interface OnRecordInitResultCallback {

    void onRecordInitSucess();

    void onRecordInitFailure();
}
