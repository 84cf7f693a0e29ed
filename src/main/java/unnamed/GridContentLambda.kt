/*
 * The grid's content in its box: a remembered GridView that draws the clues, cells and lines,
 * scaled by the zoom state about its centre and moved by the pan state, in the GridColors palette,
 * and whose pointer input runs handleGridGesture in a loop with the same geometry.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Its invoke hands this instance to a GridView taken from the composer. The view then calls draw
 * and gesture with its own size, so everything both need is captured here. The callbacks are
 * untyped and optional, and the completion lists may hold fewer entries than the board has lines.
 */
class GridContentLambda(
    @JvmField val puzzle: NonogramPuzzle,
    @JvmField val highlightCompletedLines: Boolean,
    @JvmField val onCellTap: ((Any?, Any?, Any?) -> Any?)?,
    @JvmField val pan: MutableState<PointOffset>,
    @JvmField val zoom: MutableFloatHolder,
    @JvmField val onDragCell: ((Any?, Any?) -> Any?)?,
    @JvmField val onDragEnd: (() -> Any?)?,
    @JvmField val highlightErrors: Boolean,
    @JvmField val colors: GridColors,
    @JvmField val completedRows: List<*>,
    @JvmField val layout: BoardLayout,
    @JvmField val states: List<*>,
    @JvmField val completedColumns: List<*>,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Only the composer is used; scope and changed are ignored.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        (composer as ComposerScope).view(GridView::class.java).show(this)
        return Unit
    }

    /** Handles one gesture on a View of [width] by [height] px. */
    suspend fun gesture(pointer: PointerScope, width: Float, height: Float) {
        // The puzzle is square, so n serves as both the column count and the row count below.
        val n = puzzle.size
        // For example, width 400, height 600, n 5 and layout (2, 3) give min(400/7, 600/8), about
        // 57.1 px a cell.
        val scale = gridScale(layout, width, height, n, n)
        // Each untyped callback is adapted to a typed one returning Unit. A null callback stays
        // null, so that kind of report is skipped.
        pointer.handleGridGesture(
            width, height,
            onDragCell?.let { f -> { row: Int, column: Int -> f.invoke(row, column); Unit } },
            onDragEnd?.let { f -> { f.invoke(); Unit } },
            layout, scale, n, n, GridSpec.of(layout, width, height, scale, n, n), pan, zoom,
            onCellTap?.let { f -> { row: Int, column: Int, long: Boolean -> f.invoke(row, column, long); Unit } },
        )
    }

    fun draw(scope: DrawingScope, width: Float, height: Float) {
        val canvas = CanvasInterop.nativeCanvas(scope.drawContext.getCanvas())
        val n = puzzle.size
        // The scale and spec are derived exactly as in gesture, so a touch maps to the cell drawn
        // under it.
        val cell = gridScale(layout, width, height, n, n)
        val spec = GridSpec.of(layout, width, height, cell, n, n)
        val paint = Paint().apply { isAntiAlias = true }
        fun rect(left: Float, top: Float, right: Float, bottom: Float, color: Long) {
            paint.color = SharedHelpers.toArgb(color)
            canvas.drawRect(left, top, right, bottom, paint)
        }
        // Drawn before save, so the background fills the whole View regardless of zoom and pan.
        canvas.drawColor(SharedHelpers.toArgb(colors.background))
        canvas.save()
        // Moving to the centre plus the pan, scaling, then moving back zooms about the View's
        // centre before panning. This is the inverse of the mapping cellAt undoes.
        canvas.translate(width / 2f + pan.value.x, height / 2f + pan.value.y)
        canvas.scale(zoom.floatValue, zoom.floatValue)
        canvas.translate(-width / 2f, -height / 2f)
        val right = spec.left + n * cell
        val bottom = spec.top + n * cell
        rect(spec.left, spec.top, right, bottom, colors.board)
        for (line in 0 until n) {
            // getOrNull with == true treats a missing index or a non-true entry as not completed.
            val rowDone = highlightCompletedLines && completedRows.getOrNull(line) == true
            val columnDone = highlightCompletedLines && completedColumns.getOrNull(line) == true
            val y = spec.top + line * cell
            val x = spec.left + line * cell
            if (rowDone) rect(spec.left - layout.rowClueCells * cell, y, spec.left, y + cell, colors.lineDoneBackground)
            if (columnDone) rect(x, spec.top - layout.columnClueCells * cell, x + cell, spec.top, colors.lineDoneBackground)
            // A line with no runs shows a single 0.
            val rowClues = puzzle.rowClues[line].ifEmpty { listOf(0) }
            rowClues.forEachIndexed { k, clue ->
                val cx = spec.left - (rowClues.size - k - 0.5f) * cell
                ComposeUtils.drawCenteredText(scope, clue.toString(), cx, y + cell / 2f, if (rowDone) colors.clueDone else colors.clue, cell * 0.6f, cell * 0.9f)
            }
            val columnClues = puzzle.columnClues[line].ifEmpty { listOf(0) }
            columnClues.forEachIndexed { k, clue ->
                val cy = spec.top - (columnClues.size - k - 0.5f) * cell
                ComposeUtils.drawCenteredText(scope, clue.toString(), x + cell / 2f, cy, if (columnDone) colors.clueDone else colors.clue, cell * 0.6f, cell * 0.9f)
            }
        }
        // States are row-major: with n 5, index 7 is column 2 of row 1.
        states.forEachIndexed { i, state ->
            val x = spec.left + i % n * cell
            val y = spec.top + i / n * cell
            if (state == CellState.Filled) {
                // With error highlighting on, a filled cell the solution leaves blank gets the
                // error colour.
                rect(x, y, x + cell, y + cell, if (highlightErrors && !puzzle.solution[i]) colors.error else colors.filled)
            } else if (state == CellState.Marked) {
                // A marked cell gets an X inset by a quarter cell, with its stroke a tenth of a
                // cell.
                paint.color = SharedHelpers.toArgb(colors.mark)
                paint.strokeWidth = cell / 10f
                val m = cell / 4f
                canvas.drawLine(x + m, y + m, x + cell - m, y + cell - m, paint)
                canvas.drawLine(x + cell - m, y + m, x + m, y + cell - m, paint)
            }
        }
        // The range includes n, giving n + 1 lines each way. Every fifth line, including both
        // borders when n is a multiple of 5, is thick. Widths are in canvas units, so they grow
        // with zoom.
        for (line in 0..n) {
            paint.color = SharedHelpers.toArgb(if (line % 5 == 0) colors.thickLine else colors.line)
            paint.strokeWidth = if (line % 5 == 0) 3f else 1f
            canvas.drawLine(spec.left + line * cell, spec.top, spec.left + line * cell, bottom, paint)
            canvas.drawLine(spec.left, spec.top + line * cell, right, spec.top + line * cell, paint)
        }
        // Undoes the pan and zoom transform set up after save.
        canvas.restore()
    }
}

