/*
 * Sends timer tasks to a device and reads its report data through the platform's IoT device
 * service, turning each raw reply into a result class the caller chooses. controlTimeTask packs a
 * task list into one byte array with timeTasksToBytes, runs a command with it, and builds the
 * result from the command reply. obtainTimeTask fetches report data and builds the result from
 * that. Both create the result by reflection through a public one-argument constructor and call
 * its handle method before emitting it.
 */
package com.velravik.sdk.iotdevice.func.base;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.iotdevice.func.entity.AbstractTimeTask;
import com.velravik.sdk.platform.result.iotdevice.GetDeviceReportDataResult;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 功能描述: 定时类的操作工具类
 */
public class TimeTaskUtil {

    /**
     * The command is sent before tClass is checked, so a null class or the base class still
     * reaches the device and only the returned Observable fails. The byte array is the only entry
     * in the argument list, and the other three optional arguments are passed as null.
     */
    public static <T extends IotRunResult> Observable<T> controlTimeTask(int channel, String deviceId, String productId, String cmdId, final Class<T> tClass, List<? extends AbstractTimeTask> taskList) {
        List<byte[]> args = new ArrayList();
        args.add(timeTasksToBytes(taskList));
        return Velravik.get().getIotDeviceService().iotRunCmd(channel, deviceId, cmdId, productId, null, null, null, args).flatMap(new Func1<IotRunCmdResult, Observable<T>>() {
            public Observable<T> call(IotRunCmdResult iotRunCmdResult) {
                // Exceptions thrown inside this function reach the subscriber as onError rather
                // than escaping to the caller.
                if (tClass == null) {
                    throw new NullPointerException("null class passed to TimeTaskUtil obtainTimeTask");
                } else if (tClass == IotRunResult.class) {
                    throw new RuntimeException("can not pass IotReportCmdResult.class to TimeTaskUtil obtainTimeTask");
                } else {
                    try {
                        // getConstructor finds public constructors only, so a subclass whose
                        // IotRunCmdResult constructor is not public ends in NoSuchMethodException.
                        // An exception thrown by handle is not caught here and surfaces through
                        // the Rx error path.
                        Constructor<T> constructor = tClass.getConstructor(IotRunCmdResult.class);
                        T iotRunResult = constructor.newInstance(iotRunCmdResult);
                        iotRunResult.handle();
                        return Observable.just(iotRunResult);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    // Any of the four reflection failures falls through to here after its stack
                    // trace is printed, and the new error does not wrap that exception.
                    return Observable.error(new RuntimeException("TimeTaskUtil controlTimeTask exception"));
                }
            }
        });
    }

    /**
     * Unlike controlTimeTask, this sends nothing: it reads the device's report data and maps it
     * through the same reflective steps, which need a public constructor taking
     * GetDeviceReportDataResult.
     */
    public static <T extends IotReportCmdResult> Observable<T> obtainTimeTask(int channel, String deviceId, String productId, final Class<T> tClass) {
        return Velravik.get().getIotDeviceService().getDeviceReportData(channel, deviceId, productId).flatMap(new Func1<GetDeviceReportDataResult, Observable<T>>() {
            public Observable<T> call(GetDeviceReportDataResult getDeviceReportDataResult) {
                if (tClass == null) {
                    throw new NullPointerException("null class passed to TimeTaskUtil obtainTimeTask");
                } else if (tClass == IotReportCmdResult.class) {
                    throw new RuntimeException("can not pass IotReportCmdResult.class to TimeTaskUtil obtainTimeTask");
                } else {
                    try {
                        Constructor<T> constructor = tClass.getConstructor(GetDeviceReportDataResult.class);
                        T reportResult = constructor.newInstance(getDeviceReportDataResult);
                        reportResult.handle();
                        return Observable.just(reportResult);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    return Observable.error(new RuntimeException("TimeTaskUtil obtainTimeTask exception"));
                }
            }
        });
    }

    /**
     * Concatenates each task's bytes in list order and skips null entries. A null list throws, and
     * an empty one gives a zero-length array. For example, tasks yielding {1,2} and {3} give
     * {1,2,3}.
     */
    public static byte[] timeTasksToBytes(List<? extends AbstractTimeTask> taskList) {
        if (taskList == null) {
            throw new NullPointerException("TimeTaskUtil timeTasksToBytes null parameter");
        } else {
            List<Byte> resultList = new ArrayList();
            Iterator<? extends AbstractTimeTask> iterator = taskList.iterator();

            int i;
            byte b;
            while (iterator.hasNext()) {
                AbstractTimeTask task = iterator.next();
                if (task != null) {
                    byte[] bytes = task.convertThisToBytes();

                    for (i = 0; i < bytes.length; ++i) {
                        b = bytes[i];
                        resultList.add(b);
                    }
                }
            }

            // The boxed list is copied into a primitive array because the total length is known
            // only after every task is converted.
            byte[] resultBytes = new byte[resultList.size()];

            for (i = 0; i < resultList.size(); ++i) {
                b = resultList.get(i).byteValue();
                resultBytes[i] = b;
            }

            return resultBytes;
        }
    }
}
