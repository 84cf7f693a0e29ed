/*
 * The rules the puzzle jobs rest on: the codec, the clues, solved and status, mistakes and line
 * completion.
 */
package unnamed

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PuzzleRulesTest {
    /**
     * Rows are split by '/', with '#' for a filled cell; the view-model test below fills exactly
     * these '#' cells.
     */
    private val heart = ".#.#./#####/#####/.###./..#.."

    @Test
    fun definitionsParseToCluesAndMalformedOnesAreRefused() {
        val puzzle = NonogramCodec.parsePuzzle(heart)!!
        assertEquals(5, puzzle.size)
        // Clues are the lengths of each line's runs of '#': row 0, .#.#., gives [1, 1].
        assertEquals(listOf(listOf(1, 1), listOf(5), listOf(5), listOf(3), listOf(1)), puzzle.rowClues)
        assertEquals(listOf(listOf(2), listOf(4), listOf(4), listOf(4), listOf(2)), puzzle.columnClues)
        // Uneven row lengths and characters other than '#' and '.' both give null.
        assertNull(NonogramCodec.parsePuzzle("##/#"))
        assertNull(NonogramCodec.parsePuzzle("#a/##"))
    }

    @Test
    fun cellsRoundTripAndBadTextIsRefused() {
        val cells = listOf(CellState.Unknown, CellState.Filled, CellState.Marked, CellState.Filled)
        // Unknown, Filled and Marked encode as '.', '#' and 'x'.
        assertEquals(".#x#", NonogramCodec.encodeCells(2, cells))
        assertEquals(cells, NonogramCodec.decodeCells(".#x#", 2))
        // Size 2 needs exactly four characters; a short text or an unknown character gives null.
        assertNull(NonogramCodec.decodeCells(".#x", 2))
        assertNull(NonogramCodec.decodeCells(".#x?", 2))
    }

    @Test
    fun solvedMeansFilledExactlyWhereTheSolutionIs() {
        val puzzle = NonogramCodec.parsePuzzle("#./.#")!!
        val f = CellState.Filled
        // Marked and Unknown both count as empty, so this matches the solution.
        assertTrue(puzzle.isSolved(listOf(f, CellState.Marked, CellState.Unknown, f)))
        // A filled cell off the solution, or a marked one on it, leaves the puzzle unsolved.
        assertFalse(puzzle.isSolved(listOf(f, f, CellState.Unknown, f)))
        assertFalse(puzzle.isSolved(listOf(f, CellState.Unknown, CellState.Unknown, CellState.Marked)))
    }

    @Test
    fun statusMistakesAndCompletedLinesFollowTheCells() {
        val viewModel = PuzzleViewModel(RuntimeEnvironment.getApplication(), SavedStateHandle(Bundle().apply { putLong("puzzleId", 1L) }))
        Screens.idle { viewModel.loaded }
        assertEquals(0, viewModel.getSolveStatus())
        viewModel.toggleCell(4, 2, false)
        viewModel.toggleCell(0, 0, false)
        val state = viewModel.uiState.value as NonogramUiState
        // (0, 0) is off the solution, giving one mistake, while (4, 2) completes row 4 and no
        // column.
        assertEquals(1, state.mistakeCount)
        assertEquals(listOf(false, false, false, false, true), state.completedRows)
        assertEquals(listOf(false, false, false, false, false), state.completedColumns)
        // Status is 0 before any cell is set and 1 while the grid is partly filled.
        assertEquals(1, viewModel.getSolveStatus())
        viewModel.paintCell(0, 0)
        assertEquals(CellState.Filled, viewModel.cells[0])
        viewModel.toggleCell(0, 0, true)
        assertEquals(CellState.Marked, viewModel.cells[0])
        // Each index maps to row cell / 5 and column cell % 5, so 18 is (3, 3).
        for (cell in listOf(1, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 18)) viewModel.paintCell(cell / 5, cell % 5)
        assertEquals(2, viewModel.getSolveStatus())
        assertNull(viewModel.timerJob)
        viewModel.resetPuzzle()
        assertEquals(0, viewModel.getSolveStatus())
        viewModel.clear()
    }
}
