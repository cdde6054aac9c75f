package stub.fresco;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native libraries that Fresco's SoLoader unpacks and loads on a phone: the
 * Robolectric host has none of them, so SoLoader.init finds nothing to set up and returns.
 * Fresco's Java image pipeline runs as it is.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }
}
