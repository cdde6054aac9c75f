package app.device.support;

import c.b.a.f0;
import c.b.a.g0;

import com.velravik.sdk.device.util.DeviceSdkNullPointerException;

public class NullPointerFactory {

    /**
     * clazz is dereferenced for its name, so it must not be null; a null caller is printed as
     * "null".
     */
    public static DeviceSdkNullPointerException create(@f0 Class clazz, @g0 String caller) {
        return new DeviceSdkNullPointerException("null pointer in " + clazz.getName() + " in calling method " + caller);
    }
}
