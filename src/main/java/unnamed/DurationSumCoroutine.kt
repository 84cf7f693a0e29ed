/*
 * Splits a fling between the dispatcher's pre- and post-stages and performFling.
 */
package unnamed

/**
 * Offers [velocityThreshold] to the dispatcher before and after [performFling] and returns the
 * part of it that was used.
 */
internal suspend fun FlingState.durationSum(velocityThreshold: Loss): Loss {
    val preConsumed = dispatcher.awaitDuration(velocityThreshold)
    val available = velocityThreshold - preConsumed
    val remaining = performFling(available)
    val postConsumed = dispatcher.awaitPostDuration(available - remaining, remaining)
    // For example, offered 100, pre 20, remaining 30 and post 10 return 80.
    return velocityThreshold - (remaining - postConsumed)
}
