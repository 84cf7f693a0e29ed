/*
 * Writes a puzzle's encoded cells, 0/1/2 status and elapsed seconds to the view model's puzzle
 * row: variant 1 from runBlocking when the view model is cleared, variant 2 launched on IO.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SaveProgressTask : SuspendLambda {
    @JvmField
    val owner: PuzzleViewModel

    @JvmField
    val progress: String

    @JvmField
    val status: Int

    @JvmField
    val seconds: Long

    @JvmField
    val variant: Int

    constructor(owner: PuzzleViewModel, progress: String, status: Int, seconds: Long, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.owner = owner
        this.progress = progress
        this.status = status
        this.seconds = seconds
        this.variant = variant
    }

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> = SaveProgressTask(owner, progress, status, seconds, completion, variant)

    override fun invoke(receiver: Any?, completion: Any?): Any? = (create(completion as Continuation<Any?>, receiver as CoroutineScope) as SaveProgressTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        Results.throwOnFailure(result)
        PuzzleDatabase(owner.application).use { it.save(owner.puzzleId, progress, status, seconds) }
        return Unit
    }
}
