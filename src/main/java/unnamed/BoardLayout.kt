/*
 * The clue area of a board in cells: as wide as the longest row clue and as tall as the longest
 * column clue (at least one cell each).
 */
package unnamed

data class BoardLayout(val rowClueCells: Int, val columnClueCells: Int) {
    constructor(puzzle: NonogramPuzzle) : this(
        maxOf(1, puzzle.rowClues.maxOf { it.size }),
        maxOf(1, puzzle.columnClues.maxOf { it.size }),
    )
}
