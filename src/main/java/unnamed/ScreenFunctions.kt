/*
 * The app's screens, composed as Android Views: the main menu (four buttons from a
 * ComposableContentList), the puzzle list (each folder and its puzzles with their status) and the
 * puzzle screen (header, mode switch, reset, back and the grid). Each screen emits the same Views
 * in the same order on every pass and hides what it does not show, so slots never shift.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * Makes a LinearLayout, turns it vertical and composes content as its children; row below does the
 * same but keeps the default horizontal orientation.
 */
internal fun ComposerScope.column(content: () -> Unit) {
    val column = view(LinearLayout::class.java)
    column.orientation = LinearLayout.VERTICAL
    children(column, content)
}

internal fun ComposerScope.row(content: () -> Unit) = children(view(LinearLayout::class.java), content)

/**
 * Hiding sets GONE rather than skipping the call, so the TextView keeps its slot and the Views
 * after it keep theirs, and a later pass that shows it again reuses the same TextView.
 */
internal fun ComposerScope.text(text: String, shown: Boolean = true) {
    val view = view(TextView::class.java)
    view.text = text
    view.visibility = if (shown) View.VISIBLE else View.GONE
}

internal fun ComposerScope.button(text: String, shown: Boolean = true, onClick: () -> Unit) {
    val button = view(Button::class.java)
    button.text = text
    button.visibility = if (shown) View.VISIBLE else View.GONE
    button.setOnClickListener { onClick() }
}

object ScreenFunctions {
    @JvmStatic fun mainMenu(onPlay: () -> Any?, onContinue: () -> Any?, onSettings: () -> Any?, onExit: () -> Any?, composer: ComposerScope, changed: Int) {
        // The list is built again on each call in the order Play, Continue, Settings, Exit, which
        // is the order AppTest expects the button texts in.
        val items = ComposableContentList()
        ComposableContentList.addContentItem(items, ItemSpec("Play"), true, onPlay)
        ComposableContentList.addContentItem(items, ItemSpec("Continue"), true, onContinue)
        ComposableContentList.addContentItem(items, ItemSpec("Settings"), true, onSettings)
        ComposableContentList.addContentItem(items, ItemSpec("Exit"), true, onExit)
        composer.column {
            // composer.parent is read inside the column block, and its width and height size the
            // ItemScope that renderContent lays the four items out in.
            val column = composer.parent
            items.renderContent(ItemScope(column, column.width, column.height), composer, 0)
        }
    }

    @JvmStatic fun puzzleList(viewModel: PuzzleListViewModel, controller: RouteController, composer: ComposerScope) {
        // collectAsState gives the folders as they stand now, and a new list from reload brings a
        // new pass with it; an empty list leaves only the Back button.
        val folders = ComposeUtils.collectAsState(viewModel.folders, composer).value as List<Pair<PuzzleGroup, List<PuzzleEntity>>>
        composer.children(composer.view(ScrollView::class.java)) {
            composer.column {
                composer.button("Back") { controller.popBackStack() }
                for ((group, puzzles) in folders) {
                    // Each folder is its own group keyed by its id; as ComposerTest shows, a group
                    // whose key changes drops its old slots and Views.
                    composer.startRestartGroup(group.id.toInt())
                    composer.text(group.title)
                    puzzles.forEachIndexed { index, puzzle ->
                        val size = NonogramCodec.parsePuzzle(puzzle.definition)?.size ?: 0
                        // Any state other than 0 or 1 is listed as solved; the first puzzle, of
                        // size 5 and state 0, reads "1. 5×5, not started".
                        val status = when (puzzle.state) {
                            0 -> "not started"
                            1 -> "in progress"
                            else -> "solved"
                        }
                        composer.row {
                            composer.button("${index + 1}. ${size}×$size, $status") { controller.navigate("puzzle/${puzzle.id}") }
                            // Reset is hidden for an unstarted puzzle, not left out, so every row
                            // holds two buttons.
                            composer.button("Reset", puzzle.state != 0) {
                                CoroutineBuilders.launch(viewModel.viewModelScope, null, LongValueBlock(viewModel, puzzle.id, null, 0))
                            }
                        }
                    }
                    composer.endRestartGroup()
                }
            }
        }
    }

    @JvmStatic fun puzzleScreen(viewModel: PuzzleViewModel, settings: SettingsState, onBack: () -> Unit, composer: ComposerScope) {
        val state = viewModel.uiState.value as NonogramUiState
        composer.column {
            composer.text("${state.folderName} ${state.puzzleNumber}/${state.totalPuzzles}")
            // Minutes are not capped: 75 seconds reads 1:15 and 3725 reads 62:05.
            composer.text("Time %d:%02d".format(state.elapsedSeconds / 60, state.elapsedSeconds % 60), settings.showTime)
            composer.text("Mistakes: ${state.mistakeCount}", settings.highlightErrors)
            composer.text("Solved", state.isComplete)
            composer.row {
                composer.button(state.inputMode.name) {
                    // Fill switches to Mark and any other mode to Fill; refreshState then
                    // republishes the uiState that this screen reads.
                    viewModel.inputMode.value = if (state.inputMode == InputMode.Fill) InputMode.Mark else InputMode.Fill
                    viewModel.refreshState(false)
                }
                composer.button("Reset") { viewModel.resetPuzzle() }
                composer.button("Back", onClick = onBack)
            }
            // Without a puzzle the grid is skipped; it comes last, so the header and buttons above
            // it keep their slots.
            val puzzle = state.puzzle ?: return@column
            // With marks hidden they are drawn as Unknown; only the list passed to the grid
            // changes, and the view model's cells keep Marked.
            val cells = if (settings.showMarks) state.states else state.states.map { if (it == CellState.Marked) CellState.Unknown else it }
            ComposeUtils.RenderGrid(
                puzzle, state.completedRows, state.completedColumns, cells, BoardLayout(puzzle),
                settings.highlightCompletedLines, settings.highlightErrors,
                { row: Any?, column: Any?, long: Any? -> viewModel.toggleCell(row as Int, column as Int, long as Boolean) },
                { row: Any?, column: Any? -> viewModel.paintCell(row as Int, column as Int) },
                { viewModel.refreshState(true) },
                UiModifier.Empty, composer, 0, 0,
            )
        }
    }
}
