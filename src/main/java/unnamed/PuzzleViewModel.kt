/*
 * Holds the play state of one nonogram: loadPuzzle fetches the puzzle named by puzzleId, restores
 * saved cells and time, and only then sets loaded, which gates every solved check and every save.
 * Cells are a flat row-major list of size*size states that paintCell and toggleCell edit in place.
 * After each edit refreshState rebuilds the NonogramUiState snapshot from the observable fields,
 * and may save. Each save sends the encoded cells, a 0/1/2 status and elapsed seconds to
 * SaveProgressTask. Solving a puzzle clears timerJob, and onCleared() runs one last save.
 */
package unnamed

import android.app.Application
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class PuzzleViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    @JvmField
    var loaded = false

    @JvmField
    var puzzle: NonogramPuzzle? = null

    @JvmField
    var timerJob: Job? = null

    /**
     * A missing key yields -1L, which loadPuzzle passes unchanged to the database lookup.
     */
    @JvmField
    val puzzleId: Long = savedStateHandle.get("puzzleId") as Long? ?: -1L

    /**
     * Index is row * size + column, so on a 5x5 grid row 2, column 3 is cell 13. It is empty until
     * loadPuzzle replaces it, and buildUiState reads it at construction, so it must be initialised
     * before uiState.
     */
    @JvmField
    var cells: ArrayList<CellState> = ArrayList()

    @JvmField
    val inputMode: MutableState<Any?> = ComposeUtils.wrapInState(InputMode.Fill, SharedInstances.structuralPolicy)

    @JvmField
    val elapsedSeconds: MutableState<Any?> = ComposeUtils.wrapInState(0, SharedInstances.structuralPolicy)

    @JvmField
    val title: MutableState<Any?> = ComposeUtils.wrapInState("", SharedInstances.structuralPolicy)

    @JvmField
    val puzzleIndex: MutableState<Any?> = ComposeUtils.wrapInState(0, SharedInstances.structuralPolicy)

    @JvmField
    val puzzleCount: MutableState<Any?> = ComposeUtils.wrapInState(0, SharedInstances.structuralPolicy)

    @JvmField
    val loading: MutableState<Any?> = ComposeUtils.wrapInState(true, SharedInstances.structuralPolicy)

    /**
     * Declared after the fields buildUiState reads, because initializers run in order. An earlier
     * position would read them before they are set. At this point puzzle is null, so the first
     * snapshot has no mistakes and empty row and column lists.
     */
    @JvmField
    val uiState: MutableState<Any?> = ComposeUtils.wrapInState(buildUiState(), SharedInstances.structuralPolicy)

    init {
        CoroutineBuilders.launch(viewModelScope, null, LoadPuzzleTask(this, null, 3))
    }

    /**
     * Saves only when loadPuzzle finished and a puzzle exists, with the same values as
     * saveProgress. It goes through runBlocking rather than launch.
     */
    override fun onCleared() {
        timerJob?.cancel(null)
        val current = puzzle
        if (loaded && current != null) {
            val progress = NonogramCodec.encodeCells(current.size, cells)
            val status = getSolveStatus()
            val seconds = getElapsedSeconds().toLong()
            CoroutineBuilders.runBlocking(EmptyCoroutineContext, SaveProgressTask(this, progress, status, seconds, null, 1))
        }
    }

    fun buildUiState(): NonogramUiState {
        val current = puzzle
        val solved = loaded && current != null && current.isSolved(cells)
        val isLoading = loading.value as Boolean
        val titleText = title.value as String
        val index = (puzzleIndex.value as Number).toInt()
        val count = (puzzleCount.value as Number).toInt()
        val cellList = cells.toList()
        val mode = inputMode.value as InputMode
        val seconds = getElapsedSeconds()
        // Filled cells that are not part of the solution
        val mistakes = if (current != null) {
            cells.indices.count { cells[it] == CellState.Filled && !current.solution[it] }
        } else {
            0
        }
        // A row or column is done when it has clues and every cell matches the solution
        val rowsDone: List<Boolean> = if (current != null) {
            val size = current.size
            List(size) { row ->
                if (current.rowClues[row].isNotEmpty()) {
                    List(size) { column ->
                        val cell = row * size + column
                        (cells[cell] == CellState.Filled) == current.solution[cell]
                    }.all { it }
                } else {
                    false
                }
            }
        } else {
            emptyList()
        }
        // Same test as rows, with cells column, column + size, column + 2*size and so on down the
        // grid.
        val columnsDone: List<Boolean> = if (current != null) {
            val size = current.size
            List(size) { column ->
                if (current.columnClues[column].isNotEmpty()) {
                    List(size) { row ->
                        val cell = row * size + column
                        (cells[cell] == CellState.Filled) == current.solution[cell]
                    }.all { it }
                } else {
                    false
                }
            }
        } else {
            emptyList()
        }
        return NonogramUiState(isLoading, titleText, index, count, current, cellList, mode, seconds, solved, mistakes, rowsDone, columnsDone)
    }

    // 0 = untouched, 1 = started, 2 = solved
    fun getSolveStatus(): Int {
        // Checked first because a solved grid also has non-Unknown cells and would otherwise
        // report 1.
        if (isSolved()) {
            return 2
        }
        // Marked cells alone are enough for status 1.
        return if (cells.any { it != CellState.Unknown }) 1 else 0
    }

    /**
     * Painting only sets the mode's state and never clears a cell. Repainting a cell that already
     * has that state changes nothing, so there is no refresh. An ordinary paint refreshes without
     * saving, and a save happens only when the paint solves the puzzle.
     */
    fun paintCell(row: Int, column: Int) {
        val current = puzzle
        // Row and column are bounds-checked before indexing, so out-of-grid coordinates are
        // ignored.
        if (current != null && row >= 0) {
            val size = current.size
            if (row < size && column >= 0 && column < size) {
                val cell = row * size + column
                val target = when (inputMode.value as InputMode) {
                    InputMode.Fill -> CellState.Filled
                    InputMode.Mark -> CellState.Marked
                }
                if (cells[cell] != target) {
                    cells[cell] = target
                    // The timer job is cleared before the save, so the saved seconds are the final
                    // time and the status is 2.
                    if (isSolved()) {
                        timerJob?.cancel(null)
                        timerJob = null
                        saveProgress()
                    }
                    refreshState(false)
                }
            }
        }
    }

    fun getElapsedSeconds(): Int {
        return (elapsedSeconds.value as Number).toInt()
    }

    fun isSolved(): Boolean {
        // Requiring loaded matters because loadPuzzle sets puzzle before it restores cells.
        // Without it, a half-loaded grid could be judged.
        if (loaded) {
            val current = puzzle
            if (current != null && current.isSolved(cells)) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing before loading completes, so resetPuzzle or an edit that comes early cannot
     * write a blank grid over saved progress.
     */
    fun saveProgress() {
        val current = puzzle
        if (current == null || !loaded) {
            return
        }
        // The cells are encoded and the status and seconds are read on the caller's side.
        // SaveProgressTask then gets fixed values, which later edits cannot alter.
        val progress = NonogramCodec.encodeCells(current.size, cells)
        val status = getSolveStatus()
        val seconds = getElapsedSeconds().toLong()
        CoroutineBuilders.launch(viewModelScope, Dispatchers.IO, SaveProgressTask(this, progress, status, seconds, null, 2))
    }

    /**
     * Blanks every cell, sets the time to zero and starts a new PuzzleTimerTask job in place of
     * the old one. It then refreshes with save, so the stored status becomes 0.
     */
    fun resetPuzzle() {
        val current = puzzle ?: return
        val size = current.size
        val cellCount = size * size
        val freshCells = ArrayList<CellState>(cellCount)
        for (cell in 0 until cellCount) {
            freshCells.add(CellState.Unknown)
        }
        cells = freshCells
        elapsedSeconds.value = 0
        timerJob?.cancel(null)
        timerJob = CoroutineBuilders.launch(viewModelScope, null, PuzzleTimerTask(this, null, 18))
        refreshState(true)
    }

    // With alternate set, the opposite of the current input mode is used; a second tap clears the cell
    fun toggleCell(row: Int, column: Int, alternate: Boolean) {
        val current = puzzle
        if (current != null) {
            val size = current.size
            if (row >= 0 && row < size && column >= 0 && column < size) {
                // With inputMode Fill and alternate true, Mark is used: a Marked cell becomes
                // Unknown and any other becomes Marked.
                val mode = if (alternate) {
                    if (inputMode.value as InputMode == InputMode.Fill) InputMode.Mark else InputMode.Fill
                } else {
                    inputMode.value as InputMode
                }
                val cell = row * size + column
                val target = when (mode) {
                    InputMode.Fill -> if (cells[cell] != CellState.Filled) CellState.Filled else CellState.Unknown
                    InputMode.Mark -> if (cells[cell] != CellState.Marked) CellState.Marked else CellState.Unknown
                }
                // Unlike paintCell, the cell is always written and refreshState(true) always runs,
                // so every tap saves.
                cells[cell] = target
                if (isSolved()) {
                    timerJob?.cancel(null)
                    timerJob = null
                    saveProgress()
                }
                refreshState(true)
            }
        }
    }

    /**
     * With save false only the snapshot changes; with save true saveProgress also runs and still
     * checks loaded.
     */
    fun refreshState(save: Boolean) {
        uiState.value = buildUiState()
        if (save) {
            saveProgress()
        }
    }

    companion object {
        @JvmField
        val Factory: ViewModelFactory

        init {
            val builder = InitializerViewModelFactoryBuilder(0)
            val initializer = ViewModelInitializer(2)
            builder.addInitializer(PuzzleViewModel::class, initializer)
            // Factory builds PuzzleViewModel through ViewModelInitializer(2), registered under the
            // class key.
            Factory = builder.build()
        }

        @JvmStatic
        suspend fun loadPuzzle(viewModel: PuzzleViewModel) {
            val loading = viewModel.loading
            val puzzleId = viewModel.puzzleId
            val application = viewModel.application
            val entity = CoroutineBuilders.withContext(Dispatchers.IO, PuzzleDbTask(application, puzzleId, null, 3)) as PuzzleEntity?
            val definition = if (entity != null) NonogramCodec.parsePuzzle(entity.definition) else null
            // On a missing entity or an unparsable definition, loading ends but loaded stays
            // false, so no timer starts and nothing is ever saved.
            if (entity == null || definition == null) {
                loading.value = false
                viewModel.refreshState(false)
                return
            }
            val size = definition.size
            // Puzzle is assigned before cells and loaded, which is why isSolved also tests loaded.
            viewModel.puzzle = definition
            val cellCount = size * size
            val freshCells = ArrayList<CellState>(cellCount)
            for (cell in 0 until cellCount) {
                freshCells.add(CellState.Unknown)
            }
            viewModel.cells = freshCells
            // Saved cells are restored for puzzles stored as started (1) or solved (2)
            if (entity.state == 1 || entity.state == 2) {
                val progress = entity.progress
                if (progress != null) {
                    // If decoding returns null, the blank grid built above is kept.
                    val savedCells = NonogramCodec.decodeCells(progress, size)
                    if (savedCells != null) {
                        viewModel.cells = ArrayList(savedCells)
                    }
                }
            }
            val seconds = entity.elapsedSeconds.toInt()
            // A negative stored time is clamped to 0.
            viewModel.elapsedSeconds.value = if (seconds < 0) 0 else seconds
            val group = CoroutineBuilders.withContext(Dispatchers.IO, PuzzleDbTask(application, entity.groupId, null, 2)) as PuzzleGroup?
            viewModel.title.value = group?.title ?: ""
            @Suppress("UNCHECKED_CAST")
            val puzzles = CoroutineBuilders.withContext(Dispatchers.IO, PuzzleDbTask(application, entity.groupId, null, 4)) as List<PuzzleEntity>
            // The index is 1-based. A puzzle missing from its group's list is shown as 1 of the
            // list's size.
            val position = puzzles.indexOfFirst { it.id == puzzleId }
            viewModel.puzzleIndex.value = if (position >= 0) position + 1 else 1
            viewModel.puzzleCount.value = puzzles.size
            // Set only after cells, time, title and counts are in place, so the refresh that
            // follows sees a complete state.
            viewModel.loaded = true
            loading.value = false
            viewModel.refreshState(false)
            // A puzzle restored already solved gets no running timer.
            if (!viewModel.isSolved()) {
                viewModel.timerJob?.cancel(null)
                viewModel.timerJob = CoroutineBuilders.launch(viewModel.viewModelScope, null, PuzzleTimerTask(viewModel, null, 18))
            }
        }
    }
}
