/*
 * The puzzle timer: each second adds one to elapsedSeconds and refreshes the state, until it is
 * cancelled. Label counts the waits, so every resume after the first adds a second.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class PuzzleTimerTask : SuspendLambda {
    @JvmField
    var label = 0

    @JvmField
    val owner: PuzzleViewModel

    @JvmField
    val variant: Int

    constructor(owner: PuzzleViewModel, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.owner = owner
        this.variant = variant
    }

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> = PuzzleTimerTask(owner, completion, variant)

    override fun invoke(receiver: Any?, completion: Any?): Any? = (create(completion as Continuation<Any?>, receiver as CoroutineScope) as PuzzleTimerTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        Results.throwOnFailure(result)
        while (true) {
            if (label++ > 0) {
                owner.elapsedSeconds.value = owner.getElapsedSeconds() + 1
                owner.refreshState(false)
            }
            if (CoroutineBuilders.delay(1000L, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
    }
}
