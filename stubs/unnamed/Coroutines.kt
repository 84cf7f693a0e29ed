/*
 * Stand-ins for the minified Kotlin and kotlinx.coroutines names the app calls, each handing on to
 * kotlin or kotlinx.coroutines: nm (Continuation), vn (CoroutineScope), h00 (a suspend lambda's
 * invoke), qc1/UnitValue (Unit), wn/CoroutineState (COROUTINE_SUSPENDED), v9 (an illegal state),
 * i50 (launch, withContext, runBlocking), h41 (a Job), bd0 (view model scope, delay), ar (IO),
 * pu (the context a last save runs in), iu0 (KClass), ScopeCoroutine and CompletedFailure (the
 * scope coroutine that waits for its children), and the Kotlin intrinsics helpers Checks,
 * CodeHelpers and SharedHelpers.areEqual.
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

typealias nm = Continuation<Any?>
typealias vn = CoroutineScope
typealias go0 = MutableOffsetState<Any?>

interface h00 {
    fun g(o: Any?, o1: Any?): Any?
}

object qc1 {
    @JvmField val a = Unit
}

object UnitValue {
    @JvmField val instance = Unit
}

object wn {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object CoroutineState {
    @JvmField val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object v9 {
    @JvmStatic fun u(message: String) {
        throw IllegalStateException(message)
    }
}

private typealias Block = Function2<Any?, Any?, Any?>

object i50 {
    /** launch; a null context is EmptyCoroutineContext. */
    @JvmStatic fun E(scope: CoroutineScope, context: CoroutineContext?, block: Block, defaultsMask: Int) =
        h41(scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit))

    /** withContext, as a suspend call. */
    @JvmStatic @JvmName("b0Suspend") suspend fun b0(context: CoroutineContext, block: Block): Any? =
        withContext(context, block as suspend CoroutineScope.() -> Any?)

    /** withContext, with an explicit continuation. */
    @JvmStatic fun b0(context: CoroutineContext, block: Block, continuation: nm): Any? =
        suspend { b0(context, block) }.startCoroutineUninterceptedOrReturn(continuation)

    /** runBlocking */
    @JvmStatic fun N(context: CoroutineContext, block: Block): Any? =
        runBlocking(context, block as suspend CoroutineScope.() -> Any?)
}

class h41(private val job: Job) {
    fun b(cause: CancellationException?) = job.cancel(cause)
}

object bd0 {
    @JvmStatic fun O(viewModel: e8): CoroutineScope = viewModel.scope

    @JvmStatic fun D(millis: Long, continuation: nm): Any? =
        suspend { delay(millis) }.startCoroutineUninterceptedOrReturn(continuation)
}

object ar {
    @JvmField val b: CoroutineContext = Dispatchers.IO
}

object pu {
    @JvmField val d: CoroutineContext = EmptyCoroutineContext
}

object iu0 {
    @JvmStatic fun a(type: Class<*>): KClass<*> = type.kotlin
}

object g2 {
    @JvmField val a0 = SharedInstances.structuralPolicy
}

object bh0 {
    @JvmStatic fun q(value: Any?, policy: SharedInstances): go0 = ComposeUtils.wrapInState(value, policy) as go0
}

class CompletedFailure(@JvmField val cause: Throwable, @JvmField val handled: Boolean)

/** A scope coroutine: once its block is done it completes at once, or when its children end. */
class ScopeCoroutine(private val outer: nm) : Continuation<Any?>, CoroutineScope {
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
