/*
 * Supplies the constraint map of one function class on one device as an Rx Observable, reading
 * DeviceCache first and falling back to a server command query. The server path never reads the
 * response itself: once getDeviceCmd emits, it reads the cache again, so a map comes back only if
 * the cache holds one by then.
 */
package com.velravik.sdk.iotdevice.func.constraint;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceCmdResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 
 * IotDevice函数操作约束工具类
 *
 */
public class IotDeviceConstraintUtil {


  /**
   *根据函数Class获取对应函数的操作约束
   */
  public static Observable<HashMap<SupportControlCmd, IotDeviceConstraint>>
      getIotDeviceConstranintByFunc(final String did, Class<? extends BaseFunc> iotFuncClz) {
    // The cache is read when this method runs, not on subscribe, and a null result is emitted as
    // an ordinary value.
    Observable<HashMap<SupportControlCmd, IotDeviceConstraint>>
        cacheObservable =
        Observable.just(DeviceCache.getInstance()
            .getIotDeviceConstraint(did, iotFuncClz));
    // concat subscribes to the server Observable only after the cache one completes, and takeFirst
    // stops at the first non-null map, so a cache hit never subscribes to the server query; if
    // both are null the stream completes empty.
    return Observable.concat
        (cacheObservable, getIotDeviceConstranintFromServer(did, iotFuncClz))
        .takeFirst(new Func1<HashMap<SupportControlCmd, IotDeviceConstraint>, Boolean>() {
          @Override
          public Boolean call(HashMap<SupportControlCmd, IotDeviceConstraint> baseIotCmdConts) {
            if (baseIotCmdConts != null) {
              return true;
            } else {
              return false;
            }
          }
        });
  }


  public static Observable<HashMap<SupportControlCmd, IotDeviceConstraint>>
      getIotDeviceConstranintFromServer(
      final String did, final Class<? extends BaseFunc> iotFuncClz) {
    List<String> resources = new ArrayList<String>();
    resources.add(did);
    return Velravik.get().getIotDeviceService()
        .getDeviceCmd(1, resources)
        .map(new Func1<GetDeviceCmdResult, HashMap<SupportControlCmd, IotDeviceConstraint>>() {
          // The GetDeviceCmdResult is ignored; the map comes from a second cache read.
          @Override
          public HashMap<SupportControlCmd, IotDeviceConstraint>
          call(GetDeviceCmdResult getDeviceFuncsResult) {
            return DeviceCache.getInstance()
                .getIotDeviceConstraint(did, iotFuncClz);
          }
        });
  }
}
