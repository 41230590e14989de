// Part of the stand-in for the phone step counter's native library (src/main/c/StepCounter.c): its start()
// creates one of these to read the phone's accelerometer and gets each reading back through sample(),
// where the library finds the steps; its stop() ends the reading.
package stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerReader implements SensorEventListener {
    private final SensorManager sensors;

    public AccelerometerReader(Context context) {
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Reads the accelerometer about `rate` times a second; false when the phone has none. */
    public boolean start(int rate) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return accelerometer != null && sensors.registerListener(this, accelerometer, 1000000 / Math.max(rate, 1));
    }

    public void stop() {
        sensors.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            sample(event.timestamp, event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static native void sample(long timestampNs, float x, float y, float z);
}
