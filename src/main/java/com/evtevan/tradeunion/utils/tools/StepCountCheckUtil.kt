/*
 * Asks the system SensorManager whether the device has any step sensor. The class keeps a context,
 * but its only behaviour is the static check in its companion, which needs no instance.
 */
package com.evtevan.tradeunion.utils.tools

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

class StepCountCheckUtil(
    private val mContext: Context
) {

    companion object {
        /**
         * Whether the phone supports step counting or not.检测是否有计步传感器
         *
         * @return true，目标机型有计步传感器
         */
        fun isSupportStepCountSensor(context: Context): Boolean {

            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            // Either sensor type is enough, so a device with only a step detector or only a step
            // counter still reports true.
            return countSensor != null || detectorSensor != null
        }
    }
}
