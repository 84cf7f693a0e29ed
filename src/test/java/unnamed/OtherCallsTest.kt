/*
 * The app's calls that the screens do not reach, each group through its own functions.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class OtherCallsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun removeIndexOperationRemovesChildrenFromTheApplier() {
        val group = FrameLayout(context)
        val views = List(4) { View(context).also(group::addView) }
        // OperationArgs(1, 2) removes two children from index 1, so views 1 and 2 go while 0 and 3
        // stay.
        RemoveIndexOperation.INSTANCE.apply(OperationArgs(1, 2), SharedHolder(ListApplier(group)), SlotEditor(), RememberTracker())
        assertEquals(listOf(views[0], views[3]), List(group.childCount) { group.getChildAt(it) })
        // Argument 1 of the operation is named count.
        assertEquals("count", RemoveIndexOperation.INSTANCE.getOperationName(1))
    }

    @Test
    fun colorStyleRefusesUnspecifiedAndReadsAlphaFromItsColor() {
        // The constructor throws for this value instead of storing it.
        assertThrows(IllegalArgumentException::class.java) { ColorStyle(16L) }
        val style = ColorStyle(SharedHelpers.color(0x80FF0000))
        // The alpha byte 0x80 is 128, read as 128/255 ≈ 0.502; equal colours also give equal
        // styles.
        assertEquals(128 / 255f, style.alpha, 0.001f)
        assertEquals(style, ColorStyle(SharedHelpers.color(0x80FF0000)))
    }

    @Test
    fun caretBoundsFollowTheOffsetMappingAndMirrorRightToLeft() {
        val layout = StaticLayout.Builder.obtain("Hello", 0, 5, TextPaint().apply { textSize = 20f }, 100).build()
        val result = LayoutResult(layout)
        // The mapping moves each offset up by one, so caret offset 2 is placed at layout offset 3.
        val text = MappedText { it + 1 }
        val left = layout.getPrimaryHorizontal(3)
        val ltr = ComposeUtils.computeCursorBounds(DensityScope(1f), 2, text, result, false, 100)
        val rtl = ComposeUtils.computeCursorBounds(DensityScope(1f), 2, text, result, true, 100)
        // With density 1 the caret is 2 px wide from the glyph's left edge, and right to left
        // mirrors it within the 100 px width: a left of 30 gives 30–32, or 68–70 mirrored.
        assertEquals(listOf(left, left + 2), listOf(ltr.left, ltr.right))
        assertEquals(listOf(98 - left, 100 - left), listOf(rtl.left, rtl.right))
        assertEquals(layout.getLineBottom(0).toFloat(), ltr.bottom)
    }

    @Test
    fun bringIntoViewScrollsTheParentAndSkipsADetachedNode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scroll = ScrollView(activity)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val target = View(activity)
        // A 3000 px spacer puts the target below the visible area, so bringing it into view has to
        // scroll.
        column.addView(View(activity), LinearLayout.LayoutParams(100, 3000))
        column.addView(target, LinearLayout.LayoutParams(100, 100))
        scroll.addView(column)
        activity.setContentView(scroll)
        Screens.idle()
        // The continuation does nothing, so each request has to finish without suspending and
        // return directly.
        val continuation = object : Continuation<Any?> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) {}
        }
        // This View is not in the hierarchy, and the ScrollView stays at 0.
        ComposeUtils.requestBringIntoView(ModifierNodeImpl(View(activity), null, null), null, continuation)
        assertEquals(0, scroll.scrollY)
        assertEquals(Unit, ComposeUtils.requestBringIntoView(ModifierNodeImpl(target, null, null), null, continuation))
        assertTrue(scroll.scrollY > 0)
    }

    @Test
    fun leanbackFeatureChoosesTheTvBehaviour() {
        val scope = LocalScope().apply { entries[androidx.compose.ui.platform.LocalContext] = context }
        val local = ProvidableLocal(LeanbackFeatureHolder())
        // Without the leanback feature the default behaviour is read; the second read sees the
        // feature set in between, so the value is looked up on each read.
        assertSame(DefaultBehavior.value, LocalAccess.readLocal(scope, local))
        shadowOf(context.packageManager).setSystemFeature("android.software.leanback", true)
        assertSame(TvBehavior.value, LocalAccess.readLocal(scope, local))
    }

    private fun runScoped(block: (Any?, Any?) -> Any?) = runBlocking {
        // Runs block in a ScopeCoroutine built on the runBlocking continuation and returns its
        // result, either directly or after resumption.
        suspendCoroutineUninterceptedOrReturn<Any?> { ScopeCoroutine(it).let { scope -> ComposeUtils.runSuspendBlock(scope, scope, block) } }
    }

    @Test
    fun runSuspendBlockReturnsWaitsForChildrenAndRethrows() {
        var childDone = false
        val value = runScoped { scope, _ ->
            (scope as CoroutineScope).launch { delay(20); childDone = true }
            42
        }
        assertEquals(42, value)
        assertTrue(childDone)
        // An exception thrown in the block reaches the caller with its type unchanged.
        assertThrows(IllegalStateException::class.java) { runScoped { _, _ -> throw IllegalStateException() } }
    }

    @Test
    fun flingsAndScalesDoTheirWork() = runBlocking {
        val fling = FlingState(NestedScrollDispatcher({ Velocity(20f) }, { _, _ -> Velocity(10f) })) { Velocity(30f) }
        // From a velocity of 100, with these three callbacks, the dispatch returns 80.
        assertEquals(Velocity(80f), fling.dispatchFling(Velocity(100f)))
        val controller = GestureController(Dispatchers.IO, MotionSpec(1))
        val target = ScaleTarget(2f)
        controller.animateScaleTo(0f, target)
        // After animating to 0 with target 2, both the current and target values are that target
        // and the scale is 2.
        assertEquals(listOf(target, target, 2f), listOf(controller.currentValue.value, controller.targetValue.value, controller.scale))
        controller.animateScaleTo(3f, ScaleTarget(1f))
        assertEquals(3f, controller.scale)
        val animator = ScaleAnimator(1f)
        FlowController(animator).animateScale(4f, MotionSpec(1))
        assertEquals(4f, animator.value)
    }

    @Test
    fun theFrameLoopMovesItsBoundsOnEachFrameUntilCancelled() {
        ShadowChoreographer.setPaused(true)
        // A paused choreographer with a 16 ms frame delay delivers frames only as the looper clock
        // advances, one every 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val bounds = Bounds(0f, 0f, 3f)
        val loop = CoroutineScope(Dispatchers.Main + VelocityScale(2f)).launch { velocityLoop(bounds) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // After 20 ms, which holds one 16 ms frame, the position is 2, the VelocityScale given in
        // the context.
        assertEquals(2f, bounds.position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Later frames stop at 3 rather than going past it.
        assertEquals(3f, bounds.position)
        loop.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // After cancel and further frames, the job has completed.
        assertTrue(loop.isCompleted)
    }

    @Test
    fun emitAndSendBlocksHandOnTheirValues() {
        // A replay of 2 keeps both emitted events for the check.
        val flow = MutableSharedFlow<Any>(replay = 2)
        val event = StartEvent()
        CoroutineBuilders.runBlocking(EmptyCoroutineContext, EmitEventBlock(EventOwner(flow), event, null, 0))
        CoroutineBuilders.runBlocking(EmptyCoroutineContext, EmitEventBlock(EventOwner(flow), event, null, 1))
        assertEquals(listOf(event, EndEvent(event)), flow.replayCache)
        // Capacity 1 lets the block send without a receiver waiting.
        val channel = Channel<Any>(1)
        val start = System.nanoTime()
        CoroutineBuilders.runBlocking(EmptyCoroutineContext, LongValueBlock(50L, ChannelOwner(channel), null))
        // The block waits at least its 50 ms before it sends.
        assertTrue(System.nanoTime() - start >= 50_000_000)
        assertEquals(ElapsedEvent(Millis(50L)), channel.tryReceive().getOrNull())
        val animatable = Animatable(null)
        // Variant 1 of LongValueBlock, given an Animatable, stores 7 as a PackedValue.
        CoroutineBuilders.runBlocking(EmptyCoroutineContext, LongValueBlock(animatable, 7L, null, 1))
        assertEquals(PackedValue(7L), animatable.value)
    }

    @Test
    fun derivedStateAndTheSmallHelpers() {
        val seen = ArrayList<String>()
        ComposeUtils.derivedStateObservers().add(object : StateObserver {
            override fun start(derived: DerivedValue) { seen.add("start") }
            override fun done(derived: DerivedValue) { seen.add("done") }
        })
        assertEquals(5, ComposeUtils.derivedStateOf { seen.add("run"); 5 }.value)
        // The observer sees start before the calculation runs and done after it.
        assertEquals(listOf("start", "run", "done"), seen)
        assertEquals(SizeValues.of(50f, 20f), ComposeUtils.halfSize(SizeValues.of(100f, 40f)))
        // This value is refused with an IllegalStateException.
        assertThrows(IllegalStateException::class.java) { ComposeUtils.halfSize(9205357640488583168L) }
        val corner = SizeValues.of(4f, 4f)
        assertTrue(ComposeUtils.allCornersEqual(RoundedBox(corner, corner, corner, corner)))
        assertFalse(ComposeUtils.allCornersEqual(RoundedBox(corner, corner, corner, SizeValues.of(4f, 5f))))
        // 256 is 1 shl 8 and gives 8; 3, which has two bits set, is refused.
        assertEquals(8, ComposeUtils.typeToIndex(256))
        assertThrows(IllegalArgumentException::class.java) { ComposeUtils.typeToIndex(3) }
        // The name comes back as package:type/name.
        assertEquals("android:string/ok", ComposeUtils.getResourceNameOrId(context, android.R.string.ok))
        val bundle = Bundle()
        BundleType.longType.putInBundle(bundle, "id", BundleType.longType.parseValue("12"))
        assertEquals(12L, BundleType.longType.getFromBundle("id", bundle))
        // For the nullable int type, the text null reads as null.
        assertNull(BundleType.nullableIntType.readDefault(3, "null"))
    }
}
