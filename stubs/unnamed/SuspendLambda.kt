/*
 * Stand-in for Kotlin's suspend lambda base class: a continuation whose invokeSuspend(result) runs
 * the state machine (result handed on as Kotlin's compiled code does, a failure as Result.Failure)
 * and resumes the completion once it no longer suspends, and a two-argument function that
 * kotlinx.coroutines can launch or run in withContext.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class SuspendLambda(arity: Int, @JvmField val completion: Continuation<Any?>?) : Continuation<Any?>, (Any?, Any?) -> Any? {
    abstract fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.exceptionOrNull()?.let(Results::createFailure) ?: result.getOrNull())
        } catch (thrown: Throwable) {
            completion!!.resumeWith(Result.failure(thrown))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resumeWith(Result.success(outcome))
    }
}
