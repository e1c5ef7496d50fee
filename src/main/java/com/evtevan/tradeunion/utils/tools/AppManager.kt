/*
 * Tracks open activities in a shared stack so callers can finish one, a group, or all of them, or
 * end the process. get() lazily creates one AppManager under a class lock, and the stack and lock
 * object live in the companion, so any instance would share them. addActivity is the only place
 * that creates the stack, so methods that dereference it with !! throw unless an activity was
 * added first. Each finish method holds lock while editing the stack, and nested calls take it
 * again without blocking because JVM monitors are reentrant.
 */
package com.evtevan.tradeunion.utils.tools

import android.app.Activity
import android.os.Process
import java.util.Stack

class AppManager private constructor() {
    /**
     * 最后一个Activity
     */
    @set:JvmName("lastActivity") var lastActivity: Activity? = null
    /**
     * The property setter above is renamed to lastActivity by JvmName so it does not clash with
     * this method as setLastActivity on the JVM.
     */
    fun setLastActivity(activity: Activity?) { lastActivity = activity }

    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        // Lazy creation happens before the lock is taken, and every other method assumes the stack
        // already exists.
        if (activityStack == null) {
            activityStack = Stack()
        }
        synchronized(lock) {
            activityStack!!.add(activity)
        }
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    fun finishActivity() {
        // lastElement throws on an empty stack, so this needs at least one tracked activity.
        synchronized(lock) { finishActivity(activityStack!!.lastElement()) }
    }

    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity?) {
        synchronized(lock) {
            if (activity != null) {
                // The activity is removed from the stack and then finished, and one that was never
                // tracked is still finished.
                activityStack!!.remove(activity)
                activity.finish()
            }
        }
    }
    fun finishNoLoginActivity() {    //关闭堆栈中所有Activity
        synchronized(lock) {
            try {
                if (!ArrayUtil.isEmpty(activityStack)) {
                    var i = 0
                    while (i < activityStack!!.size) {
                        if (activityStack!![i] !=null) {
                            activityStack!![i].finish()
                            // The post-decrement removes the element at i and then steps i back,
                            // so the i++ below revisits that index, where the next element has
                            // shifted; for [A, B], A is removed, i returns to 0, and B is handled
                            // next.
                            activityStack!!.remove(activityStack!![i--])
                        }
                        i++
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun finishOtherActivity(activity: Activity) {    //关闭与指定Activity类名不同的全部Activity
        synchronized(lock) {
            try {
                if (!ArrayUtil.isEmpty(activityStack)) {
                    var i = 0
                    while (i < activityStack!!.size) {
                        // Matching is by simple class name, so every instance sharing the given
                        // activity's class name stays, including that activity.
                        if (activityStack!![i].javaClass.simpleName != activity.javaClass.simpleName) {
                            if (activityStack!![i] !=null) {
                                activityStack!![i].finish()
                                activityStack!!.remove(activityStack!![i--])
                            }
                        }
                        i++
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * 根据指定的类名关闭Activity
     *
     * @param cls
     */
    fun finishActivity(cls: Class<*>) {
        synchronized(lock) {
            try {
                // 遍历副本，结束时会从堆栈中移除
                for (activity in activityStack!!.toList()) {
                    // Comparing simple names also matches same-named classes from other packages.
                    if (activity.javaClass.simpleName == cls.simpleName) {
                        finishActivity(activity)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        synchronized(lock) {
            var i = 0
            val size = activityStack!!.size
            while (i < size) {
                if (activityStack!!.get(i) != null) {
                    // Activities are finished without being removed, so indices stay valid, and
                    // clear empties the stack afterwards in one step.
                    activityStack!![i].finish()
                }
                i++
            }
            activityStack!!.clear()
        }
    }

    /**
     * 退出应用程序
     */
    fun AppExit() {
        try {

            // Every tracked activity is finished before the process is terminated.
            finishAllActivity()
            System.exit(0)
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: AppManager? = null
        private var activityStack // Activity栈
                : Stack<Activity>? = null
        /**
         * One monitor guards all stack edits across the finish methods.
         */
        private val lock = Any()

        /**
         * 单例模式
         */
        fun get(): AppManager {
            if (null == instance) {
                // This locks on the class object, separate from lock, so creating the instance
                // never waits on stack operations.
                synchronized(AppManager::class.java) { // 双重验证避免创建多个实例
                    if (null == instance) {
                        instance = AppManager()
                    }
                }
            }
            return instance!!
        }
    }
}
