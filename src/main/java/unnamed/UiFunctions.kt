/*
 * The settings screen, and the search for an ancestor modifier node. A settings change is written
 * at once to the "settings" preferences, under the keys LifecycleObserverImpl reads, and shown.
 */
package unnamed

import android.content.Context
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.compose.ui.platform.LocalContext

object UiFunctions {
    @JvmStatic fun settingsScreen(settings: SettingsState, onBack: () -> Any?, modifier: UiModifier?, composer: ComposerScope, changed: Int) {
        val context = composer.consume(LocalContext) as Context
        // Mode 0 is Context.MODE_PRIVATE; apply below writes each change to disk in the
        // background.
        val preferences = context.applicationContext.getSharedPreferences("settings", 0)
        var remembered = composer.rememberedValue()
        // Only the first pass wraps the settings argument in state; later passes reuse the
        // remembered state, so a different settings argument is ignored while this slot lives.
        if (remembered === ComposerDefaults.empty) {
            remembered = ComposeUtils.wrapInState(settings, SharedInstances.structuralPolicy)
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val state = remembered as MutableState<SettingsState>
        // current is read once per pass and the next lambdas copy from it; a state write in a
        // listener brings a new pass, which reads a fresh current.
        val current = state.value
        fun option(label: String, key: String, checked: Boolean, next: (Boolean) -> SettingsState) {
            val box = composer.view(CheckBox::class.java)
            box.text = label
            box.isChecked = checked
            box.setOnClickListener {
                // A CheckBox toggles itself before it calls its click listener, so isChecked is
                // already the new value; the preference is written before the state changes.
                preferences.edit().putBoolean(key, box.isChecked).apply()
                state.value = next(box.isChecked)
            }
        }
        composer.column {
            composer.button("Back") { onBack.invoke() }
            option("Highlight errors", "highlight_errors", current.highlightErrors) { current.copy(highlightErrors = it) }
            option("Highlight completed lines", "highlight_completed_lines", current.highlightCompletedLines) { current.copy(highlightCompletedLines = it) }
            option("Show marks", "show_marks", current.showMarks) { current.copy(showMarks = it) }
            option("Show time", "show_time", current.showTime) { current.copy(showTime = it) }
            // The three buttons are in no RadioGroup; each is checked only when uiMode matches its
            // mode, so after a click the next pass leaves just one checked.
            for (mode in listOf("system", "light", "dark")) {
                val radio = composer.view(RadioButton::class.java)
                radio.text = mode
                radio.isChecked = current.uiMode == mode
                radio.setOnClickListener {
                    preferences.edit().putString("ui_mode", mode).apply()
                    state.value = current.copy(uiMode = mode)
                }
            }
        }
    }

    /** The nearest ancestor of the node that provides [key], or null. */
    @JvmStatic fun findAncestorNode(node: NodeRef, key: Any?): ModifierNodeImpl? =
        generateSequence((node as ModifierNodeImpl).parent) { it.parent }.firstOrNull { it.key === key }
}
