/*
 * The app's jobs through HostActivity, started from the launcher intent: menu and exit, settings,
 * back, the puzzle list, and play on the grid by MotionEvents with its saved progress.
 */
package unnamed

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * JUnit makes a new AppTest for each test, so every test starts from a fresh HostActivity on
     * the main menu.
     */
    private val activity = Screens.launch()

    private fun texts() = Screens.texts(activity)

    private fun click(text: String) = Screens.click(activity, text)

    /**
     * The list loads on IO, so the test waits for the label first; after the click it waits for
     * both the grid View and the view model's loaded flag before touching any cell.
     */
    private fun openPuzzle(label: String) {
        Screens.idle { label in texts() }
        click(label)
        Screens.idle { grid() != null && viewModel().loaded }
    }

    /**
     * The PuzzleViewModel of the top back stack entry; the cast fails unless a puzzle screen is on
     * top.
     */
    private fun viewModel() = activity.controller.backStack.last().viewModels[PuzzleViewModel::class.java] as PuzzleViewModel

    /**
     * Searches depth first, children in index order, and returns the first GridView found, or null
     * before the puzzle screen is shown.
     */
    private fun grid(view: View = activity.window.decorView): View? = when (view) {
        is GridView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grid(view.getChildAt(it)) }
        else -> null
    }

    /** The centre of a cell in the grid View, unzoomed. */
    private fun cell(row: Int, column: Int): FloatArray {
        val view = grid()!!
        val puzzle = viewModel().puzzle!!
        val layout = BoardLayout(puzzle)
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        val scale = gridScale(layout, w, h, puzzle.size, puzzle.size)
        val spec = GridSpec.of(layout, w, h, scale, puzzle.size, puzzle.size)
        // Cells are squares of side scale, offset by the spec's left and top; with left 10 and
        // scale 20, column 2 is centred at 10 + 2.5 × 20 = 60.
        return floatArrayOf(spec.left + (column + 0.5f) * scale, spec.top + (row + 0.5f) * scale)
    }

    /** Sends one MotionEvent with a pointer at each point. */
    private fun touch(action: Int, time: Long, vararg points: FloatArray) {
        val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it][0]; y = points[it][1] } }
        // The down time is now and the event time is time ms later, so a hold is expressed in
        // event times without advancing the clock.
        val start = SystemClock.uptimeMillis()
        grid()!!.dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // Running the main looper after each event lets posted work, such as a new composition
        // pass, finish before the next event or assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(row: Int, column: Int, held: Long = 0) {
        touch(MotionEvent.ACTION_DOWN, 0, cell(row, column))
        touch(MotionEvent.ACTION_UP, held, cell(row, column))
    }

    private fun drag(vararg cells: IntArray) {
        touch(MotionEvent.ACTION_DOWN, 0, cell(cells[0][0], cells[0][1]))
        // Only the listed cells are sent as moves, starting again with the first one; the test
        // below still expects a whole row filled from its two ends alone.
        for (c in cells) touch(MotionEvent.ACTION_MOVE, 10, cell(c[0], c[1]))
        touch(MotionEvent.ACTION_UP, 20, cell(cells.last()[0], cells.last()[1]))
    }

    /** The callback that system back invokes. */
    private fun topBackCallback() = activity.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback

    /**
     * Reads the row straight from the database; the !! fails the test if the id has no row.
     */
    private fun stored(id: Long) = PuzzleDatabase(activity.application).use { it.puzzle(id)!! }

    @Test
    fun menuShowsFourActionsAndExitFinishes() {
        assertEquals(listOf("Play", "Continue", "Settings", "Exit"), texts())
        click("Exit")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsAreStoredShownAndAppliedOnReturn() {
        click("Settings")
        assertEquals(listOf("Back", "Highlight errors", "Highlight completed lines", "Show marks", "Show time", "system", "light", "dark"), texts())
        click("Highlight errors")
        click("Show time")
        click("dark")
        val box = Screens.find(activity.window.decorView, "Highlight errors") as CheckBox
        assertTrue(box.isChecked)
        val preferences = activity.getSharedPreferences("settings", 0)
        assertTrue(preferences.getBoolean("highlight_errors", false))
        // Reading with a default of true shows that the Show time click stored false.
        assertFalse(preferences.getBoolean("show_time", true))
        assertEquals("dark", preferences.getString("ui_mode", null))
        click("Back")
        click("Continue")
        Screens.idle { "Mistakes: 0" in texts() && grid() != null }
        // The Time text is still emitted but GONE, so this relies on texts() leaving out Views
        // that are not shown.
        assertFalse(texts().any { it.startsWith("Time") })
        // The grid's background is compared with the colour expected once dark has been chosen.
        assertEquals(SharedHelpers.color(0xFF0E1A2B), (grid() as GridView).grid!!.colors.background)
    }

    @Test
    fun systemBackReturnsToTheScreenBelowAndLeavesFromTheMenu() {
        // On the menu the top callback is not a BackCallbackImpl, so system back leaves the app; a
        // pushed screen installs one.
        assertFalse(topBackCallback() is BackCallbackImpl)
        click("Play")
        assertTrue(topBackCallback() is BackCallbackImpl)
        topBackCallback().onBackInvoked()
        Screens.idle()
        assertEquals(listOf("Play", "Continue", "Settings", "Exit"), texts())
        assertFalse(topBackCallback() is BackCallbackImpl)
    }

    @Test
    fun tapsDragsAndPinchesReachTheGridAndProgressIsSavedAndRestored() {
        click("Play")
        openPuzzle("1. 5×5, not started")
        assertTrue(texts().containsAll(listOf("Easy 5×5 1/4", "Time 0:00", "Fill", "Reset", "Back")))
        // Advancing the looper clock by one second ends the timer's first delay, and that adds the
        // first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("Time 0:01" in texts())
        tap(0, 0)
        assertEquals(CellState.Filled, viewModel().cells[0])
        tap(0, 0)
        // A hold of 1000 ms marks the cell; the state after the second tap is not asserted.
        tap(0, 0, held = 1000)
        assertEquals(CellState.Marked, viewModel().cells[0])
        drag(intArrayOf(1, 0), intArrayOf(1, 4))
        // Cells are row-major, so row 1 of a 5×5 grid is indices 5 to 9.
        assertEquals(List(5) { CellState.Filled }, viewModel().cells.subList(5, 10))
        assertEquals(1, stored(1).state)
        touch(MotionEvent.ACTION_DOWN, 0, floatArrayOf(100f, 200f))
        // Pointer index 1 is packed into the action above ACTION_POINTER_INDEX_SHIFT; the move
        // then spreads the pointers from 40 to 80 px apart, which zooms in.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5, floatArrayOf(100f, 200f), floatArrayOf(140f, 200f))
        touch(MotionEvent.ACTION_MOVE, 10, floatArrayOf(80f, 200f), floatArrayOf(160f, 200f))
        touch(MotionEvent.ACTION_UP, 15, floatArrayOf(80f, 200f))
        val grid = (grid() as GridView).grid!!
        val zoom = grid.zoom.floatValue
        assertTrue(zoom > 1f)
        val (x, y) = cell(4, 4).let { floatArrayOf(it[0], it[1]) }
        val centre = floatArrayOf(grid()!!.width / 2f, grid()!!.height / 2f)
        // Maps the unzoomed centre through the zoom about the view's centre and then adds the pan:
        // x 300, centre 200, zoom 2 and pan 0 give 400.
        val zoomed = floatArrayOf((x - centre[0]) * zoom + centre[0] + grid.pan.value.x, (y - centre[1]) * zoom + centre[1] + grid.pan.value.y)
        touch(MotionEvent.ACTION_DOWN, 0, zoomed)
        touch(MotionEvent.ACTION_UP, 5, zoomed)
        // Index 24 is row 4, column 4 (4 × 5 + 4).
        assertEquals(CellState.Filled, viewModel().cells[24])
        click("Back")
        // One character per cell, row-major over 25 cells: x for the marked cell 0, # for the
        // filled cells 5 to 9 and 24, and dots elsewhere.
        assertEquals("x....#####" + ".".repeat(14) + "#", stored(1).progress)
        openPuzzle("1. 5×5, in progress")
        assertEquals(CellState.Marked, viewModel().cells[0])
    }

    @Test
    fun aSolvedPuzzleStopsItsTimerIsListedAndReopensSolved() {
        click("Play")
        openPuzzle("1. 5×5, not started")
        drag(intArrayOf(1, 0), intArrayOf(1, 4))
        drag(intArrayOf(2, 0), intArrayOf(2, 4))
        drag(intArrayOf(3, 1), intArrayOf(3, 3))
        for (c in listOf(intArrayOf(0, 1), intArrayOf(0, 3), intArrayOf(4, 2))) tap(c[0], c[1])
        assertTrue("Solved" in texts())
        // Three seconds pass and the time still reads 0:00, so a solved puzzle's timer does not
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue("Time 0:00" in texts())
        click("Back")
        openPuzzle("1. 5×5, solved")
        assertTrue("Solved" in texts())
        topBackCallback().onBackInvoked()
        Screens.idle { "Back" in texts() }
        click("Back")
        click("Continue")
        // Continue now opens puzzle 2 of 4.
        Screens.idle { "Easy 5×5 2/4" in texts() }
    }

    @Test
    fun resetInTheListClearsAStartedPuzzle() {
        click("Play")
        openPuzzle("1. 5×5, not started")
        tap(0, 0)
        click("Back")
        Screens.idle { "1. 5×5, in progress" in texts() }
        click("Reset")
        Screens.idle { "1. 5×5, not started" in texts() }
        assertEquals(0, stored(1).state)
        // Reset leaves status 0 and no progress in the row.
        assertEquals(null, stored(1).progress)
    }
}
