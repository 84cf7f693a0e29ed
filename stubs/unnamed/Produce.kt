/*
 * Stand-ins for Compose's produceState lambdas: ProducerBlock runs a producer with the state it
 * writes as receiver, and SuspendBlock (collectAsState's producer) collects a StateSource into
 * that state. Label 1 marks that the work was started, so a resume just checks result.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class ProducerBlock(private val producer: (Any?, Any?) -> Any?, private val state: MutableState<Any?>, completion: Continuation<Any?>?, private val variant: Int) :
    SuspendLambda(2, completion) {
    private var label = 0

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> = ProducerBlock(producer, state, completion, variant)

    override fun invoke(receiver: Any?, completion: Any?): Any? = (create(completion as Continuation<Any?>, receiver) as ProducerBlock).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        Results.throwOnFailure(result)
        return if (label++ == 0) producer.invoke(state, this) else Unit
    }
}

class SuspendBlock(private val policy: SharedInstances, private val source: StateSource, completion: Continuation<Any?>?, private val variant: Int) :
    SuspendLambda(2, completion) {
    private var label = 0
    private var state: MutableState<Any?>? = null

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> =
        SuspendBlock(policy, source, completion, variant).also { it.state = receiver as MutableState<Any?> }

    override fun invoke(receiver: Any?, completion: Any?): Any? = (create(completion as Continuation<Any?>, receiver) as SuspendBlock).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        Results.throwOnFailure(result)
        if (label++ > 0) return Unit
        val target = state!!
        return suspend { source.flow.collect { target.value = it } }.startCoroutineUninterceptedOrReturn(this)
    }
}
