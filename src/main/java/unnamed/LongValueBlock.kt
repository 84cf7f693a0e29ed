/*
 * A suspendable block whose variant picks one of three jobs, each resumed through label. Variant 0
 * runs PuzzleDbTask variant 0 with value on Dispatchers.IO, then calls reload on the
 * PuzzleListViewModel. Variant 1 animates an Animatable to PackedValue(value) with
 * MotionSpecs.standard. Variant 2 delays value - 1 and then 1 ms, and afterwards sends
 * ElapsedEvent(Millis(value)) to the target's channel if that is non-null.
 * create() copies the block with the same variant and target, and invoke() runs such a copy.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class LongValueBlock : SuspendLambda {
    @JvmField
    var label = 0

    @JvmField
    val variant: Int

    @JvmField
    val value: Long

    @JvmField
    val target: Any

    /**
     * This constructor always yields variant 2, so target must be a ChannelOwner.
     */
    constructor(value: Long, target: ChannelOwner, completion: Continuation<Any?>?) : super(2, completion) {
        this.variant = 2
        this.value = value
        this.target = target
    }

    constructor(target: Any, value: Long, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.target = target
        this.value = value
    }

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> {
        return when (variant) {
            0 -> LongValueBlock(target as PuzzleListViewModel, value, completion, 0)
            1 -> LongValueBlock(target as Animatable, value, completion, 1)
            else -> LongValueBlock(value, target as ChannelOwner, completion)
        }
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? {
        return (create(completion as Continuation<Any?>, receiver as CoroutineScope) as LongValueBlock).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val owner = target as PuzzleListViewModel
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        val application = owner.application
                        label = 1
                        // Label is set to 1 before the call, so a resume after suspension skips
                        // straight to reload.
                        if (CoroutineBuilders.withContext(Dispatchers.IO, PuzzleDbTask(application, value, null, 0), this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> Results.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                owner.reload()
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        val animatable = target as Animatable
                        label = 1
                        // If animateTo does not suspend, the block returns unit at once.
                        if (Animatable.animateTo(animatable, PackedValue(value), MotionSpecs.standard, null, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> Results.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        label = 1
                        if (CoroutineBuilders.delay(value - 1L, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Resuming at label 1 still does the second wait below. Resuming at label 2
                    // goes straight to the send.
                    1, 2 -> Results.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The wait is split in two: value - 1 first, then the last unit
                if (label == 1) {
                    label = 2
                    if (CoroutineBuilders.delay(1L, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // If the channel is null, nothing is sent, but the block still finishes with unit.
                val channel = (target as ChannelOwner).channel
                channel?.trySend(ElapsedEvent(Millis(value)))
                return Unit
            }
        }
    }
}
