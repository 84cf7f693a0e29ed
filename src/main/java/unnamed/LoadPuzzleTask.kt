/*
 * The view model's first job: runs PuzzleViewModel.loadPuzzle. Label 1 marks that the load was
 * started, so a resume just checks result and finishes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * A two-argument suspend lambda: a receiver and a completion.
 */
class LoadPuzzleTask : SuspendLambda {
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

    /**
     * Copies owner and variant onto a new task with the given completion. The receiver is not
     * kept.
     */
    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> = LoadPuzzleTask(owner, completion, variant)

    override fun invoke(receiver: Any?, completion: Any?): Any? = (create(completion as Continuation<Any?>, receiver as CoroutineScope) as LoadPuzzleTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        // A failure the load resumed with is rethrown here, before label is checked.
        Results.throwOnFailure(result)
        // On the first run, label goes from 0 to 1 and the load starts with this task as its
        // continuation. Its result or suspension marker is returned directly.
        if (label++ == 0) {
            return suspend { PuzzleViewModel.loadPuzzle(owner) }.startCoroutineUninterceptedOrReturn(this)
        }
        return Unit
    }
}
