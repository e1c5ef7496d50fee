/*
 * An activity and the lifecycle state it was last seen in, as ActivityStack keeps them.
 */
package com.coder.vincent.series.common_lib.bean

import android.app.Activity

import com.coder.vincent.series.common_lib.lifecycle.ActivityState

class ActivityItem(val activity: Activity, var activityState: ActivityState) {
    /** Started and not yet stopped: STARTED, RESUMED or PAUSED. */
    fun isStarted(): Boolean =
        activityState == ActivityState.STARTED || activityState == ActivityState.RESUMED ||
            activityState == ActivityState.PAUSED
}
