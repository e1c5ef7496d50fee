/*
 * Counts the user's steps in a foreground service and keeps one StepEntity row per day in LitePal.
 * onCreate loads today's row, registers the broadcast receiver and the step sensor, and starts the
 * foreground notification. After that, sensor events, screen and shutdown broadcasts, and minute
 * ticks drive saveStepData, which writes the row and refreshes the notification title. The
 * companion instance lets the nested AssistServiceConnection reach this service. setForeground
 * also relies on AssistService being bound.
 */
package com.evtevan.tradeunion.myservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import android.os.Process

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.StepEntity
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.MyLogUtils

import java.text.SimpleDateFormat
import java.util.Date

import org.litepal.LitePal

class StepService : Service(),SensorEventListener {
    /**
     * The process id doubles as the notification ID. The foreground notification, its updates and
     * the assist service all share it.
     */
    val NOTIFICATION_ID = Process.myPid()
    private var currentStep: Int = 0 //当前步数
    private var systemAllStep: Int = 0  //系统返回的总步数
    private var sensorManager: SensorManager? = null
    private lateinit var mInfoReceiver: BroadcastReceiver
    private var notificationManager: NotificationManager? = null
    private var builder: Notification.Builder? = null

    private var todayStepEntity: StepEntity? = null //当天的步数数据实体对象
    /**
     * The date key of the row being updated. It is compared with DateUtils.getToday() to spot a
     * day change.
     */
    private var currentDate: String = ""

    override fun onCreate() {
        super.onCreate()
        instance = this
        MyLogUtils.i("计步","创建计步服务")
        initTodayData()
        initBroadcastReceiver()
        getStepDetector()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 a builder needs a channel ID, so "1289" is used both here and for the
        // channel created below.
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(applicationContext, "1289")
        } else {
            Notification.Builder(applicationContext)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("1289", "StepService", NotificationManager.IMPORTANCE_MIN)
            channel.enableLights(false)
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager?.createNotificationChannel(channel)
            builder?.setChannelId("1289")
        }
        // Must come after the builder is set, because the force-unwrap needs a non-null builder.
        startForeground(NOTIFICATION_ID, builder!!.build())
    }

