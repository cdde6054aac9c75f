/*
 * Builds a DeviceSdkNullPointerException naming the class's full name and the caller label. A null
 * caller prints as "null", while a null clazz throws from getName.
 */
package app.device.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velravik.sdk.device.util.DeviceSdkNullPointerException;

public class NullPointerFactory {

    public static DeviceSdkNullPointerException create(@NonNull Class clazz, @Nullable String caller) {
        return new DeviceSdkNullPointerException("null pointer in " + clazz.getName() + " in calling method " + caller);
    }
}
