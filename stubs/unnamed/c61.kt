/*
 * Stand-in for Kotlin's suspend lambda base class: a continuation whose n(result) runs the state
 * machine (result handed on as Kotlin's compiled code does, a failure as Result.Failure) and
 * resumes the completion once it no longer suspends, and a two-argument function (invoke = g) that
 * kotlinx.coroutines can launch or run in withContext.
 */
@file:Suppress("ClassName")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class c61(arity: Int, @JvmField val completion: Continuation<Any?>?) : Continuation<Any?>, (Any?, Any?) -> Any? {
    abstract fun a(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?>

    abstract fun g(o: Any?, o1: Any?): Any?

    abstract fun n(result: Any?): Any?

    override fun invoke(receiver: Any?, completion: Any?) = g(receiver, completion)

    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            n(result.exceptionOrNull()?.let(ei0::failure) ?: result.getOrNull())
        } catch (thrown: Throwable) {
            completion!!.resumeWith(Result.failure(thrown))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resumeWith(Result.success(outcome))
    }
}
