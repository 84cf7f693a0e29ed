/*
 * Stand-ins for the Compose UI pieces the app draws with, over Android Views: modifiers (a size
 * for the View's layout params), the constrained box (a FrameLayout that composes its content
 * with its size in px, again when the size changes), the draw scope over an android Canvas, and
 * the applier that removes a ViewGroup's children.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

/** A modifier: the width and height (layout params) of the View it is given to. */
class UiModifier(@JvmField val width: Int, @JvmField val height: Int) {
    /** The later modifier's size wins. */
    fun then(other: UiModifier) = other

    companion object {
        @JvmField val Empty = UiModifier(WRAP_CONTENT, WRAP_CONTENT)
    }
}

/** The box's container and its maximum width and height in px. */
class ItemScope(@JvmField val container: ViewGroup, @JvmField val maxWidth: Int, @JvmField val maxHeight: Int)

/** A FrameLayout that asks for recomposition when its size changes. */
class SizedBox(context: Context) : FrameLayout(context) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = ComposerScope.invalidate()
}

object ScopeUtils {
    @JvmField val waitingChildren = Any()

    @JvmStatic fun unboxState(state: Any?) = state

    @JvmStatic fun constrainedBox(modifier: UiModifier, alignment: Int, content: (Any?, Any?, Any?) -> Any?, composer: ComposerScope, changed: Int) {
        val box = composer.view(SizedBox::class.java)
        box.layoutParams.let {
            if (it.width != modifier.width || it.height != modifier.height) {
                it.width = modifier.width
                it.height = modifier.height
                box.layoutParams = it
            }
        }
        composer.children(box) { content.invoke(ItemScope(box, box.width, box.height), composer, changed) }
    }
}

class ListApplier(private val group: ViewGroup) {
    fun remove(index: Int, count: Int) {
        if (count > 0) group.removeViews(index, count)
    }
}

class DrawingScope(@JvmField val nativeCanvas: Canvas) {
    val drawContext: DrawingScope get() = this
    fun getCanvas() = nativeCanvas
}

object CanvasInterop {
    @JvmStatic fun nativeCanvas(canvas: Canvas) = canvas
}
