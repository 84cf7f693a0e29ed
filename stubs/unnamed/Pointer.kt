/*
 * Stand-ins for Compose's pointer input, fed by a View's MotionEvents: PointerScope (await the
 * first press and each event, the touch slop and long-press timeout from ViewConfiguration),
 * PointerSnapshot (an event) and PointerItem (one pointer's change), and the offset helpers that
 * hand on to ComposeUtils and PointOffset.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlinx.coroutines.channels.Channel

enum class EventPass { Main }

class PointerItem(
    @JvmField val id: Int,
    @JvmField val position: PointOffset,
    @JvmField val previousPosition: PointOffset,
    @JvmField val pressed: Boolean,
    @JvmField val previousPressed: Boolean,
    @JvmField val uptime: Long,
) {
    @JvmField var consumed = false

    fun consume() {
        consumed = true
    }
}

class PointerSnapshot(@JvmField val changes: List<PointerItem>)

class PointerScope(context: Context) {
    class TouchConfig(@JvmField val touchSlop: Float, @JvmField val longPressTimeoutMillis: Long)

    val touchConfig = TouchConfig(ViewConfiguration.get(context).scaledTouchSlop.toFloat(), ViewConfiguration.getLongPressTimeout().toLong())
    private val events = Channel<PointerSnapshot>(Channel.UNLIMITED)
    private val positions = HashMap<Int, PointOffset>()

    /** Turns a MotionEvent into the event that the gesture loop awaits. */
    fun feed(event: MotionEvent) {
        val action = event.actionMasked
        val changes = (0 until event.pointerCount).map { i ->
            val id = event.getPointerId(i)
            val position = pointOffset(event.getX(i), event.getY(i))
            val released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ||
                (action == MotionEvent.ACTION_POINTER_UP && i == event.actionIndex)
            val previous = if (released) positions.remove(id) else positions.put(id, position)
            PointerItem(id, position, previous ?: position, !released, previous != null, event.eventTime)
        }
        events.trySend(PointerSnapshot(changes))
    }

    suspend fun awaitEvent(pass: EventPass): PointerSnapshot = events.receive()

    suspend fun awaitFirstPress(): PointerItem {
        while (true) {
            awaitEvent(EventPass.Main).changes.firstOrNull { it.pressed && !it.previousPressed }?.let { return it }
        }
    }
}

fun pointOffset(x: Float, y: Float) = PointOffset(ComposeUtils.packSize(x, y))

fun readOffset(state: MutableState<PointOffset>) = PointOffset(ComposeUtils.getStateLong(state))

fun PointerSnapshot.centroid(useCurrent: Boolean) = PointOffset(ComposeUtils.averageSelectedOffsets(this, useCurrent))

fun PointerSnapshot.centroidSize(useCurrent: Boolean) = ComposeUtils.averageSelectedDistance(this, useCurrent)
