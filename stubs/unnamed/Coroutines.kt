/*
 * Stand-ins for the Kotlin and kotlinx.coroutines calls the app makes, each handing on to kotlin
 * or kotlinx.coroutines: CoroutineBuilders (launch, withContext, runBlocking and delay for the
 * app's hand-written suspend lambdas), ScopeCoroutine and CompletedFailure (the scope coroutine
 * that waits for its children), and the helpers Checks and CodeHelpers.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private typealias Block = Function2<Any?, Any?, Any?>

object CoroutineBuilders {
    /** launch; a null context is EmptyCoroutineContext. */
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Block) =
        scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)

    /** withContext, as a suspend call. */
    @JvmStatic @JvmName("withContextSuspend") suspend fun withContext(context: CoroutineContext, block: Block): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)

    /** withContext, with an explicit continuation. */
    @JvmStatic fun withContext(context: CoroutineContext, block: Block, continuation: Continuation<Any?>): Any? =
        suspend { withContext(context, block) }.startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic fun runBlocking(context: CoroutineContext, block: Block): Any? =
        kotlinx.coroutines.runBlocking(context, block as suspend CoroutineScope.() -> Any?)

    @JvmStatic fun delay(millis: Long, continuation: Continuation<Any?>): Any? =
        suspend { kotlinx.coroutines.delay(millis) }.startCoroutineUninterceptedOrReturn(continuation)
}

class CompletedFailure(@JvmField val cause: Throwable, @JvmField val handled: Boolean)

/** A scope coroutine: once its block is done it completes at once, or when its children end. */
class ScopeCoroutine(private val outer: Continuation<Any?>) : Continuation<Any?>, CoroutineScope {
    private val job = Job(outer.context[Job])
    override val context = outer.context + job
    override val coroutineContext get() = context

    fun makeCompletingOnce(state: Any?): Any? {
        job.complete()
        if (job.children.none { it.isActive }) return state
        job.invokeOnCompletion { finish(if (it != null) CompletedFailure(it, false) else state) }
        return ScopeUtils.waitingChildren
    }

    override fun resumeWith(result: Result<Any?>) {
        val state = makeCompletingOnce(result.fold({ it }, { CompletedFailure(it, false) }))
        if (state !== ScopeUtils.waitingChildren) finish(state)
    }

    private fun finish(state: Any?) =
        outer.resumeWith(if (state is CompletedFailure) Result.failure(state.cause) else Result.success(ScopeUtils.unboxState(state)))
}

object Checks {
    @JvmStatic fun failArgument(message: String) {
        throw IllegalArgumentException(message)
    }

    @JvmStatic fun failState(message: String) {
        throw IllegalStateException(message)
    }
}

object CodeHelpers {
    @JvmStatic fun mixInt(value: Int, acc: Int, multiplier: Int) = (acc + value) * multiplier
    @JvmStatic fun mixBoolean(acc: Int, multiplier: Int, value: Boolean) = (acc + value.hashCode()) * multiplier
    @JvmStatic fun concat(text: String, value: Int) = text + value
}
