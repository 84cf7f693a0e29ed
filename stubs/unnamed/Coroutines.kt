/*
 * Stand-ins for the minified Kotlin and kotlinx.coroutines names the app calls, each handing on to
 * kotlin or kotlinx.coroutines: h00 (a suspend lambda's invoke), i50 (launch, withContext,
 * runBlocking), bd0 (view model scope, delay), ScopeCoroutine and CompletedFailure (the scope
 * coroutine that waits for its children), and the Kotlin intrinsics helpers Checks, CodeHelpers
 * and SharedHelpers.areEqual.
 */
@file:Suppress("ClassName", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

interface h00 {
    fun g(o: Any?, o1: Any?): Any?
}

private typealias Block = Function2<Any?, Any?, Any?>

object i50 {
    /** launch; a null context is EmptyCoroutineContext. */
    @JvmStatic fun E(scope: CoroutineScope, context: CoroutineContext?, block: Block, defaultsMask: Int) =
        scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)

    /** withContext, as a suspend call. */
    @JvmStatic @JvmName("b0Suspend") suspend fun b0(context: CoroutineContext, block: Block): Any? =
        withContext(context, block as suspend CoroutineScope.() -> Any?)

    /** withContext, with an explicit continuation. */
    @JvmStatic fun b0(context: CoroutineContext, block: Block, continuation: Continuation<Any?>): Any? =
        suspend { b0(context, block) }.startCoroutineUninterceptedOrReturn(continuation)

    /** runBlocking */
    @JvmStatic fun N(context: CoroutineContext, block: Block): Any? =
        runBlocking(context, block as suspend CoroutineScope.() -> Any?)
}

object bd0 {
    @JvmStatic fun O(viewModel: e8): CoroutineScope = viewModel.scope

    @JvmStatic fun D(millis: Long, continuation: Continuation<Any?>): Any? =
        suspend { delay(millis) }.startCoroutineUninterceptedOrReturn(continuation)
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
