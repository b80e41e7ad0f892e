/*
 * Keeps a process-wide ordered list of live activities, oldest first, with the last entry as the
 * top, plus a count of started ones for the foreground check. The list is fed either by
 * BaseActivity's own lifecycle methods or by the lifecycle callbacks installed with register. The
 * finish helpers walk the list from the top down and only call finish, leaving removal to
 * removeActivity on destroy; finishAllBelowTop is the exception. exitApp without an immediate
 * close sets a flag, so the removal that empties the list then kills the process.
 */
package com.talrevel.base.stack

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.provider.ContextProvider
import java.io.Serializable
import java.util.LinkedList
import kotlin.system.exitProcess

object ActivityStack {

    private val activities by lazy { LinkedList<Activity>() }
    /**
     * Incremented on start and decremented on stop; nonzero means at least one activity is
     * started.
     */
    private var startedCount = 0
    private val callback by lazy {
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                addActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                removeActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                activityStarted(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                activityStopped(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        }
    }
    // 为true时，最后一个Activity销毁后结束进程
    private var exitWhenEmpty = false

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)

        // Emptying the list ends the process only after exitApp was called without an immediate
        // close.
        if (activities.isEmpty() && exitWhenEmpty) {
            exitWhenEmpty = false
            killApp()
        }
    }

    fun activityStarted(activity: Activity) {
        startedCount++
    }

    fun activityStopped(activity: Activity) {
        startedCount--
    }

    fun finishActivity(clazz: Class<out Activity>) {
        // Compares the exact runtime class, so subclasses do not match. Only the topmost such
        // instance is finished, because return leaves the whole function.
        activities.reversed().forEach {
            if (it::class.java == clazz) {
                it.finish()
                return
            }
        }
    }

    fun finishAll() {
        activities.reversed().forEach {
            if (it is BaseActivity) {
                // return@forEach only skips this activity and goes on with the next one down.
                if (!it.canFinish()) return@forEach
            }
            it.finish()
        }
    }

    fun finishAllExcept(clazz: Class<out Activity>) {
        var skip = false
        // Spares only the topmost instance of clazz. For a list A, B, A, C it finishes C, keeps
        // the second A, then finishes B and the first A.
        activities.reversed().forEach {
            if (it::class.java == clazz && !skip) {
                skip = true
                return@forEach
            }
            it.finish()
        }
    }

    fun finishCurrent() {
        if (activities.size > 0)
            activities.last.finish()
    }

    // 结束栈顶Activity之下的所有Activity
    fun finishAllBelowTop(){
        // Throws NoSuchElementException on an empty list. Unlike the other helpers it removes
        // entries at once, which the loop needs in order to advance; for A, B, C it finishes A and
        // B and leaves only C in the list.
        val topActivity=activities.last
        while (activities[0]!=topActivity){
            activities[0].finish()
            activities.removeAt(0)
        }
    }

    fun exitApp(closeImmediately: Boolean = false) {
        if (closeImmediately) killApp()
        else {
            exitWhenEmpty = true
            // If an activity refuses through canFinish, the list never empties and the process
            // keeps running.
            finishAll()
        }
    }

    private fun killApp() {
        // exitProcess follows as a fallback in case killProcess has not ended the process yet.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    val currentActivity: Activity?
        get() = if (activities.isEmpty()) null else activities.last

    fun getActivityCount() = activities.size

    fun isAppInForeground() = startedCount != 0

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(callback)
    }

    fun destroy(app: Application) {
        activities.clear()

        app.unregisterActivityLifecycleCallbacks(callback)
    }

    fun startIntent(intent: Intent) {
        // An intent without an explicit component is dropped without notice.
        if (intent.component == null) {
            return
        }
        val activity=currentActivity
        if (activity==null){
            // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; starting from
            // an activity keeps the current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val appContext:Context= ContextProvider.requireAppContext()
            appContext.startActivity(intent)
        }else{
            activity.startActivity(intent)
        }
    }

    fun startActivity2(clazz: Class<out Activity>,args:Map<String, Serializable>?=null) {
        val activity=currentActivity
        val appContext:Context= ContextProvider.requireAppContext()
        val intent=Intent(appContext,clazz)
        if (args!=null){
            for (key in args.keys) {
                // Each value goes in through the Serializable overload of putExtra.
                intent.putExtra(key,args[key])
            }
        }
        if (activity==null){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(intent)
        }else{
            activity.startActivity(intent)
        }
    }


    @Throws(ClassNotFoundException::class)
    fun startActivityAndFinishOthers(intent: Intent) {
        // Returns without starting anything when there is no component.
        val component = intent.component ?: return
        startIntent(intent)
        // The cast is unchecked. A class name that cannot be loaded throws ClassNotFoundException
        // after the intent has already started, so no other activity is finished.
        val clazz = Class.forName(component.className) as Class<out Activity>
        finishAllExcept(clazz)
    }

    fun startActivityAndFinishOthers(clazz: Class<out Activity>,args:Map<String, Serializable>?=null) {
        startActivity2(clazz,args)
        // finishAllExcept spares the topmost listed instance of clazz and finishes every other
        // listed activity.
        finishAllExcept(clazz)
    }
}
