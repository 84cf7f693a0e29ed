/*
 * The composition stand-in: remembered slots survive recomposition, a group with another key
 * drops its slots, views and launched effects (one collector stays), and a state write recomposes with the new value.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ComposerTest {
    private val root = FrameLayout(RuntimeEnvironment.getApplication())
    /**
     * The composer is also stored in ComposerScope.host before any test code runs.
     */
    private val composer = ComposerScope(root).also { ComposerScope.host = it }
    private val state = ComposeUtils.wrapInState("first", SharedInstances.structuralPolicy)
    private var key = 1
    private var remembered: Any? = null
    private val source = StateSource("from source")

    private fun content(c: ComposerScope) {
        c.startRestartGroup(7)
        c.startRestartGroup(key)
        // A new Any is stored only when the slot is empty, so getting the same object on a later
        // pass shows that the slot survived.
        remembered = c.rememberedValue().let { if (it === ComposerDefaults.empty) Any().also(c::updateRememberedValue) else it }
        c.view(TextView::class.java).text = state.value as String
        c.view(TextView::class.java).text = ComposeUtils.collectAsState(source, c).value as String
        // The third TextView exists only while key is 1, so the test can see that a key change
        // removes it.
        if (key == 1) c.view(TextView::class.java).text = "only in group 1"
        c.endRestartGroup()
        // The returned scope gets an updateBlock that runs content again, which lets a new pass
        // restart from this group.
        c.endRestartGroup()?.updateBlock = { cc: Any?, _: Any? -> content(cc as ComposerScope) }
    }

    @Test
    fun slotsSurviveRecompositionAndAnotherKeyStartsAfresh() {
        composer.compose { content(composer) }
        val first = remembered
        assertEquals(listOf("first", "from source", "only in group 1"), Screens.texts(root))
        state.value = "second"
        source.flow.value = "collected"
        // Idling lets the state write and the flow's new value bring a new pass.
        Screens.idle()
        assertSame(first, remembered)
        assertEquals(listOf("second", "collected", "only in group 1"), Screens.texts(root))
        // The new pass reused the collector rather than starting a second one.
        assertEquals(1, source.flow.subscriptionCount.value)
        key = 2
        composer.recompose()
        Screens.idle()
        assertNotSame(first, remembered)
        // After the key change the old group's collector is gone and one new one runs, so the
        // count stays at 1.
        assertEquals(1, source.flow.subscriptionCount.value)
        assertEquals(listOf("second", "collected"), Screens.texts(root))
    }
}
