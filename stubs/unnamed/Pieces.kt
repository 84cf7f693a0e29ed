/*
 * Small stand-ins for the Compose pieces behind the app's other calls: the change list
 * (Operation, OperationArgs, SlotEditor, RememberTracker, SharedHolder), derived state (DerivedValue,
 * ObjectVector, StateObserver, DerivedStateLocals), colours (ForegroundStyle, BrushSpec,
 * ColorValues), caret geometry (BoundsRect, DensityScope, CaretMetrics, MappedText, LayoutResult
 * over android.text.Layout), bring-into-view (NodeRef, ModifierNodeImpl, NodeUtils, LayoutCoords,
 * NodeKeys, ViewRequester, DefaultViewRequester over View.requestRectangleOnScreen, RectProvider),
 * sizes and corners (SizeValues, RoundedBox, CornerExtent) and the two bring-into-view
 * behaviours.
 */
package unnamed

import android.graphics.Rect
import android.text.Layout
import android.view.View
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.TypeIntrinsics

abstract class Operation(intCount: Int, objectCount: Int, type: Int) {
    abstract fun apply(args: OperationArgs, applierHolder: SharedHolder, slots: SlotEditor, tracker: RememberTracker)

    open fun getOperationName(index: Int) = "IntParameter($index)"
}

class OperationArgs(private vararg val ints: Int) {
    fun getInt(index: Int) = ints[index]
}

class SlotEditor

class RememberTracker

class SharedHolder(@JvmField var target: Any?) {
    fun get() = target

    fun set(value: Any?) {
        target = value
    }
}

interface StateObserver {
    fun start(derived: DerivedValue)
    fun done(derived: DerivedValue)
}

class ObjectVector(private var content: Array<StateObserver?>) {
    var size = 0
        private set

    fun add(observer: StateObserver) {
        if (size == content.size) content = content.copyOf(maxOf(4, size * 2))
        content[size++] = observer
    }

    operator fun get(index: Int) = content[index]!!
}

object DerivedStateLocals {
    @JvmField val observers = SharedHolder(null)
}

/** Derived state: reading it runs the calculation, telling the pooled observers start and done. */
class DerivedValue(private val calculation: () -> Any?, policy: SharedInstances?) {
    val value: Any?
        get() {
            val observers = ComposeUtils.derivedStateObservers()
            for (i in 0 until observers.size) observers[i].start(this)
            try {
                return calculation.invoke()
            } finally {
                for (i in 0 until observers.size) observers[i].done(this)
            }
        }
}

interface BrushSpec

interface ForegroundStyle {
    val alpha: Float
    val color: Long
    val brush: BrushSpec?
}

object ColorValues {
    @JvmStatic fun alpha(color: Long) = (color ushr 56).toInt() / 255f
    @JvmStatic fun equal(a: Long, b: Long) = a == b
    @JvmStatic fun format(color: Long) = "Color(#%08X)".format(SharedHelpers.toArgb(color))
}

class BoundsRect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    companion object {
        @JvmField val ZERO = BoundsRect(0f, 0f, 0f, 0f)
    }
}

class DensityScope(private val density: Float) {
    fun roundToPx(dp: Float) = Math.round(dp * density)
}

object CaretMetrics {
    /** The caret's width in dp. */
    @JvmField val width = 2f
}

class MappedText(@JvmField val offsetMapping: OffsetMapping) {
    fun interface OffsetMapping {
        fun originalToTransformed(offset: Int): Int
    }
}

class LayoutResult(private val layout: Layout) {
    fun cursorRect(offset: Int): BoundsRect {
        val line = layout.getLineForOffset(offset)
        val x = layout.getPrimaryHorizontal(offset)
        return BoundsRect(x, layout.getLineTop(line).toFloat(), x, layout.getLineBottom(line).toFloat())
    }
}

interface NodeRef

/** A modifier node on [view]; [key] names what it provides to its descendants. */
open class ModifierNodeImpl(@JvmField val view: View, @JvmField val parent: ModifierNodeImpl?, @JvmField val key: Any?) : NodeRef, View.OnAttachStateChangeListener {
    @JvmField val node = this
    @JvmField var isAttached = view.isAttachedToWindow

    init {
        view.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        isAttached = true
    }

    override fun onViewDetachedFromWindow(v: View) {
        isAttached = false
    }
}

object NodeKeys {
    @JvmField val bringIntoView = Any()
}

class LayoutCoords(@JvmField val view: View)

object NodeUtils {
    @JvmStatic fun coordinatesOf(node: NodeRef) = LayoutCoords((node as ModifierNodeImpl).view)

    /** Throws ClassCastException unless [function] takes [arity] arguments. */
    @JvmStatic fun checkArity(arity: Int, function: Any?) {
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity)
    }
}

interface ViewRequester {
    fun bringChildIntoView(coordinates: LayoutCoords, rect: RectProvider, continuation: Continuation<Any?>): Any?
}

/** Asks the node's View to bring the rect on screen, scrolling its parents. */
class DefaultViewRequester(private val node: NodeRef) : ViewRequester {
    override fun bringChildIntoView(coordinates: LayoutCoords, rect: RectProvider, continuation: Continuation<Any?>): Any? {
        val bounds = rect.invoke()
        (node as ModifierNodeImpl).view.requestRectangleOnScreen(
            Rect(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()), true)
        return Unit
    }
}

/** The rect to bring into view: the bounds, or else the whole of the coordinates' View. */
class RectProvider(private val bounds: BoundsRect?, variant: Int, private val coordinates: LayoutCoords) : () -> Any? {
    override fun invoke(): BoundsRect = bounds ?: BoundsRect(0f, 0f, coordinates.view.width.toFloat(), coordinates.view.height.toFloat())
}

object SizeValues {
    @JvmStatic fun of(width: Float, height: Float) = ComposeUtils.packSize(width, height)
}

class RoundedBox(@JvmField val firstCorner: Long, @JvmField val secondCorner: Long, @JvmField val thirdCorner: Long, @JvmField val fourthCorner: Long)

object CornerExtent {
    @JvmStatic fun x(corner: Long) = Float.fromBits((corner shr 32).toInt())
    @JvmStatic fun y(corner: Long) = Float.fromBits(corner.toInt())
}

object TvBehavior {
    @JvmField val value: Any = this
}

object DefaultBehavior {
    @JvmField val value: Any = this
}

