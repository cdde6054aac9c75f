/*
 * Loads cloud-storage details for a list of devices and hands the outcome to a CloudStateView.
 * loadCloudState subscribes to CloudHelper's Observable, runs the work on the io scheduler and
 * delivers results on the Android main thread. A result list goes to onShowCloudState, an error
 * goes to onLoadCloudStateFailed, and normal completion goes to onShowCloudStateComplete. Every
 * callback checks the view field for null first, so once that field is set to null, late results
 * are dropped instead of reaching the view.
 */
package com.velravik.video.cloud.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.cloud.CloudHelper;
import com.velravik.video.cloud.model.DeviceCloudInfo;
import com.velravik.video.cloud.view.CloudStateView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CloudStatePresenterImpl implements CloudStatePresenter {
    public CloudStateView mView;

    public CloudStatePresenterImpl(CloudStateView mView) {
        this.mView = mView;
    }
    

    @Override
    public void loadCloudState(List<Device> deviceList) {
        // Each call makes a separate subscription, so two overlapping calls can each deliver a
        // list, in whichever order they finish.
        CloudHelper.getCloudInoByDevList(deviceList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行
                .subscribe(new Action1<List<DeviceCloudInfo>>() {
                    @Override
                    public void call(List<DeviceCloudInfo> deviceCloudInfos) {
                        if (mView != null) {
                            mView.onShowCloudState(deviceCloudInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A PlatformApiError reports a failure with its description. Any
                        // other error reports a failure with its message.
                        if (throwable instanceof PlatformApiError) {
                            if (mView != null) {
                                mView.onLoadCloudStateFailed(((PlatformApiError) throwable).getErrorDescription());
                            }
                        } else {
                            if (mView != null) {
                                mView.onLoadCloudStateFailed(throwable.getMessage());
                            }
                        }
                    }
                }, new Action0() {
                    // RxJava never signals completion after an error, so this runs only when the
                    // load succeeded.
                    @Override
                    public void call() {
                        if (mView != null) {
                            mView.onShowCloudStateComplete();
                        }
                    }
                });
    }
}
