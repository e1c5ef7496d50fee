/*
 * The lifecycle states an activity goes through, in order.
 */
package com.coder.vincent.series.common_lib.lifecycle

enum class ActivityState {
    CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}
