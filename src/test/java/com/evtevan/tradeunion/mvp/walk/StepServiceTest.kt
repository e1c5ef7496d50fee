/*
 * Checks when the background StepService runs and how it counts. The first test seeds two old
 * local rows, adds a step-counter sensor, grants activity recognition and starts MainAct for a
 * real-name user. MainAct's refresh then deletes rows older than 30 days and starts the service.
 * The test builds the service from that started intent and feeds it two counter readings. For an
 * unverified user the service is stopped and never started. A restart with a null intent must
 * still return START_STICKY.
 */
package com.evtevan.tradeunion.mvp.walk

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.StepEntity
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.myservice.StepService
import com.evtevan.tradeunion.utils.tools.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** Step counting in the background: MainAct's refresh starts StepService for a real-name user, which counts the sensor's steps into today's row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StepServiceTest : ScreenTest() {
    /**
     * A getter, so each access returns the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Rows are saved with updateState 1, so they count as already sent. allStep holds the
     * counter's reading when the row was written.
     */
    private fun row(date: String, steps: Int, counter: Int) =
        StepEntity().apply { curDate = date; todayStep = steps; allStep = counter; updateState = 1 }.save()

    @Test
    fun theSensorsStepsAreCountedIntoTodaysRow() {
        val today = DateUtils.getToday()
        val threeDaysAgo = DateUtils.getOldDate(today, -3)
        // Forty days back is past the 30-day cut and gets deleted; three days back is kept.
        row(DateUtils.getOldDate(today, -40), 7000, 2000)
        row(threeDaysAgo, 6000, 4000)
        // Robolectric's SensorManager lists no sensors until one is added, so the step counter
        // must be registered before the service starts.
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        val sensors = app.getSystemService(SensorManager::class.java)
        shadowOf(sensors).addSensor(counter)
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        loggedIn("13800000001")
        MainTestSupport.start()
        fun started() = shadowOf(app).allStartedServices.firstOrNull { it.component?.className == StepService::class.java.name }
        waitFor("the step service started") { started() != null }
        // the refresh dropped the row older than 30 days
        assertEquals(listOf(threeDaysAgo), LitePal.findAll(StepEntity::class.java).map { it.curDate })
        // The service is built from the intent MainAct started, then created and given one start
        // command, so it is listening before the readings are sent.
        val service = Robolectric.buildService(StepService::class.java, started()).create().startCommand(0, 1).get()
        // the counter counts since the device started: it stood at 4000 when the last row was written
        for (total in listOf(4200f, 4350f))
            // Both readings use timestamp 1. The last reading gives today's count: 4350 − 4000
            // stored on the last row = 350.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, floatArrayOf(total)).setTimestamp(1).build())
        val mine = LitePal.where("curDate = ?", today).findFirst(StepEntity::class.java)!!
        assertEquals(350, mine.todayStep)
        // updateState 0 marks today's row as unsent, so it will be uploaded again.
        assertEquals(0, mine.updateState)
        val shown = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.last()
        // The latest notification's title carries the same 350 as the row.
        assertEquals("今日步数350步", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun aServiceTheSystemRestartsWithNoIntentKeepsRunning() {
        val service: Service = Robolectric.buildService(StepService::class.java).create().get()
        // START_STICKY: after its process was killed the system starts the service again without an intent
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
    }

    @Test
    fun anUnverifiedUsersCountingIsStopped() {
        loggedIn("13800000002")
        MainTestSupport.start()
        var stopped: Intent? = null
        // nextStoppedService consumes the head of the stopped queue, so it is kept in stopped for
        // the assertion below.
        waitFor("the step service stopped") { stopped = shadowOf(app).nextStoppedService; stopped != null }
        assertEquals(StepService::class.java.name, stopped!!.component?.className)
        // The unverified user's service was never started at all, not started and then stopped.
        assertEquals(emptyList<Intent>(), shadowOf(app).allStartedServices)
    }
}
