/*
 * A suspendable block whose variant picks one of three jobs, each resumed through label. Variant 0
 * runs PuzzleDbTask variant 0 with value on Dispatchers.IO, then calls reload on the
 * PuzzleListViewModel. Variant 1 passes pk0(value) and q01.d to k8.c. Variant 2 delays value - 1
 * and then 1 ms, and afterwards sends iv0(ar0(value)) to the target's f if that is non-null.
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
     * This constructor always yields variant 2, so target must be a g61.
     */
    constructor(value: Long, target: g61, completion: Continuation<Any?>?) : super(2, completion) {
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
            1 -> LongValueBlock(target as k8, value, completion, 1)
            else -> LongValueBlock(value, target as g61, completion)
        }
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? {
        return (create(completion as Continuation<Any?>, receiver as CoroutineScope) as LongValueBlock).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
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
                        val outcome = CoroutineBuilders.withContext(Dispatchers.IO, PuzzleDbTask(application, value, null, 0), this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> Results.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                owner.reload()
                return unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        val animatable = target as k8
                        label = 1
                        // If k8.c does not suspend, the block returns unit at once.
                        if (k8.c(animatable, pk0(value), q01.d, null, this, 12) === suspended) {
                            return suspended
                        }
                    }
                    1 -> Results.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unit
            }
            else -> {
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        label = 1
                        if (CoroutineBuilders.delay(value - 1L, this) === suspended) {
                            return suspended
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
                    if (CoroutineBuilders.delay(1L, this) === suspended) {
                        return suspended
                    }
                }
                // If f is null, nothing is sent, but the block still finishes with unit.
                val channel = (target as g61).f
                channel?.h(iv0(ar0(value)))
                return unit
            }
        }
    }
}
