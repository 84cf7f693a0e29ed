/*
 * The view model's first job: runs PuzzleViewModel.loadPuzzle. Label 1 marks that the load was
 * started, so a resume just checks result and finishes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class OwnerTaskBlock : c61, h00 {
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

    override fun a(completion: Continuation<Any?>, receiver: Any?): Continuation<Any?> = OwnerTaskBlock(owner, completion, variant)

    override fun g(o: Any?, o1: Any?): Any? = (a(o1 as Continuation<Any?>, o as CoroutineScope) as OwnerTaskBlock).n(Unit)

    override fun n(result: Any?): Any? {
        ei0.C(result)
        if (label++ == 0) {
            return suspend { PuzzleViewModel.loadPuzzle(owner) }.startCoroutineUninterceptedOrReturn(this)
        }
        return Unit
    }
}
