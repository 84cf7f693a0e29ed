/*
 * Suspending helpers that change a controller's scale directly, by anchoring to a target on
 * ioDispatcher, or through an animator, plus a loop that awaits a ScrollDelta frame until its
 * scope is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Zooms to [delay] while keeping the current [y] target when [delay] is positive. When [delay]
 * is zero, moves to [target] unless both [x] and [y] already hold it.
 */
internal suspend fun GestureController.animateScaleDelay(delay: Float, target: ScaleTarget) {
    if (delay > 0) {
        zoomTo(delay, y.value)
    }
    // Any nonzero delay ends here, so a negative delay changes nothing at all.
    if (delay != 0L.toFloat()) return
    val animation = scaleAnimation ?: return
    val alreadyThere = x.value == target && y.value == target
    if (!alreadyThere) {
        withDispatcher(ioDispatcher) {
            anchorSuspend(target, animation)
        }
    }
}


/**
 * Animates the scale animation to [delay] with [animationSpec].
 */
internal suspend fun FlowController.animateScale(delay: Float, animationSpec: MotionSpec) {
    (animation as ScaleAnimator).animateTo(delay, animationSpec)
}


/**
 * Runs a [ScrollDelta] frame callback on every frame while the scope is active.
 */
internal suspend fun CoroutineScope.velocityLoop(zPositions: Bounds) {
    // The velocity factor is read once, before the loop, and reused for every frame.
    val velocity = velocityFactor(coroutineContext)
    while (isActive) {
        // The frame source is taken from this coroutine's own context, not the scope's.
        frameSource(kotlin.coroutines.coroutineContext).awaitFrame(ScrollDelta(zPositions, velocity))
    }
}
