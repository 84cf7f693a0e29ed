/*
 * Immutable snapshot of a nonogram screen: the loading state, the position in a folder of puzzles,
 * the puzzle and its cell states, the input mode, the timer, mistakes, and completion for the
 * whole board and for each line. equals, hashCode and toString cover all twelve fields, so a state
 * holder can detect a change by comparing whole snapshots.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NonogramUiState {
    public final boolean isLoading;
    public final String folderName;
    public final int puzzleNumber;
    public final int totalPuzzles;
    /**
     * puzzle is the only field hashCode allows to be null. folderName, states, inputMode and the
     * two lists are dereferenced directly, so a null in any of them throws in equals or hashCode.
     */
    public final NonogramPuzzle puzzle;
    public final List states;
    public final InputMode inputMode;
    public final int elapsedSeconds;
    public final boolean isComplete;
    public final int mistakeCount;
    public final List completedRows;
    public final List completedColumns;

    public NonogramUiState(boolean isLoading, String folderName, int puzzleNumber, int totalPuzzles, NonogramPuzzle puzzle, List currentStates, InputMode inputMode, int elapsedSeconds, boolean isComplete, int mistakeCount, List completedRows, List completedColumns) {
        this.isLoading = isLoading;
        this.folderName = folderName;
        this.puzzleNumber = puzzleNumber;
        this.totalPuzzles = totalPuzzles;
        this.puzzle = puzzle;
        this.states = currentStates;
        this.inputMode = inputMode;
        this.elapsedSeconds = elapsedSeconds;
        this.isComplete = isComplete;
        this.mistakeCount = mistakeCount;
        this.completedRows = completedRows;
        this.completedColumns = completedColumns;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NonogramUiState)) {
            return false;
        }
        NonogramUiState state = (NonogramUiState) o;
        // inputMode is compared by identity with ==. The lists use List.equals, which compares
        // elements in order, so the same rows completed in a different order count as a different
        // state.
        if (this.isLoading == state.isLoading && Intrinsics.areEqual(this.folderName, state.folderName) && this.puzzleNumber == state.puzzleNumber && this.totalPuzzles == state.totalPuzzles && Intrinsics.areEqual(this.puzzle, state.puzzle) && this.states.equals(state.states) && this.inputMode == state.inputMode && this.elapsedSeconds == state.elapsedSeconds && this.isComplete == state.isComplete && this.mistakeCount == state.mistakeCount && this.completedRows.equals(state.completedRows) && this.completedColumns.equals(state.completedColumns)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing uses a multiplier-31 chain in field order, from isLoading to completedColumns,
        // with a null puzzle adding 0. Every field that equals compares is included, so equal
        // states always hash the same.
        int hash = CodeHelpers.mixInt(this.totalPuzzles, CodeHelpers.mixInt(this.puzzleNumber, (this.folderName.hashCode() + (Boolean.hashCode(this.isLoading) * 31)) * 31, 31), 31);
        NonogramPuzzle puzzle = this.puzzle;
        return this.completedColumns.hashCode() + ((this.completedRows.hashCode() + CodeHelpers.mixInt(this.mistakeCount, CodeHelpers.mixBoolean(CodeHelpers.mixInt(this.elapsedSeconds, (this.inputMode.hashCode() + ((this.states.hashCode() + ((hash + (puzzle == null ? 0 : puzzle.hashCode())) * 31)) * 31)) * 31, 31), 31, this.isComplete), 31)) * 31);
    }

    @Override
    public final String toString() {
        return "NonogramUiState(isLoading=" + this.isLoading + ", folderName=" + this.folderName + ", puzzleNumber=" + this.puzzleNumber + ", totalPuzzles=" + this.totalPuzzles + ", puzzle=" + this.puzzle + ", states=" + this.states + ", inputMode=" + this.inputMode + ", elapsedSeconds=" + this.elapsedSeconds + ", isComplete=" + this.isComplete + ", mistakeCount=" + this.mistakeCount + ", completedRows=" + this.completedRows + ", completedColumns=" + this.completedColumns + ")";
    }
}
