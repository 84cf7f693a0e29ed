/*
 * Suspending helpers that change a controller's scale directly, by anchoring to a target on
 * ioDispatcher, or through an animator, plus a loop that awaits a ScrollDelta frame until its
 * scope is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Zooms to [scale] while keeping the current [targetValue] when [scale] is positive. When [scale]
 * is zero, moves to [target] unless both [currentValue] and [targetValue] already hold it.
 */
internal suspend fun GestureController.animateScaleTo(scale: Float, target: ScaleTarget) {
    if (scale > 0) {
        zoomTo(scale, targetValue.value)
    }
    // Any nonzero scale ends here, so a negative scale changes nothing at all.
    if (scale != 0f) return
    val animation = scaleAnimation ?: return
    val alreadyThere = currentValue.value == target && targetValue.value == target
    if (!alreadyThere) {
        withDispatcher(ioDispatcher) {
            anchorSuspend(target, animation)
        }
    }
}


/**
 * Animates the scale animation to [scale] with [animationSpec].
 */
internal suspend fun FlowController.animateScale(scale: Float, animationSpec: MotionSpec) {
    (animation as ScaleAnimator).animateTo(scale, animationSpec)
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