/** Draws the latest grid and feeds its MotionEvents to the gesture loop. */
class GridView(context: Context) : View(context) {
    /**
     * Set only through show.
     */
    var grid: GridContentLambda? = null
        private set
    /**
     * A single pointer scope per view: onTouchEvent feeds it, and the gesture loop reads from it.
     */
    private val pointer = PointerScope(context)
    private var gestures: Job? = null
    /**
     * The size, layout and puzzle size the running loop was started with. Null means none is
     * running, so the next attach starts one.
     */
    private var geometry: Any? = null

    fun show(grid: GridContentLambda) {
        this.grid = grid
        restartGestures()
        invalidate()
    }

    /** Restarts the gesture loop when the geometry it was started with changed. */
    private fun restartGestures() {
        val g = grid ?: return
        val current = listOf(width, height, g.layout, g.puzzle.size)
        // A detached view runs no loop. An unchanged geometry keeps the current loop.
        if (!isAttachedToWindow || current == geometry) return
        geometry = current
        gestures?.cancel()
        // Each iteration handles one whole gesture on the main thread until the job is cancelled.
        // Width and height are read afresh each time.
        gestures = CoroutineScope(Dispatchers.Main).launch {
            while (true) g.gesture(pointer, width.toFloat(), height.toFloat())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartGestures()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gestures?.cancel()
        // Clearing the geometry lets the next attach restart the loop even if nothing changed.
        geometry = null
    }

    /**
     * A new size changes the scale and board origin, so the loop restarts with them.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = restartGestures()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        pointer.feed(event)
        // Returning true keeps the rest of the event stream coming to this view.
        return true
    }

    override fun onDraw(canvas: android.graphics.Canvas) {
        // Nothing is drawn until show has supplied a grid.
        grid?.draw(DrawingScope(canvas), width.toFloat(), height.toFloat())
    }
}
