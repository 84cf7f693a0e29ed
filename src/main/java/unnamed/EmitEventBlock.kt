/*
 * Emits event through the owner's events: variant 0 passes the event as is, any other variant
 * wraps it in EndEvent. Label 1 marks that the emit was started, so a resume just checks result
 * and finishes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class EmitEventBlock : SuspendLambda {
    @JvmField
    var label = 0

    @JvmField
    val variant: Int

    @JvmField
    val owner: EventOwner

    @JvmField
    val event: StartEvent

    constructor(owner: EventOwner, event: StartEvent, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.owner = owner
        this.event = event
    }

    override fun create(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> {
        return when (variant) {
            0 -> EmitEventBlock(owner, event, completion, 0)
            else -> EmitEventBlock(owner, event, completion, 1)
        }
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? {
        return (create(completion as Continuation<Any?>, receiver as CoroutineScope) as EmitEventBlock).invokeSuspend(Unit)
    }

    // Variant 0 emits the event itself, any other variant emits it wrapped in EndEvent
    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        when (label) {
            0 -> {
                Results.throwOnFailure(result)
                val source = owner.events
                // When events is null, nothing is emitted, label stays 0, and the block returns unit.
                if (source != null) {
                    val emitted: Any = if (variant == 0) event else EndEvent(event)
                    label = 1
                    if (source.emit(emitted, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
            }
            1 -> Results.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return outcome
    }
}
