/*
 * Keeps a list of live activities in creation order, counts started activities, and offers helpers
 * to finish, launch or exit. The list and the count change only through the lifecycle callbacks
 * that register attaches, so nothing is tracked before register is called. Created activities are
 * appended and destroyed ones removed, which makes the last element the topmost activity. exitApp
 * without immediate close sets a flag, and popActivity ends the process once the last tracked
 * activity is destroyed.
 */
package com.talrevel.trade.co.logic

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talrevel.base.provider.ContextProvider
import java.io.Serializable
import java.util.LinkedList

internal object ActivityStackManager {

    /**
     * Lazily created. Entries are in creation order, so the last one is the top of the stack.
     */
    private val listLazy = lazy { LinkedList<Activity>() }
    private val list: LinkedList<Activity> by listLazy

    private val callbackLazy = lazy { LifecycleCallbacks() }
    private val callback: Application.ActivityLifecycleCallbacks by callbackLazy

    /**
     * Goes up on each onStart and down on each onStop; isInForeground treats any nonzero value as
     * foreground.
     */
    private var startedCount = 0

    /**
     * Set only by exitApp(false); popActivity reads and clears it when the list becomes empty.
     */
    private var exiting = false

    private class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) =
                pushActivity(activity)

        override fun onActivityDestroyed(activity: Activity) = popActivity(activity)

        override fun onActivityStarted(activity: Activity) = markStarted(activity)

        override fun onActivityStopped(activity: Activity) = markStopped(activity)

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    }

    fun pushActivity(activity: Activity) {
        list.add(activity)
    }

    fun popActivity(activity: Activity) {
        list.remove(activity)
        // Example: with three tracked activities, exitApp() finishes all three, and the third
        // destroyed callback empties the list and exits the process. The flag is reset before
        // exiting.
        if (list.isEmpty() && exiting) {
            exiting = false
            exitProcess()
        }
    }

    fun markStarted(activity: Activity) {
        startedCount++
    }

    fun markStopped(activity: Activity) {
        startedCount--
    }

    /** Finishes the topmost activity of the given class. */
    fun finishActivity(clazz: Class<out Activity>) {
        // Walking from newest to oldest means only the topmost instance of clazz is finished.
        for (activity in list.reversed()) {
            if (activity.javaClass == clazz) {
                activity.finish()
                break
            }
        }
    }

    fun finishAllActivities() {
        // finish() only requests destruction; each entry leaves the list later, when its destroyed
        // callback calls popActivity.
        for (activity in list.reversed()) {
            activity.finish()
        }
    }

    /** Finishes every activity except the topmost instance of [clazz]. */
    fun finishAllExcept(clazz: Class<out Activity>) {
        // Only the first match found from the top is spared. Example: with the stack [A, B, A] and
        // clazz A, the top A stays and B and the bottom A are finished.
        var kept = false
        for (activity in list.reversed()) {
            if (activity.javaClass == clazz && !kept) {
                kept = true
                continue
            }
            activity.finish()
        }
    }

    fun finishTopActivity() {
        if (list.size > 0) {
            list.last.finish()
        }
    }

    /** Finishes and removes every activity below the top one. */
    fun finishAllBelowTop() {
        // Needs a non-empty list, because LinkedList.last throws NoSuchElementException when it is
        // empty. Entries are removed here right away, so popActivity's later remove finds nothing.
        // Example: [A, B, C] finishes A and B and leaves [C].
        val top = list.last
        while (list[0] != top) {
            list[0].finish()
            list.removeAt(0)
        }
    }

    /** Exits at once, or finishes all activities and exits when the last one is destroyed. */
    fun exitApp(closeImmediately: Boolean = false) {
        if (closeImmediately) {
            exitProcess()
        } else {
            exiting = true
            finishAllActivities()
        }
    }

    /**
     * killProcess ends the current process; kotlin.system.exitProcess is declared Nothing, which
     * gives this function its return type.
     */
    private fun exitProcess(): Nothing {
        android.os.Process.killProcess(android.os.Process.myPid())
        kotlin.system.exitProcess(0)
    }

    fun register(app: Application) = app.registerActivityLifecycleCallbacks(callback)

    fun unregister(app: Application) {
        // Drops every tracked reference before the callbacks stop feeding the list.
        list.clear()
        app.unregisterActivityLifecycleCallbacks(callback)
    }

    fun getTopActivity(): Activity? {
        if (list.isEmpty()) return null
        return list.last
    }

    fun getActivityCount(): Int {
        return list.size
    }

    fun isInForeground() = startedCount != 0

    fun startActivity(intent: Intent) {
        // An intent with no explicit component is ignored and nothing is started.
        if (intent.component != null) {
            val activity = getTopActivity()
            if (activity == null) {
                // When no activity is tracked, the launch goes through the application context,
                // which needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ContextProvider.requireAppContext().startActivity(intent)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    fun startActivity(clazz: Class<out Activity>, map: Map<String, Serializable>? = null) {
        val activity = getTopActivity()
        val context: Context = ContextProvider.requireAppContext()
        // The intent is always built on the application context; each map entry becomes a
        // Serializable extra.
        val intent = Intent(context, clazz)
        if (map != null) {
            for ((key, value) in map) {
                intent.putExtra(key, value)
            }
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(ClassNotFoundException::class)
    fun startActivityAndFinishOthers(intent: Intent) {
        val component = intent.component
        if (component != null) {
            startActivity(intent)
            // The launch is only a request, so the new activity is not yet in the list when
            // finishAllExcept runs. Class.forName throws ClassNotFoundException for a name that
            // cannot be loaded, after the launch has already been requested.
            finishAllExcept(Class.forName(component.className) as Class<out Activity>)
        }
    }

    fun startActivityAndFinishOthers(clazz: Class<out Activity>, map: Map<String, Serializable>? = null) {
        startActivity(clazz, map)
        finishAllExcept(clazz)
    }

}
