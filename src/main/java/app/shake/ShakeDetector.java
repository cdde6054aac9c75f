/*
 * Detects shakes from the legacy accelerometer callback, registering itself with the sensor
 * service on construction. Each reading that passes the rate limit becomes a speed from the change
 * in summed axis values, and enough fast readings close together fire the listener. Timestamps,
 * previous values and the count persist between readings.
 */
package app.shake;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import app.log.SdkLogger;
import app.text.StringPool;

public class ShakeDetector implements SensorListener {

    public long lastUpdate;
    public long lastShake;
    public long lastTrigger;

    /**
     * Static, so a value set through any instance changes the limit for every detector.
     */
    public static int threshold = 950;
    public int minInterval = 110;
    public int resetDelay = 500;
    public int cooldown = 1000;
    public int requiredShakes = 4;

    /**
     * With lastUpdate starting at 0, the first reading is divided by the whole epoch time and
     * gives a near-zero speed.
     */
    public float lastX = -1.0f;
    public float lastY = -1.0f;
    public float lastZ = -1.0f;

    public int shakeCount = 0;

    public ShakeListener listener;

    public SensorManager sensorManager;

    public Context context;

    public ShakeDetector(Context ctx) {
        this.context = ctx;
        register();
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor != SensorManager.SENSOR_ACCELEROMETER) return;
        long now = System.currentTimeMillis();

        // lastShake starts at 0, so the first reading always resets the count.
        if ((now - lastShake) > resetDelay) {
            shakeCount = 0;
        }

        // Readings within minInterval ms of the last processed one are dropped without touching
        // any state.
        if ((now - lastUpdate) > minInterval) {
            long diffTime = (now - lastUpdate);
            // change of the summed axis values per elapsed time, scaled
            float speed = Math.abs(values[0] + values[1] + values[2] - lastX - lastY - lastZ) / diffTime * 10000;

            // Example: axis sums of 12 now and 2 before, 200 ms apart, give 10 / 200 * 10000 =
            // 500, below the default 950.
            if (speed > threshold) {
                // The fourth fast reading fires only outside the cooldown; otherwise counting
                // simply continues.
                if ((++shakeCount >= requiredShakes) && (now - lastTrigger > cooldown)) {
                    lastTrigger = now;
                    shakeCount = 0;
                    if (listener != null) {
                        try {
                            listener.onShake();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }

                lastShake = now;
            }

            lastUpdate = now;

            lastX = values[0];
            lastY = values[1];
            lastZ = values[2];
        }
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {

    }

    public interface ShakeListener {
        public void onShake() throws IllegalAccessException;
    }

    /**
     * If registration fails, the manager is kept, so later calls do not retry.
     */
    public void register() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                SdkLogger.log("PgyerSDK", StringPool.get(1060));
                return;
            }

            boolean accelSupported = sensorManager.registerListener(this,
                    SensorManager.SENSOR_ACCELEROMETER,
                    SensorManager.SENSOR_DELAY_GAME);

            if (!accelSupported) {
                sensorManager.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
                SdkLogger.log("PgyerSDK", StringPool.get(1060));
            }
        }
    }
}
