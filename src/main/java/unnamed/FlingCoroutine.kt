/*
 * Splits a fling between the dispatcher's pre- and post-stages and performFling.
 */
package unnamed

/**
 * Offers [velocity] to the dispatcher before and after [performFling] and returns the
 * part of it that was used.
 */
internal suspend fun FlingState.dispatchFling(velocity: Velocity): Velocity {
    val preConsumed = dispatcher.dispatchPreFling(velocity)
    val available = velocity - preConsumed
    val remaining = performFling(available)
    val postConsumed = dispatcher.dispatchPostFling(available - remaining, remaining)
    // For example, offered 100, pre 20, remaining 30 and post 10 return 80.
    return velocity - (remaining - postConsumed)
}
