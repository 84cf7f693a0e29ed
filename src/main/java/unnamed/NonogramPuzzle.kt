/*
 * A square nonogram: its solution as a flat row-major list and the clues (runs of filled cells)
 * of each row and column.
 */
package unnamed

data class NonogramPuzzle(
    @JvmField val id: Int,
    val size: Int,
    val solution: List<Boolean>,
    val rowClues: List<List<Int>>,
    val columnClues: List<List<Int>>,
) {
    /** Filled exactly where the solution is. */
    fun isSolved(cells: List<CellState>) = cells.size == solution.size && solution.indices.all { (cells[it] == CellState.Filled) == solution[it] }
}
