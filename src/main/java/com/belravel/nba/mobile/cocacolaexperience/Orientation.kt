/*
 * Turns rotation-vector sensor readings into a roll value for one listener at a time.
 * startListening stores the listener and registers for sensor events, and stopListening
 * unregisters and clears it. Each event is turned into a rotation matrix, remapped for the current
 * display rotation and reduced to orientation angles, and the roll goes to the listener. Events
 * are dropped while no listener is set or while the last reported accuracy is unreliable.
 */
package com.belravel.nba.mobile.cocacolaexperience

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager

import com.belravel.common.android.util.DLog

class Orientation(activity: Activity) : SensorEventListener {

    private val mWindowManager: WindowManager?
    private val mSensorManager: SensorManager

    /** The rotation vector sensor, or null.  */
    private val mRotationSensor: Sensor?

    /** The most recent accuracy value provided to [onAccuracyChanged].  */
    private var mLastAccuracy: Int = 0

    /** The listener, or null.  */
    private var mListener: Listener? = null


    /**
     * True from the first startListening until stopListening, even when no rotation sensor exists
     * and no events will arrive.
     */
    val isListening: Boolean
        get() = mListener != null

    init {
        mWindowManager = activity.window.windowManager
        mSensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    }

    fun startListening(listener: Listener) {
        // Calling again with the same listener neither registers again nor logs.
        if (mListener == listener) {
            return
        }
        mListener = listener
        if (mRotationSensor == null) {
            DLog.e(CocaColaExperienceActivity.TAG, "Rotation vector sensor not available; will not provide orientation data.")
            return
        }
        // The last argument is a sampling period in microseconds, here 16000, which requests an
        // event about every 16 ms.
        mSensorManager.registerListener(this, mRotationSensor, SENSOR_DELAY_MICROS)
    }


    fun stopListening() {
        mSensorManager.unregisterListener(this)
        mListener = null
    }


    /**
     * Only records the accuracy; onSensorChanged reads it to skip unreliable readings.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (mLastAccuracy != accuracy) {
            mLastAccuracy = accuracy
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (mListener == null) {
            return
        }
        if (mLastAccuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            return
        }
        if (event.sensor == mRotationSensor) {
            updateOrientation(event.values)
        }
    }


    private fun updateOrientation(rotationVector: FloatArray) {
        val rotationMatrix = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector)

        // The display rotation picks which world axes stand in for the device X and Y axes.
        // Upright rotation and any unknown value both use X and Z.
        val worldAxisForDeviceAxisX: Int
        val worldAxisForDeviceAxisY: Int

        // Remap the matrix based on current device/activity rotation.
        when (mWindowManager!!.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_Z
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X
            }
            Surface.ROTATION_180 -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Z
            }
            Surface.ROTATION_270 -> {
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Z
                worldAxisForDeviceAxisY = SensorManager.AXIS_X
            }
            Surface.ROTATION_0 ->{
                worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_Z;
            }
            else ->{
                worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_Z;
            }
        }

        val remappedR = FloatArray(9)
        SensorManager.remapCoordinateSystem(rotationMatrix,worldAxisForDeviceAxisX, worldAxisForDeviceAxisY,remappedR)

        val orientation = FloatArray(3)
        SensorManager.getOrientation(remappedR, orientation)

        // getOrientation gives angles in radians with roll at index 2. Scaling by -57 turns 0.1
        // into -5.7 and 0.21 into about -12, near the tilt limit the activity checks.
        val roll = orientation[2] * -57
        mListener?.onOrientationChanged(roll)
    }

    interface Listener {
        fun onOrientationChanged(roll:Float)
    }

    companion object {

        /**
         * The sensor delay, in microseconds.
         */
        private const val SENSOR_DELAY_MICROS = 16 * 1000
    }
}
