/*
 * A database job run by withContext on IO. Variant 0 clears puzzle value's saved progress (status
 * 0, no cells, time 0); 2 reads the group value; 3 reads the puzzle value or null; 4 lists the
 * puzzles of group value by id.
 */
package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PuzzleDbTask : SuspendLambda {
    @JvmField
    val application: Application

    @JvmField
    val value: Long

    @JvmField
    val variant: Int

    constructor(application: Application, value: Long, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.application = application
        this.value = value
        this.variant = variant
    }

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> = PuzzleDbTask(application, value, completion, variant)

    override fun invoke(receiver: Any?, completion: Any?): Any? = (create(completion as Continuation<Any?>, receiver as CoroutineScope) as PuzzleDbTask).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        Results.throwOnFailure(result)
        return PuzzleDatabase(application).use { db ->
            when (variant) {
                0 -> db.save(value, null, 0, 0)
                2 -> db.group(value)
                3 -> db.puzzle(value)
                else -> db.puzzles(value)
            }
        }
    }
}
