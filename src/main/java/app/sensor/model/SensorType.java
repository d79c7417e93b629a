/*
 * Keys for the sensor map; SensorSorter sorts them in declaration order, which decides key order
 * when one item sits under several keys.
 */
package app.sensor.model;

public enum SensorType {
    ACCELEROMETER,
    GEOMAGNETIC_FIELD,
    ORIENTATION,
    GYROSCOPE,
    LIGHT,
    GRAVITY,
    LINEAR,
    ROTATION,
    LOCATION,
    BATTERY,
    DATA,
    SYSTEM,
    RAM,
    STORAGE,
    BACK_CAMERA,
    FRONT_CAMERA,
    DISPLAY,
    MICROPHONE,
    TELEPHONE,
    PROXIMITY,
    STEP,
    PRESSURE
}
