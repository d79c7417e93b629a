/*
 * Tracks the foreground activity through activity callbacks and, when the whole process comes to
 * the foreground, runs the registered start tasks against that activity from highest priority
 * down. onStart executes tasks one by one until a result other than LifecycleTasks.START stops the
 * chain. When the stopping task returns 1, the lower tasks marked CallAfterMoreImportantActions
 * are queued on that task's CallbacksSynchronizer. That synchronizer is kept as the pending start
 * until its onFinished clears it. While the pending start belongs to the current activity, a later
 * onStart runs nothing.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.CallbacksSynchronizer
import app.lifecycle.LifecycleTasks
import app.lifecycle.LifecycleTasks.Priority
import app.lifecycle.LifecycleTasks.Task
import java.lang.ref.WeakReference

class LifecycleManagerImpl(application: Application) : LifecycleTasks,
  Application.ActivityLifecycleCallbacks, LifecycleObserver {

  /**
   * A task registered twice with the same priority is stored once, and set order is unspecified,
   * so tasks of equal priority run in no fixed order.
   */
  private val primaryListeners = HashSet<Pair<Task, Priority>>()
  private val startedActivities = LinkedHashSet<WeakReference<Activity>>()
  /**
   * Synchronizer of a start still waiting on a task's callback, or null when none is waiting.
   */
  private var pendingAppStart:CallbacksSynchronizer? = null
  /**
   * Set on started and resumed, and cleared when any activity is destroyed, even one that is not
   * current.
   */
  private var currentActivity:WeakReference<Activity>? = null

  /**
   * Registering as a process lifecycle observer is what makes onStart fire when the app as a whole
   * comes to the foreground.
   */
  init {
    application.registerActivityLifecycleCallbacks(this)
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }

  private fun log(vararg values: Any?) {
    Log.d("halo_lifecycle_lib", values.joinToString(" "))
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart(owner: LifecycleOwner) {
    if(pendingAppStart != null && pendingAppStart?.activity == getCurrentActivity()){
      log("previous app start not finished")
      return
    }
    pendingAppStart = null
    val activity = getCurrentActivity()
    if(activity == null){
      log("no activity")
      return
    }

    val tasks = primaryListeners.sortedByDescending { it.second.priority }

    // Runs the tasks by priority until the first one reports a non-zero result
    var triplet =
      tasks.fold<Pair<Task, Priority>, Triple<Task, Int, CallbacksSynchronizer>?>(null) { result, pair ->
        if(result != null){
          // Once a task has returned something other than START, later tasks are skipped and that
          // result is carried through to the end.
          val (_,resultCode,_) = result
          if(resultCode != LifecycleTasks.START){
            return@fold result
          }
        }
        // Each executed task gets its own synchronizer; only the one belonging to the stopping
        // task is kept.
        val synchronizer = CallbacksSynchronizer(activity)
        val resultCode = pair.first.execute(activity,synchronizer.previousTaskFinishedCallback)
        log("executing",pair.first,"with result",resultCode)
        Triple(pair.first,resultCode,synchronizer)
      }

    // Result 1: the task calls back when finished, so the waiting tasks are queued behind it
    if(triplet != null && triplet.second == 1){
      val taskList = tasks.map { it.first }
      // Compared by position in the sorted list, so only tasks after the stopping one can be
      // queued.
      val currentIndex = taskList.indexOf(triplet.first)
      // Less important tasks that wait until the more important one has finished
      val afterMoreImportantList = tasks.filter {
        val index = taskList.indexOf(it.first)
        index > currentIndex && it.second is Priority.CallAfterMoreImportantActions
      }.map { it.first }
      // Clearing the pending start here lets the next onStart run tasks again.
      triplet.third.onFinished = {
        pendingAppStart = null
      }
      triplet.third.queue = ArrayList(afterMoreImportantList)
      triplet.third.checkNextTask()
      pendingAppStart = triplet.third
    }
  }

  fun registerAppStartListener(onAppStartListener: Task, priority: Priority) {

    // Both bounds are inclusive; a value outside them throws before anything is stored.
    if(!(priority.priority >= 0 && priority.priority <= 1)){
      throw IllegalArgumentException("Priority has to be between 0 and 1")
    }

    primaryListeners.add(Pair(onAppStartListener,priority))
  }

  fun getCurrentActivity():FragmentActivity? {
    // Null when nothing is recorded, the activity was collected, or it is not a FragmentActivity.
    return currentActivity?.get() as? FragmentActivity
  }

  override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    startedActivities.add(WeakReference(activity))
  }

  override fun onActivityDestroyed(activity: Activity) {
    currentActivity = null
    // Also prunes references whose activity has already been collected.
    startedActivities.removeAll {
      val contextObj = it.get()
      contextObj == null || contextObj == activity
    }
  }

  override fun onActivityPaused(activity: Activity) {

  }

  override fun onActivityResumed(activity: Activity) {
    currentActivity = WeakReference(activity)
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

  }

  override fun onActivityStarted(activity: Activity) {
    currentActivity = WeakReference(activity)
  }

  override fun onActivityStopped(activity: Activity) {

  }
}
