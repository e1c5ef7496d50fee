/*
 * Keeps a LinkedList of ActivityItem records with the newest first. push inserts at the head, so
 * top() reads the head and every traversal runs from the top of the stack to the bottom. find,
 * below and above walk that order with a list iterator, and remove drops the first item whose
 * activity matches. isInBackground combines the list with a flag that is set from outside through
 * onBackgroundStatusChanged.
 */
package com.coder.vincent.series.common_lib.lifecycle

import android.app.Activity

import com.coder.vincent.series.common_lib.Toolkit
import com.coder.vincent.series.common_lib.bean.ActivityItem

import java.util.LinkedList

import kotlin.jvm.JvmStatic

/**
 * Manages Activities for their state. Activity on the top of the stack is the visible Activity in
 * most cases.
 */
internal object ActivityStack {

    /**
     * The head is the top of the stack: index 0 holds the most recently pushed item.
     */
    private val activityItems = LinkedList<ActivityItem>()

    /** indicate current app's foreground or background status. */
    private var background = true

    /**
     * This only stores the flag, which isInBackground reads later, so callers must report every
     * change of foreground status here.
     */
    fun onBackgroundStatusChanged(background: Boolean) {
        this.background = background
    }

    @JvmStatic
    fun push(item: ActivityItem) {
        // LinkedList.push inserts at the head, so the new item becomes top() and is the first one
        // find visits.
        activityItems.push(item)
        Toolkit.logD("push the activity[${item.activity}].")
    }

    @JvmStatic
    fun remove(activity: Activity): ActivityItem? {
        val iterator = activityItems.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Matching uses Activity equality and stops at the first hit from the top. The result
            // is null on an empty stack or when nothing matches.
            if (item.activity == activity) {
                iterator.remove()
                Toolkit.logD("remove the activity[$activity].")
                return item
            }
        }
        return null
    }

    @JvmStatic
    fun find(condition: (ActivityItem) -> Boolean): ActivityItem? {
        val iterator = activityItems.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Items are tested top first, so the topmost match wins. The result is null when the
            // stack is empty or no item passes.
            if (condition(item)) return item
        }
        return null
    }

    fun findFirstStartedActivity(): ActivityItem? {
        // Because the head is the newest entry, this returns the most recently pushed item that is
        // started.
        return find { it.isStarted() }
    }

    /**
     * Find Activity which is below the given Activity in the stack. Returns null if the given
     * Activity not found in the stack or position at bottom.
     */
    @JvmStatic
    fun below(activity: Activity): ActivityItem? {
        val iterator = activityItems.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.activity == activity) {
                // Calling next() after the match moves one step toward the bottom, which gives the
                // item below.
                if (iterator.hasNext()) return iterator.next()
            }
        }
        return null
    }

    /**
     * Find Activity which is upon the given Activity in the stack. Returns null if the given
     * Activity not found in the stack or position at top.
     */
    @JvmStatic
    fun above(activity: Activity): ActivityItem? {
        val iterator = activityItems.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.activity == activity) {
                // This first previous() returns the matched item again and moves the cursor back
                // before it, so the second previous() yields the item above. For example, with the
                // stack [A, B, C] and A on top, above(B) gives A and above(A) gives null.
                iterator.previous()
                return if (iterator.hasPrevious()) iterator.previous() else null
            }
        }
        return null
    }

    /** Get Activity on the top of the stack. Returns null if the stack is empty. */
    @JvmStatic
    fun top(): ActivityItem? {
        return activityItems.peekFirst()
    }

    @JvmStatic
    fun isEmpty(): Boolean {
        return activityItems.isEmpty()
    }

    @JvmStatic
    fun size(): Int {
        return activityItems.size
    }

    /** Whether the App is in background. */
    @JvmStatic
    fun isInBackground(): Boolean {
        if (background) {
            // While the flag is set, a single item still in the CREATED state counts as
            // foreground. For example, the flag set with one CREATED item returns false, and the
            // flag set with two items returns true.
            return !(activityItems.size == 1 && activityItems.first.activityState == ActivityState.CREATED)
        }
        // A cleared flag means foreground, whatever the stack holds.
        return false
    }
}
