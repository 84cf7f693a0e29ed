/*
 * Static helpers for a Compose-based puzzle UI. RenderGrid draws a grid of cells with row and
 * column hints: it keeps zoom and pan state for each puzzle id and hands the drawing to a content
 * lambda inside a constrained box. Other helpers handle pointer gestures (the centroid and mean
 * spread of held pointers), two floats packed into one long, caret and text geometry, remembered
 * state objects, and coroutine plumbing. The remembered-value helpers depend on call order: each
 * rememberedValue or changed call reads the next slot, so the same sequence must run on every
 * recomposition.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class ComposeUtils {

    /**
     * Builds a dirty mask from changed and defaults, then either skips or applies defaults and
     * emits the grid. Each bit of defaults from 0x20 to 0x200 marks a trailing argument that was
     * left out. In that case highlightCompletedLines becomes false, highlightErrors becomes true,
     * and the three callbacks become null.
     */
    public static final void RenderGrid(NonogramPuzzle puzzle, List rowHints, List colHints, List cellStates, BoardLayout layout, boolean highlightCompletedLines, boolean highlightErrors, Function3 onCellTap, Function2 onDragCell, Function0 onDragEnd, UiModifier modifier, ComposerScope composer, int changed, int defaults) {
        int puzzleId = puzzle.id;
        composer.startRestartGroup(-825704006);
        // Each parameter owns a group of bits. The higher flag (4 for puzzle, 32 for rowHints)
        // means the instance differs from the last composition, and the lower flag (2, 16) means
        // it is the same. Bits the caller already set in changed are kept.
        int dirty = (composer.changedInstance(puzzle) ? 4 : 2) | changed | (composer.changedInstance(rowHints) ? 32 : 16);
        // colHints is compared only when the caller left its bit group empty; otherwise the
        // caller's bits stand.
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(colHints) ? 256 : 128;
        }
        dirty = ((changed & 0xc00) == 0 ? dirty | (composer.changedInstance(cellStates) ? 2048 : 1024) : dirty) | (composer.changed(layout) ? 16384 : 8192);
        int completedLinesDefault = defaults & 0x20;
        // An omitted argument gets its whole group set, so the default assigned later counts as
        // static rather than changed.
        if (completedLinesDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composer.changedBoolean(highlightCompletedLines) ? 131072 : 65536;
        }
        int errorsDefault = defaults & 0x40;
        if (errorsDefault != 0) {
            dirty |= 0x180000;
        } else if ((0x180000 & changed) == 0) {
            dirty |= composer.changedBoolean(highlightErrors) ? 1048576 : 524288;
        }
        int cellTapDefault = defaults & 0x80;
        if (cellTapDefault != 0) {
            dirty |= 0xc00000;
        } else {
            // The callbacks are always compared here, whatever changed says, unlike the two flags
            // above.
            dirty |= composer.changedInstance(onCellTap) ? 8388608 : 4194304;
        }
        int dragCellDefault = defaults & 0x100;
        if (dragCellDefault != 0) {
            dirty |= 0x6000000;
        } else {
            dirty |= composer.changedInstance(onDragCell) ? 67108864 : 33554432;
        }
        int dragEndDefault = defaults & 0x200;
        if (dragEndDefault != 0) {
            dirty |= 0x30000000;
        } else {
            dirty |= composer.changedInstance(onDragEnd) ? 536870912 : 268435456;
        }
        // Skip when no parameter changed
        if ((dirty & 0x12492493) == 306783378 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // When bit 1 of changed is set and the stored defaults are still valid, the defaults
            // are not assigned again.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                if (completedLinesDefault != 0) {
                    highlightCompletedLines = false;
                }
                if (errorsDefault != 0) {
                    highlightErrors = true;
                }
                if (cellTapDefault != 0) {
                    onCellTap = null;
                }
                if (dragCellDefault != 0) {
                    onDragCell = null;
                }
                if (dragEndDefault != 0) {
                    onDragEnd = null;
                }
            }
            composer.endDefaults();
            // One of two fixed twelve-color palettes is chosen from the dark-theme composition
            // local. The palette object is rebuilt each time this branch runs.
            GridColors colors = ((Boolean) composer.consume(ThemeLocals.isDarkTheme)).booleanValue() ? new GridColors(SharedHelpers.color(4279114283L), SharedHelpers.color(4279641403L), SharedHelpers.color(4281223016L), SharedHelpers.color(4282210944L), SharedHelpers.color(4285434794L), SharedHelpers.color(4283425729L), SharedHelpers.color(4286220960L), SharedHelpers.color(4293436221L), SharedHelpers.color(4286572495L), SharedHelpers.color(4279514415L), SharedHelpers.color(4284099114L), SharedHelpers.color(4294948011L)) : new GridColors(SharedHelpers.color(4294441725L), SharedHelpers.color(4294967295L), SharedHelpers.color(4290497501L), SharedHelpers.color(4289314000L), SharedHelpers.color(4280496707L), SharedHelpers.color(4281319322L), SharedHelpers.color(4287866298L), SharedHelpers.color(4280496707L), SharedHelpers.color(4280258422L), SharedHelpers.color(4292867566L), SharedHelpers.color(4294166208L), SharedHelpers.color(4287377189L));
            // The zoom scale resets to 1.0 when the puzzle id differs from the last composition or
            // nothing is remembered yet, so a new puzzle always starts unzoomed.
            boolean puzzleChanged = composer.changedInt(puzzleId);
            Object rememberedScale = composer.rememberedValue();
            EmptyMarker empty = ComposerDefaults.empty;
            if (puzzleChanged || rememberedScale == empty) {
                rememberedScale = StateBuilders.floatState(1.0F);
                composer.updateRememberedValue(rememberedScale);
            }
            MutableFloatHolder scaleState = (MutableFloatHolder) rememberedScale;
            // changedInt is called a second time because each call uses its own slot; reusing
            // puzzleChanged would shift every later slot. The pan offset likewise resets to zero
            // for a new puzzle.
            boolean puzzleChangedAgain = composer.changedInt(puzzleId);
            Object rememberedOffset = composer.rememberedValue();
            if (puzzleChangedAgain || rememberedOffset == empty) {
                rememberedOffset = wrapInState(new PointOffset(0L), SharedInstances.structuralPolicy);
                composer.updateRememberedValue(rememberedOffset);
            }
            MutableState offsetState = (MutableState) rememberedOffset;
            // The grid lambda captures every input, including the remembered scale and offset
            // states, which it can read and update while drawing.
            ScopeUtils.constrainedBox(modifier.then(androidx.compose.foundation.layout.SizeKt.fillMaxSize), SharedInstances.defaultAlignment, LambdaFactory.composableLambda(1372893860, new GridContentLambda(puzzle, highlightCompletedLines, onCellTap, offsetState, scaleState, onDragCell, onDragEnd, highlightErrors, colors, rowHints, layout, cellStates, colHints), composer), composer, 3120);
        }
        // The restart block captures the original arguments and the incoming changed and defaults,
        // not the computed dirty mask, so recomposing the grid alone repeats the same default
        // handling.
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateBlock = new GridRestartLambda(puzzle, rowHints, colHints, cellStates, layout, highlightCompletedLines, highlightErrors, onCellTap, onDragCell, onDragEnd, modifier, changed, defaults);
        }
    }

    public static final long getStateLong(MutableState mutableState) {
        // Returns the raw packed long of the current offset, with x in the high half and y in the
        // low half.
        return ((PointOffset) mutableState.getValue()).packedValue;
    }

    /**
     * Width goes into the high 32 bits and height into the low 32 bits, as raw float bits. The
     * mask stops a negative height from sign-extending over the width half. For example, width
     * 1.0f (0x3F800000) and height 2.0f (0x40000000) give 0x3F80000040000000.
     */
    public static final long packSize(float width, float height) {
        return (Float.floatToRawIntBits(height) & 4294967295L) | (((long) Float.floatToRawIntBits(width)) << 32);
    }

    /**
     * Returns a caret-wide rectangle at the cursor position for offset, mapped through the text's
     * offset mapping; with no layout result it starts from a zero rect. In right-to-left mode the
     * x range is mirrored against width: with width 100, left 10 and a 2 px caret, it spans 88 to
     * 90.
     */
    public static final BoundsRect computeCursorBounds(DensityScope density, int offset, MappedText mappedText, LayoutResult layoutResult, boolean rightToLeft, int width) {
        BoundsRect cursorBounds = layoutResult != null ? layoutResult.cursorRect(mappedText.offsetMapping.originalToTransformed(offset)) : BoundsRect.ZERO;
        float left = cursorBounds.left;
        int caretWidth = density.roundToPx(CaretMetrics.width);
        float start = rightToLeft ? (width - left) - caretWidth : left;
        float end = rightToLeft ? width - left : left + caretWidth;
        return new BoundsRect(start, cursorBounds.top, end, cursorBounds.bottom);
    }

    /**
     * Averages the positions of pointers held down both now and in the previous event, using
     * either current or previous positions. The result is the mean (sum divided by count), not the
     * raw sum. For example, pointers at (0,0) and (10,20) give (5,10).
     */
    public static final long averageSelectedOffsets(PointerSnapshot pointerSnapshot, boolean useCurrent) {
        List changes = pointerSnapshot.changes;
        int size = changes.size();
        long sum = 0L;
        int count = 0;
        for (int index = 0; index < size; index++) {
            PointerItem pointerItem = (PointerItem) changes.get(index);
            if (pointerItem.pressed && pointerItem.previousPressed) {
                sum = PointOffset.plus(sum, useCurrent ? pointerItem.position : pointerItem.previousPosition);
                count++;
            }
        }
        // Both halves NaN: no offset
        return count == 0 ? 9205357640488583168L : PointOffset.divide(count, sum);
    }

    /**
     * Returns the mean distance of those same pointers from their centroid. For example, pointers
     * at (0,0) and (6,8) have centroid (3,4) and each is 5 away, giving 5. With no qualifying
     * pointer it returns 0.
     */
    public static final float averageSelectedDistance(PointerSnapshot pointerSnapshot, boolean useCurrent) {
        long center = averageSelectedOffsets(pointerSnapshot, useCurrent);
        if (PointOffset.areEqual(center, 9205357640488583168L)) {
            return 0.0f;
        }
        List changes = pointerSnapshot.changes;
        int size = changes.size();
        float total = 0.0f;
        int count = 0;
        for (int index = 0; index < size; index++) {
            PointerItem pointerItem = (PointerItem) changes.get(index);
            if (pointerItem.pressed && pointerItem.previousPressed) {
                total += PointOffset.distance(PointOffset.minus(useCurrent ? pointerItem.position : pointerItem.previousPosition, center));
                count++;
            }
        }
        // count is at least 1 here, because the centroid step found a qualifying pointer using the
        // same filter.
        return total / count;
    }

    public static void requireNonNullParam(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Keeps a state seeded with source's current value and starts a launched effect, keyed on
     * source and the referential equality policy, that pushes updates into it. Three slots are
     * remembered in a fixed order: the producer block, the state, then the effect block. The state
     * is created once and is not reset when source changes; only the producer and the effect are
     * rebuilt.
     */
    public static final MutableState collectAsState(StateSource source, ComposerScope composer) {
        Object initialValue = source.getValue();
        ReferentialEqualityPolicy policy = ReferentialEqualityPolicy.instance;
        boolean inputsChanged = composer.changedInstance(policy) | composer.changedInstance(source);
        Object rememberedProducer = composer.rememberedValue();
        EmptyMarker empty = ComposerDefaults.empty;
        if (inputsChanged || rememberedProducer == empty) {
            rememberedProducer = new SuspendBlock(policy, source, null, 17);
            composer.updateRememberedValue(rememberedProducer);
        }
        Function2 producer = (Function2) rememberedProducer;
        Object rememberedState = composer.rememberedValue();
        // This slot has no key, so initialValue is read on every call but used only on the first.
        if (rememberedState == empty) {
            rememberedState = wrapInState(initialValue, SharedInstances.structuralPolicy);
            composer.updateRememberedValue(rememberedState);
        }
        MutableState mutableState = (MutableState) rememberedState;
        boolean producerChanged = composer.changedInstance(producer);
        Object rememberedEffect = composer.rememberedValue();
        if (producerChanged || rememberedEffect == empty) {
            rememberedEffect = new ProducerBlock(producer, mutableState, null, 1);
            composer.updateRememberedValue(rememberedEffect);
        }
        SharedHelpers.launchedEffect(source, policy, (Function2) rememberedEffect, composer);
        return mutableState;
    }

    /**
     * Returns the observer vector stored in the holder, creating and storing an empty one on first
     * use so later calls share it.
     */
    public static final ObjectVector derivedStateObservers() {
        SharedHolder observers = DerivedStateLocals.observers;
        ObjectVector vector = (ObjectVector) observers.get();
        if (vector == null) {
            vector = new ObjectVector(new StateObserver[0]);
            observers.set(vector);
        }
        return vector;
    }

    public static final DerivedValue derivedStateOf(Function0 calculation) {
        // The result depends only on calculation; the second constructor argument is null.
        return new DerivedValue(calculation, null);
    }

    /**
     * Draws bold, antialiased text centered on x and vertically centered on y. Text wider than
     * maxWidth is shrunk in proportion: a 200 px measurement with maxWidth 100 at size 40 drops to
     * size 20.
     */
    public static final void drawCenteredText(DrawingScope scope, String text, float x, float y, long color, float textSize, float maxWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(textSize);
        paint.setColor(SharedHelpers.toArgb(color));
        float measuredWidth = paint.measureText(text);
        // The positive-width check keeps the shrink ratio from dividing by zero.
        if (measuredWidth > maxWidth && measuredWidth > 0.0F) {
            paint.setTextSize((maxWidth / measuredWidth) * textSize);
        }
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyph box is centered on y.
        CanvasInterop.nativeCanvas(scope.getDrawContext().getCanvas()).drawText(text, x, y - ((paint.descent() + paint.ascent()) / 2.0f), paint);
    }

    /**
     * Splits the packed size into width (high half) and height (low half), halves each and packs
     * them again; for example, 100x40 becomes 50x20. The unspecified marker is reported through
     * Checks.failState.
     */
    public static final long halfSize(long size) {
        if (size == 9205357640488583168L) {
            Checks.failState("Size is unspecified");
            return 0L;
        }
        return SizeValues.of(Float.intBitsToFloat((int) (size >> 32)) / 2.0f, Float.intBitsToFloat((int) (size & 4294967295L)) / 2.0f);
    }

    /**
     * Returns the id as text when it is at or below the threshold, or when the lookup throws
     * NotFoundException. Otherwise it returns the full name from Resources.getResourceName.
     */
    public static String getResourceNameOrId(Context context, int id) {
        // Values this small are not resource ids
        if (id <= 16777215) {
            return String.valueOf(id);
        }
        String resourceName = String.valueOf(id);
        try {
            resourceName = context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException unused) {
        }
        return resourceName;
    }

    public static final Object lookupValue(KeyedValues keyedValues, ValueKey key) {
        // This is a plain map lookup, so a missing key returns null.
        return keyedValues.entries.get(key);
    }

    /**
     * Maps a single-bit type flag to its bit position: 1 gives 0, 2 gives 1, up to 256 giving 8.
     * Any other value, including combined flags such as 3, is reported through
     * Checks.failArgument, and 0 is returned only if that call returns.
     */
    public static int typeToIndex(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type != 8) {
                        if (type != 16) {
                            if (type != 32) {
                                if (type != 64) {
                                    if (type != 128) {
                                        if (type != 256) {
                                            Checks.failArgument(CodeHelpers.concat("type needs to be >= FIRST and <= LAST, type=", type));
                                            return 0;
                                        }
                                        return 8;
                                    }
                                    return 7;
                                }
                                return 6;
                            }
                            return 5;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Returns true only when both extents of every corner equal the first corner's x extent, which
     * means all four corners share one circular radius.
     */
    public static final boolean allCornersEqual(RoundedBox box) {
        long first = box.firstCorner;
        long fourth = box.fourthCorner;
        long third = box.thirdCorner;
        long second = box.secondCorner;
        return CornerExtent.x(first) == CornerExtent.y(first) && CornerExtent.x(first) == CornerExtent.x(second) && CornerExtent.x(first) == CornerExtent.y(second) && CornerExtent.x(first) == CornerExtent.x(third) && CornerExtent.x(first) == CornerExtent.y(third) && CornerExtent.x(first) == CornerExtent.x(fourth) && CornerExtent.x(first) == CornerExtent.y(fourth);
    }

    public static final SnapshotValueState wrapInState(Object value, SharedInstances policy) {
        // Creates a snapshot state that holds value and compares writes with the given policy.
        return new SnapshotValueState(value, policy);
    }

    /**
     * Returns the same state object on every recomposition, created on the first call. It writes
     * the latest value in each time, so readers of the state see the argument from the most recent
     * composition.
     */
    public static final MutableState rememberStateValue(Object value, ComposerScope composer) {
        Object remembered = composer.rememberedValue();
        EmptyMarker empty = ComposerDefaults.empty;
        if (remembered == empty) {
            remembered = wrapInState(value, SharedInstances.structuralPolicy);
            composer.updateRememberedValue(remembered);
        }
        MutableState mutableState = (MutableState) remembered;
        mutableState.setValue(value);
        return mutableState;
    }

    /**
     * For an attached node, asks the nearest bring-into-view ancestor, or a default requester on
     * the node, to bring bounds into view within the node's coordinates. It returns the suspended
     * marker if the request suspends, and Unit otherwise, including when the node is detached.
     */
    public static final Object requestBringIntoView(NodeRef node, BoundsRect bounds, Continuation continuation) {
        if (((ModifierNodeImpl) node).node.isAttached) {
            LayoutCoords coordinates = NodeUtils.coordinatesOf(node);
            ViewRequester requester = null;
            if (((ModifierNodeImpl) node).node.isAttached) {
                requester = (ViewRequester) UiFunctions.findAncestorNode(node, NodeKeys.bringIntoView);
                if (requester == null) {
                    requester = new DefaultViewRequester(node);
                }
            }
            if (requester != null) {
                Object result = requester.bringChildIntoView(coordinates, new RectProvider(bounds, 14, coordinates), continuation);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs block directly, with receiver and coroutine as its continuation, and turns any
     * throwable into a CompletedFailure result. A suspended result is returned as is. Otherwise
     * the coroutine is completed once: if it must wait for children, the suspended marker is
     * returned; a failure state rethrows its cause; any other state is unboxed and returned.
     */
    public static final Object runSuspendBlock(ScopeCoroutine coroutine, ScopeCoroutine receiver, Function2 block) {
        try {
            Object result;
            try {
                NodeUtils.checkArity(2, block);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable th) {
                result = new CompletedFailure(th, false);
            }
            Object outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (result != outcome) {
                Object state = coroutine.makeCompletingOnce(result);
                if (state != ScopeUtils.waitingChildren) {
                    if (state instanceof CompletedFailure) {
                        throw ((CompletedFailure) state).cause;
                    }
                    outcome = ScopeUtils.unboxState(state);
                }
            }
            return outcome;
        } catch (Throwable thrown) {
            // The throwable is rethrown unchanged, with no wrapping, whether it is checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Per three-bit group: the middle bit becomes middle|high, the high bit becomes middle&high
    public static final int compressBits(int bits) {
        int middle = 0x12492492 & bits;
        int high = 0x24924924 & bits;
        // Bits outside the middle and high positions are kept. For a group 100 (high only) the
        // result is 010; 010 stays 010; and 110 stays 110.
        return bits & 0xc9249249 | (high >> 1 | middle) | middle << 1 & high;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
