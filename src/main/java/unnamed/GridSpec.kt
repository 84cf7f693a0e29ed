/*
 * Grid geometry in View px: the cell size that fits the board and its clues in the View, where
 * the board's cells start (the clues and board centred), and the cell under a point once zoom
 * (about the View's centre) and pan are undone.
 */
package unnamed

import kotlin.math.floor

class GridSpec(@JvmField val left: Float, @JvmField val top: Float) {
    companion object {
        @JvmStatic fun of(layout: BoardLayout, width: Float, height: Float, gridScale: Float, columnCount: Int, rowCount: Int) = GridSpec(
            (width - (columnCount + layout.rowClueCells) * gridScale) / 2f + layout.rowClueCells * gridScale,
            (height - (rowCount + layout.columnClueCells) * gridScale) / 2f + layout.columnClueCells * gridScale,
        )
    }
}

fun gridScale(layout: BoardLayout, width: Float, height: Float, columnCount: Int, rowCount: Int) =
    minOf(width / (columnCount + layout.rowClueCells), height / (rowCount + layout.columnClueCells))

/** The (row, column) under [position], or null outside the board. */
fun cellAt(
    layout: BoardLayout,
    width: Float,
    height: Float,
    gridScale: Float,
    columnCount: Int,
    rowCount: Int,
    gridSpec: GridSpec,
    pan: MutableState<PointOffset>,
    zoom: MutableFloatHolder,
    position: PointOffset,
): Pair<Int, Int>? {
    val x = (position.x - width / 2f - pan.value.x) / zoom.floatValue + width / 2f
    val y = (position.y - height / 2f - pan.value.y) / zoom.floatValue + height / 2f
    val column = floor((x - gridSpec.left) / gridScale).toInt()
    val row = floor((y - gridSpec.top) / gridScale).toInt()
    return if (row in 0 until rowCount && column in 0 until columnCount) row to column else null
}
