package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.veldavio.microshare.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.shake.ShakeDetector;

/** The shake detector as the sensor service feeds it: a shake fires it, small moves do not. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private ShakeDetector detector;

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        if (detector != null) {
            detector.unregister();
        }
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void firesOnAShakeAndNotOnSmallMoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        detector = new ShakeDetector(context);
        int[] shakes = new int[1];
        detector.setListener(() -> shakes[0]++);

        for (int i = 0; i < 6; i++) { // the phone nudged back and forth a little
            feed(sensors, accelerometer, i % 2 == 0 ? 0f : 0.3f);
        }
        assertEquals(0, shakes[0]);
        for (int i = 0; i < 6; i++) { // shaken hard
            feed(sensors, accelerometer, i % 2 == 0 ? 40f : -40f);
        }
        assertEquals(1, shakes[0]);
    }

    private static void feed(ShadowSensorManager sensors, Sensor sensor, float x) throws InterruptedException {
        Thread.sleep(150); // readings closer than 110 ms apart are dropped
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x, 0f, 9.8f}).setTimestamp(System.nanoTime()).build());
    }
}