/**
     * 初始化当天的步数数据对象
     */
    private fun initTodayData() {
        currentDate = DateUtils.getToday()
        todayStepEntity = LitePal.where("curDate = ?", currentDate).findFirst(StepEntity::class.java)
        // Resumes today's count from the database. A new day with no row yet starts at 0.
        currentStep = todayStepEntity?.todayStep ?: 0
    }

    /**
     * 当日期变化时，需要额外保存当前步数到数据库
     */
    private fun isNewDay() {
        val time = "00:00"
        // Runs on every minute tick and on time or date changes. It fires during the 00:00 minute
        // or when the stored date no longer matches today. Reloading finds no row for the new day,
        // so currentStep becomes 0. saveStepData then creates the new row and carries over the
        // last systemAllStep as its baseline.
        if (time == SimpleDateFormat("HH:mm").format(Date()) || currentDate != DateUtils.getToday()) {
            initTodayData()
            saveStepData()
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MyLogUtils.i("计步","开始计步服务")
        setStepNotification()
        return Service.START_STICKY
    }

    var mServiceConnection: AssistServiceConnection? = null
    /**
     * Below API 18 it simply re-enters the foreground. Otherwise it binds AssistService, and the
     * connection callback does the rest.
     */
    fun setForeground() {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 18) {
            startForeground(NOTIFICATION_ID, builder!!.build())
        } else {
            if (mServiceConnection == null) {
                mServiceConnection = AssistServiceConnection()
            }
            val intent = Intent(this, AssistService::class.java)
            bindService(intent, mServiceConnection!!, Context.BIND_AUTO_CREATE)
        }
    }

    class AssistServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as AssistService.LocalBinder
            val assistService = binder.service
            // Both services post the same notification ID. The assist service then stops
            // foreground and removes it, and the connection is unbound and cleared so that a later
            // call creates a fresh one.
            instance.startForeground(instance.NOTIFICATION_ID, instance.builder!!.build())
            assistService.startForeground(instance.NOTIFICATION_ID, instance.builder!!.build())
            assistService.stopForeground(true)
            if (instance.mServiceConnection != null) {
                instance.unbindService(instance.mServiceConnection!!)
            }
            instance.mServiceConnection = null
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    fun setStepNotification() {
        builder?.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
            ?.setContentTitle("今日步数" + currentStep + "步")?.setSmallIcon(R.mipmap.ic_launcher)
            ?.setContentText("加油，要记得勤加运动哦")
        // Reposting under the foreground ID updates the visible notification in place.
        notificationManager?.notify(NOTIFICATION_ID, builder!!.build())
    }


    /**
     * 初始化计步器
     */
    private fun getStepDetector() {
        if (sensorManager != null) {
            sensorManager = null
        }
        // 获取传感器管理器的实例
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Only one sensor is registered, and the step counter wins over the detector. If neither
        // exists, no listener is registered and the count stays at its loaded value.
        val countSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val detectorSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        if (countSensor != null) {
            sensorManager!!.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else if (detectorSensor != null) {
            sensorManager!!.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        //走路步数传感器
        if (event.sensor.type == Sensor.TYPE_STEP_DETECTOR) {
            // The detector reports 1.0 for each step, so each event adds one step and saves it.
            if (event.values[0] == 1.0f) {
                currentStep++
                saveStepData()
            }
        }
        //系统总步数传感器
        if (event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
            systemAllStep = event.values[0].toInt()
            if (systemAllStep <= 0) {
                return
            }
            // Takes the most recent row by date as the baseline. This is today's row once it
            // exists, since every save writes the latest systemAllStep.
            val lastTodayStep = LitePal.order("curDate desc").limit(1).findFirst(StepEntity::class.java)
            if (lastTodayStep == null) { //没有历史记录时步数记为0
                currentStep = 0
            } else {
                // The counter is cumulative since boot. For example, a baseline of 5000 and a
                // reading of 5030 add 30 steps. After a reboot the reading drops, say to 40, so
                // all 40 are added.
                if (systemAllStep >= lastTodayStep.allStep) { //正常每次增加的步数
                    currentStep += (systemAllStep - lastTodayStep.allStep)
                } else {
                    //关机重新打开被系统清零的情况, 由于系统已经重新计步了，所以只增加systemAllStep就好（中间遗失了部分数据）
                    currentStep += systemAllStep
                }
            }
            saveStepData()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
    /**
     * 保存数据到数据库
     */
    private fun saveStepData() {
        // The first save of the day inserts a row. Later saves update that row by curDate and
        // leave the in-memory entity's fields as they were.
        if (todayStepEntity == null) { //今日首次保存数据

            todayStepEntity = StepEntity()
            todayStepEntity!!.curDate = currentDate
            todayStepEntity!!.todayStep = currentStep
            todayStepEntity!!.allStep = systemAllStep
            todayStepEntity!!.save()

        } else {
            val values = ContentValues()
            values.put("todayStep", currentStep)
            values.put("allStep", systemAllStep)
            // Every write sets updateState back to 0.
            values.put("updateState", 0)
            LitePal.updateAll(StepEntity::class.java, values,"curDate = ?", currentDate)
        }
        setStepNotification()

        MyLogUtils.i("计步","今天走了${currentStep}步，自开机以来总数为${systemAllStep}步")
    }

    /**
     * 增加如下广播名的意图过滤器即可，即添加某个广播后，当系统有变化时，会发送广播过来
     */
    private fun initBroadcastReceiver() {
        val filter = IntentFilter()
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        //关机广播
        filter.addAction(Intent.ACTION_SHUTDOWN)
        // 屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT)
        // 关闭系统对话框广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        //日期修改
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        //时间修改
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        //每分钟时间变化
        filter.addAction(Intent.ACTION_TIME_TICK)
        // Screen, unlock, dialog and shutdown events force a save. Time events only check whether
        // the day has rolled over.
        mInfoReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                when (action) {
                    Intent.ACTION_SCREEN_OFF, Intent.ACTION_CLOSE_SYSTEM_DIALOGS, Intent.ACTION_USER_PRESENT, Intent.ACTION_SHUTDOWN -> //保存数据
                        saveStepData()
                    Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED ->
                        isNewDay()
                    else -> {
                    }
                }
            }
        }
        registerReceiver(mInfoReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // Releases the receiver and the sensor listener registered in onCreate.
        unregisterReceiver(mInfoReceiver)
        sensorManager?.unregisterListener(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)
    }

    companion object {
        lateinit var instance: StepService
    }
}
