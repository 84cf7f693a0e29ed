/*
 * Small stand-ins for the types the app's gesture and animation helpers use: flings
 * (Velocity, NestedScrollDispatcher, FlingState), scale animation (GestureController, ScaleTarget,
 * FlowController, ScaleAnimator, MotionSpec, withDispatcher), a frame loop on Choreographer frames
 * (velocityFactor, frameSource, ScrollDelta, Bounds), emitted events (EventOwner, StartEvent,
 * EndEvent, over a MutableSharedFlow) and LongValueBlock's animatable and channel (Animatable,
 * PackedValue, MotionSpecs, ChannelOwner, ElapsedEvent, Millis).
 */
package unnamed

import android.view.Choreographer
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** A fling velocity. */
data class Velocity(val value: Float) {
    operator fun minus(other: Velocity) = Velocity(value - other.value)
}

/** Offers a fling before ([pre]) and after ([post]) it is performed; each returns what it used. */
class NestedScrollDispatcher(private val pre: (Velocity) -> Velocity, private val post: (Velocity, Velocity) -> Velocity) {
    fun dispatchPreFling(available: Velocity) = pre(available)
    fun dispatchPostFling(consumed: Velocity, available: Velocity) = post(consumed, available)
}

class FlingState(val dispatcher: NestedScrollDispatcher, private val fling: (Velocity) -> Velocity) {
    /** Flings with [available] and returns what is left. */
    fun performFling(available: Velocity) = fling(available)
}

class MotionSpec(@JvmField val durationMillis: Long)

class ScaleTarget(@JvmField val scale: Float)

/** A scale that is at [currentValue] and heads for [targetValue]. */
class GestureController(@JvmField val ioDispatcher: CoroutineContext, @JvmField val scaleAnimation: MotionSpec?) {
    val currentValue = SnapshotValueState<ScaleTarget?>(null, SharedInstances.structuralPolicy)
    val targetValue = SnapshotValueState<ScaleTarget?>(null, SharedInstances.structuralPolicy)
    var scale = 1f

    fun zoomTo(scale: Float, target: ScaleTarget?) {
        this.scale = scale
        targetValue.value = target
    }

    suspend fun anchorSuspend(target: ScaleTarget, animation: MotionSpec) {
        delay(animation.durationMillis)
        scale = target.scale
        currentValue.value = target
        targetValue.value = target
    }
}

suspend fun <T> withDispatcher(context: CoroutineContext, block: suspend CoroutineScope.() -> T) = withContext(context, block)

class ScaleAnimator(var value: Float) {
    suspend fun animateTo(target: Float, spec: MotionSpec) {
        delay(spec.durationMillis)
        value = target
    }
}

class FlowController(@JvmField val animation: Any)

/** A context element that scales frame velocities; without it the factor is 1. */
class VelocityScale(val factor: Float) : AbstractCoroutineContextElement(VelocityScale) {
    companion object Key : CoroutineContext.Key<VelocityScale>
}

fun velocityFactor(context: CoroutineContext) = context[VelocityScale]?.factor ?: 1f

class Bounds(var position: Float, val min: Float, val max: Float)

/** Moves [bounds] by [velocity] on each frame, within its limits. */
class ScrollDelta(private val bounds: Bounds, private val velocity: Float) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        bounds.position = (bounds.position + velocity).coerceIn(bounds.min, bounds.max)
    }
}

/** Choreographer frames. */
class FrameSource(private val choreographer: Choreographer) {
    suspend fun awaitFrame(onFrame: (Long) -> Unit) = suspendCancellableCoroutine { c ->
        choreographer.postFrameCallback { onFrame(it); c.resume(Unit) }
    }
}

fun frameSource(context: CoroutineContext) = FrameSource(Choreographer.getInstance())

class StartEvent

data class EndEvent(val event: StartEvent)

class EventOwner(@JvmField val events: MutableSharedFlow<Any>?)

/** emit, with an explicit continuation. */
fun MutableSharedFlow<Any>.emit(value: Any, continuation: Continuation<Any?>): Any? =
    suspend { emit(value) }.startCoroutineUninterceptedOrReturn(continuation)

data class PackedValue(val packedValue: Long)

object MotionSpecs {
    @JvmField val standard = MotionSpec(150)
}

/** An animatable value. */
class Animatable(var value: Any?) {
    suspend fun animateTo(target: Any?, spec: MotionSpec) {
        delay(spec.durationMillis)
        value = target
    }

    companion object {
        /** animateTo, with an explicit continuation. */
        @JvmStatic fun animateTo(animatable: Animatable, target: Any?, spec: MotionSpec, initialVelocity: Any?, continuation: Continuation<Any?>): Any? =
            suspend { animatable.animateTo(target, spec) }.startCoroutineUninterceptedOrReturn(continuation)
    }
}

data class Millis(val millis: Long)

data class ElapsedEvent(val value: Millis)

class ChannelOwner(@JvmField val channel: SendChannel<Any>?)
