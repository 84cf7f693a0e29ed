/*
 * Text forms of puzzles and cells. A definition is the rows of the solution, '#' filled and '.'
 * blank, separated by '/', as many rows as columns. Cells are a char a cell: '.' unknown, '#'
 * filled, 'x' marked.
 */
package unnamed

object NonogramCodec {
    private const val CODES = ".#x"

    /** The puzzle, or null when the definition is malformed. */
    @JvmStatic fun parsePuzzle(definition: String): NonogramPuzzle? {
        val rows = definition.split('/')
        val size = rows.size
        if (rows.any { row -> row.length != size || row.any { it != '#' && it != '.' } }) return null
        val solution = rows.flatMap { row -> row.map { it == '#' } }
        val rowClues = List(size) { row -> clues(List(size) { solution[row * size + it] }) }
        val columnClues = List(size) { column -> clues(List(size) { solution[it * size + column] }) }
        return NonogramPuzzle(definition.hashCode(), size, solution, rowClues, columnClues)
    }

    /** The lengths of the runs of filled cells in a line. */
    @JvmStatic fun clues(line: List<Boolean>) =
        line.joinToString("") { if (it) "#" else "." }.split('.').filter { it.isNotEmpty() }.map { it.length }

    @JvmStatic fun encodeCells(size: Int, cells: List<CellState>) = String(CharArray(size * size) { CODES[cells[it].ordinal] })

    /** The cells, or null on a wrong length or char. */
    @JvmStatic fun decodeCells(text: String, size: Int): List<CellState>? {
        if (text.length != size * size) return null
        return text.map { CellState.entries.getOrNull(CODES.indexOf(it)) ?: return null }
    }
}
