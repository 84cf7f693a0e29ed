/*
 * The puzzle timer: each second adds one to elapsedSeconds and refreshes the state, until it is
 * cancelled. Label counts the waits, so every resume after the first adds a second.
 */
package unnamed

class ReceiverTaskBlock : c61, h00 {
    @JvmField
    var label = 0

    @JvmField
    val owner: PuzzleViewModel

    @JvmField
    val variant: Int

    constructor(owner: PuzzleViewModel, completion: nm?, variant: Int) : super(2, completion) {
        this.owner = owner
        this.variant = variant
    }

    override fun a(completion: nm, receiver: Any?): nm = ReceiverTaskBlock(owner, completion, variant)

    override fun g(o: Any?, o1: Any?): Any? = (a(o1 as nm, o as vn) as ReceiverTaskBlock).n(qc1.a)

    override fun n(result: Any?): Any? {
        ei0.C(result)
        while (true) {
            if (label++ > 0) {
                owner.elapsedSeconds.value = owner.getElapsedSeconds() + 1
                owner.refreshState(false)
            }
            if (bd0.D(1000L, this) === wn.COROUTINE_SUSPENDED) {
                return wn.COROUTINE_SUSPENDED
            }
        }
    }
}
