/*
 * Stores a Serializable object in a private shared-preferences file as Base64 text under a key and
 * reads it back.
 */
package app.util2;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PreferenceStore {

    public static void putObject(Context context, String key, Object obj) {
        // Rejected before any stream is opened, so nothing is written for such an object.
        if (!(obj instanceof Serializable)) {
            throw new IllegalArgumentException("SHIXNEW the obj must implement Serializble");
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Preferences can hold only strings, so the serialized bytes are stored as Base64
            // text.
            String objBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // commit writes synchronously before returning.
            context.getSharedPreferences("SHIXSAVE", Context.MODE_PRIVATE).edit().putString(key, objBase64).commit();
        } catch (IOException e) {
            // The failure is reported to the caller; nothing is stored.
            throw new IllegalArgumentException("the obj could not be serialized", e);
        }
    }

    public static Object getObject(Context context, String key) {
        Object obj = null;
        try {
            String objBase64 = context.getSharedPreferences("SHIXSAVE", Context.MODE_PRIVATE).getString(key, "");
            // A missing key comes back as the empty default and yields null.
            if (objBase64.equals("")) {
                return null;
            }
            byte[] objBytes = Base64.decode(objBase64.getBytes(), Base64.NO_PADDING);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
