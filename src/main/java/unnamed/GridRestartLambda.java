/*
 * The restart block of ComposeUtils.RenderGrid: renders the grid again with the captured
 * arguments, changed flags (marked as forced) and defaults.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * It is invoked as (composer, changedArgument) and re-renders the grid from the arguments captured
 * at construction. changedArgument is unused.
 */
public final class GridRestartLambda implements Function2 {
    public final NonogramPuzzle puzzle;
    public final List rowHints;
    public final List colHints;
    public final List cellStates;
    public final BoardLayout layout;
    public final boolean highlightCompletedLines;
    public final boolean highlightErrors;
    public final Function3 onCellTap;
    public final Function2 onDragCell;
    public final Function0 onDragEnd;
    public final UiModifier modifier;
    /**
     * The changed flags from the original call. On re-render, the lowest bit is set before they
     * are passed on.
     */
    public final int changed;
    public final int defaults;

    public GridRestartLambda(NonogramPuzzle puzzle, List rowHints, List colHints, List cellStates, BoardLayout layout, boolean highlightCompletedLines, boolean highlightErrors, Function3 onCellTap, Function2 onDragCell, Function0 onDragEnd, UiModifier modifier, int changed, int defaults) {
        this.puzzle = puzzle;
        this.rowHints = rowHints;
        this.colHints = colHints;
        this.cellStates = cellStates;
        this.layout = layout;
        this.highlightCompletedLines = highlightCompletedLines;
        this.highlightErrors = highlightErrors;
        this.onCellTap = onCellTap;
        this.onDragCell = onDragCell;
        this.onDragEnd = onDragEnd;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedArgument) {
        // Captured values are passed in RenderGrid's own order, with the given composer. The
        // changed flags, with bit 1 or-ed in, go through ComposeUtils.compressBits, and defaults
        // is passed unchanged.
        ComposeUtils.RenderGrid(this.puzzle, this.rowHints, this.colHints, this.cellStates, this.layout, this.highlightCompletedLines, this.highlightErrors, this.onCellTap, this.onDragCell, this.onDragEnd, this.modifier, (ComposerScope) composer, ComposeUtils.compressBits(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
