package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    @Test
    public void savedObjectIsReadBackAndMissingKeyIsNull() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.putObject(context, "user@example.com", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), PreferenceStore.getObject(context, "user@example.com"));
        assertNull(PreferenceStore.getObject(context, "nobody"));
    }
}
