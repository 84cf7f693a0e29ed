/*
 * Tracks one pointer gesture from first press to release as a loop over pointer events. The press
 * is mapped to a grid cell once. While fewer than two pointers are down, the first pointer either
 * pans the zoomed content or, at zoom 1, reports the cells it crosses. Once two pointers are down,
 * the gesture stays a pinch that updates zoom and pan together. The loop returns when the gesture
 * ends, reporting a drag end or a tap.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Handles one gesture. A single pointer pans the content while zoomed in, or else reports the
 * grid cells it is dragged across; two or more pointers pinch-zoom and pan. When the gesture ends
 * the end of a drag, or a tap on the first cell, is reported.
 */
internal suspend fun PointerScope.handleGridGesture(
    width: Float,
    height: Float,
    onDragCell: ((Int, Int) -> Unit)?,
    onDragEnd: (() -> Unit)?,
    layout: BoardLayout,
    gridScale: Float,
    columnCount: Int,
    rowCount: Int,
    gridSpec: GridSpec,
    pan: MutableState<PointOffset>,
    zoom: MutableFloatHolder,
    onCellTap: ((Int, Int, Boolean) -> Unit)?,
) {
    val down = awaitFirstPress()
    // This is null when the press lands outside the grid, and then neither the drag start nor a
    // tap reports a cell.
    val downCell = cellAt(layout, width, height, gridScale, columnCount, rowCount, gridSpec, pan, zoom, down.position)
    var lastCell: Pair<Int, Int>? = null
    var lastPosition = down.position
    var pressTime = down.uptime
    var panning = false
    var dragging = false
    var multiTouch = false
    while (true) {
        val event = awaitEvent(EventPass.Main)
        val changes = event.changes
        val pressedCount = changes.count { it.pressed }
        if (pressedCount < 2) {
            if (!multiTouch) {
                val change = changes.firstOrNull { it.id == down.id }
                if (change != null) {
                    val position = change.position
                    // Updated on every event, so at release it holds the release time used for the
                    // long-press check.
                    pressTime = change.uptime
                    val delta = position - lastPosition
                    if (zoom.floatValue > 1f) {
                        // Slop is measured from the original press, and once exceeded, panning
                        // stays on for the rest of the gesture.
                        if (!panning && (position - down.position).distance() > touchConfig.touchSlop) {
                            panning = true
                        }
                        if (panning) {
                            // Keep the pan inside the area the zoomed content overflows by.
                            val maxX = (zoom.floatValue - 1f) * width / 2f
                            // For example, zoom 2 and width 400 give maxX 200, so pan x stays
                            // within -200..200.
                            val maxY = (zoom.floatValue - 1f) * height / 2f
                            val panX = readOffset(pan).x
                            val newX = (delta.x + panX).coerceIn(-maxX, maxX)
                            val panY = pan.value.y
                            pan.value = pointOffset(newX, (delta.y + panY).coerceIn(-maxY, maxY))
                            change.consume()
                        }
                    } else {
                        val cell = cellAt(layout, width, height, gridScale, columnCount, rowCount, gridSpec, pan, zoom, change.position)
                        // When the drag starts, the press cell is reported first, so the drag path
                        // begins where the finger landed.
                        if (!dragging && (position - down.position).distance() > touchConfig.touchSlop) {
                            if (downCell != null) {
                                onDragCell?.invoke(downCell.first, downCell.second)
                                lastCell = downCell
                            }
                            dragging = true
                        }
                        if (dragging) {
                            if (cell != null) {
                                val previous = lastCell
                                if (previous == null) {
                                    onDragCell?.invoke(cell.first, cell.second)
                                } else if (previous != cell) {
                                    // Report every cell on the line from the previous cell to this one.
                                    val dx = cell.first - previous.first
                                    val dy = cell.second - previous.second
                                    val steps = max(abs(dx), abs(dy))
                                    if (steps > 0) {
                                        for (step in 1..steps) {
                                            // Going from previous (0,0) to cell (3,1) gives steps
                                            // 3 and reports (1,0), (2,1) and (3,1); the previous
                                            // cell itself is not reported again.
                                            val stepX = (dx * step.toFloat() / steps.toFloat() + previous.first.toFloat()).roundToInt()
                                            val stepY = (dy * step.toFloat() / steps.toFloat() + previous.second.toFloat()).roundToInt()
                                            onDragCell?.invoke(stepX, stepY)
                                        }
                                    }
                                }
                                lastCell = cell
                            }
                            change.consume()
                        }
                    }
                    // A pointer that is still pressed keeps the loop going; a release falls
                    // through to the end-of-gesture reporting.
                    if (change.pressed) {
                        lastPosition = position
                        continue
                    }
                }
            } else if (!changes.none { it.pressed }) {
                continue
            }
        } else {
            lastCell = null
            val currentSize = event.centroidSize(true)
            val previousSize = event.centroidSize(false)
            // A zero spread on either side would divide by zero or collapse the zoom, so it counts
            // as no change; a spread of 150 over 100 gives 1.5.
            val zoomChange = if (currentSize == 0f || previousSize == 0f) 1f else currentSize / previousSize
            val centroid = event.centroid(true)
            // The centroid is unspecified (both coordinates NaN) when no pointer is usable.
            val panChange = if (centroid == PointOffset(9205357640488583168L)) {
                PointOffset(0L)
            } else {
                centroid - event.centroid(false)
            }
            // Zoom is kept between 1 and 5, and the pan bounds below shrink with it, so zooming
            // back out pulls the pan toward the centre.
            zoom.floatValue = (zoom.floatValue * zoomChange).coerceIn(1f, 5f)
            val maxX = (zoom.floatValue - 1f) * width / 2f
            val maxY = (zoom.floatValue - 1f) * height / 2f
            val panX = readOffset(pan).x
            val newX = (panChange.x + panX).coerceIn(-maxX, maxX)
            val panY = pan.value.y
            pan.value = pointOffset(newX, (panChange.y + panY).coerceIn(-maxY, maxY))
            changes.forEach { it.consume() }
            panning = false
            dragging = false
            multiTouch = true
            if (!changes.none { it.pressed }) {
                continue
            }
        }
        if (dragging) {
            onDragEnd?.invoke()
        } else if (!panning && !multiTouch) {
            // A tap counts as long when it is held for at least the long-press timeout, and it is
            // reported only if no pan, drag or pinch happened.
            val longPress = pressTime - down.uptime >= touchConfig.longPressTimeoutMillis
            if (downCell != null) {
                onCellTap?.invoke(downCell.first, downCell.second, longPress)
            }
        }
        return
    }
}
