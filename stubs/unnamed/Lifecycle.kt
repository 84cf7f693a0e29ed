/*
 * Stand-ins for AndroidX lifecycle and back handling: LifecycleEvent, LifecycleListener and
 * LifecycleSource (its state from LifecycleEventMapping; a late observer gets the events up to the
 * current state), BackApi (the activity's OnBackInvokedDispatcher), BackCallbackImpl and
 * BackPressDispatcher (registers BackCallbackFactory's callback while back is enabled).
 */
package unnamed

import android.app.Activity
import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedDispatcher

enum class LifecycleEvent { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

interface LifecycleListener {
    fun onStateChanged(source: LifecycleSource, event: LifecycleEvent)
}

/** States: 0 initialized or destroyed, 1 created, 2 started, 3 resumed. */
open class LifecycleSource {
    @JvmField var state = 0
    private val observers = ArrayList<LifecycleListener>()

    /**
     * AndroidX's LifecycleRegistry ignores an observer that is already added and by default
     * requires the main thread. This stub adds a repeated observer again, so that observer gets
     * each event twice, and it checks no thread.
     */
    fun addObserver(observer: LifecycleListener) {
        observers.add(observer)
        for (s in 0 until state) observer.onStateChanged(this, UP[s])
    }

    /** Sends the events between the current state and [target]. */
    fun moveTo(target: Int) {
        while (state != target) handle(if (state < target) UP[state] else DOWN[state - 1])
    }

    fun handle(event: LifecycleEvent) {
        state = when (LifecycleEventMapping.EVENT_SWITCH_MAP[event.ordinal]) {
            1, 3 -> 1
            2, 5 -> 2
            6 -> 3
            4 -> 0
            else -> state
        }
        observers.toList().forEach { it.onStateChanged(this, event) }
    }

    private companion object {
        val UP = arrayOf(LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME)
        val DOWN = arrayOf(LifecycleEvent.ON_DESTROY, LifecycleEvent.ON_STOP, LifecycleEvent.ON_PAUSE)
    }
}

object BackApi {
    fun dispatcherOf(activity: Activity): OnBackInvokedDispatcher = activity.onBackInvokedDispatcher
}

class BackCallbackImpl(
    private val started: (Any?) -> Any?,
    private val progressed: (Any?) -> Any?,
    private val invoked: () -> Any?,
    private val cancelled: () -> Any?,
) : OnBackAnimationCallback {
    override fun onBackStarted(event: BackEvent) {
        started.invoke(event)
    }

    override fun onBackProgressed(event: BackEvent) {
        progressed.invoke(event)
    }

    override fun onBackInvoked() {
        invoked.invoke()
    }

    override fun onBackCancelled() {
        cancelled.invoke()
    }
}

class BackPressDispatcher(onBack: () -> Any?) {
    @JvmField var invoker: OnBackInvokedDispatcher? = null
    @JvmField var enabled = false
    private val callback = BackCallbackFactory.INSTANCE.createBackCallback({ Unit }, { Unit }, onBack, { Unit })
    private var registered = false

    fun updateInvoker(register: Boolean) {
        val dispatcher = invoker ?: return
        if (register && !registered) {
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
        } else if (!register && registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback)
        }
        registered = register
    }
}
